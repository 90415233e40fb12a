package res;

/**
 * String ids read through named fields, pointing at the generated R.string values.
 */
public abstract class Strings {
    public static int allAreas = com.pelsatro.global.mobile.R.string.all_areas;
    public static int allGenres = com.pelsatro.global.mobile.R.string.all_genres;
    public static int allTitles = com.pelsatro.global.mobile.R.string.all_titles;
    public static int allYears = com.pelsatro.global.mobile.R.string.all_years;
    public static int noMoreData = com.pelsatro.global.mobile.R.string.no_more_data;
    public static int pageInputTitle = com.pelsatro.global.mobile.R.string.page_input_title;
    public static int pageOutOfRange = com.pelsatro.global.mobile.R.string.page_out_of_range;
    public static int searchTitle = com.pelsatro.global.mobile.R.string.search_title;
    public static int sortDefault = com.pelsatro.global.mobile.R.string.sort_default;
    public static int sortNewest = com.pelsatro.global.mobile.R.string.sort_newest;
    public static int sortScore = com.pelsatro.global.mobile.R.string.sort_score;
    public static int year1950s = com.pelsatro.global.mobile.R.string.year1950s;
    public static int year1980s = com.pelsatro.global.mobile.R.string.year1980s;
    public static int year1990s = com.pelsatro.global.mobile.R.string.year1990s;
    public static int aliasLabel = com.pelsatro.global.mobile.R.string.alias_label;
    public static int dayLabel = com.pelsatro.global.mobile.R.string.day_label;
    public static int dayUnit = com.pelsatro.global.mobile.R.string.day_unit;
    public static int exitToast = com.pelsatro.global.mobile.R.string.exit_toast;
    public static int passwordLabel = com.pelsatro.global.mobile.R.string.password_label;
    public static int cancel = com.pelsatro.global.mobile.R.string.cancel;
    public static int confirm = com.pelsatro.global.mobile.R.string.confirm;
    // VOD list screen (MovieListActivityCorex)
}
