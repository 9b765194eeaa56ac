/*
 * Lists who liked a post in a RecyclerView, with null entries shown as progress rows. Each like
 * row shows the liker's name, or "You" when the like belongs to the signed-in member, and their
 * profile picture through Picasso, falling back to the default picture. setValues swaps the list
 * and redraws.
 */
package com.rensatra.knatree.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.models.response.LikeList;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class LikeRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The list passed in is kept, not copied; null entries in it are the loading rows.
     */
    private List<LikeList> likeLists;
    private Context context;
    private LayoutInflater inflater;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public LikeRecAdapter(ArrayList<LikeList> likeLists, Context context) {
        this.likeLists = likeLists;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_ITEM inflates the progress-bar layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.like_list_layout, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Bound holders are marked not recyclable, so RecyclerView does not reuse them for other
        // positions.
        holder.setIsRecyclable(false);
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    public void setValues(ArrayList<LikeList> likes) {
        this.likeLists = likes;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows, so none are requested.
        return likeLists == null ? 0 : likeLists.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the loading layout.
        return likeLists.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView imgUser;
        TextView txtName,txtcount;


        public ItemViewHolder(View view) {
            super(view);

            imgUser = view.findViewById(R.id.imgUser);
            txtName = view.findViewById(R.id.txtName);
          }
    }

    @SuppressLint("ResourceType")
    private void populateItemRows(ItemViewHolder holder, final int position) {


        LikeList likeList = likeLists.get(position);
        if (likeList!= null ) {

            // The like's member id is compared with the signed-in member id from
            // PreferenceManager; a match shows "You" in place of the name.
            if (likeList.getLike_member_id() == PreferenceManager.getInstance().getMemberId(context)){
                holder.txtName.setText("You");
            }else {
                holder.txtName.setText(likeList.getLike_added_by());
            }

            // A null image path and a load call that throws both end with the default picture;
            // Picasso also shows it while loading and on failure.
            if (likeList.getProfile_image() != null) {
                String imageUrl = likeList.getProfile_image();
                try {
                    Picasso.with(context)
                            .load(imageUrl)
                            .placeholder(R.drawable.defaultprofile)   // optional
                            .error(R.drawable.defaultprofile)     // optional
                            .into(holder.imgUser);
                }catch (Exception e){
                    holder.imgUser.setImageResource(R.drawable.defaultprofile);
                }
            }
            else {
                holder.imgUser.setImageResource(R.drawable.defaultprofile);
            }

        }

    }

    /**
     * The loading row needs no data; its layout is shown as inflated.
     */
    private void showLoadingView(LoadingViewHolder holder, int position) {
        //ProgressBar would be displayed

    }

}
