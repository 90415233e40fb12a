/*
 * Callback given the clicked view and the lock state that results from the toggle.
 */
package com.pelsatro.goddess.publics.exo.video;

import android.view.View;

public interface LockClickListener {
    void onLockClick(View view, boolean lock);
}
