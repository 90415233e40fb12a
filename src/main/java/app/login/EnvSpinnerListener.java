/*
 * Handles a pick in the environment spinner. The picked position is stored under env_index in
 * AppPreferences. Unless the shared skip flag is still set, the EnvConfig at that position is
 * looked up and shown on the form if any of its three URLs is non-blank. A null store throws the
 * uninitialized-property exception before anything is saved.
 */
package app.login;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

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
    /**
     * This is shared through a BooleanRef, so clearing it here is seen by every holder. The first
     * selection made while it is set clears it and does nothing else.
     */
    public final Ref.BooleanRef skipFirst;
    public final List envList;

    public EnvSpinnerListener(LoginActivity activity, Ref.BooleanRef skipFirst, ArrayList envList) {
        super();
        this.activity = activity;
        this.skipFirst = skipFirst;
        this.envList = envList;
    }

    @Override
    public void onItemSelected(AdapterView parent, View view, int position, long id) {
        AppPreferences appPreferences = this.activity.store;
        if (appPreferences != null) {
            // The index is saved even on the skipped call, so the stored choice always follows the
            // spinner.
            appPreferences.preferences.edit().putInt("env_index", position).apply();
            if (this.skipFirst.element) {
                this.skipFirst.element = false;
            } else {
                // The position indexes envList directly, so the list must line up item for item
                // with the spinner's adapter.
                EnvConfig config = (EnvConfig) this.envList.get(position);
                // A config whose url, altUrl and epgUrl are all blank is saved as the choice but
                // never shown.
                if (!StringsKt.isBlank(config.url) || !StringsKt.isBlank(config.altUrl) || !StringsKt.isBlank(config.epgUrl)) {
                    // The form shows the picked server.
                    this.activity.showEnv(config);
                }
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("store");
        }
    }

    @Override
    public void onNothingSelected(AdapterView parent) {
    }
}
