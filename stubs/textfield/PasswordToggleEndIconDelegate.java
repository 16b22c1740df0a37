// Stand-in for Material's PasswordToggleEndIconDelegate (com.google.android.material.textfield, not public),
// whose toggle click lambda R8 merged into ClickListener's last branch; only the members it reads.
package textfield;

import android.widget.EditText;

public class PasswordToggleEndIconDelegate {
    public EditText editText;

    public void refreshIconState() {
    }
}
