/*
 * Shows the signed-in member's feed of posts, fetched from the server through ApiManager and kept
 * in the shared posts list that HomeRecyAdapter draws. The first page of ten comes from
 * LoadFirstNews, or from onResume when PreferenceManager already holds posts, in which case the
 * whole cached count is fetched again. Swipe refresh clears and refetches, while scrolling to the
 * end calls loadMore, which marks the page in flight with a null row at the end of posts. The
 * isLoading flag keeps the scroll listener from starting a second load while one runs. The
 * toolbar, bottom navigation and options menu lead to other screens, password change and logout.
 */
package com.rensatra.knatree.activity;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rensatra.knatree.Notifications.APIManager3;
import com.rensatra.knatree.Notifications.AddDevice;
import com.rensatra.knatree.Notifications.CreateRes;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.HomeRecyAdapter;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.custom.MyProgressDialog;
import com.rensatra.knatree.interfaces.AddLifecycleCallbackListener;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.ChangePassword;
import com.rensatra.knatree.models.request.LogoutRequest;
import com.rensatra.knatree.models.request.PostReq;
import com.rensatra.knatree.models.request.SessionTarakReq;
import com.rensatra.knatree.models.request.SupportRequest;
import com.rensatra.knatree.models.response.BaseResponseModel;
import com.rensatra.knatree.models.response.PostData;
import com.rensatra.knatree.models.response.PostListRes;
import com.rensatra.knatree.models.response.SessionTrakRes;
import com.rensatra.knatree.models.response.SupportRes;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Implementing AddLifecycleCallbackListener lets YouTube player views be attached to this
 * activity's lifecycle through addLifeCycleCallBack.
 */
public class NewsFeedActivity extends AppCompatActivity implements AddLifecycleCallbackListener {

    private Toolbar toolbar;
    private RecyclerView lstNews;
    public RecyclerView.Adapter mAdapter;
    /**
     * The list object handed to HomeRecyAdapter in onCreate; getNewsList appends to it, refreshes
     * clear it, and loadMore adds a null entry at the end while a page is being fetched.
     */
    ArrayList<PostData> posts;
    /**
     * Filled only by LoadNews from the posts stored in preferences.
     */
    ArrayList<PostData> cachedPosts;
    private EditText edtWritePost;
    private Activity activity = this;
    private CircleImageView usImgPro;
    ImageButton imgActionPro; TextView txtActionCount;
    public BroadcastReceiver myReceiver;
    private Handler handler;
    private Runnable handlerTask;
    MyProgressDialog progressDialog;
    private Runnable handlerTask1;
    ImageButton imgActionCount;
    /**
     * Guards the scroll listener. It is set before a fetch starts and cleared when a page arrives
     * or fails, but it stays true after loadMore gets an empty page, so no further page is asked
     * for until a refresh resets it.
     */
    boolean isLoading = false;
    boolean isnewpost=false;
    /**
     * Support contact details are filled in asynchronously by getSupport and stay null until that
     * response arrives; the support menu item passes whatever they hold at that moment.
     */
    private SwipeRefreshLayout refreshLayout; String support_email,support_mob;
    private Handler handler1;
    /**
     * Ties the request made in requestPermission to the one case that onRequestPermissionsResult
     * handles.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    String refresh;
    /**
     * Created once in onCreate and filled in later by checkForUpdate's callback.
     */
    AlertDialog.Builder builder;
    FusedLocationProviderClient mFusedLocationClient;
    /**
     * Written by getLastLocation: the last known fix, or 0 and 0 when fine location permission is
     * missing.
     */
    double latitude,longitude;
    BottomNavigationView navigation;
    HomeRecyAdapter adapter;
    /**
     * The lists are created in the constructor, so posts already exists when onCreate passes it to
     * the adapter.
     */
    public NewsFeedActivity() {

        posts = new ArrayList<>();
        cachedPosts=new ArrayList<>();
    }
    Runnable refresh1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsfragmenttwo);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);//for back and home button
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setDisplayShowTitleEnabled(false);//for title
        }
        // This builder must exist before checkForUpdate's background look-up can return and use
        // it.
        builder = new AlertDialog.Builder(this);
        // The update check runs only when a network is available; its dialog appears later, when
        // the look-up completes.
        if (Utils.getInstance().isNetworkAvailable(activity))
            checkForUpdate();
        // Asks for storage and camera permissions at start-up whenever any of the three is
        // missing.
        ShowPermission();
        // Starts the support-details request at once, so the support menu item usually has its
        // values by the time it is opened.
        getSupport();
        PreferenceManager.getInstance().getNotificationCount(activity);
        lstNews = findViewById(R.id.lstnews);
        imgActionCount = toolbar.findViewById(R.id.img_action_count);
        imgActionPro = toolbar.findViewById(R.id.img_action_pro);
        txtActionCount = toolbar.findViewById(R.id.txt_action_count);
        refreshLayout = findViewById(R.id.refreshlayout);
        // A pull of 20 pixels is enough to start a refresh.
        refreshLayout.setDistanceToTriggerSync(20);
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        edtWritePost=findViewById(R.id.EdtWriteClick);
        usImgPro=findViewById(R.id.usProimg);
        // The profile image is loaded only when a URL is stored. Picasso shows the default picture
        // while loading and on error, and the catch covers exceptions thrown while the request is
        // being built.
        if(PreferenceManager.getInstance().getProfile_image(activity)!=null)
        {
            String imgurl = PreferenceManager.getInstance().getProfile_image(activity);
            try {
                Picasso.with(activity)
                        .load(imgurl)
                        .placeholder(R.drawable.defaultprofile) // optional
                        .error(R.drawable.defaultprofile)
                        .into(usImgPro);
            } catch (Exception ex) {
                usImgPro.setImageResource(R.drawable.defaultprofile);
            }
        }
        edtWritePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewsFeedActivity.this.activity, FeedActivity.class);
                // Request code 2 is matched in onActivityResult, which scrolls the list back to
                // the top after a post is written.
                startActivityForResult(intent, 2);
            }
        });
        imgActionPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsFeedActivity.this.activity, MemberDetailsActivity.class);
                // Both profile taps open MemberDetailsActivity for the member's own id, passed as
                // a string, with the same node_status extra.
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("member_id", String.valueOf(PreferenceManager.getInstance().getMemberId(activity)));
                startActivity(intent);
            }
        });
        usImgPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewsFeedActivity.this.activity, MemberDetailsActivity.class);
                intent.putExtra("node_status", "Add Husband");
                intent.putExtra("member_id", String.valueOf(PreferenceManager.getInstance().getMemberId(activity)));
                startActivity(intent);
            }
        });

        imgActionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Members whose login state is 2 get a toast instead of the notification list; the
                // notifications menu item applies the same check.
                if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2) {
                    Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(NewsFeedActivity.this.activity, NotificationLists.class);
                    startActivity(intent);
                }

            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Clearing posts also drops any loadMore null row, which loadMore's callbacks
                // detect. Setting isLoading stops the scroll listener while getNewsList fetches
                // the first ten posts again from offset 0.
                posts.clear();
                adapter.notifyDataSetChanged();
                refreshLayout.setRefreshing(true);
                isLoading = true;

                getNewsList(10);
            }
        });
        navigation = findViewById(R.id.navigation);
        // The first bottom-navigation item is marked as selected here and again in onResume.
        navigation.getMenu().getItem(0).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_chat:
                        // Chat and tree uncheck their item so the news item stays highlighted
                        // after coming back.
                        item.setChecked(false);
                        Intent intent = new Intent(NewsFeedActivity.this.activity, ChatlistActivity.class);
                        startActivity(intent);

                        break;
                    case R.id.nav_tree:
                        item.setChecked(false);
                        Intent treeIntent = new Intent(NewsFeedActivity.this.activity, TreeActivity.class);
                        startActivity(treeIntent);

                        break;
                    case R.id.nav_news:
                        item.setChecked(true);
                        // Choosing news starts another instance of this activity rather than
                        // reloading the current one.
                        Intent newsIntent = new Intent(NewsFeedActivity.this.activity, NewsFeedActivity.class);
                        startActivity(newsIntent);

                        break;
                }
                return true;
            }
        });
        // setCount only touches the toolbar badge, so it can run before the adapter exists.
        setCount();
        // The adapter receives the same posts object, so clears and appends made through posts
        // reach it once it is notified.
        adapter = new HomeRecyAdapter(posts, activity);
        lstNews.setAdapter(adapter);
        lstNews.setHasFixedSize(true);
        lstNews.setLayoutManager(new LinearLayoutManager(this));
        // Fetches only when no posts are stored. With a non-empty store, onResume, which runs
        // right after onCreate, does the fetch instead.
        LoadFirstNews();
        lstNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Every scroll event pauses any YouTube playback in the adapter.
                adapter.pauseYoutube();

                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Fires once the last row is on screen. For example, with 10 items, first visible
                // index 6 and 4 rows visible, 6 + 4 >= 10 triggers. The >= 0 test excludes the -1
                // reported while nothing is laid out.
                if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems>=0) {
                    if (!isLoading) {
                        // Requiring the adapter's item count to equal posts.size() avoids starting
                        // a page while the two disagree. isLoading is set right after, so later
                        // scroll events do not call loadMore again.
                        if (layoutManager != null && totalItemCount==posts.size()) {
                            loadMore();
                            isLoading = true;
                        }
                    }
                }
            }
        });

    }
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    /**
     * The stored count is a string. "0" leaves the badge as it was, a positive number shows it,
     * and anything else hides it; a non-numeric value makes parseInt throw. onResume repeats this
     * logic but also hides the badge for "0".
     */
    private void setCount() {
        if(!PreferenceManager.getInstance().getNotCount(activity).equalsIgnoreCase("0")) {
            if (Integer.parseInt(PreferenceManager.getInstance().getNotCount(activity)) > 0) {
                txtActionCount.setVisibility(View.VISIBLE);
                txtActionCount.setText(PreferenceManager.getInstance().getNotCount(activity));
            } else {
                txtActionCount.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Receives the single fix asked for by requestNewLocationData. The location is read into a
     * local only, so latitude and longitude are not changed here.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
        }
    };
    /**
     * The runnable stops the refresh spinner and then reposts itself every 3000 ms. Once started
     * it keeps repeating on the looper of the thread that created handler1, with the first run
     * happening immediately.
     */
    public void StartTimer() {
        handler1 = new Handler();
        handlerTask1 = new Runnable() {
            public void run() {
                refreshLayout.setRefreshing(false);
                handler1.postDelayed(handlerTask1, 3000);
            }
        };
        handlerTask1.run();
    }

    /**
     * Replaces cachedPosts with the stored list and, if that list is non-empty, hands it to the
     * adapter, which then shows cachedPosts instead of posts.
     */
    public void LoadNews() {

        cachedPosts = PreferenceManager.getInstance().getPostDetails(activity);
        if (cachedPosts.size() != 0) {
            adapter.setValues(cachedPosts);
        }

    }

    /**
     * Only fetches when nothing is stored; isLoading is raised first so scrolling cannot start
     * loadMore during this fetch.
     */
    public void LoadFirstNews() {
        if (PreferenceManager.getInstance().getPostDetails(activity).size() == 0) {
            posts.clear();
            isLoading=true;
            getNewsList(10);
        }
    }

    /**
     * Always asks for rows from offset 0 up to limit and appends them to posts, so callers clear
     * posts first. Without a network only a toast is shown, and isLoading and the spinner keep
     * whatever state the caller gave them.
     */
    public void getNewsList(int limit) {
        if (Utils.getInstance().isNetworkAvailable(this)) {
            CustomProgressbar.getInstance(activity).showProgress();
            PostReq req = new PostReq();
            req.setStart(0);
            req.setLimit(limit);
            req.setUserId(PreferenceManager.getInstance().getMemberId(activity));
            req.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            ApiManager.getService().getPostList(req).enqueue(new retrofit2.Callback<PostListRes>() {
                @Override
                public void onResponse(Call<PostListRes> call, Response<PostListRes> response) {
                    // Success stops the spinner and releases isLoading before the new rows are
                    // added.
                    if (response != null && response.isSuccessful()) {
                        refreshLayout.setRefreshing(false);
                        isLoading=false;
                        CustomProgressbar.getInstance(NewsFeedActivity.this.activity).hideProgress();
                        PostListRes res = response.body();
                        ArrayList<PostData> data = res.getData();

                        posts.addAll(data);
                        // The whole list is stored after each page, and its size tells onResume
                        // how many rows to fetch next time.
                        PreferenceManager.getInstance().setPostDetails(NewsFeedActivity.this.activity, NewsFeedActivity.this.posts);
                        adapter.setValues(posts);
                        CustomProgressbar.getInstance(NewsFeedActivity.this.activity).hideProgress();
                    } else {
                        // A non-success HTTP answer is sent through onFailure with the generic
                        // error text, so both failure paths clean up the same way.
                        onFailure(call, new Exception(getResources().getString(R.string.someerror)));
                    }
                }

                @Override
                public void onFailure(Call<PostListRes> call, Throwable t) {
                    refreshLayout.setRefreshing(false); Toast.makeText(NewsFeedActivity.this.activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                    CustomProgressbar.getInstance(NewsFeedActivity.this.activity).hideProgress();
                    isLoading = false;
                }
            });
        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 comes from the write-post field; any returned intent scrolls to the top, whatever
        // the result code.
        if (requestCode == 2) {
            if(data != null) {
                lstNews.getLayoutManager().scrollToPosition(0);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        switch (item.getItemId()) {

            // Menu items lead to logout, password change, notifications, privacy, terms and
            // support.
            case R.id.item2:
                dialogueLogoutWarning();
                return true;
            case R.id.item3:
                changePasswordLayout();
                return true;
            case R.id.item4:
                if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2) {
                    Toast.makeText(activity,"Waiting for approvel",Toast.LENGTH_SHORT).show();
                } else {
                    startActivity(new Intent(activity, NotificationLists.class));
                }
                return true;
            case R.id.item5:
                startActivity(new Intent(activity, PrivacyActivity.class));

                return true;

            case R.id.item6:
                startActivity(new Intent(activity, TermsActivity.class));
                return true;
            case R.id.item7:
                // The support screen gets the email and phone that getSupport stored, which are
                // null if that request has not answered yet.
                Intent intent = new Intent(activity, SupportActivity.class);
                intent.putExtra("support_email", support_email);
                intent.putExtra("support_mob", support_mob);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading the profile picture here means a photo changed on another screen shows up when
        // the user comes back.
        if(PreferenceManager.getInstance().getProfile_image(activity)!=null)
        {
            String imgurl = PreferenceManager.getInstance().getProfile_image(activity);
            try {
                Picasso.with(activity)
                        .load(imgurl)
                        .placeholder(R.drawable.defaultprofile) // optional
                        .error(R.drawable.defaultprofile)
                        .into(usImgPro);
            } catch (Exception ex) {
                usImgPro.setImageResource(R.drawable.defaultprofile);
            }

        }
        // Here a count of "0" or any non-positive number hides the badge.
        if(!PreferenceManager.getInstance().getNotCount(activity).equalsIgnoreCase("0")) {
            if (Integer.parseInt(PreferenceManager.getInstance().getNotCount(activity)) > 0) {
                txtActionCount.setVisibility(View.VISIBLE);
                txtActionCount.setText(PreferenceManager.getInstance().getNotCount(activity));
            } else {
                txtActionCount.setVisibility(View.GONE);
            }
        } else {
            txtActionCount.setVisibility(View.GONE);
        }
        navigation.getMenu().getItem(0).setChecked(true);
        // With stored posts, the whole list is fetched again with limit equal to the stored count.
        // For example, 30 stored rows after three pages give one request with start 0 and limit
        // 30. LoadProgress's two-second dialog runs alongside this, without waiting for the fetch.
        if(PreferenceManager.getInstance().getPostDetails(activity).size()!=0)
        {
            LoadProgress();
            int size=PreferenceManager.getInstance().getPostDetails(activity).size();
            posts.clear();
            adapter.notifyDataSetChanged();
            isLoading = true;
            getNewsList(size);
        }

    }

    /**
     * Shows a bottom sheet with three fields. The checks run in order: each field must be
     * non-empty, then the digest of the old password must match the stored password, then the new
     * password and its confirmation must match. Any failed check leaves the sheet open; only a
     * full pass dismisses it and sends the request.
     */
    public void changePasswordLayout() {
        final View input_view = LayoutInflater.from(activity).inflate(R.layout.changepassword_layout, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(activity);
        dialog.setContentView(input_view);
        dialog.setTitle("Change Password");
        dialog.setCanceledOnTouchOutside(false);
        final EditText edt_oldpassword = input_view.findViewById(R.id.oldpassword);
        final EditText edt_newpassword = input_view.findViewById(R.id.newpassword);
        final EditText edt_confirm = input_view.findViewById(R.id.confirmpassword);

        Button btn_cancel, btn_submit;
        btn_submit = input_view.findViewById(R.id.submit);
        btn_cancel = input_view.findViewById(R.id.cancel);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newPass = edt_newpassword.getText().toString();
                String oldPass = edt_oldpassword.getText().toString();
                String confirmPass = edt_confirm.getText().toString();
                if (TextUtils.isEmpty(edt_oldpassword.getText().toString())) {
                    edt_oldpassword.setError("Field Required");
                } else if (TextUtils.isEmpty(edt_newpassword.getText().toString())) {
                    edt_newpassword.setError("Field Required");
                } else if (TextUtils.isEmpty(edt_confirm.getText().toString())) {
                    edt_confirm.setError("Field Required");
                } else {
                    // passwordDigest is applied to the typed old password before it is compared
                    // with the value PreferenceManager holds.
                    if (PreferenceManager.getInstance().passwordDigest(oldPass).equals(PreferenceManager.getInstance().getPassword(activity))) {
                        if (newPass.equals(confirmPass)) {
                            ChangePassword changePassword = new ChangePassword();
                            changePassword.setUser_id(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)));
                            changePassword.setSession_id(PreferenceManager.getInstance().getSessionId(activity));
                            changePassword.setPassword(newPass);
                            try {
                                dialog.dismiss();
                                changepassword(changePassword);
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }

                        } else {
                            Toast.makeText(activity, "Passwords do not match", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(activity, "Incorrect Old password", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The progress bar is hidden in both callbacks; on success the stored password is replaced
     * with the value that was sent.
     */
    private void changepassword(ChangePassword changePassword) throws URISyntaxException {
        if (Utils.getInstance().isNetworkAvailable(this)) {
            CustomProgressbar.getInstance(activity).showProgress();
            ApiManager.getService().changepassword(changePassword).enqueue(new retrofit2.Callback<BaseResponseModel>() {
                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    if (response != null && response.isSuccessful()) {
                        PreferenceManager.getInstance().setPassword(activity, changePassword.getPassword());
                        Toast.makeText(activity, "Password changed successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }
    //---------------------------------------Logout-----------------------------------------------
    public void dialogueLogoutWarning() {
        // Shows a confirmation that cannot be cancelled by tapping outside; only the Logout button
        // goes on to call Logout.
        final View input_view = LayoutInflater.from(activity).inflate(R.layout.input_dialogue, null);
        TextView title_view = input_view.findViewById(R.id.input_dialogue_text);
        title_view.setText("Do you wish to logout");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(input_view);
        builder.setCancelable(false)
                .setPositiveButton("Logout", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Logout();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        AlertDialog alert = builder.create();
        alert.show();

    }
    /**
     * The device token is read before the request, because clearPrefs wipes preferences and the
     * token is written back afterwards. After a successful logout the notification-group removal
     * runs before clearPrefs, since it reads the parish id, notification key and token from
     * preferences. A 403 and a 400 each get their own message.
     */
    private void Logout() {
        if (Utils.getInstance().isNetworkAvailable(this)) {
            final String device_token=PreferenceManager.getInstance().getFirebaseToken(activity);
            LogoutRequest logoutRequest=new LogoutRequest();
            logoutRequest.setUserId(PreferenceManager.getInstance().getMemberId(activity));
            logoutRequest.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            logoutRequest.setDeviceToken(device_token);

            CustomProgressbar.getInstance(activity).showProgress();

            ApiManager.getService().logout(logoutRequest).enqueue(new retrofit2.Callback<BaseResponseModel>() {
                @Override
                public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    if (response != null && response.isSuccessful()) {
                        getNotificationKeyDelete();
                        // deleteFcmToken reads the token from FirebaseInstanceId, not from
                        // preferences, so it does not depend on the preference clearing that
                        // follows.
                        deleteFcmToken();
                        PreferenceManager.getInstance().clearPrefs(activity);
                        PreferenceManager.getInstance().setFirebaseToken(NewsFeedActivity.this.activity, device_token);
                        // The login screen starts and this activity finishes, so back navigation
                        // does not return to the feed.
                        startActivity(new Intent(activity, LoginActivity.class));
                        finish();
                    } else if (response != null && response.code() == 403) {
                        Toast.makeText(NewsFeedActivity.this.activity, "Incorrect username or password", Toast.LENGTH_SHORT).show();
                    } else if (response != null && response.code() == 400) {
                        Toast.makeText(NewsFeedActivity.this.activity, "Invalid credentials", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(NewsFeedActivity.this.activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            });

        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs a single-read Realtime Database query for children of "fcm_tokens_live" whose token
     * field equals this device's current token, and removes every match. No match does nothing,
     * and a cancelled query is ignored.
     */
    private void deleteFcmToken() {
        final String fcmToken = FirebaseInstanceId.getInstance().getToken();

        DatabaseReference fcmTable = FirebaseDatabase.getInstance().getReference("fcm_tokens_live");
        Query query = fcmTable.orderByChild("token").equalTo(fcmToken);
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        snapshot.getRef().removeValue();
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
    }

    /**
     * Builds a "remove" operation naming the group's notification key and key name, where the key
     * name is the parish id as a string, with this device's stored token as the only registration
     * id.
     */
    private void getNotificationKeyDelete() {
        String keyName=String.valueOf(PreferenceManager.getInstance().getMember_parish_id(activity));
        String key = PreferenceManager.getInstance().getNotification_key(activity);
        String[] registration_ids = {PreferenceManager.getInstance().getFirebaseToken(activity)};
        AddDevice device = new AddDevice();
        device.setOperation("remove");
        device.setNotification_key(key);
        device.setNotification_key_name(keyName);
        device.setRegistration_ids(registration_ids);
        DeleteDevice(device);
    }

    /**
     * Sends the operation through APIManager3; only a 200 answer is looked at, and it is logged.
     * Failures are ignored.
     */
    private void DeleteDevice(AddDevice device) {
        APIManager3.getService().AddtoGroup(device).enqueue(new retrofit2.Callback<CreateRes>() {
            @Override
            public void onResponse(Call<CreateRes> call, Response<CreateRes> response) {
                if (response.code() == 200) {
                    Log.d("res", response.body().toString());
                    CreateRes res = response.body();
                    String noti_key = res.getNotification_key();
                }
            }

            @Override
            public void onFailure(Call<CreateRes> call, Throwable t) {
            }
        });
    }
    /**
     * From API 23 on, a missing write-storage permission is requested with code 1 and false is
     * returned at once, because the user's answer arrives later. Code 1 falls outside the switch
     * in onRequestPermissionsResult. Below API 23, true is returned.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage Permission", "Permission is granted");
                return true;
            } else {

                Log.v("Storage Permission", "Permission is revoked");

                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            Log.v("Storage Permission", "Permission is granted");
            return true;
        }
    }
    /**
     * True only when read storage, camera and write storage are all granted.
     */
    private boolean checkPermission() {
        int readStorage = ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(activity, CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);
        return readStorage == PackageManager.PERMISSION_GRANTED &&
                camera == PackageManager.PERMISSION_GRANTED&&writeStorage==PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE, CAMERA,WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }
    /**
     * Only grantResults[0] is examined, which is read storage, the first entry of
     * requestPermission's array. An empty result array, as on an interrupted request, does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    if (!storageAccepted) {
                        // The snackbar is anchored to the toolbar badge view.
                        Snackbar.make(txtActionCount, "Permission Denied, You cannot access storage and camera.", Snackbar.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // When a rationale should be shown for read storage, the OK button
                            // asks again for read storage and camera only, not for write storage.
                            if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{READ_EXTERNAL_STORAGE, CAMERA},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                return;
                            }
                        }


                    }
                }


                break;
        }
    }
    /**
     * Cancel has no listener, so it only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }
    /**
     * Called from onCreate: a request is made only when checkPermission finds a permission
     * missing.
     */
    public void ShowPermission()
    {

        if (!checkPermission()) {
            requestPermission();
        }
    }
    @Override
    public void addLifeCycleCallBack(YouTubePlayerView youTubePlayerView) {
        // Registering the player view as an observer lets it follow this activity's lifecycle
        // events.
        getLifecycle().addObserver(youTubePlayerView);
    }
    public void checkForUpdate() {
        // The look-up runs off the main thread; its answer comes back in onPostExecute, by which
        // time the screen may have been left.
        new GetVersionCode() {
            @Override
            protected void onPostExecute(String newversion) {
                PackageManager manager = getPackageManager();
                PackageInfo info = null;
                try {
                    info = manager.getPackageInfo(
                            getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The dialog appears only when a version string came back, the activity is not
                // finishing, and the installed versionName differs from it. Any difference counts,
                // including an older remote version.
                if (newversion != null && !isFinishing() && !info.versionName.equals(newversion)) {
                    builder.setIcon(R.mipmap.ic_app_new);
                    builder.setMessage("A new version off app is available in Play Store Do you want to Update ?")
                            .setCancelable(false)
                            .setPositiveButton("Yes",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {

                                            // Yes opens the app's details page through an
                                            // ACTION_VIEW intent built from this package name; No
                                            // just cancels the dialog.
                                            final String appPackageName = activity.getPackageName();
                                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                        }
                                    })
                            .setNegativeButton("No",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int id) {
                                            dialog.cancel();
                                        }
                                    });
                    AlertDialog alert = builder.create();
                    alert.setTitle("Knatree");
                    alert.show();
                }
            }
        }.execute();
    }
    /**
     * Fills support_email and support_mob from the response body; a network failure shows the
     * error message as a toast.
     */
    private void getSupport() {
        SupportRequest request=new SupportRequest();
        request.setSession_id("YOUR_SESSION_ID");
        request.setUser_id("100");
        ApiManager.getService().getSupportList(request).enqueue(new retrofit2.Callback<SupportRes>() {
            @Override
            public void onResponse(Call<SupportRes> call, Response<SupportRes> response) {
                if (response.isSuccessful() && response != null) {
                    SupportRes res = response.body();
                    support_email=res.getEmail();
                    support_mob=res.getPhone();
                }
            }

            @Override
            public void onFailure(Call<SupportRes> call, Throwable t) {
                Toast.makeText(NewsFeedActivity.this.activity, t.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Runs on a background thread. It takes the device's ANDROID_ID and the current time formatted
     * as yyyy-MM-dd HH:mm:ss in the US locale as the session end, and sends them with the stored
     * session start, location and local IP. Nothing is sent when no session id is stored. The call
     * is enqueued, so doInBackground returns before any answer, and the answer is not acted on.
     */
    public class AsyncSessionTrack extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String deviceId =Settings.Secure.getString(activity.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Calendar cal = Calendar.getInstance();
            String session_end = dateFormat.format(cal.getTime());

            if (!PreferenceManager.getInstance().getSessionId(activity).equalsIgnoreCase("")) {

                SessionTarakReq sessionTarakReq = new SessionTarakReq();
                // getLocalIpAddress may return null when no non-loopback address is found.
                sessionTarakReq.setIpaddress(getLocalIpAddress());
                sessionTarakReq.setUser_id(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)));
                sessionTarakReq.setLatitude(PreferenceManager.getInstance().getLatitude(activity));
                sessionTarakReq.setLongitude(PreferenceManager.getInstance().getLongtitude(activity));
                sessionTarakReq.setDevice_id(deviceId);
                sessionTarakReq.setSession_id(PreferenceManager.getInstance().getSessionId(activity));
                sessionTarakReq.setSession_starts(PreferenceManager.getInstance().getSessionStart(activity));
                sessionTarakReq.setSession_ends(session_end);
                ApiManager.getService().getSessiontrack(sessionTarakReq).enqueue(new retrofit2.Callback<SessionTrakRes>() {
                    @Override
                    public void onResponse(Call<SessionTrakRes> call, Response<SessionTrakRes> response) {
                        if (response != null) {
                            response.isSuccessful();
                        }
                    }

                    @Override
                    public void onFailure(Call<SessionTrakRes> call, Throwable t) {
                    }
                });
            }

            return null;
        }

    }
    /**
     * Requests the post list without setting a start or limit. On success it replaces the posts
     * field with the returned list object, stores it and gives it to the adapter, so the activity
     * and adapter then refer to that new list.
     */
    public class AsyncPost extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... params) {
            PostReq req = new PostReq();
            req.setUserId(PreferenceManager.getInstance().getMemberId(activity));
            req.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            ApiManager.getService().getPostList(req).enqueue(new retrofit2.Callback<PostListRes>() {
                @Override
                public void onResponse(Call<PostListRes> call, Response<PostListRes> response) {
                    if (response != null && response.isSuccessful()) {

                        PostListRes res = response.body();
                         posts = res.getData();
                        PreferenceManager.getInstance().setPostDetails(NewsFeedActivity.this.activity, posts);
                        adapter.setValues(posts);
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
     * Returns the first non-loopback address found while walking the interfaces in enumeration
     * order, which may be IPv4 or IPv6. Returns null when there is none or when enumeration
     * throws.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        return ip;
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }

    /**
     * Works only with fine location permission; without it both coordinates are set to 0. With
     * location services off, a toast appears and the location settings screen opens. When no last
     * location is known, one fresh fix is requested instead.
     */
    private void getLastLocation() {

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
            if (isLocationEnabled()) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(@NonNull Task<Location> task) {
                                Location location = task.getResult();
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    latitude = location.getLatitude();
                                    longitude = location.getLongitude();
                                }
                            }
                        }
                );
            } else {
                Toast.makeText(activity, "Turn on location", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

                startActivity(intent);
            }
        } else {
            longitude = 0;
            latitude = 0;
        }
    }

    private void requestNewLocationData() {
        // High accuracy, zero intervals and a single update ask for one fix as soon as possible,
        // delivered to mLocationCallback on the calling thread's looper.
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Location counts as enabled when either the GPS provider or the network provider is on.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * The null row is appended and the adapter notified right away; the request itself is delayed
     * by 2000 ms on a Handler tied to the main thread's looper, since the scroll listener calls
     * this method there.
     */
    private void loadMore() {
        posts.add(null);
        adapter.notifyItemInserted(posts.size() - 1);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The placeholder's index is the count of posts before it, the next offset. A
                // refresh that cleared the list meanwhile took it along (-1): no page is asked for.
                int start = posts.indexOf(null);
                if (start >= 0) {
                    PostReq req = new PostReq();
                    req.setStart(start);
                    req.setLimit(10);
                    req.setUserId(PreferenceManager.getInstance().getMemberId(activity));
                    req.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
                    ApiManager.getService().getPostList(req).enqueue(new retrofit2.Callback<PostListRes>() {
                        @Override
                        public void onResponse(Call<PostListRes> call, Response<PostListRes> response) {
                            // A refresh that cleared the list while this page was on its way took
                            // the placeholder along; the page is dropped then.
                            if (response != null && posts.contains(null)) {
                                if (response.isSuccessful()) {
                                    if (response.body().getData().size() != 0) {
                                            CustomProgressbar.getInstance(activity).hideProgress();
                                            ArrayList<PostData> data = response.body().getData();
                                            if (data!=null) {
                                                // This removes the last entry, which is the null row
                                                // as long as nothing was appended after it;
                                                // isLoading is released only after the new rows are
                                                // in.
                                                posts.remove(posts.size() - 1);
                                                int scrollPosition = posts.size();
                                                adapter.notifyItemRemoved(scrollPosition);
                                                posts.addAll(data);
                                                PreferenceManager.getInstance().setPostDetails(NewsFeedActivity.this.activity, posts);
                                                adapter.setValues(posts);
                                                adapter.notifyDataSetChanged();
                                                isLoading = false;
                                            }
                                    }
                                    // An empty page removes the null row but leaves isLoading
                                    // true, so scrolling asks for nothing more until a refresh or
                                    // getNewsList resets it.
                                    if (response.body().getData().size() == 0) {
                                        posts.remove(posts.size() - 1);
                                        int scrollPosition = posts.size();
                                        adapter.notifyItemRemoved(scrollPosition);
                                        adapter.notifyDataSetChanged();
                                        isLoading = true;
                                    }
                                } else {
                                    // A non-success HTTP answer goes through onFailure, which
                                    // removes the null row and releases isLoading.
                                    onFailure(call, new Exception(getResources().getString(R.string.someerror)));
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<PostListRes> call, Throwable t) {
                            Toast.makeText(activity, t.getMessage(), Toast.LENGTH_SHORT).show();
                            // A failed page drops the loading row and lets a later scroll ask again.
                            if (posts.remove(null)) {
                                // After removal the size equals the row's old index: with 10 posts
                                // and the null row at index 10, the size is back to 10.
                                adapter.notifyItemRemoved(posts.size());
                                isLoading = false;
                            }
                        }
                    });
                }
            }
        }, 2000);
    }
    /**
     * Does the same as the swipe-refresh listener: clears the list, shows the spinner, blocks
     * loadMore and fetches the first ten posts.
     */
    public void reloadPosts() {
        posts.clear();
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(true);
        isLoading = true;
        getNewsList(10);
    }
    public void LoadProgress() {
        // The dialog closes after 2000 ms whatever happens to the fetch it goes with. The
        // dismissal runs on the Timer's own thread, not on the main thread.
        final MyProgressDialog progressDialog = new MyProgressDialog(activity);
        progressDialog.show();
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 2000);
    }
}
