/*
 * Handles a click on a row of the live screen's group column by switching the fragment's channel
 * list to that group. Unprotected groups show their channels at once. A protected group shows its
 * channels too when needPassword is already false; otherwise it gets a password field wired to a
 * GroupPasswordKeyListener, a GroupPasswordClickListener and a GroupPasswordTextWatcher. Items
 * with no channel list load the saved favourites instead. Every piece of state it changes lives on
 * the shared LiveFragment.
 */
package com.pelsatro.goddess.live.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import common.base.app.util.LogUtil;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.data.UserManager;

import java.util.ArrayList;
import java.util.List;

class GroupItemClickListener implements AdapterView.OnItemClickListener {

    final LiveFragment liveFragment;

    /**
     * Kept so the watcher from the previous click can be removed before a new one is added,
     * because EditText keeps every TextWatcher added to it; without this, each click on a
     * protected group would stack another watcher checking an older group's password.
     */
    private GroupPasswordTextWatcher passwordTextWatcher;

    GroupItemClickListener(LiveFragment liveFragment) {
        this.liveFragment = liveFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Cancelling before reposting leaves at most one message 65537 pending and restarts its
        // 10000 ms delay on every click; the password text watchers cancel it again as soon as the
        // user types.
        liveFragment.handler.removeMessages(65537);
        liveFragment.handler.sendEmptyMessageDelayed(65537, 10000L);
        ChannelGroup group = (ChannelGroup) parent.getAdapter().getItem(position);
        liveFragment.groupPosition = position;
        liveFragment.hidePosition = 2;

        //焦点
        liveFragment.rvHideView.setFocusable(false);
        liveFragment.lvColumn.setFocusable(true);

        liveFragment.tipsV.setVisibility(View.GONE);

        liveFragment.chalListTitleV.setVisibility(View.VISIBLE);
        liveFragment.refreshGroupList();

        LogUtil.log("--historyPosition----"+liveFragment.historyPosition);
        // A null item or a group whose getList() is null is treated as the favourites entry and
        // handled in the else branch.
        if (group != null && group.getList() != null) {
            liveFragment.favoriteMode = false;
            if (position == 0) {
                liveFragment.chalListTitleV.setText(TVApplication.getInstance().getString(R.string.all_channel));
            } else {
                // Row 0 gets the fixed all-channels title; other rows take the title from
                // channelGroups at the same index, so that list must line up with the adapter's
                // items.
                liveFragment.setGroupTitle(liveFragment.channelGroups.get(position));
            }
            if (!TextUtils.isEmpty(group.getGroupPassword())) {
                LogUtil.log("点击带密码的分类");
                // GroupPasswordTextWatcher sets needPassword to false after a match, so later
                // protected groups open without a prompt until GroupSelectedListener selects an
                // unprotected group and sets it back to true.
                if (liveFragment.needPassword) {
                    //需要密码
                    liveFragment.etPassword.setVisibility(View.VISIBLE);
                    liveFragment.viewPassword.setVisibility(View.VISIBLE);
                    liveFragment.lvProgram.setVisibility(View.GONE);
                    liveFragment.etPassword.setFocusable(true);
                    liveFragment.hideKeyboard(liveFragment.etPassword);

                    // Each of these setters holds a single listener, so these calls replace the
                    // ones bound for the previously clicked group.
                    liveFragment.etPassword.setOnKeyListener(new GroupPasswordKeyListener(GroupItemClickListener.this, group));
                    liveFragment.etPassword.setOnClickListener(new GroupPasswordClickListener(GroupItemClickListener.this));

                    if (passwordTextWatcher != null) {
                        liveFragment.etPassword.removeTextChangedListener(passwordTextWatcher);
                    }
                    passwordTextWatcher = new GroupPasswordTextWatcher(GroupItemClickListener.this, group);
                    liveFragment.etPassword.addTextChangedListener(passwordTextWatcher);
                } else {
                    //隐藏密码
                    liveFragment.etPassword.setVisibility(View.GONE);
                    liveFragment.viewPassword.setVisibility(View.GONE);
                    liveFragment.lvProgram.setVisibility(View.VISIBLE);
                    // Shows this group's own channel list.
                    liveFragment.channels = group.getList();
                    liveFragment.showChannels(liveFragment.channels);
                    liveFragment.etPassword.setFocusable(false);
                }
                liveFragment.emptyHint.setVisibility(View.GONE);
            } else {
                LogUtil.log("点击不是带密码的分类");
                liveFragment.favoriteMode = false;
                liveFragment.channels = group.getList();
                LogUtil.log("channelList:" + liveFragment.channels.size());
                liveFragment.showChannels(liveFragment.channels);
            }
        } else {
            liveFragment.favoriteMode = true;
            // Favourites are read again from UserManager for liveFragment.appType on every click
            // rather than cached.
            final List favoriteChannels = UserManager.getInstance(TVApplication.getContext()).getFavoriteChannels(liveFragment.appType);
            if (!favoriteChannels.isEmpty()) {
                LogUtil.log("收藏:" + favoriteChannels.size());
                liveFragment.channels = favoriteChannels;
                liveFragment.showChannels(liveFragment.channels);
            } else {
                liveFragment.channels = new ArrayList<>();
                liveFragment.showChannels(liveFragment.channels);
            }
        }
    }
}
