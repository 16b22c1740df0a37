package bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateListener extends FloatingActionButton.OnVisibilityChangedListener {
    public final BottomAppBar bottomAppBar;
    public final int position;
    public FabTranslateListener(BottomAppBar bottomAppBar, int position)
    {
        this.bottomAppBar=bottomAppBar;
        this.position= position;
    }
        @Override
        public void onHidden(FloatingActionButton fab) {
            // The button is moved to the offset getFabTranslationX gives for position before show
            // is called, so it already sits there when show runs.
            fab.setTranslationX(bottomAppBar.getFabTranslationX(position));
            fab.show(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onShown(FloatingActionButton fab) {
                    // no further action
                }
            },true);
        }

}
