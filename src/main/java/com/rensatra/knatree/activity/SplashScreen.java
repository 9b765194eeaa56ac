/*
 * Shows the splash layout for one second, then sends the user on: to LoginActivity when no user
 * details are stored, otherwise to NewsFeedActivity. The splash always finishes itself after the
 * hand-off, so Back cannot return to it.
 */
package com.rensatra.knatree.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.rensatra.knatree.R;
import com.rensatra.knatree.manager.PreferenceManager;

public class SplashScreen extends Activity {
    Activity activity = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        countDown();
    }

    private void countDown() {
        // The timer runs for 1000 ms and ticks every 1 ms, but onTick does nothing. Only onFinish
        // matters, so the timer is simply a one-second delay.
        new CountDownTimer(1000, 1) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // A missing user record leads to LoginActivity; a stored one to the news feed.
                if (PreferenceManager.getInstance().getUserDetails(activity) == null) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    startActivity(new Intent(activity, NewsFeedActivity.class));
                    finish();
                }
            }
        }.start();
    }
}
