/*
 * Flat record of one session row: the session metadata, the log and crash arrays as JSON text, and
 * the database row ID. It is filled either from live session state or from a query cursor.
 */
package com.bravotra.sdk.logging;

/**
 * class sReportsFlatItem
 * struct for report.
 */
public class sReportsFlatItem {

    public String sessionGUID = null;
    public String sessionStartTime = null;
    public long sessionUTC = 0;
    public String sessionAppID = null;
    public String sessionAppName = null;
    public String sessionAppVer = null;
    public String sessionSdkVer = null;
    public String sessionUserAgent = null;
    public String sessionPlatform = null;

    public String jsonArrayLogs = null;
    public String jsonArrayCrashes = null;

    public long rowID = 0;

    /**
     * Replaces null strings with "" and null arrays with "[]", so a record without events reads as
     * empty; sessionUTC and rowID are left as they are.
     */
    public void validate() {
        if(sessionGUID == null) sessionGUID = "";
        if(sessionStartTime == null) sessionStartTime = "";
        if(sessionAppID == null) sessionAppID = "";
        if(sessionAppName == null) sessionAppName = "";
        if(sessionAppVer == null) sessionAppVer = "";
        if(sessionSdkVer == null) sessionSdkVer = "";
        if(sessionUserAgent == null) sessionUserAgent = "";
        if(sessionPlatform == null) sessionPlatform = "";

        if(jsonArrayLogs == null) jsonArrayLogs = "[]";
        if(jsonArrayCrashes == null) jsonArrayCrashes = "[]";
    }

}
