package com.rensatra.knatree.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.rensatra.knatree.R;

/**
 * Loads the image whose URL is the launching intent's "image" extra. If there is no image view in
 * the layout, the screen stays empty.
 */
public class ImageFullView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);
        ImageView profileImageView=findViewById(R.id.fullScreenImageView);
        Intent mIntent=getIntent();
        if(mIntent!=null){
            Uri profileImage=Uri.parse(mIntent.getStringExtra("image"));
            if(profileImage!=null&&profileImageView!=null){
                Glide.with(this).load(profileImage).into(profileImageView);
            }
        }
    }
}
