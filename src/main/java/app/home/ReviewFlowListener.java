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

import java.util.Iterator;
import java.util.Map;

import m2.q_2;

import s2.k_2;

import t2.o_2;
import t2.p_2;

/**
 * One class serves three callbacks, and first and second hold different types in each. Every
 * method casts them, so a listener built for one path throws ClassCastException if it is called
 * through another.
 */
public final class ReviewFlowListener implements OnCompleteListener, u2.b_2.a_2, p_2.a_2{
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

                    if (task.isSuccessful()) {
                        Object a = task.getResult();
                        ReviewInfo reviewInfo = (ReviewInfo) a;
                        Activity activity = fragment.requireActivity();
                        Task task2 = manager.launchReviewFlow(activity, reviewInfo);
                        task2.addOnCompleteListener(new MultiCallback(fragment, 3));
                    } else {
                        SharedPreferences.Editor editor;
                        // On failure, state_review goes from 0 to 1 the first time and to 12000062
                        // on any later failure.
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
    public Object a(Object database) {
        p_2 dao=(p_2)first;
        q_2 event=(q_2)second;
        SQLiteDatabase db =(SQLiteDatabase)database;
       // A null result from j returns FALSE without querying events. Otherwise the id is bound as
       // a string and the cursor is passed to p_2.z.
       Long queryForLong = dao.j(db,event);
       if (queryForLong == null) {
           return Boolean.FALSE;
       } else {

           SQLiteDatabase sqLiteDatabase = dao.i();
           String[] arr={queryForLong.toString()};
           Cursor query = sqLiteDatabase.rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1",arr);

           return p_2.z(query,o_2.d);
       }

    }

    @Override
    public Object c() {
                k_2 databaseUtils= (k_2) first;
                Map<String, Integer> list=(Map<String, Integer>)second;

                Iterator<Map.Entry<String, Integer>> entries =list.entrySet().iterator();

                // Each key and value is passed to i.a together with INVALID_PAYLOD. An empty map
                // does nothing, and a null value throws on intValue().
                while(entries.hasNext()) {
                    Map.Entry<String, Integer> entry = entries.next();
                    databaseUtils.i.a(entry.getValue().intValue(), p2.c_2.a_2.INVALID_PAYLOD, entry.getKey());
                }

               // This always returns null.
               return null;



    }
}
