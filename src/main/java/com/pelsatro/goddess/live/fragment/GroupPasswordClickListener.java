/*
 * Handles a click on the password field opened from GroupItemClickListener by passing that view to
 * the fragment's hideKeyboard.
 */
package com.pelsatro.goddess.live.fragment;

import android.view.View;

class GroupPasswordClickListener implements View.OnClickListener {

    final GroupItemClickListener groupItemListener;

    GroupPasswordClickListener(GroupItemClickListener groupItemClickListener) {
        this.groupItemListener = groupItemClickListener;
    }

    @Override
    public void onClick(View v) {
        groupItemListener.liveFragment.hideKeyboard(v);
    }
}
