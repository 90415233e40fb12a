/*
 * Tab listener with two uses chosen by kind. Kind 0 refreshes LoginActivity's mode buttons, panel
 * title and primary action label for the tab's position, on both select and reselect. Any other
 * kind moves a ViewPager2 to the selected tab's position and ignores reselect and unselect. The
 * activity and the pager are both held as KeyEvent.Callback, a type they share, and are cast back
 * in each callback.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;

import android.view.KeyEvent;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

import com.dralera.client.ui.login.LoginActivity;

/**
 * 标签选中监听：kind=0 用于 LoginActivity 的登录方式标签，其余把选中标签的位置同步到翻页视图。
 */
public final class TabSelectListener implements TabLayout.OnTabSelectedListener {
    public final KeyEvent.Callback callback;
    /**
     * With kind 0 the callback must be a LoginActivity; with any other kind it is cast to ViewPager2.
     */
    public final int kind;

    public TabSelectListener(KeyEvent.Callback callback, int kind) {
        super();
        this.kind = kind;
        this.callback = callback;
    }

    private final void emptyHookA(TabLayout.Tab tab) {
    }

    private final void emptyHookB(TabLayout.Tab tab) {
    }

    @Override
    public final void onTabSelected(TabLayout.Tab tab) {
        if (this.kind == 0) {
            Intrinsics.checkNotNullParameter(tab, "tab");
            LoginActivity activity = (LoginActivity) this.callback;
            activity.updateModeButtons(tab.getPosition());
            activity.updateLoginPanelTitle(tab.getPosition());
            activity.updatePrimaryActionLabel();
        } else {
            ((ViewPager2) this.callback).setCurrentItem(tab.getPosition());
        }
    }

    /**
     * Reselect repeats the select refresh, so tapping the current tab redraws the same mode state.
     */
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        if (this.kind != 0) {
            return;
        }
        Intrinsics.checkNotNullParameter(tab, "tab");
        int position = tab.getPosition();
        LoginActivity activity = (LoginActivity) this.callback;
        activity.updateModeButtons(position);
        activity.updateLoginPanelTitle(tab.getPosition());
        activity.updatePrimaryActionLabel();
    }

    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        if (this.kind != 0) {
            return;
        }
        Intrinsics.checkNotNullParameter(tab, "tab");
    }
}
