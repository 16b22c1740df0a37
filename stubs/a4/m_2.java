// Stand-in for Material's DropdownMenuEndIconDelegate (com.google.android.material.textfield, not public),
// whose click lambda R8 merged into ClickListener's kind 8; only the member it calls.
package a4;

public class m_2 {
    public void w() {
    }
}
