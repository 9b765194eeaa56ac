/*
 * Finds the device's most recent last-known fix off the main thread and, back on the main thread,
 * stores its latitude and longitude as strings through PreferenceManager. It asks for no new fix,
 * so a device with no cached fix leaves the stored values unchanged.
 */
package com.rensatra.knatree.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import androidx.core.content.ContextCompat;

import com.rensatra.knatree.manager.PreferenceManager;

/**
 * Keeps the device's last known location in preferences for session tracking. Without a
 * location permission it does nothing.
 */
public class AsyncLocation extends AsyncTask<Void, Void, Location> {
    private final Context context;

    public AsyncLocation(Context context) {
        this.context = context;
    }

    @Override
    protected Location doInBackground(Void... voids) {
        // Either permission is enough; only when both fine and coarse are refused does it return
        // null, which onPostExecute skips.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        // Only enabled providers are listed. A fix replaces the current pick only when its time is
        // strictly later, so on equal times the earlier provider's fix is kept.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    @Override
    protected void onPostExecute(Location location) {
        if (location != null) {
            PreferenceManager.getInstance().setLatitude(context, String.valueOf(location.getLatitude()));
            PreferenceManager.getInstance().setLongtitude(context, String.valueOf(location.getLongitude()));
        }
    }
}
