/*
 * Lists category 11 as vertical rows backed by the activity-scoped YueyuViewModel, with a smooth
 * scroll toward whichever row gets focus. createContentView inflates the layout and prepares the
 * list through setupRecycler; loadContent then gets the view model and runs loadData. loadData
 * reuses the inherited data cache when it is non-empty, otherwise calls loadGroup, and in both
 * cases observes getCategoryLiveData. Every list that arrives is stored and shown by showMovies.
 * Both focus paths, the layout manager hook and the list's own focus listener, end in the static
 * scrollRowTo.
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

import com.pelsatro.goddess.vod.ViewModel.YueyuViewModel;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import databinding.HomeBinding;

/**
 * The inherited data field holds the BrowseState list last shown, typed by this argument.
 */
public class YueyuMovieFragment extends BaseLazyFragment<List<BrowseState>> {

    private HomeBinding binding;
    private CategoryRowAdapter adapter;
    private boolean loadStarted = false;
    private YueyuViewModel viewModel;

    /**
     * Used as the adapter's category and as the argument to loadGroup, so one change affects both.
     */
    private int categoryId = 11;

    /**
     * Lets the anonymous Runnables read binding, which is null until createContentView.
     */
    static HomeBinding getBinding(YueyuMovieFragment fragment) {
        return fragment.binding;
    }

    /**
     * Called from createContentView once binding exists. It leaves an empty adapter in place so
     * the list can lay out before data arrives, and the final layout manager is the anonymous one
     * below.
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
        // Twenty off-screen rows stay bound before going to this list's own view pool.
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

                // Calling super after the smooth scroll has started lets the default code treat
                // the request as handled, which avoids a second, instant scroll by RecyclerView.
                return super.onRequestChildFocus(parent, state, child, focused);
            }
        };

        // 设置自定义 LayoutManager
        binding.listView.setLayoutManager(layoutManager);
        // 设置焦点变化监听器
        binding.listView.setOnFocusChangeListener(this::onRowFocusChanged);

    }

    private void onRowFocusChanged(View v, boolean hasFocus) {
        // Runs when the list itself gains focus; an empty list, or a focused child with no adapter
        // position, causes no scroll.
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
     * Call only after createContentView, since getViewLifecycleOwner throws without a view and
     * adapter is set there. Observing after showing cached data means the LiveData's current value
     * also arrives, which can display the same list again.
     */
    private void loadData() {//这个方法用于加载所有列表的数据。

        loadStarted = true;
        if (adapter != null) {
            // 设置空的适配器或初始数据
            adapter.setItems(new ArrayList<>()); // 设置空数据列表
            binding.listView.setAdapter(adapter); // 设置适配器
        }
        if (data != null && !data.isEmpty()) {
            showMovies(data);
        } else {
            // Reached when data is null or empty, for example on the first load.
            viewModel.loadGroup(categoryId);
        }


        viewModel.getCategoryLiveData().observe(this.getViewLifecycleOwner(), this::onDataLoaded);

    }

    private void onDataLoaded(List<BrowseState> movies) {
        if (movies == null) return;
        showMovies(movies);
    }

    private void showMovies(List<BrowseState> movies) {
        Logger.info("显示图片");
        // Keeping the list in data lets the next loadData show it without another request.
        data = movies;
        // With eight rows, the notify call below marks positions 0 to 7 changed.
        adapter.setItems(movies);
        // 通知适配器数据已更新
        adapter.notifyItemRangeChanged(0, movies.size());

    }


    /**
     * Starts a smooth scroll to position only when the list uses a LinearLayoutManager;
     * CenterSmoothScroller sets where the row stops.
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
        // All fragments in the same activity share this YueyuViewModel instance and its LiveData.
        viewModel = new ViewModelProvider(requireActivity()).get(YueyuViewModel.class);
        loadData();
    }

    /**
     * Keeps exactly one registration of scrollListener by removing it from the previous list;
     * repeating the same list is a no-op, and null fails at addOnScrollListener.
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
        // Only listView is null-checked, so binding must exist. The posted code runs after pending
        // layout; if row 0 has no view at that point, focus is left where it is.
        if (visible && binding.listView != null) {
            binding.listView.post(new Runnable() {
                @Override
                public void run() {
                    getBinding(YueyuMovieFragment.this).listView.setFocusable(true);

                    RecyclerView.LayoutManager layoutManager = getBinding(YueyuMovieFragment.this).listView.getLayoutManager();
                    View targetView = Objects.requireNonNull(layoutManager).findViewByPosition(0);
                    if (targetView != null) {
                        // Item 0 of the first row's inner list gets selected and focused.
                        TvRecyclerView tvRecyclerView = targetView.findViewById(ResourceIds.rowRecyclerView);
                        tvRecyclerView.setSelection(0);
                        tvRecyclerView.requestFocus();
                    }
                }
            });
        }
    }

    @Override
    protected void scrollToTop() {
        // Posted so the instant jump to row 0 happens after queued work; focus is not touched.
        binding.listView.post(new Runnable() {
            @Override
            public void run() {

                getBinding(YueyuMovieFragment.this).listView.scrollToPosition(0);
            }
        });
    }
}
