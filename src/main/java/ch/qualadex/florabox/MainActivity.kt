/*
 * Hosts the navigation drawer, the toolbar search and the first-start welcome dialog. It also
 * drives two background flows: buying the full version through the billing library, and bulk
 * picture downloads through the system download manager. onCreate calls setupBillingClient; once
 * connected, it checks existing purchases and loads the product details that launchBillingFlow
 * needs, and purchase outcomes come back to onPurchasesUpdated. Dialog and fragment callbacks that
 * want pictures first check the network, then set picList in the shared view model and start
 * littlePictureTaskCoroutine. downloadPictures fills pictureFiles and downloadIds index by index,
 * and the two receivers registered in onCreate rely on that. Billing and download outcomes reach
 * the UI as text in titleLiveData or as toasts.
 */
package ch.qualadex.florabox

import android.app.AlertDialog
import android.app.DownloadManager
import android.app.SearchManager
import android.content.Context
import android.content.IntentFilter
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.Menu
import android.view.inputmethod.EditorInfo
import android.widget.SearchView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import androidx.navigation.ui.onNavDestinationSelected
import androidx.navigation.ui.setupActionBarWithNavController
import androidx.navigation.ui.setupWithNavController
import app.dialog.AddToBoxDialog
import app.dialog.DownloadPicsDialog
import app.dialog.InAppHintDialog
import app.handlers.DispatchHandler
import app.listeners.SharedViewModel
import app.listeners.littlePictureTaskCoroutine
import app.util.AppUtils
import ch.qualadex.florabox.plantpictures.ShowPlantsFragment
import ch.qualadex.florabox.ui.BilderFragment
import ch.qualadex.florabox.ui.db.DbFragment
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.google.android.material.navigation.NavigationView
import com.google.common.collect.ImmutableList
import app.dialog.NoConnectionDialog
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MainActivity : AppCompatActivity(), AddToBoxDialog.Listener, BilderFragment.TaskListener,
    InAppHintDialog.Listener, DbFragment.PurchaseListener, DownloadPicsDialog.Listener, PurchasesUpdatedListener,
    SearchView.OnQueryTextListener, ShowPlantsFragment.DrawerToggleHost {

    /**
     * Assigned in onCreate. downloadPictures dereferences it with !!, so it must not run before
     * onCreate.
     */
    var downloadManager: DownloadManager? = null
    /**
     * Replaced by a new client on every setupBillingClient call; onDestroy ends the connection of
     * whichever client was built last.
     */
    lateinit var billingClient: BillingClient
    /**
     * Set only when a product details query returns OK with at least one entry; launchBillingFlow
     * checks isInitialized before reading it.
     */
    lateinit var skuDetails: ProductDetails
    var purchase: Purchase? = null
    private lateinit var drawerLayout: DrawerLayout
    private lateinit var appBarConfiguration: AppBarConfiguration
    val viewModel: SharedViewModel by viewModels()
    private val networkChecker = AppUtils(1)
    /**
     * ID of the most recently queued download, -1 until the first enqueue;
     * DownloadNotificationReceiver queries the download manager with it.
     */
    var downloadId: Long = -1
    val purchaseProductId = "florabox.purchase"

    /**
     * Receives the owned in-app purchases found by queryPurchasesAsync in queryProductDetails.
     */
    private val billingListener = PurchasesResponseListener { billingResult, purchases ->
        DispatchHandler(this, 0).handlePurchases(billingResult, purchases)
    }

    private val downloadCompleteReceiver = DownloadCompleteReceiver(this)
    private val downloadNotificationReceiver = DownloadNotificationReceiver(this)

    /**
     * Returns a localized text for the listed failure codes; every other code gives "Response
     * Code: n". For example, USER_CANCELED has no branch here and yields "Response Code: 1".
     */
    fun getStatusMessage(responseCode: Int): String {
        var message = "Response Code: $responseCode"
        when (responseCode) {
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> message =
                getString(R.string.in_app_billing_unavailable)
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> message =
                getString(R.string.in_app_developer_error)

            BillingClient.BillingResponseCode.ERROR -> message = getString(R.string.in_app_error)

            BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> message =
                getString(R.string.in_app_item_not_owned)

            BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> message =
                getString(R.string.in_app_item_unavailable)

            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> message =
                getString(R.string.in_app_service_disconnected)
            BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> message =
                getString(R.string.in_app_service_timeout)

            BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> message =
                getString(R.string.in_app_service_unavailable)
        }
        return message
    }

    fun launchBillingFlow() {
        // Product details arrive asynchronously after connecting, so a purchase started too early
        // reports that the connection is down and restarts setup; a later call can then succeed.
        if (::skuDetails.isInitialized) {
            val productDetailsParamsList = ImmutableList.of(
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(skuDetails)
                    .build()
            )
            val billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build()

            val billingResult = billingClient.launchBillingFlow(this, billingFlowParams)
            // OK here only means the purchase screen was shown; the outcome of the purchase
            // arrives later in onPurchasesUpdated.
            if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                viewModel.titleLiveData.setValue(getString(R.string.in_app_response_ok))
            } else {
                viewModel.titleLiveData.setValue(getStatusMessage(billingResult.responseCode))
            }
        } else {
            viewModel.titleLiveData.setValue(getString(R.string.in_app_status_connection_down))
            setupBillingClient()
        }
    }

    fun setupBillingClient() {
        // The activity is the purchase listener, so results of the billing flow go to
        // onPurchasesUpdated. Pending purchases are enabled because onPurchasesUpdated handles the
        // PENDING state.
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // Connecting is asynchronous. Product details are queried only after a successful setup; a
        // lost connection is only reported, not retried here.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                viewModel.titleLiveData.setValue(getString(R.string.in_app_info_broken_connection))
            }

            override fun onBillingSetupFinished(result: BillingResult) {
                if (result.responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails()
                }
            }
        })
    }

    private fun queryProductDetails() {
        // Does nothing unless the client is connected. Otherwise it starts two independent async
        // queries: owned purchases go to billingListener, and the product's details go to
        // skuDetails.
        if (billingClient.isReady) {
            val skuList = ArrayList<String>()
            skuList.add(purchaseProductId)

            val productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(purchaseProductId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build()
            )

            val params = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build()

            billingClient.queryPurchasesAsync(BillingClient.ProductType.INAPP, billingListener)

            billingClient.queryProductDetailsAsync(params) { result, productDetailsList ->
                if (result.responseCode == BillingClient.BillingResponseCode.OK && productDetailsList.isNotEmpty()) {
                    // Only one product ID was requested, so the first entry is the full-version
                    // product.
                    skuDetails = productDetailsList[0]
                }
            }
        }
    }

    /**
     * With OK and a list, each purchase sets hasPendingChanges in turn, so the last purchase in
     * the list decides its final value. For example, [PURCHASED, PENDING] leaves it false. OK with
     * a null list falls through to the else branch below and shows "Response Code: 0".
     */
    override fun onPurchasesUpdated(p0: BillingResult, list: MutableList<Purchase>?) {
        val responseCode = p0.responseCode
        if (responseCode == BillingClient.BillingResponseCode.OK && list != null) {
            for (p in list) {
                when (p.purchaseState) {
                    Purchase.PurchaseState.PURCHASED -> {
                        viewModel.hasPendingChanges = true

                        viewModel.titleLiveData.setValue(getString(R.string.in_app_fullversion_free))

                        // Acknowledgement runs off the main thread; the title has already been
                        // updated by then.
                        lifecycleScope.launch(Dispatchers.IO) {
                            acknowledgePurchase(p)
                        }
                    }

                    Purchase.PurchaseState.PENDING -> {
                        viewModel.hasPendingChanges = false
                        viewModel.titleLiveData.setValue(
                            getString(R.string.in_app_purchase_in_process)
                        )
                    }

                    else -> {
                        viewModel.hasPendingChanges = false
                    }
                }
            }
            // The return keeps the response-code handling below for results without a purchase
            // list.
            return
        }

        when (responseCode) {
            BillingClient.BillingResponseCode.USER_CANCELED -> {
                viewModel.hasPendingChanges = false
                viewModel.titleLiveData.setValue(getString(R.string.in_app_purchase_canceled))
            }

            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                // An already-owned item is treated like a completed purchase.
                viewModel.hasPendingChanges = true
                viewModel.titleLiveData.setValue(getString(R.string.in_app_item_owned))
            }

            else -> {
                viewModel.hasPendingChanges = false
                viewModel.titleLiveData.setValue(getStatusMessage(p0.responseCode))
            }
        }
    }

    private suspend fun acknowledgePurchase(
        purchase: Purchase
    ) {
        // Only purchased, not yet acknowledged purchases are acknowledged, so calling it again for
        // the same purchase does nothing. The result callback is left empty.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED &&
            !purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken)

            withContext(Dispatchers.IO) {
                billingClient.acknowledgePurchase(acknowledgePurchaseParams.build()) {
                    // Do nothing
                }
            }
        }
    }

    /**
     * Queues every picture of the given plants that is not yet in the pictures folder. Each file
     * name is added to pictureFiles and its download ID to downloadIds at the same position, which
     * is how DownloadCompleteReceiver maps an ID back to a name. Both lists are cleared first, so
     * IDs from an earlier batch are no longer matched. It must run in a coroutine because it
     * suspends to pace the queue.
     */
    suspend fun downloadPictures(plantList: List<Int?>) {
        viewModel.pictureFiles.clear()
        viewModel.downloadIds.clear()

        var missingCount = 0
        var lastChecked: File? = null
        var waitTime = 5000L

        for (plantId in plantList) {
            // Null plant IDs are skipped.
            if (plantId == null) continue
            val imageList = viewModel.loadPictureFileNames(plantId)

            for (imageNum in imageList) {
                val destination = File(
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "$imageNum.jpg"
                )
                // Only the pictures folder is checked, so a picture that has not been copied there
                // yet is queued again.
                if (!destination.exists()) {
                    viewModel.pictureFiles.add("$imageNum.jpg")

                    // Every 20th missing picture: if the last checked one has not arrived yet,
                    // wait before queueing more and wait longer next time.
                    if (++missingCount % 20 == 0) {
                        // Pacing example: at the 20th missing picture nothing has been checked
                        // yet, so it is only remembered. At the 40th, if the 20th is still not in
                        // the pictures folder, the code waits 5 s and raises the wait to 6 s. At
                        // the 60th it waits 6 s if the 40th is still absent, or resets to 5 s if
                        // it has arrived. The check waits for the copy made by
                        // DownloadCompleteReceiver, not for the download alone.
                        val previous = lastChecked
                        if (previous != null) {
                            if (previous.exists()) {
                                waitTime = 5000L
                            } else {
                                delay(waitTime)
                                waitTime += 1000
                            }
                        }
                        lastChecked = destination
                    }

                    // Picture size bucket from the larger screen side in dp
                    val displayMetrics = Resources.getSystem().displayMetrics
                    // Example: a 1080 × 2340 px screen at density 3.0 has a larger side of 780 dp,
                    // which selects 853. Below 569 dp selects 569, and 853 dp or more selects
                    // 1067. The metrics come from the system resources, so they describe the whole
                    // screen.
                    val screenDp = maxOf(displayMetrics.heightPixels, displayMetrics.widthPixels) /
                            displayMetrics.density
                    val uri = Uri.Builder()
                        .scheme("https")
                        .authority("pictures.example")
                        .appendPath("79692191")
                        .appendPath(if (screenDp < 569f) "569" else if (screenDp < 853f) "853" else "1067")
                        .appendPath("$imageNum.jpg")
                        .build()

                    // The cache name must match the "florabox" + name pattern that
                    // DownloadCompleteReceiver rebuilds. downloadId is overwritten on every
                    // enqueue.
                    downloadId = downloadManager!!.enqueue(
                        DownloadManager.Request(uri)
                            .setTitle(getString(R.string.app_name))
                            .setDescription(getString(R.string.bilder))
                            .setDestinationUri(Uri.fromFile(
                                File(
                                    externalCacheDir,
                                    "florabox$imageNum.jpg"
                                )
                            ))
                    )

                    viewModel.downloadIds.add(downloadId)
                }
            }
        }
        // A final wait at the current pace before the caller continues.
        delay(waitTime)
    }

    /**
     * Moves a file: copies it, then deletes the source. A null target returns without touching the
     * source. A missing source or an existing target throws before anything is deleted, so an
     * existing picture is never overwritten. For a directory source, only the target directory is
     * created.
     */
    fun copyFile(source: File?, target: File?) {
        if (target == null) return

        if (source != null) {
            if (!source.exists()) {
                throw NoSuchFileException(source, reason = "The source file doesn't exist.")
            }

            if (target.exists()) {
                throw FileAlreadyExistsException(source, target, "The destination file already exists.")
            }

            if (source.isDirectory) {
                if (!target.mkdirs())
                    throw FileSystemException(source, target, "Failed to create target directory.")
            } else {
                // The pictures folder may not exist yet, so parent directories are created before
                // writing.
                target.parentFile?.mkdirs()
                source.inputStream().use { input ->
                    target.outputStream().use { output ->
                        input.copyTo(output)
                    }
                }
            }
        }
        // Reached only after a successful copy or with a null source; the delete is what turns the
        // copy into a move.
        source?.delete()
    }

    override fun onDownloadConfirmed(dialog: DialogFragment) {
        if (networkChecker.isNetworkAvailable(this)) {
            Toast.makeText(applicationContext, getString(R.string.pics_check_start), Toast.LENGTH_LONG).show()
            // The flag is set before the background work starts. Without a network connection
            // nothing is started and only the dialog is shown.
            viewModel.isCheckingPictures = true

            lifecycleScope.launch(Dispatchers.Default) {
                viewModel.picList = viewModel.loadActivePlantIds()
                littlePictureTaskCoroutine(this@MainActivity)
            }
        } else {
            NoConnectionDialog().show(supportFragmentManager, "no_connection")
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Clears the search text so the screen navigated back to is shown unfiltered.
        viewModel.searchQueryLiveData.setValue("")
        val navController = findNavController(R.id.nav_host_fragment_content_main)
        return navController.navigateUp(appBarConfiguration) ||
                super.onSupportNavigateUp()
    }

    override fun onTaskRequested(caller: Fragment, type: Int, plantIds: Set<Int>) {
        if (networkChecker.isNetworkAvailable(this)) {
            Toast.makeText(applicationContext, getString(R.string.pics_check_start), Toast.LENGTH_LONG).show()
            viewModel.isCheckingPictures = true

            // Type 1 fetches pictures for the active plants. Type 2 fetches them for the active
            // plants combined with the requested IDs. Any other type uses the DAO's plant ID list.
            // The plantIds argument is used only by type 2.
            when (type) {
                1 -> lifecycleScope.launch(Dispatchers.Default) {
                    viewModel.picList = viewModel.loadActivePlantIds()
                    littlePictureTaskCoroutine(this@MainActivity)
                }

                2 -> lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.picList = viewModel.loadActivePlantIds() + plantIds
                    littlePictureTaskCoroutine(this@MainActivity)
                }

                else -> lifecycleScope.launch(Dispatchers.IO) {
                    viewModel.picList = viewModel.repository.floraDao.loadPlantIdList(0)
                    littlePictureTaskCoroutine(this@MainActivity)
                }
            }
        } else {
            NoConnectionDialog().show(supportFragmentManager, "no_connection")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Billing is set up first so that product details can be loading while the rest of the UI
        // is built.
        setupBillingClient()

        drawerLayout = findViewById(R.id.drawer_layout)
        val navView: NavigationView = findViewById(R.id.nav_view)
        val navController = findNavController(R.id.nav_host_fragment_content_main)

        // These destinations show the drawer icon instead of an up arrow.
        val topLevelDestinations = setOf(
            R.id.nav_home,
            R.id.boxFragmentClassic,
            R.id.meineListenFragment,
            R.id.nav_box,
            R.id.nav_pflanzen,
            R.id.listenFragment,
            R.id.versionenFragment,
            R.id.bilderFragment,
            R.id.dbFragment,
            R.id.settingsFragment,
            R.id.helpFragment,
            R.id.aboutFragment
        )

        appBarConfiguration = AppBarConfiguration(topLevelDestinations, drawerLayout)
        setupActionBarWithNavController(navController, appBarConfiguration)

        navView.setupWithNavController(navController)
        // Replaces the item listener that setupWithNavController installed, so this lambda must
        // stay after that call. Its return value tells the view whether to highlight the item.
        navView.setNavigationItemSelectedListener { menuItem ->
            // "Start" pops back to home: onNavDestinationSelected would restore the stack saved above it
            val handled = if (menuItem.itemId == R.id.nav_home) navController.popBackStack(R.id.nav_home, false)
                else menuItem.onNavDestinationSelected(navController)
            drawerLayout.closeDrawer(GravityCompat.START)
            handled
        }

        // The download manager is assigned before the receivers are registered and before any
        // picture request can reach downloadPictures.
        downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager

        // Both registrations are undone in onDestroy.
        registerReceiver(downloadCompleteReceiver,
            IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        registerReceiver(downloadNotificationReceiver,
            IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED))

        val preferences = getSharedPreferences("infoSharing", Context.MODE_PRIVATE) ?: return

        val firstStart = preferences.getBoolean("firstStart", true)

        // The flag is written as soon as the dialog is shown, so the welcome appears only once
        // even if it is never answered.
        if (firstStart) {
            val builder = AlertDialog.Builder(this)

            //set title for alert dialog
            builder.setTitle(getString(R.string.start_welcome_title))
            //set message for alert dialog
            builder.setMessage(getString(R.string.start_welcome))
            builder.setPositiveButton(getString(R.string.ok)) { dialog, _ ->
                dialog.dismiss()
            }

            //performing negative action
            builder.setNegativeButton(getString(R.string.hilfe)) { _, _ ->
                findNavController(R.id.nav_host_fragment_content_main).navigate(R.id.helpFragment)
            }

            // Create the AlertDialog
            builder.show()

            with (preferences.edit()) {
                putBoolean("firstStart", false)
                // apply writes the preference in the background without blocking onCreate.
                apply()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.main, menu)

        val searchItem = menu?.findItem(R.id.search)
        // The cast throws if the menu is null or the search item has no SearchView as its action
        // view.
        val searchView = searchItem?.actionView as SearchView
        val searchManager = getSystemService(SEARCH_SERVICE) as SearchManager

        searchView.setSearchableInfo(
            searchManager.getSearchableInfo(componentName)
        )
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(this)
        // Every text change is handled by onQueryTextChange.
        searchView.imeOptions = EditorInfo.IME_ACTION_DONE

        return true
    }

    /**
     * Undoes the registrations made in onCreate. billingClient is always initialized here because
     * onCreate builds it.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(downloadCompleteReceiver)
        unregisterReceiver(downloadNotificationReceiver)
        billingClient.endConnection()
    }

    override fun onAddToBoxChoice(dialog: DialogFragment, withPictures: Boolean) {
        // Cards for pendingIds are added in every case. Pictures are fetched only with a network
        // connection, and then only after addCards in the same coroutine, so picList holds exactly
        // the IDs just added.
        when (withPictures) {
            true -> {
                if (networkChecker.isNetworkAvailable(this)) {
                    Toast.makeText(applicationContext, getString(R.string.pics_check_start), Toast.LENGTH_LONG).show()
                    viewModel.isCheckingPictures = true

                    lifecycleScope.launch(Dispatchers.IO) {
                        viewModel.addCards(viewModel.pendingIds)
                        viewModel.picList = viewModel.pendingIds.toList()
                        littlePictureTaskCoroutine(this@MainActivity)
                    }
                } else {
                    lifecycleScope.launch(Dispatchers.IO) { viewModel.addCards(viewModel.pendingIds) }
                    NoConnectionDialog().show(supportFragmentManager, "no_connection")
                }
            }

            else -> {
                lifecycleScope.launch(Dispatchers.IO) { viewModel.addCards(viewModel.pendingIds) }
            }
        }
    }

    /**
     * A purchase started from a fragment and one started from the hint dialog both go to
     * launchBillingFlow.
     */
    override fun startPurchase(fragment: Fragment) {
        launchBillingFlow()
    }

    override fun onHintAction(dialog: DialogFragment) {
        launchBillingFlow()
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // Each keystroke pushes the query to the view model, which filters the shown lists as the
        // text changes.
        viewModel.searchQueryLiveData.setValue(query)
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // Returning true marks the submit as handled, so the SearchView does not start its default
        // search action.
        return true
    }

    override fun setDrawerIndicatorEnabled(enabled: Boolean) {
        // When disabled, the drawer is locked closed and cannot be opened by a swipe.
        drawerLayout.setDrawerLockMode(if (enabled) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    companion object {
        const val NO_REQUEST = 0
    }
}
