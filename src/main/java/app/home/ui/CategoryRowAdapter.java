/*
 * Builds the rows of a category page inside a vertical VRecyclerview. Row 0 is a header grid, row
 * 1 a sub-category strip, and every later row a horizontal movie list, each backed by a
 * BrowseState. getItemViewType picks the row kind from the position. onCreateViewHolder inflates
 * the matching layout, and a CategoryRowViewHolder sets up the inner TvRecyclerView once.
 * onBindViewHolder passes the BrowseState to bindRow, which installs a new inner adapter. Focus
 * changes restyle items and post ClickEvents, and a back press scrolls the page to the top and
 * reports the category id.
 */
package app.home.ui;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.ColorIds;
import app.ui.ids.DimenIds;
import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import util.Logger;
import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.PinnedHeaderItemDecoration;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VRecyclerview;
import event.ClickEvent;
import bus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页控制器
 */
public class CategoryRowAdapter extends RecyclerView.Adapter {
    /**
     * Each element is cast to BrowseState on bind, so any other element type fails with a
     * ClassCastException. Order matters, because indices 0 and 1 get the header and category
     * layouts.
     */
    private List items; // 数据集合
    /**
     * Outer vertical list, handed to every holder so a back press inside a row can scroll it.
     */
    private VRecyclerview parentView;
    /**
     * Overwritten on every bind, so it refers to whichever holder was bound most recently rather
     * than to a fixed row.
     */
    private RecyclerView.ViewHolder lastBoundHolder;
    /**
     * Given to every holder and sent as the value of the back-key ClickEvent.
     */
    private int categoryId;

    public CategoryRowAdapter(VRecyclerview recyclerview, int categoryId) {
        this.parentView = recyclerview;
        this.categoryId = categoryId;
    }

    /**
     * 更新数据
     */
    public void setItems(List items) {
        // Stores the reference as is and notifies no observers, so a list already on screen keeps
        // its old rows until a refresh is triggered.
        this.items = items;
    }


    @Override
    public int getItemCount() {
        // Reads the list directly, so setItems must have run before RecyclerView queries the
        // adapter.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position decides the row kind: 0 gives 2 (header grid), 1 gives 0 (category strip), and
        // anything else gives 1 (movie row). Five rows therefore get the types 2, 0, 1, 1, 1.
        if (position ==0){
            return 2;
        }else if (position ==1){
            return 0;
        }
        return 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        lastBoundHolder = holder;
        // onCreateViewHolder built the holder for this same view type, so each branch passes
        // bindRow the number that matches the holder's layout and inner list.
        BrowseState rowInfo = (BrowseState) items.get(position);
        if (holder.getItemViewType() ==2) {
            if (holder instanceof CategoryRowViewHolder) {
                ((CategoryRowViewHolder) holder).bindRow(rowInfo, 2,holder);
            }
        } else if (holder.getItemViewType() == 0) {
            if (holder instanceof CategoryRowViewHolder) {
                ((CategoryRowViewHolder) holder).bindRow(rowInfo, 0,holder);
            }
        } else if (holder.getItemViewType() == 1) {
            if (holder instanceof CategoryRowViewHolder) {
                ((CategoryRowViewHolder) holder).bindRow(rowInfo, 1,holder);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 2, 0 and 1 inflate headerRowLayout, categoryRowLayout and movieRowLayout.
        // attachToRoot is false because RecyclerView attaches the view itself.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = null;
        if (viewType == 2) {
            itemView = inflater.inflate(LayoutRes.headerRowLayout, parent, false);
        } else if (viewType == 0) {
            itemView = inflater.inflate(LayoutRes.categoryRowLayout, parent, false);
        } else if (viewType == 1) {

            itemView = inflater.inflate(LayoutRes.movieRowLayout, parent, false);
        }
        // The holder needs viewType to find the right inner list id, plus the outer list and
        // category id for its back-key handling.
        return new CategoryRowViewHolder(itemView, viewType,parentView,categoryId);
    }

    /**
     * Holds one inner TvRecyclerView per row. Layout settings and listeners are applied once in
     * the constructor, and bindRow swaps the inner adapter on each rebind.
     */
    static class CategoryRowViewHolder extends RecyclerView.ViewHolder {

        /**
         * Inner list found in the inflated row; the id looked up depends on the view type.
         */
        TvRecyclerView recyclerView;
        // 添加一个适配器用于动态修改数据
        private GridAdapter adapter = null;

        /**
         * Copy of the adapter's category id, read back through getCategoryId when BACK is handled.
         */
        private int categoryId =0;

        /**
         * Pinned header currently attached to a movie row, kept so the next bind can remove it
         * first.
         */
        private PinnedHeaderItemDecoration headerDecoration = null;

        CategoryRowViewHolder(View itemView, int viewType, VRecyclerview parentView, int categoryId) {
            super(itemView);
            this.categoryId = categoryId;
            // The header grid gets configureHeaderRow (no spacing or centring), and movie rows get
            // configureMovieRow (40 by 40 spacing, centred selection).
            if (viewType ==2) {
                // 获取 RecyclerView 实例
                recyclerView = itemView.findViewById(ResourceIds.headerRowList);
                // Only the header grid gets this SpacingDecoration. It is added once per holder,
                // so rebinding does not stack it.
                SpacingDecoration spaceItemDecoration = new SpacingDecoration(45, 50);
                recyclerView.addItemDecoration(spaceItemDecoration);
                configureHeaderRow();
            }else if (viewType == 0) {
                recyclerView = itemView.findViewById(ResourceIds.categoryRowList);
                configureCategoryRow();
            } else if (viewType == 1) {
                // 获取 RecyclerView 实例
                recyclerView = itemView.findViewById(ResourceIds.movieRowList);
                configureMovieRow();
            }
            // Runs after the inner list is chosen, since both listeners are installed on
            // recyclerView.
            bindListeners(viewType,parentView);
        }

        /**
         * Static accessor used by the anonymous back-key runnable through
         * CategoryRowViewHolder.this.
         */
        static int getCategoryId(CategoryRowViewHolder categoryRowViewHolder) {
            return categoryRowViewHolder.categoryId;
        }

        /**
         * Installs two listeners on the inner list. The focus callbacks restyle items and post
         * events, and the border-key listener keeps left and right presses at a row's edge inside
         * the row.
         */
        private void bindListeners(int viewType,VRecyclerview parentView) {
            recyclerView.setOnItemListener(new SimpleOnItemListener() {
                @Override
                public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                    // When an item loses focus, header and movie rows return its title to the
                    // unfocused text style. Every row kind, category strip included, shrinks the
                    // card back to normal size with the default card colour.
                    super.onItemPreSelected(parent, itemView, position);
                    if ( 2 == viewType) {
                        applyTextStyle(itemView.findViewById(ResourceIds.itemTitle),false);
                    }
                    if ( 1 == viewType) {
                        applyTextStyle(itemView.findViewById(ResourceIds.itemTitle),false);
                    }
                    animateScale(itemView, 1.00f, ColorIds.defaultCardColor,false);

                }

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    super.onItemSelected(parent, itemView, position);
                    if ( 2 == viewType) {
                        // Header grid positions 0 and 1 post ClickEvent(0), and positions 2
                        // through 10 post ClickEvent(2). Later positions post nothing; focusing
                        // position 4, for example, posts ClickEvent(2).
                        if (position==0 || position ==1){
                            EventBus.getDefault().post(new ClickEvent(0));
                        }
                        if (position==2 || position ==3 || position ==4|| position ==5 || position ==6 || position ==7
                                || position ==8 || position ==9|| position ==10 ){
                            EventBus.getDefault().post(new ClickEvent(2));
                        }

                        applyTextStyle(itemView.findViewById(ResourceIds.itemTitle),true);
                    }
                    if ( 1 == viewType) {
                        applyTextStyle(itemView.findViewById(ResourceIds.itemTitle),true);
                    }
                    // The focused item grows to 1.12 times its size over 200 ms and a CardView
                    // takes the focused colour; onItemPreSelected reverses both.
                    animateScale(itemView, 1.12f, ColorIds.focusedColor,true);

                    // A new key listener is set at every selection, replacing any earlier one on
                    // the same item view.
                    itemView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            // Only the key-down of BACK is handled. The key-up and all other keys
                            // return false and continue to normal handling.
                            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                                Logger.log("到这里来了");
                                // If the outer list is not focusable, the press is not consumed
                                // and BACK falls through to the rest of the key chain.
                                if(parentView.isFocusable()){
                                    // Posted, so the scroll runs on a later message of the outer
                                    // list rather than inside key dispatch.
                                    parentView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            parentView.scrollToPosition(0);
                                            // Focus is cleared from the inner row 200 ms later,
                                            // after the scroll to row 0 has had time to run.
                                            parentView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    recyclerView.clearFocus();

                                                }
                                            },200);
                                             // Type 3 event carrying this row's category id. It is
                                             // posted right after the scroll request and before
                                             // the delayed focus clear.
                                             ClickEvent clickEvent = new ClickEvent();
                                            clickEvent.setType(3);
                                            clickEvent.setValue(getCategoryId(CategoryRowViewHolder.this));
                                            EventBus.getDefault().post(clickEvent);
                                        }
                                    });
                                    // Consumes the BACK press so it goes no further up the key
                                    // chain.
                                    return true;
                                }

                            }
                            return false;
                        }
                    });
                }

            });
            // At a row's edge, a key-down of DPAD left or right returns true, so focus does not
            // leave the row sideways. Up, down and key-up events return false and keep their
            // default handling.
            recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
                @Override
                public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {

                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            // 处理右键事件
                            return true;
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            // 处理左键事件
                            return true;
                        }
                    }
                    return false;
                }
            });
        }


        /**
         * Header grid: fixed size, its own recycled pool and a cache of 20 item views, with no
         * spacing or centring set here.
         */
        private void configureHeaderRow() {
            recyclerView.setHasFixedSize(true);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);
        }
        private void configureMovieRow() {
            recyclerView.setSpacingWithMargins(40, 40);
            recyclerView.setHasFixedSize(true);
            recyclerView.setSelectedItemAtCentered(true);
            // Each row gets a separate RecycledViewPool, so item views are not shared between
            // rows.
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);
        }


        private void configureCategoryRow() {
            // Category strip passes 20 and 40 as spacing; the rest matches the movie row setup.
            recyclerView.setSpacingWithMargins(20, 40);
            recyclerView.setHasFixedSize(true);
            recyclerView.setSelectedItemAtCentered(true);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);
        }

        /**
         * The background changes only for a CardView with a non-zero colour id. The 200 ms scale
         * animation runs for any view.
         */
        public void animateScale(View view, float scaleFactor, int color, boolean selected) {
                // 设置背景颜色
                if (color != 0 && view instanceof CardView) {
                    CardView recommendCard = ((CardView) view);
                    recommendCard.setCardBackgroundColor(ContextCompat.getColor(TVApplication.getInstance(), color));
                }
                view.animate().scaleX(scaleFactor).scaleY(scaleFactor).setDuration(200).start();
        }


        /**
         * Called on every bind and builds a new inner adapter from rowInfo each time instead of
         * updating the old one.
         */
        void bindRow(BrowseState rowInfo, int viewType, RecyclerView.ViewHolder holder) {
            if (viewType ==2) {
                // 创建网格适配器
                if (rowInfo.getMovies()!=null) {
                    adapter = new GridAdapter(rowInfo.getMovies(),recyclerView);
                }else {
                    adapter = new GridAdapter(new ArrayList<>(),recyclerView);
                }
                // 设置适配器
                recyclerView.setAdapter(adapter);

                // Posted so it runs after the inner grid has laid out. If no first child exists
                // yet, the row keeps its current height.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        DisplayMetrics dm = TVApplication.getInstance().getResources().getDisplayMetrics();
                        View firstChild = recyclerView.getChildAt(0);
                        if (firstChild == null) {
                            return;
                        }
                        int childHeight = firstChild.getHeight();
                        int baseHeight;
                        // The row height is twice the first child's height plus 300 on screens up
                        // to 720 px tall, and plus 360 otherwise. For example, a 250 px child on a
                        // 720 px screen gives 800.
                        if(dm.heightPixels<=720){
                            baseHeight = childHeight*2+300;
                        }else {
                            baseHeight = childHeight*2+360;
                        }
                        Logger.log("item高度:"+baseHeight);
                        // getDimension returns pixels as a float, truncated here. The computed
                        // height is applied only when that value is exactly 360.
                        int itemHeight =  (int) TVApplication.getAppResources().getDimension(DimenIds.itemHeight);
                        Logger.log("item高度:"+itemHeight);
                        if (itemHeight==360){
                            // Setting new layout params makes the outer list lay the row out again
                            // at baseHeight.
                            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                            layoutParams.height = baseHeight;
                            holder.itemView.setLayoutParams(layoutParams);
                        }
                    }
                });


            } else if (viewType == 0) {
                // The category strip is built from the row's sub-categories together with its
                // movie group.
                GroupAdapter adapter = new GroupAdapter(rowInfo.getSubCategories(),rowInfo.getMovieGroup());
                recyclerView.setAdapter(adapter);

            } else if (viewType == 1) {
                // The header text comes from the row's title name, with 100 as the second
                // argument.
                PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration(rowInfo.getTitleName().getName(), 100);
                // Removing the earlier decoration stops headers piling up when a recycled holder
                // is bound to another row.
                if (headerDecoration != null) {
                    recyclerView.removeItemDecoration(headerDecoration);
                }
                headerDecoration = decoration;
                recyclerView.addItemDecoration(decoration);
                // MovieGroupAdapter reports view type 2 for every movie, so this row is filled
                // with MovieListHolder items.
                MovieGroupAdapter movieGroupAdapter = new MovieGroupAdapter(rowInfo.getMovies());
                recyclerView.setAdapter(movieGroupAdapter);
            }

        }

        /**
         * Acts only on a TextView; a null or other view from findViewById is ignored. Focused text
         * gets focusedColor as background and focusedTextColor as text colour. Unfocused text gets
         * the unfocused drawable and focusedColor as text colour.
         */
        public void applyTextStyle(View view, boolean focused) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (focused) {
                    // 设置那个背景
                    textView.setBackgroundResource(ColorIds.focusedColor);
                    textView.setTextColor(ContextCompat.getColor(TVApplication.getInstance(),ColorIds.focusedTextColor));
                } else {
                    // 设置那个背景
                    textView.setBackgroundResource(DrawableIds.unfocusedTextBackground);
                    textView.setTextColor(ContextCompat.getColor(TVApplication.getInstance(),ColorIds.focusedColor));
                }
            }
        }

    }


}
