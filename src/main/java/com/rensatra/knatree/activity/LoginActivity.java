/*
 * Checks the form locally, posts a LoginRequest and branches on the reply. Status "2" opens
 * OtpPopupActivity. Any other successful reply hands the first user to loggedIn, and error codes
 * only show a toast. loggedIn stores the member's fields and the typed password in
 * PreferenceManager. It writes this device's Firebase token to fcm_tokens_live twice and sends it
 * to the server. It then opens NewsFeedActivity, finishes, and asks GetGroupNotification to add
 * the token to a device group named by the parish id. forgotPassword reuses the form's e-mail
 * field.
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.FirebaseInstanceId;
import com.rensatra.knatree.Notifications.GetGroupNotification;
import com.rensatra.knatree.Notifications.ParishGroupNot;
import com.rensatra.knatree.Notifications.Token;
import com.rensatra.knatree.R;
import com.rensatra.knatree.custom.CustomProgressbar;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.Utils;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.AddGcmUserRequest;
import com.rensatra.knatree.models.request.ForgotPassword;
import com.rensatra.knatree.models.request.LoginRequest;
import com.rensatra.knatree.models.response.BaseResponseModel;
import com.rensatra.knatree.models.response.LoginResponseModel;
import com.rensatra.knatree.models.response.UsersModel;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs a member in with e-mail and password, keeps what the other screens read, registers this
 * device for pushes and opens the news feed. An account whose e-mail is not verified yet goes to
 * the OTP popup instead.
 */
public class LoginActivity extends AppCompatActivity {

    /**
     * Lets the anonymous listeners and callbacks pass the activity as Context, since `this` there
     * is the listener.
     */
    Activity activity = this;
    TextInputEditText mEmailView, mPasswordView;
    Button btnLogin;
    TextView txtForgot, txtSignup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mEmailView = findViewById(R.id.txt_email);
        mPasswordView = findViewById(R.id.txt_password);
        btnLogin = findViewById(R.id.btn_login);
        txtForgot = findViewById(R.id.txt_forgot);
        txtSignup = findViewById(R.id.txt_signup);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        txtForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                forgotPassword();
            }
        });
        txtSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(activity, SignupActivity.class));
            }
        });
    }

    /**
     * The e-mail must be valid and the password filled before the request is sent.
     */
    private void attemptLogin() {
        // The e-mail is trimmed but the password is not, so spaces typed into the password are
        // sent as they are.
        final String email = mEmailView.getText().toString().trim();
        final String password = mPasswordView.getText().toString();
        // An empty string fails this pattern too, so there is no separate empty check.
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            mEmailView.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mPasswordView.setError(getString(R.string.error_field_required));
            mPasswordView.requestFocus();
            return;
        }
        // The network is checked after the fields, so field errors still show offline.
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            return;
        }
        // Each callback hides this first, whatever the outcome.
        CustomProgressbar.getInstance(activity).showProgress();
        LoginRequest request = new LoginRequest();
        request.setEmail(email);
        request.setPassword(password);
        ApiManager.getService().login(request).enqueue(new Callback<LoginResponseModel>() {
            @Override
            public void onResponse(Call<LoginResponseModel> call, Response<LoginResponseModel> response) {
                CustomProgressbar.getInstance(activity).hideProgress();
                // A 2xx reply may still be an unverified account; the body's status tells the two
                // cases apart.
                if (response.isSuccessful()) {
                    // Status "2" is an account whose e-mail is not verified yet: it gets no
                    // session, only the message for the OTP popup.
                    if ("2".equals(response.body().getStatus())) {
                        // The login screen is not finished here, so it stays underneath the popup.
                        Intent intent = new Intent(activity, OtpPopupActivity.class);
                        intent.putExtra("msg", response.body().getMessage());
                        intent.putExtra("type", "1");
                        intent.putExtra("mail", email);
                        startActivity(intent);
                    } else {
                        // Only the first user in the reply is used; the password goes along
                        // because loggedIn stores it.
                        loggedIn(response.body().getUsers().get(0), password);
                    }
                } else if (response.code() == 401 || response.code() == 403) {
                    Toast.makeText(activity, "Incorrect username or password", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LoginResponseModel> call, Throwable t) {
                CustomProgressbar.getInstance(activity).hideProgress();
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Keeps the member's details for the other screens, registers this device's token and joins
     * the parish's push group, then opens the feed.
     */
    private void loggedIn(UsersModel user, String password) {
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        // The whole model is stored, and each of the following fields is also stored through its
        // own setter.
        preferenceManager.setUserDetails(activity, user);
        preferenceManager.setMemberId(activity, user.getMemberId());
        preferenceManager.setSessionId(activity, user.getSessionId());
        preferenceManager.setLoginStatus(activity, user.getMemberStatus());
        preferenceManager.setMember_parish_id(activity, user.getMember_parish_id());
        preferenceManager.setParish_name(activity, user.getParish_name());
        preferenceManager.setMemberGender(activity, user.getMemberGender());
        preferenceManager.setFirstName(activity, user.getFirstName());
        preferenceManager.setLastName(activity, user.getLastName());
        preferenceManager.setProfile_image(activity, user.getMemberProfileImage());
        preferenceManager.setPassword(activity, password);

        // This single token is stored, written to the database, sent to the server and used for
        // the parish group.
        String token = FirebaseInstanceId.getInstance().getToken();
        preferenceManager.setFirebaseToken(activity, token);
        // Logout finds these entries by their token and removes them.
        DatabaseReference tokens = FirebaseDatabase.getInstance().getReference("fcm_tokens_live");
        Map<String, String> postValues = new HashMap<String, String>();
        postValues.put("id", String.valueOf(user.getMemberId()));
        postValues.put("token", token);
        // push() makes a new unique key on every call, so each login adds another entry holding id
        // and token.
        tokens.push().setValue(postValues);
        // The entry keyed by member id is overwritten, so it holds the token of the latest device
        // to log in.
        tokens.child(String.valueOf(user.getMemberId())).setValue(new Token(token));

        AddGcmUserRequest gcmUser = new AddGcmUserRequest();
        gcmUser.setUserId(user.getMemberId());
        gcmUser.setSessionId(user.getSessionId());
        gcmUser.setDeviceToken(token);
        // Both callbacks are empty: login goes on whether or not the server records the token.
        ApiManager.getService().addGcmUser(gcmUser).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
            }
        });

        // The feed opens before the group join is requested.
        startActivity(new Intent(activity, NewsFeedActivity.class));
        finish();

        // Joined after finish(), so the progress dialog that joinParishGroup shows and never hides is
        // skipped on this finishing screen.
        ParishGroupNot parishGroupNot = new ParishGroupNot();
        // The "create" operation uses the parish id as the key name, with this device's token as
        // the only registration id.
        parishGroupNot.setOperation("create");
        parishGroupNot.setNotification_key_name(String.valueOf(user.getMember_parish_id()));
        parishGroupNot.setRegistration_ids(new String[]{token});
        new GetGroupNotification(activity).joinParishGroup(parishGroupNot);
    }

    /**
     * The server mails a new password to the e-mail typed in the login form.
     */
    private void forgotPassword() {
        // Only the e-mail is needed; the password field is ignored.
        String email = mEmailView.getText().toString().trim();
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            mEmailView.requestFocus();
            return;
        }
        if (!Utils.isNetworkAvailable(activity)) {
            Toast.makeText(activity, getResources().getString(R.string.checkinternet), Toast.LENGTH_SHORT).show();
            return;
        }
        ForgotPassword request = new ForgotPassword();
        request.setEmail(email);
        ApiManager.getService().forgotPassword(request).enqueue(new Callback<BaseResponseModel>() {
            @Override
            public void onResponse(Call<BaseResponseModel> call, Response<BaseResponseModel> response) {
                // A success shows the server's own message, for longer than the error toasts.
                if (response.isSuccessful()) {
                    Toast.makeText(activity, response.body().getMessage(), Toast.LENGTH_LONG).show();
                } else {
                    // Any error status is reported as an unknown e-mail.
                    Toast.makeText(activity, "No account with this email", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseModel> call, Throwable t) {
                Toast.makeText(activity, getResources().getString(R.string.someerror), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
