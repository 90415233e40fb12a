/*
 * Shows a paged grid of movies for the channel passed in the starting intent, with a list of
 * categories beside it. Startup fetches the channel page in the background, splits it on "$$" and
 * builds category entries, then a main-thread handler loads the first category. Each category or
 * page load fetches one server page, reads totals from marker lines and parses movie lines, then
 * returns the movies in a message tagged with the category index so results from a category no
 * longer shown are dropped. Movies appear ten per grid page, and D-pad keys, vertical flings and
 * the page box move between pages, either slicing the cached list or fetching the matching server
 * page. The background task writes totalMovies, totalMiniPage and lastBigPage directly, while the
 * main thread writes the remaining paging fields.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.view.list.adapter.MovieAdapter;
import com.app.view.list.adapter.TitleAdapter;
import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.ToastUtils;
import com.pelsatro.goddess.vod.activity.SearchActivity;
import com.pelsatro.goddess.vod.model.Home;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.huishi.auxc.view.ListViewTV;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own gesture listener and click listener, so touch events and the search view's
 * clicks come back to methods of this class.
 */
public class MlMovieListActivity extends BaseActivity implements View.OnClickListener,android.view.GestureDetector.OnGestureListener{

	private GestureDetector gestureDetector;
	private Context context;
	private GridView movieGrid;
	private TextView pageText;
	private ListViewTV titleList;
	private ProgressBar loadingBar;
	private TextView channelNameText;
	private TextView searchText;
	private EditText pageInput;
	private Button goButton;
	private TextView totalText;

	/**
	 * Categories appended by the background request and read by pageViewInit once message 2
	 * arrives; the list is never cleared.
	 */
	private List<Home> homeList = new ArrayList<Home>();
	/**
	 * Movies cached for the current category; replaced with a fresh list on each category change
	 * or page fetch, and message 1 appends the parsed results to it.
	 */
	private List<Movie> allMovies = new ArrayList<Movie>();
	/**
	 * The slice bound to the grid, at most ten movies, taken from allMovies by getMoviesByPage.
	 */
	private List<Movie> pageMovies = new ArrayList<Movie>();
	private Home home;

	/**
	 * Set from the count line of a fetched page, or to the number of "$$" pieces minus one when no
	 * count line is found.
	 */
	public int totalMovies = 0;
	public int lastBigPage = -1;
	/**
	 * Ceiling of totalMovies / 10, for example 23 movies give 3 pages and 30 give 3.
	 */
	public int totalMiniPage = 1;
	/**
	 * One-based page shown in the grid; with one server page per grid page it also selects the
	 * "/p/N.html" part of channelUrl.
	 */
	private int currentPage = 1;
	/**
	 * Adapter position of the selected grid cell, 0 to 9 within the current slice; -1 until a cell
	 * is selected.
	 */
	private int gridPosition = -1;
	/**
	 * Index of the active category; message 1 results and load failures carrying another index are
	 * ignored.
	 */
	private int titlePosition = -1;
	private String channelName = null;
	private String channelUrl = null;
	private String titleName = null;

	/**
	 * Gate the delayed messages 4 and 5: a key or fling sets one, and the opposite key or
	 * updatePageTxt clears it before the message fires, so the page change is cancelled.
	 */
	private boolean loadPrevious = false;
	private boolean loadNext = true;
	/**
	 * pageViewInit sets this false so the next category selection event skips its reload once,
	 * after which it returns to true.
	 */
	private boolean ignoreSelection = true;

	private View selectedView;

	private MovieAdapter movieAdapter;
	private TitleAdapter titleAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mlmovielist);
		context = this;
		gestureDetector = new GestureDetector(context, this);
		Intent intent = getIntent();
		if (null != intent) {
			home = (Home) intent.getSerializableExtra("home");
			channelName = home.getName();
			channelUrl = AppConfig.baseUrl + home.getUrl();
		}

		LogUtil.d("url:"+channelUrl);

		initView();
		initListener();
		initData();
	}

	/**
	 * Bound to the main looper so background tasks can hand results to the UI. Codes: 1 parsed
	 * movies, 2 categories ready, 3 reset paging and load the active category, 4 previous page, 5
	 * next page.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				LogUtil.d(msg.arg1 + ",titlePosition:" + titlePosition + ",currentMiniPage," + currentPage + ",totalMiniPage=" + totalMiniPage);
				// Results for a category the user has already left are dropped here.
				if (msg.arg1 == titlePosition) {
					allMovies.addAll((List<Movie>) msg.obj);
					pageMovies = getMoviesByPage(currentPage);

					LogUtil.d("movieList=" + pageMovies.size());
					if (pageMovies.size() != 0) {
						movieAdapter = new MovieAdapter(context, pageMovies);
						movieGrid.setAdapter(movieAdapter);
						pageInput.setText("");
						updatePageTxt();
						hideKeyboard();
					}
					// The loading bar is hidden whether or not the slice had any movies.
					getData();
				}
				break;
			case 2:
				pageViewInit();
				break;
			case 3:
				// Counters are reset before parse so the totals read from the new page are not
				// mixed with those of the previous category.
				currentPage = 1;
				totalMiniPage = 1;
				lastBigPage = -1;
				totalMovies = 0;
				pageMovies.clear();
				parse(titlePosition);
				break;
			case 4:
				if (loadPrevious) keyUp();
				break;
			case 5:
				if (loadNext) {
					loadNextPage();//加载后一页的电影信息
				}
				break;


			}
			return true;
		}
	});

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		LogUtil.i("-=--==-=-=-==-");
		return gestureDetector.onTouchEvent(e);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		float e1x = e1.getX();
		float e1y = e1.getY();

		float e2x = e2.getX();
		float e2y = e2.getY();

		LogUtil.d("e1x=" + e1x + ",e1y=" + e1y);
		LogUtil.d("e2X=" + e2x + ",e2y=" + e2y);


		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {


	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// only vertical flings are handled
		if (!(Math.abs(velocityX) >= Math.abs(velocityY))) {
			if (velocityY >= dipToPx(this, 1)) {
				// The adapter holds at most ten items, so positions are 0 to 9; on page 1 this
				// passes only for positions 0 to 4, and on any later page every position passes
				// because (currentPage - 1) * 10 is at least 10.
				if (gridPosition - 5 < (currentPage - 1) * 10) {
					if (currentPage == 1) {
						if (pendingLoad) {
							pendingLoad = true;
						}
						else {
							pendingLoad = true;
						}

					}
					else {
						pendingLoad = false;
						currentPage--;
						loadPrevious = false;
						loadNext = false;

						pageText.setVisibility(View.VISIBLE);
						pageText.setText("第" + currentPage + "页  共" + (totalMiniPage) + "页");

						totalText.setText(titleName + "(" + totalMovies + ")");
						// With ten or fewer movies cached, the earlier page is not in memory and
						// is fetched again; otherwise it is sliced from the cache.
						if (allMovies.size() <= 10) {
							getPage(currentPage + "");
						}
						else {
							pageMovies = getMoviesByPage(currentPage);
							movieAdapter = new MovieAdapter(getApplication(), pageMovies);
							movieGrid.setAdapter(movieAdapter);
						}
					}
				}
				loadPrevious = true;

			}
			else if (velocityY <= -dipToPx(this, 1)) {
				// On the last page a fling toward the next page does nothing.
				if (currentPage != totalMiniPage) {
					handler.sendEmptyMessage(5);
					loadNext = true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	/**
	 * Runs from message 4. On page 1 focus moves up to the page box and the grid is made
	 * unfocusable; on later pages the page number drops by one and the page is refetched or sliced
	 * as in onFling.
	 */
	private void keyUp() {

		if (currentPage == 1) {
			pageInput.setFocusable(true);
			pageInput.setFocusableInTouchMode(true);
			pageInput.requestFocus();

			movieGrid.setFocusable(false);
			movieGrid.setFocusableInTouchMode(false);

			if (pendingLoad) {
				pendingLoad = true;
			}
			else {
				pendingLoad = true;
			}

		}
		else {
			currentPage--;

			if (allMovies.size() <= 10) {
				getPage(currentPage + "");
			}
			else {
				pendingLoad = false;
				LogUtil.d("keyUp is currentMiniPage=" + currentPage);
				pageMovies = getMoviesByPage(currentPage);
				movieAdapter = new MovieAdapter(getApplication(), pageMovies);
				movieGrid.setAdapter(movieAdapter);
				updatePageTxt();
			}
		}
	}

	private void initView() {
		movieGrid = (GridView) findViewById(R.id.grid_image);
		pageText = (TextView) findViewById(R.id.tv_page);
		titleList = (ListViewTV) findViewById(R.id.lv_right_title);
		loadingBar = (ProgressBar) findViewById(R.id.pb_loading);
		channelNameText = (TextView) findViewById(R.id.tv_channel_name);
		channelNameText.setText(channelName);
		searchText = (TextView) findViewById(R.id.tv_search);
		pageInput = (EditText) findViewById(R.id.et_page_text);
		goButton = (Button) findViewById(R.id.btn_go);
		totalText = (TextView) findViewById(R.id.tv_total);


	}

	/**
	 * Builds the D-pad focus chain by hand: each key handler makes its target focusable and
	 * requests focus, then makes the source unfocusable so focus cannot settle elsewhere. Every
	 * handler returns false, so default key handling still runs.
	 */
	private void initListener() {
		searchText.setOnClickListener(this);
		movieGrid.setOnItemSelectedListener(onItemSelectedListener);//焦点
		movieGrid.setOnItemClickListener(onItemClickListener);//点击事件  现在是点击详情
		titleList.setOnItemSelectedListener(onTitleSelectedListener);//焦点
		titleList.setOnItemClickListener(onTitleClickListener);//点击事件
		searchText.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						pageInput.requestFocus();
						pageInput.setFocusable(true);
						pageInput.setFocusableInTouchMode(true);

						searchText.setFocusableInTouchMode(false);
						searchText.setFocusable(false);

					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						titleList.requestFocus();
						titleList.setFocusable(true);
						titleList.setFocusableInTouchMode(true);

						searchText.setFocusableInTouchMode(false);
						searchText.setFocusable(false);
					}

				}
				return false;
			}
		});
		pageInput.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						goButton.requestFocus();
						goButton.setFocusable(true);
						goButton.setFocusableInTouchMode(true);

						pageInput.setFocusableInTouchMode(false);
						pageInput.setFocusable(false);

					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						searchText.setFocusableInTouchMode(true);
						searchText.setFocusable(true);
						searchText.requestFocus();

						pageInput.setFocusable(false);
						pageInput.setFocusableInTouchMode(false);
					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						movieGrid.requestFocus();
						movieGrid.setFocusable(true);
						movieGrid.setFocusableInTouchMode(true);

						pageInput.setFocusableInTouchMode(false);
						pageInput.setFocusable(false);
					}

				}
				return false;
			}
		});
		pageInput.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				LogUtil.d("------------------------点击 -----");
				pageInput.requestFocus();
				pageInput.setFocusable(true);
				pageInput.setFocusableInTouchMode(true);

				showKeyboard(v);
			}
		});

		goButton.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						pageInput.requestFocus();
						pageInput.setFocusable(true);
						pageInput.setFocusableInTouchMode(true);

						goButton.setFocusableInTouchMode(false);
						goButton.setFocusable(false);
					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						movieGrid.requestFocus();
						movieGrid.setFocusable(true);
						movieGrid.setFocusableInTouchMode(true);

						goButton.setFocusableInTouchMode(false);
						goButton.setFocusable(false);
					}

				}
				return false;
			}
		});
		titleList.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						// Only the first category hands focus up to the search view.
						if (titlePosition == 0) {
							searchText.requestFocus();
							searchText.setFocusable(true);
							searchText.setFocusableInTouchMode(true);

							titleList.setFocusable(false);
							titleList.setFocusableInTouchMode(false);

						}

					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {


						// Posted so the focus change runs after the current key event; with no
						// movies on the grid, focus stays on the list.
						movieGrid.post(new Runnable() {
							@Override
							public void run() {
								if (pageMovies.size() != 0) {
									movieGrid.setFocusableInTouchMode(true);
									movieGrid.setFocusable(true);
									movieGrid.requestFocus();

									LogUtil.d("设置gridView第一个item取得焦点");
									movieGrid.setSelection(0);

									titleList.setFocusable(false);
									titleList.setFocusableInTouchMode(false);

								}
								else {
									movieGrid.setFocusableInTouchMode(false);
									movieGrid.setFocusable(false);
								}
							}
						});

					}
				}
				return false;
			}
		});
		movieGrid.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

						loadNext = false;
						// Up from the top row (positions 0 to 4) schedules message 4 after 400 ms;
						// removing any pending one first means a burst of presses turns one page.
						if (gridPosition == 0 || gridPosition <= 4) {
							handler.removeMessages(4);
							handler.sendEmptyMessageDelayed(4, 400);

							loadPrevious = true;
						}

					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

						loadPrevious = false;
						// Down from position 5 or higher schedules message 5 the same way and
						// cancels a pending previous-page move.
						if (gridPosition >= 5 || gridPosition >= 9) {

							handler.removeMessages(5);
							handler.sendEmptyMessageDelayed(5, 400);
							loadNext = true;
						}
					}
					else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Positions 0 and 5 are the only ones divisible by five in a ten-item
						// slice; left from them moves focus to the category list.
						if (gridPosition % 5 == 0) { //焦点跳转
							titleList.post(new Runnable() {
								@Override
								public void run() {
									titleList.setFocusableInTouchMode(true);
									titleList.setFocusable(true);
									titleList.requestFocus();
									movieGrid.setFocusable(false);
									movieGrid.setFocusableInTouchMode(false);
								}
							});
						}
					}
				}
				return false;
			}
		});
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty page box only shows a toast; any other text goes to getPage, which
				// validates it.
				String etPageNum = pageInput.getText().toString().trim();
				if (etPageNum == null || etPageNum.equals("")) {
					ToastUtils.show(getString(R.string.page), Toast.LENGTH_SHORT);
				}
				else {
					getPage(etPageNum);
				}
			}
		});
		gestureDetector.setIsLongpressEnabled(true);
	}

	/**
	 * Clicking a category loads it at once. The url is cut just before "order/addtime" and
	 * "p/1.html" is appended, so ".../order/addtime.html" becomes ".../p/1.html"; a url without
	 * that text makes substring throw.
	 */
	private AdapterView.OnItemClickListener onTitleClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.d("title click");
			selectedView = view;
			Home home = (Home) parent.getAdapter().getItem(position);
			titlePosition = position;
			titleName = home.getName();
			allMovies = new ArrayList<Movie>();
			String fullUrl = AppConfig.baseUrl + home.getUrl();
			channelUrl = fullUrl.substring(0, fullUrl.indexOf("order/addtime")) + "p/1.html";

			if (pageMovies != null) {
				pageMovies.clear();
			}//清空数据
			movieAdapter = new MovieAdapter(context, pageMovies);
			movieGrid.setAdapter(movieAdapter);

			showLoading();
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3, 0);
		}
	};
	//title的选择监听
	private AdapterView.OnItemSelectedListener onTitleSelectedListener = new AdapterView.OnItemSelectedListener() {
		// Same reload as a click, but message 3 waits 1200 ms and any earlier one is removed, so
		// moving quickly through the list loads only the category where focus stops. titlePosition
		// is read when the message fires.
		@Override
		public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
			selectedView = view;
			Home home = (Home) parent.getAdapter().getItem(position);
			titlePosition = position;
			titleName = home.getName();
			LogUtil.d(ignoreSelection);
			if (ignoreSelection) {
				allMovies = new ArrayList<Movie>();
				String fullUrl = AppConfig.baseUrl + home.getUrl();
				channelUrl = fullUrl.substring(0, fullUrl.indexOf("order/addtime")) + "p/1.html";
				if (pageMovies != null) {
					pageMovies.clear();
				}//清空数据
				movieAdapter = new MovieAdapter(context, pageMovies);
				movieGrid.setAdapter(movieAdapter);

				showLoading();
				handler.removeMessages(3);
				handler.sendEmptyMessageDelayed(3, 1200);
			}
			else {
				ignoreSelection = true;
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	//movie的选择监听
	private AdapterView.OnItemSelectedListener onItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		// Records which cell is selected for the key and fling logic.
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			gridPosition = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	/**
	 * Opens the detail screen for the clicked movie; its type comes from the intent's home, not
	 * from the selected category.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Movie movie = (Movie) parent.getAdapter().getItem(position);
			LogUtil.d("movie Id:" + home.getType());
			movie.setType(home.getType());
			Intent intent = new Intent(MlMovieListActivity.this, MlMovieContentActivity.class);
			intent.putExtra("movie", movie);
			intent.putExtra("class", "");
			startActivity(intent);

		}
	};

	//显示loading
	protected void showLoading() {
		if (loadingBar.getVisibility() == View.GONE) {
			loadingBar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Every assignment sets this, but none of the code shown here reads it to choose a path.
	 */
	private Boolean pendingLoad = false;

	/**
	 * Without a channel url nothing is fetched and the category list stays empty.
	 */
	private void initData() {
		//解析moviePageView 生成 标题列表
		if (null != channelUrl) {
			showLoading();
			sendRequestWithHttpURLConnection();//加载homeList数据
		}
	}


	/**
	 * Fetches channelUrl off the main thread and splits it on "$$". A line with the first marker
	 * supplies lastBigPage from the text between "/p/" and ".html"; a line with the count marker
	 * supplies totalMovies from the text between the character before it and the marker. Any
	 * exception is caught, and the loading bar is hidden with a toast only if index is still the
	 * active category.
	 */
	private void parse(final int index) {
		runInBackground(new Runnable() {
			@Override
			public void run() {
				try {


					LogUtil.d(channelUrl);

					PageFetcher fetcher = new PageFetcher();
					String data = fetcher.fetch(channelUrl);
					String[] lines = data.split("\\$\\$");

					for (int h = 0; h < lines.length; h++) {
						String line = lines[h];
						if (line.contains("最后一页")) {
							String lastBigPageat = line.substring(line.indexOf("/p/") + 3, line.indexOf(".html"));
							lastBigPage = Integer.parseInt(lastBigPageat);
							System.out.println("lastBigPage = " + lastBigPage);
						}
						else if (line.contains("下一页")) {
						}
						else if (line.contains("部影片")) {
							String TotalMovie = line.substring(line.indexOf("共") + 1, line.indexOf("部影片"));
							totalMovies = Integer.parseInt(TotalMovie);
							if (totalMovies % 10 != 0)
								totalMiniPage = totalMovies / 10 + 1;
							else
								totalMiniPage = totalMovies / 10;
							System.out.println("totalMiniPage = " + totalMiniPage);
						}
						else if (line.contains("首页")) {

						}
					}

					// Without a count line every piece but the last is treated as a movie.
					if (totalMovies == 0)
						totalMovies = lines.length - 1; //减一除去最后一项

					parseMovies(lines, index);

				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (index == titlePosition) {
								getData();
								ToastUtils.show("load failed", Toast.LENGTH_SHORT);
							}
						}
					});
				}

			}
		});
	}

	/**
	 * Clearing both flags means a message 4 or 5 already queued does nothing. For page 2 of 3 the
	 * text reads "2/3page".
	 */
	public void updatePageTxt() {
		loadPrevious = false;
		loadNext = false;

		pageText.setText(currentPage + "/" + totalMiniPage + "page");
		totalText.setText(titleName + "(" + totalMovies + ")");
	}

	private void getData() {
		loadingBar.setVisibility(View.GONE);
	}

	/**
	 * Runs from message 2. It requires at least one category, because get(0) throws on an empty
	 * list. It then loads the first category the same way a click does.
	 */
	private void pageViewInit() {
		ignoreSelection = false;
		titleAdapter = new TitleAdapter(this, R.layout.layout_mlgrid_title_itme, homeList);
		titleList.setAdapter(titleAdapter);


		Home home = homeList.get(0);
		titlePosition = 0; // the page loaded is the first category's
		titleName = home.getName();

		allMovies = new ArrayList<Movie>();
		String fullUrl = AppConfig.baseUrl + home.getUrl();
		channelUrl = fullUrl.substring(0, fullUrl.indexOf("order/addtime")) + "p/1.html";

		if (pageMovies != null) {
			pageMovies.clear();
		}//清空数据
		movieAdapter = new MovieAdapter(context, pageMovies);
		movieGrid.setAdapter(movieAdapter);

		showLoading();

		handler.removeMessages(3);
		handler.sendEmptyMessageDelayed(3, 0);
	}


	// runs the task off the main thread
	private void runInBackground(final Runnable task) {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				task.run();
				return null;
			}
		}.execute();
	}


	/**
	 * Fetches the channel page, and for each "$$" piece containing "index" the text before
	 * "/index" becomes the name and the rest becomes the url, so "Drama/index/x" gives name
	 * "Drama" and url "/index/x". Sends message 2 only after every piece has been read.
	 */
	public void sendRequestWithHttpURLConnection(){

		runInBackground(new Runnable(){

			@Override
			public void run() {
				try{
					LogUtil.d(channelUrl);
					PageFetcher fetcher = new PageFetcher();
					String data = fetcher.fetch(channelUrl);
					String [] datas;
					datas=data.split("\\$\\$");

					for(int i=0;i < datas.length;i++){
						String get = datas[i];
						if (get.contains("index")) {
							Home d = new Home();
							d.setName(get.substring(0,get.indexOf("/index")));
							d.setUrl(get.substring(get.indexOf("/index"),get.length()));
							homeList.add(d);
						}
					}

					Message message=new Message();
					message.what=2;
					handler.sendMessage(message);
				}catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						@Override
						public void run() {
							getData();
							ToastUtils.show("load failed", Toast.LENGTH_SHORT);
						}
					});
				}
			}
		});
	}

	//获取movie数据，解析列表页HTML
	private void parseMovies(String [] datas, int index) {
		List<Movie> parsed = new ArrayList<Movie>();
		for (int i = 0; i < datas.length; i++) {
			String get = datas[i];
			if (get.contains("detail")) {
				Movie map = new Movie();
				//title
				String name = get.substring(0, get.indexOf("/")).trim();
				//图片
				String scr = null;
				if (get.contains("jpg")) {
					scr = AppConfig.baseUrl + get.substring(get.indexOf("/") + 1, get.lastIndexOf("jpg") + 3);
				}
				else if (get.contains("JPG")) {
					scr = AppConfig.baseUrl + get.substring(get.indexOf("/") + 1, get.lastIndexOf("JPG") + 3);
				}

				String urlOne = get.substring(get.lastIndexOf("/?s="), get.lastIndexOf("html") + 4);
				String urlTwo = get.substring(get.indexOf("html") + 4, get.length()).trim();
				if (!urlTwo.equals("")) {
					String grade = urlTwo.substring(0, urlTwo.lastIndexOf("//"));
					String tvNumber = get.substring(get.lastIndexOf("//") + 2, get.length()).trim();
					map.setGrade(grade);
					map.setTvNumber(tvNumber);
				}
				map.setName(name);
				map.setImageUrl(scr);
				map.setVideoUrl(urlOne);
				parsed.add(map);
			}
		}

		// arg1 carries the category index so message 1 can drop results for a category no longer
		// shown.
		Message message = new Message();
		message.arg1 = index;
		message.obj = parsed;
		message.what = 1;
		handler.sendMessage(message);

	}


	//跳转到输入的页码
	private void getPage(final String etPageNum) {
		// Text that parses into 1..totalMiniPage sets currentPage, clears the cache and replaces
		// what follows "/p/" in channelUrl with that page, so ".../p/1.html" for page 3 becomes
		// ".../p/3.html"; (currentPage - 1) / 1 + 1 equals currentPage.
		if (etPageNum != null) {
			// Text that is not a whole number is treated as page 0, which is out of range.
			int i;
			try {
				i = Integer.valueOf(etPageNum).intValue();
			} catch (NumberFormatException e) {
				i = 0;
			}

			allMovies = new ArrayList<Movie>();

			if (0 < i && i <= totalMiniPage) {
				//获取这个页码的链接，获取这个页码的数据
				currentPage = i;
				showLoading();
				LogUtil.d("currentMiniPage=" + currentPage + ",totalMovieUrl=" + allMovies.size());
				LogUtil.d("hostChannel=" + channelUrl);
				channelUrl = channelUrl.substring(0, channelUrl.indexOf("/p/") + 3) + ((currentPage - 1) / 1 + 1) + ".html";
				LogUtil.d("hostChannel=" + channelUrl);

				parse(titlePosition);
			}
			else {

				ToastUtils.show("not " + etPageNum + " page", Toast.LENGTH_SHORT);
			}
		}
	}


	/**
	 * Slices ten movies for the page. A cache of exactly ten is always treated as page 1, so a
	 * freshly fetched server page shows items 0 to 9. Before the last page, a slice is taken only
	 * if at least ten items remain from (page - 1) * 10; with 25 cached and page 3 of 5 the result
	 * is empty. On the last page a cache under ten restarts at page 1, so 7 cached give items 0 to
	 * 6.
	 */
	public List<Movie> getMoviesByPage(int currentMiniPage) {
		if (allMovies.size() == 0) {
			return new ArrayList<Movie>();
		}

		LogUtil.d("miniPage=" + currentMiniPage + ",totalMiniPage=" + totalMiniPage);
		LogUtil.d(",totalMovieUrl is size=" + allMovies.size());

		//章节相差不过10集，就在一个页面全部显示
		if (allMovies.size() == 10) {
			currentMiniPage = 1;
		}
		//不是最后一页
		List<Movie> movieList;

		if (currentMiniPage != totalMiniPage) {
			movieList = new ArrayList<Movie>();
			int neededIndex = (currentMiniPage - 1) * 10;
			for (int i = neededIndex; i < neededIndex + 10; i++) {
				if (allMovies.size() - neededIndex > 9) {
					movieList.add(allMovies.get(i));
				}
			}
		}
		else {
			currentMiniPage = allMovies.size() < 10 ? 1 : currentMiniPage;
			movieList = new ArrayList<Movie>();
			for (int i = (currentMiniPage - 1) * 10; i < allMovies.size(); i++) {
				movieList.add(allMovies.get(i));
			}
		}

		LogUtil.d("movieList=" + movieList.size());
		return movieList;

	}

	@Override
	public void onClick(View v) {
		// Passes the channel name as the search type.
		if (v.getId() == R.id.tv_search) {//搜索
			Intent intent = new Intent(this, SearchActivity.class);
			intent.putExtra("type", channelName);
			startActivity(intent);
		}
	}


	//下一页
	private void loadNextPage() {

		LogUtil.d("currentMiniPage=" + currentPage + ",totalMiniPage=" + totalMiniPage);
		if (currentPage == totalMiniPage) {

			if (pendingLoad) {
				pendingLoad = true;
				return;
			}
		}
		else {
			if (allMovies.size() > currentPage * 10) {
				pendingLoad = false;
				currentPage++;

				pageMovies = getMoviesByPage(currentPage);
				movieAdapter = new MovieAdapter(getApplication(), pageMovies);
				movieGrid.setAdapter(movieAdapter);


				updatePageTxt();
				hideKeyboard();
			}
			else {
				//请求网络当前页的后10条数据
				pendingLoad = false;
				currentPage++;
				allMovies = new ArrayList<Movie>();
				showLoading();
				LogUtil.d("currentMiniPage=" + currentPage + ",totalMovieUrl=" + allMovies.size());
				LogUtil.d("hostChannel=" + channelUrl);
				channelUrl = channelUrl.substring(0, channelUrl.indexOf("/p/") + 3) + ((currentPage - 1) / 1 + 1) + ".html";
				LogUtil.d("hostChannel=" + channelUrl);

				parse(titlePosition);
			}

		}
	}


	/**
	 * Rounds to the nearest pixel, for example a density of 1.5 and 1 dip give (int) 2.0 = 2.
	 */
	public static int dipToPx(Context context, float dip) {
		DisplayMetrics d = context.getResources().getDisplayMetrics();
		int intValue = (int) (d.density * dip + 0.5f);
		return intValue;
	}

}
