/*
 * Shows a TV screen with a two-entry menu (watch history and favorites) beside a grid of the
 * chosen entries, all read from and deleted through HistoryRepository. onCreate reads the start
 * tab and app type from the intent, then builds the views, attaches the listeners and loads the
 * first list. Menu clicks and focus changes replace the histories and movies lists and rebuild
 * HistoryGridAdapter, which reads both lists as one sequence. Clicking a grid item turns it into a
 * Movie and opens MovieContentActivityHs for a result. A long press offers deleting that item or
 * clearing its whole list, and the back key hands the remembered result code back to the caller.
 */
package com.pelsatro.goddess.vod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.huishi.auxc.view.LabelView;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.tv.adapter.HistoryCategoryAdapter;

import util.Logger;

import app.res2.ColorIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.StringIds;
import app.res2.StringRes;

import config.AppConfig;

import repository.HistoryRepository;

public class HistoryActivityHs extends BaseActivity{

	private Context context;
	private TvRecyclerView categoryView;// 一级菜单
	private GridView gridView;// 二级菜单
	private TextView titleView;
	private TextView subtitleView;
	private HistoryGridAdapter adapter;
	private List movies; // 电影收藏
	private List histories; // 播放历史：电影和连续剧
	private List categoryMovies; // 一级菜单
	/**
	 * Set to 0 by initCategories and to the chosen index on each menu event; the left-key handler
	 * uses it to put the selection back on that menu entry.
	 */
	private int categoryPosition=-1; // 选中的一级菜单的位置
	private String appType;
	/**
	 * Written by selectedListener with the focused grid index; the value -1 means no grid item has
	 * been focused yet, and it turns off the left-key jump to the menu.
	 */
	private int gridPosition=-1; // 焦点在二级菜单上的位置
	private Dialog dialog;
	/**
	 * getDimension returns a float pixel size, and the cast drops the fraction, so 199.7 becomes
	 * 199.
	 */
	public int getDimensionPixels(Context context,int id) {
		return (int) context.getResources().getDimension(id);
	}
	// 关闭对话框
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	//显示对话框, 提供了自定义的确定和取消事件
	public void showDialog(String title, String sureText,int sureVisibility,  String cancelText,int cancelVisibility,android.view.View.OnClickListener sure, android.view.View.OnClickListener cancel) {
		View dialogbox = LayoutInflater.from(this).inflate( LayoutRes.historyDialog, null);
		dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.setContentView(dialogbox);
		dialog.setCancelable(true);
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.width = getDimensionPixels(context,ColorIds.dialogWidth);
		lp.height = getDimensionPixels(context,ColorIds.dialogHeight);
		dialog.getWindow().setAttributes(lp);
		TextView titleView = (TextView) dialogbox.findViewById(ResourceIds.dialogTitle);
		Button sureButton = (Button) dialogbox.findViewById(ResourceIds.dialogPositive);
		Button cancelButton = (Button) dialogbox.findViewById(ResourceIds.dialogNegative);
		titleView.setText(title);
		Logger.e("title="+title);
		sureButton.setText(sureText);
		sureButton.setVisibility(sureVisibility);
		sureButton.setOnClickListener(sure);
		cancelButton.setText(cancelText);
		cancelButton.setVisibility(cancelVisibility);
		cancelButton.setOnClickListener(cancel);
	}
	/**
	 * The empty view is added to the grid's parent so that setEmptyView can show it whenever
	 * getCount is 0. This must run before initListeners and initData, which use the views found
	 * here.
	 */
	private void initViews() {
		categoryView = (TvRecyclerView) findViewById(ResourceIds.categoryList);
		gridView = (GridView) findViewById(ResourceIds.historyGrid);
		titleView = (TextView) findViewById(ResourceIds.title);
		subtitleView = (TextView) findViewById(ResourceIds.subtitle);
		View emptyView = View.inflate(this,LayoutRes.historyEmpty, null);
		((ViewGroup) gridView.getParent()).addView(emptyView);
		gridView.setEmptyView(emptyView);
		onShowBackground(null, (ImageView)findViewById(ResourceIds.background));
	}
	// 初始化一级菜单
	HistoryCategoryAdapter categoryAdapter=null;
	/**
	 * Builds two menu entries of type "1" (history) and "2" (favorites). The listeners compare
	 * these type strings. A start tab of "collect" selects index 1 and loads favorites, and a null
	 * tab selects index 0 and loads history. Any other non-null tab matches neither branch, so
	 * nothing is selected or loaded until a menu event.
	 */
	private void initCategories() {
		categoryMovies = new ArrayList();
		Movie historyCategory = new Movie();
		Resources r = getResources();
		String historyName = r.getString(StringRes.historyTitle);
		historyCategory.setName(historyName);
		historyCategory.setType("1");
		categoryMovies.add(historyCategory);
		Movie collectCategory = new Movie();
		String collectionName = r.getString(StringRes.collectTitle);
		collectCategory.setName(collectionName);
		collectCategory.setType("2");
		categoryMovies.add(collectCategory);
		categoryAdapter = new HistoryCategoryAdapter(TVApplication.getInstance());
		categoryAdapter.setItems(categoryMovies);
		categoryView.setAdapter(categoryAdapter);
		
		if(startTab!=null){
			if(startTab.equals("collect")){
				// 将焦点移动到收藏上
				categoryView.setSelection(1);
				// The selection is set now and again after 500 ms, and only the delayed run
				// requests focus.
				categoryView.postDelayed(new Runnable(){
					public void run(){
						categoryView.setSelection(1);
						categoryView.requestFocus();
					}
				},500);

			}
		}else{
			categoryView.setSelection(0);
			categoryView.postDelayed(new Runnable(){
				public void run(){
					categoryView.setSelection(0);
					categoryView.requestFocus();
				}
			},500);

		}
		Logger.e("-----设置进入列表时,默认加载左边列表的第一个数据------------");
		Logger.e("titleOnItemSelectedListener position=0");
		// 设置默认选中的下标
		categoryPosition = 0;
		// 默认加载左边的第一个列表type=1 历史，type=2，收藏
		histories = new ArrayList();
		movies = new ArrayList();
		// first is read only by the branch for a null start tab.
		Movie first = (Movie) categoryAdapter.getItem(0);
		if(startTab!=null){
			if(startTab.equals("collect")){
				histories.clear();
				movies.clear();
				// A null query result is replaced by an empty list so that getCount can call size
				// on it.
				movies = HistoryRepository.getInstance(TVApplication.getInstance()).queryCollects();
				if (movies == null) {
					movies = new ArrayList();
				}
				bindHistoryAdapter();
				titleView.setText(getString(StringRes.collectTitle));
			}
		}else{
			titleView.setText(first.getName());
			if ("1".equals(first.getType())) { // 历史
				movies.clear();
				loadHistories();
			}
		}
	}
	/**
	 * The menu's first selection event is skipped because initCategories has already loaded that
	 * tab's list. Only later focus changes reload.
	 */
	private boolean suppressSelection = true; // 忽略一级菜单的首次选中事件
	AdapterView.OnItemSelectedListener selectedListener = new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView parent, View view, int position, long id) {
			gridPosition = position;
		}
		public void onNothingSelected(AdapterView parent) {
		}
	};
	/**
	 * Each caller puts a freshly loaded or empty list in histories before this runs, so the
	 * in-place reverse acts once per load. A new adapter is attached on every call.
	 */
	private void bindHistoryAdapter() {
		// 历史记录倒序显示
		Collections.reverse(histories);
		// 初始化适配器
		adapter = new HistoryGridAdapter();
		gridView.setAdapter(adapter);
	}
	/**
	 * Favorites open as they are. A history entry is copied into a new Movie (name, URL as video
	 * URL, id, host, EId and, if present, poster) so that the detail screen gets the same type
	 * either way.
	 */
	private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView parent, View view, int position, long id) {
			Object item = parent.getAdapter().getItem(position);
			if (isMovie(item)) { // 收藏
				Movie m = (Movie) item;
				openMovie(m);
			} else {
				History history = (History) item;
				Movie m=new Movie();
		         m.setName(history.getMovieName());
		         m.setVideoUrl(history.getHtmlUrl());
		         m.setId(history.getId());
		         // The poster is copied from the history's movie when it has one. The EId is the
		         // history's own, which is saved from the same movie.
		         if (history.getMovie() != null) {
		             m.setPicPath(history.getMovie().getPicPath());
		         }
		         m.setHost(history.getHost());
		         m.setEId(history.getEId());
				openMovie(m);
			}
		}
	};
	/**
	 * Returning true consumes the long press. The positive button removes only this item, and the
	 * negative one clears every entry of the same kind.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
		public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
			final Object item = parent.getAdapter().getItem(position);
			showDialog("", getResources().getString(StringRes.deleteRecord), View.VISIBLE, getResources().getString(StringRes.clearRecords), View.VISIBLE,
					new View.OnClickListener() { // 删除当前条目
						public void onClick(View v) {
							deleteItem(item);
						}
					}, new View.OnClickListener() { // 清空全部
						public void onClick(View v) {
							clearHistory(item);
						}
					});
			return true;
		}
	};
	/**
	 * The pressed item's type decides which store is wiped. The list field is then replaced with
	 * an empty one and the attached adapter is notified, which reads the field again, so the grid
	 * empties.
	 */
	private void clearHistory(final Object item) {
		if (isMovie(item)) { // 收藏
			HistoryRepository.getInstance(TVApplication.getInstance()).deleteAllCollects();
			movies = new ArrayList();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			dismissDialog();
		} else {
			HistoryRepository.getInstance(TVApplication.getInstance()).deleteAllHistories();
			histories = new ArrayList();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			dismissDialog();
		}
	}
	/**
	 * Holds no data of its own. It reads the activity's histories and movies fields on every call,
	 * so replacing those fields shows up at the next notify or rebind.
	 */
	private class HistoryGridAdapter extends BaseAdapter {

		public void removeItem(Object item) {
			if (isMovie(item)) { // 收藏
				Movie m = (Movie) item;
				movies.remove(m);
			} else {
				History history = (History) item;
				histories.remove(history);
			}
			notifyDataSetChanged();
		}
		public int getCount() {
			return histories.size() + movies.size();
		}
		public Object getItem(int position) {
			// Positions below histories.size() come from histories. Other positions index movies
			// with the raw position, which lines up because every path that fills movies leaves
			// histories empty. For example, with 0 histories and 3 favorites, position 2 reads
			// movies.get(2).
			return position < histories.size() ? histories.get(position) : movies.get(position);
		}
		public long getItemId(int position) {
			return position;
		}
		/**
		 * Rows are recycled: a new row is inflated only when convertView is null, and its child
		 * views are cached in a ViewHolder tag.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(TVApplication.getInstance()).inflate(LayoutRes.historyItem, null);
				holder.posterImage = (ImageView) convertView.findViewById(ResourceIds.poster);
				holder.gradeText = (TextView) convertView.findViewById(ResourceIds.grade);
				holder.badgeView = (LabelView) convertView.findViewById(ResourceIds.label);
				holder.sequenceText = (TextView) convertView.findViewById(ResourceIds.sequence);
				holder.titleText = (TextView) convertView.findViewById(ResourceIds.title);
				holder.definitionImage = (ImageView) convertView.findViewById(ResourceIds.definition);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Object item = getItem(position);
			String poster = null;
			CharSequence sequence = null;
			String name = null;
			String rate = null;
			String definition = null;
			if (isMovie(item)) {
				Movie m = (Movie) item;
				// The poster URL is the configured base URL followed by the stored picture path.
				poster = AppConfig.getConfig().getBaseUrl()+m.getPicPath();
				// 剧集
				String tvNumber = m.getTvNumber();
				definition = m.getDefinition();
				// "0" shows no episode text. A negative value is shown as a count, e.g. "-24"
				// becomes 24 plus the count suffix. A value under six characters is shown as the
				// current episode, e.g. "12". Anything longer, or not a number, is shown as is.
				if (!"0".equals(tvNumber)) {
					if (tvNumber !=null&& tvNumber.matches("-\\d{1,9}")) {
						// At most nine digits keeps Integer.valueOf within int range. For example,
						// "-24" becomes 24, shown in color and followed by the count suffix.
						sequence = Html.fromHtml("<font color=\"#CD853F\">"+Math.abs(Integer.valueOf(tvNumber).intValue())+"</font>"+TVApplication.getAppResources().getString(StringRes.episodeCountSuffix));
					} else if (tvNumber !=null&& tvNumber.matches("\\d+") && tvNumber.length() < 6) {
						sequence = Html.fromHtml(TVApplication.getAppResources().getString(StringRes.episodePrefix)+"<font color=\"#CD853F\">"+tvNumber+"</font>"+TVApplication.getAppResources().getString(StringRes.episodeUnit));
					} else {
						// A null tvNumber ends up here too, and setText(null) then leaves the
						// sequence view empty.
						sequence = tvNumber;
					}
				}
				name = m.getName();
				m.getDateTime();
				rate = m.getGrade();
				m.isNewest();
			} else { // 历史
				History his = (History) item;
				Movie movie=his.getMovie();
				String picPath;
				// A history without a movie is deleted from the repository while the row is drawn,
				// but it stays in the in-memory list and is drawn with an empty picture path and
				// grade.
				if(movie==null){
					HistoryRepository.getInstance(TVApplication.getInstance()).deleteHistory(his);
					picPath="";
					rate="";
				}else{
					picPath=movie.getPicPath();
					rate= movie.getGrade();
					movie.isNewest();
				}
				poster=AppConfig.getConfig().getBaseUrl()+picPath;
				String playProgress = null;
				// Integer percentage. For example, position 4500 of duration 9000 gives 450000 /
				// 9000 = 50%. A zero duration is caught first so the division never runs with it.
				if(his.getDuration()==0){
					playProgress = "0%";
				}else{
					playProgress = (his.getCurrentPosition() * 100) / his.getDuration()+"%";
				}

				// With more than one set, the episode shown is getFiguer() + 1, so a value of 2
				// shows as 3, followed by the progress.
				if (his.getSingleSets().size() > 1) {
					sequence =getResources().getString(StringRes.watchedPrefix)+ (his.getFiguer() + 1) + getResources().getString(StringRes.episodeUnit) + " "+playProgress;
				} else {
					sequence =getResources().getString(StringRes.watchedPrefix)+ playProgress;
				}
				name = his.getMovieName();
				his.getDateTime();
				if (movie != null) {
					definition = movie.getDefinition();
				}
			}
			// poster
			RequestOptions requestOptions = new RequestOptions().placeholder(StringIds.posterPlaceholder).fallback(StringIds.posterPlaceholder).error(StringIds.posterPlaceholder);
			Glide.with(TVApplication.getInstance()).load(poster).apply(requestOptions).into(holder.posterImage);
			// definition
			if(definition!=null&&!definition.isEmpty()) {
				// The icon URL is built from the definition name. For example, "x" gives base URL
				// + "/uploads/definition/x.png".
				Glide.with(TVApplication.getInstance()).load(AppConfig.getConfig().getBaseUrl()+"/uploads/definition/"+definition+".png").apply(requestOptions).into(holder.definitionImage);
			}
			// title
			holder.titleText.setText(name);
			// rate
			holder.gradeText.setText(rate);
			// sequence
			holder.sequenceText.setText(sequence);
			//badgeView
			holder.badgeView.setVisibility(View.GONE);
			
			return convertView;
		}
	}
	private static class ViewHolder {
		public ImageView posterImage; // poster
		public TextView gradeText; // rate
		public LabelView badgeView;
		public TextView sequenceText; // sequence
		public TextView titleText; // name
		public ImageView definitionImage;
	}
	/**
	 * Decides favorite versus history everywhere in this class. Any object that is not a Movie is
	 * cast to History.
	 */
	private boolean isMovie(Object o) {
		return o instanceof Movie;
	}
	private int resultCode = 0;
	/**
	 * Only request 0 (sent by openMovie) returning 1002 is remembered. Any other result resets the
	 * stored code to 0, which onKeyDown later passes back.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0 && resultCode == 1002) {
			this.resultCode = resultCode;
		} else {
			this.resultCode = 0;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	// 进入详情页
	private void openMovie(Movie m) {
		// The detail screen receives the Movie under "movie", the marker "history" under
		// "activity", and the app type read in onCreate.
		Intent intent = new Intent(this, MovieContentActivityHs.class);
		intent.putExtra("movie", m);
		intent.putExtra("activity", "history");
		intent.putExtra("appType", appType);
		startActivityForResult(intent, 0);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.activityHistory);
		context = this;
		Intent intent = getIntent();
		if(intent!=null){
			appType = intent.getStringExtra("appType");
			startTab = intent.getStringExtra("name");
			Logger.e("appType="+appType);
		}
		// 初始化控件
		initViews();
		// 添加监听器
		initListeners();
		// 初始化数据
		initData();
	}
	private String startTab=null;
	private void initData() {
		initCategories();
	}
	// -----------------------------------------------
	// 一级菜单的选中事件, 如果选中的是历史就显示历史的电影列表, 如果选中的是收藏就显示收藏的电影列表
	private void initListeners() {
		categoryView.setSpacingWithMargins(30, 0);
		categoryView.setOnItemListener(new SimpleOnItemListener(){
			public void onItemClick(TvRecyclerView parent, View itemView,int position){
				categoryPosition = position;
				histories = new ArrayList();
				movies = new ArrayList();
				Movie m = (Movie) categoryAdapter.getItem(position);
				titleView.setText(m.getName());
				if ("1".equals(m.getType())) { // 观看历史
					movies.clear();
					loadHistories();
				} else if ("2".equals(m.getType())) { // 收藏夹：电影收藏
					histories.clear();
					movies.clear();
					movies = HistoryRepository.getInstance(TVApplication.getInstance()).queryCollects();
					if (movies == null) {
						movies = new ArrayList();
					}
					bindHistoryAdapter();
				}
			}
			// 聚焦事件响应
			public void onItemSelected(TvRecyclerView parent,View itemView,int position){
				if (suppressSelection) {
					suppressSelection = false;
				}else{
					Logger.e("titleOnItemSelectedListener position="+position);
					categoryPosition = position;
					histories = new ArrayList();
					movies = new ArrayList();
					// The list fields have already been replaced by this point, so returning here
					// leaves both empty.
					if (categoryAdapter == null) {
						return;
					}
					Movie m = (Movie) categoryAdapter.getItem(position);
					titleView.setText(m.getName());
					if ("1".equals(m.getType())) { // 观看历史
						movies.clear();
						loadHistories();
					} else if ("2".equals(m.getType())) { // 收藏夹：电影收藏
						histories.clear();
						movies.clear();
						movies = HistoryRepository.getInstance(TVApplication.getInstance()).queryCollects();
						if (movies == null) {
							movies = new ArrayList();
						}
						bindHistoryAdapter();
					}
				}
			}
		});
		gridView.setOnItemSelectedListener(selectedListener);
		gridView.setOnItemLongClickListener(longClickListener);
		gridView.setOnItemClickListener(clickListener);
		// 当光标处于二级菜单上最左边，直接点左键，返回一级菜单
		gridView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT ) {
					if(gridPosition!=-1 && (gridPosition % 5) == 0){
						categoryView.post(new Runnable(){
							public void run(){
								categoryView.setSelection(categoryPosition);
							}

						});

					}
				}
				return false;
			}
		});
	}
	/**
	 * A favorite is deleted on the disk I/O executor and the grid is updated back on the UI
	 * thread. A history is deleted on the calling thread, and runOnUiThread runs the update at
	 * once when that is already the UI thread. Both paths use the adapter's removeItem, so an
	 * adapter must already be bound.
	 */
	private void deleteItem(final Object item) {
		if (isMovie(item)) {
			final Movie m = (Movie) item;
			TVApplication.getInstance().getExecutors().diskIO().execute(new Runnable() {
				public void run() {
					HistoryRepository.getInstance(TVApplication.getInstance()).deleteCollect(m);
					runOnUiThread(new Runnable() {
						public void run() {
							adapter.removeItem(m);
							dismissDialog();
						}
					});
				}
			});
		} else {
			final History history = (History) item;
			HistoryRepository.getInstance(TVApplication.getInstance()).deleteHistory(history);
			runOnUiThread(new Runnable() {
				public void run() {
					adapter.removeItem(history);
					dismissDialog();
				}
			});
		}
	}
	/**
	 * Each emitted value replaces histories (null becomes empty) and rebuilds the adapter. An
	 * error or completion changes nothing on screen.
	 */
	private void loadHistories() {
		HistoryRepository.getInstance(TVApplication.getInstance()).queryHistories().subscribe(new Observer() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onNext(Object cursor) {
				histories = (List) cursor;
				if (histories == null) {
					histories = new ArrayList();
				}
				bindHistoryAdapter();
			}

			@Override
			public void onError(Throwable e) {
			}

			@Override
			public void onComplete() {
			}
		});
	}

	protected void onPause() {
		super.onPause();
		TVApplication.initAnalytics(this);
	}
	protected void onResume() {
		super.onResume();
		TVApplication.initCrashReporter(this);
	}
	/**
	 * The back key sends the remembered code (0 or 1002) with an empty intent and finishes the
	 * screen. super.onKeyDown is still called afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent=new Intent();
			setResult(resultCode,intent);
			finish();
		}
		return super.onKeyDown(keyCode,event);
	}
}
