/*
 * Shows a swipeable set of images passed in the launching intent under the extra "key". onCreate
 * reads that list and init hands it to SlidingImage_Adapter inside a ViewPager, with a
 * CirclePageIndicator drawing one dot per page. The page listener records the selected page in a
 * static field.
 */
package com.rensatra.knatree.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.SlidingImage_Adapter;
import com.rensatra.knatree.models.response.Images;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class ImageSliderActivity extends AppCompatActivity {

    /**
     * These fields are static, so they are shared by every instance of this activity and keep
     * their values after it is destroyed.
     */
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    private ArrayList<Images> ImagesArray = new ArrayList<Images>();
    private ArrayList<Images> imageslist = new ArrayList<Images>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_slider);
        ImagesArray = new ArrayList<>();
        // getExtras() is used without a null check, and the Serializable is cast to
        // ArrayList<Images> unchecked, so callers must put that exact type under "key".
        imageslist= ( ArrayList<Images>)getIntent().getExtras().getSerializable("key");
        init();


    }


    private void init() {

        mPager = findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(ImageSliderActivity.this, imageslist));

        CirclePageIndicator indicator = findViewById(R.id.indicator);
        indicator.setViewPager(mPager);

        final float density = getResources().getDisplayMetrics().density;
        // The dot radius is 5dp converted to pixels, e.g. a density of 2.0 gives 10px.
        indicator.setRadius(5 * density);
        NUM_PAGES = imageslist.size();

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int pos) {
                currentPage = pos;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
