/*
 * Shows a two-pane screen: a list of five fixed categories on the left and a grid on the right
 * that holds either the play history or the favorites of one content type. Selecting or clicking a
 * category reloads lists from FavoriteStore into the shared fields histories and filteredMovies,
 * and bindAdapter attaches a new HistoryAdapter that reads those fields live. Grid clicks open
 * MlMovieContentActivity with a Movie extra, converting a History entry first. Long clicks open a
 * dialog whose buttons delete the pressed item or every item of the shown category, after which
 * focus returns to the category row at selectedTitleIndex.
 */
package com.pelsatro.goddess.Mlvod.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import shared.app.vod.ui.adapter.CategoryAdapter;
import core.data.store.history.db.FavoriteStore;
import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.utils.ItemViewBinder;
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;

import java.util.ArrayList;
import java.util.List;

public class MlHistoryActivity extends BaseActivity {
    /**
     * Position of the category row last clicked or selected; the D-pad left handler and both
     * delete-all paths reselect this row in titleListView.
     */
    private int selectedTitleIndex = -1;
    /**
     * Last grid position reported by gridItemSelectedListener; it stays -1 until the grid reports
     * one, and the left-key handler does nothing while it is -1.
     */
    private int selectedGridIndex = -1;
    /**
     * Child index of selectedView inside titleListView, recomputed after a delete-all; it is -1
     * when that view is not a current child, and then no background is set.
     */
    private int selectedViewIndex = -1;
    /**
     * Play-history entries shown in the grid; only category "1" fills it and every other category
     * empties it, and HistoryAdapter lists these before filteredMovies.
     */
    private List<History> histories;
    private ListView titleListView;
    private GridView gridView;
    private HistoryAdapter adapter;
    /**
     * The five category rows built by loadCategories; each Movie carries its label in name and its
     * code "1" to "5" in title.
     */
    private List<Movie> categories;
    /**
     * Set to this in onCreate; FavoriteStore lookups and the adapter's inflater use it, so none of
     * them may run before onCreate.
     */
    private Context context;
    /**
     * The delete dialog currently shown, or null; dismissDialog closes it and clears the field.
     */
    private Dialog dialog;
    /**
     * Row view from the last title click or selection, used after a delete-all to find that row
     * and restore its background.
     */
    private View selectedView;
    private TextView titleTextView;
    /**
     * Favorites of the current category after filtering by type; HistoryAdapter reads this field
     * on every call, so assigning a new list changes what the grid shows on its next refresh.
     */
    private List<Movie> filteredMovies;
    /**
     * Unfiltered favorites from FavoriteStore, used only as the source for filteredMovies.
     */
    private List<Movie> allMovies;

    /**
     * Handles a touch or OK press on a category row; it does the same loading as
     * titleItemSelectedListener, which handles D-pad focus moves.
     */
    private AdapterView.OnItemClickListener titleItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            MlHistoryActivity.this.selectedView = view;
            MlHistoryActivity.this.selectedTitleIndex = position;
            //选中内容改变
            MlHistoryActivity.this.histories = new ArrayList<>();
            MlHistoryActivity.this.allMovies = new ArrayList<>();
            MlHistoryActivity.this.filteredMovies = new ArrayList<>();

            // The row's Movie carries the category code in its title, as set by loadCategories.
            Movie category = (Movie) parent.getAdapter().getItem(position);
            //标题
            titleTextView.setText(category.getName());
            // Code "1" is the play-history row: only histories is filled, filteredMovies stays
            // empty, and the grid is rebound only when the store returns a non-null list; on null
            // the previous adapter stays attached.
            if (category.getTitle().equals("1")) {
                allMovies.clear();
                histories = FavoriteStore.getInstance(TVApplication.getAppContext()).getHistories();
                if (histories == null) {
                    histories = new ArrayList<>();

                } else {
                    bindAdapter();
                }

            } else if (category.getTitle().equals("2")) {
                histories.clear();
                MlHistoryActivity.this.allMovies.clear();
                allMovies = FavoriteStore.getInstance(TVApplication.getAppContext()).getFavorites();
                if (allMovies == null) {
                    MlHistoryActivity.this.allMovies = new ArrayList<>();

                } else {
                    for (int i = 0; i < allMovies.size(); i++) {
                        if (allMovies.get(i).getType().equals("1")) {
                            filteredMovies.add(MlHistoryActivity.this.allMovies.get(i));

                        }
                    }
                    // The listener already runs on the UI thread, where runOnUiThread runs the
                    // Runnable at once, so the grid is rebound before the listener returns; in
                    // this branch that happens only when the store returned a list.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindAdapter();
                        }
                    });

                }
            } else if (category.getTitle().equals("3")) {
                histories.clear();
                allMovies.clear();
                allMovies = FavoriteStore.getInstance(TVApplication.getAppContext()).getFavorites();
                if (allMovies == null) {
                    allMovies = new ArrayList<>();

                } else {
                    for (int i = 0; i < allMovies.size(); i++) {
                        if (allMovies.get(i).getType().equals("2")) {
                            filteredMovies.add(allMovies.get(i));
                        }
                    }

                }
                // Here the rebind also happens when the store returned null, so the grid then gets
                // an adapter with zero items and shows the empty view.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdapter();
                    }
                });
            } else if (category.getTitle().equals("4")) {
                histories.clear();
                allMovies.clear();
                allMovies = FavoriteStore.getInstance(TVApplication.getAppContext()).getFavorites();
                if (allMovies == null) {
                    allMovies = new ArrayList<>();

                } else {
                    for (int i = 0; i < allMovies.size(); i++) {
                        if (allMovies.get(i).getType().equals("3")) {
                            filteredMovies.add(allMovies.get(i));
                        }
                    }

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdapter();
                    }
                });

            } else if (category.getTitle().equals("5")) {
                histories.clear();
                allMovies.clear();
                allMovies = FavoriteStore.getInstance(context).getFavorites();
                if (allMovies == null) {
                    allMovies = new ArrayList<>();

                } else {
                    for (int i = 0; i < allMovies.size(); i++) {
                        if (allMovies.get(i).getType().equals("4")) {
                            filteredMovies.add(allMovies.get(i));
                        }
                    }

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdapter();
                    }
                });
            }


        }
    };

    /**
     * Same loading as titleItemClickListener, fired when D-pad focus moves onto a category row;
     * the constant-first equals calls let a null title or type fall through instead of throwing.
     */
    private AdapterView.OnItemSelectedListener titleItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, final View view, int position, long id) {
            MlHistoryActivity.this.selectedView = view;
            MlHistoryActivity.this.selectedTitleIndex = position;
            //选中内容改变
            MlHistoryActivity.this.histories = new ArrayList<>();
            MlHistoryActivity.this.allMovies = new ArrayList<>();
            MlHistoryActivity.this.filteredMovies = new ArrayList<>();
            Movie category = (Movie) parent.getAdapter().getItem(position);
            //标题
            titleTextView.setText(category.getName());
            if ("1".equals(category.getTitle())) {
                allMovies.clear();
                histories = FavoriteStore.getInstance(context).getHistories();
                if (histories == null) {
                    histories = new ArrayList<>();

                } else {
                    bindAdapter();
                }

            } else if ("2".equals(category.getTitle())) {
                histories.clear();
                allMovies.clear();
                allMovies = FavoriteStore.getInstance(context).getFavorites();
                if (allMovies == null) {
                    allMovies = new ArrayList<>();

                } else {
                    for (int i = 0; i < allMovies.size(); i++) {
                        if ("1".equals(allMovies.get(i).getType())) {
                            filteredMovies.add(allMovies.get(i));

                        }
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bindAdapter();
                        }
                    });

                }
            } else if ("3".equals(category.getTitle())) {
                histories.clear();
                allMovies.clear();
                allMovies = FavoriteStore.getInstance(context).getFavorites();
                if (allMovies == null) {
                    allMovies = new ArrayList<>();

                } else {
                    for (int i = 0; i < allMovies.size(); i++) {
                        if ("2".equals(allMovies.get(i).getType())) {
                            filteredMovies.add(allMovies.get(i));
                        }
                    }

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdapter();
                    }
                });
            } else if ("4".equals(category.getTitle())) {
                histories.clear();
                allMovies.clear();
                allMovies = FavoriteStore.getInstance(context).getFavorites();
                if (allMovies == null) {
                    allMovies = new ArrayList<>();

                } else {
                    for (int i = 0; i < allMovies.size(); i++) {
                        if ("3".equals(allMovies.get(i).getType())) {
                            filteredMovies.add(allMovies.get(i));
                        }
                    }

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdapter();
                    }
                });

            } else if ("5".equals(category.getTitle())) {
                histories.clear();
                allMovies.clear();
                allMovies = FavoriteStore.getInstance(context).getFavorites();
                if (allMovies == null) {
                    allMovies = new ArrayList<>();

                } else {
                    for (int i = 0; i < allMovies.size(); i++) {
                        if ("4".equals(allMovies.get(i).getType())) {
                            filteredMovies.add(allMovies.get(i));
                        }
                    }

                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bindAdapter();
                    }
                });
            }

        }

        // Nothing is cleared when the selection is lost, so the grid keeps the last category's
        // items.
        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Builds a new HistoryAdapter over the current histories and filteredMovies fields and
     * attaches it; when histories is null the grid keeps its previous adapter.
     */
    private void bindAdapter() {
        if (histories != null) {
            adapter = new HistoryAdapter();
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Records the focused grid cell so the key listener can tell whether focus is in the leftmost
     * column.
     */
    private AdapterView.OnItemSelectedListener gridItemSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedGridIndex = position;
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    /**
     * Opens the detail screen for a grid cell. A History entry is first copied into a new Movie
     * that carries only its name, its htmlUrl as the video URL, and its id, since openMovie
     * accepts only a Movie.
     */
    private AdapterView.OnItemClickListener gridItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            if (isMovie(item)) {
                Movie movie = (Movie) item;
                openMovie(movie);
            } else {
                History history = (History) item;
                Movie movie = new Movie();
                movie.setName(history.getMovieName());
                movie.setVideoUrl(history.getHtmlUrl());
                movie.setId(history.getId());
                openMovie(movie);
            }

        }
    };
    /**
     * A long press opens the delete dialog: the first button removes just the pressed item, and
     * the second removes every item of the shown category. Returning true consumes the long press
     * so no click follows it.
     */
    private AdapterView.OnItemLongClickListener gridItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            showDeleteDialog("", getResources().getString(R.string.delete_select), View.VISIBLE, getResources().getString(R.string.delete_all), View.VISIBLE, new View.OnClickListener() {
                //点击删除（一个）
                @Override
                public void onClick(View v) {
                    deleteItem(item);

                }
            }, new View.OnClickListener() {
                //点击删除全部
                @Override
                public void onClick(View v) {
                    // The pressed item is passed only so removeMovies can tell whether the grid
                    // holds favorites or history.
                    removeMovies(filteredMovies, item);
                }
            });
            return true;
        }
    };

    /**
     * Registers all list and grid listeners; it must run after initViews has found both views.
     */
    private void setListeners() {
        titleListView.setOnItemClickListener(titleItemClickListener);
        titleListView.setOnItemSelectedListener(titleItemSelectedListener);
        gridView.setOnItemSelectedListener(gridItemSelectedListener);
        gridView.setOnItemLongClickListener(gridItemLongClickListener);
        gridView.setOnItemClickListener(gridItemClickListener);
        // Lets the D-pad left key on the grid's left column move focus back to the category list.
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //在左边第一个按左键
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && selectedGridIndex != -1) {
                        // Positions 0, 5, 10 and so on count as the left column, so position 7
                        // does nothing while position 10 reselects the category row.
                        if (selectedGridIndex % 5 == 0) {
                            // Posting defers setSelection until after the grid has processed the
                            // current key event.
                            titleListView.post(new Runnable() {
                                @Override
                                public void run() {
                                    titleListView.setSelection(selectedTitleIndex);
                                }
                            });
                        }
                    }

                }
                // Returning false leaves the event unconsumed, so the grid's own left-key handling
                // still runs.
                return false;
            }
        });


    }

    private void initData() {
        loadCategories();
    }

    private void initViews() {
        titleListView = (ListView) findViewById(R.id.lv_history_title);
        gridView = (GridView) findViewById(R.id.gv_history_image);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        TextView delete = (TextView) findViewById(R.id.tv_delete);

        //gridview为空时显示的视图
        View emptyView = View.inflate(this, R.layout.layout_history_empty, null);
        ((ViewGroup) gridView.getParent()).addView(emptyView);
        // setEmptyView only toggles visibility, so the empty view is first added to the grid's
        // parent; the grid then shows it whenever the adapter reports zero items.
        gridView.setEmptyView(emptyView);

    }


    /**
     * Builds the five category rows in display order; both title listeners switch on the codes "1"
     * to "5" set here, so changing a code means changing it there as well.
     */
    private void loadCategories() {
        categories = new ArrayList<>();
        Movie movie = new Movie();
        movie.setName(getResources().getString(R.string.player_history));
        movie.setTitle("1");
        categories.add(movie);

        movie = new Movie();
        movie.setName(getResources().getString(R.string.favmovie));
        movie.setTitle("2");
        categories.add(movie);

        movie = new Movie();
        movie.setName(getResources().getString(R.string.favtvdrama));
        movie.setTitle("3");
        categories.add(movie);

        movie = new Movie();
        movie.setName(getResources().getString(R.string.favcartoon));
        movie.setTitle("4");
        categories.add(movie);

        movie = new Movie();
        movie.setName(getResources().getString(R.string.favdocumentry));
        movie.setTitle("5");
        categories.add(movie);


        // The title adapter is attached last in onCreate's chain, after setListeners, so selection
        // events from the list from this point on reach the listeners already set.
        titleListView.setAdapter(new CategoryAdapter(this, categories));

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlhistory);
        context = this;
        // Order matters: initViews finds the views, setListeners attaches to them, and initData
        // fills the title list last.
        initViews();
        setListeners();
        initData();

    }

    /**
     * Does nothing when dialog is null; otherwise it dismisses the dialog and clears the field, so
     * a second call has no effect.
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
     * Resources.getDimension already returns the value scaled to pixels for the current display,
     * so no further conversion is done; the cast truncates, so 620.75 becomes 620.
     */
    public int dimensionToPixels(Context context, int id) {
        final Resources res = context.getResources();
        final float dp = res.getDimension(id);

        return (int) dp;
    }

    /**
     * Removes one entry from the store according to its kind, then from the list the adapter
     * reads, which refreshes the grid, and closes the dialog.
     */
    private void deleteItem(Object item) {

        if (isMovie(item)) {

            Movie movie = (Movie) item;
            FavoriteStore.getInstance(context).removeFavorite(movie);
            adapter.removeItem(item);
            dismissDialog();

        } else {
            History history = (History) item;
            FavoriteStore.getInstance(context).removeHistory(history);

            adapter.removeItem(item);
            dismissDialog();

        }


    }


    /**
     * The Movie is passed as an Intent extra under the key "movie", so Movie has to be
     * Serializable or Parcelable.
     */
    private void openMovie(Movie movie) {
        Intent intent = new Intent(MlHistoryActivity.this, MlMovieContentActivity.class);
        intent.putExtra("movie", movie);
        startActivity(intent);

    }


    /**
     * Builds and shows the two-button delete dialog. cancelButtonListener is wired to the
     * btn_delete_all button, which the long-click handler labels with delete_all.
     */
    public void showDeleteDialog(String title,
                                 String delName, int delNameVisibility,
                                 String cancelName, int cancelNameVisibility, View.OnClickListener delButtonListener,
                                 View.OnClickListener cancelButtonListener) {

        View contentView = LayoutInflater.from(this)
                .inflate(R.layout.layout_history_dialog, null);
        dialog = new AlertDialog.Builder(this).create();
        // show() runs before setContentView because AlertDialog installs its own layout on first
        // show, which would replace content set earlier; the window size is set after show for the
        // same reason.
        dialog.show();

        dialog.setContentView(contentView);
        dialog.setCancelable(true);
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width and height come from dimension resources converted by dimensionToPixels.
        layoutParams.width = dimensionToPixels(context, R.dimen.w620);
        layoutParams.height = dimensionToPixels(context, R.dimen.w250);
        dialog.getWindow().setAttributes(layoutParams);
        TextView tvTitle = (TextView) contentView.findViewById(R.id.tv_play_title);
        Button delButton = (Button) contentView.findViewById(R.id.btn_delete);
        Button cancelButton = (Button) contentView.findViewById(R.id.btn_delete_all);
        tvTitle.setText(title);
        LogUtil.log("title=" + title);
        delButton.setText(delName);
        delButton.setVisibility(delNameVisibility);
        delButton.setOnClickListener(delButtonListener);
        cancelButton.setText(cancelName);
        cancelButton.setVisibility(cancelNameVisibility);
        cancelButton.setOnClickListener(cancelButtonListener);

    }

    /**
     * Clears every item of the shown category. For favorites the store removals run on a worker
     * thread and the grid is reset on the UI thread; for history a single clearHistory call runs
     * inline. The item argument only picks the branch.
     */
    private void removeMovies(final List<Movie> movies, Object item) {

        if (isMovie(item)) {
            if (movies != null) {
                // The thread iterates a copy of the list that filteredMovies refers to when the
                // dialog button is pressed. The UI step later replaces the field rather than
                // emptying this list.
                final List<Movie> moviesToRemove = new ArrayList<>(movies);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        for (Movie movie : moviesToRemove) {
                            FavoriteStore.getInstance(context).removeFavorite(movie);

                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Assigning an empty list makes the adapter, which reads
                                // filteredMovies live, report zero favorites; reattaching the
                                // adapter makes the grid redraw.
                                MlHistoryActivity.this.filteredMovies = new ArrayList<>();
                                gridView.setAdapter(adapter);
                                // Focus returns to the category list, and the row found through
                                // selectedView gets the selected background again if that view is
                                // still a child.
                                titleListView.requestFocus();
                                titleListView.setFocusable(true);
                                titleListView.setFocusableInTouchMode(true);
                                selectedViewIndex = titleListView.indexOfChild(selectedView);
                                if (selectedViewIndex != -1) {
                                    ViewGroup child = (ViewGroup) titleListView.getChildAt(selectedViewIndex);
                                    child.setBackgroundResource(R.drawable.history_title_selecter);
                                }

                                // Posted so setSelection runs after the list has handled the focus
                                // change, leaving the row at selectedTitleIndex selected.
                                titleListView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        titleListView.setSelection(selectedTitleIndex);
                                    }
                                });
                            }
                        });

                    }
                }).start();

                // Runs right after start(), so the dialog closes before the worker finishes its
                // removals.
                dismissDialog();
            }

        } else {
            // History is cleared in one store call on the UI thread; assigning a new empty
            // histories list then makes the reattached adapter show nothing.
            FavoriteStore.getInstance(context).clearHistory();
            histories = new ArrayList<>();
            gridView.setAdapter(adapter);
            dismissDialog();


            titleListView.requestFocus();
            titleListView.setFocusable(true);
            titleListView.setFocusableInTouchMode(true);
            selectedViewIndex = titleListView.indexOfChild(selectedView);
            if (selectedViewIndex != -1) {
                ViewGroup child = (ViewGroup) titleListView.getChildAt(selectedViewIndex);
                child.setBackgroundResource(R.drawable.history_title_selecter);
            }
            titleListView.post(new Runnable() {
                @Override
                public void run() {
                    titleListView.setSelection(selectedTitleIndex);
                }
            });


        }


    }

    /**
     * Grid adapter that reads the activity's histories and filteredMovies fields on every call
     * rather than holding its own lists, so reassigning those fields changes its contents. The
     * title listeners leave at most one of the two lists non-empty, which lets getItem index
     * either list directly.
     */
    private class HistoryAdapter extends BaseAdapter {
        /**
         * Removes the item, matched by equals, from the list for its kind and asks the grid to
         * redraw; it does not touch FavoriteStore.
         */
        public void removeItem(Object item) {
            if (isMovie(item)) {
                Movie movie = (Movie) item;
                filteredMovies.remove(movie);

            } else {
                History history = (History) item;
                histories.remove(history);
            }

            notifyDataSetChanged();

        }

        @Override
        public int getCount() {
            // Cells count histories first, then favorites; for example, 0 histories and 3
            // favorites give 3 cells.
            return histories.size() + filteredMovies.size();
        }

        @Override
        public Object getItem(int i) {
            // Position i is used unchanged in filteredMovies, which matches the cell because
            // histories is empty in every favorites category.
            if (i < histories.size()) {
                return histories.get(i);
            } else {
                return filteredMovies.get(i);
            }


        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the item id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates with a null parent only when no recycled view is offered; every child below
            // is set on each call, so a reused cell keeps nothing from its previous item.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.layout_mlgrid_item, null);
            }
            String gradeString = "";
            String imageUrl;
            String tvNumber;
            String titleString;
            String dateTime;
            Object item = getItem(i);
            if (isMovie(item)) {
                Movie movie = (Movie) item;
                imageUrl = movie.getImageUrl();
                tvNumber = movie.getTvNumber();
                // A missing episode count is shown as an empty label instead of null.
                if (movie.getTvNumber() == null) {
                    tvNumber = "";
                } else {
                    tvNumber = movie.getTvNumber();
                }
                titleString = movie.getName();
                dateTime = movie.getDateTime();
                gradeString = movie.getGrade();


            } else {
                History history = (History) item;
                imageUrl = history.getImageUrl();
                // Progress is shown as a percentage of duration, and a zero duration shows 0%
                // without dividing. With integer values, position 1200 of 4800 gives 1200*100/4800
                // = 25, shown as 25%.
                if (history.getDuration() == 0) {
                    tvNumber = "0%";
                } else {
                    tvNumber = history.getCurrentPosition() * 100 / history.getDuration() + "%";
                }
                // Entries with more than one set prefix the label with see_at and the channel name
                // from getSingleSet(), then the percentage; single-set entries get only see_at and
                // the percentage.
                if (history.getSingleSets().size() > 1) {

                    tvNumber = getResources().getString(R.string.see_at) + history.getSingleSet().getChannelName() + " " + tvNumber;

                } else {
                    tvNumber = getResources().getString(R.string.see_at) + tvNumber;
                }

                titleString = history.getMovieName();
                dateTime = history.getDateTime();

            }

            ItemViewBinder binder = ItemViewBinder.of(view);
            binder.id(R.id.iv_image);
            binder.placeholder(R.drawable.pic_load_start);
            binder.errorImage(R.drawable.pic_load_start);
            binder.emptyImage(R.drawable.pic_load_start);
            binder.image(imageUrl);
            //评分
            binder.id(R.id.tv_grade);
            // The grade label is hidden when the grade is null, empty or exactly "10.0"; history
            // cells always keep an empty grade, so they never show it.
            binder.gone(gradeString == null || "".equals(gradeString) || "10.0".equals(gradeString));
            binder.text(gradeString);
            //新到
            binder.id(R.id.iv_new);
            // The new badge appears only for a grade of exactly "10.0", so "9.5" shows the grade
            // text and "10.0" shows the badge instead; the two never appear together.
            binder.gone(gradeString == null || !"10.0".equals(gradeString));
            //章节数
            binder.id(R.id.tv_update_number);
            binder.text(tvNumber);
            //标题
            binder.id(R.id.tv_title);
            binder.text(titleString);


            return view;
        }

    }
}
