package com.rensatra.knatree.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensatra.knatree.R;

public class PrivacyActivity extends AppCompatActivity {
   WebView webPrivacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        webPrivacy= (WebView) findViewById(R.id.webPrivacy);

        webPrivacy.getSettings().setJavaScriptEnabled(true);

        // Like the terms, the policy is fetched from the same uploads folder on each opening.
        webPrivacy.loadUrl("http://testapi.example/common/uploads/privacy-policy.html");
    }
}
