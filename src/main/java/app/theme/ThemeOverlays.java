package app.theme;

import androidx.appcompat.view.ContextThemeWrapper;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;


/**
 * Wraps a view's context in the theme overlay declared through its style
 * attributes, then applies any {@code android:theme} or overlay attribute
 * set on the view itself.
 */
public abstract class ThemeOverlays {

    public static final int[] themeOverlayAttrs =
        {android.R.attr.theme, androidx.appcompat.R.attr.theme};

    public static final int[] overlayStyleAttr = {com.google.android.material.R.attr.materialThemeOverlay};

    /**
     * Returns the same context when the style gives no overlay or the context already carries it;
     * otherwise it returns a new wrapper with the style overlay and any view-level theme.
     */
    public static Context wrapWithStyle(Context context, AttributeSet attrs, int styleResId, int resId) {
        TypedArray resolvedStyle = context.obtainStyledAttributes(attrs, overlayStyleAttr, styleResId, resId);
        int defaultStyleResId = resolvedStyle.getResourceId(0, 0);
        resolvedStyle.recycle();
        // Do not wrap again if the context already carries this overlay.
        boolean alreadyWrapped =
            context instanceof ContextThemeWrapper && ((ContextThemeWrapper) context).getThemeResId() == defaultStyleResId;
        if (defaultStyleResId != 0 && !alreadyWrapped) {
            ContextThemeWrapper themedContext = new ContextThemeWrapper(context, defaultStyleResId);
            TypedArray overlays = context.obtainStyledAttributes(attrs, themeOverlayAttrs);
            int appThemeResId = overlays.getResourceId(0, 0);
            int overlayResId = overlays.getResourceId(1, 0);
            overlays.recycle();
            // When both are set, android:theme at index 0 wins over the second overlay attribute.
            overlayResId = (appThemeResId != 0) ? appThemeResId : overlayResId;
            if (overlayResId != 0) {
                // Force is true, so values from the view-level overlay replace those from the
                // style overlay.
                themedContext.getTheme().applyStyle(overlayResId, true);
            }
            return themedContext;
        }
        return context;
    }
}
