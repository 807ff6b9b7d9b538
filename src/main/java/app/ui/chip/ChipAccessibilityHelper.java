package app.ui.chip;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityNodeInfo;

import com.google.android.material.chip.Chip;

import java.util.ArrayList;

import app.accessibility.NodeAction;
import app.accessibility.NodeInfoWrapper;
import app.touch.VirtualViewHelper;

/**
 * Exposes virtual view 0 for the chip body and virtual view 1 for the close icon.
 */
public final class ChipAccessibilityHelper extends VirtualViewHelper {
    public final Chip chip;

    public ChipAccessibilityHelper(Chip chip, Chip host) {
        super(host);
        this.chip = chip;
    }

    @Override
    public final void collectVirtualViews(ArrayList arrayList) {
        int addCloseIcon = 0;
        int hasListener = 0;
        // Id 0 is always listed. Id 1 is listed only when c() is true, P has its close icon
        // visible and S is non-null.
        arrayList.add(0);
        Rect rect = Chip.k0;
        Chip target = this.chip;
        if (target.c()) {
            int closeIconVisible = 1;
            ChipContentDrawable drawable = target.P;
            if (drawable == null || !drawable.closeIconVisible) {
                closeIconVisible = 0;
            }
            if (closeIconVisible != 0 && target.S != null) {
                hasListener = 1;
            }
            if (hasListener != 0) {
                addCloseIcon = 1;
            }
            if (addCloseIcon != 0) {
                arrayList.add(1);
            }
        }
    }

    @Override
    public final void populateVirtualViewNode(int virtualViewId, NodeInfoWrapper node) {
        AccessibilityNodeInfo accessibilityNodeInfo = node.info;
        if (virtualViewId == 1) {
            Chip target = this.chip;
            CharSequence closeIconContentDescription = target.getCloseIconContentDescription();
            // An explicit close-icon description wins. Otherwise the chip text is formatted into a
            // string resource, with empty or null text passed as "".
            if (closeIconContentDescription != null) {
                accessibilityNodeInfo.setContentDescription(closeIconContentDescription);
            } else {
                CharSequence text = target.getText();
                boolean isEmpty = TextUtils.isEmpty(text);
                Context context = target.getContext();
                Object obj = "";
                if (!isEmpty) {
                    obj = text;
                }
                // trim() removes whitespace left around an empty text argument.
                accessibilityNodeInfo.setContentDescription(context.getString(2131755159, obj).trim());
            }
            accessibilityNodeInfo.setBoundsInParent(Chip.a(target));
            // The close icon node is clickable and follows the chip's enabled state.
            node.addAction(NodeAction.CLICK);
            accessibilityNodeInfo.setEnabled(target.isEnabled());
            return;
        }
        // Any id other than 1, 0 included, gets an empty description and the bounds held in
        // Chip.k0.
        accessibilityNodeInfo.setContentDescription("");
        accessibilityNodeInfo.setBoundsInParent(Chip.k0);
    }
}
