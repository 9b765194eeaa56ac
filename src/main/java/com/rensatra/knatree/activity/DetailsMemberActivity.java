/*
 * Shows one family member's details fetched from the server, and lets the member who added the
 * record change the profile photo or open the edit screen. onCreate reads the member id and
 * optional flags from the intent. getMemberDetails runs again on every onResume and fills
 * memberData, from which setDetails fills the views and decides which controls stay visible. A
 * photo change is a chain of steps: a permission check through onRequestPermissionsResult, a
 * camera or gallery choice, the crop screen, then uploadImage. Each screen's result returns
 * through onActivityResult by request code. The fields memberData, imageUrl, type and
 * selectedImageFileUri are shared between these callbacks and the click listeners.
 */
package com.rensatra.knatree.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.github.crazyorr.zoomcropimage.ZoomCropImageActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.Gson;
import com.rensatra.knatree.R;
import com.rensatra.knatree.constants.AppConstants;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.InternalStorageContentProvider;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiInterface;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.NodeDataRequest;
import com.rensatra.knatree.models.response.MemberData;
import com.rensatra.knatree.models.response.MemberDetailsResponse;
import com.rensatra.knatree.models.response.UploadImageResponse;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DetailsMemberActivity extends AppCompatActivity {
    CircleImageView personImage;
    TextView txtMemberStatus, txtName, txtNickName, viewParish;
    /**
     * Alias of this activity used as the Context inside listeners and callbacks, where plain this
     * would be the anonymous class.
     */
    Activity activity = DetailsMemberActivity.this;
    ImageView edit_details, changeProfileImage;
    TextInputEditText txtFamilyName, txtDeath, txtDob, txtDod;
    TextView txtParish;
    /**
     * Null until the first details response arrives, and replaced on each refetch; the listeners
     * check it before use.
     */
    MemberData memberData;
    /**
     * imageUrl holds the shown member's image URL from the server and is empty when there is none;
     * the upload callback replaces it with the new URL.
     */
    String member_id, imageUrl;
    /**
     * Set from the isgrandparent extra; only whether it is non-null matters.
     */
    String isGrandParent;
    /**
     * The cropped image chosen for upload; it is set from the crop result and read by uploadImage
     * and its callback.
     */
    private Uri selectedImageFileUri;
    /**
     * Camera output file, placed by initializeViews on external storage when it is mounted,
     * otherwise in the app's files directory.
     */
    private File mFileTemp;
    private Toolbar toolbar;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private int REQUEST = 100;
    /**
     * Request codes that tell onActivityResult which screen returned: camera, gallery or crop.
     */
    private int REQUEST_CAMERA = 145;
    private int REQUEST_GALLERY = 146;
    private int PIC_CROP = 12340;
    /**
     * Set from the "type" extra and left empty when that extra is absent, so the equals checks in
     * the listeners never see null; the value "tree" blocks image selection.
     */
    String type = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.member_details);

        initializeViews();
        setListners();

        PreferenceManager.getInstance().ClearCache(activity);

        // getExtras() must be non-null here, so the caller has to pass at least one extra. Any
        // "type" extra opens the screen read-only by hiding both edit controls; setDetails only
        // ever hides them further.
        if (getIntent().getExtras().containsKey("type")) {
            type = getIntent().getStringExtra("type");
            edit_details.setVisibility(View.GONE);
            changeProfileImage.setVisibility(View.GONE);
        }

        // member_id must be a decimal number string, because getMemberDetails passes it to
        // Integer.parseInt.
        member_id = getIntent().getStringExtra("member_id");
        isGrandParent = getIntent().getStringExtra("isgrandparent");

        getMemberDetails(member_id);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Entry point of the photo change. When any permission is missing it requests them first, and
     * onRequestPermissionsResult opens the same dialog once they are granted.
     */
    private void showSelectImgSourceDialog() {
        if (!checkPermission()) {
            requestPermission();
        } else {
            selectImageDialogue();
        }
    }

    private static final int PERMISSION_REQUEST_CODE = 200;

    private boolean checkPermission() {

        int readStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE);
        int camera = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
        int writeStorage = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when all three permissions are granted; a single missing one sends the user
        // through requestPermission.
        return readStorage == PackageManager.PERMISSION_GRANTED && camera == PackageManager.PERMISSION_GRANTED && writeStorage == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // The result arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE, in the
        // order of this array.
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // An empty result array means the request was interrupted, and nothing happens.
                if (grantResults.length > 0) {

                    // The indices follow the requested array: 0 is read storage and 1 is camera,
                    // and only these two results decide the outcome.
                    boolean storageAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean cameraAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;

                    if (storageAccepted && cameraAccepted) {
                        selectImageDialogue();
                    } else {

                        Snackbar.make(edit_details, "Permission Denied, You cannot access storage and camera.", Snackbar.LENGTH_LONG).show();

                        // When the system would show a rationale for storage, an OK/Cancel dialog
                        // offers to request storage and camera again; otherwise only the snackbar
                        // appears.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE);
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

    public void selectImageDialogue() {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery"};

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Options are matched by their label text, so a label changed in items needs the
                // same change here.
                if (items[item].equals("Take Photo")) {
                    takePicture();
                } else if (items[item].equals("Choose from Gallery")) {
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_GALLERY);
                }
            }
        });
        builder.show();
    }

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
                // Without external storage the camera writes through the app's own content provider
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);
            // The result comes back to onActivityResult as REQUEST_CAMERA, which reads the photo
            // from mFileTemp.
            startActivityForResult(intent, REQUEST_CAMERA);
        } catch (ActivityNotFoundException e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results from camera or gallery go on to cropping; any other result ends the flow
        // here, for example a cancelled gallery pick.
        if (requestCode == REQUEST_GALLERY && resultCode == Activity.RESULT_OK) {
            performCrop(data.getData());
        } else if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK) {
            // The photo was written to mFileTemp, so the crop is given that file's Uri rather than
            // anything in data.
            performCrop(Uri.fromFile(new File(mFileTemp.getPath())));
        } else if (requestCode == PIC_CROP && resultCode == RESULT_CANCELED) {
            if (data != null) {
                selectedImageFileUri = data.getParcelableExtra("INTENT_EXTRA_URI");
                try {
                    uploadImage(member_id);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends the cropped file as a multipart form with four parts: the image, the logged-in
     * member's id as user_id, the session id, and the shown member's id as member_id. With no
     * network it shows a toast, and with no selected Uri it sends nothing. A URISyntaxException
     * from resolving the Uri to a path goes to the caller.
     */
    public void uploadImage(String memberId) throws URISyntaxException {
        if (!Utils.getInstance().isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            return;

        } else {

            ApiInterface apiService = ApiManager.getService();

            if (selectedImageFileUri != null) {
                // Utils.getPath turns the selected Uri into the file system path that File needs.
                File file = new File(Utils.getPath(activity, selectedImageFileUri));
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);

                Call<UploadImageResponse> call = apiService.uploadImage(
                        MultipartBody.Part.createFormData("image", file.getName(), requestFile),

                        MultipartBody.Part.createFormData("user_id", null,
                                RequestBody.create(MediaType.parse("text/plain"), String.valueOf(PreferenceManager.getInstance().getMemberId(activity)))),
                        MultipartBody.Part.createFormData("session_id", null,
                                RequestBody.create(MediaType.parse("text/plain"), PreferenceManager.getInstance().getSessionId(activity))),
                        MultipartBody.Part.createFormData("member_id", null,
                                RequestBody.create(MediaType.parse("text/plain"), memberId)));

                // Shown only once the upload goes out; both callbacks hide it.
                CustomProgressbar.getInstance(activity).showProgress();
                call.enqueue(new Callback<UploadImageResponse>() {
                    @Override
                    public void onResponse(Call<UploadImageResponse> call, Response<UploadImageResponse> response) {
                        CustomProgressbar.getInstance(activity).hideProgress();
                        // On success the local cropped file is deleted. imageUrl takes the
                        // server's new image URL, so later taps open the full view, and the change
                        // image button is shown.
                        if (response != null && response.isSuccessful()) {
                            if (selectedImageFileUri != null) {
                                File file = null;
                                try {
                                    file = new File(Utils.getPath(activity, selectedImageFileUri));
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                                file.delete();
                                imageUrl = response.body().getData().getMemberImage();
                                // Picasso shows the default profile drawable while loading and if
                                // the load fails.
                                Picasso.with(activity).load(imageUrl).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(personImage);
                                changeProfileImage.setVisibility(View.VISIBLE);
                            }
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
        }
    }

    /**
     * Opens the crop screen for the given image with a 248 by 248 output; its result comes back
     * under PIC_CROP.
     */
    private void performCrop(Uri picUri) {
        try {
            Intent intent = new Intent(activity, ZoomCropImageActivity.class);
            intent.putExtra("INTENT_EXTRA_URI", picUri);
            intent.putExtra("INTENT_EXTRA_OUTPUT_WIDTH", 248);
            intent.putExtra("INTENT_EXTRA_OUTPUT_HEIGHT", 248);
            // The millisecond timestamp gives each crop its own file name, so a new crop does not
            // reuse an earlier one.
            intent.putExtra("INTENT_EXTRA_FILE_NAME", "cropped_image_" + System.currentTimeMillis() + ".png");
            intent.putExtra("INTENT_EXTRA_CROP_SHAPE", 0);
            startActivityForResult(intent, PIC_CROP);
        } catch (ActivityNotFoundException anfe) {
        }
    }

    /**
     * Binds the toolbar and views and picks mFileTemp; it runs before setListners, which needs the
     * bound views.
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

        personImage = findViewById(R.id.imageView1);
        txtMemberStatus = findViewById(R.id.txt_member_status);
        txtName = findViewById(R.id.text_name);

        txtNickName = findViewById(R.id.text_nick_name);

        viewParish = findViewById(R.id.text_parish);
        edit_details = findViewById(R.id.edit_profile);
        txtFamilyName = findViewById(R.id.txt_family);
        txtParish = findViewById(R.id.txt_parish);

        txtDeath = findViewById(R.id.txt_living);
        txtDob = findViewById(R.id.txt_dob);
        txtDod = findViewById(R.id.txt_dod);
        changeProfileImage = findViewById(R.id.change_image);

        // Storage state is checked once here; takePicture checks it again to choose the capture
        // Uri.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        else
            mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
    }

    private void setListners() {
        changeProfileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In "tree" mode, tapping the button does nothing.
                if (type.equals("tree")) {

                } else {
                    showSelectImgSourceDialog();
                }

            }
        });

        edit_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The edit screen gets the loaded member as Gson JSON, or an empty string when the
                // details have not arrived yet.
                String myJson = "";

                if (memberData != null) {
                    Gson gson = new Gson();
                    myJson = gson.toJson(memberData);
                }

                // Any non-null isgrandparent value is forwarded as "1"; otherwise the extra is
                // left out.
                if (isGrandParent != null) {
                    Intent intent = new Intent(activity, AddMemberDetails.class);
                    intent.putExtra("page", "edit_details");
                    intent.putExtra("isgrandparent", "1");
                    intent.putExtra("member_data", myJson);
                    startActivity(intent);

                } else {
                    Intent intent = new Intent(activity, AddMemberDetails.class);
                    intent.putExtra("page", "edit_details");
                    intent.putExtra("member_data", myJson);
                    startActivity(intent);
                }
            }
        });

        personImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the details load the tap does nothing. With no image, a tap offers image
                // selection only while the request status id is 0. Otherwise it shows the waiting
                // message. With an image, the tap opens the full view.
                if (memberData == null) {
                    return;
                }
                if (imageUrl.equals("")) {
                    if (memberData.getMemberRequestStatusId() == 0) {
                        if (type.equals("tree")) {

                        } else {
                            showSelectImgSourceDialog();
                        }
                    } else {
                        Toast.makeText(activity, "Waiting for approval", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The image view is the shared element of the scene transition, named by
                    // R.string.transition_string, so ImageFullView must use the same name; the URL
                    // is passed as "image".
                    Intent intent = new Intent(activity, ImageFullView.class);
                    String transitionName = getString(R.string.transition_string);
                    ActivityOptionsCompat transitionActivityOptions =
                            ActivityOptionsCompat.makeSceneTransitionAnimation(activity, personImage, transitionName);
                    intent.putExtra("image", imageUrl);
                    ActivityCompat.startActivity(activity, intent, transitionActivityOptions.toBundle());
                }
            }
        });
    }

    /**
     * Fetches the member by id. On success it stores the member in memberData and fills the views
     * through setDetails; with no network it only shows a toast.
     */
    private void getMemberDetails(String member_id) {

        if (!Utils.getInstance().isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            return;

        } else {

            // The progress indicator is hidden in both callbacks, so every request that shows it
            // also ends it.
            CustomProgressbar.getInstance(activity).showProgress();

            NodeDataRequest request = new NodeDataRequest();
            // userId is the shown member and loginId is the logged-in member; both are sent with
            // the session id.
            request.setUserId(Integer.parseInt(member_id));
            request.setLoginId(PreferenceManager.getInstance().getMemberId(activity));
            request.setSessionId(PreferenceManager.getInstance().getSessionId(activity));


            ApiInterface apiService = ApiManager.getService();
            Call<MemberDetailsResponse> call = apiService.memberDetailResponse(request);

            call.enqueue(new Callback<MemberDetailsResponse>() {
                @Override
                public void onResponse(Call<MemberDetailsResponse> call, Response<MemberDetailsResponse> response) {
                    CustomProgressbar.getInstance(activity).hideProgress();
                    // Retrofit on Android calls back on the main thread, so the views can be set
                    // directly here.
                    if (response != null && response.isSuccessful()) {
                        memberData = response.body().getData();
                        setDetails();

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
    }

    /**
     * Fills the views from memberData, which must be non-null. It calls equals on the date of
     * death, nickname and image values, so those getters must not return null.
     */
    public void setDetails() {
        txtFamilyName.setText(memberData.getMemberFamilyName());
        txtFamilyName.setTag(memberData.getMemberId());
        // For example, parish place X and parish name Y show as "X, Y".
        txtParish.setText(memberData.getMemberParishPlace() + ", " + memberData.getMemberParishName());
        // Status id 1 shows the status text; other ids leave the view as the layout has it.
        if (memberData.getMemberRequestStatusId() == 1) {
            txtMemberStatus.setVisibility(View.VISIBLE);
            txtMemberStatus.setText(memberData.getMemberRequestStatus());
        }

        // Only the member who added this record keeps the edit controls. For example, a record
        // added by 12, viewed while logged in as 7, hides both.
        if (memberData.getMemberAddedBy().intValue() != PreferenceManager.getInstance().getMemberId(activity)) {
            edit_details.setVisibility(View.GONE);
            changeProfileImage.setVisibility(View.GONE);
        }

        // The exact value 9999-01-01 hides the field; any other value is shown as the server sent
        // it.
        if (memberData.getMemberDod().equals("9999-01-01")) {
            txtDeath.setVisibility(View.GONE);

        } else {
            txtDeath.setText(memberData.getMemberDod());
        }


        SimpleDateFormat spf = new SimpleDateFormat("dd-MM-yyyy");
        Date newDate = null;
        try {
            // A date of birth not in dd-MM-yyyy form leaves the field unset after the parse error
            // is logged.
            newDate = spf.parse(memberData.getMemberDob());
            spf = new SimpleDateFormat("dd-MM-yyyy");
            String date = spf.format(newDate);
            txtDob.setText(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        txtDob.setVisibility(View.GONE);

        txtName.setText(memberData.getMemberFirstName() + " " + memberData.getMemberLastName());

        // An empty nickname hides its view; the text is still set below.
        if (memberData.getMemberNickName().equals("")) {
            txtNickName.setVisibility(View.GONE);
        }

        txtNickName.setText(memberData.getMemberNickName());

        viewParish.setText(memberData.getMemberFamilyName());

        // Stored for the image tap listener: an empty URL keeps the default picture and makes a
        // tap offer image selection.
        imageUrl = memberData.getMemberImage();
        if (!imageUrl.equals("")) {

            try {
                Picasso.with(activity).load(memberData.getMemberImage()).placeholder(R.drawable.defaultprofile).error(R.drawable.defaultprofile).into(personImage);
                type.equals("tree");

            } catch (Exception e) {
                personImage.setImageResource(R.drawable.defaultprofile);
            }
        }
    }

    @Override
    protected void onResume() {

        // This runs after onCreate and each time the screen comes back to the front, for example
        // after the edit screen closes, so changes made there show up here.
        getMemberDetails(member_id);
        super.onResume();
    }
}
