package com.dralera.client.ui.itv;

/**
 * View outline, grid and errno helpers.
 */
public abstract class ItvViewUtils {

    /** Enables outline clipping on an image view. */
    public static void clipImageToOutline(android.widget.ImageView imageView) {
        // Clipping has a visible effect only when the view has an outline provider.
        imageView.setClipToOutline(true);
    }

    /** Removes the outline provider of the view. */
    public static void clearOutlineProvider(android.view.View clippableView) {
        clippableView.setOutlineProvider(null);
    }

    /** Check if an object is an instance of ErrnoException. */
    public static boolean isErrnoException(Object exception) {
        return exception instanceof android.system.ErrnoException;
    }

    /** Cast an object to ErrnoException. */
    public static android.system.ErrnoException castToErrnoException(Object exception) {
        // Throws ClassCastException for any other type. Check isErrnoException first.
        return (android.system.ErrnoException) exception;
    }

    /** Get the errno from an ErrnoException. */
    public static int getErrno(android.system.ErrnoException ex) {
        return ex.errno;
    }

    /** Enables outline clipping on a frame. */
    public static void enableClipToOutline(android.widget.FrameLayout frame) {
        frame.setClipToOutline(true);
    }

    /** Disables outline clipping on a frame. */
    public static void disableClipToOutline(android.widget.FrameLayout frame) {
        frame.setClipToOutline(false);
    }

    /** Loads the placeholder drawable. */
    public static android.graphics.drawable.Drawable loadPlaceholderDrawable(CorexHomeActivity activity) {
        return activity.getDrawable(com.dralera.client.R.drawable.bg_poster_placeholder);
    }

    /** dp to whole pixels, rounded, at the context's density (12 dp at density 2.0 is 24 px). */
    public static int dpToPx(android.content.Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The focus frame of a Corex card: a 3 dp white outline with 15 dp corners, no fill. */
    public static android.graphics.drawable.Drawable focusBorder(android.content.Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        android.graphics.drawable.GradientDrawable border = new android.graphics.drawable.GradientDrawable();
        border.setColor(android.graphics.Color.TRANSPARENT);
        border.setCornerRadius(15 * density);
        border.setStroke(Math.round(3 * density), android.graphics.Color.WHITE);
        return border;
    }

    /** Lets a card grow over its neighbours when focused: the parents stop clipping it. */
    public static void enableFocusScale(android.view.ViewGroup view) {
        view.setClipToPadding(false);
        view.setClipChildren(false);
    }

    /** Grid spec starting at the given index with weight 1. */
    public static android.widget.GridLayout.Spec gridSpec(int start) {
        // Every spec gets weight 1, so columns built this way share extra space equally.
        return android.widget.GridLayout.spec(start, 1f);
    }
}
