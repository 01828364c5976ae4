package com.beltebex.seven.utils.kotlin

import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

/**
 * Runtime permissions for an activity: check-and-request, then sort the result.
 */
class CaiDaoPermission {

    /**
     * True when every permission is already granted. Otherwise asks for the missing ones with
     * requestCode and returns false; the answer arrives in the activity's
     * onRequestPermissionsResult.
     */
    fun checkPermissionsInActivity(activity: Activity, requestCode: Int, permissions: Array<String>): Boolean {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            return true
        }
        ActivityCompat.requestPermissions(activity, missing.toTypedArray(), requestCode)
        return false
    }

    /**
     * onSuccess when every permission was granted. Otherwise onShouldShow with the refused ones
     * the system would explain again, or onFailed when the user refused for good (or the
     * request was cancelled).
     */
    fun onPermissionResultInActivity(activity: Activity, permissions: Array<String>, grantResults: IntArray,
                                     listener: OnPermissionResultListener) {
        if (permissions.isEmpty() || grantResults.isEmpty()) {
            listener.onFailed()
            return
        }
        val refused = permissions.filterIndexed { index, _ ->
            index >= grantResults.size || grantResults[index] != PackageManager.PERMISSION_GRANTED
        }
        if (refused.isEmpty()) {
            listener.onSuccess()
            return
        }
        val shouldShow = refused.filter { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }
        if (shouldShow.isNotEmpty()) {
            listener.onShouldShow(shouldShow)
        } else {
            listener.onFailed()
        }
    }

    interface OnPermissionResultListener {
        fun onSuccess()
        fun onFailed()
        fun onShouldShow(shouldShowPermission: List<String>)
    }
}
