package com.bravotra.sdk.services;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location for ad requests; null when the app has no location permission
 * or no provider knows a location.
 */
public class BravoTraLocationService {

    private static BravoTraLocationService instance;

    public static synchronized BravoTraLocationService getInstance() {
        if (instance == null) instance = new BravoTraLocationService();
        return instance;
    }

    @SuppressLint("MissingPermission")
    public Location getLocation(Context context) {
        boolean fine = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean coarse = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!fine && !coarse) return null;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return null;
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            if (!fine && LocationManager.GPS_PROVIDER.equals(provider)) continue;
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // this provider needs the permission the app lacks
            }
        }
        return best;
    }
}
