/*
 * Joins three unrelated callbacks in one class, whose two Object fields are cast to different
 * types depending on which method is called. onComplete reads them as a ReviewManager and a
 * HomeFragment. apply reads them as an EventStore and a TransportContext. execute reads them as an
 * Uploader and a map from log source to count. An instance must be built with the pair that
 * matches the callback it is registered for, or the casts throw ClassCastException.
 */
package app.home;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import ch.qualadex.florabox.ui.home.HomeFragment;

import app.listeners.MultiCallback;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import guard.SynchronizationGuard;

import java.util.Iterator;
import java.util.Map;

import metrics.DroppedEvent;

import runtime.TransportContext;

import scheduling.Uploader;

import store.EventStore;

public final class ReviewFlowListener implements OnCompleteListener, SynchronizationGuard.CriticalSection, EventStore.Function{
    public final Object first;
    public final  Object second;
    public ReviewFlowListener(Object pFirst, Object pSecond)
    {
        first=pFirst;
        second=pSecond;
    }
    @Override
    public void onComplete(Task task) {
            ReviewManager manager=(ReviewManager)first;
        HomeFragment fragment = (HomeFragment)second;

                    // On success, the ReviewInfo from the request task starts the review flow on
                    // the fragment's activity. The returned task is handed to a MultiCallback with
                    // mode 3.
                    if (task.isSuccessful()) {
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        Activity activity = fragment.requireActivity();
                        Task task2 = manager.launchReviewFlow(activity, reviewInfo);
                        task2.addOnCompleteListener(new MultiCallback(fragment, 3));
                    } else {
                        SharedPreferences.Editor editor;
                        // On failure, state_review goes from its default 0 to 1. Any later failure
                        // stores 12000062. For example, with fresh preferences the first failure
                        // writes 1 and the second writes 12000062.
                        if (fragment.sharedPref.getInt("state_review", 0) == 0) {
                            editor = fragment.sharedPref.edit();
                            editor.putInt("state_review", 1);
                            editor.apply();
                        } else {
                            editor = fragment.sharedPref.edit();
                            editor.putInt("state_review", 12000062);
                            editor.apply();
                        }
                    }


    }

    @Override
    public Object apply(Object database) {
        EventStore eventStore=(EventStore)first;
        TransportContext transportContext=(TransportContext)second;
        // The database argument is used only to look up the context id. The events query below
        // runs on eventStore.getDb().
        SQLiteDatabase db =(SQLiteDatabase)database;
       // A null context id returns FALSE without querying events. Otherwise the id is bound as
       // a string and the cursor is passed to EventStore.tryWithCursor.
       Long contextId = eventStore.getTransportContextId(db,transportContext);
       if (contextId == null) {
           return Boolean.FALSE;
       } else {

           SQLiteDatabase sqLiteDatabase = eventStore.getDb();
           String[] arr={contextId.toString()};
           // LIMIT 1 with SELECT 1 only tests whether any event row exists for the context,
           // without reading its columns.
           Cursor query = sqLiteDatabase.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",arr);

           return EventStore.tryWithCursor(query,EventStore.MOVE_TO_NEXT);
       }

    }

    @Override
    public Object execute() {
                Uploader uploader= (Uploader) first;
                Map<String, Integer> countsByLogSource=(Map<String, Integer>)second;

                // The iteration order follows the map's own entry order.
                Iterator<Map.Entry<String, Integer>> entries =countsByLogSource.entrySet().iterator();

                // Each key and value is passed to recordDropped together with INVALID_PAYLOD. An
                // empty map does nothing, and a null value throws on intValue().
                while(entries.hasNext()) {
                    Map.Entry<String, Integer> entry = entries.next();
                    uploader.metricsStore.recordDropped(entry.getValue().intValue(), DroppedEvent.Reason.INVALID_PAYLOD, entry.getKey());
                }

               // Always returns null once every entry has been recorded.
               return null;



    }
}
