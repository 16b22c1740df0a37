/*
 * Builds the database screen. It has a button that opens a web page, a button that hands the
 * purchase flow to the host activity, and text views filled from a view model shared across the
 * activity. onAttach must succeed before any click, because clicks on the purchase button go to
 * the listener stored there. onViewCreated binds the views and hides the search item while the
 * fragment is resumed. When the view model reports pending changes, it hides the purchase button
 * and shows the repository's database version instead.
 */
package ch.qualadex.florabox.ui.db

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import app.listeners.MultiCallback
import app.listeners.SharedViewModel
import ch.qualadex.florabox.R

class DbFragment : Fragment(), View.OnClickListener {
    lateinit var tvInApp: TextView
    lateinit var tvVersion: TextView
    private lateinit var btDBOnline: Button
    lateinit var btInApp: Button
    val viewModel: SharedViewModel by activityViewModels()
    /**
     * Only onAttach assigns this, so it is set before the view exists and before onClick can reach
     * it.
     */
    private lateinit var taskListenerPurchase: PurchaseListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement PurchaseListener. A failed cast is rethrown with the
        // context's description plus the resource message, so the fragment cannot attach to any
        // other host.
        try {
            taskListenerPurchase = context as PurchaseListener
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + getString(R.string.exception_class_cast))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the provider is removed when the view is destroyed and
        // only acts while the fragment is RESUMED.
        requireActivity().addMenuProvider(DbMenuProvider(), viewLifecycleOwner, Lifecycle.State.RESUMED)
        btDBOnline = view.findViewById<View>(R.id.bt_db_online) as Button
        btDBOnline.setOnClickListener(this)
        tvInApp = view.findViewById<View>(R.id.tv_in_app) as TextView
        tvVersion = view.findViewById<View>(R.id.tv_version) as TextView
        btInApp = view.findViewById<View>(R.id.bt_in_app) as Button
        btInApp.setOnClickListener(this)
        // A null or empty title leaves the text view's layout text unchanged.
        if (viewModel.titleLiveData.value?.isNotEmpty() == true) {
            tvInApp.text = viewModel.titleLiveData.value
        }
        // Requires repository to be non-null whenever hasPendingChanges is true, or the !! throws
        // NullPointerException.
        if (viewModel.hasPendingChanges) {
            btInApp.visibility = View.GONE
            tvVersion.text = viewModel.repository!!.getDatabaseVersion().toString()
            tvVersion.visibility = View.VISIBLE
        }
        val observer = MultiCallback(
            this, 2
        )
        // Bound to the view lifecycle, so the observer is dropped with the view and re-registered
        // on each onViewCreated.
        viewModel.titleLiveData.observe(viewLifecycleOwner, observer)
    }

    override fun onClick(v: View) {
        // Identity comparison against the buttons bound in onViewCreated, since both share this
        // one listener.
        if (v === btDBOnline) {
            val server = getString(R.string.web_plants)
            val uriBuilder = Uri.Builder()
            // appendPath percent-encodes the resource value as a single path segment, so a slash
            // inside it becomes %2F instead of a new segment.
            uriBuilder.scheme("https").authority("plants.example").appendPath(server)
            val myUri = uriBuilder.build()
            // Throws ActivityNotFoundException if no installed app handles ACTION_VIEW for this
            // URI.
            startActivity(Intent(Intent.ACTION_VIEW, myUri))
        } else if (v === btInApp) {
            // clicked on btInApp
            taskListenerPurchase.startPurchase(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_db, container, false)
    }

    /**
     * Implemented by the host activity, which onAttach enforces. The fragment passes itself so the
     * host knows which fragment asked.
     */
    interface PurchaseListener {
        fun startPurchase(fragment: Fragment)
    }

    companion object {
        const val DEFAULT_FLAG: Int = 0
    }
}
