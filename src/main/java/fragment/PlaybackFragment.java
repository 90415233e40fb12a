package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.catchUpTV.activity.NewBackDateActivity;
import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.ConchGroup;
import com.pelsatro.goddess.live.bean.FipsBean;
import com.pelsatro.goddess.live.bean.UserBean;
import com.pelsatro.goddess.live.bean.UserDataBean;
import com.pelsatro.goddess.publics.callback.PresenterCallback;
import com.pelsatro.goddess.publics.inject.AppModule;
import com.pelsatro.goddess.publics.session.RequestSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;

import core.tv.app.catchup.contract.BackDatePresenter;
import core.tv.app.catchup.contract.BackDatePresenterImpl;
import core.tv.app.catchup.contract.BackDateView;
import core.tv.app.catchup.model.DateGroupList;
import core.tv.app.ui.adapter.ChannelAdapter;

/**
 * The catch-up home as a fragment (in {@link com.pelsatro.goddess.catchUpTV.activity.PlaybackActivity}):
 * the channels of the account's catch-up packages (package type 2) from the activity's
 * {@code userBean} extra; picking one opens its catch-up days ({@link NewBackDateActivity}) with
 * the package's set-top server (fips), or the account's when the package has none.
 */
public class PlaybackFragment extends Fragment implements BackDateView {

    private static final int CATCH_UP_PACKAGE = 2;

    private BackDatePresenter presenter;
    private BackDatePresenterImpl presenterImpl;
    private ChannelAdapter adapter;
    private TextView timeText;
    private final List<Channel> channels = new ArrayList<>();
    private FipsBean fipsBean;
    private final Map<Integer, FipsBean> packageFips = new HashMap<>();
    private boolean active = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable clock = new Runnable() {
        @Override
        public void run() {
            timeText.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            handler.postDelayed(this, 1000);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playback, container, false);
        timeText = view.findViewById(R.id.tv_playback_time);
        RecyclerView recyclerView = view.findViewById(R.id.rv_playback_channels);
        recyclerView.setLayoutManager(new GridLayoutManager(requireContext(), 4));
        adapter = new ChannelAdapter(requireContext());
        adapter.setOnItemClickListener(new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                openBackDate(channels.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        active = true;
        presenterImpl = new BackDatePresenterImpl(AppModule.provideRepository(requireContext()), this);
        UserBean userBean = (UserBean) requireActivity().getIntent().getSerializableExtra("userBean");
        if (userBean == null || userBean.getUserData() == null) {
            return;
        }
        for (final UserDataBean userData : userBean.getUserData()) {
            if (userData.getComboType() != CATCH_UP_PACKAGE) {
                continue;
            }
            List<FipsBean> fips = userData.getFips();
            fipsBean = null;
            if (fips != null && !fips.isEmpty()) {
                fipsBean = fips.get(0);
            } else if (userBean.getFips() != null && !userBean.getFips().isEmpty()) {
                fipsBean = userBean.getFips().get(0);
            }
            packageFips.put(userData.getComboId(), fipsBean);
            presenter.requestSession(new PresenterCallback() {
                @Override
                public void onSession(RequestSession session) {
                    presenter.loadChannelGroups(session, userData.getComboId());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        handler.post(clock);
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(clock);
    }

    @Override
    public void onDestroyView() {
        active = false;
        if (presenterImpl != null) {
            presenterImpl.destroy();
        }
        super.onDestroyView();
    }

    private void openBackDate(Channel channel) {
        Intent intent = new Intent(requireContext(), NewBackDateActivity.class);
        intent.putExtra("comboId", channel.getComboId());
        intent.putExtra("channelGroudId", channel.getGroupId());
        intent.putExtra("id", channel.getId());
        intent.putExtra("channel", channel);
        intent.putExtra("fipsBean", packageFips.get(channel.getComboId()));
        startActivity(intent);
    }

    @Override
    public void setPresenter(BackDatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean isActive() {
        return active && isAdded();
    }

    @Override
    public void onDateGroups(DateGroupList groups) {
    }

    @Override
    public void onConchGroup(ConchGroup group) {
        if (group == null || group.getChannelGroupList() == null) {
            return;
        }
        for (ChannelGroup channelGroup : group.getChannelGroupList()) {
            if (channelGroup.getList() != null) {
                channels.addAll(channelGroup.getList());
            }
        }
        adapter.setData(channels);
    }

    @Override
    public void showError(String error) {
    }
}
