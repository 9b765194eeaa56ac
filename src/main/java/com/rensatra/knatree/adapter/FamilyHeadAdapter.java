/*
 * Turns a list of head candidates into rows showing each member's photo, name and a marker; the
 * list view asks getCount for the row count and getView for each row, both reading the current
 * headList. Rows are recycled through the tag, so every row field is set again on each call.
 */
package com.rensatra.knatree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.models.response.HeadFamily;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * List adapter for the family-head choices, using the usual holder-in-tag pattern. The current
 * family head is marked.
 */
public class FamilyHeadAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<HeadFamily> headList;

    public FamilyHeadAdapter(Context context, List<HeadFamily> headList) {
        this.context = context;
        this.headList = headList;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list the getters read, so rows already shown keep their content until getView
     * runs for them again.
     */
    public void updateValues(List<HeadFamily> headList) {
        this.headList = headList;
    }

    @Override
    public int getCount() {
        // headList must be non-null here, since its size is read directly.
        return headList.size();
    }

    @Override
    public Object getItem(int location) {
        return headList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than members.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.family_head_item, parent, false);
            holder.imgUser = (CircleImageView) convertView.findViewById(R.id.imgUser);
            holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
            holder.txtHead = (TextView) convertView.findViewById(R.id.txtHead);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        HeadFamily headFamily = headList.get(position);
        holder.txtName.setText(headFamily.getMember_name());
        // Only family_head equal to 1 shows the marker; any other value removes it and its space
        // with GONE.
        holder.txtHead.setVisibility(headFamily.getFamily_head() == 1 ? View.VISIBLE : View.GONE);
        // A null or empty image shows the default picture; otherwise Picasso shows it while
        // loading and on error, which also replaces a recycled row's old photo.
        if (headFamily.getMember_image() == null || headFamily.getMember_image().isEmpty()) {
            holder.imgUser.setImageResource(R.drawable.defaultprofile);
        } else {
            Picasso.with(context).load(headFamily.getMember_image()).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(holder.imgUser);
        }
        return convertView;
    }

    static class ViewHolder {
        CircleImageView imgUser;
        TextView txtName;
        TextView txtHead;
    }
}
