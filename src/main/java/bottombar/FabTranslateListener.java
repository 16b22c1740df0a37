package bottombar;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class FabTranslateListener extends FloatingActionButton.a_2 {
    public final BottomAppBar bottomAppBar;
    public final int position;
    public FabTranslateListener(BottomAppBar bottomAppBar, int position)
    {
        this.bottomAppBar=bottomAppBar;
        this.position= position;
    }
        @Override
        public void a(FloatingActionButton fab) {
            // The button is moved to the offset G gives for position before o is called, so it
            // already sits there when o runs.
            fab.setTranslationX(bottomAppBar.G(position));
            fab.o(new FloatingActionButton.a_2() {
                @Override
                public void b() {
                    // no further action
                }
            },true);
        }

}
