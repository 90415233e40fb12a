/*
 * Unlocks the group it was created for when the password field's text equals that group's
 * password. It then hides the prompt, shows the group's channels and moves focus to the first
 * channel. Unlike GroupPasswordTextWatcher, it does not change needPassword.
 */
package com.pelsatro.goddess.live.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import common.base.app.util.LogUtil;

import com.pelsatro.goddess.live.bean.ChannelGroup;

class SelectedPasswordTextWatcher implements TextWatcher {

    final GroupSelectedListener groupSelectedListener;
    final ChannelGroup group;

    SelectedPasswordTextWatcher(GroupSelectedListener groupSelectedListener, ChannelGroup group) {
        this.groupSelectedListener = groupSelectedListener;
        this.group = group;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit cancels pending message 65537.
        groupSelectedListener.liveFragment.handler.removeMessages(65537);
        int length = s.length();
        // The password is non-null because GroupSelectedListener only creates this watcher for
        // groups with a non-empty password. Matching is tested only once the text has two or more
        // characters, so with "1234" only the fourth keystroke unlocks.
        if (length > 1 && group.getGroupPassword().equals(s.toString())) {
            LogUtil.log("选中类 输入密码正确");
            groupSelectedListener.liveFragment.channels = group.getList();
            groupSelectedListener.liveFragment.passwordUnlocked = true;
            groupSelectedListener.liveFragment.hideKeyboard(groupSelectedListener.liveFragment.etPassword);
            groupSelectedListener.liveFragment.etPassword.setVisibility(View.GONE);
            groupSelectedListener.liveFragment.viewPassword.setVisibility(View.GONE);
            groupSelectedListener.liveFragment.lvProgram.setVisibility(View.VISIBLE);
            // Setting the text to empty fires onTextChanged again, and the empty string fails the
            // length check, so the unlock does not run a second time.
            groupSelectedListener.liveFragment.etPassword.setText("");
            groupSelectedListener.liveFragment.etPassword.setFocusable(false);
            groupSelectedListener.liveFragment.showGroupChannels(groupSelectedListener.liveFragment.channels);
            // Focus and selection move to row 0 of lvProgram only after showGroupChannels has put
            // the group's channels there.
            groupSelectedListener.liveFragment.lvProgram.requestFocus();
            groupSelectedListener.liveFragment.lvProgram.setSelection(0);
            groupSelectedListener.liveFragment.favoriteMode = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
