package res;

/** View ids read through named fields. */
public abstract class Ids {
    public static int video_view = com.pelsatro.global.mobile.R.id.video_view;
}
