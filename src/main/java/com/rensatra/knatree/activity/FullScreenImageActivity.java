package com.rensatra.knatree.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.rensatra.knatree.R;

/**
 * Loads the image whose Uri is the launching intent's data. If there is no data, or no image view
 * in the layout, the screen stays empty.
 */
public class FullScreenImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ImageView profileImageView=findViewById(R.id.fullScreenImageView);
        Intent mIntent=getIntent();
        if(mIntent!=null){
            Uri profileImage=mIntent.getData();
            if(profileImage!=null&&profileImageView!=null){
                Glide.with(this).load(profileImage).into(profileImageView);
            }
        }
    }
}
