package com.beltebex.seven.utils.kotlin

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.core.content.ContextCompat
import com.beltebex.seven.constants.Constants
import com.beltebex.seven.utils.CustomSharedPreferences
import java.util.Locale

/**
 * Reads the last known position and stores it for the requests: latitude, longitude, country
 * and city (prefs key_of_location_user_*, read by BaseHttpRequestEntity and the comment
 * presenters). Needs a location permission; without one, or with no known position, nothing is
 * stored.
 */
class LocationUtils private constructor(private val providers: List<String>) {

    @SuppressLint("MissingPermission")
    fun getCurrentLocation(context: Context) {
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return
        }
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        var best: Location? = null
        for (provider in providers) {
            val location = try {
                manager.getLastKnownLocation(provider)
            } catch (e: IllegalArgumentException) {
                null
            } ?: continue
            if (best == null || location.time > best.time) {
                best = location
            }
        }
        best?.let { save(context, it) }
    }

    private fun save(context: Context, location: Location) {
        val preferences = CustomSharedPreferences.getInstance()
        preferences.putStringValue(Constants.KEY_OF_LOCATION_USER_LATITUDE, location.latitude.toString())
        preferences.putStringValue(Constants.KEY_OF_LOCATION_USER_LONGITUDE, location.longitude.toString())
        // Country and city come from the geocoder, which needs a network service; without one
        // they keep their earlier values.
        try {
            if (Geocoder.isPresent()) {
                @Suppress("DEPRECATION")
                val address = Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.latitude, location.longitude, 1)?.firstOrNull()
                if (address != null) {
                    address.countryCode?.let { preferences.putStringValue(Constants.KEY_OF_LOCATION_USER_COUNTRY, it) }
                    address.locality?.let { preferences.putStringValue(Constants.KEY_OF_LOCATION_USER_CITY, it) }
                }
            }
        } catch (e: Exception) {
            // No geocoder answer: latitude and longitude alone are stored.
        }
    }

    class Builder {
        private val providers = arrayListOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER)

        fun build(): LocationUtils = LocationUtils(providers)
    }
}
