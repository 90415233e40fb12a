package res;

/**
 * View ids read through named fields, pointing at the generated R.id values.
 */
public abstract class Ids {
    public static int aliasText = com.pelsatro.global.mobile.R.id.alias_text;
    public static int areaRecycler = com.pelsatro.global.mobile.R.id.area_recycler;
    public static int bottomImage = com.pelsatro.global.mobile.R.id.bottom_image;
    public static int dayText = com.pelsatro.global.mobile.R.id.day_text;
    public static int extraRecycler = com.pelsatro.global.mobile.R.id.extra_recycler;
    public static int filterButton = com.pelsatro.global.mobile.R.id.filter_button;
    public static int filterItemText = com.pelsatro.global.mobile.R.id.filter_item_text;
    public static int filterLayout = com.pelsatro.global.mobile.R.id.filter_layout;
    public static int filterPanel = com.pelsatro.global.mobile.R.id.filter_panel;
    public static int focusRoot = com.pelsatro.global.mobile.R.id.focus_root;
    public static int genreRecycler = com.pelsatro.global.mobile.R.id.genre_recycler;
    public static int groupNameText = com.pelsatro.global.mobile.R.id.group_name_text;
    public static int groupRecycler = com.pelsatro.global.mobile.R.id.group_recycler;
    public static int headerText = com.pelsatro.global.mobile.R.id.header_text;
    public static int item_title = com.pelsatro.global.mobile.R.id.item_title;
    public static int iv_bg = com.pelsatro.global.mobile.R.id.iv_bg;
    public static int loadingImage = com.pelsatro.global.mobile.R.id.loading_image;
    public static int loadingLayout = com.pelsatro.global.mobile.R.id.loading_layout;
    public static int movieRecycler = com.pelsatro.global.mobile.R.id.movie_recycler;
    public static int rechargeButton = com.pelsatro.global.mobile.R.id.recharge_button;
    public static int recyclerView = com.pelsatro.global.mobile.R.id.recycler_view;
    public static int scrollView = com.pelsatro.global.mobile.R.id.scroll_view;
    public static int sortRecycler = com.pelsatro.global.mobile.R.id.sort_recycler;
    public static int titleRecycler = com.pelsatro.global.mobile.R.id.title_recycler;
    public static int titleText = com.pelsatro.global.mobile.R.id.title_text;
    public static int yearRecycler = com.pelsatro.global.mobile.R.id.year_recycler;
    // the VOD player screen's PlayerExoView (its own video surface inside is R.id.video_view)
    public static int video_view = com.pelsatro.global.mobile.R.id.ijk_player_view;
    // VOD list screen (MovieListActivityCorex)
    public static int groupItemText = com.pelsatro.global.mobile.R.id.vod_list_group_item_text;
}
