/*
 * Shows the comments of one post, whose id comes in an intent extra, lets the user post a new
 * comment, and pages in further comments as the list scrolls to its end. The list `comments` is
 * shared by the adapter, the scroll listener and every network callback, and a trailing null in it
 * stands for the loading row while a page is pending. `isLoading` gates the scroll listener so
 * only one page is asked for at a time. Posting a comment or calling reloadComments empties the
 * list and fetches the first page again, 20 rows from offset 0; later pages start at the
 * placeholder's index.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.CommentRecyAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.CommentAddReq;
import com.rensatra.knatree.models.request.CommentGetReq;
import com.rensatra.knatree.models.response.CommentData;
import com.rensatra.knatree.models.response.CommentListRes;
import com.rensatra.knatree.models.response.EmailResponse;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CommentActivity extends AppCompatActivity {
    private ImageButton sendButton;
    private EditText mEdtCmt;
    RecyclerView listView;
    CommentRecyAdapter adapter;
    private Context context;
    TextView txtNoCmt;
    /**
     * True while a page or reload is pending, and also after an empty page has shown there are no
     * more comments; while it is true the scroll listener asks for nothing, and only a first-page
     * reply or a failed page sets it back to false.
     */
    boolean isLoading = false;
    String post_id, position;
    Activity activity = this;
    ArrayList<CommentData> coment = new ArrayList<CommentData>();
    /**
     * The list handed to the adapter; it is cleared, filled and given a trailing null only from
     * main-thread callbacks, and every change is followed by a notify call or setValues.
     */
    ArrayList<CommentData> comments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);

        context = this;
        // Both extras are read as strings; getCommentList sends post_id as it is, while addComment
        // parses it with Integer.parseInt, which throws NumberFormatException for a null or
        // non-numeric id.
        post_id = getIntent().getStringExtra("post_id");
        position = getIntent().getStringExtra("position");

        txtNoCmt = findViewById(R.id.txtNocmt);
        listView = findViewById(R.id.commentsListView);
        adapter = new CommentRecyAdapter(comments, this);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        listView.setLayoutManager(new LinearLayoutManager(this));
        mEdtCmt = findViewById(R.id.EditTextCmt);
        sendButton = findViewById(R.id.sendButton);

        // The first page is requested before the listeners are attached; its reply arrives later
        // on the main thread, so the empty list shows until then.
        getCommentList();
        mEdtCmt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The text is trimmed before the check, so input made only of spaces hides and
                // disables the send button just like empty input.
                if (charSequence.toString().trim().length() > 0) {
                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setVisibility(View.GONE);
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is sent untrimmed; the button can only be clicked while the trimmed
                // text is non-empty.
                String strmsgText = mEdtCmt.getText().toString();
                if (Utils.isNetworkAvailable(context)) {
                    addComment(strmsgText);
                } else {
                    Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
                }
            }
        });


        // Load the next page once the last item is visible
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // The end is reached when the visible rows plus the rows above them cover every
                // item; for example, 5 visible rows starting at index 15 with 20 items gives 20 >=
                // 20.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 (RecyclerView.NO_POSITION) when no
                    // row is laid out, and no page is asked for then.
                    if (pastVisiblesItems >= 0) {
                        if (!isLoading) {
                            // A page is asked for only while the layout manager's item count
                            // equals the list's size.
                            if (layoutManager != null && totalItemCount == comments.size()) {
                                loadMore();
                                // The flag is set right after loadMore has added the placeholder,
                                // so further scroll events during the two-second delay do not add
                                // a second loading row.
                                isLoading = true;
                            }
                        }
                    }
                }

            }


        });


    }


    public void addComment(String strCmt) {
        // The progress indicator is shown before the request, and each branch of the callback
        // hides it again.
        CustomProgressbar.getInstance(context).showProgress();
        CommentAddReq req = new CommentAddReq();
        req.setPost_id(Integer.parseInt(post_id));
        req.setSession_id(PreferenceManager.getInstance().getSessionId(context));
        req.setUser_id(String.valueOf(PreferenceManager.getInstance().getMemberId(context)));
        req.setComment(strCmt);

        // enqueue runs the request in the background and delivers onResponse or onFailure on the
        // main thread, so the callbacks may touch views and the shared list.
        ApiManager.getService().addComment(req).enqueue(new Callback<EmailResponse>() {
            @Override
            public void onResponse(Call<EmailResponse> call, Response<EmailResponse> response) {
                if (response.isSuccessful()) {
                    if (response != null) {
                        CustomProgressbar.getInstance(context).hideProgress();
                        Toast.makeText(context, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        // Clearing the text fires onTextChanged with empty text, which hides and
                        // disables the send button again.
                        mEdtCmt.getText().clear();
                        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

                        // Blocks the scroll listener while the list is empty and the first page is
                        // on its way; the reply in getCommentList sets the flag back to false.
                        isLoading = true;
                        // The rows go at once, and the adapter is told; the first page then
                        // refills the list.
                        comments.clear();
                        adapter.notifyDataSetChanged();
                        getCommentList();
                    }
                } else {
                    CustomProgressbar.getInstance(context).hideProgress();
                    Toast.makeText(context, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<EmailResponse> call, Throwable t) {
                CustomProgressbar.getInstance(context).hideProgress();
                // On a transport or conversion failure the typed text stays in the box, so the
                // user can send it again.
                Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getCommentList() {
        // Without a network only a toast is shown; the list and isLoading keep whatever state the
        // caller left them in.
        if (Utils.isNetworkAvailable(context)) {
            CustomProgressbar.getInstance(context).showProgress();
            CommentGetReq req = new CommentGetReq();
            // The offset is always 0 here, so every call fetches the first 20 comments; later
            // pages come from loadMore.
            req.setStart(0);
            req.setLimit(20);
            req.setPost_id(post_id);
            req.setSession_id(PreferenceManager.getInstance().getSessionId(context));
            req.setUser_id(String.valueOf(PreferenceManager.getInstance().getMemberId(context)));
            ApiManager.getService().getComment(req).enqueue(new Callback<CommentListRes>() {
                @Override
                public void onResponse(Call<CommentListRes> call, Response<CommentListRes> response) {
                    if (response.isSuccessful()) {
                        if (response != null) {
                            // Reset before the list is refilled, so scrolling to the end of the
                            // new first page can ask for the next one.
                            isLoading = false;
                            CustomProgressbar.getInstance(activity).hideProgress();
                            CommentListRes res = response.body();

                            ArrayList<CommentData> firstPage = res.getData();
                            // The first page replaces what the list holds, so two reloads on their
                            // way at once (two quick deletes) don't list it twice.
                            comments.clear();
                            comments.addAll(firstPage);
                            if (comments.size() != 0) {

                                txtNoCmt.setVisibility(View.GONE);
                                adapter.setValues(comments);
                                CustomProgressbar.getInstance(activity).hideProgress();

                            } else {
                                // Shown only when the reload returned no comments at all; the rows
                                // of the cleared list go too.
                                txtNoCmt.setVisibility(View.VISIBLE);
                                adapter.notifyDataSetChanged();
                            }

                        }
                    } else {
                        // A failed reload leaves paging free again.
                        isLoading = false;
                        CustomProgressbar.getInstance(activity).hideProgress();
                        Toast.makeText(context, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<CommentListRes> call, Throwable t) {
                    // Only the toast and the hidden progress indicator follow a transport failure;
                    // the list and isLoading are left as they were.
                    Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                    CustomProgressbar.getInstance(context).hideProgress();
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();

        }
    }

    private void loadMore() {
        // A null item shows the loading row at the end of the list
        comments.add(null);
        // The loading row is added at once, while the request itself waits for the delayed
        // runnable.
        adapter.notifyItemInserted(comments.size() - 1);
        // The no-argument Handler uses the current thread's looper, which is the main thread here,
        // so the runnable and the list changes it makes run on the main thread after 2000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                // The placeholder row's index is the count of real comments before it, which is
                // the next offset; with 20 loaded the request starts at 20. A reload that cleared
                // the list meanwhile took the placeholder with it, and then no page is asked for.
                int start = comments.indexOf(null);
                if (start >= 0) {
                    CommentGetReq req = new CommentGetReq();
                    req.setStart(start);
                    req.setLimit(20);
                    req.setPost_id(post_id);
                    req.setSession_id(PreferenceManager.getInstance().getSessionId(context));
                    req.setUser_id(String.valueOf(PreferenceManager.getInstance().getMemberId(context)));

                    ApiManager.getService().getComment(req).enqueue(new Callback<CommentListRes>() {
                        @Override
                        public void onResponse(Call<CommentListRes> call, Response<CommentListRes> response) {
                            // A reload that cleared the list while this page was on its way took
                            // the placeholder with it; the page is dropped then.
                            if (!comments.contains(null)) {
                                return;
                            }
                            if (response.isSuccessful()) {
                                if (response != null) {
                                    // A non-empty page replaces the placeholder at the last index;
                                    // with 20 comments plus the null that is 21 entries, index 20
                                    // is removed and notified, 20 rows are appended, and the next
                                    // placeholder lands at 40.
                                    if (response.body().getData().size() != 0) {
                                        CustomProgressbar.getInstance(activity).hideProgress();
                                        ArrayList<CommentData> page = response.body().getData();
                                        if (page != null) {
                                            comments.remove(comments.size() - 1);
                                            int scrollPosition = comments.size();
                                            adapter.notifyItemRemoved(scrollPosition);
                                            comments.addAll(page);
                                            adapter.setValues(comments);
                                            adapter.notifyDataSetChanged();
                                            isLoading = false;
                                        }
                                    }
                                    // An empty page means the server has no more comments; the
                                    // loading row goes, and isLoading stays true, so scrolling
                                    // asks for nothing more until a reload resets the flag.
                                    if (response.body().getData().size() == 0) {
                                        comments.remove(comments.size() - 1);
                                        int scrollPosition = comments.size();
                                        adapter.notifyItemRemoved(scrollPosition);
                                        adapter.notifyDataSetChanged();
                                        isLoading = true;
                                    }

                                }
                            } else {
                                // A non-success status is passed to onFailure with the generic
                                // error text, so it gets the same toast and placeholder cleanup as
                                // a transport failure.
                                onFailure(call, new Exception(getResources().getString(R.string.someerror)));
                            }
                        }

                        @Override
                        public void onFailure(Call<CommentListRes> call, Throwable t) {
                            Toast.makeText(context, t.getMessage(), Toast.LENGTH_SHORT).show();
                            CustomProgressbar.getInstance(context).hideProgress();
                            // A failed page drops the loading row and lets a later scroll ask again.
                            if (comments.remove(null)) {
                                adapter.notifyItemRemoved(comments.size());
                                isLoading = false;
                            }
                        }
                    });
                }

            }
        }, 2000);

    }

    /**
     * Empties the list and blocks paging first, so no page is asked for against the stale rows;
     * the first-page reply refills the list and sets isLoading back to false.
     */
    public void reloadComments() {

        comments.clear();
        isLoading = true;
        getCommentList();
    }


}
