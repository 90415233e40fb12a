/*
 * Shows live channel groups as sections in a TvCenterLayoutManager list. createContentView builds
 * the list and adapter, gets the activity-scoped view model and asks it for the server time; when
 * the time arrives, it asks the view model to load the live groups. loadContent subscribes a
 * ChannelObserver to the view model's live-groups observable. A non-empty result is bound at once,
 * while an empty one waits on the view model's result LiveData. bindChannels builds a groups
 * section and an optional favourites section, and from the second bind onward it schedules refresh
 * to restore focus.
 */
package app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.channel.ChannelSectionAdapter;
import app.channel.item.ChannelGroupItem;
import databinding.LiveBinding;
import app.home.ui.BrowseState;
import util.Logger;
import app.res2.ResourceIds;
import app.res2.StringRes;
import app.storage.LocalStorage;
import time.TimeData;
import app.timesync.TimeListener;

import com.pelsatro.goddess.NetworkResponse.ApiResponse;
import com.pelsatro.goddess.NetworkResponse.NetworkObserver;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.vod.ViewModel.MainLiveViewModel;
import com.pelsatro.goddess.vod.holder.TvCenterLayoutManager;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LiveFragment extends BaseLazyFragment<List<BrowseState>> {

    private LiveBinding binding;
    private MainLiveViewModel viewModel;

    /**
     * Created in initRecyclerView, so it is null until createContentView has run.
     */
    private ChannelSectionAdapter channelAdapter = null;
    /**
     * Becomes true after the first bindChannels call and is never reset here.
     */
    private Boolean channelsBound = false;
    /**
     * Each call subscribes a new ChannelObserver. Needs viewModel, which is set in
     * createContentView.
     */
    @Override
    protected void loadContent() {
        Logger.info("直播加载....");
        viewModel.getLiveGroupsObservable(false).subscribe(new ChannelObserver(LiveFragment.this));

    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static class ChannelObserver extends NetworkObserver {
        final LiveFragment fragment;

        ChannelObserver(LiveFragment fragment) {
            this.fragment = fragment;
        }


        private void handleFirstLoad(List channelGroups){
            Logger.info("第一次直播加载...."+channelGroups.size());
            fragment.bindChannels(channelGroups);
        }

        public void handleLoaded(List result) {
            Logger.info("直播加载...."+result.size());
            // An empty list is not bound. Instead this observes the result LiveData, tied to the
            // view lifecycle, and binds whatever list arrives there.
            if (result.isEmpty()) {
                fragment.viewModel.getResultLiveData().observe(fragment.getViewLifecycleOwner(),this::handleFirstLoad);
            } else {
                fragment.bindChannels(result);
            }
        }

        @Override
        public void handleError(ApiResponse.ErrorInfo error) {
        }

        @Override
        public void onNext(Object value) {
            handleLoaded((List) value);
        }
    }

    private void initRecyclerView() {
        binding.sectionList.setLayoutManager(new TvCenterLayoutManager(getContext()));

        binding.sectionList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        channelAdapter=new ChannelSectionAdapter( binding.sectionList);

    }

    /**
     * Changes the list it is given: when a stored channel exists, it gets id 1012 and is inserted
     * at index 0 as its own group, so the list must be modifiable.
     */
    private void bindChannels(List<ChannelGroup> channelGroupList) {
        List<ChannelGroupItem> currentList= new ArrayList<>();
        Channel dataChannel = LocalStorage.getInstance(TVApplication.getInstance()).loadChannel(LocalStorage.getDataApp());
        if(dataChannel!=null){
            dataChannel.setId(1012);
            ChannelGroup temp=new ChannelGroup();
            temp.setChannelG(dataChannel);
            channelGroupList.add(0,temp);
        }

        // The type 0 section with an empty title holds every group, including any inserted stored
        // channel.
        ChannelGroupItem channelGroupItemReal=new ChannelGroupItem();
        channelGroupItemReal.setType(0);
        channelGroupItemReal.setTitle("");
        channelGroupItemReal.setGroups(channelGroupList);


        currentList.add(channelGroupItemReal);
        List<Channel> favoriteList = LocalStorage.getInstance(TVApplication.getInstance()).loadFavoriteList(LocalStorage.getDataApp());
        // The favourites section of type 1 is added only when the stored list is non-null and
        // non-empty, so currentList ends with one or two sections.
        if (favoriteList != null && !favoriteList.isEmpty()) {
            ChannelGroupItem favoriteGroup = new ChannelGroupItem(
                    1,
                    getResources().getString(StringRes.favoritesTitle),
                    null,
                    favoriteList,
                    null
            );
            currentList.add(favoriteGroup);
        }
        // Setting the adapter again makes the list drop its current views and rebind from the new
        // items.
        if(channelAdapter!=null){
            channelAdapter.setItems(currentList);
            binding.sectionList.setAdapter(channelAdapter);
        }

        //如果数据已经加载过，延迟后重新获取焦点
        if(channelsBound.booleanValue()) {
            // Delayed by 200 ms, so refresh looks up section 0 after the re-set adapter has had
            // time to lay it out.
            binding.sectionList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            }, 200);

        }
        // Set after the check, so the first bind never calls refresh but every later bind does.
        channelsBound=true;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = LiveBinding.inflate(getLayoutInflater(),container,false);

        initRecyclerView();

        viewModel = new ViewModelProvider(requireActivity()).get(MainLiveViewModel.class);
        // Live groups are requested only once the server time arrives. That time and
        // TVApplication.getPageTotal() go straight to loadLiveGroups.
        viewModel.fetchServerTime(new TimeListener() {
            @Override
            public void onTime(TimeData timeData) {
                viewModel.loadLiveGroups(timeData, TVApplication.getPageTotal());

            }
        });
        return binding.getRoot();
    }


    @Override
    public void onResume() {
        super.onResume();
        Logger.info("onResume");
    }
    @Override
    public void onStart() {
        super.onStart();
        Logger.info("onStart");
    }
    @Override
    public void refresh() {

        // Unlike the category fragments, this does not check visibility. After layout, it selects
        // the first item of section 0's inner TvRecyclerView and focuses it, or does nothing if
        // section 0 has no view.
        binding.sectionList.post(new Runnable() {
            @Override
            public void run() {
                View view = Objects.requireNonNull(binding.sectionList.getLayoutManager()).findViewByPosition(0);
                if (view != null) {

                    TvRecyclerView tvRecyclerView = view.findViewById(ResourceIds.sectionRecyclerView);
                    tvRecyclerView.setSelection(0);
                    tvRecyclerView.requestFocus();
                }
            }
        });
    }

    @Override
    protected void scrollToTop() {
        // Posted so that the jump to section 0 runs after pending layout. The jump is instant, not
        // smooth.
        binding.sectionList.post(new Runnable() {
            @Override
            public void run() {
                binding.sectionList.scrollToPosition(0);
            }
        });

    }
}
