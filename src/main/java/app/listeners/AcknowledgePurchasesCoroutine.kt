/*
 * Wraps the billing client's callback-based purchase acknowledgement in a suspending call, so a
 * coroutine can await the BillingResult directly.
 */
package app.listeners

import ch.qualadex.florabox.MainActivity
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// Acknowledges the purchase and suspends until the billing client reports the result.
suspend fun acknowledgePurchasesCoroutine(
    activity: MainActivity,
    paramsBuilder: AcknowledgePurchaseParams.Builder
): BillingResult {
    return suspendCancellableCoroutine { cont ->
        val billingClient = activity.billingClient
        val params = paramsBuilder.build()
        // The callback is the only place the caller is resumed, so the coroutine stays suspended
        // until the billing client answers.
        billingClient.acknowledgePurchase(params) { billingResult ->
            cont.resume(billingResult)
        }
    }
}
