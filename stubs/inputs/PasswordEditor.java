// Compile-only stand-in for Material's text-field password toggle end icon (package-private in material
// 1.11), whose click lambda R8 merged into app/result/MultiActionClickListener. Nothing in the project
// creates one.
package inputs;

import android.widget.EditText;

public abstract class PasswordEditor {
    public EditText textView;

    public abstract void refresh();
}
