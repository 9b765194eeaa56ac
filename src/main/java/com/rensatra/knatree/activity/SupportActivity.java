/*
 * Shows the support phone number and email received as intent extras. Tapping the underlined
 * number opens a WhatsApp chat with that number, and the close area finishes the screen.
 */
package com.rensatra.knatree.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.rensatra.knatree.R;

public class SupportActivity extends AppCompatActivity {
    private TextView mTxtWhatsapp;
    private TextView mTxtEmail;
    String email,mob,phone;
    LinearLayout llclose;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        email =getIntent().getStringExtra("support_email");
        phone =getIntent().getStringExtra("support_mob");

        mTxtWhatsapp = findViewById(R.id.txtWhatsapp);
        llclose = findViewById(R.id.close);
        mTxtEmail= findViewById(R.id.txtEmail);

        // The phone number is wrapped in an HTML underline tag so it reads as tappable.
        mTxtWhatsapp.setText(Html.fromHtml("<u>"+phone+"</u>"));
        mTxtEmail.setText(email);

        mTxtWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openWhatsApp(phone);
            }
        });

        llclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    private void openWhatsApp(String number){
        try {
            number = number.replace(" ", "").replace("+", "");

            Intent tochat =new Intent("android.intent.action.MAIN");
            // Targets the WhatsApp conversation activity by explicit component name instead of
            // relying on an intent filter.
            tochat.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            tochat.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");

            startActivity(tochat);

            //It will chat with a given mobile number
        }catch(Exception e)
        {
            // Any exception, such as the app not being installed, is only logged; the user gets no
            // message.
            Log.e("tag", "ERROR_OPEN_MESSANGER"+e.toString());
        }
    }

}
