/*
 * Handles a click on the password field opened from GroupSelectedListener by passing that view to
 * the fragment's hideKeyboard.
 */
package com.pelsatro.goddess.live.fragment;

import android.view.View;

class SelectedPasswordClickListener implements View.OnClickListener {

    final GroupSelectedListener groupSelectedListener;

    SelectedPasswordClickListener(GroupSelectedListener groupSelectedListener) {
        this.groupSelectedListener = groupSelectedListener;
    }

    @Override
    public void onClick(View v) {
        groupSelectedListener.liveFragment.hideKeyboard(v);
    }
}
