/*
 * Lets the user buy ad-free access through the Play in-app billing AIDL service. Binding the
 * service in onCreate triggers, on connection, a billing-support check per product type, and then
 * background tasks that fill two shared lists: the offered products and the purchases already
 * owned. The list adapter is built over those same two lists, and its clicks come back through
 * BuyClick to launch the Play purchase flow. onActivityResult parses the returned purchase and
 * stores the VIP flags locally. It then posts the order to the server and, whatever the reply,
 * shows a dialog that restarts the app from ActivityLauncher.
 */
package com.beltebex.seven.view.buy;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.vending.billing.IInAppBillingService;
import com.beltebex.seven.R;
import com.beltebex.seven.base.BaseActivity;
import com.beltebex.seven.constants.Constants;
import com.beltebex.seven.entity.buy.PurchaseDataEntity;
import com.beltebex.seven.entity.buy.SendOrderToServiceEntity;
import com.beltebex.seven.entity.buy.SkuDetailEntity;
import com.beltebex.seven.http.HttpUtils;
import com.beltebex.seven.http.ServerInterface;
import com.beltebex.seven.listeners.HttpResponseListener;
import com.beltebex.seven.utils.CustomSharedPreferences;
import com.beltebex.seven.utils.FirebaseEventUtil;
import com.beltebex.seven.utils.ToastUtils;
import com.beltebex.seven.view.launcher.ActivityLauncher;
import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Acts as the purchase click callback for ProductListAdapter and as the click listener for the
 * back button; all billing calls go through mService, which stays null until the service connects.
 */
public class RemoveAdActivity extends BaseActivity implements BuyClickInterface, View.OnClickListener {
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; every billing call checks it
     * for null first, so calls made before connecting or after a disconnect do nothing.
     */
    private IInAppBillingService mService;
    /**
     * Offered products shown by the adapter; subscription details are appended and the in-app
     * product is inserted at the front, so it shows first whichever task finishes last.
     */
    private ArrayList<SkuDetailEntity> skuDetailEntityArrayList = new ArrayList<>();
    /**
     * Purchases the user already owns, handed to the adapter together with the product list; it is
     * filled only from the two purchase-query tasks, never from a new purchase.
     */
    private ArrayList<PurchaseDataEntity> purchaseDataEntityArrayList = new ArrayList<>();
    private ProductListAdapter productListAdapter;
    private ProgressDialog progressDialog;
    /**
     * Built once on first use and reused, so repeated bad order ids never stack more than one
     * dialog.
     */
    private AlertDialog errorOrderIdDialog;
    /**
     * Guards initService so the billing service is bound at most once per activity instance.
     */
    private boolean bindService = false;
    /**
     * The two request codes only tag which flow started the purchase; onActivityResult accepts
     * either and handles both the same way.
     */
    private int SUBS_REQUEST_CODE = 1000;
    private int IN_APP_REQUEST_CODE = 1001;
    /**
     * Runs the first queries once the billing service is reachable; nothing is loaded into the
     * lists before this callback fires.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // Wraps the raw binder in the AIDL proxy; a null result counts as a failed
                // connection and no queries start.
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_service_connection_failed);
                } else {
                    // 查询用户已经购买的正在有效期内的价格
                    int responseCode = mService.isBillingSupported(Constants.API_VERSION, getPackageName(), Constants.SUBS);
                    // When subscriptions are supported, both the offered subscriptions and the
                    // owned ones are fetched; the two tasks run independently and each updates the
                    // adapter when it finishes.
                    if (Constants.BILLING_RESPONSE_RESULT_OK == responseCode) {
                        new SearchSubsProductList().execute();
                        new GetSubsProductList().execute();
                    }
                    // 查询用户已经购买的还未消费的价格
                    responseCode = mService.isBillingSupported(Constants.API_VERSION, getPackageName(), Constants.INAPP);
                    // The same check is repeated for one-time products, so a device that supports
                    // only one type still lists that type.
                    if (Constants.BILLING_RESPONSE_RESULT_OK == responseCode) {
                        new SearchInAppProductList().execute();
                        new GetInAppProductList().execute();
                    }
                }
            } catch (Exception e) {
                // Any RemoteException from isBillingSupported, or another exception while starting
                // the tasks, ends here and shows the same message as a failed bind.
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_service_connection_failed);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the reference makes later purchase clicks and queries return early instead
            // of calling a dead binder.
            mService = null;
            ToastUtils.getInstance().showLongMessage(R.string.remove_ad_service_connection_failed);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remove_ad);

        TextView remove_ad_thank = findViewById(R.id.text);
        // A stored VIP value of exactly 1 swaps the header text for a thank-you message; any other
        // value keeps the layout default.
        if (1 == CustomSharedPreferences.getInstance().getIntValue(Constants.KEY_OF_IS_VIP)) {
            remove_ad_thank.setText(R.string.remove_ad_thank_you);
        }

        ListView product_list = findViewById(R.id.product_list);
        ImageView back = findViewById(R.id.back);
        back.setOnClickListener(this);
        // The adapter holds the same list objects that the background tasks fill, so
        // notifyDataSetChanged is enough to show new rows.
        productListAdapter = new ProductListAdapter(this, skuDetailEntityArrayList,
                purchaseDataEntityArrayList, this);
        product_list.setAdapter(productListAdapter);

        // The dialog cannot be dismissed by the user; only restartApp or onDestroy closes it,
        // after the order upload returns.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);

        // Binding comes last so the adapter and dialog already exist when the connection callback
        // starts filling the lists.
        initService();
    }

    @Override
    protected void onDestroy() {
        // Dismissing before the activity goes away keeps the dialog from outliving its window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The connection field is assigned at construction and never cleared, so this check always
        // passes and unbind always runs.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    private void initService() {
        // The flag is set before calling bindService, so a second call is ignored even if the
        // first bind is still pending.
        if (!bindService) {
            bindService = true;
            // Targets the Play Store package explicitly, because the billing service is reached
            // through an implicit action and must resolve to that one app.
            Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            intent.setPackage("com.android.vending");
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        }
    }

    /**
     * Chooses the purchase flow from the product type in the clicked entry; a null entry or a type
     * that is neither subscription nor in-app is ignored.
     */
    @Override
    public void BuyClick(SkuDetailEntity skuDetailEntity) {
        if (skuDetailEntity != null) {
            if (Constants.SUBS.equals(skuDetailEntity.getType())) {
                buySubsProduct(skuDetailEntity.getProductId());
            } else if (Constants.INAPP.equals(skuDetailEntity.getType())) {
                buyInAppProduct(skuDetailEntity.getProductId());
            }
        }
    }

    /**
     * Asks the billing service for a purchase intent for one subscription id and starts it; the
     * result comes back in onActivityResult tagged with SUBS_REQUEST_CODE.
     */
    private void buySubsProduct(String productId) {
        if (mService == null) {
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(Constants.API_VERSION,
                    getPackageName(), productId, Constants.SUBS, "");
            // A null bundle or a missing BUY_INTENT ends the click silently, with no message to
            // the user.
            if (buyIntentBundle == null) {
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent != null) {
                // The empty Intent and zero flags mean nothing is added to the Play screen's
                // intent; a failure to send it is only logged.
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        SUBS_REQUEST_CODE, new Intent(), 0, 0, 0);
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as buySubsProduct but for one-time products, tagged with IN_APP_REQUEST_CODE.
     */
    private void buyInAppProduct(String productId) {
        if (mService == null) {
            return;
        }
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(Constants.API_VERSION,
                    getPackageName(), productId, Constants.INAPP, "");
            if (buyIntentBundle == null) {
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent != null) {
                startIntentSenderForResult(pendingIntent.getIntentSender(),
                        IN_APP_REQUEST_CODE, new Intent(), 0, 0, 0);
            }
        } catch (RemoteException | IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the Play purchase result: on success with a usable order id it stores the
     * entitlement, logs the event and uploads the order; each billing error code maps to its own
     * message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK
                && (SUBS_REQUEST_CODE == requestCode || IN_APP_REQUEST_CODE == requestCode)) {
            // Defaults to -1 when the extra is missing, which matches none of the known codes and
            // so reaches the unknown-error message.
            int responseCode = data.getIntExtra("RESPONSE_CODE", -1);
            if (Constants.BILLING_RESPONSE_RESULT_OK == responseCode) {
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                // Parses the purchase JSON returned by Play into the same entity type used for
                // owned purchases.
                PurchaseDataEntity purchaseDataEntity = new Gson().fromJson(purchaseData, PurchaseDataEntity.class);
                // An empty or null order id stops processing before anything is stored.
                if (TextUtils.isEmpty(purchaseDataEntity.getOrderId())) {
                    // 没有OrderId，错误数据
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_no_order_id_error);
                } else {
                    // Order ids that do not start with the expected prefix are treated as invalid:
                    // the purchase is consumed and an error dialog is shown.
                    if (purchaseDataEntity.getOrderId().startsWith(Constants.GOOGLE_ORDER_ID_BEGIN)) {
                        // Only purchase state 0 grants anything; any other state skips all the
                        // steps below and shows no message.
                        if (0 == purchaseDataEntity.getPurchaseState()) {
                            if (Constants.REMOVE_AD_YEAR.equals(purchaseDataEntity.getProductId())
                                    || Constants.REMOVE_AD_MONTH.equals(purchaseDataEntity.getProductId())) {
                                // 年度和月度订阅
                                CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_SUBSCRIPTION_STATUS, true);
                            } else if (Constants.REMOVE_AD_FOREVER.equals(purchaseDataEntity.getProductId())) {
                                // 购买永久VIP
                                CustomSharedPreferences.getInstance().setBooleanValue(Constants.KEY_OF_IN_APP_STATUS, true);
                            }

                            // 保存用户的PurchaseToken
                            CustomSharedPreferences.getInstance().putStringValue(Constants.KEY_OF_PURCHASE_TOKEN,
                                    purchaseDataEntity.getPurchaseToken());

                            // 设置用户为会员
                            CustomSharedPreferences.getInstance().putIntValue(Constants.KEY_OF_IS_VIP, 1);

                            // The analytics event uses the source label "store" and the product
                            // id; it is logged before the upload, so it fires even if the server
                            // call fails.
                            FirebaseEventUtil.INSTANCE.logPurchase(this, "store", purchaseDataEntity.getProductId());

                            // Local flags are already written here, so the user counts as VIP even
                            // if the upload that follows fails.
                            uploadOrderInfo(purchaseDataEntity);
                        }
                    } else {
                        // 不是谷歌支付平台的订单号
                        consumePurchase(purchaseDataEntity.getPurchaseToken());
                        // Consumption is requested before the dialog shows; if mService is null
                        // the consume is skipped but the dialog still appears.
                        errorOrderId();
                    }
                }
            } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE) {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_network_connection_failed);
            } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_billing_unavailable);
            } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE) {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_can_not_buy);
            } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR) {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_parameter_error);
            } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_ERROR) {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_api_error);
            } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_already_have_product);
            } else {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_unknown);
            }
        } else {
            // Any non-OK activity result, including the user cancelling the Play screen, lands
            // here and shows the raw result code.
            ToastUtils.getInstance().showLongMessage("Activity Result Code: " + String.valueOf(resultCode));
        }
    }

    /**
     * Shows the blocking progress dialog, posts the order JSON to the users/paid/ endpoint, and on
     * success, failure or no network alike calls restartApp on the UI thread.
     */
    private void uploadOrderInfo(final PurchaseDataEntity purchaseDataEntity) {
        // The dialog is rebuilt only if it is null, with the same settings as in onCreate, so it
        // is never shown with a different look.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_message_waiting));
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setCancelable(false);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
        // The listener callbacks may arrive off the main thread, which is why each one goes
        // through runOnUiThread before touching dialogs.
        HttpUtils.getInstance().doPost(ServerInterface.getServerApi("users/paid/"),
                getJson(purchaseDataEntity), new HttpResponseListener() {
                    @Override
                    public void onResponse(String response) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                restartApp(purchaseDataEntity);
                            }
                        });
                    }

                    @Override
                    public void onFailure(String failure) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                restartApp(purchaseDataEntity);
                            }
                        });
                    }

                    @Override
                    public void noNetwork(String noNetwork) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                restartApp(purchaseDataEntity);
                            }
                        });
                    }
                });
    }

    /**
     * Builds the request body: the order id as paid_mark, a shortened purchase time as exp_time,
     * and the whole purchase entity re-serialized as content.
     */
    private String getJson(PurchaseDataEntity purchaseDataEntity) {
        SendOrderToServiceEntity sendOrderToServiceEntity = new SendOrderToServiceEntity();
        sendOrderToServiceEntity.setPaid_mark(purchaseDataEntity.getOrderId());
        try {
            // Keeps at most the first ten digits of the purchase time; for example 1234567890123
            // becomes "1234567890", while a value of ten digits or fewer is sent unchanged.
            if (String.valueOf(purchaseDataEntity.getPurchaseTime()).length() > 10) {
                sendOrderToServiceEntity.setExp_time(String.valueOf(purchaseDataEntity.getPurchaseTime()).subSequence(0, 10).toString());
            } else {
                sendOrderToServiceEntity.setExp_time(String.valueOf(purchaseDataEntity.getPurchaseTime()));
            }
        } catch (Exception e) {
            sendOrderToServiceEntity.setExp_time(String.valueOf(purchaseDataEntity.getPurchaseTime()));
        }
        // Two serialization passes: the purchase goes in as a JSON string field, then the outer
        // entity is serialized, so content holds escaped JSON.
        sendOrderToServiceEntity.setContent(new Gson().toJson(purchaseDataEntity));
        return new Gson().toJson(sendOrderToServiceEntity);
    }

    /**
     * Shows a success dialog that includes the order id; pressing OK restarts the app so the new
     * VIP state is read from the start.
     */
    private void restartApp(PurchaseDataEntity purchaseDataEntity) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.remove_ad_success_msg, purchaseDataEntity.getOrderId()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // clearStack is called first, and then the launcher starts as a fresh
                        // task.
                        clearStack();
                        Intent intent = new Intent(RemoveAdActivity.this, ActivityLauncher.class);
                        // NEW_TASK together with CLEAR_TASK drops every activity in the current
                        // task, so the launcher becomes the only activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Shows the shared invalid-order dialog, building it on first use; the isShowing check stops a
     * second show while one is already visible.
     */
    private void errorOrderId() {
        if (errorOrderIdDialog == null) {
            errorOrderIdDialog = new AlertDialog.Builder(this)
                    .setMessage(R.string.remove_ad_order_id_error)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (errorOrderIdDialog != null && errorOrderIdDialog.isShowing()) {
                                errorOrderIdDialog.dismiss();
                            }
                        }
                    }).create();
        }
        // The dialog's own button also checks isShowing before dismissing, so a tap after it has
        // already closed does nothing.
        if (!errorOrderIdDialog.isShowing()) {
            errorOrderIdDialog.show();
        }
    }

    /**
     * Asks Play to consume the purchase with this token; it does nothing when the service is not
     * connected, and a remote failure is only logged.
     */
    private void consumePurchase(String PurchaseToken) {
        if (mService != null) {
            try {
                mService.consumePurchase(Constants.API_VERSION, getPackageName(), PurchaseToken);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches details for the year and month subscription ids on a background thread;
     * onPostExecute then appends them to the product list on the UI thread.
     */
    private class SearchSubsProductList extends AsyncTask<Void, Void, Bundle> {

        @Override
        protected Bundle doInBackground(Void... voids) {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(Constants.REMOVE_AD_YEAR);
            skuList.add(Constants.REMOVE_AD_MONTH);
            Bundle querySkus = new Bundle();
            // ITEM_ID_LIST is the key getSkuDetails reads the product ids from.
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            Bundle skuDetails = null;
            try {
                if (mService != null) {
                    skuDetails = mService.getSkuDetails(Constants.API_VERSION, getPackageName(), Constants.SUBS, querySkus);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return skuDetails;
        }

        @Override
        protected void onPostExecute(Bundle skuDetails) {
            super.onPostExecute(skuDetails);
            if (skuDetails == null) {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_get_product_error);
            } else {
                // getInt returns 0 when RESPONSE_CODE is missing; only OK and three listed error
                // codes are handled, and any other code shows nothing.
                int responseCode = skuDetails.getInt("RESPONSE_CODE");
                if (Constants.BILLING_RESPONSE_RESULT_OK == responseCode) {
                    ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
                    if (detailsList != null) {
                        for (String detail : detailsList) {
                            // The adapter is notified after each item instead of once after the
                            // loop; the result is the same, with more refreshes.
                            skuDetailEntityArrayList.add(new Gson().fromJson(detail, SkuDetailEntity.class));
                            productListAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_network_connection_failed);
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_billing_unavailable);
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_parameter_error);
                }
            }
        }
    }

    /**
     * Same as SearchSubsProductList but for the single forever product, queried as an in-app type.
     */
    private class SearchInAppProductList extends AsyncTask<Void, Void, Bundle> {

        @Override
        protected Bundle doInBackground(Void... voids) {
            ArrayList<String> skuList = new ArrayList<>();
            skuList.add(Constants.REMOVE_AD_FOREVER);
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            Bundle skuDetails = null;
            try {
                if (mService != null) {
                    skuDetails = mService.getSkuDetails(Constants.API_VERSION, getPackageName(), Constants.INAPP, querySkus);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return skuDetails;
        }

        @Override
        protected void onPostExecute(Bundle skuDetails) {
            super.onPostExecute(skuDetails);
            if (skuDetails == null) {
                ToastUtils.getInstance().showLongMessage(R.string.remove_ad_get_product_error);
            } else {
                int responseCode = skuDetails.getInt("RESPONSE_CODE");
                if (Constants.BILLING_RESPONSE_RESULT_OK == responseCode) {
                    ArrayList<String> detailsList = skuDetails.getStringArrayList("DETAILS_LIST");
                    if (detailsList != null) {
                        for (String detail : detailsList) {
                            // Inserting at index 0 keeps the one-time product above the
                            // subscriptions whichever task finishes first.
                            skuDetailEntityArrayList.add(0, new Gson().fromJson(detail, SkuDetailEntity.class));
                            productListAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_network_connection_failed);
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_billing_unavailable);
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_parameter_error);
                }
            }
        }
    }

    /**
     * Loads the subscriptions the user owns; a null bundle or any non-OK code leaves the owned
     * list unchanged and shows no message.
     */
    private class GetSubsProductList extends AsyncTask<Void, Void, Bundle> {

        @Override
        protected Bundle doInBackground(Void... voids) {
            Bundle ownedItems = null;
            try {
                if (mService != null) {
                    // A null continuation token asks for the first page only; further pages are
                    // not requested.
                    ownedItems = mService.getPurchases(Constants.API_VERSION, getPackageName(), Constants.SUBS, null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ownedItems;
        }

        @Override
        protected void onPostExecute(Bundle ownedItems) {
            super.onPostExecute(ownedItems);
            if (ownedItems != null) {
                int responseCode = ownedItems.getInt("RESPONSE_CODE");
                if (Constants.BILLING_RESPONSE_RESULT_OK == responseCode) {
                    // Each entry is a purchase JSON string, parsed and added without any order-id
                    // check, unlike the in-app task.
                    ArrayList<String> ownedSkuList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    if (ownedSkuList != null) {
                        for (String ownedSku : ownedSkuList) {
                            purchaseDataEntityArrayList.add(new Gson().fromJson(ownedSku, PurchaseDataEntity.class));
                            productListAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads owned one-time purchases and checks each order id, consuming invalid ones and adding
     * only the valid ones to the owned list.
     */
    private class GetInAppProductList extends AsyncTask<Void, Void, Bundle> {

        @Override
        protected Bundle doInBackground(Void... voids) {
            Bundle ownedItems = null;
            try {
                if (mService != null) {
                    ownedItems = mService.getPurchases(Constants.API_VERSION, getPackageName(), Constants.INAPP, null);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
            return ownedItems;
        }

        @Override
        protected void onPostExecute(Bundle ownedItems) {
            super.onPostExecute(ownedItems);
            if (ownedItems != null) {
                int responseCode = ownedItems.getInt("RESPONSE_CODE");
                if (Constants.BILLING_RESPONSE_RESULT_OK == responseCode) {
                    ArrayList<String> ownedSkuList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                    if (ownedSkuList != null) {
                        for (String ownedSku : ownedSkuList) {
                            PurchaseDataEntity purchaseDataEntity = new Gson().fromJson(ownedSku, PurchaseDataEntity.class);
                            // The same order-id rule as in onActivityResult: an empty id or one
                            // without the expected prefix is consumed instead of listed.
                            if (TextUtils.isEmpty(purchaseDataEntity.getOrderId())
                                    || !(purchaseDataEntity.getOrderId().startsWith(Constants.GOOGLE_ORDER_ID_BEGIN))) {
                                // 订单号无效，消费掉该购买
                                consumePurchase(purchaseDataEntity.getPurchaseToken());
                            } else {
                                purchaseDataEntityArrayList.add(purchaseDataEntity);
                            }
                            // Runs for consumed entries too, though the list only changes when a
                            // valid purchase was added.
                            productListAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_SERVICE_UNAVAILABLE) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_network_connection_failed);
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_billing_unavailable);
                } else if (responseCode == Constants.BILLING_RESPONSE_RESULT_DEVELOPER_ERROR) {
                    ToastUtils.getInstance().showLongMessage(R.string.remove_ad_parameter_error);
                }
            }
        }
    }
}
