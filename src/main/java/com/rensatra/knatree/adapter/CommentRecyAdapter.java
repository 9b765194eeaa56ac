/*
 * Shows a post's comments in a RecyclerView as comment rows, with progress rows for null entries.
 * Binding fills each comment row with author, text, avatar and a posting time, given either as a
 * relative age or as a formatted date. A long press on a row whose comment belongs to the
 * signed-in member opens a confirmation dialog. Confirming sends a delete request through
 * ApiManager, and on success the row is dropped from the list, a hosting CommentActivity is asked
 * to reload, and the list is redrawn. setValues swaps the list and redraws.
 */
package com.rensatra.knatree.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.activity.CommentActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.DeleteComReq;
import com.rensatra.knatree.models.response.CommentData;
import com.rensatra.knatree.models.response.EmailResponse;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * RecyclerView adapter for comments. A null entry in comments stands for a loading row at that
 * position.
 */
public class CommentRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>  {
    /**
     * The constructor and setValues keep the passed list itself, not a copy, and deleteComment
     * removes from it in place, so the caller sees the removal.
     */
    private ArrayList<CommentData> comments;
    private Context context;
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    public CommentRecyAdapter(ArrayList<CommentData> comments, Context context) {
        this.comments = comments;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than VIEW_TYPE_ITEM gets the progress-bar layout.
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each bound holder is marked not recyclable, so RecyclerView does not hand it to another
        // position; populateItemRows sets the same flag again.
        holder.setIsRecyclable(false);
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    public void setValues(ArrayList<CommentData> comments) {
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemViewType(int position) {
        return comments.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView imagePostPro, imageView, imageLike;
        TextView textView, textCommentCont, txtTimepost, textLikeCont, txt_show;
        LinearLayout mLinearProfile, mLinearLike, mLinearFirst;

        public ItemViewHolder(View view) {
            super(view);
            mLinearFirst=view.findViewById(R.id.llfirst);
            name=view.findViewById(R.id.name);
            mLinearProfile = view.findViewById(R.id.linearprofilelink);
            txtTimepost = view.findViewById(R.id.timestamp);
            imagePostPro = view.findViewById(R.id.imgPostProfile);
            textView = view.findViewById(R.id.txtStatusMsg);
        }
    }

    @SuppressLint("ResourceType")
    private void populateItemRows(ItemViewHolder holder, final int position) {
        holder.setIsRecyclable(false);
        final CommentData data = comments.get(position);
        // A null entry leaves the row as inflated.
        if (data != null) {

            holder.name.setText(data.getComment_added_by());
            holder.textView.setText(data.getComment_description());
            // A null image path leaves the avatar as the layout set it; a pending or failed load
            // shows the default profile picture.
            if (data.getProfile_image() != null) {
                String imageUrl = data.getProfile_image();
                try {
                    Picasso.with(context)
                            .load(imageUrl)
                            .placeholder(R.drawable.defaultprofile)   // optional
                            .error(R.drawable.defaultprofile)     // optional
                            .into(holder.imagePostPro);
                } catch (Exception e) {
                    // If the load call itself throws, the avatar still gets the default picture.
                    holder.imagePostPro.setImageResource(R.drawable.defaultprofile);
                }
            }
            // date starts empty and becomes the "dd-MMM-yy hh.mm aa" form of the time when the
            // first parse succeeds; the age checks below may then overwrite it.
            String date = "";
           // A missing value reads "null", which neither parse below accepts.
           String dateStr = String.valueOf(data.getComment_added_on());
           String newDateStr = "";
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'hh:mm:ssZ");
            SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            SimpleDateFormat postFormater = new SimpleDateFormat("dd-MMM-yy hh.mm aa", Locale.US);
            try {
                // The stored value is read as "yyyy-MM-dd HH:mm:ss" in the device's time zone; a
                // parse failure only logs the stack trace and leaves date empty.
                Date addedDate = curFormater.parse(dateStr);
                newDateStr = postFormater.format(addedDate);
                date = newDateStr;
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // A value that does not match the pattern makes this parse return null; it counts as
            // now, a zero diff, which leaves the text empty below.
            Date added = getDateFormat().parse(dateStr, new ParsePosition(0));
            long addedTime = added != null ? added.getTime() : new Date().getTime();
            // diff is the milliseconds since the comment was added; a time in the future gives a
            // negative diff, which fails every check below and ends in null text.
            long diff = (new Date()).getTime() - addedTime;
            // Convert the milliseconds to days, hours and minutes.
            long second =  diff / 1000;
            long minutes = second/60;
            long hours = minutes/60;
            long days = hours/24;
            // Example: a diff of 9,000,000 ms gives 9000 s, 150 min, 2 h and 0 days, so the text
            // is "2hrs ago"; 90,000,000 ms is 25 h or 1 day, so "Yesterday". Two days or more keep
            // the formatted date from above.
            if (days > 0){
                if (days == 1){
                    date="Yesterday";
                }
            }
            else {
                if (hours > 0){
                    if (hours == 1){
                        date=hours+"hr"+" "+"ago";
                    }else {
                        date=hours+"hrs"+" "+"ago";
                    }
                }else {
                    // Under an hour, whole minutes show: 61 s gives "1min ago" and 150 s gives
                    // "2mins ago".
                    if (minutes > 0){
                        if (minutes == 1){
                            date=minutes+"min"+" "+"ago";
                        }else {
                            date=minutes+"mins"+" "+"ago";
                        }

                    }else {
                        // Under a minute, seconds show, such as "45secs ago"; below one second the
                        // text is set to null.
                        if (second > 0){
                            date=second+"secs"+" "+"ago";
                        }else {
                            date=null;
                        }
                    }
                    }

                }

            holder.txtTimepost.setText(date);

                // The listener captures this row's data and position, so the dialog later acts on
                // the comment and index as they were at bind time.
                holder.mLinearFirst.setOnLongClickListener(new View.OnLongClickListener() {
                    @SuppressLint("ResourceType")
                    @Override
                    public boolean onLongClick(View v) {

                        TypedValue outValue = new TypedValue();
                        // The theme's selectable background is resolved here and placed on the row
                        // when the delete dialog opens.
                        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

                                // Only the signed-in member's own comments can be deleted;
                                // returning true consumes the long press, while other comments
                                // return false and leave it unconsumed.
                                if (data.getComment_member_id() == PreferenceManager.getInstance().getMemberId(context)) {
                                    holder.mLinearFirst.setBackground(ContextCompat.getDrawable(context, outValue.resourceId));
                                    int post_id = data.getPost_id();
                                    int commentId = data.getComment_id();
                                    showDialog(v,post_id,commentId,position);
                                    return true;
                                }
                        return false;
                    }
                });
        }
    }
    /**
     * The dialog cannot be cancelled by tapping outside or going back, so only its buttons close
     * it: Delete passes the ids and the bound position to deleteComment, and Cancel just
     * dismisses.
     */
    public void showDialog(View v,int postId,int commentId,int position)
    {
        AlertDialog.Builder alertDialog =new AlertDialog.Builder(v.getContext());
        alertDialog.setCancelable(false);
        alertDialog.setTitle("Delete this comment?");
        alertDialog.setMessage("Are you sure you want to delete this?");
        alertDialog.setIcon(R.drawable.delete);
        alertDialog.setPositiveButton("Delete",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface d, int which)
            {
                deleteComment(postId,commentId,position);

            }
        });
        alertDialog.setNegativeButton("Cancel",new DialogInterface.OnClickListener(){
            @Override
            public void onClick(DialogInterface d, int which)
            {
                d.dismiss();
            }
        });
        alertDialog.show();

    }
    /**
     * position is the index captured when the row was bound. The list may have changed since (an
     * earlier delete's reload), so the row at that index is removed only while it is still this
     * comment.
     */
    public void deleteComment(int postid,int comment_id,int position)
    {
        // The request pairs the comment and post ids with the member id and session id from
        // PreferenceManager.
        DeleteComReq req=new DeleteComReq();
        req.setComment_id(comment_id);
        req.setPost_id(postid);
        req.setUser_id(PreferenceManager.getInstance().getMemberId(context));
        req. setSession_id(PreferenceManager.getInstance().getSessionId(context));
        ApiManager.getService().deleteComment(req).enqueue(new Callback<EmailResponse>() {
            @Override
            public void onResponse(Call<EmailResponse> call, Response<EmailResponse> response) {
                // Only a successful HTTP response changes anything; any other response is ignored
                // without a message.
                if (response.isSuccessful() && response != null) {
                            // The toast shows the server's meta message.
                            Toast.makeText(context, response.body().getMeta().getMessage(), Toast.LENGTH_SHORT).show();
                            if (position < comments.size() && comments.get(position) != null
                                    && comments.get(position).getComment_id() == comment_id) {
                                comments.remove(position);
                            }
                      // In a CommentActivity the whole comment list is reloaded after the local
                      // removal; any other host relies on the local removal alone.
                      if (context instanceof CommentActivity)
                      {
                          ((CommentActivity)context).reloadComments();
                      }
                            notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<EmailResponse> call, Throwable t) {
                // A network or conversion failure only shows the throwable's message; the list is
                // left as it was.
                Toast.makeText(context,t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void showLoadingView(LoadingViewHolder holder, int position) {
        //ProgressBar would be displayed

    }

    /**
     * Builds a new formatter on each call with the same pattern as curFormater; SimpleDateFormat
     * keeps parse state and is not thread-safe, so no instance is shared.
     */
    private static SimpleDateFormat getDateFormat()
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US) ;
    }

}
