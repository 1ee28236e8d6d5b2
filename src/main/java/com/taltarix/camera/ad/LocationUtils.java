/*
 * One instance, built on the application context, reports a single fix and then its address to the
 * current callback. start records the callback and first serves a last known location from the
 * enabled providers. Only if none has one does it ask the best enabled provider for updates on the
 * main looper. onLocation stops the updates, sends the coordinates, then reverse-geocodes on the
 * thread that delivered the fix.
 */
package com.taltarix.camera.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Finds the device's location with LocationManager and its address with Geocoder. The caller
 * holds the location permissions.
 */
public class LocationUtils {
    public interface AddressCallback {
        void onGetAddress(Address addr);

        void onGetLocation(double lon, double lat);
    }

    private static LocationUtils instance;
    private final Context context;
    private final LocationManager manager;
    /**
     * Kept in a field, so removeUpdates gets the same listener instance that
     * requestLocationUpdates registered.
     */
    private final LocationListener listener = this::onLocation;
    private AddressCallback callback;

    private LocationUtils(Context context) {
        this.context = context;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtils getInstance(Context context) {
        if (instance == null) instance = new LocationUtils(context.getApplicationContext());
        return instance;
    }

    /** Hands the last known location to the callback, or the next one that an enabled provider finds. */
    @SuppressLint("MissingPermission")
    public void start(AddressCallback callback) {
        this.callback = callback;
        // Providers are tried in the order given, and the first non-null last fix wins, whatever
        // its age.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                onLocation(location);
                return;
            }
        }
        String provider = manager.getBestProvider(new Criteria(), true);
        // Zero time and zero distance take the first update; with no enabled provider, the
        // callback is never called.
        if (provider != null) manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
    }

    public void cleareAddressCallback() {
        callback = null;
        manager.removeUpdates(listener);
    }

    private void onLocation(Location location) {
        AddressCallback callback = this.callback;
        // A fix that arrives after cleareAddressCallback is ignored.
        if (callback == null) return;
        // Updates stop at once, so one request yields one report.
        manager.removeUpdates(listener);
        callback.onGetLocation(location.getLongitude(), location.getLatitude());
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // An empty result or an IOException means no onGetAddress call, though onGetLocation
            // has already run.
            if (addresses != null && !addresses.isEmpty()) callback.onGetAddress(addresses.get(0));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
