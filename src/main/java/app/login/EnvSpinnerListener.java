package app.login;

import android.view.View;
import android.widget.AdapterView;

import app.data.AppPreferences;
import app.data.EnvConfig;

import com.dralera.client.ui.login.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 环境选择下拉框的选中监听：保存选中序号；标志为 true 时跳过一次后续处理。
 */
public final class EnvSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final LoginActivity activity;
    public final W3.k_2 actionCallback;
    public final List envList;

    public EnvSpinnerListener(LoginActivity activity, W3.k_2 actionCallback, ArrayList envList) {
        super();
        this.activity = activity;
        this.actionCallback = actionCallback;
        this.envList = envList;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        AppPreferences appPreferences = this.activity.store;
        if (appPreferences != null) {
            // The index is saved on every selection, even when the rest is skipped below.
            appPreferences.preferences.edit().putInt("env_index", position).apply();
            // A set flag consumes exactly one selection and is then cleared, so the following
            // selection is handled normally.
            if (this.actionCallback.b) {
                this.actionCallback.b = false;
            } else {
                // position indexes envList directly, so the list must follow the spinner's item
                // order.
                EnvConfig config = (EnvConfig) this.envList.get(position);
                if (!e4.p_2.h0(config.url) || !e4.p_2.h0(config.altUrl) || !e4.p_2.h0(config.epgUrl)) {
                    // 视图绑定 b 在此处未初始化
                    W3.h_2.r("b");
                    throw null;
                }
            }
        } else {
            // Without a store, nothing is saved and the selection is not handled.
            W3.h_2.r("store");
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
