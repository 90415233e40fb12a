/*
 * Focus listener shared by two screens that chooses its handler by kind. Kind 0 forwards to
 * VodDetailActivity.onEpisodeFocusChange, and any other value goes to
 * EpgActivity.onCategoryFocusChange. The four Object slots hold different types per kind and are
 * cast only when focus changes. A mismatched construction therefore surfaces as ClassCastException
 * at that moment, not at creation.
 */
package app.vod;

import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.epg.Category;
import app.epg.EpgViewModel;
import model.VodEpisode;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.vod.VodDetailActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class MultiFocusChangeListener implements View.OnFocusChangeListener {
    public final int kind;

    public final Object source;

    public final Object target;

    /**
     * Typed as KeyEvent.Callback because it must hold a VodDetailActivity for kind 0 and a
     * LinearLayout otherwise, and both activities and views implement that interface.
     */
    public final KeyEvent.Callback callback;

    public final Object payload;

    public final Object extra;

    public MultiFocusChangeListener(int kind, KeyEvent.Callback callback, Object source, Object target, Object payload, Object extra) {
        this.kind = kind;
        this.source = source;
        this.target = target;
        this.callback = callback;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        switch (this.kind) {
            case 0: {
                List list = (List) this.payload;
                ArrayList arrayList = (ArrayList) this.extra;
                VodDetailActivity.onEpisodeFocusChange((HashMap) this.source, (VodEpisode) this.target, (VodDetailActivity) this.callback, list, arrayList, view, hasFocus);
                break;
            }
            default: {
                Category category = (Category) this.payload;
                EpgViewModel epgViewModel = (EpgViewModel) this.extra;
                EpgActivity.onCategoryFocusChange((EpgActivity) this.source, (TextView) this.target, (LinearLayout) this.callback, category, epgViewModel, view, hasFocus);
                break;
            }
        }
    }
}
