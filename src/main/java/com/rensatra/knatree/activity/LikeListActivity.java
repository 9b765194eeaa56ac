/*
 * Shows the users who liked a post, loaded 20 at a time. getLikeList fetches the first page;
 * scrolling to the bottom calls loadMore. loadMore appends a null placeholder row, waits two
 * seconds, then requests the next page at an offset equal to the number of real rows. likeLists is
 * shared with LikeRecAdapter, and isLoading ensures only one page request runs at a time.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.LikeRecAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.LikeListReq;
import com.rensatra.knatree.models.response.LikeList;
import com.rensatra.knatree.models.response.LikeListRes;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LikeListActivity extends AppCompatActivity {

    private LikeRecAdapter adapter;
    private TextView txtNoLikes;
    private RecyclerView mListLike;
    /**
     * Kept as a field so the anonymous callbacks can pass this activity as a Context for
     * preferences and toasts.
     */
    Activity activity = this;
    /**
     * Stays 0 when the "post_id" extra is an empty string, and that 0 is then sent as the post id.
     */
    int post_id;
    /**
     * Set true when a page is requested and false again after a page arrives or fails; it stays
     * true after an empty page, so no more pages are fetched.
     */
    boolean isLoading = false;


    private ArrayList<LikeList> likeLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like_list);
        mListLike = findViewById(R.id.lstLikes);
        txtNoLikes = findViewById(R.id.txtNoLikePost);

        mListLike = findViewById(R.id.lstLikes);
        adapter = new LikeRecAdapter(likeLists,LikeListActivity.this);
        mListLike.setAdapter(adapter);
        mListLike.setHasFixedSize(true);
        mListLike.setLayoutManager(new LinearLayoutManager(LikeListActivity.this));

        String postid = getIntent().getStringExtra("post_id");
        // getStringExtra returns null when the extra is missing, and equalsIgnoreCase would then
        // throw; a non-numeric string makes parseInt throw.
        if(!postid.equalsIgnoreCase(""))
            post_id = Integer.parseInt(postid);
        getLikeList(post_id);


        mListLike.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

                // below code checks for bottom reached
                // Fires once the last item is visible and no page is in flight. Requiring
                // totalItemCount to equal likeLists.size() skips the trigger while the adapter and
                // the list disagree.
                if (visibleItemCount + firstVisibleItem >= totalItemCount && firstVisibleItem >= 0 && !isLoading) {
                    if (layoutManager != null && totalItemCount == likeLists.size()) {
                        loadMore(post_id);
                        isLoading = true;
                    }
                }
            }
        });
    }

    /**
     * Requests the first page, offset 0 and limit 20, matching the page size that loadMore uses.
     */
    public void getLikeList(int postid){
        LikeListReq req = new LikeListReq();
        req.setPost_id(postid);
        req.setStart(0);
        req.setLimit(20);
        req.setUser_id(PreferenceManager.getInstance().getMemberId(activity));
        req.setSession_id(PreferenceManager.getInstance().getSessionId(activity));
        ApiManager.getService().getLikeList(req).enqueue(new Callback<LikeListRes>() {
            @Override
            public void onResponse(Call<LikeListRes> call, Response<LikeListRes> response) {
                if (response.isSuccessful() && response != null) {
                    LikeListRes res = response.body();
                    // The field is replaced by the list in the response, and setValues hands that
                    // same object to the adapter, so later loadMore calls append to it.
                    likeLists = res.getData();
                    // An empty first page shows the no-likes text and leaves the list empty.
                    if (likeLists.size() != 0) {
                        adapter.setValues(likeLists);
                        adapter.notifyDataSetChanged();
                    } else {
                        txtNoLikes.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<LikeListRes> call, Throwable t) {
                Toast.makeText(activity,t.getMessage(),Toast.LENGTH_SHORT).show();

            }
        });
    }

    private void loadMore(final int postid) {

        // null entry stands for the loading row at the end of the list
        likeLists.add(null);
        // The placeholder goes in at once, so the loading row shows during the two-second delay
        // before the request.
        adapter.notifyItemInserted(likeLists.size() - 1);

        // The request runs two seconds later; Handler() with no argument posts to the looper of
        // the thread that created it, here the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Offset of the next page. For example, 20 rows plus the placeholder give a size
                // of 21, end becomes 41, and start is decremented to 20, the count of real rows.
                int start = likeLists.size();
                int end = start + 20;
                --start;
                if (start < end) {
                    LikeListReq req = new LikeListReq();
                    req.setPost_id(postid);
                    req.setStart(start);
                    req.setLimit(20);
                    req.setUser_id(PreferenceManager.getInstance().getMemberId(activity));
                    req.setSession_id(PreferenceManager.getInstance().getSessionId(activity));
                    ApiManager.getService().getLikeList(req).enqueue(new Callback<LikeListRes>() {
                        @Override
                        public void onResponse(Call<LikeListRes> call, Response<LikeListRes> response) {
                            if (response.isSuccessful() && response != null) {
                                // A non-empty page removes the placeholder from the end, reports
                                // that removal, appends the new rows, and reopens loading.
                                if (response.body().getData().size() != 0) {
                                    CustomProgressbar.getInstance(activity).hideProgress();
                                    ArrayList<LikeList> data = response.body().getData();
                                    if (data != null) {
                                        likeLists.remove(likeLists.size() - 1);
                                        int scrollPosition = likeLists.size();
                                        adapter.notifyItemRemoved(scrollPosition);
                                        likeLists.addAll(data);
                                        adapter.setValues(likeLists);
                                        adapter.notifyDataSetChanged();
                                        isLoading = false;

                                    }
                                }
                                // An empty page marks the end: the placeholder is removed and
                                // isLoading stays true, so the scroll listener stops calling
                                // loadMore.
                                if (response.body().getData().size() == 0) {
                                    likeLists.remove(likeLists.size() - 1);
                                    int scrollPosition = likeLists.size();
                                    adapter.notifyItemRemoved(scrollPosition);
                                    adapter.notifyDataSetChanged();
                                    isLoading = true;
                                }
                            } else {
                                // A non-successful response goes through onFailure with a generic
                                // message, so the placeholder is removed the same way as for a
                                // network error.
                                onFailure(call, new Exception(getResources().getString(R.string.someerror)));
                            }
                        }

                        @Override
                        public void onFailure(Call<LikeListRes> call, Throwable t) {
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                            // A failed page drops the loading row and lets a later scroll ask again.
                            likeLists.remove(likeLists.size() - 1);
                            adapter.notifyItemRemoved(likeLists.size());
                            isLoading = false;
                        }
                    });
                }
            }
        },2000);
    }
}
