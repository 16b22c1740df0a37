/*
 * Clears field V of the given BottomAppBar when the animation it listens to ends. The start
 * callback does nothing.
 */
package bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class BottomAppBarEndListener extends AnimatorListenerAdapter {
    public final BottomAppBar bottomAppBar;
    public BottomAppBarEndListener(BottomAppBar bottomAppBar)
    {
        this.bottomAppBar=bottomAppBar;
    }
    @Override
    public void onAnimationStart(Animator animation) {
        // nothing to do when the animation starts
    }
    @Override
    public void onAnimationEnd(Animator animation) {
        // Runs on a normal end and also after a cancel, since Animator calls onAnimationEnd in
        // both cases.
        bottomAppBar.V = null;
    }

}
