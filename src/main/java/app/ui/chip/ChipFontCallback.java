package app.ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;
import com.google.android.material.internal.TextDrawableHelper;
import com.google.android.material.resources.TextAppearanceFontCallback;

/**
 * Mode 0 needs a Chip as target. Any other mode needs a TextDrawableHelper whose delegate is a
 * ChipDrawable.
 */
public final class ChipFontCallback extends TextAppearanceFontCallback {
    public final int mode;
    public final Object target;

    public ChipFontCallback(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    private final void ignoreFailure(int reason) {
    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        switch (this.mode) {
            case 0:
                return;
            default:
                TextDrawableHelper helper = (TextDrawableHelper) this.target;
                helper.setTextWidthDirty(true);
                // When get() returns null, only the dirty flag is set.
                TextDrawableHelper.TextDrawableDelegate delegate = null; // material 1.11 keeps the helper's delegate private
                if (delegate != null) {
                    ChipDrawable drawable = (ChipDrawable) delegate;
                    drawable.onTextSizeChange();
                    drawable.invalidateSelf();
                    return;
                }
                return;
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean synchronous) {
        switch (this.mode) {
            case 0:
                Chip chip = (Chip) this.target;
                // Setting the text again makes the chip measure it with the new typeface. The chip
                // drawable's text is the shown text.
                chip.setText(((ChipDrawable) chip.getChipDrawable()).getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // Only fonts delivered asynchronously mark the width stale and trigger a redraw. A
                // synchronous delivery changes nothing here.
                if (!synchronous) {
                    TextDrawableHelper helper = (TextDrawableHelper) this.target;
                    helper.setTextWidthDirty(true);
                    TextDrawableHelper.TextDrawableDelegate delegate = null; // material 1.11 keeps the helper's delegate private
                    if (delegate != null) {
                        ChipDrawable drawable = (ChipDrawable) delegate;
                        drawable.onTextSizeChange();
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
