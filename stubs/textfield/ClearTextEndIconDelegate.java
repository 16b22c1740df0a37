// Stand-in for Material's ClearTextEndIconDelegate (com.google.android.material.textfield, not public),
// whose clear-text click lambda R8 merged into ClickHandler's last branch; only the members it reads.
package textfield;

import android.widget.EditText;

public class ClearTextEndIconDelegate {
    public EditText editText;

    public void refreshIconState() {
    }
}
