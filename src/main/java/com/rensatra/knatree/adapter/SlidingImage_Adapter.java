/*
 * Supplies one page per Images entry to a ViewPager, each page inflating an image view that
 * Picasso fills with the entry's image. instantiateItem adds the page to the container and returns
 * the page view itself as its key. isViewFromObject compares views against that key, and
 * destroyItem removes the page from the container.
 */
package com.rensatra.knatree.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.rensatra.knatree.R;
import com.rensatra.knatree.models.response.Images;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class SlidingImage_Adapter extends PagerAdapter{


    private ArrayList<Images> images;
    private LayoutInflater inflater;
    private Context context;

    public SlidingImage_Adapter(Context context, ArrayList<Images> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);

    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View imageLayout = inflater.inflate(R.layout.slidingimages_layout, container, false);

        final ImageView imageView = imageLayout
                .findViewById(R.id.image);

        // Picasso shows the default picture while loading and on a failed load; the catch covers
        // an exception thrown while starting the load.
        try{
            Picasso.with(context).load(images.get(position).getImage()).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(imageView);
        }catch (Exception e){
            imageView.setImageResource(R.drawable.defaultprofile);
        }

        container.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    /**
     * Pager state is neither saved nor restored: saveState returns null and restoreState ignores
     * its input.
     */
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

}
