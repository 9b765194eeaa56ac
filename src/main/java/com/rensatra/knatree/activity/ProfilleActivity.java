/*
 * Loads one family member's profile from the server, fills the screen with it, and lets the member
 * who added that profile set its photo. onCreate reads the logged-in id and the mem_id extra,
 * binds views and listeners, and then calls getMemberDetails. all_details handles the reply: it
 * stores memberData, fills the views through setPersonDetails, and caches the family name, parents
 * and spouses in PreferenceManager. The photo path runs from a tap on personImage, through the
 * permission check and the source dialog, to the camera or gallery. From there it goes to
 * ZoomCropImageActivity, and the cropped result is uploaded by uploadImage. The returned URL is
 * loaded with Glide, shown, and saved to external storage. Back and up navigation both open
 * NewsFeedActivity.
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
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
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
import com.rensatra.knatree.R;
import com.rensatra.knatree.constants.AppConstants;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.fragment.NodeDetailsLoader;
import com.rensatra.knatree.manager.InternalStorageContentProvider;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiInterface;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.MemberDetailsResponse;
import com.rensatra.knatree.models.response.ParentDetails;
import com.rensatra.knatree.models.response.PostData;
import com.rensatra.knatree.models.response.Spouse;
import com.rensatra.knatree.models.response.UploadImageResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class ProfilleActivity extends AppCompatActivity {

    /**
     * onRequestPermissionsResult only acts on results carrying this code. Both requestPermission
     * and the rationale retry use it.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private Toolbar toolbar;
    /**
     * Used as the Context everywhere, including inside anonymous listeners, where this would refer
     * to the listener object instead.
     */
    Activity activity = this;
    TextView txtMemberStatus;
    TextView txtName;
    ImageView edit_home;
    TextView txtNickName;
    RelativeLayout layoutDetails;
    RelativeLayout layoutMemberDetails;
    CircleImageView personImage;
    FloatingActionButton personalTree;
    FloatingActionButton siblingTree;
    ArrayList<PostData> new_users = new ArrayList<>();
    private ListView lstNews;
    public RecyclerView.Adapter mAdapter;
    private NodeDetailsLoader nodeDetailsLoader;
    private LinearLayout llparent, llspouse, llnewsfeed;
    BottomNavigationView navigation;
    Map<Integer, String> mFragmentTags = new HashMap<>();
    String refresh, tab;
    private EditText Writeclick;
    TextView txtGendertitle, txtMarStatus, txtParish, txtHeadtitle, mtxtParish;
    TextView txtHead;
    TextInputEditText txtDod, txtDob, txtDeath, txtFamilyName;
    TextInputEditText mtxtFamilyName, mtxtDeath, mtxtDod, mtxtDob;
    LinearLayout llnav;
    /**
     * Output file for the camera, chosen in initializeViews. The REQUEST_CAMERA result is read
     * back from this path, not from the result intent.
     */
    private File mFileTemp;
    /**
     * Set from the crop screen's result. uploadImage reads it twice: once to build the file part,
     * and again after a successful upload to delete the local cropped file.
     */
    private Uri selectedImageFileUri;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private int REQUEST = 100;
    /**
     * These request codes let onActivityResult tell camera, gallery and crop results apart. The
     * bottom navigation uses code 1, which none of its branches match, so those returns are
     * ignored there.
     */
    private int REQUEST_CAMERA = 145;
    private int REQUEST_GALLERY = 146;
    private int PIC_CROP = 12340;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    List<ParentDetails> parentDetails = new ArrayList<>();
    List<Spouse> spouseDetails = new ArrayList<>();
    /**
     * Logged-in member id, read once in onCreate. setPersonDetails compares it as a string with
     * the shown member's id.
     */
    int user_id;
    /**
     * Id of the member whose profile is shown, taken from the intent. It is passed to
     * Integer.parseInt in several places, so it must be a decimal integer string or those calls
     * throw NumberFormatException.
     */
    String mem_id;
    /**
     * An empty value means the profile has no photo, and the photo tap then opens the picker
     * instead of the full view. all_details sets it from the details reply, and uploadImage sets
     * it after an upload.
     */
    String imageUrl = "";
    String isGrandParent;
    int relation = 0;
    /**
     * Null until the first details reply arrives. The photo tap returns early while it is null,
     * and visibleEdit dereferences it without a check.
     */
    MemberData memberData;

    /**
     * Order matters here. user_id and mem_id must be read before setListners, because setListners
     * may start a details request for mem_id, and its reply feeds setPersonDetails, which compares
     * against user_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profille);

        user_id = PreferenceManager.getInstance().getMemberId(activity);

        isGrandParent = getIntent().getStringExtra("isgrandparent");
        mem_id = getIntent().getStringExtra("mem_id");

        initializeViews();
        setListners();

        relation = PreferenceManager.getInstance().getWifeRelationStatus(activity);
        getMemberDetails(mem_id);


    }

    /**
     * Looks up every view this screen writes to, and picks the camera's temporary file location.
     */
    private void initializeViews() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        mtxtFamilyName = findViewById(R.id.mtxt_family);
        mtxtParish = findViewById(R.id.mtxt_parish);
        txtHead = findViewById(R.id.txt_head);
        llnav = findViewById(R.id.llnav);
        txtGendertitle = findViewById(R.id.txtgen);
        txtMarStatus = findViewById(R.id.txt_status);
        mtxtDeath = findViewById(R.id.mtxt_living);
        txtHeadtitle = findViewById(R.id.txtfmhead);
        txtDob = findViewById(R.id.txt_dob);
        txtDod = findViewById(R.id.txt_dod);
        personalTree = findViewById(R.id.personal_tree);
        siblingTree = findViewById(R.id.sibling_tree);
        layoutDetails = findViewById(R.id.layout_details);
        layoutMemberDetails = findViewById(R.id.layout_member_details);
        edit_home = findViewById(R.id.edit_home);
        personImage = findViewById(R.id.imageView1);
        txtName = findViewById(R.id.text_name);
        txtNickName = findViewById(R.id.text_nick_name);
        txtMemberStatus = findViewById(R.id.txt_member_status);
        txtParish = findViewById(R.id.text_family);
        // The camera writes its photo here. takePicture repeats the same mounted check to choose
        // between a FileProvider Uri of this file and the internal content provider Uri, so the two
        // checks must stay in step.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }

    }

    /**
     * Wires click handlers for home, both tree buttons, the photo and the family head, then
     * configures the bottom navigation.
     */
    private void setListners() {
        edit_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The home icon opens the news feed without finishing this screen.
                startActivity(new Intent(activity, NewsFeedActivity.class));
            }
        });

        personalTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MemberTreeView.class);
                // MemberTreeView receives member_id as an int, while SiblingsTreeView below
                // receives it as a String, so each receiver must read the matching type.
                intent.putExtra("member_id", Integer.parseInt(mem_id));
                startActivity(intent);
            }
        });
        siblingTree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SiblingsTreeView.class);
                intent.putExtra("member_id", mem_id);
                startActivity(intent);
            }
        });


        personImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the details load the tap does nothing. Only the member who added this
                // profile may view or change the photo. Everyone else gets a toast. An empty
                // imageUrl opens the image picker, and any other value opens the full-size view.
                if (memberData == null) {
                    return;
                }
                // Compares the id of the member who added this profile with the logged-in member's
                // id, both as ints.
                if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {
                    if (!imageUrl.equals("")) {
                        Intent toImage = new Intent(activity, ImageFullView.class);
                        String transitionName = getString(R.string.transition_string);
                        ActivityOptionsCompat options = ActivityOptionsCompat.
                                makeSceneTransitionAnimation(activity, personImage, transitionName);
                        toImage.putExtra("image", imageUrl);
                        ActivityCompat.startActivity(activity, toImage, options.toBundle());
                    } else {
                        showSelectImgSourceDialog();
                    }
                } else {
                    Toast.makeText(activity, "Waiting for approvel", Toast.LENGTH_SHORT).show();
                }

            }
        });
        txtHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, FamilyheadActivity.class));
            }
        });
        // During onCreate memberData has not been set yet, so this takes the else branch and
        // starts a details request.
        if (memberData != null)
            setPersonDetails(PreferenceManager.getInstance().getPersonalDetails(activity));
        else
            getMemberDetails(mem_id);

        navigation = findViewById(R.id.navigation);
        // Checks the second menu item when the screen opens. In the listener only nav_profile
        // keeps its check; the other branches clear it before opening another screen.
        navigation.getMenu().getItem(1).setChecked(true);
        navigation.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        // Each branch other than nav_profile starts a screen for result with code
                        // 1. That result is not handled, so coming back only triggers the onResume
                        // reload.
                        switch (item.getItemId()) {

                            case R.id.nav_news:

                                item.setChecked(false);
                                Intent news_feed = new Intent(activity, MemberDetailsActivity.class);
                                news_feed.putExtra("member_id", mem_id);
                                startActivityForResult(news_feed, 1);
                                break;
                            case R.id.nav_parent:
                                item.setChecked(false);
                                Intent intent = new Intent(activity, ParentDetailActivity.class);
                                intent.putExtra("mem_id", mem_id);
                                startActivityForResult(intent, 1);
                                break;
                            case R.id.nav_profile:
                                item.setChecked(true);

                                break;
                            case R.id.nav_spouse:

                                item.setChecked(false);
                                intent = new Intent(activity, SpouseActivity.class);
                                intent.putExtra("mem_id", mem_id);
                                startActivityForResult(intent, 1);
                                break;

                        }
                        return true;
                    }
                });
    }

    /**
     * onResume also runs right after onCreate, so each start or return ends with a fresh details
     * request that refills the views and memberData.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getMemberDetails(mem_id);   // reload member details when returning to this screen
    }

    /**
     * Needs a non-null memberData, so it may run only after a details reply. Members whose login
     * value is 2 are skipped. For all others, hideEdit runs unless they added the shown member.
     */
    public void visibleEdit() {

        if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() != 2) {

            if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {

            } else {
                hideEdit();


            }

        }
    }

    public void hideEdit() {


    }


    public interface OnAboutDataReceivedListener {
        void onDataReceived(MemberData data);
    }

    private MemberDetailsActivity.OnAboutDataReceivedListener mAboutDataListener;

    /**
     * Stores a listener typed by MemberDetailsActivity's interface, not by the
     * OnAboutDataReceivedListener declared just above.
     */
    public void setAboutDataListener(MemberDetailsActivity.OnAboutDataReceivedListener listener) {
        this.mAboutDataListener = listener;
    }



    /**
     * The toolbar up arrow opens the news feed instead of finishing this activity, so this screen
     * stays on the back stack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            startActivity(new Intent(activity, NewsFeedActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Unlike the up arrow, back starts the news feed and also finishes this screen.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(activity, NewsFeedActivity.class));
        activity.finish();
    }

    /**
     * The source dialog opens only once read storage, camera and write storage are all granted.
     * Otherwise permissions are requested, and onRequestPermissionsResult opens the dialog if they
     * are granted.
     */
    private void showSelectImgSourceDialog() {
        if (!checkPermission()) {
            requestPermission();
        } else {
            selectImageDialogue();
        }
    }

    /**
     * Launches the camera to capture a new profile photo into mFileTemp. If no camera app exists,
     * the ActivityNotFoundException is swallowed and the tap has no visible effect.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // A content Uri for the file, which the camera app may write to (a file Uri
                // handed to another app throws from Android 7 on).
                mImageCaptureUri = FileProvider.getUriForFile(activity, AppConstants.FILE_PROVIDER, mFileTemp);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } else {
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            // With EXTRA_OUTPUT set, the camera writes the full-size image to this Uri. That is
            // why the REQUEST_CAMERA branch reads mFileTemp instead of the returned intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Returns true only when all three permissions are granted; missing any single one sends the
     * flow to requestPermission.
     */
    private boolean checkPermission() {
        int readStorage = ContextCompat.checkSelfPermission(activity, READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(activity, CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(activity, WRITE_EXTERNAL_STORAGE);
        return readStorage == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // grantResults comes back in this array's order: index 0 is read storage, 1 is camera, 2
        // is write storage.
        ActivityCompat.requestPermissions(activity, new String[]{READ_EXTERNAL_STORAGE, CAMERA, WRITE_EXTERNAL_STORAGE},
                PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only indexes 0 and 1 are checked. For example, read granted and camera denied shows the
        // snackbar, and then the rationale dialog if Android allows one for read storage. The
        // retry asks only for read and camera with the same code, so indexes 0 and 1 still map to
        // read and camera.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            boolean accessReadExternalStorage = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            boolean accessCameraPermission = grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (accessReadExternalStorage && accessCameraPermission) {
                selectImageDialogue();
            } else {
                // Anchored to txtParish only because Snackbar needs a view inside the screen's
                // layout.
                Snackbar.make(txtParish, "Permission Denied, You cannot access storage and camera.", Snackbar.LENGTH_SHORT).show();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // shouldShowRequestPermissionRationale returns true after a plain denial but
                    // false once the user chose not to be asked again. In that second case only
                    // the snackbar appears.
                    if (shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)) {
                        showMessageOKCancel("You need to allow access to both the permissions", new DialogInterface.OnClickListener() {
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
    }

    /**
     * Pressing OK runs okListener. Cancel has no listener, so it only dismisses the dialog.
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
     * Offers camera or gallery. The click handler compares the chosen label text, so the strings
     * in items must match the two branches exactly.
     */
    public void selectImageDialogue() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Take Photo")) {
                    takePicture();
                } else if (items[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    // Wrapping the pick intent in a chooser lets the user choose among the
                    // installed gallery apps.
                    startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
                }
            }
        });
        builder.show();
    }

    /**
     * Routes the results of the photo flow. A gallery pick is validated and then cropped, a camera
     * shot is cropped, and a crop result is uploaded. Any other request code or result code is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {

            Uri uri = data.getData();

            try {
                // GetFileExtension checks the type and the decodable size before cropping. An
                // exception anywhere in that chain becomes the invalid format toast.
                GetFileExtension(uri);
            } catch (Exception e) {
                Toast.makeText(activity, "invalid file format", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // The cropper is an activity inside this app, so a plain file Uri of the camera's
            // output file is enough here.
            performCrop(Uri.fromFile(new File(mFileTemp.getPath())));

        } else if (requestCode == PIC_CROP && resultCode == RESULT_CANCELED) {

            if (null != data) {
                selectedImageFileUri = data.getParcelableExtra("INTENT_EXTRA_URI");
                try {
                    uploadImage(mem_id);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Sends the cropped photo as multipart fields image, user_id, session_id and member_id, where
     * user_id is the logged-in member and member_id is the profile's member. With no selected Uri,
     * nothing is sent and no progress appears.
     */
    public void uploadImage(String memberId) throws URISyntaxException {
        if (Utils.getInstance().isNetworkAvailable(activity)) {
            ApiInterface service = ApiManager.getService();
            //get file from uri
            if (selectedImageFileUri != null) {
                // Utils.getPath turns the content or file Uri into a filesystem path, and its
                // URISyntaxException propagates to the caller.
                final File file = new File(Utils.getPath(activity, selectedImageFileUri));
                RequestBody fileReqBody = RequestBody.create(MediaType.parse("image/*"), file);
                MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("image", file.getName(), fileReqBody);
                // A null file name makes these parts plain form fields rather than file
                // attachments.
                MultipartBody.Part userId = MultipartBody.Part.createFormData("user_id", null, RequestBody.create(MediaType.parse("text/plain"), String.valueOf(PreferenceManager.getInstance().getMemberId(activity))));
                MultipartBody.Part sessionId = MultipartBody.Part.createFormData("session_id", null, RequestBody.create(MediaType.parse("text/plain"), PreferenceManager.getInstance().getSessionId(activity)));
                MultipartBody.Part memberIdPart = MultipartBody.Part.createFormData("member_id", null, RequestBody.create(MediaType.parse("text/plain"), memberId));

                Call<UploadImageResponse> call = service.uploadImage(fileToUpload, userId, sessionId, memberIdPart);
                // Shown only once the upload goes out; both callbacks hide it.
                CustomProgressbar.getInstance(activity).showProgress();
                call.enqueue(new Callback<UploadImageResponse>() {
                    @Override
                    public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                        CustomProgressbar.getInstance(activity).hideProgress();
                        // On success the local cropped file is removed, and the server's new image
                        // URL replaces imageUrl, so the next photo tap opens the full view instead
                        // of the picker.
                        if (response != null && response.isSuccessful()) {
                            if (selectedImageFileUri != null) {
                                File croppedFile = null;
                                try {
                                    croppedFile = new File(Utils.getPath(activity, selectedImageFileUri));
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                                croppedFile.delete();
                            }
                            imageUrl = response.body().getData().getMemberImage();
                            try {
                                // override(400) has Glide decode the image at about 400 pixels.
                                // That same bitmap is both shown and written to disk by saveImage.
                                Glide.with(activity).asBitmap().load(imageUrl).apply(new RequestOptions()
                                        .override(400))
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(final Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                saveImage(bitmap, mem_id);
                                                personImage.setImageBitmap(bitmap);

                                            }
                                        });
                            } catch (Exception e) {
                                personImage.setImageResource(R.drawable.defaultprofile);
                            }
                            // Asks NodeDetailsLoader to reload node data for the logged-in member,
                            // tagged "profile".
                            nodeDetailsLoader = new NodeDetailsLoader(activity);
                            nodeDetailsLoader.getNodeData(PreferenceManager.getInstance().getMemberId(activity), "profile");

                        } else {
                            Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<UploadImageResponse> call, Throwable t) {
                        CustomProgressbar.getInstance(activity).hideProgress();
                        Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens the in-app cropper for a camera or gallery image, asking for a 248 by 248 output. The
     * timestamp gives each cropped file a distinct name. The result returns under PIC_CROP.
     */
    private void performCrop(Uri mImageCaptureUri) {
        try {
            Intent intent = new Intent(activity, ZoomCropImageActivity.class);
            intent.putExtra("INTENT_EXTRA_URI", mImageCaptureUri);
            intent.putExtra("INTENT_EXTRA_OUTPUT_WIDTH", 248);
            intent.putExtra("INTENT_EXTRA_OUTPUT_HEIGHT", 248);
            intent.putExtra("INTENT_EXTRA_FILE_NAME", "cropped_image_" + System.currentTimeMillis() + ".png");
            intent.putExtra("INTENT_EXTRA_CROP_SHAPE", 0);

            startActivityForResult(intent, PIC_CROP);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(activity, "invalid file format", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a details request in which UserId is the shown member, while LoginId and SessionId
     * identify the logged-in member. The progress shown here is hidden in both callbacks of
     * all_details. When offline, only a toast appears and the current views and memberData stay as
     * they are.
     */
    public void getMemberDetails(String mem_id) {

        if (Utils.getInstance().isNetworkAvailable(activity)) {
            CustomProgressbar.getInstance(activity).showProgress();
            NodeDataRequest nodeRequest = new NodeDataRequest();
            nodeRequest.setUserId(Integer.parseInt(mem_id));
            nodeRequest.setLoginId(PreferenceManager.getInstance().getMemberId(activity));
            nodeRequest.setSessionId(PreferenceManager.getInstance().getSessionId(activity));
            all_details(nodeRequest);
        } else {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the details reply by filling the views, choosing which buttons and navigation items
     * show, and caching parents, spouses and family name in PreferenceManager. A failure or
     * unsuccessful reply only shows a toast.
     */
    private void all_details(NodeDataRequest request) {
        Call<MemberDetailsResponse> call = ApiManager.getService().memberDetailResponse(request);
        call.enqueue(new Callback<MemberDetailsResponse>() {
            @Override
            public void onResponse(Call<MemberDetailsResponse> call, Response<MemberDetailsResponse> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response != null && response.isSuccessful()) {

                    // Stored before the checks below, which all read memberData. setPersonDetails
                    // assigns the same object again.
                    memberData = response.body().getData();
                    setPersonDetails(memberData);

                    // Same rule as visibleEdit: members whose login value is 2 are skipped, and
                    // for others hideEdit runs unless they added this member.
                    if (PreferenceManager.getInstance().getUserDetails(activity).getMemberLogin() != 2) {
                        if (memberData.getMemberAddedBy() == PreferenceManager.getInstance().getMemberId(activity)) {

                        } else {
                            hideEdit();
                        }

                    }
                    // The member id arrives as a string and is parsed for the comparison. On one's
                    // own profile only the sibling tree stays visible.
                    if (PreferenceManager.getInstance().getMemberId(activity) == Integer.parseInt(memberData.getMemberId())) {
                        personalTree.setVisibility(View.GONE);
                        siblingTree.setVisibility(View.VISIBLE);
                    } else {
                        siblingTree.setVisibility(View.VISIBLE);
                        personalTree.setVisibility(View.VISIBLE);
                    }
                    // Only status id 1 makes the status line visible. Any other value leaves its
                    // visibility as it already was.
                    if (memberData.getMemberRequestStatusId() == 1) {
                        txtMemberStatus.setVisibility(View.VISIBLE);
                        txtMemberStatus.setText(memberData.getMemberRequestStatus());
                    }
                    txtName.setText(memberData.getMemberFirstName() + " " + memberData.getMemberLastName());
                    // This branch only hides the view; nothing here makes it visible again.
                    if (memberData.getMemberNickName().equals("")) {
                        txtNickName.setVisibility(View.GONE);
                    }

                    // A married value of 2 removes the spouse tab. Both branches then show the
                    // navigation bar and its container.
                    if (memberData.getMember_married() == 2) {
                        navigation.findViewById(R.id.nav_spouse).setVisibility(View.GONE);
                        llnav.setVisibility(View.VISIBLE);
                        navigation.setVisibility(View.VISIBLE);
                    } else {
                        llnav.setVisibility(View.VISIBLE);
                        navigation.setVisibility(View.VISIBLE);
                    }

                    txtNickName.setText(memberData.getMemberNickName());
                    txtParish.setText(memberData.getMemberFamilyName());


                    PreferenceManager.getInstance().setMembeFamily(activity, memberData.getMemberFamilyName());
                    // With an empty image field, imageUrl keeps its previous value. Picasso shows
                    // the default picture while loading and on error.
                    if (!memberData.getMemberImage().equals("")) {
                        try {
                            imageUrl = memberData.getMemberImage();
                            Picasso.with(activity).load(imageUrl).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(personImage);
                        } catch (Exception e) {
                            personImage.setImageResource(R.drawable.defaultprofile);
                        }

                    }
                    // Parents and spouses are written to PreferenceManager on every successful
                    // reply, replacing what was cached before.
                    parentDetails = memberData.getParents();
                    PreferenceManager.getInstance().setParentsDetails(activity, parentDetails);



                    spouseDetails = memberData.getSpouse();
                    PreferenceManager.getInstance().setSpouseDetails(activity, spouseDetails);


                } else {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<MemberDetailsResponse> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Accepts only images whose MIME type maps to jpg or png. For example, image/jpeg gives jpg
     * and continues to the size check, while image/gif gives gif and shows the toast.
     */
    public void GetFileExtension(Uri uri) {
        ContentResolver contentResolver = getContentResolver();
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        List<String> fileType = new ArrayList<String>(Arrays.asList("jpg", "png"));
        // file extension derived from the content's MIME type
        String extension = mimeTypeMap.getExtensionFromMimeType(contentResolver.getType(uri));
        if (fileType.contains(extension)) {
            getIMGSize(uri);
        } else {
            Toast.makeText(activity, "Invalid file format", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Decodes only the header to read the width and height. A gallery image with usable dimensions
     * goes on to the cropper.
     */
    private void getIMGSize(Uri uri) {
        BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
        //avoid fetching the actual image, just retrieve the size
        bmpFactoryOptions.inJustDecodeBounds = true;

        try {
            BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri), null, bmpFactoryOptions);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // Reading width/height from options (set from the
        // decodeStream(..., options) call above)
        int actualHeight = bmpFactoryOptions.outHeight;
        int actualWidth = bmpFactoryOptions.outWidth;
        // A stream BitmapFactory cannot decode leaves both sizes at -1, which is rejected here. A
        // missing file takes the same path after the caught exception.
        if (actualHeight <= 0 && actualWidth <= 0) {
            Toast.makeText(activity, "Invalid file format", Toast.LENGTH_SHORT).show();
        } else {
            performCrop(uri);
        }
    }

    /**
     * Hides the shared progress bar in case a request is still pending when the screen is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        CustomProgressbar.getInstance(activity).hideProgress();
        super.onDestroy();
    }

    /**
     * On API 23 and above, if write storage is missing it requests it with code 1 and returns
     * false at once. onRequestPermissionsResult ignores code 1, so that save is skipped even if
     * the user then grants the permission.
     */
    public boolean isStoragePermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                Log.v("Storage Permission", "Permission is granted");
                return true;
            } else {
                Log.v("Storage Permission", "Permission is revoked");
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation
            Log.v("Storage Permission", "Permission is granted");
            return true;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named user plus mem_id in a Knatree folder at the
     * external storage root. For mem_id "42" that is Knatree/user42.jpg, and any existing copy is
     * deleted first. The media scan then makes the file visible to gallery apps.
     */
    public void saveImage(Bitmap finalBitmap, String mem_id) {
        String root = Environment.getExternalStorageDirectory().toString();
        boolean checkPermission = isStoragePermissionGranted();
        if (checkPermission) {
            File myDir = new File(root, "/Knatree");
            if (!myDir.exists()) {
                myDir.mkdirs();
            }

            String fname = "user" + mem_id + ".jpg";
            File file = new File(myDir, fname);
            if (file.exists()) {
                file.delete();
            }
            try {
                file.createNewFile();
                FileOutputStream out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                out.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            MediaScannerConnection.scanFile(activity, new String[]{file.toString()}, new String[]{file.getName()}, null);
        }

    }

    /**
     * Copies the member's family, parish, death date, marital status, family head and birth date
     * into the views, and replaces memberData with the given object.
     */
    public void setPersonDetails(MemberData memberdata) {
        memberData = memberdata;

        mtxtFamilyName.setText(memberdata.getMemberFamilyName());
        mtxtFamilyName.setTag(memberdata.getMemberId());

        mtxtParish.setText(memberdata.getMemberParishName() +
                ", " + memberdata.getMemberParishPlace());

        Log.d("parishid", memberdata.getMemberFamilyName());

        String familyHeadName = memberdata.getFamily_head_name();


        // A date of death equal to 9999-01-01 hides that field. Any other value is shown exactly
        // as received.
        if (memberdata.getMemberDod().equals("9999-01-01")) {
            mtxtDeath.setVisibility(View.GONE);
        } else {
            mtxtDeath.setText(memberdata.getMemberDod());
        }
        String memberId = memberdata.getMemberId();
        // user_id becomes a string so it can be compared with the member id, which the server data
        // holds as a string.
        String loggedInId = String.valueOf(user_id);
        // Only a married value of 1 shows "Married"; every other value shows "UnMarried".
        if (memberdata.getMember_married() == 1) {

            txtMarStatus.setText("Married");
        } else {
            txtMarStatus.setText("UnMarried");
        }

        // On one's own profile the family head, gender and marital status rows are made visible.
        // On other profiles they keep the visibility set in the layout.
        if (loggedInId.equals(memberId)) {
            txtHead.setVisibility(View.VISIBLE);
            txtHeadtitle.setVisibility(View.VISIBLE);
            txtGendertitle.setVisibility(View.VISIBLE);
            txtMarStatus.setVisibility(View.VISIBLE);
        }

        // An empty family head name leaves txtHead with its earlier text.
        if (!familyHeadName.equalsIgnoreCase("")) {
            txtHead.setText(familyHeadName);
        }


        // The birth date field is hidden, though the code below still fills its text.
        txtDob.setVisibility(View.GONE);


        // When parsing, a three-letter year pattern reads a full numeric year, so "1990-05-17"
        // parses and is shown as "17-05-1990". A date that fails to parse leaves the text
        // unchanged.
        SimpleDateFormat serverFormat = new SimpleDateFormat("yyy-MM-dd");
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");

        Date date = null;
        try {
            date = serverFormat.parse(memberdata.getMemberDob());
            txtDob.setText(displayFormat.format(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

}
