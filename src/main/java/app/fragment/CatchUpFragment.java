/*
 * Lists the channels that support replay for the current user and opens a playback date screen for
 * the one clicked. loadContent takes a fragment-scoped view model and passes each user data entry
 * to onUserData; for combo type 2 it fetches the server time, then requests channel groups for
 * that combo id. When groups arrive, the replay channels of the first group become channels and
 * are shown through a new adapter. Selection scales cards and posts ClickEvents by position, and
 * Back on a card returns the list to the top.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.channel.CatchUpChannelAdapter;
import app.home.ui.BrowseState;
import app.tv.adapter.BaseCardAdapter;
import app.timesync.TimeListener;

import util.Logger;

import com.pelsatro.goddess.catchUpTV.activity.ItvConchPlayBackDateActivity;
import com.pelsatro.goddess.catchUpTV.viewmodel.CatchUPViewModel;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.owen.tvrecyclerview.widget.SimpleOnItemListener;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

import time.TimeData;

import databinding.CatchUpBinding;

import util.ToastUtil;

import event.ClickEvent;

import bus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CatchUpFragment extends BaseLazyFragment<List<BrowseState>> {

    private CatchUpBinding binding;
    private CatchUPViewModel viewModel;
    /**
     * Channel objects the cards show. It is replaced by a new list on each groups result and then
     * given to a new adapter, so click positions match the cards.
     */
    private List channels = new ArrayList<>();

    /**
     * Only combo type 2 leads to a request, and the fips check only logs. The server time is
     * fetched first because requestGroups takes the TimeData. observeChannels runs for every
     * entry, whatever its type, so each entry registers its own pair of observers.
     */
    private void onUserData(UserDataBean userData) {
        Logger.debug("-=-=-----=-=-=-=-=----=-userDataBean:" + userData.toString());
        if (userData.getComboType() == 2) {
            List<FipsBean> fips = userData.getFips();
            Logger.debug("-=---==-=--==-=getComboId:" + userData.getComboId());
            if (fips == null || fips.isEmpty()) {
                Logger.error("全局：fips");
            } else {
                Logger.error("套餐：fips");
            }
            viewModel.fetchServerTime(new TimeListener() {
                @Override
                public void onTime(TimeData time) {
                    viewModel.requestGroups(time, userData.getComboId());
                }
            });
        }
        observeChannels();
    }

    /**
     * The observers use the fragment, not its view, as lifecycle owner, so they stay until the
     * fragment is destroyed; errors appear as toasts.
     */
    private void observeChannels() {
        viewModel.getGroupsData().observe(this, channelGroups -> onChannelsLoaded(channelGroups));
        viewModel.getErrorData().observe(this, error -> ToastUtil.show(error));
    }

    /**
     * With no user data list it logs and returns; otherwise the entries are handled one by one in
     * list order.
     */
    private void loadUserData(UserBean userBean) {
        if (userBean.getUserData() == null) {
            Logger.error("----------------->>获取节目列表失败！！！");
            return;
        }

        List<UserDataBean> userDataBeans = userBean.getUserData();
        for (UserDataBean userDataBean : userDataBeans) {
            Logger.error("-=--=-=---=-===:" + userDataBean.getComboName());
            onUserData(userDataBean);
        }
    }

    private void setupListeners() {
        binding.recyclerView.setOnItemListener(new SimpleOnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                super.onItemPreSelected(tvRecyclerView, itemView, position);
                // The card losing selection goes back to normal size.
                scaleItem(itemView, 1f, 0);
            }

            @Override
            public void onItemSelected(TvRecyclerView tvRecyclerView, View itemView, int position) {
                super.onItemSelected(tvRecyclerView, itemView, position);
                // The selected card grows to 1.12 times its size over 200 ms.
                scaleItem(itemView, 1.12f, 0);
                // Positions 0 to 3 post ClickEvent(0) and positions 5 to 10 post ClickEvent(2);
                // position 4 and positions above 10 post nothing. For example, selecting position
                // 7 posts ClickEvent(2).
                if (position == 0 || position == 1 || position == 2 || position == 3) {
                    EventBus.getDefault().post(new ClickEvent(0));
                }
                if (position == 5 || position == 6 || position == 7 || position == 8 || position == 9 || position == 10) {
                    EventBus.getDefault().post(new ClickEvent(2));
                }
                // A new key listener is set on each selection, replacing any earlier one on that
                // card.
                itemView.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // Only a Back key-down while the list is focusable is consumed. The jump
                        // to position 0, a focus clear 200 ms later and a ClickEvent with action 3
                        // and target 2 are posted to the list. Any other key returns false and
                        // keeps its default handling.
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                Logger.debug("到这里来了");
                                if (binding.recyclerView.isFocusable()) {
                                    binding.recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            binding.recyclerView.scrollToPosition(0);
                                            binding.recyclerView.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    binding.recyclerView.clearFocus();
                                                }
                                            }, 200);
                                            ClickEvent clickEvent = new ClickEvent();
                                            clickEvent.setAction(3);
                                            clickEvent.setTarget(2);
                                            EventBus.getDefault().post(clickEvent);
                                        }
                                    });
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                });
            }

            @Override
            public void onItemClick(TvRecyclerView tvRecyclerView, View itemView, int position) {
                Logger.debug("回看position:" + position);
                // Ignored while channels is empty. The position indexes channels, the same list
                // the current adapter shows, and a null entry opens nothing.
                if (channels.isEmpty()) return;
                Channel channel = (Channel) channels.get(position);
                if (channel != null)
                    openPlayback(channel);
            }
        });

        // Left and right key-downs at the list's border are consumed, so focus does not leave
        // sideways; all other keys fall through.
        binding.recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    }
                    if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * An empty response keeps the current cards. Only the first group's channels are used,
     * filtered into a fresh list.
     */
    private void onChannelsLoaded(List<ChannelGroup> response) {
        Logger.debug("成功" + response.size());
        if (response.isEmpty()) return;
        channels = new ArrayList<>();
        filterReplayChannels(response.get(0).getList());

    }

    private void showChannels() {
        binding.recyclerView.setSpacingWithMargins(30, 40);
        // A new adapter is built each time, with the application as its context.
        BaseCardAdapter adapter = new CatchUpChannelAdapter(TVApplication.getInstance());
        adapter.setItems(channels);
        binding.recyclerView.setAdapter(adapter);
    }

    /**
     * Keeps the channels whose isReplay is true, in order. runOnUiThread runs the adapter swap at
     * once when already on the UI thread and posts it otherwise.
     */
    private void filterReplayChannels(List<Channel> list) {
        for (Channel channel : list) {
            if (channel.isReplay())
                channels.add(channel);
        }
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showChannels();
            }
        });
    }

    private void openPlayback(Channel channel) {
        Intent intent = new Intent(getActivity(), ItvConchPlayBackDateActivity.class);
        // putExtra with a Channel compiles only because Channel is Serializable or Parcelable.
        intent.putExtra("channel", channel);
        startActivity(intent);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CatchUpBinding.inflate(getLayoutInflater(), container, false);
        setupListeners();
        return binding.getRoot();
    }

    public void scaleItem(View item, float scale, int current) {
        item.animate().scaleX(scale).scaleY(scale).setDuration(200).start();
    }

    /**
     * After the current UI pass, focuses the list and selects its first card.
     */
    @Override
    public void refresh() {
        binding.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                binding.recyclerView.requestFocus();
                binding.recyclerView.setSelection(0);
            }
        });
    }

    @Override
    protected void loadContent() {
        Logger.debug("回看加载....");
        // Scoped to this fragment, so the view model lives as long as the fragment and not the
        // activity.
        viewModel = new ViewModelProvider(this).get(CatchUPViewModel.class);
        loadUserData(TVApplication.getUserBean());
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
