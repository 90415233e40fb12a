/*
 * Shows category 3 as a vertical list of rows and keeps the focused row scrolled into place with a
 * smooth scroll. createContentView inflates the layout and calls setupRecycler, which attaches an
 * empty CategoryRowAdapter, a focus-aware layout manager and a scroll listener. loadContent must
 * come after it: it gets the activity-scoped MainMovieViewModel, and loadData either shows the
 * cached inherited data list or requests the category, then observes the view model's LiveData.
 * Every result passes through showMovies, which updates both the cache and the adapter. refresh
 * and scrollToTop post their work to the list so that it runs after pending layout.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import util.Logger;

import app.home.ui.BrowseState;
import app.home.ui.CategoryRowAdapter;
import app.home.ui.CenterSmoothScroller;
import app.res2.ResourceIds;

import com.pelsatro.goddess.vod.ViewModel.MainMovieViewModel;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import databinding.HomeBinding;

/**
 * The type argument makes the inherited data cache a list of BrowseState rows, which is exactly
 * what showMovies stores.
 */
public class MainMovieFragment extends BaseLazyFragment<List<BrowseState>> {

    private HomeBinding binding;
    private CategoryRowAdapter adapter;
    private boolean loadStarted = false;
    private MainMovieViewModel viewModel;
    /**
     * The same id goes to the adapter in setupRecycler and to the view model request in loadData,
     * so changing it here changes both.
     */
    private int categoryId = 3;

    /**
     * Lets the posted Runnables in refresh and scrollToTop reach binding; it returns null until
     * createContentView has run.
     */
    static HomeBinding getBinding(MainMovieFragment fragment) {
        return fragment.binding;
    }

    /**
     * binding is already inflated when this runs from createContentView. The list ends up with the
     * anonymous layout manager set below and an empty adapter that showMovies fills later.
     */
    private void setupRecycler() {

        binding.listView.setLayoutManager(new LinearLayoutManager(getContext()));

        setRecyclerView(binding.listView);
        // 创建适配器
        adapter = new CategoryRowAdapter(binding.listView, categoryId);
        adapter.setItems(new ArrayList<>()); // 设置空数据列表
        binding.listView.setAdapter(adapter);
        // 设置 RecycledViewPool
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        binding.listView.setRecycledViewPool(viewPool);
        // Up to 20 rows that scroll off screen stay bound, so bringing focus back to them needs no
        // rebind; the pool created above belongs to this list alone.
        binding.listView.setItemViewCacheSize(20);


        // 设置自定义 LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean onRequestChildFocus(
                    RecyclerView parent,
                    RecyclerView.State state,
                    View child,
                    View focused) {

                // 获取子项的位置并执行滚动到合适位置的操作
                scrollRowTo(parent, getPosition(child));

                // While a smooth scroll is running, the default implementation reports the request
                // as handled, so starting the scroll first stops RecyclerView from also jumping
                // the row on screen by itself.
                return super.onRequestChildFocus(parent, state, child, focused);
            }
        };

        // 设置自定义 LayoutManager
        binding.listView.setLayoutManager(layoutManager);
        // 设置焦点变化监听器
        binding.listView.setOnFocusChangeListener(this::onRowFocusChanged);

    }

    private void onRowFocusChanged(View v, boolean hasFocus) {
        // Handles focus that lands on the list as a whole, whereas the layout manager hook handles
        // focus requested by a child; with no children there is nothing to scroll to.
        if (hasFocus && binding.listView.getChildCount() > 0) {
            // 获取当前获得焦点的子View
            View focusedChild = binding.listView.getFocusedChild();

            // 获取其在适配器中的位置
            int position = binding.listView.getChildAdapterPosition(focusedChild);

            if (position != RecyclerView.NO_POSITION) {
                // 处理滚动逻辑
                scrollRowTo(binding.listView, position);
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.log("------滚动------" + newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }
    };

    /**
     * getViewLifecycleOwner throws until the fragment view exists, and adapter and binding are set
     * only by createContentView, so that must run first. A non-empty cached list is shown without
     * a new request. Registering the observer afterwards also delivers the LiveData's current
     * value, so a cached list can be shown twice.
     */
    private void loadData() {/*这个方法用于加载所有列表的数据*/

        loadStarted = true;
        if (adapter != null) {
            // 设置空的适配器或初始数据
            adapter.setItems(new ArrayList<>()); // 设置空数据列表

            binding.listView.setAdapter(adapter);// 设置适配器
        }
        if (data != null && !data.isEmpty()) {
            showMovies(data);
        } else {
            viewModel.loadGroupAt(categoryId);
        }

        viewModel.getListLiveData().observe(this.getViewLifecycleOwner(), this::onDataLoaded);

    }

    private void onDataLoaded(List<BrowseState> movies) {
        if (movies == null) return;
        showMovies(movies);
    }

    private void showMovies(List<BrowseState> movies) {
        Logger.info("显示图片");
        // Storing the list in data lets a later loadData skip the view model request.
        data = movies;
        // For a list of five rows, the notify call below marks positions 0 to 4 as changed.
        adapter.setItems(movies);
        // 通知适配器数据已更新
        adapter.notifyItemRangeChanged(0, movies.size());

    }

    /**
     * Shared by the layout manager subclass and the focus listener. It does nothing unless the
     * list uses a LinearLayoutManager, and CenterSmoothScroller decides where the target row ends
     * up.
     */
    public static void scrollRowTo(RecyclerView recyclerView, int position) {
        // 确认 RecyclerView 具备 LinearLayoutManager
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            // 创建自定义的 SmoothScroller
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);

            // 启动平滑滚动
            layoutManager.startSmoothScroll(smoothScroller);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeBinding.inflate(getLayoutInflater(), container, false);
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    protected void loadContent() {

        Logger.info("电影加载的次数:");
        // Because the view model is scoped to the activity, every fragment in it that asks for
        // MainMovieViewModel gets the same instance and LiveData.
        viewModel = new ViewModelProvider(requireActivity()).get(MainMovieViewModel.class);
        loadData();
    }

    /**
     * Moves the scroll listener from the previous list to this one. Passing the same list again
     * does nothing, so the listener is never registered twice; a null argument fails at
     * addOnScrollListener.
     */
    protected void setRecyclerView(RecyclerView recyclerView) {
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(scrollListener);
            }

            recyclerView.addOnScrollListener(scrollListener);
            this.recyclerView = recyclerView;
        }
    }

    private RecyclerView recyclerView;

    @Override
    public void refresh() {
        // binding itself must exist, since only listView is checked. Posting waits for pending
        // layout before looking up row 0; if row 0 is not laid out, for example after scrolling
        // away, nothing gets focus.
        if (visible && binding.listView != null) {
            binding.listView.post(new Runnable() {
                @Override
                public void run() {
                    getBinding(MainMovieFragment.this).listView.setFocusable(true);

                    RecyclerView.LayoutManager layoutManager = getBinding(MainMovieFragment.this).listView.getLayoutManager();
                    View targetView = Objects.requireNonNull(layoutManager).findViewByPosition(0);
                    if (targetView != null) {
                        // Selects the first item of the top row's inner list and gives it focus.
                        TvRecyclerView tvRecyclerView = targetView.findViewById(ResourceIds.rowRecyclerView);
                        tvRecyclerView.setSelection(0);
                        tvRecyclerView.requestFocus();
                    }
                }
            });
        }
    }

    //重写父类的 scrollToTop()，将列表滚动到顶部
    @Override
    protected void scrollToTop() {

        // Posted so that the jump, which has no animation, happens after pending work; unlike
        // refresh, it leaves focus alone.
        binding.listView.post(new Runnable() {
            @Override
            public void run() {

                getBinding(MainMovieFragment.this).listView.scrollToPosition(0);
            }
        });

    }
}
