/*
 * Drives the home page: a VRecyclerview whose first row is a header grid, second a category strip,
 * and the rest horizontal movie rows, each a BrowseState. Rows are replaced with setItems,
 * extended with appendItems, or patched with updateHistory, which rewrites one header entry and
 * redraws row 0. Each HomeRowViewHolder sets up its inner TvRecyclerView once and installs a new
 * inner adapter on every bind. Focus moves restyle items and post ClickEvents, and a back press
 * scrolls home to row 0 and posts a type 3 event with value 0.
 */
package app.home.ui;

import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
import com.pelsatro.goddess.vod.model.History;
import com.pelsatro.goddess.vod.model.Movie;
import com.owen.tvrecyclerview.widget.HeaderItemDecoration;
import com.owen.tvrecyclerview.widget.PinnedHeaderItemDecoration;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;
import com.owen.tvrecyclerview.widget.VRecyclerview;
import event.ClickEvent;
import bus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class HomeRowAdapter extends RecyclerView.Adapter {
    /**
     * Rows as BrowseState objects. The list must be mutable, because appendItems and updateHistory
     * change it in place.
     */
    private List items; // 数据集合
    private VRecyclerview parentView;
    /**
     * Set to whichever holder was bound last.
     */
    private RecyclerView.ViewHolder lastBoundHolder;

    public HomeRowAdapter(VRecyclerview recyclerview) {
        this.parentView = recyclerview;

    }

    /**
     * 追加数据
     */
    public void appendItems(List items) {
        // A null batch is ignored. An empty batch still calls notifyItemRangeInserted with a count
        // of zero. This relies on setItems having supplied a list first.
        if (items == null) return;

        // The old size is the first inserted index. For example, 6 rows plus 4 new ones give start
        // 6, count 4, and a logged pos of 9.
        int size = this.items.size();
        this.items.addAll(items);
        int pos = this.items.size() - 1;
        Logger.log("size:" + size + ",pos:" + pos);
        notifyItemRangeInserted(size, items.size());
    }

    /**
     * 更新数据
     */
    public void setItems(List items) {
        // Keeps the caller's list object itself; appendItems and updateHistory later modify that
        // same object.
        this.items = items;
    }


    /**
     * 局部刷新
     */
    public void updateHistory(History history) {
        // Acts only once there are more than two rows and the first row's movie list holds at least
        // three entries. Slot 2 of that list is replaced with a new Movie carrying the history.
        // Only row 0 is redrawn.
        if(this.items.size()>2 && ((BrowseState) this.items.get(0)).getMovies().size() > 2){
            BrowseState state = (BrowseState) this.items.get(0);
            List<Movie> movies = state.getMovies();
            Movie movie = new Movie();
            movie.setItemHistory(history);

            // Index 2 is overwritten rather than inserted, so the list length does not change.
            movies.set(2,movie);
            state.setMovies(movies);
            Logger.log("完成修改历史记录");
            this.items.set(0, state);
            // This rebinds the header row, and bindRow then builds a new GridSpanAdapter from the
            // updated movie list.
            this.notifyItemChanged(0);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Same mapping as the category page: position 0 gives 2, position 1 gives 0, and all
        // others give 1.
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
        // The holder's view type selects which bindRow branch runs for this BrowseState.
        BrowseState rowInfo = (BrowseState) items.get(position);
        if (holder.getItemViewType() ==2) {
            if (holder instanceof HomeRowViewHolder) {
                ((HomeRowViewHolder) holder).bindRow(rowInfo, 2,holder);
            }
        } else if (holder.getItemViewType() == 0) {
            if (holder instanceof HomeRowViewHolder) {
                ((HomeRowViewHolder) holder).bindRow(rowInfo, 0,holder);
            }
        } else if (holder.getItemViewType() == 1) {
            if (holder instanceof HomeRowViewHolder) {
                ((HomeRowViewHolder) holder).bindRow(rowInfo, 1,holder);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout that matches viewType without attaching it, since RecyclerView
        // attaches the view.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = null;
        if (viewType == 2) {
            itemView = inflater.inflate(LayoutRes.headerRowLayout, parent, false);
        } else if (viewType == 0) {
            itemView = inflater.inflate(LayoutRes.categoryRowLayout, parent, false);
        } else if (viewType == 1) {

            itemView = inflater.inflate(LayoutRes.movieRowLayout, parent, false);
        }
        // The holder receives the outer list for its back-key handling. Unlike the category page,
        // no id is passed.
        return new HomeRowViewHolder(itemView, viewType,parentView);
    }

    /**
     * One row of the home page. It keeps the inner list, the header grid's adapter and the current
     * pinned header decoration.
     */
    static class HomeRowViewHolder extends RecyclerView.ViewHolder {

        TvRecyclerView recyclerView;
        // 添加一个适配器用于动态修改数据
        private GridSpanAdapter adapter = null;
        /**
         * Kept so a rebind can remove the old pinned header before adding the next one.
         */
        private PinnedHeaderItemDecoration rowDecoration = null;

        HomeRowViewHolder(View itemView, int viewType, VRecyclerview parentView) {
            super(itemView);
            if (viewType ==2) {
                // 获取 RecyclerView 实例
                recyclerView = itemView.findViewById(ResourceIds.headerRowList);
                // Only the header grid gets HeaderItemDecoration, added once per holder.
                HeaderItemDecoration spaceItemDecoration = new HeaderItemDecoration(45, 50);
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
            bindListeners(viewType,parentView);
        }

        /**
         * Attaches the focus listener and the border-key listener to the inner list. Both capture
         * viewType to tell header, strip and movie rows apart.
         */
        private void bindListeners(int viewType,VRecyclerview parentView) {
            recyclerView.setOnItemListener(new SimpleOnItemListener() {
                @Override
                public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {
                    super.onItemPreSelected(parent, itemView, position);
                    // In the header grid, positions 2 and 6 restyle a frame view through
                    // applyFocusStyle, and every other position restyles its title text.
                    if ( 2 == viewType) {
                        if (position==2){
                            applyFocusStyle(itemView.findViewById(ResourceIds.firstFocusFrame),false);
                        }else if (position==6){
                            applyFocusStyle(itemView.findViewById(ResourceIds.secondFocusFrame),false);
                        }else {
                            applyTextStyle(itemView.findViewById(ResourceIds.itemTitle),false);
                        }

                    }
                    // Movie rows reset the title text. Category strips get only the scale reset
                    // below.
                    if ( 1 == viewType) {
                        applyTextStyle(itemView.findViewById(ResourceIds.itemTitle),false);
                    }
                    animateScale(itemView, 1.00f, ColorIds.defaultCardColor,false);

                }

                @Override
                public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                    super.onItemSelected(parent, itemView, position);
                    if ( 2 == viewType) {
                        if (position==0 || position ==1){
                            EventBus.getDefault().post(new ClickEvent(0));
                        }
                        // Positions 2 through 10 post ClickEvent(2), and positions beyond 10 post
                        // nothing. Position 2, for example, posts ClickEvent(2) and also
                        // highlights the first frame.
                        if (position==2 || position ==3 || position ==4|| position ==5 || position ==6 || position ==7 
                                || position ==8 || position ==9|| position ==10 ){
                            EventBus.getDefault().post(new ClickEvent(2));
                        }
                        if (position==2){
                            applyFocusStyle(itemView.findViewById(ResourceIds.firstFocusFrame),true);
                        }else if (position==6){
                            applyFocusStyle(itemView.findViewById(ResourceIds.secondFocusFrame),true);
                        }else {
                            applyTextStyle(itemView.findViewById(ResourceIds.itemTitle),true);
                        }

                    }
                    if ( 1 == viewType) {
                        applyTextStyle(itemView.findViewById(ResourceIds.itemTitle),true);
                    }
                    // Grows the item to 1.12 times over 200 ms, and a CardView takes the focused
                    // colour.
                    animateScale(itemView, 1.12f, ColorIds.focusedColor,true);

                    // Any earlier key listener on this item view is replaced at each selection.
                    itemView.setOnKeyListener(new View.OnKeyListener() {
                        @Override
                        public boolean onKey(View v, int keyCode, KeyEvent event) {
                            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                                Logger.log("到这里来了");
                                // If the outer list is not focusable, the press is left
                                // unconsumed.
                                if(parentView.isFocusable()){
                                    parentView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Scrolls to row 0 and then posts a type 3 event with
                                            // value 0. Unlike the category page, there is no
                                            // delayed focus clear.
                                            parentView.scrollToPosition(0);
                                            ClickEvent clickEvent = new ClickEvent();
                                            clickEvent.setType(3);
                                            clickEvent.setValue(0);
                                            EventBus.getDefault().post(clickEvent);
                                        }
                                    });
                                    // Consumes BACK so it goes no further up the key chain.
                                    return true;
                                }

                            }
                            return false;
                        }
                    });
                }

            });
            // Left and right key-downs at a row's edge are swallowed so focus stays in the row.
            // Everything else returns false.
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

        private void configureHeaderRow() {
            recyclerView.setHasFixedSize(true);
            // Each header grid has its own view pool and a cache of 20 item views.
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);
        }

        private void configureMovieRow() {
            // Movie rows get 40 and 40 spacing and keep the selected item centred.
            recyclerView.setSpacingWithMargins(40, 40);
            recyclerView.setHasFixedSize(true);
            recyclerView.setSelectedItemAtCentered(true);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);
        }
        private void configureCategoryRow() {
            // Category strip uses 20 and 40 spacing and keeps the selection centred.
            recyclerView.setSpacingWithMargins(20, 40);
            recyclerView.setHasFixedSize(true);
            recyclerView.setSelectedItemAtCentered(true);
            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setItemViewCacheSize(20);
        }

        /**
         * Colour is applied only to a CardView when the colour id is non-zero. The 200 ms scaling
         * applies to any view.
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
         * Runs on every bind and replaces the inner adapter, so the inner list is rebuilt from
         * rowInfo each time.
         */
        void bindRow(BrowseState rowInfo, int viewType, RecyclerView.ViewHolder holder) {
            if (viewType ==2) {
                // 创建网格适配器
                if (rowInfo.getMovies()!=null) {
                    adapter = new GridSpanAdapter(rowInfo.getMovies(),recyclerView);
                }else {
                    adapter = new GridSpanAdapter(new ArrayList<Movie>(),recyclerView);
                }
                // 设置适配器
                recyclerView.setAdapter(adapter);
                // Posted until after layout, and it returns early while the grid has no children.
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
                        // Twice the first child's height plus 300 when the screen is at most 720
                        // px tall, otherwise plus 360. For example, a 300 px child on a 1080 px
                        // screen gives 960.
                        if(dm.heightPixels<=720){
                            baseHeight = childHeight*2+300;
                        }else {
                            baseHeight = childHeight*2+360;
                        }
                        Logger.log("item高度:"+baseHeight);
                        int itemHeight =  (int) TVApplication.getAppResources().getDimension(DimenIds.itemHeight);
                        Logger.log("item高度:"+itemHeight);
                        // The new height is used only when the itemHeight dimension truncates to
                        // exactly 360 px. Any other value leaves the row height unchanged.
                        if (itemHeight==360){

                            ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                            layoutParams.height = baseHeight;
                            holder.itemView.setLayoutParams(layoutParams);
                        }
                    }
                });

            } else if (viewType == 0) {
                // The strip is built from the row's categories, with null as GroupAdapter's second
                // argument.
                GroupAdapter adapter = new GroupAdapter(rowInfo.getCategories(),null);
                recyclerView.setAdapter(adapter);

            } else if (viewType == 1) {
                // The old decoration is removed before the new one is added, so a recycled holder
                // carries only one pinned header at a time.
                if (rowDecoration != null) {
                    recyclerView.removeItemDecoration(rowDecoration);
                }
                // The pinned header text is the row's keyword, with 100 as the second argument.
                PinnedHeaderItemDecoration decoration = new PinnedHeaderItemDecoration(rowInfo.getKeyword(), 100);
                recyclerView.addItemDecoration(decoration);
                rowDecoration = decoration;
                MovieGroupAdapter movieGroupAdapter = new MovieGroupAdapter(rowInfo.getMovies());
                recyclerView.setAdapter(movieGroupAdapter);
            }

        }

        /**
         * Styles the header grid's frame views. A focused TextView gets focusedBackground at
         * translationZ 0, and an unfocused one gets unfocusedBackground at Z 5. A focused
         * FrameLayout gets focusedBackground at Z 5, and an unfocused one gets
         * unfocusedFrameBackground at Z 0. Other views are left alone.
         */
        public void applyFocusStyle(View view, boolean focused) {
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (focused) {
                    // 设置那个背景
                    textView.setBackgroundResource(DrawableIds.focusedBackground);
                    textView.setTranslationZ(0);
                } else {
                    // 设置那个背景
                    textView.setBackgroundResource(DrawableIds.unfocusedBackground);
                    textView.setTranslationZ(5);
                }
            }else if(view instanceof FrameLayout){
                FrameLayout itemLayout = (FrameLayout) view;
                if (focused) {
                    itemLayout.setBackgroundResource(DrawableIds.focusedBackground);
                    itemLayout.setTranslationZ(5);
                } else {

                    itemLayout.setBackgroundResource(DrawableIds.unfocusedFrameBackground);
                    itemLayout.setTranslationZ(0);
                }
            }
        }

        /**
         * Acts only on a TextView. Focused text uses focusedColor as background and
         * focusedTextColor as text colour. Unfocused text uses unfocusedTextBackground with
         * focusedColor as text colour.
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
