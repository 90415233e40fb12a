/*
 * Shows the detail screen for one video-on-demand title passed in the launching intent as a
 * serialized Movie. Once a server time has been fetched, the movie info is requested; the first
 * attribute record fills the text views, poster and definition badge. When the title has more than
 * one link, the links become numbered episodes grouped into ranges of ten in one TvRecyclerView,
 * and choosing a range fills a second list with that range's episodes. Playing, from the play
 * button or an episode, puts a History in PlayHistoryHolder and starts the player for a result,
 * which Back passes on to the caller.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.Content;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.model.MovieInfo;
import com.pelsatro.goddess.vod.model.PlayeList;
import com.pelsatro.goddess.vod.model.SingleSet;
import com.pelsatro.goddess.vod.vodTask.VodDetailTask;
import com.pelsatro.goddess.vod.vodTask.VodTaskHandle;
import com.pelsatro.goddess.vod.vodTask.VodTaskListener;
import com.huishi.auxc.assist.helperSharedPreferences;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.tv.adapter.PlayListAdapter;
import app.tv.adapter.SetAdapter;
import config.AppConfig;
import converter.ChineseConverter;
import data.DataSourceFactory;
import locale.LocaleUtil;
import playback.PlayHistoryHolder;
import repository.HistoryRepository;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import time.TimeData;
import app.timesync.TimeListener;
import util.DateUtil;
import util.Logger;

/**
 * Receives task callbacks as a VodTaskListener and handles clicks for its buttons itself; D-pad
 * focus moves are handled by the per-view key and focus listeners set in bindListeners.
 */
public class MovieContentActivityHs extends BaseActivity implements
		View.OnClickListener, VodTaskListener {

	private TextView titleText; // 标题
	private TextView scoreText;// 评分
	private ImageView posterView;// 海报
	private TextView dateText;// 时间
	private TextView writerText;// 导演
	private TextView starText;// 演员
	private TextView introText;// 简介
	private Button playButton;// 播放
	private Button favoriteButton;// 收藏
	private Button introButton;// 简介
	private TvRecyclerView setsRecycler;// 集数
	private TvRecyclerView episodeRecycler;
	/**
	 * Holds every episode of the title; bindMovieInfo replaces it with the link list, and each
	 * item's figuer is its absolute index in this list.
	 */
	private List<SingleSet> singleSets = new ArrayList<SingleSet>();// 集数列表

	private Movie movie = null;

	private Content content;

	private VodTaskHandle vodTask;

	private VodDetailTask detailTask;

	/**
	 * Holds PlayeList ranges, each labelled "start-end" with its end as the count; the order is
	 * reversed when the reverse preference is set.
	 */
	private List playLists = null;

	/**
	 * Holds the episodes of the range currently shown; showSetPage rebuilds it on every call.
	 */
	private List pageSets = null;

	private int selectedPage = 0;
	private int lastPosition = 0;
	private int pageStep = 1;
	private LinearLayout introLayout;

	private TextView areaText;// 地区
	private TextView columnText;// 栏目
	private View buttonsLayout;
	private ImageView logoView;
	private String serverUrl;

	private Context activity;
	private int setsIndex = -1;
	private int itemCount = -1;
	private String activityName = null;
	private boolean active = true;

	private PlayListAdapter playListAdapter = null;
	private SetAdapter setAdapter = null;
	/**
	 * Set to 1002 after the player returns 1001, otherwise 0; onKeyUp returns it to the caller on
	 * Back.
	 */
	private int resultCode = 0;

	/**
	 * Registered as a field initializer because registerForActivityResult must be called before
	 * the activity reaches the started state.
	 */
	private final ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
		handleLaunchResult(result);
	});

	/**
	 * Fetches a server time first and then loads the info with that time and the movie's EId as a
	 * string; the result comes back through onMovieInfo. vodTask must already have been delivered
	 * through onTaskCreated.
	 */
	private void loadDetail() {
		vodTask.requestTime(new TimeListener() {

			@Override
			public void onTime(TimeData data) {
				vodTask.loadMovieInfo(data, "" + movie.getEId());
			}
		});
	}

	private void bindListeners() {
		playButton.requestFocus();
		playButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		introButton.setOnClickListener(this);
		findViewById(ResourceIds.orderButton).setOnClickListener(this);

		// The order button still takes clicks but never D-pad focus, so the Menu key in onKeyUp is
		// the remote's way to reorder.
		findViewById(ResourceIds.orderButton).setFocusable(false);// 不可获取焦点

		setsRecycler.setOnItemListener(new SimpleOnItemListener() {

			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {
				// Stores the position within the current page's adapter, not the absolute episode
				// index; clicking the intro button removes this entry.
				helperSharedPreferences.putInt("RecordNumBer", position, activity);

				SingleSet set = (SingleSet) setAdapter.getItem(position);
				Logger.info("singleSet:" + set.toString());
				Logger.info("----集数--" + set.getTitle() + "," + set.getFiguer());
				// Builds a fresh History that starts at duration 0 on the clicked episode, whose
				// figuer is its absolute index.
				History history = new History();
				history.setSingleSets(singleSets);
				history.setMovieName(movie.getName());
				history.setDuration(0L);
				history.setFiguer(set.getFiguer());
				history.setId(movie.getId());
				history.setEId(movie.getEId());
				history.setMovie(movie);
				playHistory(history);

			}

		});

		// Only the first press at the top edge (repeat count 0) acts; focus moves to the intro
		// button in a post so the change happens after the current key dispatch. Returning false
		// lets the recycler keep its own handling.
		episodeRecycler.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
			@Override
			public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
				int repeatCount = event.getRepeatCount();
				if (repeatCount == 0) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:
							introButton.post(new Runnable() {
								@Override
								public void run() {
									introButton.requestFocus();//跳转到简介
								}
							});
							Logger.debug("=============到上边缘==================");
							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:
							Logger.debug("=============到下边缘==================");

							break;
					}
				}
				return false;
			}
		});

		// Both click and selection call showSetPage, so moving across ranges refreshes the episode
		// list without a click.
		episodeRecycler.setOnItemListener(new SimpleOnItemListener() {

			@Override
			public void onItemClick(TvRecyclerView parent, View itemView, int position) {

				episodeRecycler.setItemActivated(position);
				//从百集到集数列表
				showSetPage(position);
			}

			@Override
			public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
				setsIndex = position;
				itemCount = parent.getItemCount();
				Logger.debug("-----------刷新-------" + position + ",=" + itemCount);
				showSetPage(position);
			}
		});

		// Every branch returns false, so the default focus handling still runs after these
		// adjustments.
		playButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:

							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
								// Making the play button unfocusable stops focus from coming
								// straight back to it; the intro button's left key restores its
								// focusability.
								introButton.post(new Runnable() {
									@Override
									public void run() {
										introButton.setFocusable(true);
										introButton.requestFocus();
										playButton.setFocusable(false);
									}
								});
							break;
						case KeyEvent.KEYCODE_DPAD_UP:

							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:

							//立即执行,获得焦点
							if(episodeRecycler.isShown()){
								// Jumps to the first range when the range list is visible; the
								// intro text takes focus only while it is shown.
								episodeRecycler.requestFocus();
								episodeRecycler.setSelection(0);
							}

							//焦点控制
							if(introText.isShown()){
								introText.setFocusable(true);//可获得焦点

							}else{
								introText.setFocusable(false);//不可获得焦点
							}

							break;
					}
				}

				return false;
			}
		});

		// Focus on play brings back the synopsis and hides the episode panel; the intro button's
		// focus listener does the opposite.
		playButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					if(!introText.isShown()){
						introText.setVisibility(View.VISIBLE);
						introLayout.setVisibility(View.GONE);
					}
				}
			}
		});

		favoriteButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:

								// With the intro button hidden (a single-episode title), left from
								// favorite goes back to play.
								if(!introButton.isShown()){
									playButton.setFocusable(true);
									playButton.requestFocus();
								}


							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:
							break;
						case KeyEvent.KEYCODE_DPAD_UP:

							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:

							if(introLayout.isShown()){
								episodeRecycler.requestFocus();
								episodeRecycler.setSelection(0);//立即执行,获得焦点

								//焦点控制
								if(introText.isShown()){
									introText.setFocusable(true);//可获得焦点
								}else{
									introText.setFocusable(false);//不可获得焦点
								}
							}

							break;
					}
				}

				return false;
			}
		});

		introButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_LEFT:
								playButton.setFocusable(true);
							break;
						case KeyEvent.KEYCODE_DPAD_RIGHT:


							break;
						case KeyEvent.KEYCODE_DPAD_UP:

							break;
						case KeyEvent.KEYCODE_DPAD_DOWN:

							// Posted so the first range is selected after focus has left the intro
							// button.
							episodeRecycler.post(new Runnable() {
                                @Override
                                public void run() {
                                    episodeRecycler.setSelection(0);
                                }
                            });


							break;
					}
				}

				return false;
			}
		});


		introButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					//焦点控制
					if(introText.isShown()){
						introText.setVisibility(View.GONE);
						introLayout.setVisibility(View.VISIBLE);
					}
				}
			}
		});

	}

	private void initData() {
		detailTask = new VodDetailTask(DataSourceFactory.create(getApplicationContext()), this);
		// A loading indicator and the detail request start only when the intent carried a movie.
		if (movie != null) {
			showLoading();
			loadDetail();
		}

		// Delayed by 500 ms so that play ends up holding focus after the initial layout has placed
		// focus elsewhere.
		playButton.postDelayed(new Runnable() {
			@Override
			public void run() {
				playButton.setFocusable(true);
				playButton.requestFocus();
			}
		}, 500L);

	}

	private void initViews() {
		titleText = findViewById(ResourceIds.titleText);
		scoreText = findViewById(ResourceIds.scoreText);
		posterView = findViewById(ResourceIds.posterImage);
		// The poster stays hidden until loadImages gets a bitmap.
		posterView.setVisibility(View.GONE);// 此处为不显示海报
		dateText = findViewById(ResourceIds.dateText);
		writerText = findViewById(ResourceIds.writerText);
		starText = findViewById(ResourceIds.starText);
		introText = findViewById(ResourceIds.introText);

		playButton = findViewById(ResourceIds.playButton);
		favoriteButton = findViewById(ResourceIds.favoriteButton);
		introButton = findViewById(ResourceIds.introButton);

		setsRecycler = findViewById(ResourceIds.setsList);
		episodeRecycler = findViewById(ResourceIds.pageList);
		setsRecycler.setSpacingWithMargins(0, 2);
		episodeRecycler.setSpacingWithMargins(0, 2);

		buttonsLayout = findViewById(ResourceIds.buttonsLayout);
		introLayout = (LinearLayout) findViewById(ResourceIds.introLayout);

		introText.setMovementMethod(ScrollingMovementMethod.getInstance());

		areaText = findViewById(ResourceIds.areaText);
		columnText = findViewById(ResourceIds.columnText);
		logoView = findViewById(ResourceIds.logoImage);

		handleLogo(null, logoView);

		// Picks the favorite button label from the stored favorites, so movie must have been read
		// from the intent first.
		if (HistoryRepository.getInstance(TVApplication.getInstance()).isFavorite(movie)) {
			favoriteButton.setText(getResources().getString(StringRes.favorited));
		} else {
			favoriteButton.setText(getResources().getString(StringRes.favorite));
		}
	}

	/**
	 * Converts the text only when the locale language is "zh-tw"; if the converter throws
	 * IOException the original text is returned.
	 */
	private String translateIntro(String s) {
		String language = LocaleUtil.getLanguage();
		if ("zh-tw".equals(language)) {
			try {
				String zh = ChineseConverter.getInstance().convert(s);
				return zh;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return s;

	}

	private void handleLaunchResult(ActivityResult result) {

		int code = result.getResultCode();
		// Any other code, including a cancelled result, resets resultCode to 0, so only the latest
		// return from the player counts.
		if (code == 1001) {
			resultCode = 1002;
			Logger.info("返回结果resultCode:" + code);
			return;
		}
		resultCode = 0;
	}

	private void buildPlayLists(List list) {

		// Replaced with an empty list before the early return, so later callers see an empty list
		// rather than the previous ranges.
		playLists = new ArrayList();
		if (list == null || list.isEmpty()) {
			return;
		}

		PlayeList play = null;
		// Rounds the page count up: 23 links give 3 ranges, "1-10" (count 10), "11-20" (count 20)
		// and "21-23" (count 23); 30 links give three full ranges.
		int singleSize = list.size() % 10 == 0 ? list.size() / 10 : list.size() / 10 + 1;
		int endPosition = 0;
		String start = "1";
		for (int i = 1; i <= singleSize; i++) {
			play = new PlayeList();
			if (i == singleSize) {
				endPosition = list.size();
			} else {
				endPosition += 10;
			}

			play.setSetion(start + "-" + endPosition);
			play.setCount(endPosition);
			start = (endPosition + 1) + "";
			playLists.add(play);
		}
		Logger.debug("==========" + playLists);

		// The stored reverse order and the order button only apply with two or more ranges;
		// reversing changes the range order, not the episodes inside a range.
		if (playLists.size() >= 2) {// 添加排序按钮
			HistoryRepository favorite = HistoryRepository
					.getInstance(TVApplication.getInstance());
			if (favorite.isReverseOrder()) {
				Collections.reverse(playLists);
			}
			findViewById(ResourceIds.orderButton).setVisibility(View.VISIBLE);
		} else {
			findViewById(ResourceIds.orderButton).setVisibility(View.GONE);
		}

		playListAdapter = new PlayListAdapter(TVApplication.getInstance());
		playListAdapter.setItems(playLists);

		episodeRecycler.setAdapter(playListAdapter);

		// Shows whatever range is first in the current order, which is the last range when
		// reversed.
		showSetPage(0);
	}


	/**
	 * Both branches reverse the list and flip the stored flag; the adapter is set again and
	 * showSetPage(0) is posted so it runs after the list has been rebound.
	 */
	private void toggleSetOrder() {
		HistoryRepository favorite = HistoryRepository
				.getInstance(TVApplication.getInstance());
		if (favorite.isReverseOrder()) {
			Collections.reverse(playLists);
			HistoryRepository.getInstance(activity).setReverseOrder(false);
		} else {
			Collections.reverse(playLists);
			HistoryRepository.getInstance(activity).setReverseOrder(true);

		}

		if(playListAdapter != null){
			playListAdapter.setItems(playLists);
			episodeRecycler.setAdapter(playListAdapter);
			episodeRecycler.post(new Runnable() {
				@Override
				public void run() {
					showSetPage(0);
					if (setAdapter != null) {
						setAdapter.notifyDataSetChanged();
					}
				}
			});
		}

	}

	private void showPlayButtons() {
		playButton.setVisibility(View.VISIBLE);
		// The favorite button is hidden only when the stored app type is "hkecr".
		if ("hkecr".equals(LocalStorage.getTypeApp())) {
			favoriteButton.setVisibility(View.GONE);
		} else {
			favoriteButton.setVisibility(View.VISIBLE);
		}

		buttonsLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Needs a non-empty playLists and a valid position, otherwise get throws. For a range that is
	 * not last, the ten items ending at its count are taken: with 23 episodes, "11-20" gives
	 * indices 10 to 19.
	 */
	private void showSetPage(int position) {
		int tot = 0;
		pageSets = new ArrayList();
		PlayeList playeList = (PlayeList) playLists.get(position);
		int size = singleSets.size();
		Logger.debug("------输出-----" + playeList + ",size=" + size);
		tot = playeList.getCount();
		if (singleSets.size() > tot) {
			for (int j = tot - 10; j < tot; j++) {
				pageSets.add(singleSets.get(j));
			}
		} else {
			// For the last range the start is the last multiple of ten below the size: 23 gives 20
			// (indices 20 to 22), 30 gives 20 (20 to 29), and 7 stays 0 (0 to 6).
			tot = 0;
			if (singleSets.size() % 10 == 0) {
				tot = singleSets.size() - 10;
			} else {
				if (singleSets.size() > 10) {
					tot = singleSets.size() - (singleSets.size() % 10);
				}
			}
			Logger.debug("-----tot---" + tot);
			for (int j = tot; j < playeList.getCount(); j++) {
				pageSets.add(singleSets.get(j));
			}
		}
		// An empty page leaves the previous episode adapter in place.
		if (pageSets != null && !pageSets.isEmpty()) {
			showSingleSets(pageSets);
		}
	}

	private void loadImages(Movie movie) {// 加载图片
		Logger.debug(movie);
		if (movie == null) {
			return;
		}

		// One set of options supplies the default poster as placeholder, fallback and error image
		// for both requests.
		RequestOptions options = new RequestOptions().placeholder(StringIds.defaultPoster)
				.fallback(StringIds.defaultPoster).error(StringIds.defaultPoster);

		// The URLs come from the movie field, not the parameter; the parameter only decides
		// whether anything loads.
		Glide.with(TVApplication.getInstance()).asBitmap()
				.load(AppConfig.getConfig().getBaseUrl() + this.movie.getPicPath())
				.apply(options).into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
					@Override
					public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
						Bitmap bitmap = resource;
						posterView.setVisibility(View.VISIBLE);
						posterView.setImageBitmap(bitmap);

						androidx.palette.graphics.Palette.from(bitmap).generate(new androidx.palette.graphics.Palette.PaletteAsyncListener() {
							@Override
							public void onGenerated(androidx.palette.graphics.Palette palette) {
								palette.getDarkMutedSwatch();
							}
						});

					}

				});

		// Loads the definition badge from the base URL plus "/uploads/definition/", the movie's
		// definition value and ".png".
		Glide.with(TVApplication.getInstance()).asBitmap().load(AppConfig.getConfig().getBaseUrl()
				+ "/uploads/definition/" + this.movie.getDefinition() + ".png").apply(options)
				.into((ImageView) findViewById(ResourceIds.definitionImage));
	}

	@Override
	public void onTaskCreated(Object taskHandle) {

		// Keeps the handle that loadDetail uses for the time and info requests.
		setVodTask((VodTaskHandle) taskHandle);
	}

	public void setVodTask(VodTaskHandle vodTask) {

		this.vodTask = vodTask;
	}

	@Override
	public void showError(String info) {

	}

	@Override
	public void onMovieInfo(MovieInfo info) {// 电影信息
		bindMovieInfo(info);
	}

	private void bindMovieInfo(MovieInfo info) {// 绑定信息更新界面

		// A null info, a missing or empty attribute list, or null details only dismiss loading and
		// leave the screen empty; only the first attribute record is used.
		if (info != null) {
			if (info.getMovieAttrList() == null) {
				dismissLoading();
				return;
			}

			if (info.getMovieAttrList().isEmpty()) {
				dismissLoading();
				return;
			}
			MovieInfo.MovieAttr attr = info.getMovieAttrList().get(0);
			MovieInfo.Details details = attr.getDetails();

			if (details == null) {
				dismissLoading();
				return;
			}

			String name = "";
			if (!details.getMediaNames().isEmpty()) {
				name = details.getMediaNames().get(0).getText();
			}
			titleText.setText(name);
			// A score of exactly 10 is shown blank; any other is divided by 10, so 85 shows "8.5".
			if (attr.getScore() == 10) {
				scoreText.setText("");
			} else {
				scoreText.setText("" + formatScore(attr.getScore(), 10));
			}

			dateText.setText(getResources().getString(StringRes.releaseDate) + "：" + attr.getDatetime());
			String directorStr = "";
			String star = "";

			// Writers are shown under the director label, joined with two spaces; with none, the
			// "not available" text is shown instead.
			for (int i = 0; i < details.getWriters().size(); i++) {
				directorStr += details.getWriters().get(i).getText() + "  ";
			}
			if (TextUtils.isEmpty(directorStr)) {
				directorStr = getResources().getString(StringRes.notAvailable);
			}

			writerText.setText(getString(StringRes.director) + "：" + directorStr);

			for (int i = 0; i < details.getStars().size(); i++) {
				star += details.getStars().get(i).getText() + "  ";
			}

			if (TextUtils.isEmpty(star)) {
				star = getResources().getString(StringRes.notAvailable);
			}

			starText.setText(getString(StringRes.starring) + "：" + star);

			String intro = "";
			if (!details.getIntros().isEmpty()) {
				intro = details.getIntros().get(0).getText();
			}
			introText.setText(getString(StringRes.synopsis) + "：" + translateIntro(intro));

			//---------地区栏目----------------

			String areas = "";
			if (!details.getAreas().isEmpty()) {
				areas = details.getAreas().get(0).getText();
			}
			areaText.setText(getString(StringRes.area) + "：" + areas);


			String columns = "";
			if (!details.getColumns().isEmpty()) {
				columns = details.getColumns().get(0).getText();
			}
			columnText.setText(getString(StringRes.column) + "："
					+ columns);
			introText.setFocusable(false);

			loadImages(movie);
			final List list = attr.getLinks();
			Logger.debug(list);
			// Assigned even for a single link, so the play button can still play it.
			singleSets = list;
			// Numbers each link by its index before building ranges; the range and button updates
			// are posted to the UI thread.
			if (list.size() > 1) {
				for (int i = 0; i < list.size(); i++) {
					((SingleSet) list.get(i)).setFiguer(i);
				}
				Logger.debug(list);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						buildPlayLists(list);
						showPlayButtons();
						introButton.setVisibility(View.VISIBLE);// 多集
					}
				});

			} else {// 单集
				// A single episode gets the play buttons but no intro button, so no range list is
				// built.
				showPlayButtons();
				introButton.setVisibility(View.GONE);
			}

		}

		dismissLoading();
	}

	private void playHistory(History history) {
		Logger.info("history:" + history);
		// The history goes to the player through a static holder, not the intent; the result comes
		// back to handleLaunchResult.
		PlayHistoryHolder.history = history;
		Intent intent = new Intent(this, IjkVideoPlayerActivity.class);
		intent.putExtra("video_type", 1);

		launcher.launch(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.movieContent);
		activity = this;
		Intent intent = getIntent();
		// Read before initViews because initViews checks whether this movie is a favorite.
		movie = (Movie) intent.getSerializableExtra("movie");
		content = new Content();
		serverUrl = AppConfig.getConfig().getServerUrl();
		// activityName is read only under one package name, and its "history" branch does nothing.
		if ("com.pelsatro.magie".equals(getPackageName())) {
			activityName = intent.getStringExtra("activity");
			if ("history".equals(activityName)) {

			}
		}
		Logger.debug("--------------" + movie);
		// Views must be found before bindListeners uses them, and listeners are attached before
		// initData starts loading.
		initViews();
		bindListeners();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (detailTask != null) {
			// Releases the detail task created in initData.
			detailTask.destroy();
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back returns resultCode with an empty intent and finishes, then still falls through
			// to super.
			Intent data = new Intent();
			setResult(resultCode, data);
			finish();
		} else if(keyCode == KeyEvent.KEYCODE_MENU){
		 	// Menu consumes the key without reordering when there are fewer than two ranges.
		 	if (playLists == null || playLists.size() <= 1) {
				return true;
			}
			toggleSetOrder();

		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Divides as float and formats with one decimal: (85, 10) gives "8.5" and (7, 10) gives "0.7".
	 */
	public static String formatScore(int score, int rate) {
		String pattern = "0.0";
		DecimalFormat format = new DecimalFormat(pattern);
		float rating = 1.0f * score / rate;
		String ratingString = format.format(rating);
		return ratingString;
	}

	private void showSingleSets(List singleSetList) {
		Logger.debug("-------------------------------------" + singleSetList.size());

		// A new adapter is built for every page rather than updating the old one.
		setAdapter = new SetAdapter(TVApplication.getInstance());
		setAdapter.setItems(singleSetList);
		setsRecycler.setAdapter(setAdapter);

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == ResourceIds.introButton) {//点击
			// Shows the episode panel in place of the synopsis and clears the stored episode
			// position.
			if(introText.isShown()){
				introText.setVisibility(View.GONE);
				introLayout.setVisibility(View.VISIBLE);
				helperSharedPreferences.remove("RecordNumBer", activity);
			}
		} else if (viewId == ResourceIds.favoriteButton) {

			// The favorite's time is stamped before the toggle, so an added favorite carries the
			// current time.
			movie.setDateTime(DateUtil.now());
			if (HistoryRepository.getInstance(TVApplication.getInstance())
					.isFavorite(movie)) {
				HistoryRepository.getInstance(TVApplication.getInstance())
						.removeFavorite(movie);
				// A movie whose id is 1 gets the alternative favorite labels.
				if (movie.getId() == 1) {
					favoriteButton.setText(getResources().getString(StringRes.favoriteAlt));
				} else {
					favoriteButton.setText(getResources().getString(StringRes.favorite));
				}

			} else {
				HistoryRepository.getInstance(TVApplication.getInstance()).addFavorite(
						movie);
				if (movie.getId() == 1) {
					favoriteButton.setText(getResources().getString(StringRes.favoritedAlt));
				} else {
					favoriteButton.setText(getResources().getString(StringRes.favorited));
				}

			}
		} else if (viewId == ResourceIds.playButton) {//播放
			final List sets = singleSets;
			Logger.info("-=-==-=--==--==singleSetList:" + sets.size());
			// With no episodes, nothing is played.
			if (sets.size() > 0) {//当集数大于0
				// Looks up saved history by EId; a saved duration above 0 resumes that history at
				// its own figuer, otherwise a new history starts at episode 0.
				HistoryRepository.getInstance(
						TVApplication.getInstance()).getHistory(movie.getEId())
						.subscribe(new Observer<History>() {

					@Override
					public void onSubscribe(Disposable d) {
						Logger.warn("MovieContentActivity" + ":Disposable");
					}

					@Override
					public void onError(Throwable e) {
						Logger.warn("MovieContentActivity" + ":" + e.getMessage());
					}

					@Override
					public void onComplete() {
						Logger.warn("MovieContentActivity" + ":onComplete");
					}

					@Override
					public void onNext(History item) {
						handleHistory(item);
					}

					private void handleHistory(History history) {
						if (history.getDuration() > 0) {
							Logger.debug("有历史播放---");
							history.setSingleSets(sets);
							history.setId(movie.getId());
							history.setEId(movie.getEId());
							history.setMovie(movie);
							playHistory(history);
						} else {

							History newHistory = new History();
							newHistory.setSingleSets(sets);
							newHistory.setMovieName(movie.getName());
							Logger.info("-=-==-=--==--==getMovieName:"
									+ movie.getName());
							newHistory.setFiguer(0);
							newHistory.setDuration(0L);
							newHistory.setId(movie.getId());
							newHistory.setEId(movie.getEId());
							newHistory.setMovie(movie);
							playHistory(newHistory);
						}
					}

				});

			}

			// After play is pressed, the synopsis replaces the episode panel if that panel was
			// showing.
			if(introLayout.isShown()){
				introText.setVisibility(View.VISIBLE);
				introLayout.setVisibility(View.GONE);
			}

		} else if (viewId == ResourceIds.orderButton) {//排序按钮

			// Reordering needs at least two ranges, the same rule as the Menu key.
			if (playLists.size() <= 1) {
				return;
			}

			toggleSetOrder();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared while paused so isActive reports false until onResume sets it again.
		active = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		active = true;
	}

	/**
	 * Reports false from onPause until onResume.
	 */
	@Override
	public boolean isActive() {
		return active;
	}
}
