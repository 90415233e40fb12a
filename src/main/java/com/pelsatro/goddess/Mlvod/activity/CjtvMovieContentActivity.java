/*
 * Shows the details of one video passed in the launching Intent and lets the user play it,
 * favorite it or pick an episode from a number grid. onCreate reads the Movie extra and picks a
 * host, then runs bindViews, setupListeners and loadData in that order; loadData starts a
 * background fetch whose response is split on "$$" into a Content, and fillDetails then fills the
 * views on the UI thread. The shared fields content, movie, imageHost and singleSets link these
 * steps: the play button and the episode grid build a History from them and hand it to openPlayer.
 * Played episode positions are also written to helperSharedPreferences under the movie name. D-pad
 * key listeners move focus between the buttons, the expand-details area and the grid.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import common.app.core.vod.adapter.NumberGridAdapter;
import core.data.store.history.db.FavoriteStore;
import core.base.common.util.TimeUtils;
import common.base.app.util.LogUtil;

import com.bumptech.glide.request.target.SimpleTarget;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.activity.CjtvVideoPlayerActivity;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnClickListener so that one onClick, dispatched by view id, serves the play, collect
 * and info buttons.
 */
public class CjtvMovieContentActivity extends BaseActivity implements View.OnClickListener {

    private TextView totalNumText, yearText,
            directorText, actorText, contentText, countryText, typeText, titleText,
            moreText;
    private Button playButton, collectButton,infoButton;
    private GridView numberGrid;
    private LinearLayout bottomSelections;
    private RelativeLayout showMoreLayout;
    private Movie movie;
    private ImageView coverImage;
    private Content content;
    /**
     * Stays 0 until setupNumberGrid first runs; after that it is 15.
     */
    private int columnCount = 0;
    /**
     * Last grid position that gained selection, kept current by selectionListener as the remote
     * moves through the grid.
     */
    private int selectedIndex;
    /**
     * Holds the parsed episode list only when fillDetails finds more than one episode, so for a
     * single-item title it stays empty; the info button rebuilds the grid from it.
     */
    private List<SingleSet> singleSets = new ArrayList<SingleSet>();

    /**
     * Integer read back from helperSharedPreferences under the movie name; the item click stores
     * the clicked position under that key, so it serves as the grid position to reselect when the
     * episode panel reopens.
     */
    private int recordedNum;
    /**
     * Static, so the expanded or collapsed state is shared by every instance of this screen; each
     * newly created screen resets it to collapsed.
     */
    private static int detailState = 1;//1=正常  ， 2=详情

    private Context context;
    /**
     * Base address put in front of the video path, the cover path and stored in each History; it
     * starts as AppConfig.baseUrl.
     */
    private String imageHost;

    /**
     * The "activity" extra; it is only read for one package name, inside onCreate.
     */
    private String fromActivity = null;
    
    /**
     * Markers of played episodes, each "-0" followed by the grid position, saved as an object
     * under the movie name.
     */
    private List<String> recordedSets;

    private AdapterView.OnItemSelectedListener selectionListener = new AdapterView.OnItemSelectedListener() {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    };

    /**
     * Plays the chosen episode: the panel is hidden and a fresh History at duration 0 is built for
     * the clicked SingleSet, with the full episode list, before the player opens; the played
     * marker and position are saved afterwards.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// Saves the clicked position under the fixed key "RecordNumBer", apart from the
        	// per-movie key written at the end of this method.
        	helperSharedPreferences.put("RecordNumBer", Integer.valueOf(position), context);
            bottomSelections.setVisibility(View.GONE);
            SingleSet singleSet = (SingleSet) parent.getAdapter().getItem(position);
            History h = new History();
            h.setSingleSet(singleSet);
            h.setSingleSets(content.getSingleSets());
            h.setMovieName(content.getMovieName());
            h.setHtmlUrl(movie.getVideoUrl());
            h.setImageUrl(imageHost + content.getMovieImage());
            h.setDuration(0);
            h.setId(movie.getId());
            h.setHost(imageHost);
            openPlayer(h);
            // Reads the position saved by an earlier click, because this click's position is
            // stored only at the end of the method; the final debug log therefore shows the
            // previous value.
            recordedNum = helperSharedPreferences.getInt(content.getMovieName(), TVApplication.getContext());
            
            // 已播放的集以 "-0" + 序号 记录
            String nums = "-0"+position;
            // The movie name is the key both for this marker list and for the integer position
            // saved below.
            recordedSets = (List<String>) helperSharedPreferences.getObject(content.getMovieName(), TVApplication.getContext());
            LogUtil.debug("-=-=-=--=-=-=-==-=-=-==-=-nums:" + nums);
            // A marker is added only when it is missing, so clicking the same episode twice keeps
            // one entry; with no stored list, a new list holding just this marker is saved.
            if(recordedSets!=null && !"".equals(recordedSets)){
            	int count = recordedSets.indexOf(nums);
            	if(count<0){
            		recordedSets.add(nums);
            		helperSharedPreferences.put(content.getMovieName(), recordedSets,TVApplication.getContext());
            	}
            }else{
            	recordedSets = new ArrayList<String>();
            	recordedSets.add(nums);
            	LogUtil.debug("-=-=-=--=-=-=-==-=-=-==-=-:" + recordedSets.toString());
            	helperSharedPreferences.put(content.getMovieName(),recordedSets,TVApplication.getContext());
            }
            LogUtil.debug("-=-=-=--=-=-=-==-=-=-==-=-NumRecord:" + recordedSets.toString());
            
            // This Integer is what the info button later reads with getInt to preselect the grid.
            helperSharedPreferences.put(content.getMovieName(), Integer.valueOf(position),context);
            LogUtil.debug("-=-=-==--=-=-=-=-=-==-=-num:" + recordedNum);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: movie and imageHost must be set before loadData starts the fetch,
        // which reads both.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cjtvactivity_movielist_content);
        context = this;
        // Resets the shared static so each new screen starts with the intro collapsed.
        detailState = 1;
        Intent intent = getIntent();
        movie = (Movie) intent.getSerializableExtra("movie");
        // Starts empty; only the background fetch fills its fields, so anything reading it before
        // that sees no values.
        content = new Content();
        imageHost = AppConfig.baseUrl;

        // Only for this package name, and only when opened from history, is the host taken from
        // the stored history entry. The cover and video paths then resolve against the host saved
        // with that entry instead of AppConfig.baseUrl.
        if ("com.pelsatro.magie".equals(this.getPackageName())) {
            fromActivity = intent.getStringExtra("activity");
            if ("history".equals(fromActivity)) {
                // The history lookup is by movie name, so the movie extra must be present on this
                // path.
                History h = FavoriteStore.getInstance(TVApplication.getContext()).findHistory(movie.getName());
                if (h != null) {
                    imageHost = h.getHost();
                    LogUtil.info("hosturl=" + imageHost);
                }

            }

        }


        // bindViews must come first because setupListeners and loadData use the view fields it
        // sets.
        bindViews();
        setupListeners();
        loadData();
    }

    /**
     * Finds the views by id and wires the expand and collapse toggle for the intro text.
     */
    private void bindViews() {

        titleText = (TextView) findViewById(R.id.tv_title);
        TextView tvGrade = (TextView) findViewById(R.id.tv_grade);
        coverImage = (ImageView) findViewById(R.id.iv_image);
        yearText = (TextView) findViewById(R.id.tv_movie_year);
        directorText = (TextView) findViewById(R.id.tv_movie_direct);
        actorText = (TextView) findViewById(R.id.tv_movie_actor);
        contentText = (TextView) findViewById(R.id.tv_movie_content);
        playButton = (Button) findViewById(R.id.btn_player);
        collectButton = (Button) findViewById(R.id.btn_collect);
        infoButton =  (Button)findViewById(R.id.btn_info_button);
        numberGrid = (GridView) findViewById(R.id.grid_number);
        bottomSelections = (LinearLayout ) findViewById(R.id.rl_bottom_selections);
        totalNumText = (TextView) findViewById(R.id.total_num);
        moreText = (TextView) findViewById(R.id.tv_more);
        showMoreLayout = (RelativeLayout) findViewById(R.id.show_more);
        // Toggles the intro between 5 lines and unlimited lines, flips detailState between 1 and 2
        // and swaps the label between "展开详情" and "收起详情"; requestLayout makes the new line limit
        // take effect.
        showMoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	
            	if(detailState == 2){
            		contentText.setMaxLines(5);        
                    contentText.requestLayout();
                    detailState = 1;
                    moreText.setText("展开详情");
            	}else if(detailState == 1){
            		contentText.setMaxLines(Integer.MAX_VALUE);        
                    contentText.requestLayout();
                    moreText.setText("收起详情");
                    detailState = 2;
            	}
                
            }
        });

        // Swaps the label background on focus changes so remote-control focus on the toggle is
        // visible.
        showMoreLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus){
					moreText.setBackgroundResource(R.drawable.cjtvtm_button);
				}else{
					moreText.setBackgroundResource(R.drawable.cjtvbtn_mov_bg);
				}
				
			}
		});
        
        // Lets the intro text scroll when its lines exceed the visible limit.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

        countryText = (TextView)findViewById(R.id.tv_movie_country);
        typeText = (TextView)findViewById(R.id.tv_movie_type);
        ImageView bgImg = (ImageView) findViewById(R.id.iv_main_bg);
    }

    /**
     * Gives the play button first focus and attaches one click handler to three buttons; every key
     * listener here returns false, so the default focus handling still runs after it.
     */
    private void setupListeners() {
        playButton.requestFocus();
        playButton.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        infoButton.setOnClickListener(this);
        numberGrid.setOnItemSelectedListener(selectionListener);
        numberGrid.setOnItemClickListener(itemClickListener);

        // Up and down only log "上一页" and "下一页"; left and right pass through unchanged.
        numberGrid.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            LogUtil.info("下一页");
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            LogUtil.info("上一页");
                            break;
                    }
                }
                return false;
            }
        });

        // Down moves focus to the first grid cell when the episode panel is shown, then makes the
        // intro focusable only while it is visible; up sends focus to the show-more area.
        playButton.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        	if(bottomSelections.isShown()){
                        		numberGrid.requestFocus();
                        		numberGrid.setSelection(0);
                        	}
                        	if(contentText.isShown()){
                        		contentText.setFocusable(true);
                        	}else{
                        		contentText.setFocusable(false);
                        	}
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            showMoreLayout.requestFocus();
                            showMoreLayout.setFocusable(true); 
                            break;
                    }
                }
                return false;
            }
        });
        
        // Unlike the play button, this one updates the intro's focusability only when the episode
        // panel is shown.
        collectButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        	if(bottomSelections.isShown()){
                        		numberGrid.requestFocus();
                        		numberGrid.setSelection(0);
                        		if(contentText.isShown()){
                            		contentText.setFocusable(true);
                            	}else{
                            		contentText.setFocusable(false);
                            	}
                        	}
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        	showMoreLayout.requestFocus();
                        	showMoreLayout.setFocusable(true);
                            break;
                    }
                }
                return false;
            }
        });
        
        // Down goes to the grid's first cell without checking whether the panel is shown.
        infoButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                        	numberGrid.requestFocus();
                        	numberGrid.setSelection(0);
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                        	showMoreLayout.requestFocus();
                        	showMoreLayout.setFocusable(true);
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void loadData() {

        // Runs before the fetch fills content, so the key used here is the movie name of the still
        // empty Content.
        recordedNum = helperSharedPreferences.getInt(content.getMovieName(), TVApplication.getContext());

        // With no movie extra, no fetch starts and no loading indicator is shown.
        if (movie != null) {
            showLoading();
            loadDetailsAsync();
        }
        // Requests focus on the play button again 500 ms later, after the first layout, repeating
        // the request made in setupListeners.
        playButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                playButton.setFocusable(true);
                playButton.requestFocus();
            }
        }, 500L);
    }

    /**
     * The fetch and parsing run through runInBackground; view updates go back through
     * runOnUiThread. On an exception only the loading indicator is hidden; on a null response
     * nothing is posted.
     */
    private void loadDetailsAsync() {
        runInBackground(new Runnable() {

            //获取数据
            @Override
            public void run() {
                PageFetcher pfc = new PageFetcher();
                try {
                    LogUtil.info(movie.getVideoUrl());
                    // The page address is imageHost followed by the movie's video path.
                    String content2fetch = pfc.fetch(imageHost + movie.getVideoUrl());
                    if (null != content2fetch) { //获取数据成功
                        // Pieces split on "$$": 0 name, 1 image, 2 director, 3 actor, 4 area, 5
                        // date, 6 grade, 8 intro; 7 is not read, 9 up to the second-to-last are
                        // episodes and the last is skipped. Fewer than 9 pieces throws an index
                        // exception, which the catch below handles.
                        String strs[] = content2fetch.split("\\$\\$");
                        content.setMovieName(strs[0].trim());
                        content.setMovieImage(strs[1].trim());
                        content.setDiract(strs[2].trim());
                        content.setActor(strs[3].trim());
                        content.setArea(strs[4].trim());
                        // "A|B" gives country "A" and area "B"; a value without "|", such as "A",
                        // becomes both country and area.
                        String areaAndCountry = strs[4].trim();
                        if (areaAndCountry != null && !areaAndCountry.equals("")) {
                            String[] areas = areaAndCountry.split("\\|");
                            content.setArea(areas.length > 1 ? areas[1] : areaAndCountry);
                            content.setCountry(areas[0]);
                        }
                        content.setDate(strs[5].trim());
                        content.setGrade(strs[6].trim());
                        content.setContent(strs[8].trim());
                        List<SingleSet> temptSets = new ArrayList<SingleSet>();

                        // Each episode piece splits on "!!" into a name and an address; pieces
                        // with an empty name part are skipped, and a piece without an address part
                        // throws.
                        for (int i = 9; i < strs.length - 1; i++) {
                            String sets[] = strs[i].split("\\!\\!");
                            if (!sets[0].isEmpty()) {
                                SingleSet s = new SingleSet();
                                s.setChannelName(sets[0].trim());
                                String multi_resolution = sets[1];
                                LogUtil.info(multi_resolution);
                                int slash = multi_resolution.lastIndexOf("/");
                                // The host part runs from the seventh character up to the last
                                // "/". For "012345h/d/e1.ts", slash is 9 and videoHost is "h/d".
                                String videoHost = multi_resolution.substring(6, slash);
                                // Marks where the ".ts" suffix starts; the part between the last
                                // "/" and this index becomes the channel URL further down.
                                int dot = multi_resolution.lastIndexOf(".ts");
                                LogUtil.info(dot);
                                String channelUrl;
                                // Without ".ts" the ".flv" suffix is used. If neither appears,
                                // the address is kept up to its end and nothing follows it.
                                if (dot == -1) {// 不是 .ts 时按 .flv 处理
                                    int flvDot = multi_resolution.lastIndexOf(".flv");
                                    if (flvDot == -1) {
                                        channelUrl = null;
                                        flvDot = multi_resolution.length();
                                    } else {
                                        channelUrl = multi_resolution.substring(flvDot + 4).trim();
                                    }
                                    // If neither suffix is found, dot becomes the string length,
                                    // so everything after the last "/" is kept.
                                    dot = flvDot;
                                } else {
                                    // Whatever follows ".ts" is kept as a possible display name.
                                    channelUrl = multi_resolution.substring(dot + 3).trim();
                                }
                                
                                // Blank trailing text is treated the same as none.
                                if(channelUrl == null || channelUrl.equals("")){
                                	channelUrl = null;
                                }
                                
                                // Keeps only the file stem: for "012345h/d/e1.ts", slash is 9 and
                                // dot is 12, giving "e1", and the empty trailing text sets
                                // channelUrl to null.
                                multi_resolution = multi_resolution.substring(slash + 1, dot);
                                LogUtil.info(videoHost);
                                // Numbers episodes from 1, since the first episode piece sits at
                                // index 9.
                                int figure = i - 8;
                                LogUtil.info(figure);
                                // Trailing text longer than 5 characters replaces the name, so
                                // "e1.ts Episode01" shows "Episode01", while "e1.ts HD" keeps
                                // sets[0].
                                if (channelUrl == null) {
                                	s.setChannelName(sets[0].trim());
                                } else {
                                    if (channelUrl.length() > 5) {
                                        s.setChannelName(channelUrl);
                                    } else {
                                    	s.setChannelName(sets[0].trim());
                                    }
                                }
                                
                                // Socket holds the host part, Figuer the episode number and
                                // channel URL the file stem.
                                s.setSocket(videoHost);
                                s.setFiguer(figure);
                                s.setChannelUrl(multi_resolution);

                                temptSets.add(s);
                            }
                        }
                        content.setSingleSets(temptSets);

                        // fillDetails touches views, so it is posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                fillDetails();

                            }
                        });
                    }
                } catch (Exception e) {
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

    /**
     * 填充控件
     */
    private void fillDetails() {

        // content is assigned in onCreate, so this branch runs; hideLoading runs either way.
        if (content != null) {
            titleText.setText(content.getMovieName());
            
            String country = content.getGrade();
            // A grade of exactly "10.0" shows the country label alone; any other grade is written
            // after the label.
            if(country.equals("10.0")){
            	countryText.setText(getString(R.string.country)+"：");
            }else{
            	int flashColor = R.color.yellow;
                ColorStateList csl = ContextCompat.getColorStateList(context, flashColor);
                String proString  = content.getGrade();
                SpannableStringBuilder builder = new SpannableStringBuilder(proString);
                TextAppearanceSpan labelSpan =
                    new TextAppearanceSpan(null, android.graphics.Typeface.ITALIC, 50, csl, null);
                if (proString.length() > 0) {
                    builder.setSpan(labelSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                countryText.setText(getString(R.string.country)+"："+content.getGrade());
            }
            
            yearText.setText("   "+content.getDate().trim());
            directorText.setText(getString(R.string.diract)+"：" + content.getDiract().trim());
            actorText.setText(getString(R.string.actor)+"：" + content.getActor().trim());
            contentText.setText(getString(R.string.introduction)+"："+content.getContent().trim());
            // Slashes become two spaces, so "a/b" shows as "a  b" under the type label.
            String type = content.getArea().trim().replaceAll("/", "  ");
            typeText.setText(getString(R.string.type)+"："+type);
            // The intro stays unfocusable until a down key on the play or collect button enables
            // it.
            contentText.setFocusable(false);
            loadCoverImage(imageHost + content.getMovieImage());

            // More than one episode marks a series: the grid is built, the info button shown, the
            // type set to "3" and the id to 1; otherwise the type is "2" and the id 0. The id then
            // chooses the collect wording and is copied into each History.
            List<SingleSet> singleSets = content.getSingleSets();
            LogUtil.info("singleSets="+singleSets.size()+",movie id="+movie.getId());
            if (singleSets.size() > 1) {
                this.singleSets = singleSets;
                setupNumberGrid(singleSets);
                showActionButtons();
                movie.setType("3");// 为3是电视剧，为2是电影
                movie.setId(1);
                infoButton.setVisibility(View.VISIBLE);
                LogUtil.info("电视剧");
            } else {
            	LogUtil.info("电影");
                movie.setId(0);
                movie.setType("2");// 为3是电视剧，为2是电影
                showActionButtons();
                infoButton.setVisibility(View.GONE);
            }
            // Runs after the id is set, because the label choice depends on it.
            updateCollectButton();
        }
        hideLoading();
    }

    private void showActionButtons() {
        playButton.setVisibility(View.VISIBLE);
        collectButton.setVisibility(View.VISIBLE);
    }

    /**
     * Favorite with id 1 shows cancel-follow and other favorites show cancel-collect;
     * non-favorites show follow or collect by the same id test.
     */
    private void updateCollectButton() {
        if (FavoriteStore.getInstance(TVApplication.getContext()).isFavorite(movie)) {
			if(movie.getId() == 1){
				collectButton.setText(getResources().getString(R.string.cancel_follow_videos));
			}else{
				collectButton.setText(getResources().getString(R.string.cancel_collect));
			}
        } else {
			if(movie.getId() == 1){
				collectButton.setText(getResources().getString(R.string.follow_videos));
			}else{
				collectButton.setText(getResources().getString(R.string.collect));
			}
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_player:
                // Plays only when episodes were parsed; a stored History for this name is resumed
                // with the new episode list, otherwise a new one starts at the first episode with
                // duration 0.
                List<SingleSet> currentSingleSets = content.getSingleSets();
                if (currentSingleSets.size() > 0) {
                    History history = FavoriteStore.getInstance(TVApplication.getContext()).findHistory(content.getMovieName());
                    if (history != null) {
                        history.setSingleSets(currentSingleSets);
                        openPlayer(history);
                    } else {
                        history = new History();
                        history.setSingleSet(currentSingleSets.get(0));
                        history.setSingleSets(currentSingleSets);
                        history.setMovieName(content.getMovieName());
                        LogUtil.debug("-=-==-=--==--==getMovieName:"+content.getMovieName());
                        history.setHtmlUrl(movie.getVideoUrl());
                        history.setImageUrl(imageHost + content.getMovieImage());
                        history.setDuration(0);
                        history.setId(movie.getId());
                        history.setHost(imageHost);
                        openPlayer(history);
                        
                        // Replaces any saved marker list with one holding the position-0 marker,
                        // in the same "-0" format the item click writes.
                        recordedSets = new ArrayList<String>();
                        recordedSets.add("-00");
                        helperSharedPreferences.put(content.getMovieName(), recordedSets,TVApplication.getContext());
                        
                        LogUtil.debug("-=-==-=--==--==getMovieName:"+content.getMovieName());
                    }
                }
                // Starting playback also closes the episode panel and shows the intro again.
                if(bottomSelections.isShown()){
                	contentText.setVisibility(View.VISIBLE);
                	bottomSelections.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_collect:// 收藏按钮，收藏或取消收藏
                // Stamps the current time on the movie before the toggle stores it.
                movie.setDateTime(TimeUtils.currentDateTime());
                boolean isOk = FavoriteStore.getInstance(TVApplication.getContext()).toggleFavorite(movie);
                LogUtil.info("singleSets="+content.getSingleSets().size());
                // A true result from toggleFavorite switches the label to the add wording, false
                // to the cancel wording; id 1 picks the follow variants.
                if(isOk){
                	if(movie.getId() == 1){
        				collectButton.setText(getResources().getString(R.string.follow_videos));
        			}else{
        				collectButton.setText(getResources().getString(R.string.collect));
        			}
                }else{
                	if(movie.getId() == 1){
        				collectButton.setText(getResources().getString(R.string.cancel_follow_videos));
        			}else{
        				collectButton.setText(getResources().getString(R.string.cancel_collect));
        			}
                }
                break;
            case R.id.btn_info_button://信息按钮，选集
                // Opens the panel only while the intro is visible, rebuilds the grid and selects
                // the saved position recordedNum.
                if(contentText.isShown()){//显示bottomSelection才设置选集的总数
                	bottomSelections.setVisibility(View.VISIBLE);
                	recordedNum = helperSharedPreferences.getInt(content.getMovieName(), TVApplication.getContext());
                	setupNumberGrid(singleSets);
                	LogUtil.debug("-=-=-==--=-=-=-=-=-==-=-num:" + recordedNum);
                	numberGrid.requestFocus();
                	numberGrid.setSelection(recordedNum);
                	// Sets the total 500 ms later, when getCount reflects the new adapter; with 24
                	// episodes it reads "1-24".
                	totalNumText.postDelayed(new Runnable() {  
    		            @Override  
    		            public void run() {
    		            	
    		            	runOnUiThread(new Runnable() {
    		                    @Override
    		                    public void run() {
    		                    	totalNumText.setText("1-"+numberGrid.getCount());
    		                    }
    		                });
    		            }  
    		        }, 500L);
                }
            	break;
        }        
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open episode panel and returns focus to the info button; only when
        // the panel is hidden does it close the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	if(bottomSelections.isShown()){
        		bottomSelections.setVisibility(View.GONE);
        		infoButton.requestFocus();
        		return true;
        	}
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause to TVApplication after the base class has handled it.
        TVApplication.activityPaused(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to TVApplication after the base class has handled it.
        TVApplication.activityResumed(this);
    }

    /**
     * Loads the URL as a bitmap with Glide; the cover becomes visible only when a bitmap arrives.
     */
    private void loadCoverImage(String url) {
        LogUtil.info(url);
        if (null == url) {
            return;
        }
        com.bumptech.glide.Glide.with(TVApplication.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                coverImage.setVisibility(View.VISIBLE);
                coverImage.setImageBitmap(resource);
                androidx.palette.graphics.Palette.from(resource).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {

                    @Override
                    public void onGenerated(androidx.palette.graphics.Palette palette) {
                        palette.getVibrantSwatch();
                    }
                });
            }

        });
    }

    /**
     * The list must not be empty, because its first element is read; the grid always gets 15
     * columns and the movie name is passed to the adapter.
     */
    private void setupNumberGrid(List<SingleSet> singleSet) {
        NumberGridAdapter adapter = new NumberGridAdapter(TVApplication.getContext(), singleSet, content.getMovieName());
        String hightlightSetNumber = singleSet.get(0).getChannelName();
        columnCount = 15;

        numberGrid.setNumColumns(columnCount);
        numberGrid.setAdapter(adapter);
    }

    /**
     * Runs the task in AsyncTask.doInBackground, off the UI thread; callers post any view changes
     * back themselves.
     */
    private void runInBackground(final Runnable task) {
        AsyncTask<Void, Void, Void> asyncTask =
                new AsyncTask<Void, Void, Void>() {
                    @Override
                    protected Void doInBackground(Void... params) {
                        task.run();
                        return null;
                    }
                };
        asyncTask.execute(new Void[0]);
    }

    /**
     * Passes the History under "history" and video_type 1 to the player screen.
     */
    private void openPlayer(History h) {
        Intent intent = new Intent(this,CjtvVideoPlayerActivity.class);
        intent.putExtra("history", h);
        intent.putExtra("video_type", 1);
        startActivity(intent);
    }
}
