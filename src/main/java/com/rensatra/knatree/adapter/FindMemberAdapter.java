/*
 * Backs a ListView of member search results from a list of MemberDetailsView entries. Each row
 * shows the member's full name, family and parish names, a verified mark for members whose login
 * flag is 1, and a profile picture loaded with Picasso or the default picture. Each row view is
 * inflated once and then reused through a ViewHolder stored in its tag.
 */
package com.rensatra.knatree.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.models.views.MemberDetailsView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FindMemberAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list is kept and read by position; the adapter never changes it.
     */
    private List<MemberDetailsView> memberList;

    public FindMemberAdapter(Context context, List<MemberDetailsView> usersList) {
        this.context = context;
        this.memberList = usersList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return memberList.size();
    }

    @Override
    public Object getItem(int location) {
        return memberList.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = inflater.inflate(R.layout.search_result_list_items, parent, false);

            holder.imgUser = convertView.findViewById(R.id.imageView);
            holder.txtName = convertView.findViewById(R.id.txt_sibling);
            holder.lineview = convertView.findViewById(R.id.lineView);
            holder.txtParish = convertView.findViewById(R.id.txt_parish);
            holder.txtFamily = convertView.findViewById(R.id.txt_family);
            holder.userVerifyed = convertView.findViewById(R.id.verifyed_user);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider is made visible on every bind.
        holder.lineview.setVisibility(View.VISIBLE);
        MemberDetailsView memberDetailsView = memberList.get(position);
        // First and last name are joined by a single space; a null part shows as the text "null".
        holder.txtName.setText(memberDetailsView.getFirstname() + ' ' + memberDetailsView.getLastName());
        holder.txtFamily.setText(memberDetailsView.getMember_family_name());
        holder.txtParish.setText(memberDetailsView.getMember_parish_name());
        // The member id rides on the name view's tag for code that reads it back from the row.
        holder.txtName.setTag(memberDetailsView.getMemberId());
        // Any login value other than 1 hides the mark; it is reset on each bind so a reused row
        // does not keep the previous member's state.
        if (memberDetailsView.getMemberLogin() == 1){
            holder.userVerifyed.setVisibility(View.VISIBLE);
        }
        else {
            holder.userVerifyed.setVisibility(View.GONE);
        }

        // Only an empty string counts as no image; a null value still goes to the load branch.
        if (!"".equals(memberDetailsView.getMemberProfileImage())){
            try {
                // Picasso shows the default picture while loading and if the load fails; if the
                // load call itself throws, the catch sets the same picture.
                Picasso.with(context)
                        .load(String.valueOf(memberDetailsView.getMemberProfileImage()))
                        .placeholder(R.drawable.defaultprofile)   // optional
                        .error(R.drawable.defaultprofile)     // optional
                        .into(holder.imgUser);
            }catch (Exception e){
                holder.imgUser.setImageResource(R.drawable.defaultprofile);
            }

        }else {
            // A recycled row drops the load still running for the member it showed before.
            Picasso.with(context).cancelRequest(holder.imgUser);
            holder.imgUser.setImageResource(R.drawable.defaultprofile);
        }

        return convertView;
    }

    public class ViewHolder {
        CircleImageView imgUser;
        TextView txtName;
        TextView txtParish;
        TextView txtFamily;
        ImageView userVerifyed;
        View lineview;
    }

}
