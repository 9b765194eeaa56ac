/*
 * Sets up app-wide services when the process starts. It registers the session tracker for all
 * activity lifecycle events and starts Crashlytics through Fabric. It installs a StrictMode VM
 * policy built with no checks enabled, which replaces any earlier policy, and tags crash reports
 * with the signed-in user.
 */
package com.rensatra.knatree;

import android.content.Context;
import android.os.StrictMode;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.rensatra.knatree.manager.PreferenceManager;

import io.fabric.sdk.android.Fabric;

public class KnatreeApplication extends MultiDexApplication {

    private Context context;
    @Override
    public void onCreate() {
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ApplicationTimeSpentTracker(context));
        super.onCreate();

        Fabric.with(this, new Crashlytics());

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        String userEmail = "user not logged in";
        String userFullName = "user not logged in";
        String userId = "-1";

        int loginStatus = PreferenceManager.getInstance().getLoginStatus(this);
        // Only login status 1 counts as signed in; otherwise reports carry id "-1" and the
        // not-logged-in text for email and name.
        if(loginStatus == 1){
            userId = String.valueOf(PreferenceManager.getInstance().getMemberId(this));
            userEmail = PreferenceManager.getInstance().getUserDetails(this).getMemberEmail();
            userFullName = PreferenceManager.getInstance().getUserDetails(this).getFirstName()+" "+PreferenceManager.getInstance().getUserDetails(this).getLastName();
        }


        Crashlytics.setUserIdentifier(userId);
        Crashlytics.setUserEmail(userEmail);
        Crashlytics.setUserName(userFullName);

    }
}
