/*
 * Shows one movie's detail page and starts playback. onCreate reads the "movie" and "class"
 * extras, builds the views, binds listeners, then fetches the detail record in an AsyncTask. The
 * record is split on "$$" into fields and an episode list, stored in a shared Content, and
 * rendered on the UI thread. Episodes appear in a grid ten per page, and D-pad down/up on the grid
 * moves between pages. The play button passes the stored History found by movie name, or a new one
 * at the first episode, to the player. The collect button toggles favorite state through
 * FavoriteStore.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import common.base.app.util.LogUtil;
import core.data.store.history.db.FavoriteStore;
import app.core.base.ui.adapter.SetAdapter;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.ItemViewBinder;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import util.DateUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Movie detail page, playable.
 */
public class MlMovieContentActivity extends BaseActivity implements View.OnClickListener {

    // Top part.
    private TextView titleText;
    private TextView gradeText;
    private TextView yearText;
    private TextView directorText;
    private TextView actorText;
    private TextView typeText;
    private TextView countryText;
    private TextView contentText;
    private Button playButton;
    private Button collectButton;
    private Button infoButton;

    private ImageView coverImage;

    // Bottom part.
    private RelativeLayout bottomLayout;
    private GridView subsectionGrid;
    private GridView numberGrid;

    // Display movie and set info.
    private List<SingleSet> allSets = new ArrayList<SingleSet>();
    /**
     * Episode list from the last parse. More than one entry shows the info button and fills the
     * grid, and the collect handler uses its size to pick the movie type.
     */
    private List<SingleSet> currentSets;
    private Movie movie;
    private Content content;

    // Episode paging.
    private int pageSize = 10;
    /**
     * Recomputed by updatePageCount on every showPage, so it always matches the list being sliced.
     */
    private int pageCount = 0;
    /**
     * One-based page index. getPage resets it to 1 when it is past pageCount.
     */
    private int currentPage = 1;
    private int subsectionIndex;
    private int selectedNumber;

    private ProgressBar loadingBar;
    private Context context;
    /**
     * Value of the "class" extra, or null when the intent lacks it. Only "home" changes what the
     * collect button stores.
     */
    private String classType = null;

    // Bind listeners.
    private void bindListeners() {
        // Must run after initViews, because every line here dereferences a view field that
        // initViews assigns.
        playButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        subsectionGrid.setOnItemSelectedListener(subsectionSelectListener);
        subsectionGrid.setOnItemClickListener(subsectionClickListener);
        numberGrid.setOnItemSelectedListener(numberSelectListener);
        numberGrid.setOnItemClickListener(numberClickListener);
        numberGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down events turn the page, so one press moves one page instead of
                // reacting to both down and up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        showNextPage();
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        showPrevPage();
                    }
                }
                // Returning false leaves the key unconsumed, so the GridView still moves its own
                // selection as well as changing the page.
                return false;
            }
        });
    }

    // Entry for loading.
    private void startLoading() {
        // The detail request starts only when the intent carried a movie; the delayed focus below
        // is posted either way.
        if (movie != null) {
            showLoading();
            loadMovieDetail();
        }
        // Shortly after start, put focus on play button.
        playButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                // After 500 ms the play button is made focusable and focused, so D-pad input
                // starts on it.
                playButton.setFocusable(true);
                playButton.setFocusableInTouchMode(true);
                playButton.requestFocus();
            }
        }, 500);
    }

    private void initViews() {
        // Relies on onCreate assigning context and movie first, since the favorite check below
        // uses both.
        titleText = (TextView) findViewById(R.id.tv_title);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        coverImage = (ImageView) findViewById(R.id.iv_image);

        yearText = (TextView) findViewById(R.id.tv_movie_year);
        directorText = (TextView) findViewById(R.id.tv_movie_direct);
        actorText = (TextView) findViewById(R.id.tv_movie_actor);
        typeText = (TextView) findViewById(R.id.tv_movie_type);
        countryText = (TextView) findViewById(R.id.tv_movie_country);
        contentText = (TextView) findViewById(R.id.tv_movie_content);

        playButton = (Button) findViewById(R.id.btn_player);
        collectButton = (Button) findViewById(R.id.btn_collect);
        infoButton = (Button) findViewById(R.id.btn_info_button);

        subsectionGrid = (GridView) findViewById(R.id.grid_subsection);
        numberGrid = (GridView) findViewById(R.id.grid_number);
        bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom_selections);

        // Check favorite movie, update collect button text.
        FavoriteStore store = FavoriteStore.getInstance(context);
        // The saved state picks the label. A movie id of 1 uses the follow/unfollow wording
        // instead of collect/uncollect.
        boolean isFavorite = store.isCollected(movie);
        if (isFavorite) {// Already saved.
            if (movie.getId() == 1) {// Cancel follow text.
                collectButton.setText(getResources()
                        .getString(R.string.cancel_follow_videos));
            } else {// Cancel collect text.
                collectButton.setText(getResources().getString(
                        R.string.cancel_collect));
            }
        } else {// Not saved.
            if (movie.getId() == 1) {// Follow text.
                collectButton.setText(getResources().getString(
                        R.string.follow_videos));
            } else {// Collect text.
                collectButton.setText(getResources().getString(
                        R.string.collect));
            }
        }
        // showLoading in startLoading reads this field, so initViews must finish before loading
        // starts.
        loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
    }

    /**
     * Fire movie detail request, parse and update UI.
     */
    private void loadMovieDetail() {
        // The network fetch and parsing stay off the main thread; each view update is posted back
        // with runOnUiThread.
        runInBackground(new Runnable() {
            @Override
            public void run() {
                PageFetcher fetcher = new PageFetcher();
                try {
                    // The request URL is AppConfig.baseUrl plus the movie's video path. The
                    // response is one "$$"-delimited record.
                    String contentUrl = fetcher.fetch(AppConfig.baseUrl
                            + movie.getVideoUrl());
                    LogUtil.log(AppConfig.baseUrl + movie.getVideoUrl());
                    // When fetch returns null, nothing is parsed and bindMovieInfo is not posted.
                    if (contentUrl != null) {// Real movie detail page.
                        // Fields by index: 0 name, 1 image path, 2 director, 3 actor, 4
                        // type/country, 5 date, 6 grade, 8 description (7 is not read), then
                        // episodes from 9. A shorter record throws out of bounds, which the catch
                        // below handles.
                        String[] items = contentUrl.split("\\$\\$");
                        content.setMovieName(items[0].trim());
                        content.setMovieImage(items[1].trim());
                        content.setDiract(items[2].trim());
                        content.setActor(items[3].trim());

                        // Parse type and country.
                        String typeAndCountry = items[4].trim();
                        // Part 0 goes to country and part 1 to area (the whole field when it has
                        // no "|"), and typeText shows the area.
                        if (typeAndCountry != null && !typeAndCountry.equals("")) {
                            // Example: "A|B" sets country "A" and area "B"; "C" with no bar sets
                            // both to "C".
                            String[] values = typeAndCountry.split("\\|");
                            content.setArea(values.length > 1 ? values[1] : typeAndCountry);
                            content.setCountry(values[0]);
                        }
                        content.setDate(items[5].trim());
                        content.setGrade(items[6].trim());
                        content.setContent(items[8].trim());

                        List<SingleSet> singleSets = new ArrayList<SingleSet>();
                        // Update episodes list.
                        for (int i = 9; i < items.length - 1; i++) {
                            // The loop stops before the last segment, so a record's final "$$"
                            // piece is never read as an episode. Each episode is "name!!address",
                            // and a piece with an empty name is skipped.
                            String[] urls = items[i].split("\\!\\!");
                            if (!urls[0].isEmpty()) {
                                SingleSet singleSet = new SingleSet();
                                singleSet.setChannelName(urls[0].trim());
                                // A piece with no "!!" has no urls[1], so this throws and the
                                // whole parse ends in the catch.
                                String url = urls[1];
                                LogUtil.log(url);
                                // Split the address into socket, stream name and trailing name.
                                int indexLast = url.lastIndexOf("/");
                                String socket = url.substring(6, indexLast);
                                // The ".ts" position marks where the stream name ends, and any
                                // text after the extension becomes channelRate.
                                int indexOfTs = url.lastIndexOf(".ts");
                                LogUtil.log(indexOfTs);
                                String channelRate;
                                if (indexOfTs == -1) {
                                    // Fall back to the .flv position, or the end of the address.
                                    indexOfTs = url.lastIndexOf(".flv");
                                    if (indexOfTs == -1) {
                                        indexOfTs = url.length();
                                        channelRate = "";
                                    } else {
                                        // Adding 4 skips the ".flv" extension itself.
                                        channelRate = url.substring(indexOfTs + 4).trim();
                                    }
                                } else {
                                    // Adding 3 skips the ".ts" extension itself.
                                    channelRate = url.substring(indexOfTs + 3).trim();
                                }

                                // An empty tail is turned into null, so the single null test below
                                // covers both cases.
                                if (channelRate == null || channelRate.equals("")) {
                                    channelRate = null;
                                }
                                // The stream name lies between the last slash and the extension.
                                // In the example above, substring(11, 13) gives "ep" and
                                // channelRate is null.
                                String channelUrl = url.substring(indexLast + 1, indexOfTs);
                                LogUtil.log(socket);
                                // The episode number comes from the segment position: segment 9
                                // gives 1. Skipped empty-name pieces therefore leave gaps in the
                                // numbering.
                                int figuer = i - 8;
                                LogUtil.log(figuer);
                                // The trailing text replaces the episode name only when it is
                                // longer than 5 characters. A 5-character tail keeps urls[0].
                                if (channelRate == null) {
                                    singleSet.setChannelName(urls[0].trim());
                                } else if (channelRate.length() > 5) {
                                    singleSet.setChannelName(channelRate);
                                } else {
                                    singleSet.setChannelName(urls[0].trim());
                                }
                                singleSet.setSocket(socket);
                                singleSet.setFiguer(figuer);
                                singleSet.setChannelUrl(channelUrl);
                                singleSets.add(singleSet);
                            }
                        }
                        // Stored before bindMovieInfo is posted, because that method reads the
                        // episode list from content.
                        content.setSingleSets(singleSets);

                        // Render UI on main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                bindMovieInfo();
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any failure ends here, including network errors, short records and malformed
                    // addresses. Only the loading bar is hidden, and any fields already set on
                    // content stay set.
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                        }
                    });
                }
            }
        });
    }

    private void bindMovieInfo() {
        if (content != null) {
            titleText.setText(content.getMovieName());
            // A grade of exactly "10.0" or an empty grade is shown as blank. Any other grade gets
            // its first character drawn italic, size 50 and yellow, because the span covers 0 to 1.
            if (content.getGrade().equals("10.0") || content.getGrade().isEmpty()) {
                gradeText.setText("");
            } else {
                ColorStateList csl = ContextCompat.getColorStateList(context, R.color.yellow);
                SpannableStringBuilder textSpan = new SpannableStringBuilder(content.getGrade());
                textSpan.setSpan(new TextAppearanceSpan(null, Typeface.ITALIC, 50, csl, null),
                        0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                gradeText.setText(textSpan);
            }
            yearText.setText(getResources().getString(R.string.date) + ": " + content.getDate());
            // The director and actor labels use a full-width colon, while the other labels use ":
            // ".
            directorText.setText(getString(R.string.diract) + "："
                    + content.getDiract());
            actorText.setText(getString(R.string.actor) + "："
                    + content.getActor());
            typeText.setText(getResources().getString(R.string.type) + ": "
                    + content.getArea());
            countryText.setText(getResources().getString(R.string.country)
                    + ": " + content.getCountry());
            contentText.setText(content.getContent().trim());
            // The image path is relative to baseUrl, the same prefix used for the History image
            // URL.
            loadImage(AppConfig.baseUrl + content.getMovieImage());
            currentSets = content.getSingleSets();
            // With one episode or none, the grid is never filled and the info button is hidden.
            // With several, allSets refers to the same list, and paging starts at currentPage.
            if (currentSets.size() > 1) {
                allSets = currentSets;
                infoButton.setVisibility(View.VISIBLE);
                showPage(currentSets);
            } else {
                infoButton.setVisibility(View.GONE);
            }
        }
        // Runs even when content is null, so the bar never stays up after a successful bind.
        hideLoading();
    }

    protected void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    protected void showLoading() {
        // Only a GONE bar is shown. A bar that is INVISIBLE stays as it is.
        if (loadingBar.getVisibility() == View.GONE) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    // Button click callback.
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_collect:
                // The timestamp is refreshed on every toggle, before the store sees the movie.
                movie.setDateTime(DateUtil.now());
                if (classType != null) {
                    LogUtil.log("mClassType=" + classType);
                    // From "home", a multi-episode list stores type "2" and anything else stores
                    // "1", including a currentSets that is still null before loading finishes.
                    if (classType.equals("home")) {
                        if (currentSets != null && currentSets.size() > 1) {
                            movie.setType("2");
                        } else {
                            movie.setType("1");
                        }
                    }
                }
                // The store's return value picks the label: true shows "collect", false shows
                // "cancel collect". Unlike initViews, this path never uses the follow wording for
                // id 1.
                boolean isFavorite = FavoriteStore.getInstance(context).toggleCollect(movie);
                if (isFavorite) {// Removed from favorites.
                    collectButton.setText(getResources().getString(
                            R.string.collect));
                } else {// Added to favorites.
                    collectButton.setText(getResources().getString(
                            R.string.cancel_collect));
                }
                break;
            case R.id.btn_info_button:
                // Toggles the episode panel. Focus changes are posted so they run after the
                // now-visible grid has been laid out.
                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    numberGrid.post(new Runnable() {
                        @Override
                        public void run() {
                            numberGrid.setFocusableInTouchMode(true);
                            numberGrid.setFocusable(true);
                            numberGrid.requestFocus();
                            numberGrid.setSelection(0);
                            // Set other buttons unfocusable.
                            collectButton.setFocusable(false);
                            collectButton.setFocusableInTouchMode(false);
                            playButton.setFocusable(false);
                            playButton.setFocusableInTouchMode(false);
                            infoButton.setFocusable(false);
                            infoButton.setFocusableInTouchMode(false);
                        }
                    });
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_player:
                // Before the parse completes the episode list is unset, so play does nothing.
                if (content.getSingleSets() == null) {
                    return;
                }
                final List<SingleSet> sets = content.getSingleSets();

                if (sets.size() > 0) {
                    // Play from the last watch progress.
                    FavoriteStore store = FavoriteStore.getInstance(context);
                    // History is looked up by movie name. When found, its episode list is replaced
                    // with the freshly parsed one before launching.
                    History history = store.findHistory(content.getMovieName());
                    if (history != null) {
                        history.setSingleSets(sets);
                        startPlayer(history);
                    } else {
                        // Without saved history, playback starts at the first episode with
                        // duration 0 and the movie's id.
                        History newHistory = new History();
                        newHistory.setSingleSet(sets.get(0));
                        newHistory.setSingleSets(sets);
                        newHistory.setMovieName(content.getMovieName());
                        newHistory.setHtmlUrl(movie.getVideoUrl());
                        newHistory.setImageUrl(AppConfig.baseUrl
                                + content.getMovieImage());
                        newHistory.setDuration(0);
                        newHistory.setId(movie.getId());
                        startPlayer(newHistory);
                    }
                }

                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlmovielist_content);
        // Must be set before initViews, which passes it to FavoriteStore.
        context = this;
        Intent intent = getIntent();
        classType = intent.getStringExtra("class");
        movie = (Movie) intent.getSerializableExtra("movie");
        // An empty Content that the background parse fills. bindMovieInfo reads it later.
        content = new Content();
        // Order matters: listeners and loading both dereference view fields that initViews
        // assigns.
        initViews();
        bindListeners();
        startLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open episode panel and gives focus back to the buttons; a second
        // back finishes the activity. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (bottomLayout.isShown()) {
                bottomLayout.setVisibility(View.GONE);
                numberGrid.setFocusableInTouchMode(false);
                numberGrid.setFocusable(false);
                // Change to original focus.
                collectButton.setFocusable(true);
                collectButton.setFocusableInTouchMode(true);
                collectButton.requestFocus();
                playButton.setFocusable(true);
                playButton.setFocusableInTouchMode(true);
                infoButton.setFocusable(true);
                infoButton.setFocusableInTouchMode(true);
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // Subsection, current unused.
    private OnItemClickListener subsectionClickListener = new OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            subsectionIndex = position;
            Map<String, String> dataMap = (Map<String, String>) parent
                    .getAdapter().getItem(position);
        }
    };
    // Subsection.
    private OnItemSelectedListener subsectionSelectListener = new OnItemSelectedListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Only the selected position is recorded.
            subsectionIndex = position;
            Map<String, String> dataMap = (Map<String, String>) parent
                    .getAdapter().getItem(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };
    // Episode grid.
    private OnItemSelectedListener numberSelectListener = new OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Position within the current page, not within the whole episode list.
            selectedNumber = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };
    // Episode grid.
    private OnItemClickListener numberClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // The adapter holds only the current page, so the item is looked up through it rather
            // than by index into the full list. The click always starts that episode at duration 0
            // without consulting stored history.
            SingleSet ss = (SingleSet) parent.getAdapter().getItem(position);
            History history = new History();
            history.setSingleSet(ss);
            history.setSingleSets(content.getSingleSets());
            history.setMovieName(content.getMovieName());
            history.setHtmlUrl(movie.getVideoUrl());
            history.setImageUrl(AppConfig.baseUrl + content.getMovieImage());
            history.setDuration(0);
            history.setId(movie.getId());
            startPlayer(history);
        }
    };

    private void updatePageCount(List<SingleSet> sets) {
        // Ceiling division: 23 sets give 2 + 1 = 3 pages, 20 give 2, and 0 give 0.
        int totalSets = sets.size();
        if (totalSets % pageSize > 0) {
            pageCount = (totalSets / pageSize) + 1;
        } else {
            pageCount = totalSets / pageSize;
        }
    }

    private void loadImage(String imgUrl) {
        LogUtil.log(imgUrl);
        // A null URL skips loading and leaves whatever image is currently shown.
        if (imgUrl == null) {
            return;
        }

        // The same placeholder drawable is used while loading, on error and for an empty URL.
        ItemViewBinder binder = ItemViewBinder.from(coverImage);
        binder.setViewId(R.id.iv_image);
        binder.setLoadingImage(R.drawable.pic_load_start);
        binder.setErrorImage(R.drawable.pic_load_start);
        binder.setEmptyImage(R.drawable.pic_load_start);
        binder.load(imgUrl);

    }

    public List<SingleSet> getPage(List<SingleSet> sets, int pageSize,
                                   int currentPage) {
        int totalCount = sets.size();
        LogUtil.log("pageCount:" + pageCount);
        // Past the last page, currentPage resets to 1 and null is returned, so the adapter gets no
        // list. With 0 sets pageCount is 0, so page 1 takes this branch.
        if (currentPage > pageCount) {
            this.currentPage = 1;
            return null;
        } else if (currentPage == pageCount) {// Last page.
            // Example with 23 sets: page 3 is subList(20, 23), and middle page 2 below is
            // subList(10, 20). subList returns a view backed by sets.
            List<SingleSet> list = sets.subList((currentPage - 1) * pageSize,
                    totalCount);
            return list;
        } else {
            List<SingleSet> list = sets.subList((currentPage - 1) * pageSize,
                    pageSize * currentPage);
            return list;
        }

    }

    private void showPrevPage() {
        // On the first page an up key changes nothing.
        if (currentPage == 1) {
        } else {
            currentPage--;
            showPage(allSets);
        }
    }

    private void showNextPage() {
        // On the last page a down key changes nothing.
        if (currentPage == pageCount) {
        } else {
            currentPage++;
            showPage(allSets);
        }
    }

    private void showPage(List<SingleSet> sets) {
        LogUtil.log(sets.size());
        // pageCount must be up to date before getPage compares currentPage against it.
        updatePageCount(sets);
        SetAdapter adapter = new SetAdapter(context, getPage(sets, pageSize,
                currentPage));
        numberGrid.setAdapter(adapter);
    }

    private void runInBackground(final Runnable runnable) {
        // The runnable runs on the AsyncTask worker thread, and no result is sent back through the
        // task.
        AsyncTask<Void, Void, Void> kAsyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                runnable.run();
                return null;
            }
        };
        kAsyncTask.execute();
    }

    private void startPlayer(History history) {
        Intent newIntent = new Intent(this, MlVideoPlayerActivity.class);
        // The player receives a video type of 1 and the History that chooses the episode and
        // episode list.
        newIntent.putExtra("video_type", 1);
        newIntent.putExtra("history", history);
        startActivity(newIntent);
    }
}
