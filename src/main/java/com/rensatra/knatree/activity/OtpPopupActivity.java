/*
 * Shows a modal message from the msg extra and routes the OK button by the type extra. Type 1
 * shows msg as plain text and opens OtpVerifyActivity. Type 2 appends the mail extra in bold,
 * large text and returns to LoginActivity in a fresh task. The Back key only shows a toast asking
 * for OK.
 */
package com.rensatra.knatree.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.rensatra.knatree.R;

public class OtpPopupActivity extends AppCompatActivity {


    Context mContext;
    TextView mTxtMessage;
    Button mBtnOk, mBtnClose;
    String msg, type, mail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked only below Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.layout_alert);
        mContext = this;
        setFinishOnTouchOutside(false);
        mTxtMessage = findViewById(R.id.txt_msg);
        mBtnOk = findViewById(R.id.button_submit);

        msg = getIntent().getStringExtra("msg");
        type = getIntent().getStringExtra("type");
        mail = getIntent().getStringExtra("mail");

        final String htmlMessage = msg + " " + "<b><big>" + mail + "</big></b>";

        // Any type other than 1 or 2 leaves the layout's own text in place, and the OK button then
        // does nothing.
        if (type.equalsIgnoreCase("2")) {
            mTxtMessage.setText(Html.fromHtml(htmlMessage));
        }
        if (type.equalsIgnoreCase("1")) {
            mTxtMessage.setText(msg);
        }

        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (type) {
                    case "1": {
                        Intent intent = new Intent(mContext, OtpVerifyActivity.class);
                        startActivity(intent);
                        break;
                    }
                    case "2": {
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // CLEAR_TASK with NEW_TASK removes every activity in the task, so Back
                        // from the login screen cannot return to the registration flow.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Empty override: every call, including the one in onCreate, is ignored, so the window keeps
     * its default outside-touch behaviour.
     */
    @Override
    public void setFinishOnTouchOutside(boolean finish) {
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(mContext, "Press OK", Toast.LENGTH_SHORT).show();
    }
}
