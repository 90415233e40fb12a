/*
 * Dispatches a click to one of four static handlers chosen by kind, casting five untyped slots to
 * the argument types each handler expects. The typed constructors fix kinds 2 and 3, so kinds 0
 * and 1 come only from the general constructor. Slot types are checked only by the casts in
 * onClick, so a mismatched slot fails with ClassCastException on the click, not when the listener
 * is built.
 */
package app.ui.search;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.search.SearchActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

import java.util.List;

import app.playback.VodRatioOption;
import app.playback.VodMenuItem;
import kotlin.jvm.internal.Ref;

public final class ClickAction implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final int kind;

    @Override
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                String text = (String) this.fourth;
                String searchWrap = (String) this.fifth;
                SearchActivity.onKeyClick((TextView) this.first, (SearchActivity) this.second, (List) this.third, text, searchWrap, it);
                break;
            case 1:
                Button confirmButton = (Button) this.fourth;
                AlertDialog dialog = (AlertDialog) this.fifth;
                VodCategoryPlaylistFragment.submitPageJump((Ref.BooleanRef) this.first, (EditText) this.second, (VodCategoryPlaylistFragment) this.third, confirmButton, dialog, it);
                break;
            case 2:
                LinearLayout panel = (LinearLayout) this.fourth;
                LinearLayout container = (LinearLayout) this.fifth;
                // For kind 2 the slot named first holds the TextView, yet it is passed after the
                // activity and menu item, which follows the handler's parameter order rather than
                // slot order.
                PlayerActivity.updateVodSettingsEntryUi((PlayerActivity) this.second, (VodMenuItem) this.third, (TextView) this.first, panel, container, it);
                break;
            default:
                LinearLayout ratioContainer = (LinearLayout) this.fifth;
                String label = (String) this.fourth;
                PlayerActivity.onVodRatioEntryClick((PlayerActivity) this.first, (VodRatioOption) this.second, (LinearLayout) this.third, ratioContainer, label, it);
                break;
        }
    }

    /**
     * The callback parameter fills the second slot. Activities and views both implement
     * KeyEvent.Callback, so it can carry the SearchActivity for kind 0 and the EditText for kind
     * 1. Any kind passed here other than 0, 1 and 2 reaches the ratio branch.
     */
    public ClickAction(int kind, KeyEvent.Callback callback, Object first, Object third, Object fourth, Object fifth) {
        this.kind = kind;
        this.first = first;
        this.second = callback;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    public ClickAction(PlayerActivity first, VodRatioOption second, LinearLayout third, LinearLayout fifth, String fourth) {
        this.kind = 3;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
    }

    public ClickAction(PlayerActivity second, VodMenuItem third, TextView first, LinearLayout fourth, LinearLayout fifth) {
        this.kind = 2;
        this.second = second;
        this.third = third;
        this.first = first;
        this.fourth = fourth;
        this.fifth = fifth;
    }
}
