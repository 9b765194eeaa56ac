/*
 * Renders a feed of posts in a RecyclerView, where each non-null PostData becomes a post card and
 * each null entry becomes a loading row. Binding a card fills in the author, a relative timestamp,
 * text that can collapse, up to four images or an embedded YouTube player, the like and comment
 * counts, and an owner-only delete button, then wires taps to other screens or to Retrofit calls.
 * The like and delete callbacks change mDataset in place and then refresh rows, so list indices
 * captured during binding must still point at the same post when a callback fires. Several paths
 * cast the context to Activity or NewsFeedActivity, so the adapter must be built with that
 * activity.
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
import android.widget.GridView;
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
import com.rensatra.knatree.activity.NewsFeedActivity;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.DeletePostReq;
import com.rensatra.knatree.models.request.LikeReq;
import com.rensatra.knatree.models.request.PostReq;
import com.rensatra.knatree.models.response.EmailResponse;
import com.rensatra.knatree.models.response.Images;
import com.rensatra.knatree.models.response.LikeData;
import com.rensatra.knatree.models.response.LikeResponse;
import com.rensatra.knatree.models.response.PostData;
import com.rensatra.knatree.models.response.PostListRes;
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
 * Uses the base ViewHolder type so one adapter can return two unrelated holder classes, chosen per
 * position by getItemViewType.
 */
public class HomeRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type codes: getItemViewType returns LOADING for a null list entry and ITEM otherwise,
     * and onCreateViewHolder inflates the matching layout.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;
    private Context context;
    /**
     * Backing list, held by reference from the constructor or setValues; it may hold null entries
     * for loading rows, and the delete and like callbacks modify it directly.
     */
    private ArrayList<PostData> mDataset;
    ArrayList<PostData> couponlist;
    /**
     * Reassigned from the current post's image list each time a row is bound or its main image is
     * tapped, so it reflects whichever post was touched last.
     */
    ArrayList<Images> images = new ArrayList<>();
    ArrayList<String> img_url = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Holds the player from the most recent onReady callback; each newly ready player overwrites
     * it, so pauseYoutube only reaches that one.
     */
    YouTubePlayer myouTubePlayer;

    /**
     * The context is used for Picasso, preferences, string resources and starting activities, and
     * is cast to Activity or NewsFeedActivity in several handlers.
     */
    public HomeRecyAdapter(ArrayList<PostData> mDataset, Context context) {
        this.mDataset = mDataset;
        this.context = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than ITEM falls through to the progress-bar layout.
        if (viewType == VIEW_TYPE_ITEM) {
            // create a new view
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.newsfeedlayouttwo, parent, false);
            return new ItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);

            return new LoadingViewHolder(v);
        }
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // - get element from your dataset at this position
        // - replace the contents of the view with that element
        holder.setIsRecyclable(false);

        // Dispatches by holder class rather than by view type; showLoadingView has an empty body,
        // so a loading row shows only its inflated layout.
        if (holder instanceof ItemViewHolder) {
            populateItemRows((ItemViewHolder) holder, position);
        } else if (holder instanceof LoadingViewHolder) {
            showLoadingView((LoadingViewHolder) holder, position);
        }


    }

    /**
     * Replaces the whole list reference and redraws every row; AsyncPost calls it after a fresh
     * page is fetched.
     */
    public void setValues(ArrayList<PostData> mDataset) {
        this.mDataset = mDataset;
        notifyDataSetChanged();
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can lay out before any data is set.
        return mDataset == null ? 0 : mDataset.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element is drawn as the loading row instead of a post card.
        return mDataset.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    /**
     * Fetches the first page of posts, start 0 and limit 10, for the logged-in member and swaps it
     * into the adapter. The Retrofit call is enqueued rather than executed, so doInBackground
     * returns at once and the response arrives later on Retrofit's callback executor, which on
     * Android is the main thread by default.
     */
    public class AsyncPost extends AsyncTask<String, String, Void> {
        @Override
        protected Void doInBackground(String... strings) {
            //call api
            PostReq postReq = new PostReq();
            postReq.setStart(0);
            postReq.setLimit(10);
            postReq.setUserId(PreferenceManager.getInstance().getMemberId(context));
            postReq.setSessionId(PreferenceManager.getInstance().getSessionId(context));
            Call<PostListRes> postListResCall = ApiManager.getService().getPostList(postReq);
            postListResCall.enqueue(new Callback<PostListRes>() {
                @Override
                public void onResponse(Call<PostListRes> call, Response<PostListRes> response) {
                    // Only a successful HTTP response is used; an error status leaves the current
                    // list as it is, and onFailure ignores the error entirely.
                    if (response != null && response.isSuccessful()) {
                        PostListRes postListRes = response.body();
                        ArrayList<PostData> arrayPostList = new ArrayList<>();

                        arrayPostList = postListRes.getData();
                        // The fetched list is stored in preferences before it is shown.
                        PreferenceManager.getInstance().setPostDetails(context, arrayPostList);

                        setValues(arrayPostList);

                    }

                }

                @Override
                public void onFailure(Call<PostListRes> call, Throwable t) {
                }
            });


            return null;
        }
    }

    /**
     * Fills one post card from mDataset at position. The click listeners below capture position
     * and read mDataset at that index when tapped, so they act on whichever post sits there at
     * that moment.
     */
    private void populateItemRows(ItemViewHolder itemHolder, int position) {
        // Holders are kept out of the recycle pool; several views here are set VISIBLE only in
        // some branches and GONE only in others, so a reused holder could keep a previous post's
        // images, player or delete button.
        itemHolder.setIsRecyclable(false);
        final PostData data = mDataset.get(position);
        // Without a profile image URL the layout's own image stays; Picasso shows defaultprofile
        // on a failed load, and the catch covers exceptions thrown while the request is built,
        // such as an invalid path.
        if (data.getProfile_image() != null) {

            String profile_image = data.getProfile_image();
            try {
                Picasso.with(context)
                        .load(profile_image)
                        .placeholder(R.drawable.defaultprofile)
                        .error(R.drawable.defaultprofile)
                        .into(itemHolder.imagePostPro);
            } catch (Exception exception) {
                itemHolder.imagePostPro.setImageResource(R.drawable.defaultprofile);
            }
        }

        itemHolder.name.setText(data.getPost_added_by());
        // Server timestamps are parsed as yyyy-MM-dd HH:mm:ss in the device's default time zone;
        // displayFormat gives the fallback label for posts two or more days old.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MMM-yy hh.mm aa", Locale.US);
        Calendar calendar = Calendar.getInstance();
        Date postedAt = null;
        Date shownDate = null;
        try {
            postedAt = dateFormat.parse(data.getPost_added_on());
            shownDate = dateFormat.parse(data.getPost_added_on());
            String formatedDate = dateFormat.format(postedAt);
            formatedDate = displayFormat.format(shownDate);
            // Formatting and reparsing the current time drops its milliseconds, so the difference
            // below is a whole number of seconds.
            String nowText = dateFormat.format(calendar.getTime());
            Date now = dateFormat.parse(nowText);
            // difference in milliseconds
            long diff = now.getTime() - postedAt.getTime();
            // Splits the difference into units; for example 5,400,000 ms gives diffDays 0,
            // diffHours 1 and diffMinutes 30, so the label becomes "1hr ago".
            long diffSeconds = diff / 1000 % 60;
            long diffMinutes = diff / (60 * 1000) % 60;
            long diffHours = diff / (60 * 60 * 1000) % 24;
            long diffDays = diff / (24 * 60 * 60 * 1000);
            // Exactly one whole day shows "Yesterday"; two or more days keep the dd-MMM-yy hh.mm
            // aa text from displayFormat.
            if (diffDays > 0) {
                if (diffDays == 1) {
                    formatedDate = "Yesterday";
                }
            } else {
                // Only the largest nonzero unit under a day is shown; minutes and seconds are
                // dropped once hours are present.
                if (diffHours > 0) {
                    if (diffHours == 1) {
                        formatedDate = diffHours + "hr ago";
                    } else {

                        formatedDate = diffHours + "hrs ago";
                    }
                } else {
                    if (diffMinutes > 0) {
                        if (diffMinutes == 1) {
                            formatedDate = diffMinutes + "min ago";
                        } else {
                            formatedDate = diffMinutes + "mins ago";
                        }
                    } else {
                        // Under a minute shows seconds; zero seconds, or a negative difference
                        // from a post time ahead of the device clock, leaves every unit at or
                        // below zero and sets the text to null, which a TextView shows as empty.
                        if (diffSeconds > 0) {
                            formatedDate = diffSeconds + "secs ago";

                        } else {
                            formatedDate = null;
                        }
                    }

                }
            }
            itemHolder.txtTimepost.setText(formatedDate);
        } catch (ParseException e) {
            // An unparseable timestamp is only logged, and the timestamp view keeps whatever text
            // its layout gave it.
            e.printStackTrace();
        }


        itemHolder.textView.setText(data.getPost_description());
        String linkText = "";
        // Posts without attached images get a chance at an inline YouTube player instead;
        // getImages must not return null here, since size() is called on it.
        images = data.getImages();
        if (images.size() == 0) {
            // Finds the first http, https, ftp or www link in the description; the following check
            // strips one enclosing pair of parentheses from the match.
            Pattern urlPattern = Pattern.compile("\\(?\\b(https?://|www[.]|ftp://)[-A-Za-z0-9+&@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&@#/%=~_()|]");
            Matcher matcher = urlPattern.matcher(data.getPost_description());
            linkText = "";
            if (matcher.find()) {
                linkText = matcher.group();
                // A match that both starts with "(" and ends with ")" loses those two characters;
                // one that only starts with "(" keeps it.
                if (linkText.startsWith("(") && linkText.endsWith(")")) {
                    linkText = linkText.substring(1, linkText.length() - 1);
                }
            }
            // Only a link that URLUtil accepts goes on to the video ID check; with no match
            // linkText stays empty and no player is set up.
            if (URLUtil.isValidUrl(linkText)) {
                // The look-behind finds text that follows a known YouTube path or query marker,
                // such as watch?v=, embed/, youtu.be/ and their URL-encoded forms, and captures up
                // to the next #, &, ? or newline as the video ID.
                String pattern = "(?<=watch\\?v=|/videos/|embed\\/|youtu.be\\/|\\/v\\/|\\/e\\/|watch\\?v%3D|watch\\?feature=player_embedded&v=|%2Fvideos%2F|embed%\u200C\u200B2F|youtu.be%2F|%2Fv%2F)[^#\\&\\?\\n]*";
                Pattern compiledPattern = Pattern.compile(pattern);
                final Matcher videoMatcher = compiledPattern.matcher(linkText);
                // A matched ID registers the player view with the activity's lifecycle before
                // showing it; the player cues the video at 0 seconds when ready, so it loads
                // without starting playback.
                if (videoMatcher.find()) {

                    ((NewsFeedActivity) context).addLifeCycleCallBack(itemHolder.youTubePlayerView);
                    itemHolder.youTubePlayerView.setVisibility(View.VISIBLE);
                    itemHolder.youTubePlayerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {
                        @Override
                        public void onReady(YouTubePlayer youTubePlayer) {
                            myouTubePlayer = youTubePlayer;
                            // videoMatcher is final and keeps the state from its successful
                            // find(), so group() still returns the ID when onReady fires later.
                            youTubePlayer.cueVideo(videoMatcher.group(), 0);
                        }
                    });
                }

            }
        }


        // Linkify runs after setText because it adds spans to the text already set; a later
        // setText would replace them.
        Linkify.addLinks(itemHolder.textView, Linkify.WEB_URLS);
        itemHolder.textView.setLinkTextColor(ContextCompat.getColor(context,R.color.linkblue));


        // Image layout by count: one image uses the single large view; two, three and four use the
        // grid container with unused cells and dividers hidden; more than four sets up neither.
        images = data.getImages();
        if (images.size() == 1) {
            itemHolder.imageView.setVisibility(View.VISIBLE);

            try {
                Picasso.with(context)
                        .load(images.get(0).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imageView);
            } catch (Exception e) {
                itemHolder.imageView.setImageResource(R.drawable.defaultimage);
            }


        }

        // Two images go to the first and third cells, with the second and fourth cells and both
        // dividers hidden.
        if (images.size() == 2) {


            itemHolder.linearPostImg.setVisibility(View.VISIBLE);
            itemHolder.imageView.setVisibility(View.GONE);
            itemHolder.imgPost2.setVisibility(View.GONE);
            itemHolder.imgPost4.setVisibility(View.GONE);
            itemHolder.viewone.setVisibility(View.GONE);
            itemHolder.viewtwo.setVisibility(View.GONE);
            try {
                Picasso.with(context)
                        .load(images.get(0).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgpost1);
            } catch (Exception e) {
                itemHolder.imgpost1.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(1).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgPost3);
            } catch (Exception e) {
                itemHolder.imgPost3.setImageResource(R.drawable.defaultimage);
            }


        }
        // Three images fill cells one, three and four, with cell two and the first divider hidden.
        if (images.size() == 3) {
            itemHolder.linearPostImg.setVisibility(View.VISIBLE);
            itemHolder.imageView.setVisibility(View.GONE);
            itemHolder.imgPost2.setVisibility(View.GONE);
            itemHolder.viewone.setVisibility(View.GONE);
            try {
                Picasso.with(context)
                        .load(images.get(0).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgpost1);
            } catch (Exception e) {
                itemHolder.imgpost1.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(1).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgPost3);
            } catch (Exception e) {
                itemHolder.imgPost3.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(2).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgPost4);
            } catch (Exception e) {
                itemHolder.imgPost4.setImageResource(R.drawable.defaultimage);
            }

        }

        // Four images fill all four cells and leave the dividers as the layout has them.
        if (images.size() == 4) {


            itemHolder.linearPostImg.setVisibility(View.VISIBLE);
            itemHolder.imageView.setVisibility(View.GONE);
            try {
                Picasso.with(context)
                        .load(images.get(0).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgpost1);
            } catch (Exception e) {
                itemHolder.imgpost1.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(1).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgPost2);
            } catch (Exception e) {
                itemHolder.imgPost2.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(2).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgPost3);
            } catch (Exception e) {
                itemHolder.imgPost3.setImageResource(R.drawable.defaultimage);
            }

            try {
                Picasso.with(context)
                        .load(images.get(3).getImage())
                        .placeholder(R.drawable.defaultimage)
                        .error(R.drawable.defaultimage)
                        .into(itemHolder.imgPost4);
            } catch (Exception e) {
                itemHolder.imgPost4.setImageResource(R.drawable.defaultimage);
            }


        }
        // Tapping the grid opens the slider with the post's full image list serialized under
        // "key"; the single large image has its own handler below.
        itemHolder.linearPostImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("key", data.getImages());
                Intent intent = new Intent(context, ImageSliderActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });

        // getLikes() must be non-null here; the comment count is optional and its view keeps the
        // layout text when it is null.
        itemHolder.textLikeCont.setText(data.getLikes().toString());
        if (data.getComments() != null) {
            itemHolder.textCommentCount.setText(data.getComments().toString());
        }


        String text = data.getPost_description();
        // A first guess from length alone at whether the toggle is needed, shown until layout
        // finishes and the line count is known.
        if (text.length() > 240) {
            itemHolder.txt_show.setVisibility(View.VISIBLE);
        } else {
            itemHolder.txt_show.setVisibility(View.GONE);
        }
        // This line-count test overrides the 240-character test above, once the TextView has
        // been laid out and getLineCount() knows the lines.
        itemHolder.textView.post(new Runnable() {
            @Override
            public void run() {
                // Six lines is the same cap the collapsed state sets with setMaxLines below.
                if (itemHolder.textView.getLineCount() <= 6) {
                    itemHolder.txt_show.setVisibility(View.GONE);
                } else {
                    itemHolder.txt_show.setVisibility(View.VISIBLE);
                }
            }
        });
        // isShow_more is stored per post, so the expanded state survives rebinding: expanded shows
        // every line, collapsed caps the text at 6.
        if (data.isShow_more) {
            itemHolder.txt_show.setText("Show Less");
            itemHolder.textView.setMaxLines(Integer.MAX_VALUE);
        } else {
            itemHolder.txt_show.setText("Show More");
            itemHolder.textView.setMaxLines(6);

        }
        // The tag stores the bound position; the expand branch reads it back and records it on the
        // post with setShowMorePosition.
        itemHolder.txt_show.setTag(position);
        itemHolder.txt_show.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View view) {
                // notifyDataSetChanged only schedules a rebind, which runs on a later layout pass
                // after the flag below has flipped; the direct view updates make the change
                // visible at once.
                notifyDataSetChanged();
                if (data.isShow_more) {

                    data.setShow_more(false);
                    itemHolder.txt_show.setText("Show More");
                    itemHolder.textView.setMaxLines(6);

                } else {
                    data.setShow_more(true);
                    mDataset.get(position).setShowMorePosition(Integer.parseInt(itemHolder.txt_show.getTag().toString()));


                    itemHolder.txt_show.setText("Show Less");
                    itemHolder.textView.setMaxLines(Integer.MAX_VALUE);

                }

            }
        });

        // Opens the author's member details, passing post_member_id as a decimal string under
        // "member_id" along with a fixed node_status extra.
        itemHolder.mLinearProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MemberDetailsActivity.class);
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("member_id", String.valueOf(mDataset.get(position).getPost_member_id().intValue()));
                context.startActivity(intent);
            }
        });

        // The heart icon mirrors is_liked: 1 is filled, 0 is blank, and any other value leaves the
        // layout's icon.
        if (data.getIs_liked() == 1) {
            itemHolder.imageLike.setImageResource(R.drawable.heart_filled);
        }

        if (data.getIs_liked() == 0) {
            itemHolder.imageLike.setImageResource(R.drawable.heart_blank);
        }


        // Sends the opposite of the current state: a liked post, is_liked 1, sends "0" to unlike,
        // and anything else sends "1". For example a post with 3 likes and is_liked 0 sends "1",
        // and if the server answers status 1 the count becomes 4.
        itemHolder.mLinearLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (data.getIs_liked() == 1) {
                    addlike(itemHolder, position, mDataset.get(position).getPost_id().toString(), "0");

                } else {
                    addlike(itemHolder, position, mDataset.get(position).getPost_id().toString(), "1");

                }

            }
        });
        // Opens the first image full screen with a shared-element transition from this view; it
        // needs an Activity context and does nothing when the post has no images or its first
        // image URL is empty.
        itemHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                images = data.getImages();
                if (images.size() != 0) {
                    String image = images.get(0).getImage();
                    if (!image.equals("")) {
                        Intent i = new Intent(context, ImageFullView.class);
                        String imageTransition = context.getString(R.string.transition_string);
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation((Activity) context, itemHolder.imageView, imageTransition);
                        i.putExtra("image", image);
                        ActivityCompat.startActivity(context, i, options.toBundle());
                    }
                }

            }
        });


        // Opens the comments for this post by id; calling overridePendingTransition right after
        // startActivity replaces the default animation with a slide up.
        itemHolder.mLinearCmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intentcomment = new Intent(context, CommentActivity.class);
                intentcomment.putExtra("post_id", mDataset.get(position).getPost_id().toString());
                context.startActivity(intentcomment);

                ((Activity) context).overridePendingTransition(R.anim.bottom_up, R.anim.stay);


            }
        });

        // Same pattern as the comment link, opening the list of members who liked this post.
        itemHolder.mLinearClickLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intentlike = new Intent(context, LikeListActivity.class);
                intentlike.putExtra("post_id", mDataset.get(position).getPost_id().toString());
                context.startActivity(intentlike);

                ((Activity) context).overridePendingTransition(R.anim.bottom_up, R.anim.stay);


            }
        });

        // The delete button shows only on the logged-in member's own posts; both checks run so
        // visibility is set either way, and post_member_id must be non-null because it is unboxed
        // to int.
        int postAddedBy = data.getPost_member_id();
        if (postAddedBy == PreferenceManager.getInstance().getMemberId(context)) {
            itemHolder.mFlbPostDel.setVisibility(View.VISIBLE);
        }
        if ((postAddedBy != PreferenceManager.getInstance().getMemberId(context))) {
            itemHolder.mFlbPostDel.setVisibility(View.GONE);
        }

        itemHolder.mFlbPostDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ownership is checked again at tap time before the confirmation dialog opens.
                if (data.getPost_member_id() == PreferenceManager.getInstance().getMemberId(context))
                    showDialog(v, data.getPost_id(), position);
            }
        });
    }


    /**
     * Updates only the comment count of one post and rebinds that single row.
     */
    public void updateOneItem(int position, int comments) {
        mDataset.get(position).setComments(comments);
        notifyItemChanged(position);

    }

    /**
     * The dialog cannot be cancelled by back or an outside tap, so it closes only through Delete,
     * which calls deletePost, or Cancel.
     */
    public void showDialog(View view, final int postId, final int position) {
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
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Asks the server to delete the post for the current session and, on success, removes the
     * entry at position from mDataset.
     */
    public void deletePost(final int postId, final int position) {
        DeletePostReq deletePostReq = new DeletePostReq();
        deletePostReq.setPost_id(postId);
        deletePostReq.setSession_id(PreferenceManager.getInstance().getSessionId(context));
        deletePostReq.setUser_id(PreferenceManager.getInstance().getMemberId(context));
        Call<EmailResponse> call = ApiManager.getService().deletePost(deletePostReq);
        call.enqueue(new Callback<EmailResponse>() {
            @Override
            public void onResponse(Call<EmailResponse> call, Response<EmailResponse> response) {
                // On success the body and its meta must be non-null, since the message is shown
                // without further checks.
                if (response.isSuccessful() && response != null) {
                    EmailResponse emailResponse = response.body();
                    Toast.makeText(context, emailResponse.getMeta().getMessage(), Toast.LENGTH_SHORT).show();
                    // Removes by the position captured at binding; the full refresh that follows
                    // rebinds every row so their listeners capture shifted positions, for example
                    // the post that was at index 3 is rebound as index 2 after index 2 is deleted.
                    mDataset.remove(position);
                    notifyItemRemoved(position);
                    notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(Call<EmailResponse> call, Throwable t) {
                // Network or conversion failures show the exception message and leave the list
                // unchanged.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * Sends a like, flag "1", or an unlike, flag "0", and applies the server's reported status,
     * not the requested flag, to the holder and to the post at position.
     */
    public void addlike(final ItemViewHolder itemViewHolder, final int position, String post_id, String flag) {
        LikeReq likeReq = new LikeReq();
        likeReq.setUserId(PreferenceManager.getInstance().getMemberId(context));
        likeReq.setSessionId(PreferenceManager.getInstance().getSessionId(context));
        likeReq.setPostId(post_id);
        likeReq.setFlag(flag);
        Call<LikeResponse> likeCall = ApiManager.getService().likepost(likeReq);
        likeCall.enqueue(new Callback<LikeResponse>() {
            @Override
            public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
                if (response != null && response.isSuccessful()) {
                    LikeResponse likeResponse = response.body();
                    ArrayList<LikeData> likeDatas = likeResponse.getData();
                    // Only the first LikeData entry is read; status 1 adds one like, and any other
                    // status takes one away.
                    if (likeDatas.get(0).getPl_like_status() == 1) { //like
                        itemViewHolder.imageLike.setImageResource(R.drawable.heart_filled);

                        mDataset.get(position).setLikes(mDataset.get(position).getLikes() + 1);
                        mDataset.get(position).setIs_liked(1);
                        itemViewHolder.textLikeCont.setText(String.valueOf(mDataset.get(position).getLikes()));


                    } else {  // unliked
                        // The count is only decremented while above zero; at zero the icon and
                        // is_liked stay as they were.
                        if (mDataset.get(position).getLikes() > 0) {
                            itemViewHolder.imageLike.setImageResource(R.drawable.heart_blank);
                            mDataset.get(position).setLikes(mDataset.get(position).getLikes() - 1);
                            mDataset.get(position).setIs_liked(0);
                            itemViewHolder.textLikeCont.setText(String.valueOf(mDataset.get(position).getLikes()));

                        }


                    }

                }
            }

            // Failures are ignored, so the heart and count keep their previous state.
            @Override
            public void onFailure(Call<LikeResponse> call, Throwable t) {

            }
        });
    }


    /**
     * Pauses only the player stored by the last onReady and does nothing when no player has become
     * ready yet.
     */
    public void pauseYoutube(){
        if (myouTubePlayer!=null)
            myouTubePlayer.pause();
    }

    //ViewHolder for loading


    private class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Empty body, so the loading row shows its layout unchanged.
     */
    private void showLoadingView(LoadingViewHolder viewHolder, int position) {

    }

    /**
     * Caches the views a post card uses, looked up once when the row is inflated.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {


        ImageView imageView;
        TextView textView, textViewLike, name, textLikeCont, textCommentCount, txt_show, txtTimepost, textCommentCont;
        ImageView imageLike;
        LinearLayout mLinearProfile, mLinearLike, mLinearCmt;
        WebView webView;
        ImageView imagePostPro;
        ImageView imgpost1, imgPost2, imgPost3, imgPost4;
        GridView gv1;
        LinearLayout linearPostImg, mLinearClickLike;
        View viewone, viewtwo, viewcenter;
        FloatingActionButton mFlbPostDel;
        YouTubePlayerView youTubePlayerView;


        /**
         * Each lookup expects the id in newsfeedlayouttwo; a missing id yields null, which fails
         * on first use in populateItemRows.
         */
        public ItemViewHolder(View convertView) {
            super(convertView);


            imageView = convertView.findViewById(R.id.img);
            webView = convertView.findViewById(R.id.web_tube);
            mFlbPostDel = convertView.findViewById(R.id.flbtnDel);
            youTubePlayerView = convertView.findViewById(R.id.youtube_player_view);
            imgpost1 = convertView.findViewById(R.id.imgPost1);
            imgPost2 = convertView.findViewById(R.id.imgPost2);
            imgPost3 = convertView.findViewById(R.id.imgPost3);
            imgPost4 = convertView.findViewById(R.id.imgPost4);
            linearPostImg = convertView.findViewById(R.id.llnewsfeedImg);

            viewcenter = convertView.findViewById(R.id.viewCenter);
            viewone = convertView.findViewById(R.id.viewOne);
            viewtwo = convertView.findViewById(R.id.viewTwo);

            textView = convertView.findViewById(R.id.txtStatusMsg);
            textLikeCont = convertView.findViewById(R.id.txtlikecount);
            textViewLike = convertView.findViewById(R.id.txtVewLike);
            textCommentCount = convertView.findViewById(R.id.txtCmtcount);
            name = convertView.findViewById(R.id.name);
            imageLike = convertView.findViewById(R.id.imgLike);
            mLinearLike = convertView.findViewById(R.id.llLike);
            mLinearProfile = convertView.findViewById(R.id.linearprofilelink);
            mLinearCmt = convertView.findViewById(R.id.llComent);
            txt_show = convertView.findViewById(R.id.txt_show);
            txtTimepost = convertView.findViewById(R.id.timestamp);
            imagePostPro = convertView.findViewById(R.id.imgPostProfile);
            mLinearClickLike = convertView.findViewById(R.id.lineralike);


        }
    }


}
