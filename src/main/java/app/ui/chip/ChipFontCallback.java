package app.ui.chip;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

import app.limits.FontRequestCallback;
import app.text.TextMeasureHelper;
import app.text.TextSizeDelegate;

/**
 * Mode 0 needs a Chip as target. Any other mode needs a TextMeasureHelper whose delegate is a
 * ChipContentDrawable.
 */
public final class ChipFontCallback extends FontRequestCallback {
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
                TextMeasureHelper helper = (TextMeasureHelper) this.target;
                helper.textWidthDirty = true;
                // When get() returns null, only the dirty flag is set.
                TextSizeDelegate delegate = (TextSizeDelegate) helper.delegateRef.get();
                if (delegate != null) {
                    ChipContentDrawable drawable = (ChipContentDrawable) delegate;
                    drawable.onSizeChange();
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
                // Setting the text again makes the chip measure it with the new typeface. P.text
                // is used when P.drawText is set, otherwise the chip's own text.
                chip.setText(chip.P.drawText ? chip.P.text : chip.getText());
                chip.requestLayout();
                chip.invalidate();
                return;
            default:
                // Only fonts delivered asynchronously mark the width stale and trigger a redraw. A
                // synchronous delivery changes nothing here.
                if (!synchronous) {
                    TextMeasureHelper helper = (TextMeasureHelper) this.target;
                    helper.textWidthDirty = true;
                    TextSizeDelegate delegate = (TextSizeDelegate) helper.delegateRef.get();
                    if (delegate != null) {
                        ChipContentDrawable drawable = (ChipContentDrawable) delegate;
                        drawable.onSizeChange();
                        drawable.invalidateSelf();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
