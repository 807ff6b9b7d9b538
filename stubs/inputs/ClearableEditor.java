// Compile-only stand-in for Material's text-field clear-text end icon (package-private in material 1.11),
// whose click lambda R8 merged into app/result/MultiActionClickListener. Nothing in the project creates one.
package inputs;

import android.widget.EditText;

public abstract class ClearableEditor {
    public EditText editText;

    public abstract void refresh();
}
