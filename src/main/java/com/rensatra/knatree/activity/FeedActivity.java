/*
 * Builds a post from the text field and the picked photos and sends it as one multipart request.
 * The add button opens a content chooser. onActivityResult compresses the picked image through
 * Utils, keeps the returned path in imagePaths and adds a thumbnail to llImages, so the list and
 * the row of views grow together. Tapping txtPost runs uploadPost, which reads imagePaths once and
 * adds the member and session ids kept by PreferenceManager. On a successful response it hands the
 * trimmed text back to the caller and finishes.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.rensatra.knatree.R;
import com.rensatra.knatree.constants.AppConstants;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.response.UploadPost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Writes a new post: text, up to four photos, or a YouTube link in the text, which the feed plays
 * as a video. A posted message returns to the caller with the "MESSAGE" extra.
 */
public class FeedActivity extends AppCompatActivity {

    /**
     * Matched in onActivityResult so that only the image chooser's result is handled there.
     */
    private static final int REQUEST_IMAGE = 1;
    /** The feed shows at most four images a post. */
    private static final int MAX_IMAGES = 4;

    /**
     * Inside the anonymous listeners `this` is the listener, so they use this field as the
     * Context.
     */
    Activity activity = this;
    Toolbar toolbar;
    EditText edtPost;
    LinearLayout llImages;
    Button btnAddImage;
    TextView txtPost;
    /**
     * Paths of the compressed copies, in the order they were picked; each entry has a matching
     * thumbnail in llImages.
     */
    List<String> imagePaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        edtPost = findViewById(R.id.edtPost);
        llImages = findViewById(R.id.llImages);
        btnAddImage = findViewById(R.id.btnAddImage);
        txtPost = findViewById(R.id.txtPost);

        btnAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The limit is checked only here, before the chooser opens; onActivityResult adds
                // a picked image without checking again.
                if (imagePaths.size() == MAX_IMAGES) {
                    Toast.makeText(activity, "A post can have up to four photos", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "Select File"), REQUEST_IMAGE);
            }
        });
        txtPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPost();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a null intent adds nothing.
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            // compressImage returns the path of the compressed file, or null, which is reported as
            // an unsupported format.
            String path = Utils.getInstance().compressImage(activity, data.getData());
            if (path == null) {
                Toast.makeText(activity, "invalid file format", Toast.LENGTH_SHORT).show();
                return;
            }
            // The path and its thumbnail are added together, so the count checked by the add
            // button matches what is shown.
            imagePaths.add(path);
            ImageView imageView = new ImageView(activity);
            // Width 0 with weight 1 splits the row equally: with three photos, each takes a third
            // of llImages' width.
            imageView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            llImages.addView(imageView);
        }
    }

    private void uploadPost() {
        // Trimmed, so text made only of spaces counts as empty; this same trimmed text is sent and
        // returned.
        String description = edtPost.getText().toString().trim();
        // A post needs text or at least one photo; a photo-only post sends an empty
        // post_description.
        if (description.isEmpty() && imagePaths.isEmpty()) {
            edtPost.setError("Write something or add a photo");
            return;
        }
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            return;
        }
        MediaType text = MediaType.parse("text/plain");
        // A null file name makes each of these a plain form field, not a file part.
        MultipartBody.Part userId = MultipartBody.Part.createFormData("user_id", null, RequestBody.create(text, String.valueOf(PreferenceManager.getInstance().getMemberId(activity))));
        MultipartBody.Part sessionId = MultipartBody.Part.createFormData("session_id", null, RequestBody.create(text, PreferenceManager.getInstance().getSessionId(activity)));
        MultipartBody.Part postDescription = MultipartBody.Part.createFormData("post_description", null, RequestBody.create(text, description));
        List<MultipartBody.Part> images = new ArrayList<>();
        // Every photo uses the same part name, so the server receives them as one repeated field
        // in picking order.
        for (String path : imagePaths) {
            File file = new File(path);
            images.add(MultipartBody.Part.createFormData(AppConstants.PARAM_MULTIPLE_IMAGE, file.getName(), RequestBody.create(MediaType.parse("image/*"), file)));
        }
        // The progress bar is shown only once every part is built, and both callbacks hide it
        // before anything else.
        CustomProgressbar.getInstance(activity).showProgress();
        ApiManager.getService().uploadPost(userId, sessionId, postDescription, images).enqueue(new Callback<UploadPost>() {
            @Override
            public void onResponse(Call<UploadPost> call, Response<UploadPost> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response.isSuccessful()) {
                    Intent result = new Intent();
                    // Only the text goes back to the caller; the photos are not returned.
                    result.putExtra("MESSAGE", description);
                    setResult(RESULT_OK, result);
                    finish();
                } else {
                    // On an error status the screen stays open with its text and photos, so the
                    // post can be sent again.
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<UploadPost> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
