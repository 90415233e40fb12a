/*
 * Runs a search screen driven by an on-screen letter and digit keypad whose keys insert text at
 * the cursor of an input field. Each text change restarts a one-second delay on a main-thread
 * handler. After the delay, the lowercased word and the category label from the launch intent
 * become a search URL. SearchLoadThread fetches that URL, reads the result count and paging link,
 * then starts DetailLoadThread on the same URL, which parses "$$"-separated segments into Movie
 * objects and appends them to the shared movies list that MovieGridAdapter displays. A serial
 * number copied from searchSerial lets background results and failures be dropped once a newer
 * search has begun, and Down-key movement in the grid advances through 20-item pages, fetching the
 * next server page when the list does not yet hold it.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.Mlvod.activity.CjtvMovieContentActivity;
import com.pelsatro.goddess.Mlvod.activity.MlMovieContentActivity;
import com.pelsatro.goddess.publics.AppConfig;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.ItemViewBinder;
import com.pelsatro.goddess.vod.model.Movie;
import com.pelsatro.goddess.vod.servers.PageFetcher;
import com.huishi.auxc.view.GridViewTV;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements OnClickListener {

	/**
	 * What value for the delayed search message; a new keystroke removes any queued message with
	 * this value before queuing its own.
	 */
	private final int MESSAGE_WHAT_SEARCH = 1;
	/**
	 * MovieGridAdapter reads counts and items straight from this list, so appending to it and
	 * refreshing the adapter is enough to show new pages.
	 */
	private List<Movie> movies = new ArrayList<Movie>();
	private TextView resultText;// 显示状态值 如共找到了多少部
	private GridViewTV resultGrid;// 结果gridview
	private ProgressBar loadingProgress;// 活动进度条
	private int lastBigPage = -1;// 最后一页 总共有多少页
	/**
	 * 1-based index of the 20-item page the grid selection is on; each new SearchLoadThread resets
	 * it to 1.
	 */
	private int currentMiniPage = 1;// 当前页
	private int totalNum = 0;// 节目总数
	/**
	 * Derived from totalNum by rounding up to whole 20-item pages, e.g. 45 results give 3 pages.
	 */
	private int totalMiniPage = 1;// 一共多少页 显示20个一页
	Movie detailMovie; // 搜索返回的结果数据
	/**
	 * Set from the first "$$" segment of each detail response and shown in resultText.
	 */
	private String statusText = null;// 显示找到的个数 例：共找到0部
	/**
	 * Grid position last reported by the item-selected listener, -1 until something is selected;
	 * the grid key handler does its page math with it.
	 */
	private int selectedPosition = -1;
	/**
	 * Category label from the launch intent; search() does nothing when it is null or empty, and
	 * it is matched against string resources to get the server category id.
	 */
	private String searchType = null;
	/**
	 * Paging link cut just before ".html", taken from the count segment; loadNextPage rewrites the
	 * number after "/p/" for each further page.
	 */
	private String nextPageUrl = null;
	private EditText searchInput; // 输入框
	private RelativeLayout mlLoadLayout;
	private ImageView mainBgImage;
	private MovieGridAdapter movieAdapter = null;
	private AnimationDrawable loadingAnimation;
	private LinearLayout loadingLayout;
	private Button btnClear;// 清除
	private Button btnBackClear;// 退格
	private Button btnConfirm;// 确定回车键
	private Button btnA, btnB, btnC, btnD, btnE, btnF, btnG, btnH, btnI, btnJ, btnK, btnL, btnM, btnN,
			btnO, btnP, btnQ, btnR, btnS, btnT, btnU, btnV, btnW, btnX, btnY, btnZ;// 26个字母Button
	private Button btnOne, btnTwo, btnThree, btnFour, btnFive, btnSix, btnSeven, btnEight, btnNine, btnZero;// 0-9数字键
	private String appType = null;

	private Boolean pendingLoad = false;// 正在加载
	/**
	 * Incremented by each SearchLoadThread constructor; background work keeps the value it started
	 * with and discards its results when the two no longer match.
	 */
	private int searchSerial = 0;// 当前搜索序号

	/**
	 * Bound to the main looper, so search() and the thread construction it triggers run on the UI
	 * thread. Only what == 1 is acted on, and null or empty text is ignored.
	 */
	private final Handler messageHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 1) {
				LogUtil.debug(msg.obj);
				if (msg.obj != null && !msg.obj.toString().equals("")) {
					String word = msg.obj.toString();
					// Keypad keys insert upper-case letters, so the word is lowercased here before
					// it goes into the URL.
					search(word.toLowerCase(), searchType);
				}
			}
			return true;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		initViews();
		bindListeners();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TVApplication.onActivityPaused(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		TVApplication.onActivityResumed(this);
	}

	// 输入框增加输入内容事件捕获
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		/**
		 * Debounces typing: every change cancels the queued search message and queues a new one
		 * 1000 ms out, so typing "AB" within a second sends one search. msg.obj is the Editable
		 * itself, so its text is read when the message is handled. When the field becomes empty,
		 * the status text is cleared and a new adapter is attached instead.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			LogUtil.debug("输入的值=" + s);
			if (searchInput.getText().length() > 0) {
				LogUtil.debug(s);
				Message msg = Message.obtain();
				msg.obj = s;
				msg.what = MESSAGE_WHAT_SEARCH;
				messageHandler.removeMessages(MESSAGE_WHAT_SEARCH);
				messageHandler.sendMessageDelayed(msg, 1000);
			} else if (searchInput.getText().length() == 0) {
				resultText.setText("");
				resultGrid.setAdapter(new MovieGridAdapter(SearchActivity.this));
			}
		}
	}

	/**
	 * Requires the "type" extra, which is trimmed directly; must run before bindListeners because
	 * every listener target is looked up here.
	 */
	private void initViews() {
		Intent intent = getIntent();
		searchType = intent.getStringExtra("type").trim();
		LogUtil.debug("type==" + searchType);
		appType = intent.getStringExtra("appType");
		resultGrid = (GridViewTV) findViewById(R.id.grid);
		searchInput = (EditText) findViewById(R.id.et_content);
		btnClear = (Button) findViewById(R.id.btn_clear);// 清除
		btnBackClear = (Button) findViewById(R.id.btn_back_clear);// 退格
		resultText = (TextView) findViewById(R.id.tv_result);
		btnConfirm = (Button) findViewById(R.id.btn_confirm);// 确认
		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);
		ImageView loadingImage = (ImageView) findViewById(R.id.iv_loading);
		// The loading image's background must be an AnimationDrawable for this cast; it is started
		// once here and keeps running while its layout is shown or hidden.
		loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
		loadingAnimation.start();
		btnA = (Button) findViewById(R.id.btn_a);
		btnB = (Button) findViewById(R.id.btn_b);
		btnC = (Button) findViewById(R.id.btn_c);
		btnD = (Button) findViewById(R.id.btn_d);
		btnE = (Button) findViewById(R.id.btn_e);
		btnF = (Button) findViewById(R.id.btn_f);
		btnG = (Button) findViewById(R.id.btn_g);
		btnH = (Button) findViewById(R.id.btn_h);
		btnI = (Button) findViewById(R.id.btn_i);
		btnJ = (Button) findViewById(R.id.btn_j);
		btnK = (Button) findViewById(R.id.btn_k);
		btnL = (Button) findViewById(R.id.btn_l);
		btnM = (Button) findViewById(R.id.btn_m);
		btnN = (Button) findViewById(R.id.btn_n);
		btnO = (Button) findViewById(R.id.btn_o);
		btnP = (Button) findViewById(R.id.btn_p);
		btnQ = (Button) findViewById(R.id.btn_q);
		btnR = (Button) findViewById(R.id.btn_r);
		btnS = (Button) findViewById(R.id.btn_s);
		btnT = (Button) findViewById(R.id.btn_t);
		btnU = (Button) findViewById(R.id.btn_u);
		btnV = (Button) findViewById(R.id.btn_v);
		btnW = (Button) findViewById(R.id.btn_w);
		btnX = (Button) findViewById(R.id.btn_x);
		btnY = (Button) findViewById(R.id.btn_y);
		btnZ = (Button) findViewById(R.id.btn_z);
		btnOne = (Button) findViewById(R.id.btn_one);// 1
		btnTwo = (Button) findViewById(R.id.btn_two);// 2
		btnThree = (Button) findViewById(R.id.btn_three);// 3
		btnFour = (Button) findViewById(R.id.btn_four);// 4
		btnFive = (Button) findViewById(R.id.btn_five);// 5
		btnSix = (Button) findViewById(R.id.btn_six);// 6
		btnSeven = (Button) findViewById(R.id.btn_seven);// 7
		btnEight = (Button) findViewById(R.id.btn_eight);// 8
		btnNine = (Button) findViewById(R.id.btn_nine);// 9
		btnZero = (Button) findViewById(R.id.btn_zero);// 0
		mainBgImage = (ImageView) findViewById(R.id.iv_main_bg);
		mlLoadLayout = (RelativeLayout) findViewById(R.id.rl_mlload);
		loadingProgress = (ProgressBar) findViewById(R.id.pb_loading);
		// The com.pelsatro.mltv build uses mlLoadLayout with the progress bar as its loading
		// indicator, so the generic loading layout is hidden from the start.
		if ("com.pelsatro.mltv".equals(this.getPackageName())) {
			loadingLayout.setVisibility(View.GONE);
		}
		loadBackground(null, mainBgImage);
	}

	private void bindListeners() {
		searchInput.addTextChangedListener(new SearchTextWatcher());// 输入框监听
		btnClear.setOnClickListener(this);// 清空
		btnBackClear.setOnClickListener(this);// 退格
		btnConfirm.setOnClickListener(this);// 确定
		btnA.setOnClickListener(this);
		btnB.setOnClickListener(this);
		btnC.setOnClickListener(this);
		btnD.setOnClickListener(this);
		btnE.setOnClickListener(this);
		btnF.setOnClickListener(this);
		btnG.setOnClickListener(this);
		btnH.setOnClickListener(this);
		btnI.setOnClickListener(this);
		btnJ.setOnClickListener(this);
		btnK.setOnClickListener(this);
		btnL.setOnClickListener(this);
		btnM.setOnClickListener(this);
		btnN.setOnClickListener(this);
		btnO.setOnClickListener(this);
		btnP.setOnClickListener(this);
		btnQ.setOnClickListener(this);
		btnR.setOnClickListener(this);
		btnS.setOnClickListener(this);
		btnT.setOnClickListener(this);
		btnU.setOnClickListener(this);
		btnV.setOnClickListener(this);
		btnW.setOnClickListener(this);
		btnX.setOnClickListener(this);
		btnY.setOnClickListener(this);
		btnZ.setOnClickListener(this);
		btnOne.setOnClickListener(this);// 1
		btnTwo.setOnClickListener(this);// 2
		btnThree.setOnClickListener(this);// 3
		btnFour.setOnClickListener(this);// 4
		btnFive.setOnClickListener(this);// 5
		btnSix.setOnClickListener(this);// 6
		btnSeven.setOnClickListener(this);// 7
		btnEight.setOnClickListener(this);// 8
		btnNine.setOnClickListener(this);// 9
		btnZero.setOnClickListener(this);// 0
		searchInput.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int size = movies.size();
						if (size < 1) {
							return false;
						}
					}
				}
				return false;
			}
		});
		btnConfirm.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int size = movies.size();
						if (size < 1) {
							return false;
						}
					}
				}
				return false;
			}
		});
		btnY.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int size = movies.size();
						if (size < 1) {
							return false;
						}
					}
				}
				return false;
			}
		});
		btnN.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int size = movies.size();
						if (size < 1) {
							return false;
						}
					}
				}
				return false;
			}
		});
		btnU.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int size = movies.size();
						if (size < 1) {
							return false;
						}
					}
				}
				return false;
			}
		});
		btnZ.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int size = movies.size();
						if (size < 1) {
							return false;
						}
					}
				}
				return false;
			}
		});
		btnSeven.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int size = movies.size();
						if (size < 1) {
							return false;
						}
					}
				}
				return false;
			}
		});
		btnZero.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						int size = movies.size();
						if (size < 1) {
							return false;
						}
					}
				}
				return false;
			}
		});
		// Opens the detail screen for the tapped result, choosing the activity by package name;
		// the two package-specific screens get "class" = "home", while the others get the appType
		// extra.
		resultGrid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Movie tmp = (Movie) parent.getAdapter().getItem(position);

				tmp.setId(1);

				LogUtil.info("---url = " + tmp.getVideoUrl());
				if ("com.pelsatro.mltv".equals(SearchActivity.this.getPackageName())) {

					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, MlMovieContentActivity.class);
					intent.putExtra("movie", tmp);
					intent.putExtra("class", "home");
					startActivity(intent);
				} else if ("com.cjtv.app".equals(SearchActivity.this.getPackageName())) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, CjtvMovieContentActivity.class);
					intent.putExtra("movie", tmp);
					intent.putExtra("class", "home");
					startActivity(intent);
				} else if ("com.pelsatro.mainfunbox".equals(SearchActivity.this.getPackageName())
						|| "com.pelsatro.brbox".equals(SearchActivity.this.getPackageName())) {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, FMovieContentActivity.class);
					intent.putExtra("movie", tmp);
					intent.putExtra("appType", appType);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(SearchActivity.this, MovieContentActivity.class);
					intent.putExtra("movie", tmp);
					intent.putExtra("appType", appType);
					startActivity(intent);
				}

			}
		});

		// Records the focused position so the key listener below knows where an Up or Down move
		// starts.
		resultGrid.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

				selectedPosition = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Drives paging from D-pad keys; positions are absolute indexes into movies and a page
		// spans 20 of them.
		resultGrid.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {

				if (event.getAction() == KeyEvent.ACTION_DOWN) {

					switch (keyCode) {
					case KeyEvent.KEYCODE_DPAD_UP: {

						// The first four positions are treated as the top row, so Up is consumed
						// there and focus stays in the grid.
						if ((selectedPosition > -1 && selectedPosition < 4)) {
							return true;
						}
						// currentMiniPage 不为第一页
						if ((selectedPosition - 4) < ((currentMiniPage - 1) * 20) && (currentMiniPage != 1)) {
							// Steps back a page when moving up crosses the page start, e.g. on
							// page 2 from position 22: 22 - 4 = 18 < 20, so the page becomes 1.
							currentMiniPage--;
						}

					}
						break;

					case KeyEvent.KEYCODE_DPAD_DOWN:
						// Only pages before the last can advance; with base = (currentMiniPage -
						// 1) * 20, a selection at base + 4 or beyond calls loadNextPage, e.g. page
						// 1 at position 6 loads page 2.
						if (currentMiniPage != totalMiniPage) {
							if (selectedPosition < ((currentMiniPage - 1) * 20 + 4) && selectedPosition < ((currentMiniPage - 1) * 20 + 19)) {
								LogUtil.debug("currentMiniPage != totalMiniPage" + currentMiniPage + "," + totalMiniPage + ",size=" + movies.size() + ",position="
										+ selectedPosition);
							} else {
								LogUtil.debug("发送RIGHTBUTTON 消息");
								loadNextPage();
							}
						}
						LogUtil.debug("currentMiniPage != afdsa totalMiniPage" + currentMiniPage + "," + totalMiniPage);
						// On the last page, Down from positions strictly between base + 4 and base
						// + 19 is consumed so focus does not leave the grid; other positions let
						// the grid move normally.
						if (selectedPosition > ((currentMiniPage - 1) * 20 + 4) && selectedPosition < ((currentMiniPage - 1) * 20 + 19)
								&& currentMiniPage == totalMiniPage) {
							return true;
						}
						break;
					default:
						break;
					}
				}
				return false;
			}
		});
	}

	// 加载下一页内容
	private void loadNextPage() {
		if (currentMiniPage == totalMiniPage) {
			if (pendingLoad) {
				pendingLoad = true;
				return;
			}
		} else if (movies.size() > currentMiniPage * 20) {// 如果已经加在了
			pendingLoad = false;
			currentMiniPage++;
			onPageChanged();
		} else {
			pendingLoad = false;
			currentMiniPage++;// 当前页
			showProgress();
			// The page number is written after "/p/"; ((currentMiniPage - 1) / 1) + 1 equals
			// currentMiniPage, so after moving to page 2 the URL ends in "/p/2.html".
			nextPageUrl = nextPageUrl.substring(0, nextPageUrl.indexOf("/p/") + 3)
					+ (((currentMiniPage - 1) / 1) + 1) + ".html";
			LogUtil.debug("hostChannel=" + nextPageUrl);
			// DetailLoadThread appends to movies without resetting paging, unlike
			// SearchLoadThread.
			new DetailLoadThread(nextPageUrl, 0).start();
		}
	}

	/**
	 * 显示一个进度，加载开始的时候调用
	 */
	private void showProgress() {
		// Only a GONE bar is switched to visible; an INVISIBLE one is left as it is.
		if (loadingProgress.getVisibility() == View.GONE) {
			loadingProgress.setVisibility(View.VISIBLE);
		}
	}

	private void hideProgress() {
		loadingProgress.setVisibility(View.GONE);
	}

	// 搜索结果的适配器
	public class MovieGridAdapter extends BaseAdapter {
		private Context context;

		/**
		 * Holds only a context for inflation; getCount and getItem read the activity's movies
		 * list, so any instance shows whatever that list holds when the grid draws.
		 */
		public MovieGridAdapter(Context context) {
			this.context = context;
		}

		public void refresh() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return movies.size();
		}

		@Override
		public Object getItem(int position) {
			return movies.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.history_grid_item, null);
			}

			if(((GridViewTV)parent).isOnMeasure){ // 排除过滤不必要的绘制
				return convertView;
			}

			Movie movie = movies.get(position);

			ItemViewBinder binder = ItemViewBinder.with(convertView);
			binder.id(R.id.iv_image);
			binder.placeholderImage(R.drawable.pic_load_start);
			binder.errorImage(R.drawable.pic_load_start);
			binder.fallbackImage(R.drawable.pic_load_start);
			binder.image(movie.getImageUrl());
			binder.id(R.id.iv_new);
			// A grade of exactly "10.0" shows the iv_new badge and hides the grade text; any other
			// grade shows the text and hides the badge.
			binder.gone(!movie.getGrade().equals("10.0"));
			binder.id(R.id.tv_grade);
			binder.text(movie.getGrade());
			binder.gone(movie.getGrade().equals("10.0"));
			binder.id(R.id.tv_update_number);
			binder.text((movie.getTvNumber() == null) ? "" : movie.getTvNumber());
			binder.id(R.id.tv_title);
			binder.text(movie.getName());

			return convertView;
		}
	}

	// A failed fetch hides the loading view, unless a newer search has started since.
	private void hideSearchLoading(final int serial) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// A newer search owns the loading indicator now, so this stale failure leaves it
				// alone.
				if (serial != searchSerial) {
					return;
				}
				// The mltv build shows the progress bar rather than loadingLayout, so each build
				// hides its own indicator.
				if ("com.pelsatro.mltv".equals(SearchActivity.this.getPackageName())) {
					hideProgress();
				} else {
					loadingLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Fetches one result page off the main thread, parses its segments into Movie objects, and
	 * hands them to the UI thread to append.
	 */
	class DetailLoadThread extends Thread {

		private String url = null;
		/**
		 * Initialised when the thread object is built on the main thread, so it records which
		 * search this fetch belongs to.
		 */
		private final int serial = searchSerial;

		public DetailLoadThread(String url, int page) {
			this.url = url;
		}

		@Override
		public void run() {
			String details;
			PageFetcher httpInfoGetter = new PageFetcher();
			try {
				LogUtil.debug(url);
				details = httpInfoGetter.fetch(url).trim();
				// Responses of 10 characters or fewer are not parsed.
				if (details != null && details.length() > 10) {

					// Segments are separated by "$$"; the first is the status line shown in
					// resultText, and only segments containing "detail" become movies.
					final String[] tmpStr = details.split("\\$\\$");
					final List<Movie> parsed = new ArrayList<Movie>();

					for (int i = 0; i < tmpStr.length; i++) {
						String tmp = tmpStr[i];
						LogUtil.debug("tmp---" + tmp);
						statusText = tmpStr[0];
						if (tmp.contains("detail")) {
							String movieName = null;
							String tvNumber = null;
							String movieImageUrl = null;
							String videoUrl = null;
							String itemPart = null;
							detailMovie = new Movie();
							// For a segment such as "N/a.jpg/?s=detail.html G//T": the name is "N"
							// (before the first "/"), the image is baseUrl + "a.jpg", and the
							// video URL is "/?s=detail.html" (last "/?s=" through last "html").
							// The text after the first "html" gives grade "G" and episode count
							// "T", split at the last "//".
							movieName = tmp.substring(0, tmp.indexOf("/")).trim();
							// Upper-case "JPG" is tried only when no lower-case "jpg" occurs; with
							// neither, the image URL stays null.
							if (tmp.contains("jpg")) {
								movieImageUrl = AppConfig.baseUrl
										+ tmp.substring(tmp.indexOf("/") + 1, tmp.lastIndexOf("jpg") + 3);
							} else if (tmp.contains("JPG")) {
								movieImageUrl = AppConfig.baseUrl
										+ tmp.substring(tmp.indexOf("/") + 1, tmp.lastIndexOf("JPG") + 3);
							}
							videoUrl = tmp.substring(tmp.lastIndexOf("/?s="), tmp.lastIndexOf("html") + 4);
							itemPart = tmp.substring(tmp.indexOf("html") + 4, tmp.length()).trim();
							LogUtil.debug(itemPart);
							// With nothing after "html", grade and episode count are left unset on
							// the Movie.
							if (!itemPart.equals("")) {// 评分 更新集数
								tvNumber = itemPart.substring(itemPart.lastIndexOf("//") + 2, itemPart.length())
										.trim();
								String grade = itemPart.substring(0, itemPart.lastIndexOf("//"));
								detailMovie.setGrade(grade);
								detailMovie.setTvNumber(tvNumber);
							}
							LogUtil.debug(statusText);
							LogUtil.debug(tvNumber);
							LogUtil.debug(movieName);
							LogUtil.debug(movieImageUrl);
							LogUtil.debug(videoUrl);
							detailMovie.setName(movieName);
							detailMovie.setImageUrl(movieImageUrl);
							detailMovie.setVideoUrl(videoUrl);
							parsed.add(detailMovie);
						}
					}
					// Views are touched only on the main thread. The attached adapter is refreshed,
					// or a new one is attached, so the grid keeps reading the growing movies list.
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Drops results of a search that has since been replaced, so they
							// never mix into the new list.
							if (serial != searchSerial) {
								return;
							}
							movies.addAll(parsed);
							resultText.setText(statusText);
							LogUtil.debug("totalMovieUrl=" + movies.size());
							// The clear button and an emptied input attach throwaway adapters, so
							// movieAdapter is refreshed only while it is still the attached one;
							// otherwise a new one is created and stored.
							if (movieAdapter != null && resultGrid.getAdapter() == movieAdapter) {
								movieAdapter.refresh();
							} else {
								movieAdapter = new MovieGridAdapter(SearchActivity.this);
								resultGrid.setAdapter(movieAdapter);
							}
							if ("com.pelsatro.mltv".equals(SearchActivity.this.getPackageName())) {
								hideProgress();
							} else {
								loadingLayout.setVisibility(View.GONE);
							}

						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A fetch or parse exception, such as a substring index error on an unexpected
				// segment, hides the loading indicator for this search's serial.
				hideSearchLoading(serial);
			}
		}
	}

	/**
	 * Loads the first result page only to read its count and paging link, then hands the same URL
	 * to DetailLoadThread for the records themselves.
	 */
	class SearchLoadThread extends Thread {

		private String url = null;
		private final int serial;

		/**
		 * Runs on the main thread when search() builds it. It resets paging and clears movies
		 * before taking a new serial, so the serials of all earlier threads stop matching.
		 */
		public SearchLoadThread(String url, int page) {
			this.url = url;
			currentMiniPage = 1;
			lastBigPage = -1;
			totalNum = 0;
			totalMiniPage = 1;
			movies.clear();
			serial = ++searchSerial;
		}

		@Override
		public void run() {
			String details = null;
			PageFetcher httpInfoGetter = new PageFetcher();
			try {
				LogUtil.info("GetHttpInfo.url = " + url);

				totalMiniPage = 1;
				details = httpInfoGetter.fetch(url).trim();
				String[] tmpStr = details.split("\\$\\$");

				for (int i = 0; i < tmpStr.length; i++) {
					String tmp = tmpStr[i];
					LogUtil.debug(tmp);

					// The "最后一页" segment carries the last server page number between "/p/" and
					// ".html".
					if (tmp.contains("最后一页")) {
						String lastBig = tmp.substring(tmp.indexOf("/p/") + 3, tmp.indexOf(".html"));
						lastBigPage = Integer.parseInt(lastBig);
						System.out.println("lastBigPage = " + lastBigPage);
					} else if (tmp.contains("部影片")) {
						// The total is the number between "共" and "部影片"; e.g. 45 gives 45 % 20 =
						// 5, so totalMiniPage = 45 / 20 + 1 = 3, while 40 gives exactly 2.
						String num = tmp.substring(tmp.indexOf("共") + 1, tmp.indexOf("部影片"));
						totalNum = Integer.parseInt(num);
						if ((totalNum % 20) != 0) {
							totalMiniPage = (totalNum / 20) + 1;
						} else {
							totalMiniPage = (totalNum / 20);
						}
						LogUtil.debug("totalMiniPage = " + tmp.indexOf("/?s="));

						// The paging link is kept only when this segment has one; it is cut before
						// ".html" so loadNextPage can replace the page number.
						if (tmp.indexOf("/?s=") != -1) {
							nextPageUrl = AppConfig.baseUrl + tmp.substring(tmp.indexOf("/?s="), tmp.indexOf(".html"));

						}
						LogUtil.debug("下一页:" + nextPageUrl);
					}
				}
				// Without a count segment, totalNum falls back to the number of segments after the
				// first, and totalMiniPage stays 1.
				if (totalNum == 0) {// 如果没有最后页 还没有部影片
					totalNum = tmpStr.length - 1;
				}
				LogUtil.debug("totalNum---" + totalNum);
				// DetailLoadThread is started from the main thread only if no newer search began,
				// so the serial it records matches this one.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						if (serial == searchSerial) {
							new DetailLoadThread(url, 0).start();
						}
					}
				});
			} catch (Exception e) {
				// A failure here starts no DetailLoadThread, so the loading view is hidden here.
				e.printStackTrace();
				hideSearchLoading(serial);
			}
		}
	}

	/**
	 * Inserts at the selection start, so keypad text lands at the cursor rather than the end; the
	 * change fires the text watcher and its delayed search.
	 */
	private void insertText(EditText editText, String text) {
		editText.getText().insert(getCursorPosition(editText), text);
	}

	private void deleteChar(EditText editText) {
		int cursorPos = getCursorPosition(editText);
		// 光标在最前面时没有可删除的字符
		if (cursorPos > 0) {
			editText.getText().delete(cursorPos - 1, cursorPos);
		}
	}

	private int getCursorPosition(EditText editText) {
		return editText.getSelectionStart();
	}

	/**
	 * Called from the debounce handler: shows the build's loading indicator, maps the category
	 * label to a server id and starts SearchLoadThread. A null or empty type starts nothing.
	 */
	private void search(String word, String type) {// 关键字 和区域
		// 参数需要我们传类型对应的ID，这里需要做出对应处理
		if (type != null && !type.equals("")) {
			if ("com.pelsatro.mltv".equals(this.getPackageName())) {
				mlLoadLayout.setVisibility(View.VISIBLE);
				showProgress();
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			String typeId = null;
			// Only the mainfunbox build uses its own id table; every other build, brbox included,
			// uses getTypeId.
			if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
				typeId = getFunboxTypeId(type);
			} else {
				typeId = getTypeId(type);
			}
			// The word goes into the path as is, e.g. word "ab" with category id "1" gives baseUrl
			// + "//?s=video/search/wd/ab/id/1".
			String url = AppConfig.baseUrl + "//?s=video/search/wd/" + word + "/id/" + typeId;
			LogUtil.debug("search url=" + url);
			new SearchLoadThread(url, 0).start();
		}

	}

	/**
	 * Maps a category label to the mainfunbox server id. Variety and children are 4 and 3 here but
	 * 3 and 4 in getTypeId, and documentary is matched only here. An unmatched label gives an
	 * empty id.
	 */
	private String getFunboxTypeId(String type) {
		if (type.equals(getResources().getString(R.string.vod_movie))) {
			return "1";
		} else if (type.equals(getResources().getString(R.string.vod_tv_drama))) {
			return "2";
		} else if (type.equals(getResources().getString(R.string.vod_variety))) {
			return "4";
		} else if (type.equals(getResources().getString(R.string.vod_children))) {
			return "3";
		} else if (type.equals(getResources().getString(R.string.vod_sports))) {
			return "5";
		} else if (type.equals(getResources().getString(R.string.vod_documentary))) {
			return "6";
		}
		return "";
	}

	/**
	 * Id table for the other builds; an unmatched label, documentary included, returns an empty
	 * string, leaving the URL ending in "/id/".
	 */
	private String getTypeId(String type) {
		if (type.equals(getResources().getString(R.string.vod_movie))) {
			return "1";
		} else if (type.equals(getResources().getString(R.string.vod_tv_drama))) {
			return "2";
		} else if (type.equals(getResources().getString(R.string.vod_variety))) {
			return "3";
		} else if (type.equals(getResources().getString(R.string.vod_children))) {
			return "4";
		} else if (type.equals(getResources().getString(R.string.vod_sports))) {
			return "5";
		}
		return "";

	}

	/**
	 * Keypad handler: letters are inserted in upper case and digits as typed, and each insertion
	 * goes through the text watcher's debounce.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear:// 清除
			// Setting empty text also fires the text watcher with an empty field.
			searchInput.setText("");
			resultText.setText("");
			resultGrid.setAdapter(new MovieGridAdapter(SearchActivity.this));// 清空列表
			break;
		case R.id.btn_back_clear:// 退格
			// Backspace on an empty field returns at once; when a deletion empties the field, the
			// status text and grid adapter are reset here as well.
			if (searchInput.getText().length() < 1) {
				return;
			} else {
				deleteChar(searchInput);
				if (searchInput.getText().length() == 0) {
					resultText.setText("");
					resultGrid.setAdapter(new MovieGridAdapter(SearchActivity.this));// 清空列表
				}
			}
			break;
		case R.id.btn_a:
			insertText(searchInput, "A");
			break;
		case R.id.btn_b:
			insertText(searchInput, "B");
			break;
		case R.id.btn_c:
			insertText(searchInput, "C");
			break;
		case R.id.btn_d:
			insertText(searchInput, "D");
			break;
		case R.id.btn_e:
			insertText(searchInput, "E");
			break;
		case R.id.btn_f:
			insertText(searchInput, "F");
			break;
		case R.id.btn_g:
			insertText(searchInput, "G");
			break;
		case R.id.btn_h:
			insertText(searchInput, "H");
			break;
		case R.id.btn_i:
			insertText(searchInput, "I");
			break;
		case R.id.btn_j:
			insertText(searchInput, "J");
			break;
		case R.id.btn_k:
			insertText(searchInput, "K");
			break;
		case R.id.btn_l:
			insertText(searchInput, "L");
			break;
		case R.id.btn_m:
			insertText(searchInput, "M");
			break;
		case R.id.btn_n:
			insertText(searchInput, "N");
			break;
		case R.id.btn_o:
			insertText(searchInput, "O");
			break;
		case R.id.btn_p:
			insertText(searchInput, "P");
			break;
		case R.id.btn_q:
			insertText(searchInput, "Q");
			break;
		case R.id.btn_r:
			insertText(searchInput, "R");
			break;
		case R.id.btn_s:
			insertText(searchInput, "S");
			break;
		case R.id.btn_t:
			insertText(searchInput, "T");
			break;
		case R.id.btn_u:
			insertText(searchInput, "U");
			break;
		case R.id.btn_v:
			insertText(searchInput, "V");
			break;
		case R.id.btn_w:
			insertText(searchInput, "W");
			break;
		case R.id.btn_x:
			insertText(searchInput, "X");
			break;
		case R.id.btn_y:
			insertText(searchInput, "Y");
			break;
		case R.id.btn_z:
			insertText(searchInput, "Z");
			break;
		case R.id.btn_one:// 1
			insertText(searchInput, "1");
			break;
		case R.id.btn_two:// 2
			insertText(searchInput, "2");
			break;
		case R.id.btn_three:// 3
			insertText(searchInput, "3");
			break;
		case R.id.btn_four:// 4
			insertText(searchInput, "4");
			break;
		case R.id.btn_five:// 5
			insertText(searchInput, "5");
			break;
		case R.id.btn_six:// 6
			insertText(searchInput, "6");
			break;
		case R.id.btn_seven:// 7
			insertText(searchInput, "7");
			break;
		case R.id.btn_eight:// 8
			insertText(searchInput, "8");
			break;
		case R.id.btn_nine:// 9
			insertText(searchInput, "9");
			break;
		case R.id.btn_zero:// 0
			insertText(searchInput, "0");
			break;
		default:
			break;
		}
	}

}
