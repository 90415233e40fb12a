/*
 * Shows one category of browse rows in a vertical list, where any row that takes focus is
 * smooth-scrolled to with CenterSmoothScroller. createContentView inflates the layout and sets up
 * the list with an empty CategoryRowAdapter. loadContent gets the activity-scoped view model and
 * fills the list, either from the inherited data cache or via loadGroupAt and the getGroupsData
 * LiveData, whose values go through onDataLoaded into showList. refresh and scrollToTop post their
 * work to the list so that it runs after pending layout.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import databinding.HomeBinding;
import app.home.ui.BrowseState;
import app.home.ui.CategoryRowAdapter;
import app.home.ui.CenterSmoothScroller;
import util.Logger;
import app.res2.ResourceIds;

import com.pelsatro.goddess.vod.ViewModel.SportsViewModel;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SportsFragment extends BaseLazyFragment<List<BrowseState>> {

    private SportsViewModel viewModel;

    private CategoryRowAdapter adapter;
    private HomeBinding binding;
    private boolean loadStarted = false;

    /**
     * Fixed category id, passed both to the row adapter and to viewModel.loadGroupAt.
     */
    private int categoryId = 7;
    /**
     * The list that scrollListener is currently attached to. attachScrollListener compares against
     * it by reference.
     */
    private RecyclerView recyclerView;


    private void initRecyclerView() {
        binding.contentList.setLayoutManager(new LinearLayoutManager(getContext()));
        // 设置滚动监听器
        attachScrollListener(binding.contentList);

        // 设置Adapter
        adapter = new CategoryRowAdapter(binding.contentList, categoryId);
        // The adapter is attached with no rows, so the list exists before any data is loaded.
        adapter.setItems(new ArrayList<>());
        binding.contentList.setAdapter(adapter);

        // 设置RecyclerView优化
        binding.contentList.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Keeps up to 20 off-screen rows cached as views, so moving focus back and forth does not
        // rebind them.
        binding.contentList.setItemViewCacheSize(20);

        // 自定义LayoutManager，子项获得焦点时平滑滚动到该位置
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
                // 获取child的位置
                int position = getPosition(child);
                // Each time focus enters a row, this starts a smooth scroll to that row's adapter
                // position and then lets the default focus handling run.
                SportsFragment.smoothScrollToPosition(parent, position);
                return super.onRequestChildFocus(parent, state, child, focused);
            }
        };
        binding.contentList.setLayoutManager(layoutManager);

        // 设置外层焦点监听
        binding.contentList.setOnFocusChangeListener((view, hasFocus) -> {
            // Only acts when the list itself gains focus and already has children.
            if (hasFocus && binding.contentList.getChildCount() > 0) {
                View focusedChild = binding.contentList.getFocusedChild();
                int position = binding.contentList.getChildAdapterPosition(focusedChild);
                // NO_POSITION is skipped, for example when the focused child is not bound to an
                // adapter position.
                if (position != RecyclerView.NO_POSITION) {
                    smoothScrollToPosition(binding.contentList, position);
                }
            }
        });
    }

    /**
     * Clears the adapter and re-attaches it, then either redraws the cached rows or asks the view
     * model to fetch categoryId. In both cases it then observes getGroupsData, so the value the
     * LiveData holds and any later update reach onDataLoaded.
     */
    private void loadData() {
        loadStarted = true;
        if (adapter != null) {
            adapter.setItems(new ArrayList<>());
            binding.contentList.setAdapter(adapter);
        }

        // Cached rows from an earlier load are reused without a new request. Only a null or empty
        // cache calls loadGroupAt.
        if (data != null && !data.isEmpty()) {
            showList(data);
        } else {
            viewModel.loadGroupAt(categoryId);
        }
        // Tied to the view lifecycle owner, so updates stop when this view is destroyed.
        viewModel.getGroupsData().observe(getViewLifecycleOwner(), this::onDataLoaded);
    }

    private void onDataLoaded(List<BrowseState> result) {

        // A null emission is ignored and the rows already shown stay as they are.
        if (result == null) {
            return;
        }

        showList(result);
    }

    private void showList(List<BrowseState> result) {
        Logger.info("显示图片");
        // Caches the rows in the inherited data field, so the next loadData can show them without
        // fetching.
        data = result;
        adapter.setItems(result);
        // Marks positions 0 to size-1 as changed. For example, 5 rows notify positions 0 through
        // 4.
        adapter.notifyItemRangeChanged(0, result.size());
    }

    /**
     * Only logs scroll state changes. onScrolled does nothing.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.debug("------滚动------" + newState);
        }
    };

    /**
     * Static so that both the anonymous layout manager and the focus listener can call it. It does
     * nothing unless the list uses a LinearLayoutManager.
     */
    public static void smoothScrollToPosition(RecyclerView rv, final int position) {
        RecyclerView.LayoutManager llm = rv.getLayoutManager();

        if (llm instanceof LinearLayoutManager) {
            RecyclerView.SmoothScroller smoothScroller = new CenterSmoothScroller(rv.getContext());
            smoothScroller.setTargetPosition(position);
            llm.startSmoothScroll(smoothScroller);
        }
    }

    protected void attachScrollListener(RecyclerView newRecyclerView) {
        // 避免重复添加同一个监听器
        if (this.recyclerView != newRecyclerView) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(scrollListener);
            }
            newRecyclerView.addOnScrollListener(scrollListener);
            this.recyclerView = newRecyclerView;
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeBinding.inflate(getLayoutInflater(), container, false);

        initRecyclerView();
        return binding.getRoot();
    }

    /**
     * viewModel is assigned here, so loadData must never run before this method. createContentView
     * must still come first because binding and adapter are set there.
     */
    @Override
    protected void loadContent() {
        Logger.info("电影加载的次数:");
        viewModel = new ViewModelProvider(requireActivity()).get(SportsViewModel.class);

        loadData();

    }

    @Override
    protected void scrollToTop() {
        // Posted so that the jump to row 0 runs after pending layout. The jump is instant, not
        // smooth.
        binding.contentList.post(new Runnable() {
            @Override
            public void run() {
                binding.contentList.scrollToPosition(0);
            }
        });

    }

    @Override
    public void refresh(){
        // Only acts while the inherited visible flag is set.
        if(visible){
            if(binding.contentList!=null){
                binding.contentList.post(new Runnable() {
                    @Override
                    public void run() {
                        binding.contentList.setFocusable(true);
                        // findViewByPosition returns null when row 0 is not laid out, and in that
                        // case nothing is focused. Otherwise the first item of that row's inner
                        // TvRecyclerView is selected and given focus.
                        View view = Objects.requireNonNull(binding.contentList.getLayoutManager()).findViewByPosition(0);
                        if (view != null) {

                            TvRecyclerView tvRecyclerView = view.findViewById(ResourceIds.rowRecyclerView);
                            tvRecyclerView.setSelection(0);
                            tvRecyclerView.requestFocus();
                        }
                    }
                });
            }
        }
    }

}
