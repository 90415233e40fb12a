/*
 * Key handler for the password field opened by a group selection; it holds the selected group so a
 * left key press can send focus back to that group in the column.
 */
package com.pelsatro.goddess.live.fragment;

import android.view.KeyEvent;
import android.view.View;

import common.base.app.util.LogUtil;

import com.pelsatro.goddess.live.bean.ChannelGroup;

class SelectedPasswordKeyListener implements View.OnKeyListener {

    final GroupSelectedListener groupSelectedListener;
    final ChannelGroup group;

    SelectedPasswordKeyListener(GroupSelectedListener groupSelectedListener, ChannelGroup group) {
        this.groupSelectedListener = groupSelectedListener;
        this.group = group;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Acting only on key-down gives one refocus per press instead of two.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                groupSelectedListener.liveFragment.etPassword.getText().length();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtil.log("---------------------------------" + group.getGroupId());
                // Posted to lvColumn so that SelectedRefocusColumnTask runs on the UI thread once
                // this key event has been handled.
                groupSelectedListener.liveFragment.lvColumn.post(new SelectedRefocusColumnTask(this));
            }
        }
        // Returning false leaves the key unconsumed, so the EditText's own handling still runs.
        return false;
    }
}
