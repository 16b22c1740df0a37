// Stand-in for Material's DropdownMenuEndIconDelegate (com.google.android.material.textfield, not public),
// whose click lambda R8 merged into ClickListener's kind 8; only the member it calls.
package textfield;

public class DropdownMenuEndIconDelegate {
    /**
     * Empty here, unlike Material, whose method shows or hides the dropdown.
     */
    public void showHideDropdown() {
    }
}
