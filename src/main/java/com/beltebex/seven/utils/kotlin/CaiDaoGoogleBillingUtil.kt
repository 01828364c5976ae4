/*
 * Wraps a Play Billing client so that callers can connect to the billing service and read the
 * purchases the user owns. Callers build an instance through the nested Builder, call
 * startConnectService, and wait for an OnServiceConnectListener callback. The setup and disconnect
 * callbacks set a connected flag that the purchase queries check first. Until setup succeeds, or
 * after it fails or the service disconnects, the queries return an empty list without calling the
 * client. The client is created once and reused on later connection attempts.
 */
package com.beltebex.seven.utils.kotlin

import android.content.Context

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails

class CaiDaoGoogleBillingUtil private constructor(
    val context: Context,
    val onServiceConnectListener: OnServiceConnectListener?,
    val onSKUSQueryListener: OnSKUSQueryListener?,
    val onPurchaseListener: OnPurchaseListener?) {

    private var mBillingClient: BillingClient? = null
    /**
     * Only the connection callbacks write this flag; it is true from a successful setup until the
     * next failed setup or disconnect.
     */
    private var mIsServiceConnected = false
    private val inAppSKUS = arrayListOf("remove_ad_forever")
    private val subsSKUS = arrayListOf("remove_ad_year", "remove_ad_one_month")

    fun startConnectService(){
        // The null check keeps a single client across repeated calls, so reconnecting after
        // billingServiceDisconnected reuses the same client and its purchases listener.
        if(mBillingClient == null) mBillingClient = BillingClient.newBuilder(context).setListener(MyPurchasesUpdatedListener()).build()
        mBillingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(responseCode: Int) {
                // Any response code other than OK clears the flag and is passed unchanged to
                // billingServiceFail.
                if (responseCode == BillingClient.BillingResponse.OK) {
                    mIsServiceConnected = true
                    onServiceConnectListener?.billingServiceConnected(this@CaiDaoGoogleBillingUtil)
                } else {
                    mIsServiceConnected = false
                    onServiceConnectListener?.billingServiceFail(responseCode)
                }
            }
            override fun onBillingServiceDisconnected() {
                mIsServiceConnected = false
                onServiceConnectListener?.billingServiceDisconnected()
            }
        })
    }

    fun queryPurchasesInApp():List<Purchase>{return queryPurchases(BillingClient.SkuType.INAPP)}
    fun queryPurchasesSubs():List<Purchase>{return queryPurchases(BillingClient.SkuType.SUBS)}
    /**
     * Builds a new list on each call and fills it only when connected, the client is present, the
     * result is non-null and its code is OK. In every other case the caller gets an empty list,
     * the same as when nothing is owned.
     */
    private fun queryPurchases(sKUType:String): List<Purchase> {
        val purchasesList = ArrayList<Purchase>()
        if(!mIsServiceConnected){return purchasesList}
        if(mBillingClient == null){return purchasesList}
        // The client returns its result directly here, so this call does not wait on a callback.
        val result = mBillingClient?.queryPurchases(sKUType)
        if (result != null) {
            if(result.responseCode == BillingClient.BillingResponse.OK){
                purchasesList.addAll(result.purchasesList)
            }
        }
        return purchasesList
    }

    /**
     * Collects optional listeners through chainable setters; any listener left unset stays null in
     * the built instance.
     */
    class Builder(context: Context?) {
        private var mContext: Context? = context
        private var mOnServiceConnectListener: OnServiceConnectListener? = null
        private var mOnSKUSQueryListener: OnSKUSQueryListener? = null
        private var mOnPurchaseListener: OnPurchaseListener? = null
        fun setOnServiceConnectListener(onServiceConnectListener: OnServiceConnectListener): Builder {
            this.mOnServiceConnectListener = onServiceConnectListener
            return this
        }
        fun setOnSKUSQueryListener(onSKUSQueryListener: OnSKUSQueryListener): Builder {
            this.mOnSKUSQueryListener = onSKUSQueryListener
            return this
        }
        fun setOnPurchaseListener(onPurchaseListener: OnPurchaseListener): Builder {
            this.mOnPurchaseListener = onPurchaseListener
            return this
        }
        /**
         * A null context yields null instead of an instance, so callers must handle a null result.
         */
        fun build(): CaiDaoGoogleBillingUtil? {
            return if(mContext != null) {
                CaiDaoGoogleBillingUtil.newInstance(mContext!!, mOnServiceConnectListener, mOnSKUSQueryListener, mOnPurchaseListener)
            }else {
                null
            }
        }
    }

    // Purchase updates are currently ignored.
    class MyPurchasesUpdatedListener : PurchasesUpdatedListener {
        override fun onPurchasesUpdated(responseCode: Int, purchases: MutableList<Purchase>?) {

        }
    }

    interface OnServiceConnectListener {
        fun billingServiceDisconnected()
        fun billingServiceFail(responseCode: Int)
        /**
         * Receives the connected instance itself, so a caller can start its queries from this
         * callback.
         */
        fun billingServiceConnected(caiDaoGoogleBillingUtil: CaiDaoGoogleBillingUtil?)
    }

    interface OnSKUSQueryListener {
        fun onQuerySuccess(list: List<SkuDetails>)
        fun onQueryFail(responseCode: Int)
        fun onQueryError()
    }

    interface OnPurchaseListener {
        fun onPurchaseSuccess(list: List<Purchase>)
        fun onPurchaseFail(errorMessage: String)
        fun onPurchaseError()
    }

    companion object {
        /**
         * Private, so outside code can create instances only through Builder.build.
         */
        private fun newInstance(context: Context,
                                onServiceConnectListener: OnServiceConnectListener?,
                                onSKUSQueryListener: OnSKUSQueryListener?,
                                onPurchaseListener: OnPurchaseListener?): CaiDaoGoogleBillingUtil {
            return CaiDaoGoogleBillingUtil(context, onServiceConnectListener, onSKUSQueryListener, onPurchaseListener)
        }
    }
}
