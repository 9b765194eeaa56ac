/*
 * Reads an e-mail and an OTP from two fields and sends them to the server, either to check the
 * code or to ask for a new one. Both the verify and resend taps pass through validEmail, which
 * checks the address format and then the network before any request goes out. Only verify shows a
 * progress indicator around its call, and both of its callbacks hide it. A successful check clears
 * the task and opens login.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.rensatra.knatree.R;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.OtpResponseModel;
import com.rensatra.knatree.models.request.OtpValidationRequest;
import com.rensatra.knatree.models.request.ResendOtpRequest;
import com.rensatra.knatree.models.response.OtpResendRes;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Verifies a member's e-mail with the OTP mailed at sign-up. The popup that opens this screen
 * passes no e-mail, so the member types it here. A verified member goes on to log in.
 */
public class OtpVerifyActivity extends AppCompatActivity {

    Activity activity = this;
    TextInputEditText mEmailView, mOtpView;
    Button btnVerify;
    TextView txtResend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_verify);
        mEmailView = findViewById(R.id.txt_email);
        mOtpView = findViewById(R.id.txt_otp);
        btnVerify = findViewById(R.id.btn_verify);
        txtResend = findViewById(R.id.txt_resend);

        btnVerify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                verify();
            }
        });
        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resend();
            }
        });
    }

    /**
     * Despite the name, this also checks the network. A malformed address comes first, so a bad
     * e-mail gets a field error even when offline. An empty address does not match the pattern, so
     * it fails here too.
     */
    private boolean validEmail(String email) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            mEmailView.requestFocus();
            return false;
        }
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * A status of 1 is a verified e-mail; any other status shows the server's message.
     */
    private void verify() {
        String email = mEmailView.getText().toString().trim();
        String otp = mOtpView.getText().toString().trim();
        // The OTP is checked before the e-mail. With both fields wrong, only the OTP field shows
        // an error.
        if (TextUtils.isEmpty(otp)) {
            mOtpView.setError(getString(R.string.error_field_required));
            mOtpView.requestFocus();
            return;
        }
        if (!validEmail(email)) {
            return;
        }
        // The progress indicator appears only after all local checks pass, so an early return
        // never leaves it showing.
        CustomProgressbar.getInstance(activity).showProgress();
        OtpValidationRequest request = new OtpValidationRequest();
        request.setEmail(email);
        request.setOtp(otp);
        ApiManager.getService().validateOtp(request).enqueue(new Callback<OtpResponseModel>() {
            @Override
            public void onResponse(Call<OtpResponseModel> call, Response<OtpResponseModel> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                if (response.isSuccessful() && response.body().getStatus() == 1) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(activity, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK removes this screen and everything below it from
                    // the back stack, so Back from login does not return here.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                } else if (response.isSuccessful()) {
                    mOtpView.setError(response.body().getMessage());
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OtpResponseModel> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                // A transport failure shows the generic error string rather than the Throwable's
                // message.
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Only the e-mail is needed here, so an empty OTP field does not block a resend. No progress
     * indicator is shown for this call.
     */
    private void resend() {
        String email = mEmailView.getText().toString().trim();
        if (!validEmail(email)) {
            return;
        }
        ResendOtpRequest request = new ResendOtpRequest();
        request.setEmail(email);
        ApiManager.getService().resendOtp(request).enqueue(new Callback<OtpResendRes>() {
            @Override
            public void onResponse(Call<OtpResendRes> call, Response<OtpResendRes> response) {
                // Any 2xx reply shows the server's message, whatever status it carries.
                if (response.isSuccessful()) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OtpResendRes> call, Throwable t) {
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
