/*
 * Moves focus from the password field back to the group column; GroupPasswordKeyListener posts it
 * after a left key press.
 */
package com.pelsatro.goddess.live.fragment;

class GroupRefocusColumnTask implements Runnable{

    final GroupPasswordKeyListener keyListener;

    GroupRefocusColumnTask(GroupPasswordKeyListener groupPasswordKeyListener) {
        this.keyListener = groupPasswordKeyListener;
    }

    @Override
    public void run() {
        keyListener.groupItemListener.liveFragment.lvColumn.setFocusable(true);
        keyListener.groupItemListener.liveFragment.lvColumn.requestFocus();
        // The group's id is passed to setSelection as the row index in lvColumn.
        keyListener.groupItemListener.liveFragment.lvColumn.setSelection(keyListener.group.getGroupId());
        // Making the field non-focusable keeps D-pad moves from landing on it again until a
        // listener makes it focusable.
        keyListener.groupItemListener.liveFragment.etPassword.setFocusable(false);
    }
}
