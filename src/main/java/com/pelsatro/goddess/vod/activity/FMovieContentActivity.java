/*
 * Shows the detail screen of one video on a remote-driven TV layout and starts playback from it.
 * onCreate reads the Movie extra, wires the views, and starts an InfoLoader thread. That thread
 * fetches a "$$"-delimited text, parses the details and episodes into movieInfo, content and
 * allSets, and then picks one of three layouts: details only, a flat episode grid, or a grid of
 * 10-episode sections split into pages of 10. A main-thread Handler applies results sent from the
 * loader and the paging code. Key listeners move a floating ImageSelecter frame over the focused
 * view, and the menu key flips the episode order, which is saved in the "MyOrder" preferences.
 */
package com.pelsatro.goddess.vod.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import core.data.store.history.db.FavoriteStore;
import common.base.app.util.LogUtil;
import core.base.common.util.TimeUtils;

import com.bumptech.glide.Glide;
import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.pelsatro.goddess.vod.utils.ImageSelecter;
import com.pelsatro.goddess.vod.view.SharePopWindow;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity itself handles clicks and focus changes of the three top buttons and item selection
 * on the section grid. Each grid and each button also has its own key listener, set up in
 * onCreate.
 */
@SuppressLint("ResourceAsColor")
public class FMovieContentActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener , OnItemSelectedListener{

	private TextView dateText;
	/**
	 * Replaced as a whole by InfoLoader once parsing succeeds. Handler case 1 reads its fixed keys
	 * (movieName, grade, date, area, direct, actor, movieText, movieImage).
	 */
	private HashMap<String, Object> movieInfo = new HashMap<String, Object>();
	/**
	 * Every parsed episode in list order, created by InfoLoader on its own thread. The menu key
	 * may reverse it in place when there are no sections.
	 */
	private ArrayList<SingleSet> allSets = null;
	/**
	 * Fresh copies of the up to 10 episodes of the currently selected section, rebuilt on each
	 * section selection.
	 */
	private List<SingleSet> pageSets = null;
	/**
	 * One map per 10-episode range, with the label under "setion" and the range's upper bound
	 * under "count". It stays null when fewer than 10 episodes were parsed, and onKeyDown uses
	 * that to decide which list to reverse.
	 */
	private List<HashMap<String, Object>> sectionList = null;
	/**
	 * The slice of sectionList shown on the current page, at most 10 entries.
	 */
	private List<HashMap<String, Object>> pageSectionList = null;
	/**
	 * After each rebuild both adapter fields point at the same SimpleAdapter. Handler message 0
	 * installs sectionAdapter into sectionGrid.
	 */
	private SimpleAdapter sectionAdapter = null;
	private SimpleAdapter pageAdapter = null;
	private EpisodeAdapter episodeAdapter = null;
	
	private GridView pageGrid = null;
	private GridView sectionGrid = null;
	private ImageView coverImage = null;
	private TextView contentText = null;
	private TextView nameView = null;
	private TextView gradeView = null;
	private TextView yearView = null;
	private TextView directView = null;
	private TextView actorView = null;
	private String url = null;
	private String tempUrl = null;
	private Handler handler = null;
	private Bitmap coverBitmap = null;
	/**
	 * Set by InfoLoader once the name and image fields are parsed. Handler case 1 only loads the
	 * cover when it is true.
	 */
	private boolean infoLoaded = false;
	private Context context;
	private Button collectButton = null;
	private String movieName = null;
	private SharedPreferences orderPrefs = null;
	private Editor prefsEditor = null;
	private SharePopWindow sharePopWindow = null;
	private Button playerButton;
	private Button infoButton;
	private String channelName=null;
	/**
	 * Index in pageGrid of the last selected episode; -1 until one is selected.
	 */
	private int selectedPosition = -1;
	/**
	 * Index of the selected section within the current page (0 to 9), not within the whole
	 * sectionList; -1 until a section is selected.
	 */
	private int selectedSection = -1;
	/**
	 * One-based page of sections shown; pageCount is set by buildSections.
	 */
	private int currentPage = 1;
	private int pageCount = 1;
	/**
	 * True while lists are shown newest-first. buildSections and the menu key keep it in step with
	 * the "order" preference.
	 */
	private boolean reversed = false;
	private TextView menuView;
	private Content content;
	/**
	 * Base URL prepended to the video page path and the cover path, and stored in History and
	 * favourites so that later replays use the same server.
	 */
	private String host;
	private String appType = null;
	private Movie movie;
	/**
	 * Floating focus frame that moveFocusFrame and moveFocusFrameHigh resize and place over the
	 * focused view.
	 */
	private ImageSelecter imageSelecter;
	private String activity=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("-----------onCreate----------");
		setContentView(R.layout.factivity_movie_content);
		context= this;
		Intent intent = getIntent();
		movie = (Movie)intent.getSerializableExtra("movie");
		appType = intent.getStringExtra("appType");
		content = new Content();
		host =AppConfig.baseUrl;
		
		// Only in one package build, an entry from history switches to the host saved with that
		// movie instead of the configured base URL.
		if("com.pelsatro.mainfunbox".equals(getPackageName())){
			activity =intent.getStringExtra("activity");
			if("history".equals(activity)){
				host = movie.getHost();
				LogUtil.log("hosturl="+host);
			}
		}
		
		sectionGrid = (GridView) findViewById(R.id.grid);
		sectionGrid.setOnItemSelectedListener(this);
		sectionGrid.setFocusable(true);
		sectionGrid.setFocusableInTouchMode(true);
		
		pageGrid = (GridView) findViewById(R.id.gridView_mContent_page);
		pageGrid.setFocusable(true);
		pageGrid.setFocusableInTouchMode(true);

		
		contentText = (TextView) findViewById(R.id.text_mcontent_page);
		coverImage = (ImageView) findViewById(R.id.image_mcontent_page);
		nameView = (TextView) findViewById(R.id.movie_name);
		gradeView = (TextView) findViewById(R.id.movie_grade);
		yearView = (TextView) findViewById(R.id.movie_year);
		directView = (TextView) findViewById(R.id.movie_direct);
		actorView = (TextView) findViewById(R.id.movie_actor);
		
		infoButton = (Button)findViewById(R.id.tv_info_button);
		dateText = (TextView)findViewById(R.id.tv_datatime);
		collectButton = (Button) findViewById(R.id.collect);
		playerButton = (Button) findViewById(R.id.btn_player);
		menuView = (TextView) findViewById(R.id.tv_menu);
		imageSelecter = (ImageSelecter)findViewById(R.id.iv_select);
		RelativeLayout bgLayout = (RelativeLayout) findViewById(R.id.rl_bg);
		
		// Any other app type keeps the background from the layout.
		if ("xingchen".equals(appType)) {
			bgLayout.setBackgroundResource(R.drawable.xingchen_background);
		} else if ("yueyu".equals(appType)) {
			bgLayout.setBackgroundResource(R.drawable.yueyu_background);
		}
		
		playerButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
		// The player button starts with focus; onWindowFocusChanged draws the frame on it once the
		// window is shown.
		playerButton.requestFocus();
		playerButton.setOnFocusChangeListener(this);
		collectButton.setOnFocusChangeListener(this);
		infoButton.setOnFocusChangeListener(this);
		playerButton.setFocusableInTouchMode(true);
		collectButton.setFocusableInTouchMode(true);
		infoButton.setFocusableInTouchMode(true);


		getSharedPreferences("MyHistory", Context.MODE_PRIVATE);
		// "MyOrder" holds the boolean "order"; true means episodes are listed in reverse.
		orderPrefs = getSharedPreferences("MyOrder", Context.MODE_PRIVATE);

		FavoriteStore favoriteStore = FavoriteStore.getInstance(TVApplication.getInstance());
		// The button label offers the opposite of the current state. Id 1 uses the follow/unfollow
		// wording; every other id uses the collect/uncollect wording.
		boolean isExists = favoriteStore.isCollected(movie);
		if (isExists) {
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

		System.out.println("url =" + url + ";urlTmp =" + tempUrl + ";movieName=" + movieName+";channelName="+channelName);

		if(movie != null) {        	
			loadMovieInfo();
			// The loader fetches host plus the movie's video URL on a background thread and
			// reports back through handler and runOnUiThread.
			new InfoLoader(url).start();
		}

		Log.d("MovieContentActivity", "----url = " + url);
		// Created on the UI thread, so every message runs on the main looper. What 0 installs the
		// section adapter, 1 fills the detail texts, and 2 shows coverBitmap.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					sectionGrid.setAdapter(sectionAdapter);
					break;
				case 1:
					// A grade of exactly "10.0" hides the score. Any other value is shown with the
					// score suffix, for example "8.5" becomes "8.5分".
					if ("10.0".equals(movieInfo.get("grade").toString())) {
						gradeView.setVisibility(View.GONE);
					} else {
						gradeView.setVisibility(View.VISIBLE);
						gradeView.setText(movieInfo.get("grade").toString() + "分");
					}
		
					String dayAndArea = movieInfo.get("date").toString() + " | "
							+ movieInfo.get("area").toString();
					yearView.setText(dayAndArea);
					directView.setText("导演: " + movieInfo.get("direct").toString());
					actorView.setText("演员: " + movieInfo.get("actor").toString());
					nameView.setText(movieInfo.get("movieName").toString());
					String movieText = (String) movieInfo.get("movieText");
					// Removes this markup sequence from the description before display; other
					// markup is left as is.
					movieText = movieText.replace("<br />&nbsp;\t<br />", "");
					contentText.setText(movieText);
					showDetails();
					if (infoLoaded)
						loadCover(movieInfo.get("movieImage").toString());
					break;
				case 2:
					coverImage.setImageBitmap(coverBitmap);
					break;
				}
			}
		};		
		
		// The saved "RecordNumBer" is the index within the visible page grid, not the episode
		// number across the whole series. The new History starts at the clicked episode, with
		// duration 0 and the full episode list from content.
		pageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index,long id) {
				/******************记录剧集编号*********************/
				helperSharedPreferences.putValue("RecordNumBer", index, context);
				SingleSet singleSet = (SingleSet) parent.getAdapter().getItem(index);
				History history = new History();
				history.setSingleSet(singleSet);
				history.setSingleSets(content.getSingleSets());
				history.setMovieName(content.getMovieName());
				history.setHtmlUrl(movie.getVideoUrl());
				history.setImageUrl(host+ content.getMovieImage());
				LogUtil.log("imageUrl="+host+content.getMovieImage());
				history.setDuration(0);
				history.setId(movie.getId());
				history.setHost(host);
				startPlayer(history);
			}
		});
		
		
		pageGrid.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View view, int index,long arg3) {
				
				// Saved so the up-key handler can clear the frame from this cell when focus moves
				// to the sections.
				selectedPosition = index;
				moveFocusFrame(view, R.drawable.ic_button_focuse_bottom);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
		});
		
		pageGrid.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returning false lets the default focus search still run after these adjustments.
				// With no section grid the player button is made focusable so up can reach it.
				// Otherwise the top buttons are made unfocusable so up stops at the section grid,
				// and the frame and highlight are restored on the selected section.
				if(event.getAction() ==  KeyEvent.ACTION_DOWN){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						
						break;
					case KeyEvent.KEYCODE_DPAD_UP:

						if(sectionGrid.getVisibility() == View.GONE){
							playerButton.setFocusableInTouchMode(true);
							playerButton.setFocusableInTouchMode(true);
							playerButton.setFocusable(true);
						}else{
							
							collectButton.setFocusableInTouchMode(false);
							collectButton.setFocusable(false);
							playerButton.setFocusableInTouchMode(false);
							playerButton.setFocusable(false);
							infoButton.setFocusableInTouchMode(false);
							infoButton.setFocusable(false);
						}
						if(selectedSection != -1){
							moveFocusFrame(pageGrid.getChildAt(selectedPosition),R.color.tm);
							moveFocusFrame(sectionGrid.getChildAt(selectedSection),R.drawable.ic_button_focuse_center);
							TextView Item  = (TextView)sectionGrid.getChildAt(selectedSection).findViewById(R.id.channel_list);
							Item.setBackgroundResource(R.drawable.fun_item_setion_bg_selecter);
							sectionGrid.setSelection(selectedSection);
						}
						break;

					default:
						break;
					}
				}
				
				return false;
			}
		});
		
		sectionGrid.setOnKeyListener(new OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() ==  KeyEvent.ACTION_DOWN){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Posted so it runs after the current key event, once focus has moved into
						// the page grid.
						pageGrid.post(new Runnable() {
							
							@Override
							public void run() {
								pageGrid.setSelection(0);
							}
						});
						if(selectedSection != -1){
							TextView Item  = (TextView)sectionGrid.getChildAt(selectedSection).findViewById(R.id.channel_list);
							Item.setBackgroundResource(R.drawable.fun_item_setion_bg);
							sectionGrid.setSelection(selectedSection);
							moveFocusFrame(pageGrid.getChildAt(0),R.drawable.ic_button_focuse_bottom);
						}
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						// Index 9 is the last cell of a full 10-section page, so pressing right
						// there turns to the next page.
						if(selectedSection == 9){
							nextPage();
						}
						break;
					case KeyEvent.KEYCODE_DPAD_LEFT:
						// Page indices run from 0 to 9, so only index 0, the first cell, matches;
						// -1 % 10 is -1 and never matches.
						if((selectedSection%10) == 0){
							prevPage();
						}
						break;
					case KeyEvent.KEYCODE_DPAD_UP:
						
						// Going up from the sections makes the top buttons focusable again,
						// undoing what the page grid's up key did.
						collectButton.setFocusableInTouchMode(true);
						collectButton.setFocusable(true);
						playerButton.setFocusableInTouchMode(true);
						playerButton.setFocusableInTouchMode(true);
						playerButton.setFocusable(true);

						infoButton.setFocusableInTouchMode(true);
						infoButton.setFocusable(true);
						break;
					}
				}
				return false;
			}
		});

		
		playerButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if(event.getAction() ==  KeyEvent.ACTION_DOWN){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Both down and left from the player button move the frame to the first
						// section, after the key event is handled.
						sectionGrid.post(new Runnable() {
							public void run() {
									sectionGrid.setSelection(0);
									moveFocusFrame(sectionGrid.getChildAt(0), R.drawable.ic_button_focuse_center);
							}
						});
						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:

						break;
						case KeyEvent.KEYCODE_DPAD_LEFT:
						sectionGrid.post(new Runnable() {
							public void run() {
									sectionGrid.setSelection(0);
									moveFocusFrame(sectionGrid.getChildAt(0), R.drawable.ic_button_focuse_center);
							}
						});
						break;
						case KeyEvent.KEYCODE_DPAD_UP:

						break;
					}
				}
				return false;
			}});
		
		collectButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() ==  KeyEvent.ACTION_DOWN){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						sectionGrid.post(new Runnable() {
							public void run() {
									sectionGrid.setSelection(0);
									moveFocusFrame(sectionGrid.getChildAt(0), R.drawable.ic_button_focuse_center);
							}
						});
						break;
					case KeyEvent.KEYCODE_DPAD_UP:

						break;
					case KeyEvent.KEYCODE_DPAD_RIGHT:
						// Right from the collect button makes the info button focusable so focus
						// can reach it.
						infoButton.setFocusableInTouchMode(true);
						infoButton.setFocusable(true);
						break;
					}
				}
				return false;
			}
		});
		
		
		infoButton.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if(event.getAction() ==  KeyEvent.ACTION_DOWN){
					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_DOWN:
						sectionGrid.post(new Runnable() {
							public void run() {
									sectionGrid.setSelection(0);
									moveFocusFrame(sectionGrid.getChildAt(0), R.drawable.ic_button_focuse_center);
							}
						});
						break;
					case KeyEvent.KEYCODE_DPAD_UP:

						break;
					}
				}
				return false;
			}
		});
		// The timer thread ticks first after 1 s and then every 500 ms. updateClock hands the text
		// to the UI thread. onDestroy cancels the timer.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask(){
			public void run() {
				updateClock();
			}
			
		}, 1000,500);

	}

	private Timer timer = null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_player:
			// Nothing happens until InfoLoader has stored the episode list.
			List<SingleSet> singleSets = content.getSingleSets();
			if(singleSets == null){
				return;
			}
			LogUtil.log("singleSets="+singleSets.size());
			if(singleSets.size()>0){
				FavoriteStore store = FavoriteStore.getInstance(TVApplication.getInstance());
				// A saved history is looked up by movie name. If one exists, playback resumes from
				// it with the current episode list attached; otherwise playback starts at the
				// first episode.
				History history =store.findHistory(content.getMovieName());
				LogUtil.log("history="+history);
				if(history!= null){
					history.setSingleSets(singleSets);
					startPlayer(history);
				}else{
					History newHistory = new History();
					newHistory.setSingleSet(singleSets.get(0));
					newHistory.setSingleSets(singleSets);
					newHistory.setMovieName(content.getMovieName());
					LogUtil.print("-=-==-=--==--==getMovieName:"+movieInfo.get("movieName").toString());
					LogUtil.print("-=-==-=--==--==getMovieName:"+content.getMovieName());
					newHistory.setHtmlUrl(movie.getVideoUrl());
					newHistory.setImageUrl(host+ content.getMovieImage());
					newHistory.setDuration(0);
					newHistory.setId(movie.getId());
					newHistory.setHost(host);
					startPlayer(newHistory);
				}
			}
			break;
		case R.id.collect:
			// The time and host are stamped on the movie before toggling, so a stored favourite
			// can later reopen it from the same server.
			movie.setDateTime(TimeUtils.getDateTime());
			movie.setHost(host);
			LogUtil.log("hostUrl="+host);
			FavoriteStore favoriteStore = FavoriteStore.getInstance(TVApplication.getInstance());
				// A true result gives the add wording and a false result gives the cancel wording,
				// matching the mapping used in onCreate.
				if (favoriteStore.toggleCollect(movie)) {
					if(movie.getId() == 1){
						collectButton.setText(getResources().getString(R.string.follow_videos));
					}else{
						collectButton.setText(getResources().getString(R.string.collect));
					}
				} else {
					if(movie.getId() == 1){
						collectButton.setText(getResources().getString(R.string.cancel_follow_videos));
					}else{
						collectButton.setText(getResources().getString(R.string.cancel_collect));
					}
				}
			break;
			
		case R.id.tv_info_button:
				// Clicking info sends focus down into the episode grid.
				infoButton.setNextFocusDownId(R.id.gridView_mContent_page);
				pageGrid.setFocusableInTouchMode(true);
				pageGrid.requestFocus();
			break;
		}

	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.collect:
			if(hasFocus){
				// Each top button sets its focus neighbours when it gains focus. The frame uses
				// the larger padding of moveFocusFrameHigh.
				collectButton.setNextFocusUpId(R.id.tv_info_button);
				collectButton.setNextFocusDownId(R.id.grid);
				moveFocusFrameHigh(view, R.drawable.ic_button_focuse_top);
			}
			break;
		case R.id.btn_player:
			if(hasFocus){
				playerButton.setNextFocusDownId(R.id.grid);
				playerButton.setNextFocusLeftId(R.id.grid);
				moveFocusFrameHigh(view, R.drawable.ic_button_focuse_top);
			}
			break;
		case R.id.gridView_mContent_page:
			if(hasFocus){
				pageGrid.setNextFocusUpId(R.id.grid);
				// When the episode grid gains focus, the selected section loses its focused
				// background and gets the normal one.
				if(selectedSection != -1){
					TextView Item  = (TextView)sectionGrid.getChildAt(selectedSection).findViewById(R.id.channel_list);
					Item.setBackgroundResource(R.drawable.fun_item_setion_bg);
				}
			}
			break;
		case R.id.tv_info_button:
			if(hasFocus){
				moveFocusFrameHigh(view, R.drawable.ic_button_focuse_top);
				String movieText  = (String)movieInfo.get("movieText");
				// Focusing the info button opens a popup with the description text. Losing focus
				// or pressing back dismisses it.
				sharePopWindow = new SharePopWindow(this,infoButton,movieText);
			}else{
				if(sharePopWindow != null){
					sharePopWindow.dismiss();
					sharePopWindow = null;
				}
			}
			break;
		}

	}

	/**
	 * Handles a section being selected. "count" is the section's upper bound, always a multiple of
	 * 10, and is unaffected by reversing sectionList. A full section copies indices count-10 to
	 * count-1. Otherwise the tail is copied. Example with 23 episodes and section "21-30": 23 <
	 * 30, so start = 20 and end = 23, and indices 20, 21 and 22 are copied.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		selectedSection = position;
		moveFocusFrame(view, R.drawable.ic_button_focuse_center);
		pageSets = new ArrayList<SingleSet>();
		HashMap<String, Object> map = (HashMap<String, Object>)parent.getAdapter().getItem(position);		
		int count = (Integer)map.get("count");
		if(allSets.size() >= count){
			for (int i = count-10 ;i < count ; i++ ) {
				// Copies carry only the name, URL, socket and figure, so reversing pageSets never
				// reorders allSets.
				SingleSet tmpSet = new SingleSet();
				tmpSet.setChannelName(allSets.get(i).getChannelName());
				tmpSet.setChannelUrl(allSets.get(i).getChannelUrl());
				tmpSet.setSocket(allSets.get(i).getSocket());
				tmpSet.setFiguer(allSets.get(i).getFiguer());
				pageSets.add(tmpSet);
			}
		}
		else{
			int start  = allSets.size() - (allSets.size()%10);
			int end = start + (allSets.size()%10);
			for(int i = start;i < end;i++){
				SingleSet tmpSet = new SingleSet();
				tmpSet.setChannelName(allSets.get(i).getChannelName());
				tmpSet.setChannelUrl(allSets.get(i).getChannelUrl());
				tmpSet.setSocket(allSets.get(i).getSocket());
				tmpSet.setFiguer(allSets.get(i).getFiguer());
				pageSets.add(tmpSet);
			}
		}

		if( pageSets != null && !pageSets.isEmpty()){
			// In sectioned mode the order flag reverses episodes within the section; reversing
			// sectionList alone only reverses the order of the sections.
			if(reversed) {
				Log.i("MovieContentActivity", "orderNumber="+ reversed);
				Log.i("MovieContentActivity", pageSets.get(0).getChannelName());
				Collections.reverse(pageSets);
				Log.i("MovieContentActivity", pageSets.get(0).getChannelName());
			}
			episodeAdapter = new EpisodeAdapter(TVApplication.getInstance(), pageSets);
			pageGrid.setAdapter(episodeAdapter);
			// Keeps the section grid's selection on this section after the episode grid's adapter
			// is replaced.
			sectionGrid.setSelection(position);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open info popup and only finishes the activity when no popup is
		// open. The key is always consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(sharePopWindow != null){
				sharePopWindow.dismiss();
				sharePopWindow = null;
			}else{
				finish();
			}
			
			return true;
		}
		if(keyCode == KeyEvent.KEYCODE_MENU){
			
			// A single item has nothing to reorder. Otherwise the saved flag is flipped and
			// reversed follows it.
			if(allSets.size() == 1)return true;

			boolean	orderNumber = orderPrefs.getBoolean("order", false);
			// Without sections, allSets itself is reversed in place and the flat grid rebuilt.
			// With sections, only sectionList is reversed and the current page re-sliced, so page
			// 1 then shows the sections from the end.
			if(sectionList == null){
				if(orderNumber){
					Collections.reverse(allSets);
					prefsEditor = orderPrefs.edit();
					prefsEditor.putBoolean("order", false);
					prefsEditor.commit();
					reversed = false;
				}else{
					Collections.reverse(allSets);
					prefsEditor = orderPrefs.edit();
					prefsEditor.putBoolean("order", true);
					prefsEditor.commit();
					reversed = true;
				}
				showEpisodes(allSets);
			}else{
				
				if(orderNumber){
					Collections.reverse(sectionList);
					prefsEditor = orderPrefs.edit();
					prefsEditor.putBoolean("order", false);
					prefsEditor.commit();
					reversed = false;
				}else{
					Collections.reverse(sectionList);
					prefsEditor = orderPrefs.edit();
					prefsEditor.putBoolean("order", true);
					prefsEditor.commit();
					reversed = true;
				}
				sliceSections(currentPage);
				pageAdapter = new SimpleAdapter(this,
						pageSectionList, R.layout.fun_item_serion_grid,
						new String[] { "setion" },
						new int[] { R.id.channel_list });
				sectionAdapter = pageAdapter;
				handler.sendEmptyMessage(0);
				if(sectionGrid.isFocused()){
					LogUtil.log("grid_page.isFocusable()");
					moveFocusFrame(sectionGrid.getChildAt(0), R.drawable.ic_button_focuse_center);
				}
				else if(pageGrid.isFocused()){
					moveFocusFrame(pageGrid.getChildAt(0), R.drawable.ic_button_focuse_bottom);
				}
			}
			
		}
		// The menu key still reaches the default handling after reordering.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.i("MovieContentActivity", "MovieContPage onResume");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Runs the fetch and parse off the UI thread. Fields are split on "$$": 0 is the name, 1 the
	 * image path, 2 to 6 are director, actors, area, date and grade, 7 is stored under "this", and
	 * 8 is the description. Pieces from 9 up to, but not including, the last one are episodes in
	 * the form "label!!url".
	 */
	class InfoLoader extends Thread {

		public InfoLoader(String url) {

		}
		@Override
		public void run() {
			HashMap<String, Object> retValue = new HashMap<String, Object>();
			 allSets = new ArrayList<SingleSet>();
			PageFetcher fetcher = new PageFetcher();
			String response = null;
			
			LogUtil.log("GetUrl.url = " + host + movie.getVideoUrl());
			try {
				response = fetcher.fetch(host+ movie.getVideoUrl());
				if (response != null) {
					String[] tmpList = response.split("\\$\\$");
					// The name and image are stored both in movieInfo for display and in content
					// for the History built later.
					retValue.put("movieName", tmpList[0].trim());
					content.setMovieName(tmpList[0].trim());
					LogUtil.log("movieName="+tmpList[0].trim());
					retValue.put("movieImage", tmpList[1].trim());
					content.setMovieImage(tmpList[1].trim());
					infoLoaded = true;
					retValue.put("direct", tmpList[2].trim());
					retValue.put("actor", tmpList[3].trim());
					retValue.put("area", tmpList[4].trim());
					retValue.put("date", tmpList[5].trim());
					retValue.put("grade", tmpList[6].trim());
					retValue.put("this", tmpList[7].trim());
					retValue.put("movieText", tmpList[8].trim());
					movieInfo = retValue;

					List<SingleSet> singleSets = new ArrayList<SingleSet>();
					for (int i = 9; i < tmpList.length - 1; i++) {
						String[] tmp = tmpList[i].split("\\!\\!");
						System.out.println("tmp = " + tmp);
						// Entries with an empty label are skipped, so they get no SingleSet.
						if(!tmp[0].isEmpty()){
						
							SingleSet episode = new SingleSet();
							String channelUrl = tmp[1];
							LogUtil.log(channelUrl);
							int slash = channelUrl.lastIndexOf("/");
							// The socket is the text from index 6 up to the last slash. Example:
							// "xxxxxxhost/dir/ep01.ts Part 1" gives socket "host/dir", channel URL
							// "ep01" and name "Part 1".
							String socket = channelUrl.substring(6, slash);
							
							
							// The playable part is the text between the last "/" and ".ts" (or
							// ".flv" if there is no ".ts", or the end if there is neither). Any
							// text after the extension is a candidate display name.
							int dot = channelUrl.lastIndexOf(".ts");
							String chanName = null;
							LogUtil.log(dot);
							if(dot ==-1){
								dot = channelUrl.lastIndexOf(".flv");
								if(dot ==-1){
									dot = channelUrl.length();
								}else{
									chanName = channelUrl.substring(dot+4).trim();
								}
							}else{
								
								chanName = channelUrl.substring(dot+3).trim();
							}
							// A blank trailing name counts as no name.
							if(chanName == null || chanName.equals("")){
								chanName =null;
							}
							channelUrl = channelUrl.substring(slash+1,dot);
							LogUtil.log(socket);
							LogUtil.log(chanName);
							// A trailing name is used only when it is longer than 5 characters;
							// otherwise the label before "!!" is shown. In the example above,
							// "Part 1" has 6 characters and wins.
							if(chanName == null){
								episode.setChannelName(tmp[0].trim());
							}
							else if(chanName.length()>5){
								episode.setChannelName(chanName);
							}
							else{
								episode.setChannelName(tmp[0].trim());
							}
							episode.setSocket(socket);
							// The figure is 1 for the first episode piece (index 9), and skipped
							// entries leave gaps in the numbering.
							episode.setFiguer(i-8);
							episode.setChannelUrl(channelUrl);
							singleSets.add(episode);
							// The same SingleSet objects are shared by content's list and allSets.
							allSets.add(episode);
						}
						
					}

					content.setSingleSets(singleSets);

					// With no episodes no message is sent, so the detail texts stay unfilled. One
					// episode hides the menu hint and marks the type "2". Fewer than 10 episodes
					// show a flat grid. Ten or more build sections; that path runs buildSections
					// on this thread, which hands the adapter to the UI through message 0.
					if (allSets.size() == 0) {

					} else if (allSets.size() == 1) { //电影
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuView.setVisibility(View.GONE);
								movie.setType("2");
								handler.sendEmptyMessage(1);
							}
						});
					} else if (allSets.size() < 10) {	//10剧以下
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuView.setVisibility(View.VISIBLE);
								movie.setType("3");
								showEpisodes(allSets);
								handler.sendEmptyMessage(1);
							}
						});

					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								menuView.setVisibility(View.VISIBLE);
							}
						});
						movie.setType("3");
						buildSections(allSets);
						handler.sendEmptyMessage(1);
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
	/**
	 * The page is one-based and must lie between 1 and pageCount. Earlier pages take exactly 10
	 * sections starting at (page-1)*10; the last page takes the rest. Example: with 23 sections,
	 * page 3 takes indices 20 to 22.
	 */
	private List<HashMap<String, Object>> sliceSections(int page) {

		if (page != pageCount) {
			pageSectionList = new ArrayList<HashMap<String, Object>>();
			for (int i = (page-1)*10; i<page*10; i++) {
				pageSectionList.add(sectionList.get(i));
			}
		} else {
			pageSectionList = new ArrayList<HashMap<String, Object>>();
			for (int i = (page-1)*10; i < sectionList.size(); i++) {
				pageSectionList.add(sectionList.get(i));
			}
		}
		return pageSectionList;
	}
	
	/**
	 * Does nothing on page 1. Otherwise it re-slices and installs the new adapter through handler
	 * message 0.
	 */
	private void prevPage() {
		if (currentPage == 1) {
			
		} else {
			currentPage--;

			sliceSections(currentPage);
			pageAdapter = new SimpleAdapter(
								this,pageSectionList, R.layout.fun_item_serion_grid,
									new String[] { "setion" },
									new int[] { R.id.channel_list });
				sectionAdapter = pageAdapter;
				handler.sendEmptyMessage(0);
			
		}
	}

	private void nextPage() {
		
		// Stops at the last page; otherwise it advances one page the same way prevPage goes back.
		if (currentPage == pageCount) {
		} else {
			if (pageCount > currentPage) {
				currentPage++;
				sliceSections(currentPage);
				pageAdapter = new SimpleAdapter(
						this,pageSectionList, R.layout.fun_item_serion_grid,
									new String[] { "setion" },
									new int[] { R.id.channel_list });
					sectionAdapter = pageAdapter;
					handler.sendEmptyMessage(0);
				
			}
		}
	}
	/**
	 * Called on the timer thread. The time is read there and the text is set on the UI thread.
	 */
	private void updateClock() {
		final String now = TimeUtils.getTime();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dateText.setText(now);
			}
		});
	} 
	
	/**
	 * Enlarges the frame by 22 by 26 pixels around the view. Example: a view at (100, 200) of size
	 * 80 by 40 gives a frame at (89, 187) of size 102 by 66.
	 */
	private void moveFocusFrameHigh(View view, int resId) {
		LogUtil.trace();
		// A null view, for example from getChildAt for a cell not laid out yet, leaves the frame
		// where it is.
		if (view == null)
			return;

		if(imageSelecter == null){
			return ;
		}
		
		imageSelecter.setBackgroundResource(resId);
		
		if (imageSelecter.getVisibility() == View.GONE) {
			imageSelecter.setVisibility(View.VISIBLE);
		}
		
		Rect r = new Rect();
		// Screen coordinates of the visible part only, so a partly clipped view gets a smaller
		// frame.
		view.getGlobalVisibleRect(r);
		int left = r.left;// 获得整型变量
		int top = r.top;
		int witch = r.right - r.left;
		int height = r.bottom - r.top;

		final int addWitch= 22;
		final int addHeight = 26;
		
		final int halfWitch = addWitch/2;
		final int halfHeight = addHeight/2;
		left = left - halfWitch;
		top = top - halfHeight;
		witch = witch + addWitch;
		height = height + addHeight;
		
		
		imageSelecter.moveTo(left, top, witch, height);
		imageSelecter.bringToFront();
		Log.d("MovieContentActivity", "xPos = " + left + " yPos = " + top
				+ " setWidth = " + witch + " setHeight = " + height);
	}
	
	/**
	 * Same placement as moveFocusFrameHigh with 20 by 25 pixels of padding. Integer division gives
	 * a half height of 12, so the frame reaches 12 pixels above the view and 13 below.
	 */
	private void moveFocusFrame(View view, int resId) {
		LogUtil.trace();
		if (view == null)
			return;

		if(imageSelecter == null){
			return ;
		}
		
		imageSelecter.setBackgroundResource(resId);
		
		if (imageSelecter.getVisibility() == View.GONE) {
			imageSelecter.setVisibility(View.VISIBLE);
		}

		Rect r = new Rect();
		view.getGlobalVisibleRect(r);
		int left = r.left;// 获得整型变量
		int top = r.top;
		int witch = r.right - r.left;
		int height = r.bottom - r.top;

		final int addWitch = 20;
		final int addHeight = 25;
		
		final int halfWitch = addWitch/2;
		final int halfHeight = addHeight/2;
		left = left - halfWitch;
		top = top - halfHeight;
		witch = witch + addWitch;
		height = height + addHeight;
		
		imageSelecter.moveTo(left, top, witch, height);
		imageSelecter.bringToFront();
		Log.d("MovieContentActivity", "xPos = " + left + " yPos = " + top
				+ " setWidth = " + witch + " setHeight = " + height);
	}

	/**
	 * Flat mode with no sections. The frame only appears if the grid already has a first child;
	 * otherwise moveFocusFrame returns without moving it.
	 */
	private void showEpisodes(List<SingleSet> singleSets) {
		sectionGrid.setVisibility(View.GONE);
		episodeAdapter = new EpisodeAdapter(this, singleSets);
		pageGrid.setAdapter(episodeAdapter);
		pageGrid.setSelection(0);
		moveFocusFrame(pageGrid.getChildAt(0), R.drawable.ic_button_focuse_bottom);
	}

	/**
	 * sectionList is created before the empty check, so empty input leaves an empty, non-null
	 * list. There are ceil(n/10) sections, and the last label always ends on a multiple of 10: 23
	 * episodes give "1-10", "11-20" and "21-30" with counts 10, 20 and 30.
	 */
	private void buildSections(List<SingleSet> singleSets) {
		sectionList = new ArrayList<HashMap<String, Object>>();
		int endNum = 0;
		String sectionStart  = "1";
		if (singleSets == null || singleSets.isEmpty()) {
			return;
		}
		int num = singleSets.size() % 10 == 0 ? singleSets.size() / 10: singleSets.size() / 10 + 1;
		for (int i = 0; i < num; i++) {
			HashMap<String, Object> section = new HashMap<String, Object>();
			endNum += 10;
			section.put("setion", sectionStart+"-" + endNum);
			section.put("count",endNum);
			sectionStart = "" + (endNum+1);
			sectionList.add(section);
		}
		if (sectionList.size() % 10 == 0) {
			pageCount = sectionList.size() / 10;
		} else {
			pageCount = sectionList.size() / 10 + 1;
		}
		// The saved order is applied before slicing, so the first page shown follows it.
		if(orderPrefs.getBoolean("order", false)){
			Collections.reverse(sectionList);
			reversed = true;
		}else{
			reversed = false;
		}
		sliceSections(currentPage);
		pageAdapter = new SimpleAdapter(this, pageSectionList,R.layout.fun_item_serion_grid,
				new String[] { "setion" },new int[] { R.id.channel_list });
		sectionAdapter = pageAdapter;
		handler.sendEmptyMessage(0);
							
	}
	/**
	 * Glide loads host plus path into the cover view asynchronously. The null check only guards
	 * the load, not the log line above it.
	 */
	private void loadCover(final String url) {
		
		LogUtil.log(host+url);
		if (url == null)
			return;

		Glide.with(TVApplication.getInstance()).load(host+url).into(coverImage);

	}

	/**
	 * Shows one button per episode with its channel name. Names longer than 6 characters get text
	 * size 16.
	 */
	private class EpisodeAdapter extends BaseAdapter {

		private List<SingleSet> episodes;
		private Context context;

		public EpisodeAdapter(Context context, List<SingleSet> episodes) {
			this.context = context;
			this.episodes = episodes;
		}

		@Override
		public int getCount() {
			return episodes.size();
		}

		@Override
		public Object getItem(int position) {
			return episodes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = LayoutInflater.from(context).inflate(R.layout.item_mcontent_page_grid, null);
			SingleSet episode = (SingleSet) getItem(position);
			TextView textView = (TextView) convertView.findViewById(R.id.channel_list);
			int channelNameLength = episode.getChannelName().length();
			if(channelNameLength > 6){
				
				textView.setTextSize(16);
			}
			textView.setText(episode.getChannelName());
			return convertView;
		}
	}

	/**
	 * The player receives the History and video_type 1.
	 */
	private void startPlayer(History history) {
		Intent intent = new Intent(FMovieContentActivity.this, FunVideoPlayerActivity.class);
		intent.putExtra("history", history);
		intent.putExtra("video_type", 1);
		startActivity(intent);
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// When the window gains focus with the player button focused, the frame is redrawn over
		// the button from its current screen position.
		if(hasFocus&&playerButton.isFocused()){
			moveFocusFrameHigh(findViewById(R.id.btn_player), R.drawable.ic_button_focuse_top);
		}
		super.onWindowFocusChanged(hasFocus);
	}

}
