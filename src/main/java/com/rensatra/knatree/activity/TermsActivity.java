/*
 * Shows the terms and conditions by loading a fixed remote HTML page into a WebView with
 * JavaScript enabled.
 */
package com.rensatra.knatree.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensatra.knatree.R;

public class TermsActivity extends AppCompatActivity {
   WebView webTerms;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);
        webTerms= findViewById(R.id.webTerms);

        webTerms.getSettings().setJavaScriptEnabled(true);

        webTerms.loadUrl("https://testapi.example/common/uploads/terms-and-conditions.html");
    }
}
