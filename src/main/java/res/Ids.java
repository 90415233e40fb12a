package res;

/**
 * View ids read through named fields, pointing at the generated R.id values.
 */
public abstract class Ids {
    public static int video_view = com.pelsatro.global.mobile.R.id.video_view;
}
