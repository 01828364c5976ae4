/*
 * Queues analytics events and crash records in a local database, one row per session, and uploads
 * the rows of earlier sessions to a log server. initAnalyticsSession must run first: it captures
 * app and device details, creates the session row and fixes which event groups and crash reporting
 * are on; until then addEventLog and addCrashLog drop their input. Each event or crash is turned
 * into JSON on a background thread and appended to the session row in onPostExecute. A Handler
 * timer drives SendReportToServer, which posts one earlier-session row per cycle and reschedules
 * itself. A shared one-permit fair semaphore serializes each database open, write and close.
 */
package com.bravotra.sdk.logging;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bravotra.sdk.networking.AsyncCallback;
import com.bravotra.sdk.networking.BravoTraRequest;
import com.bravotra.sdk.utils.BravotraSettings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Semaphore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * class ReportsQueueManager
 * to handle log reports.
 */
public class ReportsQueueManager {

    /**
     * TriggerSendToServer multiplies this by 1000, so each upload cycle starts 4000 ms after it is
     * scheduled.
     */
    private static final int SEND_TO_SERVER_DELAY = 4; // seconds to wait before sending queued reports to server

    /**
     * Created lazily by getInstance; the constructor also assigns it.
     */
    private static ReportsQueueManager singleton = null;
    private static final Object latestSyncLock = new Object();
    /**
     * Static one-permit fair semaphore held across each ReportsQueueDB open-to-close sequence;
     * every aquireAppLock must be paired with releaseAppLock.
     */
    private static Semaphore appMutex = null;

    private Context mCtx = null;

    /**
     * Row ID returned by createReportItem for the current session; every event and crash is
     * appended to this row. It stays -1 until a session starts.
     */
    private long mSessionRowID = -1;
    /**
     * Non-null marks a started session; it gates addEventLog and addCrashLog and lets
     * SendReportToServer skip the row still being filled.
     */
    private String mSessionGUID = null;
    private String mSessionStartTime = null;
    /**
     * Whole hours from UTC, computed in initAnalyticsSession.
     */
    private long mSessionUTC = 0;
    private String mSessionAppID = null;
    private String mSessionAppName = null;
    private String mSessionAppVer = null;
    private String mSessionSdkVer = null;
    private String mSessionUserAgent = null;
    private String mSessionPlatform = null;

    /**
     * Maps ad unit to inventory hash; AddEventAsyncTask looks it up using the event group as the
     * key.
     */
    private JSONObject mInventoryHashDict = null;

    /**
     * Enabled event groups as read at session start; null lets every group through.
     */
    private Set<String> mSessionEventGroupsSet = null;
    /**
     * Crash-reporting preference as read at session start; updateFlags writes the new value to
     * settings but does not change this field.
     */
    private boolean mSessionReportCrash = false;

    /**
     * Field initializers run before this body, so mSendToServerHandler and mSendToServerTask
     * already exist when the first upload cycle is scheduled. The semaphore is recreated here,
     * replacing any one made earlier by aquireAppLock.
     */
    private ReportsQueueManager() {
        singleton = this;
        appMutex = new Semaphore(1 /*initialPermits*/, true /*FIFO*/);
        TriggerSendToServer();
    }

    /**
     * Called once per ad unit; only the first call with a non-null context builds the session, and
     * later calls just record that ad unit's inventory hash.
     */
    public void initAnalyticsSession(Context ctx, String inventoryHash, String adUnit) {
        if(ctx == null) return;

        mCtx = ctx;
        Log.v("BravoTraAnalytics", "dbg: ### start logging session ###");

        // Session already open: add or overwrite the hash for this ad unit and return, leaving the
        // session fields and the database row unchanged.
        if(mSessionGUID !=null){
            if(mInventoryHashDict == null)
                mInventoryHashDict = new JSONObject();
            try {
                mInventoryHashDict.put(adUnit, inventoryHash);
            } catch (JSONException e) {
            }
            return;
        }

        if(mSessionGUID == null) {
            Date dt = new Date();
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
            // The offset in milliseconds is divided by one hour with integer division; e.g. +05:30
            // gives 19,800,000 / 3,600,000 = 5, so half-hour zones are truncated toward zero.
            Long utc = Long.valueOf(TimeZone.getDefault().getOffset(dt.getTime()) / DateUtils.HOUR_IN_MILLIS);

            String packageName = ctx.getPackageName();
            String appName = "";
            String appVersion = "";
            // If the package lookup throws, the label code after it is skipped too, so both
            // version and name stay empty strings.
            try {
                appVersion = ctx.getPackageManager().getPackageInfo(packageName, 0).versionName;

                ApplicationInfo appInfo = ctx.getApplicationInfo();
                if (appInfo != null) {
                    // A labelRes of 0 means the label is not a string resource, so the code falls
                    // back to nonLocalizedLabel and then appInfo.name; otherwise it resolves the
                    // localized resource.
                    int stringId = appInfo.labelRes;
                    if (stringId == 0)
                    {
                        if (appInfo.nonLocalizedLabel != null)
                            appName = appInfo.nonLocalizedLabel.toString();
                        else if (appInfo.name != null)
                            appName = appInfo.name;
                    }
                    else
                    {
                        appName = ctx.getString(stringId);
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
            }

            // The WebView is created only to read its default user-agent string for the session
            // record.
            WebView wv = new WebView(ctx);
            String ua = wv.getSettings().getUserAgentString();

            // Random GUID that identifies this session's row; SendReportToServer compares rows
            // against it.
            mSessionGUID = UUID.randomUUID().toString();
            mSessionStartTime = sdf.format(dt);
            mSessionUTC = utc;
            mSessionAppID = packageName;
            mSessionAppName = appName;
            mSessionAppVer = appVersion;
            mSessionSdkVer = "Core_3.6.2";
            mSessionUserAgent = ua;
            mSessionPlatform = "Android";

            mInventoryHashDict = new JSONObject();
            try {
                mInventoryHashDict.put(adUnit, inventoryHash);
            } catch (JSONException e) {
            }

            // Preferences are read once here, so later changes to them do not alter the filters of
            // the running session.
            mSessionEventGroupsSet = BravotraSettings.getInstance(ctx).getAnalyticsPrefReportEventGroups(ctx);
            mSessionReportCrash = BravotraSettings.getInstance(ctx).getAnalyticsPrefReportCrashEvents(ctx);

            // The lock covers open, insert and close so the insert cannot interleave with the
            // uploader or with event writers.
            aquireAppLock();
            ReportsQueueDB rqDB = new ReportsQueueDB(ctx);
            sReportsFlatItem rItem = createReportFlatItem(ctx);
            // validate turns null strings into empty strings and null log and crash arrays into
            // "[]" before the insert.
            rItem.validate();
            rqDB.open();
            // Stored so each later addLogItemToMessage and addCrashItemToMessage targets this row.
            mSessionRowID = rqDB.createReportItem(rItem);
            rqDB.close();
            releaseAppLock();
        }
    }

    /**
     * Called from the upload callback after a post completes; it takes the lock itself rather than
     * relying on SendReportToServer's locked section.
     */
    private void DeleteSessionReportFromDB(long rowID) {
        aquireAppLock();
        ReportsQueueDB rqDB = new ReportsQueueDB(mCtx);
        rqDB.open();
        rqDB.deleteMessageItem(rowID);
        rqDB.close();
        releaseAppLock();
    }

    /**
     * Writes server-sent flags to stored preferences. getJSONObject and getString throw on a
     * missing key, so a missing "analytics" also skips "crashReport" and "DMP"; the outer catch
     * logs the error and ends the update.
     */
    public void updateFlags(String jsonStr) {
        if(mCtx == null) return;
        // expects "analytics" (group -> "YES"/"NO"), "crashReport" and "DMP" flags
        try {
            JSONObject object = new JSONObject(jsonStr);

            JSONObject analytics = object.getJSONObject("analytics");
            if(analytics != null) {
                Log.v("BravoTraAnalytics", "dbg: ### analytics: " +analytics.toString());

                Set<String> prefReportGroups = BravotraSettings.getInstance(mCtx).getAnalyticsPrefReportEventGroups(mCtx);

                boolean anyChange = false;
                // Each key is a group name; "YES" in any letter case enables it and any other
                // string disables it. E.g. {"video":"no"} removes "video" if it was present.
                Iterator<String> keys = analytics.keys();
                while( keys.hasNext() ){
                    String key = keys.next();
                    try {
                        String val = analytics.getString(key);
                        if(val != null) {
                            boolean change = false;
                            if(val.equalsIgnoreCase("YES")) {
                                if(!prefReportGroups.contains(key)){ prefReportGroups.add(key); change = true; }
                            } else {
                                if(prefReportGroups.contains(key)) { prefReportGroups.remove(key); change = true; }
                            }

                            if(change) anyChange = true;
                        }
                    } catch (JSONException e) {
                    }
                }

                // Settings are written only when at least one group was actually added or removed.
                if(anyChange){
                    BravotraSettings.getInstance(mCtx).setAnalyticsPrefReportEventGroups(mCtx, prefReportGroups);
                }
            }

            String crashReport = object.getString("crashReport");
            if(crashReport != null) {
                Log.v("BravoTraAnalytics", "dbg: ### crashReport: " + crashReport);
                // Any value other than case-insensitive "YES" stores crash reporting as off.
                boolean val = crashReport.equalsIgnoreCase("YES");

                BravotraSettings.getInstance(mCtx).setAnalyticsPrefReportCrashEvents(mCtx, val);
            }

            String dmp = object.getString("DMP");
            if(dmp != null) {
                Log.v("BravoTraAnalytics", "dbg: ### DMP: " + dmp);
                boolean val = dmp.equalsIgnoreCase("YES");

                BravotraSettings.getInstance(mCtx).setAnalyticsPrefReportDMPEvents(mCtx, val);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Requires initAnalyticsSession first. lineNum is expected in the form returned by
     * getLineNumber; AddEventAsyncTask splits it into module, file and line.
     */
    public void addEventLog(String eventname, String group, String lineNum) {
        if(mSessionGUID==null) {
            Log.v("BravoTraAnalytics", "dbg: ### ERR: analytics session not initialized yet ###");
            return;
        }
        if(mCtx == null) return;

        // A null set applies no filter; otherwise events of groups not enabled at session start
        // are dropped.
        if(mSessionEventGroupsSet != null) {
            if(!mSessionEventGroupsSet.contains(group)) {
                Log.v("BravoTraAnalytics", "dbg: ### analytics '" +group+ "' is OFF ###");
                return;
            }
        }

        Date dt = new Date();
        // The timestamp is taken here on the caller's thread, so any wait before the background
        // task runs does not shift it.
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
        String currentTime = sdf.format(dt);

        AddEventAsyncTask aeat = new AddEventAsyncTask();
        aeat.eventText = eventname;
        aeat.eventGroup = group;
        aeat.atLine = lineNum;
        aeat.theTime = currentTime;

        // executeOnExecutor exists from API 11; on the thread pool, tasks can run in parallel
        // instead of waiting in the serial queue that execute uses.
        if (Build.VERSION.SDK_INT >= 11) {
            aeat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, eventname);
        } else {
            aeat.execute(eventname);
        }
    }

    /**
     * Takes the stack frame at index 3 and wraps it as " at <frame> "; StackTraceElement.toString
     * yields text like "com.a.Foo.bar(Foo.java:42)", which AddEventAsyncTask takes apart.
     */
    public static String getLineNumber() {
        StackTraceElement trace = Thread.currentThread().getStackTrace()[3];
        return " at " + trace + " ";
    }

    /**
     * Builds one event's JSON in doInBackground, then writes it to the session row in
     * onPostExecute, which AsyncTask runs on the main thread. addEventLog sets the public fields
     * before execute; the params argument is not read.
     */
    private class AddEventAsyncTask extends AsyncTask<String, String, JSONObject> {
        public String eventText;
        public String eventGroup;
        public String atLine;
        public String theTime;

        @Override
        protected JSONObject doInBackground(String... params) {
            String file = null;
            String module = null;
            String line = null;

            // E.g. " at com.a.Foo.bar(Foo.java:42) " gives module "com.a.Foo.bar", file
            // "Foo.java", line "42". Without both parentheses all three stay null; without a
            // colon, as in "(Native Method)", only line is set, to the text inside.
            int posBegOfLine = atLine.indexOf("(");
            int posEndOfLine = atLine.indexOf(")");
            if(posBegOfLine != -1 && posEndOfLine != -1 && posEndOfLine > posBegOfLine) {
                if(atLine.startsWith(" at ")) // remove first four characters if starts with " at "
                    module = atLine.substring(4, posBegOfLine);
                else
                    module = atLine.substring(0, posBegOfLine);
                String file_and_line = atLine.substring(posBegOfLine+1, posEndOfLine);
                int posOfColon = file_and_line.indexOf(":");
                if(posOfColon != -1) {
                    file = file_and_line.substring(0, posOfColon);
                    line = file_and_line.substring(posOfColon+1);
                } else {
                    line = file_and_line;
                }
            }

            JSONObject rowData = null;

            try {
                rowData = new JSONObject();
                rowData.put("Time", theTime);
                // JSONObject.put with a null value removes the key, so a File, Module or Line that
                // was not parsed is simply absent from the row.
                rowData.put("File", file);
                rowData.put("Module", module);
                rowData.put("Line", line);
                rowData.put("Event", eventText);
                rowData.put("group", eventGroup);

                // "InvH" is added only when the event group equals an ad unit key stored by
                // initAnalyticsSession; when it does not, getString throws and the exception is
                // ignored.
                if(mInventoryHashDict != null) {
                    try {
                        String val = mInventoryHashDict.getString(eventGroup);
                        if(val != null)
                            rowData.put("InvH", val);
                    } catch (JSONException e) {
                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return rowData;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            // A null result means the JSON could not be built, so nothing is written.
            if(jsonObject != null) {
                aquireAppLock();
                Log.v("BravoTraAnalytics", "dbg: ### addEvent: "+jsonObject.toString());
                ReportsQueueDB rqDB = new ReportsQueueDB(mCtx);
                rqDB.open();
                // Appends to the row created at session start, found by mSessionRowID.
                rqDB.addLogItemToMessage(mSessionRowID, jsonObject);
                rqDB.close();
                releaseAppLock();
            }
        }
    }

    /**
     * Works like addEventLog, but it is gated by the session's crash flag instead of the group
     * set. crashInfo must hold "cause", "error_message" and a "stack" array.
     */
    public void addCrashLog(JSONObject crashInfo) {
        if(mSessionGUID==null) {
            Log.v("BravoTraAnalytics", "dbg: ### ERR: analytics session not initialized yet ###");
            return;
        }
        if(mCtx == null) return;
        if(!mSessionReportCrash) {
            Log.v("BravoTraAnalytics", "dbg: ### analytics 'report crash' is OFF ###");
            return;
        }

        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy, HH:mm:ss.SSS");
        String currentTime = sdf.format(dt);

        AddCrashAsyncTask aeat = new AddCrashAsyncTask();
        aeat.crashJson = crashInfo;
        aeat.theTime = currentTime;

        if (Build.VERSION.SDK_INT >= 11) {
            aeat.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, crashInfo);
        } else {
            aeat.execute(crashInfo);
        }
    }

    private class AddCrashAsyncTask extends AsyncTask<JSONObject, String, JSONObject> {
        public JSONObject crashJson;
        public String theTime;

        @Override
        protected JSONObject doInBackground(JSONObject... params) {

            String cause = null;
            String errorMessage = null;
            JSONArray stack = null;

            try {
                // Any missing key throws here, and the task returns null.
                cause = crashJson.getString("cause");
                errorMessage = crashJson.getString("error_message");
                stack = crashJson.getJSONArray("stack");
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            JSONObject rowData = null;

            try {
                rowData = new JSONObject();
                rowData.put("Time", theTime);
                rowData.put("Reason", cause);
                rowData.put("Message", errorMessage);
                // The stack array is stored as its JSON text, not as a nested array.
                rowData.put("Stack", stack.toString());

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }

            return rowData;
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {

            aquireAppLock();
            ReportsQueueDB rqDB = new ReportsQueueDB(mCtx);
            rqDB.open();
            rqDB.addCrashItemToMessage(mSessionRowID, jsonObject);
            rqDB.close();
            releaseAppLock();
        }
    }

    /**
     * Copies the session metadata into a flat record for insertion; the log and crash arrays stay
     * null until validate sets them to "[]".
     */
    private sReportsFlatItem createReportFlatItem(Context ctx) {
        sReportsFlatItem r = new sReportsFlatItem();
        r.sessionGUID = mSessionGUID;
        r.sessionStartTime = mSessionStartTime;
        r.sessionUTC = mSessionUTC;
        r.sessionAppID = mSessionAppID;
        r.sessionAppName = mSessionAppName;
        r.sessionAppVer = mSessionAppVer;
        r.sessionSdkVer = mSessionSdkVer;
        r.sessionUserAgent = mSessionUserAgent;
        r.sessionPlatform = mSessionPlatform;
        return r;
    }

    /**
     * One upload cycle, run by mSendToServerTask. It scans all rows under the lock, acts on the
     * first row from another session and stops there.
     */
    private void SendReportToServer() {
        Log.v("BravoTraAnalytics", "dbg: ### send queued data to server... ###");
        aquireAppLock();
        ReportsQueueDB rqDB = new ReportsQueueDB(mCtx);
        rqDB.open();
        Cursor cursor = rqDB.fetchAllReportItems();
        // When the table is empty or holds only the current session's row, err stays false and
        // nothing reschedules, so the timer goes idle.
        if (cursor != null) {
            boolean err = false;
            boolean sent = false;
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        sReportsFlatItem rec = GetRecFromCursor(cursor);
                        if (rec != null) {
                            // only reports of earlier sessions are sent
                            if (mSessionGUID == null || !rec.sessionGUID.equalsIgnoreCase(mSessionGUID)) {
                                // err here means an earlier-session row was found, which ends the
                                // scan after this row.
                                err = true;

                                // A row with no logs and no crashes is deleted without a request;
                                // since sent stays false, the block below schedules the next
                                // cycle.
                                if (rec.jsonArrayLogs.equalsIgnoreCase("[]") && rec.jsonArrayCrashes.equalsIgnoreCase("[]")) {
                                    Log.v("BravoTraAnalytics", "dbg: ###");
                                    Log.v("BravoTraAnalytics", "dbg: ### Log was empty, so not sent to server... ###");
                                    Log.v("BravoTraAnalytics", "dbg: ###");

                                    rqDB.deleteMessageItem(rec.rowID);
                                } else {
                                    // Copied so the callback can delete exactly this row after the
                                    // cursor has moved on and been closed.
                                    final long rowID = rec.rowID; // local final

                                    JSONObject dmpJsonPutRequest = new JSONObject();

                                    try {
                                        dmpJsonPutRequest.put("AppVer", rec.sessionAppVer);
                                        dmpJsonPutRequest.put("UA", rec.sessionUserAgent);
                                        dmpJsonPutRequest.put("UTC", rec.sessionUTC);
                                        dmpJsonPutRequest.put("SdkVersion", rec.sessionSdkVer);
                                        dmpJsonPutRequest.put("AppID", rec.sessionAppID);
                                        dmpJsonPutRequest.put("AppName", rec.sessionAppName);
                                        dmpJsonPutRequest.put("GUID", rec.sessionGUID);
                                        dmpJsonPutRequest.put("Platform", rec.sessionPlatform);
                                        // "Log" and "Crash" are put as JSON text, so they appear
                                        // as quoted strings in the body, not as arrays.
                                        dmpJsonPutRequest.put("Log", rec.jsonArrayLogs);
                                        dmpJsonPutRequest.put("Crash", rec.jsonArrayCrashes);

                                        Log.v("BravoTraAnalytics", "dbg: ###");
                                        Log.v("BravoTraAnalytics", "dbg: ### Send: " + dmpJsonPutRequest.toString());

                                        BravoTraRequest dmpHttpRequest = new BravoTraRequest("https://logs.reports.example");
                                        dmpHttpRequest.setHeader("Content-Length", String.valueOf(dmpJsonPutRequest.toString().length()));
                                        dmpHttpRequest.setHeader("Content-Type", "application/json");
                                        dmpHttpRequest.setData(dmpJsonPutRequest);
                                        // Set before the post so the requeue block below is
                                        // skipped; the callback schedules the next cycle once the
                                        // request ends.
                                        sent = true;
                                        dmpHttpRequest.post(new AsyncCallback() {

                                            @Override
                                            public void onComplete(int statusCode, Object data, Map<String, List<String>> headers) {
                                                Log.v("BravoTraAnalytics", "dbg: ### Log sent to server... " + statusCode);
                                                Log.v("BravoTraAnalytics", "dbg: ###");

                                                //whatever is statusCode, delete RowID from DB...
                                                DeleteSessionReportFromDB(rowID);
                                                TriggerSendToServer();
                                            }

                                            @Override
                                            public void onError(Exception e) {
                                                Log.v("BravoTraAnalytics", "dbg: ### Error sending log to server: " + e.getMessage());
                                                Log.v("BravoTraAnalytics", "dbg: ###");
                                                // The row is kept on error, so the next cycle
                                                // retries the same report.
                                                TriggerSendToServer();
                                            }
                                        });

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }

                        // Stopping at the first earlier-session row keeps each cycle to one
                        // request at most.
                        if(err) break;

                    } while (cursor.moveToNext());
                }

                if(err && !sent) {
                    // Requeues after SEND_TO_SERVER_DELAY, so a backlog drains one report per
                    // cycle until only the current session remains; after a post, the next cycle
                    // is scheduled once the request has finished.
                    TriggerSendToServer();
                }
            }

            cursor.close();
        }
        rqDB.close();
        releaseAppLock();
    }

    /**
     * Logs every row, the current session's included, in the same JSON shape used for upload,
     * without sending or deleting anything.
     */
    private void DumpLog() {
        aquireAppLock();
        ReportsQueueDB rqDB = new ReportsQueueDB(mCtx);
        rqDB.open();
        Cursor cursor = rqDB.fetchAllReportItems();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        sReportsFlatItem rec = GetRecFromCursor(cursor);
                        if (rec != null) {
                            JSONObject dmpJsonPutRequest = new JSONObject();
                            try {
                                dmpJsonPutRequest.put("AppVer", rec.sessionAppVer);
                                dmpJsonPutRequest.put("UA", rec.sessionUserAgent);
                                dmpJsonPutRequest.put("UTC", rec.sessionUTC);
                                dmpJsonPutRequest.put("SdkVersion", rec.sessionSdkVer);
                                dmpJsonPutRequest.put("AppID", rec.sessionAppID);
                                dmpJsonPutRequest.put("AppName", rec.sessionAppName);
                                dmpJsonPutRequest.put("GUID", rec.sessionGUID);
                                dmpJsonPutRequest.put("Platform", rec.sessionPlatform);
                                dmpJsonPutRequest.put("Log", rec.jsonArrayLogs);
                                dmpJsonPutRequest.put("Crash", rec.jsonArrayCrashes);

                                Log.v("BravoTraAnalytics", "dbg: ###");
                                Log.v("BravoTraAnalytics", "dbg: ### "+dmpJsonPutRequest.toString());
                                Log.v("BravoTraAnalytics", "dbg: ###");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } while (cursor.moveToNext());
                }
            }

            cursor.close();
        }
        rqDB.close();
        releaseAppLock();
    }

    /**
     * Reads one row by column name; validate then replaces nulls with "" and "[]" so the string
     * comparisons in SendReportToServer never see null.
     */
    private sReportsFlatItem GetRecFromCursor(Cursor cursor) {
        sReportsFlatItem record = new sReportsFlatItem();

        record.sessionGUID = cursor.getString(cursor.getColumnIndex("report_session_GUID"));
        record.sessionStartTime = cursor.getString(cursor.getColumnIndex("report_session_START_TIME"));
        record.sessionUTC = cursor.getLong(cursor.getColumnIndex("report_session_UTC"));
        record.sessionAppID = cursor.getString(cursor.getColumnIndex("report_session_APP_ID"));
        record.sessionAppName = cursor.getString(cursor.getColumnIndex("report_session_APP_NAME"));
        record.sessionAppVer = cursor.getString(cursor.getColumnIndex("report_session_APP_VER"));
        record.sessionSdkVer = cursor.getString(cursor.getColumnIndex("report_session_SDK_VER"));
        record.sessionUserAgent = cursor.getString(cursor.getColumnIndex("report_session_UA"));
        record.sessionPlatform = cursor.getString(cursor.getColumnIndex("report_session_PLATFORM"));

        record.jsonArrayLogs = cursor.getString(cursor.getColumnIndex("logs_array"));
        record.jsonArrayCrashes = cursor.getString(cursor.getColumnIndex("crashes_array"));

        record.rowID = cursor.getLong(cursor.getColumnIndex("_id"));

        record.validate();

        return record;
    }

    /**
     * Cancels a pending cycle; a start time of 0 means nothing is pending.
     */
    private void StopSendToServer() {
        if(mSendToServerStartTime != 0) {
            mSendToServerHandler.removeCallbacks(mSendToServerTask);
            mSendToServerStartTime = 0;
        }
    }

    /**
     * Schedules a cycle only when none is pending; calls during the 4 s wait are ignored rather
     * than restarting the delay.
     */
    private void TriggerSendToServer() {
        if(mSendToServerStartTime == 0) {
            mSendToServerStartTime = System.currentTimeMillis();
            mSendToServerHandler.removeCallbacks(mSendToServerTask);
            mSendToServerHandler.postDelayed(mSendToServerTask, SEND_TO_SERVER_DELAY*1000/*delayMillis*/);
        }
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the instance, so
     * mSendToServerTask and SendReportToServer run on that thread.
     */
    private Handler mSendToServerHandler = new Handler();
    /**
     * Time the pending cycle was scheduled; 0 means none is pending. Only the zero or non-zero
     * state is tested.
     */
    private long mSendToServerStartTime = 0;
    private long mSendToServerCounter = 0;
    private Runnable mSendToServerTask = new Runnable() {
        @Override
        public void run() {
            // The pending marker is cleared before sending so SendReportToServer and its callbacks
            // can schedule the next cycle.
            if(mSendToServerStartTime != 0) {
                mSendToServerHandler.removeCallbacks(mSendToServerTask);
                mSendToServerStartTime = 0;

                // send to server...
                SendReportToServer();
            }
        }
    };

    /**
     * The first call builds the instance, which also schedules the first upload cycle.
     */
    public static ReportsQueueManager getInstance() {
        if(singleton == null)
            singleton = new ReportsQueueManager();

        return singleton;
    }

    public Object GetSyncLock() {
        return latestSyncLock;
    }

    /**
     * Blocks until the single permit is free, and fair mode grants waiters in FIFO order. It
     * returns false if interrupted, with no permit held. A second call by the holder blocks,
     * because the lock is not reentrant.
     */
    public boolean aquireAppLock() {
        if(appMutex == null) appMutex = new Semaphore(1 /*initialPermits*/, true /*FIFO*/);

        try {
            appMutex.acquire();
        } catch (InterruptedException e) {
            return false;
        }
        return true;
    }

    /**
     * Gives back one permit and always returns true.
     */
    public boolean releaseAppLock() {
        if(appMutex != null) appMutex.release();
        return true;
    }
}
