/*
 * Tracks the app's foreground sessions by counting started activities across the whole
 * application. When the first activity starts, it saves the start time to preferences and begins a
 * repeating location refresh on a Handler. When the last activity stops, it cancels that refresh
 * and, if a session id is stored, posts a session record with device, version, address, stored
 * coordinates and both timestamps. Configuration changes such as rotation neither end nor restart
 * a session.
 */
package com.rensatra.knatree;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.rensatra.knatree.activity.AsyncLocation;
import com.rensatra.knatree.manager.PreferenceManager;
import com.rensatra.knatree.manager.api.ApiManager;
import com.rensatra.knatree.models.request.SessionTarakReq;
import com.rensatra.knatree.models.response.SessionTrakRes;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApplicationTimeSpentTracker implements Application.ActivityLifecycleCallbacks {
    private long stopTime;
    private long startingTime;
    /**
     * Number of activities started and not yet stopped; 1 after a start means the app just came
     * forward, and 0 after a stop means it left.
     */
    private int activityReferences = 0;
    /**
     * Set from the last stopped activity, so a start that follows a rotation sees true and is not
     * counted as a new session.
     */
    private boolean isActivityChangingConfigurations = false;
    String currentdate;
    double lontitude;
    double latitude;
    private Context context;
    private Activity LoginActivity;
    private static final int PERMISSION_REQUEST_CODE = 200;
    FusedLocationProviderClient mFusedLocationClient;
    private Handler handler;
    private Runnable handlerTask;

public ApplicationTimeSpentTracker(Context context) {
    this.context = context;

}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Rotation trace: the old activity stops with the flag true, so the count goes 1→0 but the
        // block is skipped; the new activity starts, the count goes 0→1, the flag is still true,
        // and the block is skipped again.
        if (++activityReferences == 1 && !isActivityChangingConfigurations) {
            // Whole seconds since the epoch, e.g. 1,234,567 ms becomes 1,234 s.
            startingTime = System.currentTimeMillis()/1000;
            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            DateFormat formatter = new SimpleDateFormat(dateFormat,
                    Locale.US);
            Calendar calendar = Calendar.getInstance();
            currentdate = formatter.format(calendar.getTime());

            // Stored in preferences rather than only in currentdate, because the stop handler
            // reads the start time back from there.
            PreferenceManager.getInstance().setSessionStart(context,currentdate);
            // A no-argument Handler posts to the looper of the calling thread, here the one
            // delivering lifecycle callbacks.
            handler = new Handler();
            // Refresh the location every 10 seconds while the app is in the foreground
            handlerTask = new Runnable()
            {
                @Override
                public void run() {

                    new AsyncLocation(context).execute();
                    handler.postDelayed(handlerTask, 10000);
                }
            };
            // Running the task directly fetches a location at once; after that it reposts itself,
            // so one chain runs until removeCallbacks at the session's end.
            handlerTask.run();


        }

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {


        // Read before the decrement so the check below and the next start both see whether this
        // stop is a configuration change.
        isActivityChangingConfigurations = activity.isChangingConfigurations();
        if (--activityReferences == 0 && !isActivityChangingConfigurations) {
            // The location refresh runs only while the session lasts.
            handler.removeCallbacks(handlerTask);
            PackageManager packageManager = context.getPackageManager();
            String packageName = context.getPackageName();
            PackageInfo packageInfo = null;
            try {
                packageInfo = packageManager.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // versionName comes from the installed package, so it matches the build being run.
            String app_version = packageInfo.versionName;

            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            String dateFormat = "yyyy-MM-dd HH:mm:ss";
            DateFormat formatter = new SimpleDateFormat(dateFormat,
                    Locale.US);
            Calendar calendar = Calendar.getInstance();
            String sessionEnds = formatter.format(calendar.getTime());
            String devicetype="android";

            // With no stored session id nothing is posted, though the location refresh has already
            // been stopped above.
            if(!PreferenceManager.getInstance().getSessionId(context).equalsIgnoreCase("")) {


                SessionTarakReq sessionTarakReq = new SessionTarakReq();
                sessionTarakReq.setApp_version(app_version);
                sessionTarakReq.setDevice_type(devicetype);
                sessionTarakReq.setIpaddress(getLocalIpAddress());
                sessionTarakReq.setUser_id(String.valueOf(PreferenceManager.getInstance().getMemberId(context)));
                // Coordinates, like the start time below, are read from preferences rather than
                // from fields of this class.
                sessionTarakReq.setLatitude(PreferenceManager.getInstance().getLatitude(context));
                sessionTarakReq.setLongitude(PreferenceManager.getInstance().getLongtitude(context));
                sessionTarakReq.setDevice_id(android_id);
                sessionTarakReq.setSession_id(PreferenceManager.getInstance().getSessionId(context));

                sessionTarakReq.setSession_starts(PreferenceManager.getInstance().getSessionStart(context));
                sessionTarakReq.setSession_ends(sessionEnds);
                // enqueue sends the request on a background thread and returns at once, so the
                // stop callback is not held up by the network.
                ApiManager.getService().getSessiontrack(sessionTarakReq).enqueue(new Callback<SessionTrakRes>() {
                    @Override
                    public void onResponse(Call<SessionTrakRes> call, Response<SessionTrakRes> response) {
                        if (response != null) {
                            response.isSuccessful();
                        }
                    }

                    @Override
                    public void onFailure(Call<SessionTrakRes> call, Throwable t) {

                    }

                });
            }


        }

    }
    /**
     * Walks every interface and address in enumeration order and returns the first non-loopback
     * one, IPv4 or IPv6 alike; it returns null when none exists or when any exception is thrown,
     * which is logged.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        return null;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
