package app.login;

import android.view.KeyEvent;

import com.dralera.client.ui.login.LoginActivity;

/**
 * 标签选中监听：kind=0 用于 LoginActivity 的登录方式标签，其余把选中标签的位置同步到翻页视图。
 */
public final class TabSelectListener implements w2.d_2 {
    public final KeyEvent.Callback callback;
    /**
     * With kind 0 the callback must be a LoginActivity; with any other kind it is cast to J1.i.
     */
    public final int kind;

    public TabSelectListener(KeyEvent.Callback binding, int kind) {
        super();
        this.kind = kind;
        this.callback = binding;
    }

    private final void emptyHookA(w2.f_2 tab) {
    }

    private final void emptyHookB(w2.f_2 tab) {
    }

    @Override
    public final void a(w2.f_2 tab) {
        if (this.kind == 0) {
            W3.h_2.e(tab, "tab");
            // 视图绑定 b 在此处未初始化
            W3.h_2.r("b");
            throw null;
        } else {
            ((J1.i) this.callback).setCurrentItem(tab.d);
        }
    }

    @Override
    public final void c(w2.f_2 tab) {
        // Only kind 0 handles this callback; other kinds ignore it.
        if (this.kind != 0) {
            return;
        }
        W3.h_2.e(tab, "tab");
        int position = tab.d;
        LoginActivity activity = (LoginActivity) this.callback;
        // The mode buttons and the title are updated from the position before the action label is
        // refreshed.
        activity.updateModeButtons(position);
        activity.updateLoginPanelTitle(tab.d);
        activity.updatePrimaryActionLabel();
    }

    @Override
    public final void b(w2.f_2 tab) {
        if (this.kind != 0) {
            return;
        }
        W3.h_2.e(tab, "tab");
    }
}
