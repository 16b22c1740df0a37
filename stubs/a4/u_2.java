// Stand-in for Material's PasswordToggleEndIconDelegate (com.google.android.material.textfield, not public),
// whose toggle click lambda R8 merged into ClickListener's last branch; only the members it reads.
package a4;

import android.widget.EditText;

public class u_2 {
    public EditText f;

    public void q() {
    }
}
