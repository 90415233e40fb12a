/*
 * Key handler for the password field opened by a group click; it keeps the clicked group so a left
 * key press can send focus back to that group in the column.
 */
package com.pelsatro.goddess.live.fragment;

import android.view.KeyEvent;
import android.view.View;

import common.base.app.util.LogUtil;

import com.pelsatro.goddess.live.bean.ChannelGroup;

class GroupPasswordKeyListener implements View.OnKeyListener {

    final GroupItemClickListener groupItemListener;
    final ChannelGroup group;

    GroupPasswordKeyListener(GroupItemClickListener groupItemClickListener, ChannelGroup group) {
        this.groupItemListener = groupItemClickListener;
        this.group = group;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down events are acted on, so one press triggers a single refocus rather than
        // one for down and one for up.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                groupItemListener.liveFragment.etPassword.getText().length();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                LogUtil.log("---------------------------------" + group.getGroupId());
                // Posting to lvColumn makes GroupRefocusColumnTask run on the UI thread after this
                // key event has been handled.
                groupItemListener.liveFragment.lvColumn.post(new GroupRefocusColumnTask(this));
            }
        }
        // Returning false leaves every key unconsumed, so the EditText's own key handling still
        // runs.
        return false;
    }
}
