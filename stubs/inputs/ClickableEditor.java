// Compile-only stand-in for Material's text-field dropdown end icon (package-private in material 1.11),
// whose click lambda R8 merged into app/result/MultiActionClickListener. Nothing in the project creates one.
package inputs;

public abstract class ClickableEditor {
    public abstract void handleClick();
}
