/*
 * Handles dialog clicks for the home screen's parts and limit settings. mode picks the action.
 * Mode 0 launches DeleteMissingIdsCoroutine on the IO dispatcher. Mode 1 applies and saves the
 * chosen parts index. Any other mode switches the limit off and refreshes the view.
 */
package app.home;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;

import ch.qualadex.florabox.R;
import ch.qualadex.florabox.ui.home.HomeFragment;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class PartsLimitClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final HomeFragment fragment;

    public PartsLimitClickListener(HomeFragment pFragment,int mode) {
        this.mode=mode;
        fragment = pFragment;
    }


        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch(mode) {
                case 0:
                        // A new CoroutineScope is created on each click, so the launched job is
                        // not bound to the fragment's lifecycle.
                        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DeleteMissingIdsCoroutine(fragment));
                        break;
                case 1:
                        SharedPreferences.Editor editor;
                    // Index 0 leaves imageParts at its current visibility, and any other index
                    // makes it visible. It is never hidden here.
                    if (which != 0) {
                        fragment.imageParts.setVisibility(View.VISIBLE);
                    }
                    fragment.applyParts(which);
                    editor = fragment.sharedPref.edit();
                    // The same which index passed to applyParts is saved under the shared_parts
                    // key. apply writes to memory at once and to disk in the background.
                    editor.putInt(fragment.getString(R.string.shared_parts), which);
                    editor.apply();

                    break;
                default:
                    // The limit flag is saved as false before the label and refreshView run.
                    editor = fragment.sharedPref.edit();
                    editor.putBoolean(fragment.getString(R.string.shared_limite), false);
                    editor.apply();
                    fragment.textViewLimit.setText(fragment.getString(R.string.limit_no));
                    fragment.refreshView();
                    break;
            }
        }


}
