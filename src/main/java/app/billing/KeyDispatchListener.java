/*
 * Serves as one View.OnKeyListener for many screens: the kind set at construction picks a handler,
 * and first and second are cast to whatever that handler needs. A kind paired with the wrong
 * objects therefore fails with ClassCastException on the first key, not when the listener is
 * built. Several kinds forward to static handlers in MeFragment, AuroraVodActivity and
 * EpgActivity, while the rest handle D-pad edges inline for list adapters and an EditText. The
 * returned boolean is the usual consume flag: true stops further dispatch of that key, and false
 * lets the view and its parents handle it.
 */
package app.billing;

import app.vod.ContentAdapter;
import app.vod.MenuSlot;
import app.vod.VodItemViewHolder;
import app.vod.VodNavAdapter;
import app.vod.VodNavItem;
import app.vod.VodRecommendAdapter;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import app.epg.ChannelEpgAdapter;
import app.playback.ChannelListAdapter;
import app.belroria.ShowKeyboardTask;
import app.presenter.Presenter;
import input.KeyboardUtil;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.me.MeFragment;
import com.dralera.client.ui.vod.AuroraVodActivity;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class KeyDispatchListener implements View.OnKeyListener {
    /**
     * Selects the branch in onKey; 9 and every other value not matched, negative included, reach
     * the channel list branch.
     */
    public final int kind;
    /**
     * Per-kind payloads, held as Object; their runtime types are fixed by the casts in each
     * branch.
     */
    public final Object first;
    public final Object second;

    public KeyDispatchListener(Object first, int kind, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnKeyListener
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only read by kind 5, where it stays false when the adapter has no key handler.
        boolean handled = false;
        switch (this.kind) {
            // Kinds 0 to 3 pass both payloads and the key straight through, and return the
            // handler's result as the consume flag.
            case 0:
                return MeFragment.onCardKey((MeFragment) this.first, (CardFocusNode) this.second, v, keyCode, event);
            case 1:
                return MeFragment.onPairedViewKey((View) this.first, (View) this.second, v, keyCode, event);
            case 2:
                return MeFragment.onPresenterKey((MeFragment) this.first, (Presenter) this.second, v, keyCode, event);
            case 3:
                return AuroraVodActivity.onMenuSlotKey((MenuSlot) this.first, (AuroraVodActivity) this.second, v, keyCode, event);
            case 4:
                ContentAdapter contentAdapter = (ContentAdapter) this.first;
                Intrinsics.checkNotNullParameter(contentAdapter, "this$0");
                // Only ACTION_DOWN is handled.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                        // Up is offered to the adapter's upHandler with the key's own view; with
                        // no handler the key is not consumed.
                        Function1 upHandler = contentAdapter.upHandler;
                        if (upHandler == null) {
                            return false;
                        }
                        Intrinsics.checkNotNull(v);
                        return ((Boolean) upHandler.invoke(v)).booleanValue();
                    }
                    // The position lookups below use the bound item view held in second, not v,
                    // and need its parent to be the RecyclerView.
                    View view = (View) this.second;
                    List items = contentAdapter.items;
                    // With handlesLeftRight, left and right move focus along the list and are always
                    // consumed. At either end animateFocus runs instead. A neighbour with no bound
                    // view is scrolled to first, then focused in a post.
                    if (contentAdapter.handlesLeftRight && (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
                        ViewParent parent = view.getParent();
                        RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                        if (recyclerView == null) {
                            return false;
                        }
                        // NO_POSITION means the view has no adapter slot, so the key is left
                        // unhandled.
                        int position = recyclerView.getChildAdapterPosition(view);
                        if (position == RecyclerView.NO_POSITION) {
                            return false;
                        }
                        // Example with five items, lastIndex 4: left at 0 or right at 4 plays the
                        // edge animation, left at 3 focuses position 2, and right at 1 focuses
                        // position 2.
                        int lastIndex = CollectionsKt.getLastIndex(items);
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            if (position > 0) {
                                int previous = position - 1;
                                RecyclerView.ViewHolder previousHolder = recyclerView.findViewHolderForAdapterPosition(previous);
                                View previousView = previousHolder != null ? previousHolder.itemView : null;
                                if (previousView != null) {
                                    previousView.requestFocus();
                                } else {
                                    recyclerView.scrollToPosition(previous);
                                    recyclerView.post(new FocusRunnable(recyclerView, previous, 2));
                                }
                            } else {
                                ContentAdapter.animateFocus(view, true);
                            }
                        } else if (position < lastIndex) {
                            int next = position + 1;
                            RecyclerView.ViewHolder nextHolder = recyclerView.findViewHolderForAdapterPosition(next);
                            View nextView = nextHolder != null ? nextHolder.itemView : null;
                            if (nextView != null) {
                                nextView.requestFocus();
                            } else {
                                recyclerView.scrollToPosition(next);
                                recyclerView.post(new FocusRunnable(recyclerView, next, 3));
                            }
                        } else {
                            ContentAdapter.animateFocus(view, false);
                        }
                        return true;
                    }
                    // Without handlesLeftRight, left and right reach here and are not consumed;
                    // only down goes on.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_DOWN) {
                        return false;
                    }
                    ViewParent downParent = view.getParent();
                    // The same adapter-position lookup as above, folded into one expression; a
                    // parent that is not a RecyclerView counts as NO_POSITION.
                    int downPosition = downParent instanceof RecyclerView ? ((RecyclerView) downParent).getChildAdapterPosition(view) : RecyclerView.NO_POSITION;
                    if (downPosition == RecyclerView.NO_POSITION) {
                        return false;
                    }
                    // first index of the last grid row (two leading items, then rows of four)
                    int lastRowStart;
                    // Worked examples: 10 items give rest 7, then 7/4*4+2 = 6, so positions 6 to 9
                    // pass. 11 items give 8/4*4+2 = 10, so only position 10 passes. With two or
                    // fewer items, every position counts as the last row.
                    if (items.size() <= 2) {
                        lastRowStart = 0;
                    } else {
                        int rest = items.size() - 3;
                        lastRowStart = (rest < 0 ? 0 : rest) / 4 * 4 + 2;
                    }
                    // Down from any row but the last is left to normal focus search.
                    if (downPosition < lastRowStart) {
                        return false;
                    }
                    // From the last row, down goes to downHandler, whose result is the consume
                    // flag; with no handler the key is not consumed.
                    Function1 downHandler = contentAdapter.downHandler;
                    if (downHandler == null) {
                        return false;
                    }
                    Intrinsics.checkNotNull(v);
                    return ((Boolean) downHandler.invoke(v)).booleanValue();
                }
                return false;
            case 5:
                // Key events of every action, not only ACTION_DOWN, go to keyHandler together with
                // the bound nav item.
                VodNavAdapter vodNavAdapter = (VodNavAdapter) this.first;
                Intrinsics.checkNotNullParameter(vodNavAdapter, "this$0");
                VodNavItem vodNavItem = (VodNavItem) this.second;
                Intrinsics.checkNotNullParameter(vodNavItem, "$item");
                Function3 keyHandler = vodNavAdapter.keyHandler;
                if (keyHandler != null) {
                    Intrinsics.checkNotNull(event);
                    handled = ((Boolean) keyHandler.invoke(vodNavItem, Integer.valueOf(keyCode), event)).booleanValue();
                }
                return handled;
            case 6:
                VodRecommendAdapter vodRecommendAdapter = (VodRecommendAdapter) this.first;
                Intrinsics.checkNotNullParameter(vodRecommendAdapter, "this$0");
                VodItemViewHolder vodItemViewHolder = (VodItemViewHolder) this.second;
                Intrinsics.checkNotNullParameter(vodItemViewHolder, "$holder");
                // Only presses are considered; releases and other actions are never consumed.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Up is consumed when upHandler returns true. Otherwise it falls into the edge
                    // checks below, matches neither and returns false.
                    if (keyCode != KeyEvent.KEYCODE_DPAD_UP || !((Boolean) vodRecommendAdapter.upHandler.invoke()).booleanValue()) {
                        View itemView = vodItemViewHolder.itemView;
                        // At the row ends, left at position 0 or right at the last index, the
                        // holder refocuses its own item view and the key is consumed, so focus
                        // cannot leave the row sideways; with 5 items that is right at index 4.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && vodItemViewHolder.getBindingAdapterPosition() == 0) {
                            itemView.requestFocus();
                        } else {
                            if (keyCode != KeyEvent.KEYCODE_DPAD_RIGHT || vodItemViewHolder.getBindingAdapterPosition() != vodRecommendAdapter.items.size() - 1) {
                                return false;
                            }
                            itemView.requestFocus();
                        }
                    }
                    return true;
                }
                return false;
            case 7:
                EditText editText = (EditText) this.first;
                Intrinsics.checkNotNullParameter(editText, "$this_apply");
                Context context = (Context) this.second;
                Intrinsics.checkNotNullParameter(context, "$ctx");
                // The keyboard is shown in a post. Returning false still lets the EditText see the
                // key.
                if (event.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // prepareInput runs while the key is being handled, before the keyboard task
                    // is posted.
                    KeyboardUtil.prepareInput(editText);
                    v.post(new ShowKeyboardTask(context, editText, 2));
                }
                return false;
            case 8:
                return EpgActivity.onEpgKey((EpgActivity) this.first, (ChannelEpgAdapter) this.second, v, keyCode, event);
            default:
                // Every remaining kind is the channel list: first is the row holder and second its
                // adapter.
                ChannelListAdapter.Holder holder = (ChannelListAdapter.Holder) this.first;
                Intrinsics.checkNotNullParameter(holder, "$h");
                ChannelListAdapter channelListAdapter = (ChannelListAdapter) this.second;
                Intrinsics.checkNotNullParameter(channelListAdapter, "this$0");
                // The binding position is read once and compared against both ends of the
                // adapter's items.
                int adapterPosition = holder.getBindingAdapterPosition();
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Down on the last row calls onReachEnd and consumes the key even when no
                    // callback is set, so focus does not move past the list's end.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && adapterPosition == CollectionsKt.getLastIndex(channelListAdapter.getItems())) {
                        Function0 endCallback = channelListAdapter.onReachEnd;
                        if (endCallback != null) {
                            endCallback.invoke();
                        }
                        return true;
                    }
                    // Up on the first row mirrors this with onReachStart; the key is consumed
                    // whether or not a callback exists.
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP && adapterPosition == 0) {
                        Function0 startCallback = channelListAdapter.onReachStart;
                        if (startCallback != null) {
                            startCallback.invoke();
                            return true;
                        }
                        return true;
                    }
                }
                return false;
        }
    }
}
