package res;

/**
 * Layout ids read through named fields, pointing at the generated R.layout values.
 */
public abstract class Layouts {
    public static int activity_ijk_player = com.pelsatro.global.mobile.R.layout.activity_ijk_player;
    public static int activity_info = com.pelsatro.global.mobile.R.layout.activity_info;
    public static int layout_notice_dialog = com.pelsatro.global.mobile.R.layout.layout_notice_dialog;
    // VOD list screen (MovieListActivityCorex)
    public static int activityMovieList = com.pelsatro.global.mobile.R.layout.activity_vod_movie_list;
    public static int pageInput = com.pelsatro.global.mobile.R.layout.layout_vod_page_input;
    public static int filterItem = com.pelsatro.global.mobile.R.layout.item_vod_filter;
    public static int activity_hk_vod = com.pelsatro.global.mobile.R.layout.activity_hk_vod;
    public static int vodGroupItem = com.pelsatro.global.mobile.R.layout.item_vod_group;
}
