package res;

/**
 * Drawable ids read through named fields, pointing at the generated R.drawable values.
 */
public abstract class DrawableIds {
    public static int imagePlaceholder = com.pelsatro.global.mobile.R.drawable.image_placeholder;
}
