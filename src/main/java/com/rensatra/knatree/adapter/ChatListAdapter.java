/*
 * Backs a ListView of chat contacts from a list of ChatList entries, one row per entry showing the
 * name, an unread-count badge and an avatar loaded with Picasso. Each row's views also carry the
 * entry's user id, type and image name as tags. updateValues swaps in a whole new list and
 * setFilter replaces it with a filtered copy, and both redraw the list.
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
import com.rensatra.knatree.models.ChatList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ChatListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Rows are read from this list by position; updateValues keeps the caller's list itself, while
     * setFilter holds its own copy.
     */
    private List<ChatList> chatsList;
    /** Profile images, on the server the knatree.server setting names when it is set. */
    private String profileImages = System.getProperty("knatree.server", "https://media.example/common/")
            + "uploads/user_profile_images/";

    public ChatListAdapter(Context context, List<ChatList> usersList) {
        this.context = context;
        this.chatsList = usersList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return chatsList.size();
    }

    @Override
    public Object getItem(int location) {
        return chatsList.get(location);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not stay with an entry across updateValues or
        // setFilter.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // When the row view is reused, this fresh holder is replaced by the one stored in the
        // view's tag.
        ViewHolder holder = new ViewHolder();

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.chat_contacts, parent, false);

            holder.imgUser = convertView.findViewById(R.id.imgUser);
            holder.txtName = convertView.findViewById(R.id.txtName);
            holder.txtcount = convertView.findViewById(R.id.txtcount);

            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatList chatList = chatsList.get(position);
        holder.txtName.setText(chatList.getName());
        // The tags put the entry's user id, type and image name on the row's views, for code that
        // reads them back from the row.
        holder.txtName.setTag(chatList.getUser_id());
        holder.imgUser.setTag(chatList.getType());
        holder.txtcount.setTag(chatList.getImage());
        // A count of 0 hides the badge; any other value, negative included, is shown as its
        // number.
        if (chatList.getCount() != 0)
        {
            holder.txtcount.setText(String.valueOf(chatList.getCount()));
            holder.txtcount.setVisibility(View.VISIBLE);
        }
        else
            {
                holder.txtcount.setVisibility(View.GONE);
            }
        String imageUrl = chatsList.get(position).getImage();

        try
        {
            // The type is stored as text; a value that is not a number throws here, the catch
            // swallows it, and no image load is started for the row.
            int type = Integer.parseInt(chatList.getType());

            // Type 2 uses the church icon both while loading and on error; type 3 shows the
            // default profile while loading and the group icon on error; every other type uses the
            // default profile for both.
            if (type == 2) {
                // The image name is appended to the profileImages base, so a name such as abc.jpg
                // loads profileImages + "abc.jpg".
                Picasso.with(context)
                        .load(profileImages+imageUrl)
                        .placeholder(R.drawable.church_icoon)   // optional
                        .error(R.drawable.church_icoon)     // optional
                        .into(holder.imgUser);
            } else if (type==3) {
                Picasso.with(context)
                        .load(profileImages+imageUrl)
                        .placeholder(R.drawable.defaultprofile)   // optional
                        .error(R.drawable.groupicon)     // optional
                        .into(holder.imgUser);
            } else {
                Picasso.with(context)
                        .load(profileImages+imageUrl)
                        .placeholder(R.drawable.defaultprofile)   // optional
                        .error(R.drawable.defaultprofile)     // optional
                        .into(holder.imgUser);
            }

        }catch (Exception e)
        {

        }

        holder.imgUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        return convertView;
    }

    public class ViewHolder {
        ImageView imgUser;
        TextView txtName;
        TextView txtcount;
    }
    public void updateValues(List<ChatList> users) {
        this.chatsList = users;
        notifyDataSetChanged();
    }
    /**
     * The filtered entries are copied into a new list, so later changes to filteredList do not
     * reach the adapter; the returned text is "No item found" when nothing matched and empty
     * otherwise, for the caller to show.
     */
    public String setFilter(List<ChatList> filteredList) {
        chatsList = new ArrayList<>();
        chatsList.addAll(filteredList);
        notifyDataSetChanged();
        if (chatsList.size() == 0) {
            return "No item found";
        }
        else {
            return "";
        }
    }

}
