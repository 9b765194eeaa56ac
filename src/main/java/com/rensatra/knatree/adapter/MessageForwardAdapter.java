/*
 * Backs a multi-select ListView of contacts for forwarding a message. Each row shows a user's name
 * and picture, plus a tick when that UsersModel is marked selected. Tapping a row flips the flag
 * on the model, tells a ChatForwardContacts host to refresh its send button, and redraws.
 * Selection lives on the model objects, so it carries over into setFilter's new list, which holds
 * the same objects. getTaggedUsers collects the member ids of selected users in whatever list is
 * current.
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
import com.rensatra.knatree.activity.ChatForwardContacts;
import com.rensatra.knatree.models.response.UsersModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class MessageForwardAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Holds the caller's list from the constructor and updateValues; setFilter replaces it with a
     * new list of the same model objects.
     */
    private ArrayList<UsersModel> usersList;

    public MessageForwardAdapter(Context context, ArrayList<UsersModel> usersList) {
        this.context = context;
        this.usersList = usersList;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return usersList.size();
    }

    @Override
    public Object getItem(int location) {
        return usersList.get(location);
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

            convertView = inflater.inflate(R.layout.custom_contacts, parent, false);

            holder.imgUser = convertView.findViewById(R.id.imgUser);
            holder.txtName = convertView.findViewById(R.id.txtName);
            holder.tagged = convertView.findViewById(R.id.tagged);
             convertView.setTag(holder);
        }
        else {
             holder = (ViewHolder) convertView.getTag();
        }
        final UsersModel chatUser = usersList.get(position);
        // The tick is set on every bind, so a reused row shows the current user's state and not
        // the previous one's.
        if (chatUser.isSelected()) {
            holder.tagged.setVisibility(View.VISIBLE);
        } else {
            holder.tagged.setVisibility(View.GONE);
        }
        // Names are first and last name with one space; a null part appears as "null".
        holder.txtName.setText(usersList.get(position).getFirstName()+" "+usersList.get(position).getLastName());
        // The member id rides on the name view's tag.
        holder.txtName.setTag(usersList.get(position).getMemberId());

                String image=usersList.get(position).getMemberProfileImage();
                // If the load call throws, the default picture is set; Picasso also shows it while
                // loading and on error.
                try {
            Picasso.with(context)
                    .load(image)
                    .placeholder(R.drawable.defaultprofile)   // optional
                    .error(R.drawable.defaultprofile)     // optional
                    .into(holder.imgUser);
        }catch (Exception e){
            holder.imgUser.setImageResource(R.drawable.defaultprofile);
        }
        // A new listener is set on each bind and captures this row's UsersModel, so a reused view
        // toggles the user it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches refresh the host's send button after the flag changes, so the
                // button follows the new selection; a host that is not ChatForwardContacts gets no
                // callback.
                if (chatUser.isSelected()) {
                    chatUser.setSelected(false);
                    if (context instanceof ChatForwardContacts)
                    {
                        ((ChatForwardContacts) context).updateSendButton();
                    }
                } else {
                    chatUser.setSelected(true);
                    if (context instanceof ChatForwardContacts)
                    {
                        ((ChatForwardContacts) context).updateSendButton();
                    }
                }
                // Redraws so each row's tick follows its flag.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    public class ViewHolder {
        ImageView imgUser;
        TextView txtName;
        ImageView tagged;
    }
    public void updateValues(ArrayList<UsersModel> users) {
        this.usersList = users;
        notifyDataSetChanged();
    }
    private String getName(UsersModel usersModel) {
        String name = "";

        if (usersModel != null) {

            if (usersModel.getFirstName() != null) {
                name = usersModel.getFirstName();
            }

            if (usersModel.getLastName() != null) {
                name += " " + usersModel.getLastName();
            }

            if (name.isEmpty() && usersModel.getMemberEmail() != null) {
                name = usersModel.getMemberEmail();
            }

        }


        return name.trim();
    }
    /**
     * The filtered entries are copied into a new list; the returned text is "No item found" when
     * it is empty and empty otherwise.
     */
    public String setFilter(List<UsersModel> filteredList) {
        usersList = new ArrayList<>();
        usersList.addAll(filteredList);
        notifyDataSetChanged();
        if (usersList.size() == 0) {
            return "No item found";
        }
        else {
            return "";
        }
    }
    /**
     * Walks the current list in order and returns the member ids of selected users as strings,
     * e.g. selected ids 7 and 12 give ["7", "12"]; a null or empty list, or no selection, gives an
     * empty list. Users left out by a filter are not counted even if still marked.
     */
    public ArrayList<String> getTaggedUsers()
    {
      ArrayList<String> userList=new ArrayList<>();
        if (usersList != null)
        {
            if (!usersList.isEmpty())
            {
                for (UsersModel usersModel : usersList)
                {
                         if (usersModel.isSelected())
                      {
                          userList.add(String.valueOf(usersModel.getMemberId()));
                      }

                }
            }
        }
        if (userList.isEmpty())
        {
        }
        return userList;

    }
}
