/*
 * Handles a package purchase response. A non-null result schedules, on a Handler, the
 * PACKAGE_PURCHASED notification, the purchase completion with true and an account update. An
 * error is stored and the completion is called with false. The request is finished at once, before
 * any delayed work runs.
 */
package com.zallatia.dentcore.manager

import android.content.Context
import android.os.Handler
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.network.PackagePurchaseRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class PurchaseListener(
    private val packagePurchase: PackagePurchase,
    private val request: PackagePurchaseRequest,
    private val context: Context
) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        if (result != null) {
            // VOIP purchases post their notification with a delay
            val delay: Long = if (packagePurchase.packageItem.dataPlan?.type == DataPlan.ProductType.VOIP) 5000 else 0
            // Handler() binds to the calling thread's Looper, so this must run on a thread that
            // has one.
            Handler().postDelayed(Runnable {
                APIManager.post(APIManager.NetworkNotification.Name.PACKAGE_PURCHASED, result)
                packagePurchase.completion?.invoke(true, null)
                APIManager.updateAccount(context)
            }, delay)
        }
        if (networkError != null) {
            APIManager.error = networkError
            packagePurchase.completion?.invoke(false, APIManager.error)
        }
        APIManager.finishRequest(request)
    }
}
