/*
 * Acts as a product-details callback for the main activity, a task-completion listener for the
 * home fragment and a lifecycle observer for two fragments, all built from one owner and a kind.
 * Matching product details are stored on the activity, and a finished task writes a fixed review
 * state to the home fragment's preferences. Observed values either refilter a plant list or update
 * the database screen's in-app and version views.
 */
package app.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import ch.qualadex.florabox.MainActivity;
import ch.qualadex.florabox.ui.PflanzenFragment;
import ch.qualadex.florabox.ui.db.DbFragment;
import ch.qualadex.florabox.ui.home.HomeFragment;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * onProductDetailsResponse and onComplete ignore kind and always cast owner to MainActivity and
 * HomeFragment. Only onChanged switches on kind: 1 means PflanzenFragment, anything else means
 * DbFragment. A wrong owner fails with ClassCastException.
 */
public final class MultiCallback implements Observer, OnCompleteListener, ProductDetailsResponseListener {
    public final int kind;

    public final Object owner;

    public MultiCallback(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * billingResult is never inspected. purchases must be non-null. Each purchase whose product id equals
     * purchaseProductId overwrites skuDetails, so the last match wins, and no match leaves it
     * unchanged.
     */
    public final void onProductDetailsResponse(BillingResult billingResult, List purchases) {
        MainActivity activity = (MainActivity) this.owner;
        int noRequest = MainActivity.NO_REQUEST;
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "<anonymous parameter 0>");
        // The isEmpty check only skips creating the iterator; an empty list leaves skuDetails
        // unchanged either way.
        if (!purchases.isEmpty()) {
            Iterator it = purchases.iterator();
            while (it.hasNext()) {
                ProductDetails purchase = (ProductDetails) it.next();
                // areEqual also counts two null ids as equal. Example: with products [a, b] and
                // purchase product id b, skuDetails ends as b.
                if (Intrinsics.areEqual(purchase.getProductId(), activity.getPurchaseProductId())) {
                    activity.setSkuDetails(purchase);
                }
            }
        }
    }

    @Override // OnCompleteListener
    public final void onComplete(Task it) {
        HomeFragment homeFragment = (HomeFragment) this.owner;
        Intrinsics.checkNotNullParameter(homeFragment, "this$0");
        Intrinsics.checkNotNullParameter(it, "it");
        SharedPreferences sharedPreferences = homeFragment.sharedPref;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sharedPref");
            throw null;
        }
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // The task's result is never checked, so the same fixed value is stored whether the task
        // succeeded or failed.
        edit.putInt("state_review", 12000062);
        edit.apply();
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 1:
                // The observed value must be a CharSequence in this branch and a String in the
                // default branch. Any other type throws ClassCastException.
                PflanzenFragment pflanzenFragment = (PflanzenFragment) this.owner;
                CharSequence charSequence = (CharSequence) obj;
                Intrinsics.checkNotNullParameter(pflanzenFragment, "this$0");
                PlantListAdapter plantListAdapter = pflanzenFragment.adapter;
                if (plantListAdapter != null) {
                    // Each text value passed to onChanged reruns the adapter's filter with that text.
                    plantListAdapter.getFilter().filter(charSequence);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("adapter");
                    throw null;
                }
            default:
                DbFragment dbFragment = (DbFragment) this.owner;
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(dbFragment, "this$0");
                // The in-app text is updated on every change, but the steps below run only when
                // the view model reports pending changes.
                TextView textView = dbFragment.tvInApp;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("tvInApp");
                    throw null;
                }
                textView.setText(str);
                if (dbFragment.getViewModel().getHasPendingChanges()) {
                    View view = dbFragment.btInApp;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("btInApp");
                        throw null;
                    }
                    // With pending changes, the in-app button is hidden and the version view shows
                    // "12" and becomes visible. Without them, both views keep their current state.
                    view.setVisibility(View.GONE);
                    TextView versionView = dbFragment.tvVersion;
                    if (versionView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvVersion");
                        throw null;
                    }
                    // Only checks that the repository is non-null and throws NullPointerException
                    // if it is null; its value plays no part in the text.
                    Objects.requireNonNull(dbFragment.getViewModel().getRepository());
                    versionView.setText(String.valueOf(12));
                    TextView versionView2 = dbFragment.tvVersion;
                    if (versionView2 != null) {
                        versionView2.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("tvVersion");
                        throw null;
                    }
                }
                return;
        }
    }
}
