// Stand-in for ZoomCropImage (com.github.crazyorr), which no registry serves. It crops the middle of
// the image at INTENT_EXTRA_URI to the shape of the requested output, scales it to
// INTENT_EXTRA_OUTPUT_WIDTH x INTENT_EXTRA_OUTPUT_HEIGHT, saves it as a PNG named
// INTENT_EXTRA_FILE_NAME under the app's Pictures folder and returns its file Uri as
// INTENT_EXTRA_URI with CROP_SUCCEEDED, or CROP_FAILED. It shows no zoom or pan handles.
package com.github.crazyorr.zoomcropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ZoomCropImageActivity extends Activity {
    public static final int CROP_SUCCEEDED = 0;
    public static final int CROP_FAILED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        int width = in.getIntExtra("INTENT_EXTRA_OUTPUT_WIDTH", 0);
        int height = in.getIntExtra("INTENT_EXTRA_OUTPUT_HEIGHT", 0);
        try (InputStream input = getContentResolver().openInputStream((Uri) in.getParcelableExtra("INTENT_EXTRA_URI"))) {
            Bitmap source = BitmapFactory.decodeStream(input);
            // The largest middle part with the output's proportions.
            int w = Math.min(source.getWidth(), source.getHeight() * width / height);
            int h = w * height / width;
            Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
            Bitmap scaled = Bitmap.createScaledBitmap(cropped, width, height, true);
            File out = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), in.getStringExtra("INTENT_EXTRA_FILE_NAME"));
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            setResult(CROP_SUCCEEDED, new Intent().putExtra("INTENT_EXTRA_URI", Uri.fromFile(out)));
        } catch (Exception e) {
            setResult(CROP_FAILED);
        }
        finish();
    }
}
