/*
 * Editor-action listener that forwards the text view, action id and key event to one of three
 * static handlers. It returns that handler's boolean as its own result.
 */
package app.vod;

import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import com.dralera.client.ui.ktv.KtvActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class EditorActionDispatcher implements TextView.OnEditorActionListener {
    public final int kind;
    /**
     * Held as KeyEvent.Callback because the target differs by kind: a Button for 0, KtvActivity
     * for 1 and PlayerActivity for anything else. A mismatch fails the cast with
     * ClassCastException.
     */
    public final KeyEvent.Callback callback;

    public EditorActionDispatcher(KeyEvent.Callback callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final boolean onEditorAction(TextView view, int i, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                return VodCategoryPlaylistFragment.forwardPageJumpKeyEvent((Button) callback, view, i, keyEvent);
            case 1:
                return KtvActivity.handleEditorAction((KtvActivity) callback, view, i, keyEvent);
            default:
                return PlayerActivity.handlePlayerEditorAction((PlayerActivity) callback, view, i, keyEvent);
        }
    }
}
