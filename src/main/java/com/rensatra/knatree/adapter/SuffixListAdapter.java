/*
 * Feeds a list of SuffixData rows to an Android list widget, each row showing a suffix name, with
 * the suffix id kept as the TextView's tag. getView inflates itemlayout only when no recycled view
 * is passed in, and caches its TextView in a ViewHolder stored as the view's tag. setError flips
 * errorStatus and calls notifyDataSetChanged, so the next getView pass paints row 0 red or back to
 * the normal colour.
 */
package com.rensatra.knatree.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.models.response.SuffixData;

import java.util.List;

public class SuffixListAdapter extends BaseAdapter {
    Context context;
    List<SuffixData> items, tempItems, suggestions;
    int textViewResourceId;
    int resource;
    /**
     * Holds 1 while an error is flagged and 0 otherwise; only setError changes it.
     */
    int errorStatus = 0;
    LayoutInflater inflater;

    public SuffixListAdapter(Context context, List<SuffixData> list) {
        this.context = context;
        // The list is kept by reference, so getCount and getView read whatever the caller's list
        // holds at the time, and a null list makes getCount throw.
        items = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means there is no recycled row, so a new one is inflated and its TextView is
        // looked up once; otherwise the cached holder is read back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.itemlayout, viewGroup, false);
            viewHolder.suffix_name = view.findViewById(R.id.textView2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SuffixData suffixData = items.get(i);
        // Only row 0 takes the error colour, and only while errorStatus is 1. Any other row, or
        // row 0 once cleared, gets the layout's colour back, as a recycled row may be red.
        if (i == 0 && errorStatus == 1) {
            viewHolder.suffix_name.setTextColor(Color.RED);
        } else {
            viewHolder.suffix_name.setTextColor(Color.parseColor("#212121"));
        }
        viewHolder.suffix_name.setText(suffixData.getSuffixName());
        viewHolder.suffix_name.setTag(suffixData.getSuffixId());
        return view;
    }

    public void setError(boolean hasError) {
        if (hasError == true) {
            this.errorStatus = 1;
        } else {
            this.errorStatus = 0;
        }
        // Without this call the visible rows would keep their old colour until something else
        // redraws the list.
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView suffix_name;
    }
}
