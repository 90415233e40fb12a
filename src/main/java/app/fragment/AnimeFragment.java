/*
 * Shows the rows of one category in a vertical list, loading them once per created view through
 * the base class. loadContent takes the activity-scoped view model and calls loadData, which
 * either shows rows cached in data or requests the category. It then observes the view model's
 * live data, so each non-null list replaces the adapter's items. Any row that takes focus is
 * smoothly scrolled to the center.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.ui.BrowseState;
import app.home.ui.CategoryRowAdapter;
import app.home.ui.CenterSmoothScroller;
import app.res2.ResourceIds;

import util.Logger;

import com.pelsatro.goddess.vod.ViewModel.AnimeViewModel;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import databinding.HomeBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnimeFragment extends BaseLazyFragment<List<BrowseState>> {

    private HomeBinding binding;
    private CategoryRowAdapter adapter;
    private AnimeViewModel viewModel;
    private boolean loading = false;
    /**
     * The same id goes to the adapter and to loadCategory, so the rows and the requested data
     * belong to one category.
     */
    private int categoryId = 6;
    /**
     * The list the scroll listener is on now; attachScrollListener checks it so the listener is
     * added only once and is removed from a previous list.
     */
    private RecyclerView currentRecyclerView;

    /**
     * One kept instance, so the same object can be removed later; it only logs scroll state
     * changes.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.error("------滚动------" + newState);
        }
    };

    private void initRecyclerView() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        attachScrollListener(binding.recyclerView);
        // Created with the list and categoryId and given an empty list, so it has items before any
        // data arrives.
        adapter = new CategoryRowAdapter(binding.recyclerView, categoryId);
        adapter.setItems(new java.util.ArrayList<>());
        binding.recyclerView.setAdapter(adapter);
        // A pool of its own keeps this list's recycled row views apart from other lists; up to 20
        // off-screen rows are cached before they reach it.
        binding.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        binding.recyclerView.setItemViewCacheSize(20);
        // Replaces the manager set above: when a row, or a view inside it, asks for focus,
        // getPosition(child) gives that row's position and the row is centered before the normal
        // focus handling runs.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, android.view.View child, android.view.View focused) {
                AnimeFragment.smoothScrollToPosition(parent, getPosition(child));
                return super.onRequestChildFocus(parent, state, child, focused);
            }
        };
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setOnFocusChangeListener((v, hasFocus) -> onRecyclerFocusChange(v, hasFocus));
    }

    /**
     * When the list itself gains focus and has children, the row holding focus is centered; a
     * NO_POSITION result skips the scroll.
     */
    private void onRecyclerFocusChange(View v, boolean hasFocus) {
        if (hasFocus && binding.recyclerView.getChildCount() > 0) {
            View focusedChild = binding.recyclerView.getFocusedChild();
            int position = binding.recyclerView.getChildAdapterPosition(focusedChild);
            if (position != RecyclerView.NO_POSITION) {
                smoothScrollToPosition(binding.recyclerView, position);
            }
        }
    }

    /**
     * Emptying the adapter and setting it again restarts the list from no rows. Rows kept in data
     * from an earlier view are shown without a request. The observer is tied to the view's
     * lifecycle, so it ends with the view, and it gets the live data's latest value, if one is
     * set, once the view is active.
     */
    private void loadData() {
        loading = true;
        if (adapter != null) {
            adapter.setItems(new ArrayList<>());
            binding.recyclerView.setAdapter(adapter);
        }
        if (data != null && !data.isEmpty()) {
            showImages(data);
        } else {
            viewModel.loadCategory(categoryId);
        }

        viewModel.getCategoryLiveData().observe(getViewLifecycleOwner(), this::onDataLoaded);

    }

    /**
     * A null delivery is ignored and the rows already shown stay.
     */
    private void onDataLoaded(List imgList) {
        if (imgList == null) return;
        showImages(imgList);
    }

    /**
     * Keeping the list in data lets a recreated view show it without a new request. The change
     * notice covers positions 0 to size minus one, for example 0 to 3 for four rows.
     */
    private void showImages(List imgList) {
        Logger.debug("显示图片");
        data = imgList;
        adapter.setItems(imgList);
        adapter.notifyItemRangeChanged(0, imgList.size());
    }


    /**
     * Centers the item at position with a CenterSmoothScroller; only a LinearLayoutManager, or a
     * subclass such as GridLayoutManager, gets the scroll.
     */
    public static void smoothScrollToPosition(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            RecyclerView.SmoothScroller scroller = new CenterSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            layoutManager.startSmoothScroll(scroller);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = HomeBinding.inflate(getLayoutInflater(), container, false);
        initRecyclerView();
        return binding.getRoot();
    }

    @Override
    protected void loadContent() {
        Logger.debug("电影加载的次数:");
        // The view model comes from the activity, so its data outlives this fragment's view; it
        // must be set before loadData uses it.
        viewModel = new ViewModelProvider(requireActivity()).get(AnimeViewModel.class);
        loadData();
    }


    protected void attachScrollListener(RecyclerView recyclerView) {
        if (currentRecyclerView != recyclerView) {
            if (currentRecyclerView != null) {
                currentRecyclerView.removeOnScrollListener(scrollListener);
            }
            recyclerView.addOnScrollListener(scrollListener);
            currentRecyclerView = recyclerView;
        }
    }


    /**
     * Skipped while no view is shown. After the current UI pass it makes the list focusable, then
     * selects and focuses the first item of row 0's inner list, stopping if row 0 is not laid out.
     */
    @Override
    public void refresh() {
        if (!visible) return;
        if (binding.recyclerView == null) return;
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                RecyclerView recyclerView = binding.recyclerView;
                recyclerView.setFocusable(true);
                RecyclerView.LayoutManager layoutManager = Objects.requireNonNull(recyclerView.getLayoutManager());
                View itemView = layoutManager.findViewByPosition(0);
                if (itemView == null) return;
                TvRecyclerView rv = itemView.findViewById(ResourceIds.rowRecyclerView);
                rv.setSelection(0);
                rv.requestFocus();
            }
        });
    }

    @Override
    protected void scrollToTop() {
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.scrollToPosition(0);
            }
        });
    }

}
