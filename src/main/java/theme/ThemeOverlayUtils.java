package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import ch.qualadex.florabox.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class ThemeOverlayUtils {

    /**
     * The order is significant: index 0 is the platform theme attribute and index 1 the app's.
     * wrapContext reads them by these indices.
     */
    public static final int[] THEME_ATTRS = new int[] {android.R.attr.theme, R.attr.theme};
    public static final int[] MATERIAL_OVERLAY_ATTRS = new int[] {R.attr.materialThemeOverlay};

    public static Context wrapContext(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Get the value of the desired theme overlay attribute
        TypedArray themeOverlayAttr = context.obtainStyledAttributes(attrs, MATERIAL_OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        int themeOverlayResId = themeOverlayAttr.getResourceId(0, 0);
        // This is recycled before either early return, so the array is released on every path.
        themeOverlayAttr.recycle();

        // If the context is already wrapped with this overlay theme, there's no need to wrap it again
        if (context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResId) {
            return context;
        }

        // If the overlay theme attribute isn't set, bail
        if (themeOverlayResId == 0) {
            // A resource id of 0 means the overlay attribute is unset, so no wrapper is built.
            return context;
        }

        // Otherwise, wrap & apply the theme overlay
        ContextThemeWrapper wrappedContext = new ContextThemeWrapper(context, themeOverlayResId);
        // Apply the base theme from the attributes, if one is set, to the wrapped context
        TypedArray themeAttr = context.obtainStyledAttributes(attrs, THEME_ATTRS);
        int themeResId = themeAttr.getResourceId(0, 0);
        int materialThemeResId = themeAttr.getResourceId(1, 0);
        themeAttr.recycle();
        // The platform theme attribute wins; the app's attribute is used only when the platform
        // one is 0.
        int baseThemeResId = themeResId != 0 ? themeResId : materialThemeResId;
        if (baseThemeResId != 0) {
            // With force set to true, this style's values override values already present in the
            // wrapped theme.
            wrappedContext.getTheme().applyStyle(baseThemeResId, true);
        }
        return wrappedContext;
    }

}
