/*
 * A lazily loaded tab that lists BrowseState rows for category 5 in a vertical RecyclerView backed
 * by a CategoryRowAdapter. createContentView inflates the layout and sets up the recycler, and
 * loadContent later gets the activity-scoped VarietyViewModel and calls loadData. loadData reuses
 * the list in the base class's data field when it is non-empty and otherwise requests the group.
 * It then observes getGroupsData, so every delivered list is cached in data and shown. Moving
 * focus between rows smooth-scrolls to the focused row, and refresh passes focus to the first
 * row's inner list.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import databinding.HomeBinding;
import app.home.ui.BrowseState;
import app.home.ui.CategoryRowAdapter;
import app.home.ui.CenterSmoothScroller;
import util.Logger;
import app.res2.ResourceIds;

import com.pelsatro.goddess.vod.ViewModel.VarietyViewModel;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class VarietyFragment extends BaseLazyFragment<List<BrowseState>>  {
    private boolean loadStarted = false;

    private HomeBinding binding;
    private CategoryRowAdapter adapter;
    /**
     * Shared by the adapter and by loadGroupAt, so both refer to category 5.
     */
    private int categoryId = 5;

    /**
     * The list that scrollListener is currently attached to; attachScrollListener compares against
     * it.
     */
    private RecyclerView recyclerView;
    private VarietyViewModel viewModel;


    private void setupRecycler() {
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        attachScrollListener(binding.recyclerView);
        adapter = new CategoryRowAdapter(binding.recyclerView,categoryId);
        adapter.setItems(new ArrayList<>());
        binding.recyclerView.setAdapter(adapter);
        // 可选：设置 RecycledViewPool 优化
        binding.recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
        // Keeps up to 20 off-screen rows bound for quick return before they reach this list's own
        // recycled pool.
        binding.recyclerView.setItemViewCacheSize(20);


        // This manager replaces the one set at the top of setupRecycler. Each focus request from a
        // row starts a smooth scroll to that row's position before the default handling.
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean onRequestChildFocus(RecyclerView parent,
                                               RecyclerView.State state,
                                               View child,
                                               View focused) {
                int pos = getPosition(child);
                smoothScrollTo(parent,pos);
                return super.onRequestChildFocus(parent, state, child, focused);
            }

        };
        binding.recyclerView.setLayoutManager(lm);

        // When the list gains focus, it scrolls to the row that holds the focused child.
        binding.recyclerView.setOnFocusChangeListener((v, hasFocus) -> {
            onRecyclerFocusChanged(v, hasFocus);
        });
    }

    private void onRecyclerFocusChanged(View v, boolean hasFocus) {
        if (hasFocus && binding.recyclerView.getChildCount() > 0) {
            // 找到获焦所在 itemView
            View focusedChild = binding.recyclerView.getFocusedChild();
            int pos = binding.recyclerView.getChildAdapterPosition(focusedChild);
            // A null focused child or an unbound one yields NO_POSITION, and then no scroll
            // starts.
            if (pos != RecyclerView.NO_POSITION) {
                smoothScrollTo(binding.recyclerView, pos);
            }
        }
    }

    private void loadData() {
        loadStarted = true;
        // 初次或刷新
        if (adapter != null) {
            // Resetting the adapter with an empty list clears the rows on screen before the new
            // list arrives.
            adapter.setItems(new ArrayList<>());
            binding.recyclerView.setAdapter(adapter);
        }

        // data belongs to BaseLazyFragment; when it is non-empty it is shown without a request.
        if(!(data == null || data.isEmpty())){
            showList(data);
        }else{
            viewModel.loadGroupAt(categoryId);
        }

        // 观察数据
        viewModel.getGroupsData().observe(getViewLifecycleOwner(), list -> {
            // Also fires on observe with any list the shared view model already holds, once the
            // owner is active.
            onListLoaded(list);
        });
    }

    private void onListLoaded(List<BrowseState> BrowseStates) {
        // A null list leaves the current rows in place.
        if (BrowseStates == null) return;
        showList(BrowseStates);
    }

    private void showList(List<BrowseState> BrowseStates) {
        Logger.debug("显示图片");
        // Cached in data so a later loadData shows it directly.
        data = BrowseStates;
        adapter.setItems(BrowseStates);
        // Redraws rows 0 to size minus one; a list of five rows gives notifyItemRangeChanged(0,
        // 5).
        adapter.notifyItemRangeChanged(0, BrowseStates.size());
    }

    /**
     * Starts a CenterSmoothScroller toward the position only when the list's manager is a
     * LinearLayoutManager; otherwise it does nothing.
     */
    public static void smoothScrollTo(RecyclerView list, int position) {
        RecyclerView.LayoutManager lm = list.getLayoutManager();
        if (lm instanceof androidx.recyclerview.widget.LinearLayoutManager) {
            CenterSmoothScroller scroller = new CenterSmoothScroller(list.getContext());
            scroller.setTargetPosition(position);
            lm.startSmoothScroll(scroller);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container,
                                     Bundle savedInstanceState) {
        binding = HomeBinding.inflate(getLayoutInflater(),container,false);
        // Must run before loadContent, because showList and loadData use adapter and binding.
        setupRecycler();
        return binding.getRoot();
    }

    @Override
    protected void loadContent() {
        Logger.debug("电影加载的次数:");
        // The activity scope means other fragments of this activity that ask for VarietyViewModel
        // share this instance.
        viewModel = new ViewModelProvider(
                requireActivity()
        ).get(VarietyViewModel.class);
        loadData();
    }

    /**
     * The same list is ignored; a new list takes the listener after it is removed from the
     * previous one.
     */
    protected void attachScrollListener(RecyclerView recycler) {
        if (this.recyclerView != recycler) {
            if (this.recyclerView != null) {
                this.recyclerView.removeOnScrollListener(scrollListener);
            }
            recycler.addOnScrollListener(scrollListener);
            this.recyclerView = recycler;
        }
    }

    @Override public void refresh() {
        // Does nothing while the tab is hidden.
        if (!visible || binding.recyclerView == null) return;

        // Posted so the first row can be looked up after pending layout.
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.setFocusable(true);

                // 取第一个位置的 itemView（可能为 null）

                RecyclerView recyclerView = binding.recyclerView;
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                Objects.requireNonNull(layoutManager);
                // This is null when row 0 is not laid out, and focus then stays where it is.
                View firstItemView = layoutManager.findViewByPosition(0);

                if (firstItemView != null) {
                    // The inner resUpperJ2 list of the first row selects item 0 and takes focus.
                    TvRecyclerView inner = firstItemView.findViewById(ResourceIds.resUpperJ2);
                    inner.setSelection(0);
                    inner.requestFocus();
                }
            }
        });
    }

    @Override protected void scrollToTop() {
        // An instant jump to row 0, run after pending layout.
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.scrollToPosition(0);
            }
        });
    }

    /**
     * Only logs scroll state changes.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.e("------滚动------"+newState);
        }

    };
}
