/*
 * Reads four theme attributes and the screen density from a context once, into final fields. The
 * first attribute is a boolean that falls back to false. The other three are resolved through
 * MaterialColors.getColor and fall back to 0.
 */
package app.ui.theme;

import android.content.Context;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;

public final class ThemeSettings {
    public final boolean enabled;
    public final int width;
    public final int height;
    public final int margin;
    public final float density;

    /**
     * Math.round turns 5.1000000000000005 into 5.
     */
    public static final int MARGIN_DEFAULT = (int) Math.round(5.1000000000000005);
    
    public ThemeSettings(Context context) {
        boolean enabled = MaterialAttributes.resolveBoolean(context, 2130903458, false);
        int width = MaterialColors.getColor(context, 2130903457, 0);
        int height = MaterialColors.getColor(context, 2130903456, 0);
        int margin = MaterialColors.getColor(context, 2130903331, 0);
        float density = context.getResources().getDisplayMetrics().density;

        this.enabled = enabled;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.density = density;
    }
}
