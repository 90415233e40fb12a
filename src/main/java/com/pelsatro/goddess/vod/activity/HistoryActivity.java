/*
 * Shows a two-pane screen: a left list of three fixed categories typed "1", "2" and "3", and a
 * right grid of entries loaded from FavoriteStore for the chosen category. onCreate reads the
 * Intent extras, then binds views, attaches listeners and builds the categories, in that order. A
 * click or selection in the left list reloads the shared historyList and movieList fields and
 * installs a fresh HistoryAdapter that reads those fields directly. Grid clicks open a content
 * activity chosen by package name. Long clicks open a dialog that deletes one entry or clears that
 * entry's whole store.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import core.data.store.history.db.FavoriteStore;
import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.Mlvod.activity.CjtvMovieContentActivity;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.ItemViewBinder;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 历史记录页面
 *
 */
public class HistoryActivity extends BaseActivity {

	/**
	 * Used by the adapter to inflate grid items and by showDialog to resolve dimensions; set in
	 * onCreate before any view work.
	 */
	private Context context;
	/*左侧导航列表*/
	private ListView titleList;
	/*右侧内容网格*/
	private GridView imageGrid;
	/*左侧导航列表的数据*/
	private List<Movie> categoryList;
	/*上次播放历史记录*/
	private List<History> historyList;
	/*收藏或追剧的电影列表*/
	private List<Movie> movieList;
	private HistoryAdapter adapter;
	private TextView titleText;
	private Dialog dialog;
	/**
	 * Index of the current category row, or -1 before buildCategories; the grid's left-key handler
	 * restores this row in the title list.
	 */
	private int selectedTitleIndex = -1;
	/**
	 * Last grid position reported by imageSelectListener, or -1 when no grid item has been
	 * selected yet.
	 */
	private int selectedImageIndex = -1;
	/**
	 * Read from the "appType" extra and passed unchanged to every content activity opened from the
	 * grid.
	 */
	private String appType;
	/**
	 * The first title-list selection event is swallowed, so nothing loads on that event; a later
	 * selection or a click loads a category.
	 */
	private boolean skipFirstSelect = true;
	private String initialTarget = null; // set from the "name" Intent extra

	/**
	 * A new adapter object is needed because HistoryAdapter keeps no data of its own; setting it
	 * makes the grid re-read the current historyList and movieList fields.
	 */
	private void refreshAdapter() {
		adapter = new HistoryAdapter();
		imageGrid.setAdapter(adapter);
	}

	private void setListeners() {

		titleList.setOnItemClickListener(titleClickListener);
		titleList.setOnItemSelectedListener(titleSelectListener);

		imageGrid.setOnItemSelectedListener(imageSelectListener);
		imageGrid.setOnItemLongClickListener(imageLongClickListener);
		imageGrid.setOnItemClickListener(imageClickListener);

		imageGrid.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				// Only key-down presses are checked; returning false lets the grid still handle
				// every key itself.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						// Positions 0, 5, 10 and so on pass this test; for them the title list is
						// reselected on a later message-loop pass, so the grid's own handling of
						// the key runs first.
						if (selectedImageIndex != -1
								&& selectedImageIndex % 5 == 0) {
							titleList.post(new Runnable() {
								@Override
								public void run() {
									titleList
											.setSelection(selectedTitleIndex);
								}
							});
						}
					}
				}

				return false;
			}
		});
	}

	private void setupData() {
		buildCategories();
	}

	/**
	 * The empty view is inflated and added to the grid's parent because setEmptyView only toggles
	 * its visibility; a view outside the hierarchy would never appear.
	 */
	private void bindViews() {
		titleList = (ListView) findViewById(R.id.lv_history_title);
		imageGrid = (GridView) findViewById(R.id.gv_history_image);
		titleText = (TextView) findViewById(R.id.tv_title);
		TextView deleteText = (TextView) findViewById(R.id.tv_delete);
		
		View emptyView = View.inflate(HistoryActivity.this, R.layout.layout_history_empty, null);
		ViewGroup parent = (ViewGroup) imageGrid.getParent();
		parent.addView(emptyView);
		imageGrid.setEmptyView(emptyView);
		
		loadCover(null, (ImageView) findViewById(R.id.iv_main_bg));
	}

	/**
	 * Category entries reuse Movie, with the name taken from resources and the type string "1",
	 * "2" or "3" deciding which store query the title listeners run.
	 */
	private void buildCategories() {
		categoryList = new ArrayList<Movie>();
		Movie historyCategory = new Movie();
		historyCategory.setName(getResources().getString(R.string.player_history));
		historyCategory.setType("1");
		categoryList.add(historyCategory);

		Movie collectCategory = new Movie();
		collectCategory.setName(getResources().getString(R.string.my_collect));
		collectCategory.setType("2");
		categoryList.add(collectCategory);

		Movie followCategory = new Movie();		
		followCategory.setName(getResources().getString(R.string.my_follow_videos));
		followCategory.setType("3");
		categoryList.add(followCategory);
		// The title column shows the three categories; the click listeners read them back as Movie.
		titleList.setAdapter(new android.widget.ArrayAdapter<Movie>(this, R.layout.item_vod_title, R.id.label_view, categoryList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				((TextView) view.findViewById(R.id.label_view)).setText(getItem(position).getName());
				return view;
			}
		});

		// Pre-selection: highlight the collect entry when the Intent asks for it
		if (initialTarget != null && initialTarget.equals("collect")) {
			titleList.setSelection(1);
		}

		LogUtil.log("-----设置进入列表时,默认加载左边列表的第一个数据------------");
		LogUtil.log("titleOnItemSelectedListener position=" + 0);
		selectedTitleIndex = 0;
		historyList = new ArrayList<History>();
		movieList = new ArrayList<Movie>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history);
		context = HistoryActivity.this;
		
		Intent intent = getIntent();
		if (intent != null) {
			appType = intent.getStringExtra("appType");
			initialTarget = intent.getStringExtra("name");
			LogUtil.log("appType=" + appType);
		}
		
		bindViews();
		setListeners();
		setupData();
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

	private OnItemClickListener titleClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// Both lists are replaced first so the branch that runs leaves the other list empty;
			// HistoryAdapter relies on only one list holding entries at a time.
			selectedTitleIndex = position;
			historyList = new ArrayList<History>();
			movieList = new ArrayList<Movie>();
			Adapter adapter = parent.getAdapter();
			Movie movie = (Movie) adapter.getItem(position);
			titleText.setText(movie.getName());

			if ("1".equals(movie.getType())) {
				// Type "1" loads play history; a null result from the store is replaced with an
				// empty list so getCount can call size().
				movieList.clear();
				historyList = FavoriteStore.getInstance(TVApplication.getAppContext())
						.getHistories();
				if(historyList == null)
					historyList = new ArrayList<History>();
				refreshAdapter();
			} else if ("2".equals(movie.getType())) {
				historyList.clear();
				movieList.clear();
				movieList = FavoriteStore.getInstance(TVApplication.getAppContext())
						.getCollectedMovies();
				if(movieList == null)
					movieList = new ArrayList<Movie>();
				refreshAdapter();
			} else if ("3".equals(movie.getType())) {
				historyList.clear();
				movieList = new ArrayList<Movie>();
				movieList = FavoriteStore.getInstance(TVApplication.getAppContext())
						.getCollectedMovies();
				if(movieList == null)
					movieList = new ArrayList<Movie>();
				for (int i = 0; i < movieList.size(); i++) {
					if(movieList.get(i).getId() != 1) {
						movieList.remove(i);
						// Stepping back after a removal keeps the next element from being skipped;
						// for ids [1, 2, 3, 1] the loop removes 2 and 3 and leaves [1, 1].
						i--;
					}
				}
				refreshAdapter();
			}
		}
	};

	private OnItemSelectedListener titleSelectListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {

			// Same loading logic as titleClickListener, except for the first event, which returns
			// here after clearing the flag.
			if (skipFirstSelect) {
				skipFirstSelect = false;
				return;
			}
			LogUtil.log("titleOnItemSelectedListener position=" + position);

			selectedTitleIndex = position;
			historyList = new ArrayList<History>();
			movieList = new ArrayList<Movie>();
			Adapter adapter = parent.getAdapter();
			Movie movie = (Movie) adapter.getItem(position);
			LogUtil.log("movie type=" + movie.getType() + ",movie="
					+ movie.getName());
			titleText.setText(movie.getName());
			
			if ("1".equals(movie.getType())) {
				movieList.clear();
				historyList = FavoriteStore.getInstance(TVApplication.getAppContext())
						.getHistories();
				if(historyList == null)
					historyList = new ArrayList<History>();
				refreshAdapter();
			} else if ("2".equals(movie.getType())) {
				historyList.clear();
				movieList.clear();
				movieList = FavoriteStore.getInstance(TVApplication.getAppContext())
						.getCollectedMovies();
				if(movieList == null)
					movieList = new ArrayList<Movie>();
				refreshAdapter();
			} else if ("3".equals(movie.getType())) {
				historyList.clear();
				movieList = new ArrayList<Movie>();
				movieList = FavoriteStore.getInstance(TVApplication.getAppContext())
						.getCollectedMovies();
				if(movieList == null)
					movieList = new ArrayList<Movie>();
				for (Movie m : movieList) {
					LogUtil.log("movie id=" + m.getId());
				}
				LogUtil.log("moviews=" + movieList.size() + "movieTitle=");
				// The iterator's remove drops each movie whose id is not 1 without disturbing the
				// traversal.
				Iterator<Movie> it = movieList.iterator();
				while (it.hasNext()) {
					if (it.next().getId() != 1) {
						it.remove();
					}
				}
				refreshAdapter();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private OnItemSelectedListener imageSelectListener = new OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Only recorded here; the grid key listener reads it to decide when left should move
			// focus to the titles.
			selectedImageIndex = position;
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};

	private OnItemClickListener imageClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			Adapter adapter = parent.getAdapter();
			Object item = adapter.getItem(position);
			// Movies come from the collect and follow categories and are opened as they are; a
			// History is first copied into a new Movie holding its name, URL, id and host.
			if (isMovie(item)) {
				Movie movie = (Movie) item;
				// The target activity depends on the running package name: two packages use
				// FMovieContentActivity, one uses CjtvMovieContentActivity, and all others use
				// MovieContentActivity.
				if ("com.pelsatro.mainfunbox".equals(getPackageName()) || "com.pelsatro.brbox".equals(getPackageName())) {
					openFullMovie(movie);
				} else if ("com.cjtv.app".equals(getPackageName())) {
					openCjtvMovie(movie);
				} else {
					openMovie(movie);
				}
			} else {
				History history = (History) item;
				Movie movie = new Movie();
				movie.setName(history.getMovieName());
				movie.setVideoUrl(history.getHtmlUrl());
				movie.setId(history.getId());
				movie.setHost(history.getHost());
				// Unlike the movie branch, com.pelsatro.brbox goes to openMovie here.
				if ("com.pelsatro.mainfunbox".equals(getPackageName())) {
					openFullMovie(movie);
				} else if ("com.cjtv.app".equals(getPackageName())) {
					openCjtvMovie(movie);
				} else {
					openMovie(movie);
				}
			}

		}

	};

	private OnItemLongClickListener imageLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			// The item is fetched now and captured as final so both dialog buttons act on the
			// entry that was long-pressed.
			Adapter adapter = parent.getAdapter();
			final Object item = adapter.getItem(position);

			showDialog(
					"",
					getResources().getString(R.string.delete_select),
					View.VISIBLE,
					getResources().getString(R.string.delete_all),
					View.VISIBLE,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							removeItem(item);
						}
					}, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							clearAll(item);
						}
					});
			// Returning true consumes the long press, so no ordinary click also fires for the same
			// item.
			return true;
		}
	};

	/**
	 * The field is cleared after dismissing, so a second call does nothing and showDialog can
	 * create a new dialog.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	private boolean isMovie(Object item) {
		if (item instanceof Movie) {
			return true;
		}
		return false;
	}

	/**
	 * The three open methods build the same extras ("movie", "activity" set to "history",
	 * "appType") and differ only in the target activity.
	 */
	private void openFullMovie(Movie movie) {
		Intent intent = new Intent(HistoryActivity.this,
				FMovieContentActivity.class);
		intent.putExtra("movie", movie);
		intent.putExtra("activity", "history");
		intent.putExtra("appType", appType);
		startActivity(intent);

	}

	private void openMovie(Movie movie) {
		Intent intent = new Intent(HistoryActivity.this,
				MovieContentActivity.class);
		intent.putExtra("movie", movie);
		intent.putExtra("activity", "history");
		intent.putExtra("appType", appType);
		startActivity(intent);

	}

	private void openCjtvMovie(Movie movie) {
		Intent intent = new Intent(HistoryActivity.this,
				CjtvMovieContentActivity.class);
		intent.putExtra("movie", movie);
		intent.putExtra("activity", "history");
		intent.putExtra("appType", appType);
		startActivity(intent);
	}

	/**
	 * The store entry is deleted first, then the adapter drops it from its list and refreshes the
	 * grid before the dialog closes.
	 */
	private void removeItem(Object item) {
		if (isMovie(item)) {
			Movie movie = (Movie) item;
			FavoriteStore.getInstance(TVApplication.getAppContext())
					.deleteMovie(movie);
			adapter.remove(item);
			dismissDialog();
		} else {
			History history = (History) item;
			FavoriteStore.getInstance(TVApplication.getAppContext()).deleteHistory(
					history);
			adapter.remove(item);
			dismissDialog();
		}
	}

	/**
	 * Clearing resets the matching field to a new empty list and sets the same adapter again, so
	 * the grid re-reads the fields and shows the empty view.
	 */
	private void clearAll(Object item) {
		if (isMovie(item)) {
			// item is used only to pick which store to clear.
			FavoriteStore.getInstance(TVApplication.getAppContext()).clearMovies();
			movieList = new ArrayList<Movie>();
			imageGrid.setAdapter(adapter);
			dismissDialog();
		} else {
			FavoriteStore.getInstance(TVApplication.getAppContext()).clearHistories();
			historyList = new ArrayList<History>();
			imageGrid.setAdapter(adapter);
			dismissDialog();
		}
	}

	/**
	 * Reads historyList and movieList straight from the activity; history entries occupy positions
	 * first, then movies.
	 */
	private class HistoryAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// With one list always empty after a category change, the count equals the size of the
			// other list; zero shows the empty view.
			return historyList.size() + movieList.size();
		}

		public void remove(Object item) {
			if (isMovie(item)) {
				Movie movie = (Movie) item;
				movieList.remove(movie);
			} else {
				History history = (History) item;
				historyList.remove(history);
			}
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			// Since one list is empty, position indexes the non-empty list directly.
			List<?> list = null;
			if (position < historyList.size()) {
				list = historyList;
			} else {
				list = movieList;
			}
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View view = null;
			// Recycled views are reused as they are, and every field below is rebound, so no stale
			// text or image stays from an earlier item.
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(context);
				view = inflater.inflate(R.layout.history_grid_item, null);
			} else {
				view = convertView;
			}

			String imageUrl = "";
			String description = "";
			String title = "";
			String date = "";

			String grade = "";
			Object item = getItem(position);
			if (isMovie(item)) {
				Movie movie = (Movie) item;
				imageUrl = movie.getImageUrl();
				
				String update_number = "";

				// Movies show their TV number as the description, with null turned into an empty
				// string so the text view shows nothing.
				update_number = movie.getTvNumber();
				if (update_number == null) {
					update_number = "";
				}
				description = update_number;
				title = movie.getName();
				date = movie.getDateTime();
				grade = movie.getGrade();
			} else {
				History history = (History) item;
				imageUrl = history.getImageUrl();
				String percent = "";
				// A zero duration gives "0%" without dividing; otherwise, for example, position
				// 45000 and duration 90000 give 45000*100/90000 = 50, shown as "50%".
				if (history.getDuration() == 0) {
					percent = "0%";
				} else {
					percent = (history.getCurrentPosition() * 100 / history
							.getDuration()) + "%";
				}
				// With more than one set in the history, the current set's channel name is shown
				// before the percentage.
				if (history.getSingleSets().size() > 1) {
					description = getResources().getString(R.string.see_at)
							+ history.getSingleSet().getChannelName() + " "
							+ percent;
				} else {
					description = getResources().getString(R.string.see_at)
							+ percent;
				}
				title = history.getMovieName();
				date = "";
				grade = "";//历史记录不需要显示评分
				date = history.getDateTime();
			}
			ItemViewBinder binder = ItemViewBinder.from(view);
			binder.id(R.id.iv_image);
			binder.loadingImage(R.drawable.pic_load_start);
			binder.errorImage(R.drawable.pic_load_start);
			binder.emptyImage(R.drawable.pic_load_start);
			binder.image(imageUrl);
			
			// grade is hidden when empty or a full 10.0
			binder.id(R.id.tv_grade);
			binder.gone(grade == null || grade.equals("") || grade
					.equals("10.0"));
			binder.text(grade);
			
			binder.id(R.id.iv_new);
			binder.gone(grade == null || !grade.equals("10.0"));
			
			binder.id(R.id.tv_update_number);
			binder.text(description);
			
			binder.id(R.id.tv_title);
			binder.text(title);
			return view;
		}
	}

	/**
	 * The play and clear buttons map to the first and second listener; the dialog is stored in the
	 * field so dismissDialog can close it after either action.
	 */
	public void showDialog(String title, String playText, int playVisibility,
			String clearText, int clearVisibility,
			android.view.View.OnClickListener playListener,
			android.view.View.OnClickListener clearListener) {
		View view = LayoutInflater.from(HistoryActivity.this).inflate(
				R.layout.layout_history_dialog, null);
		dialog = new AlertDialog.Builder(HistoryActivity.this).create();
		// setContentView comes after show() so the custom layout replaces the content AlertDialog
		// sets up when it is first shown.
		dialog.show();
		dialog.setContentView(view);
		dialog.setCancelable(true);

		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// Window size is taken from dimension resources and applied by writing the changed
		// attributes back to the window.
		params.width = dimenToPixels(context, R.dimen.w620);
		params.height = dimenToPixels(context, R.dimen.w250);
		dialog.getWindow().setAttributes(params);

		TextView text = (TextView) view.findViewById(R.id.tv_play_title);
		Button play = (Button) view.findViewById(R.id.btn_delete);
		Button clear = (Button) view.findViewById(R.id.btn_delete_all);

		text.setText(title);
		LogUtil.log("title=" + title);
		play.setText(playText);
		play.setVisibility(playVisibility);
		play.setOnClickListener(playListener);

		clear.setText(clearText);
		clear.setVisibility(clearVisibility);
		clear.setOnClickListener(clearListener);
	}
	
	/**
	 * getDimension returns pixels as a float; the int cast drops the fraction, so 310.7 becomes
	 * 310.
	 */
	public int dimenToPixels(Context context, int resourceId)
	{
	    return (int) context.getResources().getDimension(resourceId);
	}

}
