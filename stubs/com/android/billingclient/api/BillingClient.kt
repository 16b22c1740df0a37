// Stand-in for Google Play Billing (com.android.billingclient:billing), which Maven Central does
// not serve: only the members the app calls. It answers as for a user who has not paid: the
// connection comes up, the product "florabox.purchase" is offered, nothing is owned and a billing
// flow ends in USER_CANCELED. Only a test's own call to BillingClient.setTestPurchases gives it
// purchases.
package com.android.billingclient.api

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

class BillingClient private constructor(private val listener: PurchasesUpdatedListener?) {
    object BillingResponseCode {
        const val SERVICE_TIMEOUT = -3
        const val SERVICE_DISCONNECTED = -1
        const val OK = 0
        const val USER_CANCELED = 1
        const val SERVICE_UNAVAILABLE = 2
        const val BILLING_UNAVAILABLE = 3
        const val ITEM_UNAVAILABLE = 4
        const val DEVELOPER_ERROR = 5
        const val ERROR = 6
        const val ITEM_ALREADY_OWNED = 7
        const val ITEM_NOT_OWNED = 8
    }

    object ProductType {
        const val INAPP = "inapp"
    }

    class Builder internal constructor() {
        private var listener: PurchasesUpdatedListener? = null

        fun setListener(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        fun enablePendingPurchases() = this

        fun build() = BillingClient(listener)
    }

    private val main = Handler(Looper.getMainLooper())

    var isReady = false
        private set

    fun startConnection(listener: BillingClientStateListener) {
        // The client is ready at once here, before the setup callback. The real client becomes
        // ready only after binding to the Play Billing service, and it may later call
        // onBillingServiceDisconnected, which this stub never does.
        isReady = true
        main.post { listener.onBillingSetupFinished(BillingResult(BillingResponseCode.OK)) }
    }

    fun endConnection() {
        isReady = false
    }

    fun queryProductDetailsAsync(params: QueryProductDetailsParams, listener: ProductDetailsResponseListener) {
        val offered = params.productList.filter { it.productId == PRODUCT_ID }.map { ProductDetails(it.productId) }
        main.post { listener.onProductDetailsResponse(BillingResult(BillingResponseCode.OK), offered.toMutableList()) }
    }

    fun queryPurchasesAsync(productType: String, listener: PurchasesResponseListener) {
        // productType is ignored here, so every test purchase comes back; the real client returns
        // only purchases of the requested type.
        val owned = testPurchases.toMutableList()
        main.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), owned) }
    }

    // The flow "opens" (OK); its outcome reaches the PurchasesUpdatedListener afterwards.
    fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        // activity and params are ignored and no purchase screen appears; the real client opens
        // Google Play's purchase flow for the product the params name.
        val bought = testPurchases.toMutableList()
        main.post {
            if (bought.isEmpty()) listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.USER_CANCELED), null)
            else listener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), bought)
        }
        return BillingResult(BillingResponseCode.OK)
    }

    fun acknowledgePurchase(params: AcknowledgePurchaseParams, listener: AcknowledgePurchaseResponseListener) {
        // The token is ignored and OK always comes back; the real client sends the acknowledgement
        // to Google Play.
        main.post { listener.onAcknowledgePurchaseResponse(BillingResult(BillingResponseCode.OK)) }
    }

    companion object {
        private const val PRODUCT_ID = "florabox.purchase"
        private var testPurchases: List<Purchase> = emptyList()

        @JvmStatic
        fun newBuilder(context: Context) = Builder()

        // Test hook: the purchases that queryPurchasesAsync and launchBillingFlow return from now
        // on; an empty list restores the unpaid answers.
        @JvmStatic
        fun setTestPurchases(purchases: List<Purchase>) {
            testPurchases = purchases.toList()
        }
    }
}

class BillingResult internal constructor(val responseCode: Int)

class ProductDetails internal constructor(val productId: String)

class Purchase(val originalJson: String, val signature: String) {
    private val json = JSONObject(originalJson)

    val purchaseState: Int
        get() = if (json.optInt("purchaseState", 1) == 4) PurchaseState.PENDING else PurchaseState.PURCHASED

    val isAcknowledged: Boolean
        get() = json.optBoolean("acknowledged", true)

    val purchaseToken: String
        get() = json.optString("token", json.optString("purchaseToken"))

    val products: List<String>
        get() {
            val ids = json.optJSONArray("productIds")
                ?: return if (json.has("productId")) listOf(json.optString("productId")) else emptyList()
            return List(ids.length()) { ids.optString(it) }
        }

    object PurchaseState {
        const val PURCHASED = 1
        const val PENDING = 2
    }
}

class QueryProductDetailsParams private constructor(internal val productList: List<Product>) {
    class Product private constructor(internal val productId: String) {
        class Builder internal constructor() {
            private var productId = ""

            fun setProductId(productId: String) = apply { this.productId = productId }

            fun setProductType(productType: String) = this

            fun build() = Product(productId)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var productList: List<Product> = emptyList()

        fun setProductList(productList: List<Product>) = apply { this.productList = productList }

        fun build() = QueryProductDetailsParams(productList)
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class BillingFlowParams private constructor() {
    class ProductDetailsParams private constructor() {
        class Builder internal constructor() {
            fun setProductDetails(productDetails: ProductDetails) = this

            fun build() = ProductDetailsParams()
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        fun setProductDetailsParamsList(productDetailsParamsList: List<ProductDetailsParams>) = this

        fun build() = BillingFlowParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class AcknowledgePurchaseParams private constructor() {
    class Builder internal constructor() {
        fun setPurchaseToken(purchaseToken: String) = this

        fun build() = AcknowledgePurchaseParams()
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

interface BillingClientStateListener {
    fun onBillingSetupFinished(billingResult: BillingResult)

    fun onBillingServiceDisconnected()
}

fun interface PurchasesUpdatedListener {
    fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?)
}

fun interface PurchasesResponseListener {
    fun onQueryPurchasesResponse(billingResult: BillingResult, purchases: MutableList<Purchase>)
}

fun interface ProductDetailsResponseListener {
    fun onProductDetailsResponse(billingResult: BillingResult, productDetailsList: MutableList<ProductDetails>)
}

fun interface AcknowledgePurchaseResponseListener {
    fun onAcknowledgePurchaseResponse(billingResult: BillingResult)
}
