/*
 * Returns focus from the password field to the group column; SelectedPasswordKeyListener posts it
 * after a left key press.
 */
package com.pelsatro.goddess.live.fragment;

class SelectedRefocusColumnTask implements Runnable {

    final SelectedPasswordKeyListener keyListener;

    SelectedRefocusColumnTask(SelectedPasswordKeyListener selectedPasswordKeyListener) {
        this.keyListener = selectedPasswordKeyListener;
    }

    @Override
    public void run() {
        keyListener.groupSelectedListener.liveFragment.lvColumn.setFocusable(true);
        keyListener.groupSelectedListener.liveFragment.lvColumn.requestFocus();
        // The group's id serves as the row index passed to setSelection.
        keyListener.groupSelectedListener.liveFragment.lvColumn.setSelection(keyListener.group.getGroupId());
        // Once the field is no longer focusable, D-pad moves cannot return to it until a listener
        // makes it focusable again.
        keyListener.groupSelectedListener.liveFragment.etPassword.setFocusable(false);
    }
}
