package bottombar;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

public final class MenuRestoreRunnable implements Runnable {
    public final ActionMenuView menuView;
    public final BottomAppBar bottomAppBar;
    public final int menuId;
    public final boolean showMenu;
    public MenuRestoreRunnable(BottomAppBar bottomAppBar, ActionMenuView menuView, int menuId, boolean showMenu)
    {
        this.bottomAppBar=bottomAppBar;
        this.menuView=menuView;
        this.menuId=menuId;
        this.showMenu=showMenu;
    }
    @Override
    public void run() {
        // Sets the horizontal offset from getActionMenuViewTranslationX for this menu id and flag. It
        // runs either directly or posted to the menu view after a menu change.
        menuView.setTranslationX( bottomAppBar.getActionMenuViewTranslationX(menuView, menuId , showMenu));
    }
}
