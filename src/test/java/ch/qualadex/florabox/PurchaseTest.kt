/*
 * Robolectric tests of the full-version purchase against the BillingClient in stubs/. It answers
 * only through the main looper, so every step ends with idle(). What it returns is set by
 * BillingClient.setTestPurchases: before startApp for the purchase query at start, and after it
 * for the billing flow.
 */
package ch.qualadex.florabox

import android.view.View
import android.widget.TextView
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * The same purchase turns the full version on when it comes through the billing flow, but is
     * expected to fail verification when found at start.
     */
    private val bought = Purchase("""{"productId":"florabox.purchase","purchaseToken":"t"}""", "c2lnbmF0dXJl")

    @After
    fun unpaid() = BillingClient.setTestPurchases(emptyList())

    private fun buyOnDbScreen(activity: MainActivity): View {
        val view = open(activity, R.id.dbFragment).requireView()
        view.findViewById<View>(R.id.bt_in_app).performClick()
        idle()
        return view
    }

    @Test
    fun purchaseButtonEndsCancelledWithoutPayment() {
        val activity = startApp()
        val view = buyOnDbScreen(activity)
        assertEquals(activity.getString(R.string.in_app_purchase_canceled), view.findViewById<TextView>(R.id.tv_in_app).text)
        assertFalse(activity.viewModel.hasPendingChanges)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.bt_in_app).visibility)
    }

    @Test
    fun boughtFullVersionShowsTheDatabaseVersion() {
        val activity = startApp()
        BillingClient.setTestPurchases(listOf(bought))
        val view = buyOnDbScreen(activity)
        assertTrue(activity.viewModel.hasPendingChanges)
        assertEquals(activity.getString(R.string.in_app_fullversion_free), view.findViewById<TextView>(R.id.tv_in_app).text)
        assertEquals("12", view.findViewById<TextView>(R.id.tv_version).text)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.tv_version).visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.bt_in_app).visibility)
    }

    @Test
    fun restoreKeepsFullVersionOffForUnsignedPurchaseAndForNone() {
        BillingClient.setTestPurchases(listOf(bought))
        val activity = startApp()
        idle()
        assertFalse(activity.viewModel.hasPendingChanges)
        assertEquals(activity.getString(R.string.in_app_no_verification), activity.viewModel.titleLiveData.value)
        BillingClient.setTestPurchases(emptyList())
        // Set true first, so the next assert shows the second query, with no purchase, switching
        // the full version off.
        activity.viewModel.hasPendingChanges = true
        activity.setupBillingClient()
        idle()
        assertFalse(activity.viewModel.hasPendingChanges)
    }
}
