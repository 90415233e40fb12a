/*
 * Shows the detail page for one video passed in the launching intent as a serialized Movie.
 * onCreate reads the movie, app type and host, binds the views, wires the listeners and starts a
 * background fetch of host plus the movie's video URL. parseContent splits the fetched text on
 * "$$" into the shared Content object, and showContent then fills the labels, loads the poster
 * and, when there is more than one episode, fills the episode grid. Play, episode clicks and the
 * favorite button all read that shared Content and Movie; playing builds or reuses a History and
 * hands it to the player activity. The synopsis and the episode grid take turns being visible,
 * switched by the info and play buttons.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import core.app.base.task.AsyncTaskRunner;
import core.app.base.task.BackgroundTask;
import core.app.base.task.TaskManager;
import core.app.base.vod.adapter.EpisodeAdapter;
import core.data.store.history.db.FavoriteStore;
import core.base.common.util.TimeUtils;
import common.base.app.util.LogUtil;

import com.bumptech.glide.request.target.SimpleTarget;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.Mlvod.activity.MlVideoPlayerActivity;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class MovieContentActivity extends BaseActivity
        implements OnClickListener
{

    private List<SingleSet> singleSets = new ArrayList<SingleSet>();
    /**
     * Read from the intent in onCreate. showContent later overwrites its id and type: id 1 with
     * type "3" for several episodes, id 0 with type "2" otherwise. The favorite button labels are
     * chosen from that id.
     */
    private Movie movie;

    private TextView titleText;
    private TextView gradeText;
    private TextView yearText;
    private TextView directorText;
    private TextView actorText;
    private TextView contentText;
    private ImageView posterImage;
    private TextView countryText;
    private TextView typeText;

    private Button playButton;
    private Button favoriteButton;
    private Button infoButton;
    private GridView numberGrid;

    /**
     * Created empty in onCreate and filled in place by parseContent; the play button and the
     * episode clicks read its episode list and poster path.
     */
    private Content content;
    private Context context;

    /**
     * Holds the grid position that itemSelectedListener last reported as highlighted.
     */
    private int selectedIndex;
    /**
     * Taken from the intent; showButtons checks it and startPlayer passes it on to the player.
     */
    private String appType;

    private View dividerView;
    private ImageView backgroundImage;

    private int columnCount = 0;
    private String activityName = null;
    /**
     * Prefix for both the page path and the poster path. It defaults to AppConfig.baseUrl, and
     * onCreate may replace it with the host saved in a History record.
     */
    private String host;
    /**
     * 加载页面数据
     */
    private void loadContent()
    {

        // The page text is fetched in doInBackground from host plus the movie's video path and
        // then handed to onResult, where the views are updated.
        AsyncTaskRunner.run(new BackgroundTask<String>() {
            @Override
            public String doInBackground() {
                PageFetcher pageFetcher = new PageFetcher();
                return pageFetcher.fetch(host + movie.getVideoUrl());
            }

            @Override
            public void onResult(String result) {
                // A null result shows a toast but still goes on to parseContent, which skips
                // parsing and only calls showContent.
                if (result == null)
                {
                    ToastUtils.show(MovieContentActivity.this.getResources().getString(R.string.data_load_failed), Toast.LENGTH_SHORT);
                }
                parseContent(result);
            }
        });
    }

    /**
     * 给选集列表和播放按钮设置监听器
     */
    private void setListeners()
    {

        // 设置默认选款
        playButton.requestFocus();

        // 设置播放按钮监听
        playButton.setOnClickListener(this);

        // 收藏按钮
        favoriteButton.setOnClickListener(this);

        // 更多信息
        infoButton.setOnClickListener(this);

        // 集数选择
        numberGrid.setOnItemSelectedListener(itemSelectedListener);

        // 选集列表响应点击事件
        numberGrid.setOnItemClickListener(itemClickListener);

        // 选集列表按键监听
        numberGrid.setOnKeyListener(new OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                // Only key-down events are looked at. Every branch returns false, so the key still
                // gets its default handling, including focus movement.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_LEFT :
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT :
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN :
                            // 下页
                            LogUtil.debug("下一页");
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP :
                            // 上页
                            LogUtil.debug("上一页");
                            break;
                    }
                }

                return false;
            }
        });

        // 播放按钮监听成按下选集列表
        playButton.setOnKeyListener(new OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_LEFT :
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT :
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN :
                            // Pressing down moves focus to the first episode only while the grid
                            // is on screen. The synopsis becomes focusable only while it is
                            // visible, so it can be scrolled.
                            if (numberGrid.isShown())
                            {
                                numberGrid.requestFocus();
                                numberGrid.setSelection(0);
                            }
                            if (contentText.isShown())
                            {
                                contentText.setFocusable(true);
                            }
                            else
                            {
                                contentText.setFocusable(false);
                            }
                            break;
                    }
                }

                return false;
            }
        });
//收藏按钮
        favoriteButton.setOnKeyListener(new OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_LEFT :
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT :
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN :
                            // Unlike the play button, the synopsis focusability is updated here
                            // only when the grid is visible.
                            if (numberGrid.isShown())
                            {
                                numberGrid.requestFocus();
                                numberGrid.setSelection(0);
                                if (contentText.isShown())
                                {
                                    contentText.setFocusable(true);
                                }
                                else
                                {
                                    contentText.setFocusable(false);
                                }
                            }
                            break;
                    }
                }

                return false;
            }
        });

        // 信息播放按钮监听成按下选集列表
        infoButton.setOnKeyListener(new OnKeyListener()
        {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_DPAD_LEFT :
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT :
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN :

                            // This branch moves focus to the grid's first item whether or not the
                            // grid is shown.
                            numberGrid.requestFocus();
                            numberGrid.setSelection(0);

                            break;
                    }
                }

                return false;
            }
        });
    }

    private OnItemSelectedListener itemSelectedListener = new OnItemSelectedListener()
    {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
        {
            // Records the position only; nothing else happens on selection.
            selectedIndex = position;

        }
        @Override
        public void onNothingSelected(AdapterView<?> parent)
        {}
    };

    private OnItemClickListener itemClickListener = new OnItemClickListener()
    {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            // Saves the clicked position under "RecordNumBer"; the info button removes that same
            // key.
            helperSharedPreferences.putValue("RecordNumBer", position, context);
            SingleSet singleSet = (SingleSet) parent.getAdapter().getItem(position);

            // Each click builds a new History for the clicked episode, with the full episode list,
            // the host-prefixed poster URL and a duration of 0.
            History h = new History();
            h.setSingleSet(singleSet);
            h.setSingleSets(content.getSingleSets());
            h.setMovieName(content.getMovieName());
            h.setHtmlUrl(movie.getVideoUrl());
            h.setImageUrl(host + content.getMovieImage());
            h.setDuration(0);
            h.setId(movie.getId());
            h.setHost(host);

            startPlayer(h);

        }
    };

    private void startLoading()
    {
        // Without a movie no fetch is started, but the delayed focus request below still runs.
        if (movie != null)
        {
            showLoading();
            loadContent();
        }

        // Focus is requested again 500 ms later, so the play button ends up focused once the
        // layout has settled.
        playButton.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                playButton.setFocusable(true);
                playButton.requestFocus();
            }
        }, 500);
    }

    /**
     * Reads movie for the favorite check and its id, so onCreate must have set movie before
     * calling this.
     */
    private void initViews()
    {
        titleText = (TextView) findViewById(R.id.tv_title);
        gradeText = (TextView) findViewById(R.id.tv_grade);
        posterImage = (ImageView) findViewById(R.id.iv_image);
        // The poster stays hidden until loadPoster receives a bitmap.
        posterImage.setVisibility(View.GONE);
        yearText = (TextView) findViewById(R.id.tv_movie_year);
        directorText = (TextView) findViewById(R.id.tv_movie_direct);
        actorText = (TextView) findViewById(R.id.tv_movie_actor);
        contentText = (TextView) findViewById(R.id.tv_movie_content);
        playButton = (Button) findViewById(R.id.btn_player);
        favoriteButton = (Button) findViewById(R.id.btn_collect);
        infoButton = (Button) findViewById(R.id.btn_info_button);
        numberGrid = (GridView) findViewById(R.id.grid_number);
        dividerView = findViewById(R.id.view_hr);
        // Lets the synopsis scroll when its text is longer than the view.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        countryText = (TextView) findViewById(R.id.tv_movie_country);
        typeText = (TextView) findViewById(R.id.tv_movie_type);

        backgroundImage = (ImageView) findViewById(R.id.iv_main_bg);

        // Loads the bundled placeholder through an android.resource URI; once parsing finishes,
        // showContent loads the real poster.
        loadPoster("android.resource://" + getPackageName() + "/" + R.drawable.vod_poster_placeholder);


        // The label shows the cancel text when the movie is already a favorite. The id picks the
        // wording: 1 selects the follow strings and any other id selects the collect strings.
        if (FavoriteStore.getInstance(TVApplication.getInstance()).isFavorite(movie))
        {    //如果收藏过
            if (movie.getId() == 1)
            {
                favoriteButton.setText(getResources().getString(R.string.cancel_follow_videos));
            }
            else
            {
                favoriteButton.setText(getResources().getString(R.string.cancel_collect));
            }
        }
        else
        {
            if (movie.getId() == 1)
            {
                favoriteButton.setText(getResources().getString(R.string.follow_videos));
            }
            else
            {
                favoriteButton.setText(getResources().getString(R.string.collect));
            }
        }

    }

    private void showButtons()
    {
        playButton.setVisibility(View.VISIBLE);

        // The favorite button is hidden for this one appType value and shown for every other
        // value, including null.
        if ("hkecr".equals(appType))
        {
            favoriteButton.setVisibility(View.GONE);
        }
        else
        {
            favoriteButton.setVisibility(View.VISIBLE);
        }
        dividerView.setVisibility(View.VISIBLE);
    }

    private void showContent()
    {
        if (content!=null)
        {
            titleText.setText(content.getMovieName());

            // A grade of exactly "10.0" is shown as an empty label; any other grade string is
            // shown as it is.
            if (content.getGrade().equals("10.0"))
            {
                gradeText.setText("");
            }
            else
            {
                androidx.core.content.ContextCompat.getColor(TVApplication.getInstance(), R.color.yellow);
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content.getGrade());
                gradeText.setText(stringBuilder);
            }
            // Each detail label is the localized field name, a full-width colon, then the trimmed
            // value.
            yearText.setText(getString(R.string.date) + "：" + content.getDate().trim());
            directorText.setText(getString(R.string.diract) + "：" + content.getDiract().trim());
            actorText.setText(getString(R.string.actor) + "：" + content.getActor().trim());
            contentText.setText(getString(R.string.introduction) + "：" + content.getContent().trim());
            countryText.setText(getString(R.string.country) + "：" + content.getCountry().trim());
            typeText.setText(getString(R.string.type) + "：" + content.getArea().trim());
            // The synopsis starts out non-focusable; the play button's down-key handler enables
            // focus only while it is visible.
            contentText.setFocusable(false);
            loadPoster(host + content.getMovieImage());

            List<SingleSet> objs = content.getSingleSets();
            // Only more than one episode counts as a series. Zero or one episode takes the
            // single-video branch, which leaves the grid empty and hides the info button.
            if (objs.size() > 1)
            {
                showEpisodeGrid(objs);
                showButtons();
                movie.setType("3");
                movie.setId(1);
                infoButton.setVisibility(View.VISIBLE);
            }
            else
            {
                movie.setId(0);
                movie.setType("2");
                showButtons();
                infoButton.setVisibility(View.GONE);
            }


        }

        hideLoading();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_collect : {
                // The current time is stamped on the movie before toggling, so a stored favorite
                // carries the moment of the click.
                movie.setDateTime( TimeUtils.getCurrentTime());

               // A true result from toggleFavorite sets the add label and false sets the cancel
               // label; the wording again depends on id 1 versus any other id.
               if (FavoriteStore.getInstance(TVApplication.getInstance()).toggleFavorite(movie))
                {
                    if (movie.getId()==1)
                    {
                        favoriteButton.setText(getResources().getString(R.string.follow_videos));
                    }
                    else {
                        favoriteButton.setText(getResources().getString(R.string.collect));
                    }
                }
                else {
                    if (movie.getId()==1)
                    {
                        favoriteButton.setText(getResources().getString(R.string.cancel_follow_videos));
                    }
                    else {
                        favoriteButton.setText(getResources().getString(R.string.cancel_collect));
                    }
                }


            }
            break;
            case R.id.btn_info_button :
                // Swaps the synopsis for the episode grid, but only when the synopsis is showing,
                // and clears the saved "RecordNumBer" position.
                if (contentText.isShown())
                {
                    contentText.setVisibility(View.GONE);
                    numberGrid.setVisibility(View.VISIBLE);
                    helperSharedPreferences.remove("RecordNumBer", MovieContentActivity.this);
                }
                break;
            case R.id.btn_player : {
                // With no episodes parsed, nothing is played, but the grid-to-synopsis swap below
                // still runs.
                List<SingleSet> objs = content.getSingleSets();
                if (objs.size() > 0)
                {

                    // An existing History is looked up by movie name. When one is found it is
                    // reused with the current episode list, so it keeps its saved episode and
                    // other fields; otherwise a new one starts at the first episode.
                    History history = FavoriteStore.getInstance(TVApplication.getInstance()).findHistory(content.getMovieName());
                    if (history!=null)
                    {
                        history.setSingleSets(objs);
                        startPlayer(history);
                    }
                    else
                    {
                        History h = new History();
                        h.setSingleSet(objs.get(0));
                        h.setSingleSets(objs);
                        h.setMovieName(content.getMovieName());
                        LogUtil.info("-=-==-=--==--==getMovieName:" + content.getMovieName());

                        h.setHtmlUrl(movie.getVideoUrl());
                        h.setImageUrl(host + content.getMovieImage());
                        h.setDuration(0);
                        h.setId(movie.getId());
                        h.setHost(host);
                        startPlayer(h);
                    }
                }

                // Pressing play while the grid is showing switches the view back to the synopsis,
                // undoing the info button.
                if (numberGrid.isShown())
                {
                    contentText.setVisibility(View.VISIBLE);
                    numberGrid.setVisibility(View.GONE);
                }
            }
            break;
            default :
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up the views by id.
        setContentView(R.layout.activity_movielist_content);

        context = MovieContentActivity.this;

        Intent intent = getIntent();
        // The intent must carry a Movie under "movie"; initViews and startLoading both dereference
        // it.
        movie = (Movie) intent.getSerializableExtra("movie");
        appType = intent.getStringExtra("appType");

        content = new Content();

         host = AppConfig.baseUrl;

        // Only under this one package name, and only when the launching intent names "history",
        // the host saved in that movie's History replaces the default.
        if ("com.pelsatro.magie".equals(getPackageName())) {
            activityName = intent.getStringExtra("activity");
            if ("history".equals(activityName)) {

                History hy = FavoriteStore.getInstance(TVApplication.getInstance()).findHistory(movie.getName());
                if (hy != null) {
                    host = hy.getHost();
                    LogUtil.debug("hosturl=" + host);
                }
            }
        }

        // Order matters: views are bound first, listeners next, and the fetch last, because its
        // result writes into those views.
        initViews();

        setListeners();

        startLoading();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Releases the TaskManager singleton when this page closes.
        TaskManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back always closes this page and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 解析页面数据
     * <p/>
     * 数据格式如下：
     * <p/>
     * 电影名$$图片地址$$导演$$演员$$国家|类型$$上映时间$$评分$$…$$简介$$剧集名!!播放地址$$剧集名!!播放地址…
     *
     * @param data 页面数据，为 null 时只刷新界面
     */
    private void parseContent(String data)
    {
        if (data != null)
        {
            // Fields are addressed by position after the "$$" split. With the layout above, 0 to 6
            // are name, image, director, actor, country|type, date and grade, 8 is the synopsis,
            // and episodes start at 9.
            String[] rows = data.split("\\$\\$");
            content.setMovieName(rows[0].trim());
            content.setMovieImage(rows[1].trim());
            content.setDiract(rows[2].trim());
            content.setActor(rows[3].trim());
            content.setArea(rows[4].trim());

            // The area is first set to the whole field. A non-empty "country|type" value then
            // overrides it, so "A|B" gives country A and area B, and "A" gives country A.
            String countryAndArea = rows[4].trim();
            // For example, "A|B" gives country "A" and area "B". A value without "|" gives country
            // and area both equal to the whole string, and an empty value leaves the country
            // unset.
            if (countryAndArea != null && !countryAndArea.equals(""))
            {
                String contryandarm[] = countryAndArea.split("\\|");
                content.setArea(contryandarm.length > 1 ? contryandarm[1] : countryAndArea);
                content.setCountry(contryandarm[0]);
            }
            content.setDate(rows[5].trim());
            content.setGrade(rows[6].trim());
            content.setContent(rows[8].trim());

            // The loop runs from index 9 up to length minus 2, so the last "$$" field is never
            // read as an episode. With 12 fields, indices 9 and 10 are parsed and 11 is not.
            List<SingleSet> episodes = new ArrayList<SingleSet>();
                //从第10的地址开始取值
            for (int i = 9; i < rows.length-1; i++)//获取所有的剧集名字相关信息，视剧集多而增加数量
            {
                // Each episode field is "name!!address". Entries with an empty name are dropped,
                // and their index still advances the episode number.
                String cols[] = rows[i].split("\\!\\!");//用于解析字符串
                if (!cols[0].isEmpty()) {
                    SingleSet episode = new SingleSet();
                    episode.setChannelName(cols[0].trim());


                    String address = cols[1];
                    LogUtil.debug(address);

                    int slash = address.lastIndexOf("/");

                    String socket = address.substring(6, slash);

                    // The name ends at the last ".ts"; failing that, at the last ".flv"; failing
                    // that, at the end of the address. Any text after the extension becomes
                    // tailName.
                    int dot = address.lastIndexOf(".ts");

                    LogUtil.debug(dot);

                    String tailName = null;
                    // Without ".ts" the ".flv" position is used, or the end of the address.
                    if (dot == -1) {
                        dot = address.lastIndexOf(".flv");
                        if (dot == -1) {
                            dot = address.length();
                        } else {
                            tailName = address.substring(dot + 4).trim();
                        }
                    } else {
                        tailName = address.substring(dot + 3).trim();
                    }
                    // Blank trailing text counts as no tail.
                    if (tailName == null || tailName.equals("")) {
                        tailName = null;
                    }
                    String channelUrl = address.substring(slash + 1, dot);
                    LogUtil.debug(socket);
                    LogUtil.debug(i - 8);

                    // A tail longer than 5 characters replaces the episode name. For example,
                    // "ep.ts Part-One" gives "Part-One", while a shorter tail keeps the name from
                    // before the "!!".
                    if (tailName == null) {
                        episode.setChannelName(cols[0].trim());
                    } else  if (tailName.length() > 5) {
                        episode.setChannelName(tailName);
                    }else {
                        episode.setChannelName(cols[0].trim());
                    }

                    episode.setSocket(socket);
                    // The episode number is the field index minus 8, so the field at index 9
                    // becomes episode 1.
                    episode.setFiguer(i - 8);
                    episode.setChannelUrl(channelUrl);

                    episodes.add(episode);
                }

            }
            content.setSingleSets(episodes);
        }

        showContent();
    }

    private void showEpisodeGrid(List<SingleSet> singleSets)
    {
        EpisodeAdapter adapter = new EpisodeAdapter(TVApplication.getInstance(), singleSets);
        // Column count depends only on the first episode's name: longer than 4 characters gives 8
        // columns, otherwise 10.
        if (singleSets.get(0).getChannelName().length() > 4) {
            columnCount = 8;
        }
        else {
            columnCount = 10;
        }
        this.numberGrid.setNumColumns(columnCount);
        this.numberGrid.setAdapter(adapter);
    }

    private void startPlayer(History history)
    {
        Intent intent;
        // Each package branch, and the fallback, opens the same player activity.
        if ("com.oneyue.ml".equals(getPackageName())) {
            intent = new Intent(this, MlVideoPlayerActivity.class);
        }
        else if ("com.oneyue.ts".equals(getPackageName())) {
            intent = new Intent(this, MlVideoPlayerActivity.class);
        }
        else if ("com.oneyue.cooL".equals(getPackageName())) {
            intent = new Intent(this, MlVideoPlayerActivity.class);
        }
        else if ("com.oneyue.firetv".equals(getPackageName())) {
            intent = new Intent(this, MlVideoPlayerActivity.class);
        }else  if ("com.pelsatro.mltv".equals(getPackageName())) {
            intent = new Intent(this, MlVideoPlayerActivity.class);
        }else
        {
            // every package plays here with the same player; a null intent only crashed on Play
            intent = new Intent(this, MlVideoPlayerActivity.class);
        }
        // The player receives the History, a video type of 1 and the appType taken from this
        // page's intent.
        intent.putExtra("history", history);
        intent.putExtra("video_type", 1);   //标识视频类型
        intent.putExtra("appType", appType);

        startActivity(intent);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Lifecycle pause and resume are reported to TVApplication.
        TVApplication.onActivityPause(MovieContentActivity.this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        TVApplication.onActivityResume(MovieContentActivity.this);
    }

    private void loadPoster(String url)
    {
        LogUtil.debug(url);
        // Glide loads the image as a bitmap into a SimpleTarget, so the result is handled in
        // onResourceReady rather than bound to a view.
        if (url==null) return;
        com.bumptech.glide.Glide.with(TVApplication.getInstance()).asBitmap().load(url).into(new SimpleTarget<Bitmap>(){
            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                // The poster is made visible on its first successful load, which is the
                // placeholder loaded from initViews.
                posterImage.setVisibility(View.VISIBLE);
                posterImage.setImageBitmap(resource);
                // Palette computes the colors asynchronously. The vibrant swatch, when one exists,
                // tints the background; without one, the background keeps its current color.
                androidx.palette.graphics.Palette.from(resource).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
                    @Override
                    public void onGenerated(androidx.palette.graphics.Palette palette) {
                        androidx.palette.graphics.Palette.Swatch swatch = palette.getVibrantSwatch();
                        if (swatch != null) {
                            backgroundImage.setBackgroundColor(swatch.getRgb());
                        }
                    }
                });
            }
        });
    }
}
