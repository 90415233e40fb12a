/*
 * Watches the group-password field and unlocks the group it was created for once the typed text
 * equals that group's password. On a match it hides the prompt, shows the group's channels and
 * clears needPassword so the fragment stops asking.
 */
package com.pelsatro.goddess.live.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import common.base.app.util.LogUtil;

import com.pelsatro.goddess.live.bean.ChannelGroup;

class GroupPasswordTextWatcher implements TextWatcher {

    final GroupItemClickListener groupItemListener;
    final ChannelGroup group;

    GroupPasswordTextWatcher(GroupItemClickListener groupItemClickListener, ChannelGroup group) {
        this.groupItemListener = groupItemClickListener;
        this.group = group;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any edit cancels pending message 65537, so the 10 s delay posted by
        // GroupItemClickListener does not fire while the user types.
        groupItemListener.liveFragment.handler.removeMessages(65537);
        int length = s.length();
        // getGroupPassword() is non-null here because this watcher is only created for groups
        // whose password is not empty. A match is only tested from two characters on: with
        // password "1234", the texts "1", "12" and "123" fail and "1234" unlocks.
        if (length > 1 && group.getGroupPassword().equals(s.toString())) {
            LogUtil.log("点击类 输入密码正确");
            groupItemListener.liveFragment.channels = group.getList();
            groupItemListener.liveFragment.passwordUnlocked = true;
            groupItemListener.liveFragment.etPassword.setVisibility(View.GONE);
            groupItemListener.liveFragment.viewPassword.setVisibility(View.GONE);
            groupItemListener.liveFragment.lvProgram.setVisibility(View.VISIBLE);
            groupItemListener.liveFragment.needPassword = false;
            // Clearing the text fires onTextChanged again with an empty string, which fails the
            // length check, so the unlock does not run twice.
            groupItemListener.liveFragment.etPassword.setText("");
            groupItemListener.liveFragment.etPassword.setFocusable(false);
            groupItemListener.liveFragment.showChannels(groupItemListener.liveFragment.channels);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
