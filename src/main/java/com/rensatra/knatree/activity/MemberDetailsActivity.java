/*
 * Shows one member's profile header and that member's personal post feed, for the member id string
 * passed in the launching intent. onCreate finds the views and sets the listeners, then
 * getMemberDetails fills the header, decides which edit and tree buttons show, and stores parents
 * and spouses in preferences. The feed starts from getNewsList and grows through loadMore when the
 * list is scrolled to its end; posts is shared by the adapter and the preference cache, and
 * isLoading keeps requests from overlapping. Changing the picture runs a permission check, a
 * source dialog, camera or gallery, a format and size check, cropping, then a multipart upload
 * whose result is shown and saved to external storage. The home arrow and back both open the news
 * feed screen.
 */
package com.rensatra.knatree.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.crazyorr.zoomcropimage.ZoomCropImageActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.adapter.PerNewsRecyAdapter;
import com.rensatra.knatree.constants.AppConstants;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.custom.MyProgressDialog;
import com.rensatra.knatree.fragment.NodeDetailsLoader;
import com.rensatra.knatree.interfaces.AddLifecycleCallbackListener;
import com.rensatra.knatree.manager.InternalStorageContentProvider;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiInterface;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.request.PersonalPostReq;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.MemberDetailsResponse;
import com.rensatra.knatree.models.response.ParentDetails;
import com.rensatra.knatree.models.response.PerPostRes;
import com.rensatra.knatree.models.response.PersonalPostData;
import com.rensatra.knatree.models.response.Spouse;
import com.rensatra.knatree.models.response.UploadImageResponse;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
 * Activity to View Node data
 * */

public class MemberDetailsActivity extends AppCompatActivity implements AddLifecycleCallbackListener {

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    LinearLayout llnav;
    RelativeLayout layoutMemberDetails,layoutDetails;
    CircleImageView personImage;
    TextView txtName,txtNickName, txtParish, txtMemberStatus;
    ImageView changeProfileImage,edit_details;
    FloatingActionButton category, personalTree;
    FloatingActionButton siblingTree,spouseDetail;
    /**
     * Taken from the "isgrandparent" intent extra. Only whether it is null matters: when it is
     * non-null, the edit button passes "1" under the same key to AddMemberDetails.
     */
    String isGrandParent;
    Activity activity = this;
    /**
     * The logged-in member id, read from preferences once in onCreate.
     */
    int user_id;
    String refresh;
    PerNewsRecyAdapter adapter;
    public RecyclerView.Adapter mAdapter;

    /**
     * The list handed to the adapter. getNewsList and loadMore append to it, and while loadMore
     * waits its last element is a null that stands for the loading row. AsyncPost replaces the
     * reference instead.
     */
    ArrayList<PersonalPostData> posts = new ArrayList<>();
    /**
     * Filled by LoadNews from the posts cached in preferences.
     */
    ArrayList<PersonalPostData> cachedPosts = new ArrayList<>();
    ImageView edit_home;
    private RecyclerView lstNews;
    int mf;
    String fullname;
    /**
     * Member id strings from the intent. mem_id goes through Integer.parseInt in many places, so a
     * missing or non-numeric "member_id" extra throws as early as onCreate.
     */
    String mem_id,tab;
    Map<Integer, String> mFragmentTags = new HashMap<>();
    BottomNavigationView navigation;
    private Handler handler, refreshHandler;
    private Runnable handlerTask, refreshTask;
    private EditText edtWritePost;
    private LinearLayout llnewsfeed,llist, llspousechild,llspouse, llparent;
    private OnAboutDataReceivedListener mAboutDataListener;
    private NodeDetailsLoader nodeDetailsLoader;
    private SwipeRefreshLayout refreshLayout;

    private int REQUEST = 100;
    /**
     * Set from the crop result in onActivityResult and read by uploadImage. When it is null,
     * uploadImage sends nothing.
     */
    private Uri selectedImageFileUri;
    /**
     * Fixed path the camera writes to, chosen in initializeViews. Every capture reuses it, so a
     * new photo overwrites the last one.
     */
    private File mFileTemp;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    /**
     * Request codes that onActivityResult matches. Codes 1 and 2 are also used for the profile,
     * spouse and parent screens and for the post writer, so new codes must not reuse those values.
     */
    private int REQUEST_CAMERA = 145, REQUEST_GALLERY = 146, PIC_CROP = 12340;

    /**
     * The last member details from the server. It is null until the first getMemberDetails answer
     * arrives, which is why the click handlers check it before use.
     */
    MemberData memberData;
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Replaced from memberData on every successful details answer and also written to preferences
     * there.
     */
    List<ParentDetails> parentDetails = new ArrayList<>();
    List<Spouse> spouseDetails = new ArrayList<>();
    TextView txtstory;
    /**
     * True while a feed request is outstanding, and left true after loadMore gets an empty page.
     * The scroll listener calls loadMore only while it is false.
     */
    boolean isLoading = false;

    /**
     * Empty means no picture is known yet. Tapping the picture opens the full-size view when this
     * is set, and the image source dialog when it is empty.
     */
    String imageUrl = "";
    /**
     * Read from preferences in onCreate.
     */
    int relation = 0;
    TextInputEditText txtFamilyName ,txtDob, txtDod, txtDeath;

    @Override
    protected void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_membertwo);

        // Later code reads the logged-in id from preferences again instead of using this field.
        user_id = PreferenceManager.getInstance().getMemberId(activity);
        lstNews = findViewById(R.id.lstnews);

        refreshLayout = findViewById(R.id.refreshlayout);
        refreshLayout.setDistanceToTriggerSync(20);// in dips
        refreshLayout.setSize(SwipeRefreshLayout.DEFAULT);// LARGE also can be used
        txtstory=findViewById(R.id.txtstory);
        // A null extra here means this is not a grandparent view (see the edit button).
        isGrandParent = getIntent().getStringExtra("isgrandparent");
        mem_id = getIntent().getStringExtra("member_id");

        // initializeViews must run before setListners, which attaches listeners to the views it
        // finds. Both must run before getMemberDetails, whose callback changes the visibility of
        // those views.
        initializeViews();
        setListners();

        relation = PreferenceManager.getInstance().getWifeRelationStatus(activity);

        // The request is asynchronous, and the header fills in when the answer arrives. onResume
        // also calls getMemberDetails, so the first showing of the screen sends two such requests.
        getMemberDetails(mem_id);
        // The adapter is built on the same posts list object that the feed methods later fill.
        // Passing mem_id here also goes through Integer.parseInt.
        adapter = new PerNewsRecyAdapter(posts, activity, Integer.parseInt(mem_id));
        lstNews.setHasFixedSize(true);
        lstNews.setLayoutManager(new LinearLayoutManager(this));
        lstNews.setAdapter(adapter);
        // Fetches the first 10 posts only when the preference cache is empty. Otherwise onResume
        // reloads as many posts as are cached.
        LoadFirstNews();

        lstNews.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Each scroll event pauses YouTube playback in the adapter, not only the events
                // that reach the end of the list.
                adapter.pauseYoutube();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // Fires once the last item is on screen. For example, with 10 items, first visible
                // position 6 and 4 visible children, 6 + 4 >= 10. The layout's item count must
                // also equal posts.size().
                if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                    // findFirstVisibleItemPosition returns -1 when no item is laid out, so an
                    // empty list never triggers loading.
                    if (firstVisibleItemPosition >= 0) {
                        if (!isLoading)
                        if (layoutManager != null) {
                            // Proceeds only when the layout's item count matches posts. While
                            // loadMore's null row is pending, the two still match, so it is
                            // isLoading that stops a second call.
                            if (totalItemCount==posts.size()){

                                loadMore();
                                // Set right after loadMore so that later scroll events do not
                                // start another load. The request itself goes out 2000 ms later,
                                // inside loadMore.
                                isLoading = true;
                            }
                        }
                    }
                }
            }
        });


    }
    private void initializeViews() {

        toolbar = findViewById(R.id.toolbar);
        // setSupportActionBar must come before any getSupportActionBar call, which returns null
        // until a toolbar is set.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        llist = findViewById(R.id.lllist);
        edtWritePost = findViewById(R.id.EdtWriteClick);
        llnav = findViewById(R.id.llnav);
        personalTree = findViewById(R.id.personal_tree);
        siblingTree = findViewById(R.id.sibling_tree);
        layoutDetails = findViewById(R.id.layout_details);
        layoutMemberDetails = findViewById(R.id.layout_member_details);
        personImage = findViewById(R.id.imageView1);
        changeProfileImage = findViewById(R.id.change_image);
        txtName = findViewById(R.id.text_name);
        txtNickName = findViewById(R.id.text_nick_name);
        txtMemberStatus = findViewById(R.id.txt_member_status);
        txtParish = findViewById(R.id.text_family);

        edit_home = findViewById(R.id.edit_home);
        edit_details = findViewById(R.id.edit_profile);

        // When external storage is mounted, the temp photo goes in its root; otherwise it goes in
        // the app's private files directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        else
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
    }

    private void setListners() {

        // The write-post box is shown only on the logged-in member's own page.
        if (Integer.parseInt(mem_id) != PreferenceManager.getInstance().getMemberId(activity)) {

            llist.setVisibility(View.GONE);
        }

        personalTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent personaltree = new Intent(activity, MemberTreeView.class);
                // Passes the id as an int here, while the sibling tree below gets the same
                // "member_id" key as a String, so each target must read the matching type.
                personaltree.putExtra("member_id", Integer.parseInt(mem_id));
                startActivity(personaltree);
            }
        });
        siblingTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent siblingstree = new Intent(activity, SiblingsTreeView.class);
                siblingstree.putExtra("member_id", mem_id);
                startActivity(siblingstree);
            }
        });

        changeProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (memberData != null){

                    // The image source dialog opens only once details have loaded and the
                    // logged-in member is the one who added this member.
                    if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {
                        showSelectImgSourceDialog();
                    }
                }

            }
        });


        edit_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent home = new Intent(activity, NewsFeedActivity.class);
                startActivity(home);
            }
        });

        edit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (memberData != null) {


                    String member_data = "";

                    if (memberData != null) {
                        // The whole MemberData is serialized to JSON with Gson and passed under
                        // "member_data" with page "edit_details", so the edit screen starts from
                        // the current server values.
                        member_data = new Gson().toJson(memberData);
                    }

                    Intent addmemberdetailsActivity = new Intent(MemberDetailsActivity.this, AddMemberDetails.class);
                    if (isGrandParent != null) {

                        addmemberdetailsActivity.putExtra("page", "edit_details");
                        addmemberdetailsActivity.putExtra("isgrandparent", "1");
                        addmemberdetailsActivity.putExtra("member_data", member_data);
                        MemberDetailsActivity.this.startActivity(addmemberdetailsActivity);

                    } else {
                        addmemberdetailsActivity.putExtra("page", "edit_details");
                        addmemberdetailsActivity.putExtra("member_data", member_data);
                        MemberDetailsActivity.this.startActivity(addmemberdetailsActivity);
                    }
                }
            }
        });



        personImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (memberData != null){

                    // With a known URL, this opens ImageFullView with a shared-element transition
                    // on personImage, named by the transition_string resource. With no URL, it
                    // offers to pick a picture instead, with no added-by check.
                    if (!imageUrl.equals("")) {
                        Intent intent = new Intent(activity, ImageFullView.class);
                        String transitionName = getString(R.string.transition_string);
                        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, personImage, transitionName);
                        intent.putExtra("image", imageUrl);
                        ActivityCompat.startActivity(activity, intent, options.toBundle());

                    } else {
                        showSelectImgSourceDialog();
                    }
                }

            }
        });

        edtWritePost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent writefeed = new Intent(activity, FeedActivity.class);
                // Request code 2. onActivityResult scrolls the feed back to the top when this
                // screen returns any data.
                startActivityForResult(writefeed, 2);
            }
        });


        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list before reloading the first 10 posts, and sets isLoading so
                // scrolling cannot start loadMore during the refresh. getNewsList resets isLoading
                // and the spinner on any answer or failure.
                posts.clear();
                refreshLayout.setRefreshing(true);
                isLoading = true;
                getNewsList(10);

            }
        });

        navigation = findViewById(R.id.navigation);
        // Marks the first bottom-navigation item as the current one when the screen opens.
        navigation.getMenu().getItem(0).setChecked(true);

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                switch (item.getItemId()) {

                    case R.id.nav_news:

                        item.setChecked(true);
                        // Starts this same activity again with the same member id.
                        Intent news = new Intent(activity, MemberDetailsActivity.class);
                        news.putExtra("member_id", mem_id);
                        startActivity(news);
                        break;

                    case R.id.nav_profile:
                        item.setChecked(false);
                        // The profile, spouse and parent screens all use request code 1, which
                        // onActivityResult does not handle. On return, onResume reloads the
                        // details instead.
                        Intent profile = new Intent(activity, ProfilleActivity.class);
                        profile.putExtra("mem_id", mem_id);
                        startActivityForResult(profile, 1);
                        break;

                    case R.id.nav_spouse:
                        item.setChecked(false);
                        Intent spouse = new Intent(activity, SpouseActivity.class);
                        spouse.putExtra("mem_id", mem_id);
                        startActivityForResult(spouse, 1);
                        break;

                    case R.id.nav_parent:

                        item.setChecked(false);
                        Intent parent = new Intent(activity, ParentDetailActivity.class);
                        parent.putExtra("mem_id", mem_id);
                        startActivityForResult(parent, 1);
                        break;

                }
                // Returning true lets the tapped item take the checked state, even after
                // setChecked(false) above.
                return true;
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads the header on every resume, so edits made in screens opened from here show up on
        // return.
        getMemberDetails(mem_id);
        int cachedCount = PreferenceManager.getInstance().getPerPostDetails(activity).size();
        // With cached posts, this reloads exactly as many as are cached, starting from position 0,
        // so the list keeps its length. For example, a cache of 30 posts leads to getNewsList(30).
        // LoadProgress shows a dialog for 2000 ms meanwhile.
        if (cachedCount != 0){
            LoadProgress();
            int size = PreferenceManager.getInstance().getPerPostDetails(activity).size();
            posts.clear();
            isLoading = true;
            getNewsList(size);
        }


    }

    /**
     * Hides only the edit-details button and leaves the change-image icon as it is.
     */
    public void hideEdit(){
        edit_details.setVisibility(View.GONE);
    }

    /**
     * Shows both controls first, then hides them again for login type 2, or when the logged-in
     * member did not add this member. memberData must be non-null whenever login type is not 2.
     */
    public void visibleEdit(){
        changeProfileImage.setVisibility(View.VISIBLE);
        edit_details.setVisibility(View.VISIBLE);


        if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2) {

            changeProfileImage.setVisibility(View.GONE);
            edit_details.setVisibility(View.GONE);

        } else {

            if (memberData.getMemberAddedBy() != PreferenceManager.getInstance().getMemberId(activity)) {


                changeProfileImage.setVisibility(View.GONE);
                edit_details.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Stores the listener for later use.
     */
    public void setAboutDataListener(OnAboutDataReceivedListener listener) {

        this.mAboutDataListener = listener;
    }

    @Override
    public void addLifeCycleCallBack(YouTubePlayerView youtubePlayerView) {
        // Registers the player view as a lifecycle observer, so the player library follows this
        // activity's lifecycle events.
        getLifecycle().addObserver(youtubePlayerView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home: {

                // The toolbar's home arrow opens the news feed instead of going up. Returning true
                // after the switch marks the item as handled.
                Intent home = new Intent(activity, NewsFeedActivity.class);
                startActivity(home);

                break;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
        return true;
    }


    @Override
    public void onBackPressed() {

        // Back opens the news feed and finishes this screen, instead of returning to whatever
        // screen came before it.
        Intent home = new Intent(activity, NewsFeedActivity.class);
        startActivity(home);
        activity.finish();
    }


    /**
     * Runs at once and re-posts itself every 3000 ms, clearing the refresh indicator each time,
     * until refreshHandler's callbacks are removed.
     */
    public void StartTimer() {
        // Handler() binds to the looper of the calling thread, so this must be called from a
        // thread that has one, such as the main thread.
        refreshHandler = new Handler();
        refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
                refreshHandler.postDelayed(refreshTask, 3000); //3 seconds
            }
        };
        refreshTask.run();

    }

    /*
     * To get DialogBox to select options to Upload Image.
     * */

    private void showSelectImgSourceDialog() {
        // When any of the three permissions is missing, this asks for them instead. The dialog
        // then opens from onRequestPermissionsResult once they are granted.
        if (!checkPermission()) {
            requestPermission();
        } else {
            selectImageDialogue();
        }
    }

    /**
     * To take Photo from Camera.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {

            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            // "mounted" is the value of Environment.MEDIA_MOUNTED, the same test that
            // initializeViews uses to place mFileTemp.
            if ("mounted".equals(state)) {
                // A content Uri for the file, which the camera app may write to (a file Uri
                // handed to another app throws from Android 7 on).
                mImageCaptureUri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER, mFileTemp);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                // Without external storage, the camera app is pointed at the Uri exposed by
                // InternalStorageContentProvider.
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            // The photo is written to the EXTRA_OUTPUT target. onActivityResult then crops
            // mFileTemp under REQUEST_CAMERA.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {

        }
    }

    /**
     * Check Permission.
     */
    private boolean checkPermission() {
        // All three permissions must be granted. The same three are requested together in
        // requestPermission.
        int readStorage = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return readStorage == PackageManager.PERMISSION_GRANTED &&
                camera == PackageManager.PERMISSION_GRANTED &&
                writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Request Permission
     */

    private void requestPermission() {
        // The answer comes back to onRequestPermissionsResult under PERMISSION_REQUEST_CODE.
        ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE:
                if (grantResults.length > 0) {

                    // Results are in the order requested: index 0 is READ_EXTERNAL_STORAGE and
                    // index 1 is CAMERA. The write permission at index 2 is not looked at here.
                    boolean storagePermission = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (storagePermission && cameraPermission) {
                        selectImageDialogue();
                    } else {
                        Snackbar.make(txtParish, "Permission Denied, You cannot access storage and camera.", Snackbar.LENGTH_LONG).show();
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // The explanation dialog appears only when the system reports that a
                            // rationale should be shown for read storage, which is after a denial
                            // where the user did not choose never to be asked again.
                            if (shouldShowRequestPermissionRationale(android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    // Asks again for read storage and camera only, under
                                                    // the same code, so the answer comes back to this
                                                    // method.
                                                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA},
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
     * OK runs the given listener. Cancel only closes the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    public void selectImageDialogue() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Choices are matched by their label text, so the items array and these
                // comparisons must change together.
                if (items[item].equals("Take Photo")) {
                    takePicture();
                } else if (items[item].equals("Choose from Gallery")) {
                        // Picks from the shared external images collection, wrapped in a chooser
                        // titled "Select File". The result arrives as REQUEST_GALLERY.
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
                }
            }
        });
        builder.show();

    }

    /*
     * get result from selecting whether to upload image from gallery or from camera
     * */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 2) {
            if (data != null) {
                data.getStringExtra("MESSAGE");
                // Any non-null result from the post writer brings the feed back to its first item.
                lstNews.getLayoutManager().scrollToPosition(0);
            }
        }

        if (requestCode == REQUEST_GALLERY && resultCode == RESULT_OK) {
            // For a gallery pick, data must be non-null here. A RESULT_OK without data throws
            // before the try block below.
            Uri selectedImageUri = data.getData();
            try {
                // Runs the format check, then the size check, then cropping. Any exception along
                // that path becomes an "invalid file format" toast.
                GetFileExtension(selectedImageUri);
            } catch (Exception e) {

                Toast.makeText(activity, "invalid file format", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            // The camera result is read from mFileTemp and not from data. It is wrapped as a file
            // Uri for the crop screen, which runs inside this app.
            performCrop(Uri.fromFile(new File(mFileTemp.getPath())));
        }
        else if (requestCode == PIC_CROP && resultCode == 0 && data != null) {
            selectedImageFileUri = data.getParcelableExtra("INTENT_EXTRA_URI");
            try {
                // Uploads the picture for the member being shown, who may not be the logged-in
                // member.
                uploadImage(mem_id);
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads the cropped image as the member's profile picture.
     */

    public void uploadImage(String memberId) throws URISyntaxException {
        if (Utils.getInstance().isNetworkAvailable(activity)) {
            ApiInterface apiInterface = ApiManager.getService();
            if (selectedImageFileUri != null) {
                // Turns the content Uri into a file path with Utils.getPath, which declares
                // URISyntaxException; uploadImage passes that exception on to its caller.
                File file = new File(Utils.getPath(activity, selectedImageFileUri));

                RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);

                // The upload is four multipart parts: the image under "image", plus text fields
                // session_id, user_id for the logged-in member, and member_id for the member whose
                // picture changes.
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), requestBody);
                MultipartBody.Part sessionId = MultipartBody.Part.createFormData("session_id", null, RequestBody.create(MediaType.parse("text/plain"), PreferenceManager.getInstance().getSessionId(activity)));
                MultipartBody.Part userId = MultipartBody.Part.createFormData("user_id", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(PreferenceManager.getInstance().getMemberId(activity))));
                MultipartBody.Part memberIdPart = MultipartBody.Part.createFormData("member_id", null, RequestBody.create(MediaType.parse("text/plain"), memberId));

                Call<UploadImageResponse> responseCall = apiInterface.uploadImage(fileToUpload, userId, sessionId, memberIdPart);

                // Shown only once the upload goes out; both callbacks hide it.
                CustomProgressbar.getInstance(activity).showProgress();
                responseCall.enqueue(new Callback<UploadImageResponse>() {
                    @Override
                    public void onResponse(@Nullable Call<UploadImageResponse> call, @Nullable Response<UploadImageResponse> response) {

                        CustomProgressbar.getInstance(activity).hideProgress();
                        if (response != null && response.isSuccessful()) {
                            if (selectedImageFileUri != null) {
                                File file = null;
                                try {
                                    file = new File(Utils.getPath(activity, selectedImageFileUri));
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                                // After a successful upload, the local cropped file is deleted.
                                file.delete();
                            }

                            // The server's answer carries the new image URL, which replaces
                            // imageUrl so that the full-view tap opens the new picture.
                            imageUrl = response.body().getData().getMemberImage();

                            try {
                                // Glide decodes the image at no more than 400 by 400 pixels. The
                                // bitmap is then saved to external storage and shown in the
                                // header.
                                Glide.with(activity)
                                        .asBitmap()
                                        .load(imageUrl)
                                        .apply(new RequestOptions().override(400))
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {

                                                saveImage(bitmap, mem_id);
                                                personImage.setImageBitmap(bitmap);

                                            }
                                        });
                            } catch (Exception e) {

                                personImage.setImageResource(R.drawable.defaultprofile);
                            }

                            // The stored image is my own avatar, so only my own page sets it.
                            if (Integer.parseInt(mem_id) == PreferenceManager.getInstance().getMemberId(activity))
                                PreferenceManager.getInstance().setProfile_image(activity, imageUrl);
                            // Once an upload succeeds, the change-image icon is shown again.
                            changeProfileImage.setVisibility(View.VISIBLE);

                            nodeDetailsLoader = new NodeDetailsLoader(activity);
                            // Asks NodeDetailsLoader for node data for the logged-in member with
                            // "profile", not for the member being shown.
                            nodeDetailsLoader.getNodeData(PreferenceManager.getInstance().getMemberId(activity), "profile");

                            } else {
                                // A response that is not successful only shows the generic error
                                // toast; the old picture and imageUrl stay.
                                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                            }




                    }

                    @Override
                    public void onFailure(@Nullable Call<UploadImageResponse> call, @NonNull Throwable t) {

                        // On a network failure the progress dialog is hidden and the same error
                        // toast is shown.
                        CustomProgressbar.getInstance(activity).hideProgress();
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();

                    }
                });

        }} else {
            // Without a network connection, nothing is sent and the dialog is never shown.
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    private void performCrop(Uri uri) {
        try {

            //call the standard crop action intent
            Intent intent = new Intent(activity, ZoomCropImageActivity.class);
            // The crop screen gets the source Uri and produces a 248 by 248 PNG. The timestamp in
            // the file name gives each crop its own file, for example cropped_image_ followed by
            // the current milliseconds. The result returns under PIC_CROP.
            intent.putExtra("INTENT_EXTRA_URI", uri);
            intent.putExtra("INTENT_EXTRA_OUTPUT_WIDTH", 248);
            intent.putExtra("INTENT_EXTRA_OUTPUT_HEIGHT", 248);
            intent.putExtra("INTENT_EXTRA_FILE_NAME", "cropped_image_" + System.currentTimeMillis() + ".png");
            // Crop shape value 0 is passed unchanged to ZoomCropImageActivity.
            intent.putExtra("INTENT_EXTRA_CROP_SHAPE", 0);
            startActivityForResult(intent, PIC_CROP);

        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, "invalid file format", Toast.LENGTH_SHORT).show();
        }
    }

    public void getMemberDetails(String mem_id) {

        if (Utils.getInstance().isNetworkAvailable(activity)) {
            // The member being viewed goes in setUserId, and the logged-in member in setLoginId,
            // along with the stored session id.
            NodeDataRequest nodeDataRequest = new NodeDataRequest();
            nodeDataRequest.setUserId(Integer.parseInt(mem_id));
            nodeDataRequest.setLoginId(PreferenceManager.getInstance().getMemberId(activity));
            nodeDataRequest.setSessionId(PreferenceManager.getInstance().getSessionId(activity));

            ApiInterface apiInterface = ApiManager.getService();
            Call<MemberDetailsResponse> getNodeResponseCall = apiInterface.memberDetailResponse(nodeDataRequest);
            getNodeResponseCall.enqueue(new Callback<MemberDetailsResponse>() {
                @Override
                public void onResponse(@Nullable Call<MemberDetailsResponse> call, @Nullable Response<MemberDetailsResponse> response) {

                    if (response != null && response.isSuccessful()) {

                        // memberData is set before any view work, so handlers that check it for
                        // null see the new data from here on.
                        memberData = response.body().getData();

                        // This first pass depends only on the login type. The added-by check below
                        // can then hide both controls again.
                        if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() == 2) {

                            changeProfileImage.setVisibility(View.GONE);
                            edit_details.setVisibility(View.GONE);

                        } else {
                            changeProfileImage.setVisibility(View.VISIBLE);
                            edit_details.setVisibility(View.VISIBLE);
                        }

                        // Shown only for a member I added, and never with login type 2.
                        if (memberData.getMemberAddedBy() != PreferenceManager.getInstance().getMemberId(activity)) {


                            changeProfileImage.setVisibility(View.GONE);
                            edit_details.setVisibility(View.GONE);
                        } else if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() != 2) {

                            changeProfileImage.setVisibility(View.VISIBLE);
                            edit_details.setVisibility(View.VISIBLE);

                        }

                        // On the logged-in member's own page the personal tree button is hidden.
                        // The sibling tree button shows in both cases. getMemberId is a String
                        // here, so it is parsed to compare.
                        if (PreferenceManager.getInstance().getMemberId(activity) == Integer.parseInt(memberData.getMemberId())) {

                            personalTree.setVisibility(View.GONE);
                            siblingTree.setVisibility(View.VISIBLE);

                        } else {

                            siblingTree.setVisibility(View.VISIBLE);
                            personalTree.setVisibility(View.VISIBLE);

                        }

                        // The status text appears only for status id 1. Other ids leave the view's
                        // visibility as it was.
                        if (memberData.getMemberRequestStatusId() == 1) {

                            txtMemberStatus.setVisibility(View.VISIBLE);
                            txtMemberStatus.setText(memberData.getMemberRequestStatus());
                        }


                        txtName.setText(memberData.getMemberFirstName() + " " +  memberData.getMemberLastName());
                        // An empty nickname hides its view. Nothing in this file shows it again,
                        // so it stays hidden on later refreshes. getMemberNickName must not return
                        // null.
                        if (memberData.getMemberNickName().equals("")){

                            txtNickName.setVisibility(View.GONE);
                        }

                        // A married value of 2 hides the spouse tab. Both branches make the
                        // navigation bar and its container visible.
                        if (memberData.getMember_married() == 2) {

                            navigation.findViewById(com.rensatra.knatree.R.id.nav_spouse).setVisibility((View.GONE));
                            llnav.setVisibility(View.VISIBLE);
                            navigation.setVisibility(View.VISIBLE);
                        } else {
                            navigation.findViewById(com.rensatra.knatree.R.id.nav_spouse).setVisibility((View.VISIBLE));
                            llnav.setVisibility(View.VISIBLE);
                            navigation.setVisibility(View.VISIBLE);
                        }

                        txtNickName.setText(memberData.getMemberNickName());
                        txtParish.setText(memberData.getMemberFamilyName());

                        if (memberData.getMemberAddedBy() != PreferenceManager.getInstance().getMemberId(activity)) {
                            edit_details.setVisibility(View.GONE);
                        }

                        // The family name is saved to preferences on every successful load.
                        PreferenceManager.getInstance().setMembeFamily(activity, memberData.getMemberFamilyName());

                        // An empty image string leaves the current picture and imageUrl unchanged.
                        // Picasso shows the default image while loading and if loading fails.
                        if (!memberData.getMemberImage().equals("")) {

                            try {
                                imageUrl = memberData.getMemberImage();
                                Picasso.with(activity).load(imageUrl).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(personImage);
                            } catch (Exception e) {

                                personImage.setImageResource(R.drawable.defaultprofile);

                            }
                        }

                        // Parents and spouses are kept in fields and also written to preferences
                        // on each load.
                        parentDetails = memberData.getParents();
                        PreferenceManager.getInstance().setParentsDetails(activity, parentDetails);

                        spouseDetails = memberData.getSpouse();
                        PreferenceManager.getInstance().setSpouseDetails(activity, spouseDetails);
                    }

                    else

                    {

                        // A response that is not successful only shows the generic error toast,
                        // and the header keeps its old values.
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@Nullable Call<MemberDetailsResponse> call, @NonNull Throwable t) {

                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }

    }

    /*
     * Get file extension from URI
     * */

    public void GetFileExtension(final Uri uri) {

        // The content resolver gives the MIME type, and MimeTypeMap turns it into an extension.
        // For example, "image/jpeg" gives "jpg" and "image/png" gives "png", while "image/gif"
        // gives "gif" and is rejected.
        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String extension = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));

        ArrayList<String> fileFormatArray = new ArrayList<>(Arrays.asList("jpg", "png"));
        if (fileFormatArray.contains(extension)) {
            getIMGSize(uri);
        } else {

            Toast.makeText(activity, "Invalid file format", Toast.LENGTH_SHORT).show();

        }
    }


    private void getIMGSize(final Uri uri) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, so no pixel memory is allocated.
        // outWidth and outHeight stay at -1 when the data cannot be decoded.
        options.inJustDecodeBounds = true;
        try {
            BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri), null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        // Rejects the image only when both sizes are non-positive. A readable image such as 1080
        // by 720 goes on to cropping.
        if (imageHeight <= 0 && imageWidth <= 0) {
            Toast.makeText(activity, "Invalid file format", Toast.LENGTH_SHORT).show();
        } else {
            performCrop(uri);
        }
    }

    @Override
    protected void onDestroy() {
        // Hides the shared progress dialog so it does not outlive the screen.
        CustomProgressbar.getInstance(activity).hideProgress();

        super.onDestroy();
    }


    public boolean isStoragePermissionGranted() {
        // On API 23 and later the write permission is checked at run time. When it is missing,
        // this asks for it under code 1 and returns false at once, so the caller skips saving this
        // time.
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage Permission", "Permission is granted");
                return true;
            } else {

                Log.v("Storage Permission", "Permission is revoked");
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Storage Permission", "Permission is granted");
            return true;
        }
    }

    public void saveImage(Bitmap myBitmap, String memberId) {
        // The file goes to the Knatree folder at the root of external storage.
        String folder_main = "/Knatree";

        // have the object build the directory structure, if needed.
        File folder;

        String root = Environment.getExternalStorageDirectory().toString();

        if (isStoragePermissionGranted()) {

            folder = new File(root, folder_main);


            if (!folder.exists()) {
                folder.mkdirs();
            }

            // One file per member. For example, member id 42 gives Knatree/user42.jpg, so each new
            // upload replaces that member's earlier file.
            String fileName = "user" + memberId + ".jpg";

            File imageFile = new File(folder, fileName);

            // replace any existing file

            if (imageFile.exists()) {

                boolean deleted = imageFile.delete();
            }
            try {

                imageFile.createNewFile();
                //write the bytes in file
                FileOutputStream out = new FileOutputStream(imageFile);

                // Written as JPEG at quality 100, regardless of the PNG format the crop screen
                // produced.
                myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Asks the media scanner to index the new file, so gallery apps can list it.
            MediaScannerConnection.scanFile(activity, new String[]{imageFile.toString()}, new String[]{imageFile.getName()}, null);
        }
    }

    /**
     * Callback type for receiving loaded MemberData, stored through setAboutDataListener.
     */
    public interface OnAboutDataReceivedListener {
        void onDataReceived(MemberData memberData);
    }

    public void LoadFirstNews() {
        int cachedCount = PreferenceManager.getInstance().getPerPostDetails(activity).size();
        // Loads from the network only when nothing is cached. A non-empty cache is reloaded at its
        // full length by onResume instead.
        if (cachedCount == 0) {
            posts.clear();
            isLoading = true;
            getNewsList(10);
        }
    }

    public void LoadNews() {

        cachedPosts = PreferenceManager.getInstance().getPerPostDetails(activity);

        // Cached posts are shown only on the logged-in member's own page. They go to the adapter
        // through setValues, and posts is left unchanged.
        if(mem_id.equalsIgnoreCase(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {
            if (cachedPosts.size() != 0) {

                adapter.setValues(cachedPosts);
                adapter.notifyDataSetChanged();

            }
        }
    }

    /**
     * Always fetches from position 0 and appends the result to posts, so callers clear
     * posts first or the same posts appear twice. On success the whole list is cached in
     * preferences, and onResume and LoadFirstNews read that cache back.
     */
    public void getNewsList(int size) {
        if (Utils.getInstance().isNetworkAvailable(this)) {

            PersonalPostReq personalPostReq = new PersonalPostReq();
            // Always starts at position 0, with size as the limit, so a refresh of 10 brings back
            // posts 0 to 9.
            personalPostReq.setStart(0);
            personalPostReq.setLimit(size);
            // user_id is the logged-in member and member_id is the member whose posts are listed.
            personalPostReq.setUserId(PreferenceManager.getInstance().getMemberId(activity));
            personalPostReq.setMember_id(Integer.parseInt(mem_id));
            personalPostReq.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            ApiInterface apiInterface = ApiManager.getService();
            Call<PerPostRes> gettingPersonalPostCall = apiInterface.getPersonalPost(personalPostReq);
            gettingPersonalPostCall.enqueue(new Callback<PerPostRes>() {
                @Override
                public void onResponse(@Nullable Call<PerPostRes> call, @Nullable Response<PerPostRes> response) {
                    // The spinner stops and paging reopens on any answer, and on a failure below.
                    refreshLayout.setRefreshing(false);
                    isLoading = false;
                    if (response != null && response.isSuccessful()) {
                        CustomProgressbar.getInstance(activity).hideProgress();

                        PerPostRes personalPostResponse = response.body();

                        ArrayList<PersonalPostData> page = new ArrayList<>();
                        page = personalPostResponse.getData();
                        // Appends the page. Callers clear posts first, as onRefresh, onResume and
                        // LoadFirstNews do.
                        posts.addAll(page);

                        // An empty result shows the "no story" text and leaves the cache as it
                        // was.
                        if (posts.size() != 0) {
                            txtstory.setVisibility(View.GONE);
                            PreferenceManager.getInstance().setPerPostDetails(activity, posts);
                            adapter.setValues(posts);
                            CustomProgressbar.getInstance(activity).hideProgress();
                        } else {
                        txtstory.setVisibility(View.VISIBLE);
                        }
                    }
                }

                @Override
                public void onFailure(@Nullable Call<PerPostRes> call, @NonNull Throwable t) {
                    refreshLayout.setRefreshing(false);
                    isLoading = false;
                }
            });

        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    private void loadMore() {
        // The null element makes the adapter show a loading row at the end, and notifyItemInserted
        // animates just that row.
        posts.add(null);
        adapter.notifyItemInserted(posts.size() - 1);

        Handler handler = new Handler();
        // The request goes out after 2000 ms, so the loading row is on screen before new posts
        // arrive.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int currentSize = posts.size();
                // start is the number of real posts, since the trailing null is not counted. For
                // example, 10 posts plus the null gives a size of 11 and a start of 10, so this
                // asks for posts 10 to 19.
                int start = currentSize-1;
                int end = start + 10;
                if (start < end) {
                    PersonalPostReq personalPostReq = new PersonalPostReq();
                    personalPostReq.setStart(start);
                    personalPostReq.setLimit(10);
                    personalPostReq.setUserId(PreferenceManager.getInstance().getMemberId(activity));
                    personalPostReq.setMember_id(Integer.parseInt(mem_id));
                    personalPostReq.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
                    ApiInterface apiInterface = ApiManager.getService();
                    Call<PerPostRes> gettingPersonalPostCall = apiInterface.getPersonalPost(personalPostReq);
                    gettingPersonalPostCall.enqueue(new Callback<PerPostRes>() {
                        @Override
                        public void onResponse(@Nullable Call<PerPostRes> call, @Nullable Response<PerPostRes> response) {
                            if (response != null && response.isSuccessful()) {

                                if (response.body().getData().size() != 0) {
                                    ArrayList<PersonalPostData> newList = new ArrayList<>();
                                    newList.clear();
                                    CustomProgressbar.getInstance(activity).hideProgress();
                                    newList = response.body().getData();
                                    if (newList != null) {
                                        // Removes the loading row and reports its old index, which
                                        // equals the new size, before appending the next page.
                                        posts.remove(posts.size() - 1);
                                        int scrollPosition = posts.size();
                                        adapter.notifyItemRemoved(scrollPosition);

                                        posts.addAll(newList);
                                        // The cache is rewritten with the whole grown list, so
                                        // onResume later reloads this many posts from position 0.
                                        PreferenceManager.getInstance().setPerPostDetails(activity, posts);
                                        adapter.setValues(posts);
                                        adapter.notifyDataSetChanged();

                                        // Paging opens again only after a non-empty page has been
                                        // added.
                                        isLoading = false;
                                    }
                                }

                                // An empty page means the end of the feed: the loading row goes,
                                // and isLoading stays true so scrolling stops calling loadMore. A
                                // swipe refresh runs getNewsList, which sets it back to false.
                                if (response.body().getData().size() == 0) {
                                    posts.remove(posts.size() - 1);
                                    int scrollPosition = posts.size();
                                    adapter.notifyItemRemoved(scrollPosition);
                                    adapter.notifyDataSetChanged();
                                    isLoading = true;
                                }
                            }
                        }

                        @Override
                        public void onFailure(@Nullable Call<PerPostRes> call, @NonNull Throwable t) {
                            // On failure only the "no story" text is shown. The loading row and
                            // isLoading are left as they are.
                            txtstory.setVisibility(View.VISIBLE);

                        }
                    });

                }
            }
        }, 2000);

    }

    /**
     * doInBackground only enqueues the call. The callback runs later on Retrofit's callback
     * executor, which is the main thread by default on Android. It replaces posts with the
     * server's list and caches it only on the logged-in member's own page.
     */
    public class AsyncPost extends AsyncTask<String, String, Void> {

        @Override
        protected Void doInBackground(String... params) {

            // Unlike getNewsList and loadMore, this request sets no start or limit.
            PersonalPostReq personalPostReq = new PersonalPostReq();
            personalPostReq.setUserId(PreferenceManager.getInstance().getMemberId(activity));
            personalPostReq.setMember_id(Integer.parseInt(mem_id));
            personalPostReq.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            ApiInterface apiInterface = ApiManager.getService();
            Call<PerPostRes> gettingPersonalPostCall = apiInterface.getPersonalPost(personalPostReq);
            gettingPersonalPostCall.enqueue(new Callback<PerPostRes>() {
                @Override
                public void onResponse(@Nullable Call<PerPostRes> call, @Nullable Response<PerPostRes> response) {
                    if (response != null && response.isSuccessful()) {

                        PerPostRes personalPostResponse = response.body();

                        posts = personalPostResponse.getData();

                        if(mem_id.equalsIgnoreCase(String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))) {

                            PreferenceManager.getInstance().setPerPostDetails(activity, posts);
                        }

                        adapter.setValues(posts);


                    }
                }

                @Override
                public void onFailure(@Nullable Call<PerPostRes> call, @NonNull Throwable t) {

                    txtstory.setVisibility(View.VISIBLE);

                }
            });
            // Returns as soon as the call is enqueued, before any answer arrives.
            return null;

        }
    }
    public void LoadProgress() {

        // The dialog is dismissed after 2000 ms whether or not the posts request has finished. The
        // Timer runs that task on its own background thread.
        final MyProgressDialog progressDialog = new MyProgressDialog(activity);
        progressDialog.show();
        java.util.Timer timer = new java.util.Timer();
        timer.schedule(new java.util.TimerTask() {
            @Override
            public void run() {
                progressDialog.dismiss();
            }
        }, 2000);
    }

}
