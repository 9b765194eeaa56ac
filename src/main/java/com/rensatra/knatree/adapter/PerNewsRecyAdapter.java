/*
 * Binds a member's personal posts into a RecyclerView, where each non-null entry becomes a post
 * card and a null entry becomes a progress row. populateItemRows fills a card with the avatar, a
 * relative timestamp, the text with a Show More toggle, and up to four images or a cued YouTube
 * video. It also wires the like, comment, like-list, image and delete controls. Like and delete
 * taps go through Retrofit calls in addlike and deletePost, whose callbacks change mDataset and
 * the bound views in place. AsyncPost fetches a member's posts and hands them to setValues, which
 * swaps the list and redraws every row.
 */
package com.rensatra.knatree.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rensatra.knatree.R;
import com.rensatra.knatree.activity.CommentActivity;
import com.rensatra.knatree.activity.ImageFullView;
import com.rensatra.knatree.activity.ImageSliderActivity;
import com.rensatra.knatree.activity.LikeListActivity;
import com.rensatra.knatree.activity.MemberDetailsActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.DeletePostReq;
import com.rensatra.knatree.models.request.LikeReq;
import com.rensatra.knatree.models.request.PersonalPostReq;
import com.rensatra.knatree.models.response.EmailResponse;
import com.rensatra.knatree.models.response.Images;
import com.rensatra.knatree.models.response.LikeData;
import com.rensatra.knatree.models.response.LikeResponse;
import com.rensatra.knatree.models.response.PerPostRes;
import com.rensatra.knatree.models.response.PersonalPostData;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the post list, the viewed member's id and the hosting Context. Listeners cast the Context
 * to Activity and, for video posts, to MemberDetailsActivity, so it must be such an activity.
 */
public class PerNewsRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Item rows and the trailing loading row are told apart by these two view type values, which
     * getItemViewType picks.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    /**
     * Set by the YouTube listener each time a player becomes ready, so it refers only to the most
     * recently readied player; pauseYoutube acts on that one.
     */
    YouTubePlayer myouTubePlayer;
    private ArrayList<PersonalPostData> mDataset;
    private RecyclerView recyclerView;
    private Context context;
    /**
     * Id of the member whose posts are listed; it is compared with the logged-in member id to
     * decide whether delete buttons show.
     */
    int memberid;

    /**
     * Shared scratch list, overwritten with the current row's images on each bind and on image
     * taps; it is not a per-row store.
     */
    ArrayList<Images> images = new ArrayList<>();

    public PerNewsRecyAdapter(ArrayList<PersonalPostData> myDataset,
                              Context context, int memberid) {
        this.mDataset = myDataset;
        this.context = context;
        this.memberid = memberid;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        // Any view type other than VIEW_TYPE_ITEM falls through to the progress layout.
        if (viewType == VIEW_TYPE_ITEM) {

            // attachToRoot is false because RecyclerView attaches the row view itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.newsfeedlayouttwo, parent, false);

            return new PerNewsRecyAdapter.ItemViewHolder(v);
        } else {

            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.progressbar_item, parent, false);
            return new PerNewsRecyAdapter.LoadingViewHolder(v);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Marking the holder unrecyclable keeps RecyclerView from handing these views to another
        // position from the pool, since their listeners and visibilities were set for one post.
        holder.setIsRecyclable(false);
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }
    }

    /**
     * Replaces the list reference and redraws all rows; AsyncPost calls it with fresh server data.
     */
    public void setValues(ArrayList<PersonalPostData> mDataset) {
        this.mDataset = mDataset;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing instead of failing.
        return mDataset == null ? 0 : mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row at the end of the list.
        return mDataset.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    /**
     * Reads the post at position and sets every part of the card. The listeners created here
     * capture data, holder and position, so later taps act on the values from this bind.
     */
    private void populateItemRows(final PerNewsRecyAdapter.ItemViewHolder holder, int position) {

        holder.setIsRecyclable(false);

        final PersonalPostData data = mDataset.get(position);
        String time = "";


        // Without a profile image the avatar keeps what the layout shows. With one, Picasso loads
        // it and falls back to the default picture on a load error.
        if (data.getProfile_image() != null) {
            String profileImage = data.getProfile_image();

            try {
                // The catch covers exceptions thrown while the request is set up; load failures
                // are handled by error().
                Picasso.with(context)
                        .load(profileImage)
                        .placeholder(R.drawable.defaultprofile)
                        .error(R.drawable.defaultprofile)
                        .into(holder.imagePostPro);

            } catch (Exception e) {
                holder.imagePostPro.setImageResource(R.drawable.defaultprofile);
            }
        }

        holder.name.setText(data.getPost_added_by());
        // Parser for the server's post time; the current time is run through the same format, so
        // both use the device's default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yy hh.mm aa",
                Locale.US);
        Calendar calendar = Calendar.getInstance();

        try {
            // The same string is parsed twice: postedAt feeds the age calculation and shownDate
            // the display text.
            Date postedAt = simpleDateFormat.parse(data.getPost_added_on());
            Date shownDate = simpleDateFormat.parse(data.getPost_added_on());

            simpleDateFormat.format(postedAt);
            // This display form is the label kept for posts two or more days old.
            time = displayFormat.format(shownDate);

            // Formatting and re-parsing the current time drops its milliseconds, so difference is
            // a whole number of seconds, like the post time.
            String nowText = simpleDateFormat.format(calendar.getTime());

            Date now = simpleDateFormat.parse(nowText);

            // Example: a difference of 5,400,000 ms gives days 0, hours 1 and minutes 30, so the
            // label is "1hr ago"; 90,000,000 ms gives days 1 and "Yesterday".
            long difference = now.getTime() - postedAt.getTime();
            long seconds = difference / 1000 % 60;
            long minutes = difference / (60 * 1000) % 60;
            long hours = difference / (60 * 60 * 1000) % 24;
            long days = difference / (24 * 60 * 60 * 1000);
            // Posts older than a day keep the formatted date
            String timestamp = time;

            // Only the largest non-zero unit is used, checked from days down to seconds.
            if (days > 0) {
                if (days == 1) {
                    timestamp = "Yesterday";
                }
            } else if (hours > 0) {
                if (hours == 1) {
                    timestamp = hours + "hr ago";
                } else {

                    timestamp = hours + "hrs ago";
                }
            } else if (minutes > 0) {
                if (minutes == 1) {
                    timestamp = minutes + "min ago";
                } else {
                    timestamp = minutes + "mins ago";
                }
            } else if (seconds > 0) {
                timestamp = seconds + "secs ago";
            } else {
                // A post under one second old, or a post time ahead of the clock, has no positive
                // unit and gets a null label, which leaves the timestamp text empty.
                timestamp = null;
            }
            holder.txtTimepost.setText(timestamp);

        } catch (ParseException e) {
            // On an unparsable post time setText is skipped, so the timestamp view keeps its
            // previous text.
            e.printStackTrace();
        }


        holder.textView.setText(data.getPost_description());

        // getImages must not return null, since size() is called on its result right after.
        images = data.getImages();

        // Only posts without images are checked for a video link, and only the first URL in the
        // description is considered.
        if (data.getImages().size() == 0) {

            // Matches an http, https, ftp or www link, optionally wrapped in parentheses, which
            // are stripped below.
            Pattern urlPattern = Pattern.compile("\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
            Matcher urlMatcher = urlPattern.matcher(data.getPost_description());
            String link = "";
            if (urlMatcher.find()) {
                link = urlMatcher.group();
                if (link.startsWith("(") && link.endsWith(")")) {
                    link = link.substring(1, link.length() - 1);
                }
            }

            // Only a link that URLUtil accepts as valid goes on to the video check.
            final boolean isUrl = URLUtil.isValidUrl(link);

            // Extracts the YouTube video id from the link
            final Pattern textPattern = Pattern
                    .compile("(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*");

            if (isUrl) {
                final Matcher matcher = textPattern.matcher(link);
                if (matcher.find()) {
                    ((MemberDetailsActivity) context).addLifeCycleCallBack(holder.youTubePlayerView);
                    // The cast on the line above hands the player view to the activity before the
                    // view is shown, which requires the Context to be a MemberDetailsActivity.
                    holder.youTubePlayerView.setVisibility(View.VISIBLE);


                    // The video is only cued, not played, once the player is ready. The matcher
                    // captured from this bind still holds its successful find, so group() returns
                    // the id at that point.
                    holder.youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(YouTubePlayer youTubePlayer) {
                            myouTubePlayer = youTubePlayer;
                            String videoId = matcher.group();
                            youTubePlayer.cueVideo(videoId, 0);


                        }
                    });

                }
            }
        }

        // Runs after the text is set, turning URLs in the description into clickable links in the
        // link colour.
        Linkify.addLinks(holder.textView, Linkify.WEB_URLS);
        holder.textView.setLinkTextColor(ContextCompat.getColor(context, R.color.linkblue));

        images = data.getImages();

        // Images are laid out by count: one uses the single imageView, and two, three or four use
        // the grid in linearPostImg. With more than four images none of these branches runs.
        if (data.getImages().size() == 1) {
            holder.imageView.setVisibility(View.VISIBLE);
            try {
                Picasso.with(context)
                        .load(images.get(0).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imageView);
            } catch (Exception e) {

                holder.imageView.setImageResource(R.drawable.defaultimage);
            }


        }


        // Two images fill imgpost1 and imgPost3, and the other slots and dividers are hidden.
        if (images.size() == 2) {
            holder.linearPostImg.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.imgPost2.setVisibility(View.GONE);
            holder.imgPost4.setVisibility(View.GONE);
            holder.viewone.setVisibility(View.GONE);
            holder.viewtwo.setVisibility(View.GONE);
            try {
                Picasso.with(context)
                        .load(images.get(0).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgpost1);
            } catch (Exception e) {

                holder.imgpost1.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(1).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgPost3);
            } catch (Exception e) {

                holder.imgPost3.setImageResource(R.drawable.defaultimage);
            }
        }
        // Three images fill imgpost1, imgPost3 and imgPost4; imgPost2 and the first divider are
        // hidden.
        if (images.size() == 3) {
            holder.linearPostImg.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);
            holder.imgPost2.setVisibility(View.GONE);
            holder.viewone.setVisibility(View.GONE);
            try {
                Picasso.with(context)
                        .load(images.get(0).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgpost1);
            } catch (Exception e) {

                holder.imgpost1.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(1).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgPost3);
            } catch (Exception e) {

                holder.imgPost3.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(2).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgPost4);
            } catch (Exception e) {

                holder.imgPost4.setImageResource(R.drawable.defaultimage);
            }
        }
        // Four images fill all four grid slots in order.
        if (images.size() == 4) {
            holder.linearPostImg.setVisibility(View.VISIBLE);
            holder.imageView.setVisibility(View.GONE);

            try {
                Picasso.with(context)
                        .load(images.get(0).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgpost1);
            } catch (Exception e) {

                holder.imgpost1.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(1).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgPost2);
            } catch (Exception e) {

                holder.imgPost2.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(2).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgPost3);
            } catch (Exception e) {

                holder.imgPost3.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(3).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(holder.imgPost4);
            } catch (Exception e) {

                holder.imgPost4.setImageResource(R.drawable.defaultimage);
            }
        }
        // Tapping the grid opens the slider with the whole image list serialized under "key".
        holder.linearPostImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                args.putSerializable("key", data.getImages());
                Intent intent = new Intent(context, ImageSliderActivity.class);
                intent.putExtras(args);
                context.startActivity(intent);

            }
        });


        holder.textLikeCont.setText(data.getLikes().toString());

        // The comment count is set only when the post carries one.
        if (data.getComments() != null) {

            holder.textCommentCont.setText(data.getComments().toString());
        }

        String strPost = data.getPost_description();

        // A first guess from the character count, which the posted line check below refines.
        if (strPost.length() <= 240) {

            holder.txt_show.setVisibility(View.GONE);

        } else {

            holder.txt_show.setVisibility(View.VISIBLE);
        }
        // The line count decides over the 240-character check above, once the TextView is laid
        // out and getLineCount() knows the lines.
        holder.textView.post(new Runnable() {
            @Override
            public void run() {
                if (holder.textView.getLineCount() <= 6) {
                    holder.txt_show.setVisibility(View.GONE);
                } else {

                    holder.txt_show.setVisibility(View.VISIBLE);
                }
            }
        });


        // The post's isShow_more flag decides whether the text is clamped to six lines, so the
        // state survives a rebind.
        if (data.isShow_more) {
            holder.txt_show.setText("Show Less");
            holder.textView.setMaxLines(Integer.MAX_VALUE);
        } else {
            holder.txt_show.setText("Show More");
            holder.textView.setMaxLines(6);
        }
        holder.txt_show.setTag(position);
        holder.txt_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // notifyDataSetChanged only schedules a rebind. The flag flipped below is set
                // before that rebind runs on a later layout pass, so the redrawn row reads the new
                // state.
                notifyDataSetChanged();
                if (data.isShow_more) {
                    data.setShow_more(false);
                    holder.txt_show.setText("Show More");
                    holder.textView.setMaxLines(6);

                } else {
                    data.setShow_more(true);
                    // The position read back from the tag is the one set at bind time.
                    mDataset.get(position).setShowMorePosition(Integer.parseInt(holder.txt_show.getTag().toString()));
                    holder.txt_show.setText("Show Less");
                    holder.textView.setMaxLines(Integer.MAX_VALUE);
                }


            }
        });

        // is_liked 1 shows a filled heart and 0 a blank one; any other value leaves the image
        // unchanged.
        if (data.getIs_liked() == 1) {

            holder.imageLike.setImageResource(R.drawable.heart_filled);
        }

        if (data.getIs_liked() == 0) {

            holder.imageLike.setImageResource(R.drawable.heart_blank);
        }

        holder.mLinearLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The request flag is the opposite of the current state: "0" to unlike a liked
                // post, "1" otherwise.
                if (data.getIs_liked() == 1) {
                    addlike(holder, position, mDataset.get(position).getPost_id().toString(), "0");

                } else {

                    addlike(holder, position, mDataset.get(position).getPost_id().toString(), "1");


                }
            }
        });


        // Opens the first image full screen with a shared-element transition, which needs the
        // Context to be an Activity; an empty image path does nothing.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                images = data.getImages();


                if (images.size() != 0) {


                    String rowImagePath = images.get(0).getImage();


                    if (!rowImagePath.equals("")) {
                        Intent intent = new Intent(context, ImageFullView.class);
                        String transitionName = context.getString(R.string.transition_string);
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation((Activity) context, holder.imageView, transitionName);
                        intent.putExtra("image", rowImagePath);
                        ActivityCompat.startActivity(context, intent, options.toBundle());

                    }
                }

            }
        });

        // Opens the comments for this post id and slides the new screen up from the bottom.
        holder.mLinearCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, CommentActivity.class);

                intent.putExtra("post_id", mDataset.get(position).getPost_id().toString());


                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.bottom_up, R.anim.stay);
            }
        });
        holder.mLinearClickLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, LikeListActivity.class);
                intent.putExtra("post_id", mDataset.get(position).getPost_id().toString());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(R.anim.bottom_up, R.anim.stay);
            }
        });
        // The delete button appears only when the listed member is the logged-in member, that is,
        // on the user's own posts.
        if (memberid == (PreferenceManager.getInstance().getMemberId(context))) {

            holder.mfLBtnDel.setVisibility(View.VISIBLE);
        }
        if (memberid != (PreferenceManager.getInstance().getMemberId(context))) {

            holder.mfLBtnDel.setVisibility(View.GONE);
        }
        // A tap opens a confirmation dialog rather than deleting at once.
        holder.mfLBtnDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showDialog(v, data.getPost_id(), position);
            }
        });


    }

    /**
     * Builds a non-cancelable confirmation dialog, so only Delete or Cancel closes it, and only
     * Delete calls deletePost.
     */
    public void showDialog(View view, final int postId, final int position) {
        // setup the alert builder
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
        builder.setCancelable(false);

        builder.setTitle("Delete this post?");
        builder.setMessage("Are you sure you want to delete this?");
        builder.setIcon(R.drawable.delete);


        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deletePost(postId, position);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int arg1) {
                dialog.dismiss();
            }
        });

        // show the alert dialog
        builder.show();
    }

    /**
     * Sends the delete with the session and user id from PreferenceManager. On a successful
     * response it shows the server message and removes the row at the position captured when the
     * row was bound.
     */
    public void deletePost(int postid, final int position) {

        DeletePostReq deletePostReq = new DeletePostReq();

        deletePostReq.setPost_id(postid);
        deletePostReq.setSession_id(PreferenceManager.getInstance().getSessionId(context));
        deletePostReq.setUser_id(PreferenceManager.getInstance().getMemberId(context));

        Call<EmailResponse> call = ApiManager.getService().deletePost(deletePostReq);
        call.enqueue(new Callback<EmailResponse>() {
            @Override
            public void onResponse(Call<EmailResponse> call, Response<EmailResponse> response) {
                if (response.isSuccessful() && response != null) {

                    // response.body() and its meta must be non-null here, or this line throws.
                    Toast.makeText(context, response.body().getMeta().getMessage(), Toast.LENGTH_SHORT).show();

                    // notifyItemRemoved is followed by a full refresh, so every row rebinds with
                    // its new position and listeners.
                    mDataset.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<EmailResponse> call, Throwable t) {
                // A network failure only shows the exception message, and the row stays in place.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * flag "1" asks to like and "0" to unlike. The like status the server returns, not the flag,
     * decides how the heart and the count change.
     */
    public void addlike(final PerNewsRecyAdapter.ItemViewHolder holder, final int position, String postId, final String flag) {
        Call<LikeResponse> likecall;
        LikeReq likePost = new LikeReq();

        likePost.setUserId(PreferenceManager.getInstance().getMemberId(context));
        likePost.setSessionId(PreferenceManager.getInstance().getSessionId(context));
        likePost.setPostId(postId);
        likePost.setFlag(flag);

        likecall = ApiManager.getService().likepost(likePost);

        likecall.enqueue(new Callback<LikeResponse>() {
            @Override
            public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {

                if (response != null && response.isSuccessful()) {


                    LikeResponse likeResponse = response.body();
                    ArrayList<LikeData> likeData = likeResponse.getData();

                    // Only the first data entry is read, so the response must carry at least one.
                    if (likeData.get(0).getPl_like_status() == 1) {


                        holder.imageLike.setImageResource(R.drawable.heart_filled);
                        // The count is adjusted locally by one instead of being fetched again; for
                        // example, 4 likes become 5 after a like.
                        mDataset.get(position).setLikes(mDataset.get(position).getLikes() + 1);

                        mDataset.get(position).setIs_liked(1);

                        holder.textLikeCont.setText(String.valueOf(mDataset.get(position).getLikes()));

                    } else {

                        // The decrement is skipped at zero, so the count never goes negative; in
                        // that case the heart and is_liked also stay unchanged.
                        if (mDataset.get(position).getLikes() > 0) {

                            holder.imageLike.setImageResource(R.drawable.heart_blank);
                            mDataset.get(position).setLikes(mDataset.get(position).getLikes() - 1);
                            mDataset.get(position).setIs_liked(0);

                            holder.textLikeCont.setText(String.valueOf(mDataset.get(position).getLikes()));
                        }
                    }
                }
            }

            // Failures are ignored, and the heart and count keep their previous values.
            @Override
            public void onFailure(Call<LikeResponse> call, Throwable t) {

            }
        });

    }


    /**
     * Does nothing until a player has become ready.
     */
    public void pauseYoutube() {
        if (myouTubePlayer != null) {
            myouTubePlayer.pause();
        }
    }

    /**
     * Loading rows get no data; the row is just the inflated progress layout.
     */
    private void showLoadingView(PerNewsRecyAdapter.LoadingViewHolder viewHolder, int position) {
        //ProgressBar would be displayed
    }

    /**
     * Fetches one member's posts, given the member id string as the first argument. doInBackground
     * only enqueues the call, so the list arrives later in the Retrofit callback.
     */
    public class AsyncPost extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(final String... memid) {

            PersonalPostReq personalPostReq = new PersonalPostReq();

            // The id must parse as an int, or Integer.parseInt throws.
            final String mem_id = memid[0];

            personalPostReq.setUserId(PreferenceManager.getInstance().getMemberId(context));
            personalPostReq.setMember_id(Integer.parseInt(mem_id));

            personalPostReq.setSessionId(PreferenceManager.getInstance().getSessionId(context));

            Call<PerPostRes> call = ApiManager.getService().getPersonalPost(personalPostReq);
            call.enqueue(new Callback<PerPostRes>() {
                @Override
                public void onResponse(Call<PerPostRes> call, Response<PerPostRes> response) {
                    // response.body() must be non-null for getData to be read.
                    if (response != null && response.isSuccessful()) {
                        ArrayList<PersonalPostData> personalPostDataArrayList = response.body().getData();

                        // When the fetched member is the logged-in user, the list is also cached
                        // through setPerPostDetails.
                        if (mem_id.equalsIgnoreCase(String.valueOf(PreferenceManager.getInstance().getMemberId(context)))) {

                            PreferenceManager.getInstance().setPerPostDetails(context, personalPostDataArrayList);

                        }

                        // Replaces the adapter's list with the response data and redraws all rows.
                        setValues(personalPostDataArrayList);

                    }
                }

                // A failure leaves the current list in place.
                @Override
                public void onFailure(Call<PerPostRes> call, Throwable t) {

                }
            });


            return null;
        }
    }

    /**
     * Looks up each row view once, at creation, so binding does not search the view tree again.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView textView, textLikeCont, textViewLike, textCommentCont, name, txt_show, txtTimepost;
        ImageView imageLike, imagePostPro, imgpost1, imgPost2, imgPost3, imgPost4;
        FloatingActionButton mfLBtnDel;
        WebView webView;
        View viewcenter, viewone, viewtwo;
        LinearLayout mLinearLike, mLinearCmt, mLinearProfile, mLinearClickLike, linearPostImg;
        YouTubePlayerView youTubePlayerView;
        ImageView imageView;

        public ItemViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.img);
            webView = v.findViewById(R.id.web_tube);
            youTubePlayerView = v.findViewById(R.id.youtube_player_view);
            mfLBtnDel = v.findViewById(R.id.flbtnDel);
            textView = v.findViewById(R.id.txtStatusMsg);
            textLikeCont = v.findViewById(R.id.txtlikecount);
            textViewLike = v.findViewById(R.id.txtVewLike);
            textCommentCont = v.findViewById(R.id.txtCmtcount);
            name = v.findViewById(R.id.name);
            viewcenter = v.findViewById(R.id.viewCenter);
            viewone = v.findViewById(R.id.viewOne);
            viewtwo = v.findViewById(R.id.viewTwo);
            imageLike = v.findViewById(R.id.imgLike);
            mLinearLike = v.findViewById(R.id.llLike);
            mLinearCmt = v.findViewById(R.id.llComent);
            mLinearProfile = v.findViewById(R.id.linearprofilelink);
            txt_show = v.findViewById(R.id.txt_show);
            txtTimepost = v.findViewById(R.id.timestamp);
            imagePostPro = v.findViewById(R.id.imgPostProfile);
            mLinearClickLike = v.findViewById(R.id.lineralike);

            imgpost1 = v.findViewById(R.id.imgPost1);
            imgPost2 = v.findViewById(R.id.imgPost2);
            imgPost3 = v.findViewById(R.id.imgPost3);
            imgPost4 = v.findViewById(R.id.imgPost4);
            linearPostImg = v.findViewById(R.id.llnewsfeedImg);

        }


    }

    /**
     * Holder for the trailing loading row shown for a null entry.
     */
    private class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }
}
