package bottombar;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

/**
 * Ersetzt nach der Animation ein ausstehendes Menü und positioniert dann die Menüansicht neu.
 */

public final class MenuAnimationListener extends AnimatorListenerAdapter {
    public final ActionMenuView menuView;
    public final BottomAppBar bottomAppBar;
    public final int menuId;
    public final boolean showMenu;
    public boolean cancelled;

    public MenuAnimationListener(BottomAppBar bottomAppBar, ActionMenuView menuView, int menuId, boolean showMenu)
    {
        this.bottomAppBar=bottomAppBar;
        this.menuView=menuView;
        this.menuId=menuId;
        this.showMenu=showMenu;
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        // Android calls onAnimationEnd after a cancel as well, so this flag makes a cancelled run
        // skip both the menu swap and the repositioning.
        cancelled = true;
    }


    @Override
    public void onAnimationEnd(Animator animation) {
        if (!cancelled) {
            int pendingMenu = bottomAppBar.pendingMenuResId;
            boolean newFab = pendingMenu != 0;
            // pendingMenuResId is read and reset to 0 before the menu is cleared and replaced, so a
            // later end callback cannot apply the same pending value twice.
            if (pendingMenu != 0) {
                bottomAppBar.pendingMenuResId = 0;
                bottomAppBar.getMenu().clear();
                bottomAppBar.replaceMenu(pendingMenu);
            }
            MenuRestoreRunnable restore = new MenuRestoreRunnable(bottomAppBar, menuView, menuId, showMenu);
            // after a menu change wait for the next layout pass
            if (newFab) {
                menuView.post(restore);
            } else {
                // Without a pending menu the current layout still holds, so the offset is applied
                // at once.
                restore.run();
            }
        }
    }


}
