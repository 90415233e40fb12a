/*
 * Handles D-pad and Enter keys for several screens, with the mode fixed at construction choosing
 * the branch and how the three untyped references are cast. Mode 0 forwards every event to
 * AppBarLayout$BaseBehavior.v and never consumes it. Mode 1 steps the selected catch-up date up or
 * down. Mode 2 moves focus across a category grid and wraps at row ends on the home screen. Mode 3
 * moves focus along a paged VOD row and shifts the page offset at the edges. Any other mode links
 * two text fields. Modes 1 and up null-check their references with the Kotlin intrinsics and act
 * only on key-down events.
 */
package app.ui.listeners;

import binding.BindingHolder;

import app.billing.DeferredActionRunnable2;

import collections.ListUtils2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout$BaseBehavior;
import com.dralera.client.ui.itv.CatchupTextAdapter;
import com.dralera.client.ui.itv.CatchupTextViewHolder;
import com.dralera.client.ui.itv.CategoryAdapter;
import com.dralera.client.ui.itv.CorexCatchupActivity;
import com.dralera.client.ui.itv.HomeMenuItem;
import com.dralera.client.ui.itv.HomeMenuViewHolder;
import com.dralera.client.ui.itv.NovaTvHomeActivity;
import com.dralera.client.ui.itv.RoundedCardViewHolder;
import com.dralera.client.ui.itv.VodRowAdapter;
import com.dralera.client.ui.vod.AuroraVodActivity;

import keyboard.KeyboardUtil;

import recycler.DataNotifier;
import recycler.GridViewHolder;

import app.belroria.ShowKeyboardTask;

public final class KeyNavigationListener implements View.OnKeyListener {
    /**
     * The meaning of each reference depends on mode; each branch casts them at its start, so a
     * mismatch throws ClassCastException on the first key.
     */
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    /**
     * Any value outside 0 to 3 falls through to the text-field branch.
     */
    public final int mode;

    public KeyNavigationListener(Object primary, Object secondary, Object tertiary, int mode) {
        this.mode = mode;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        switch (this.mode) {
            case 0:
                ((AppBarLayout$BaseBehavior) this.primary).getClass();
                // Returns false after the call, so normal key dispatch continues.
                AppBarLayout$BaseBehavior.v(event, (View) this.secondary, (SheetState) this.tertiary);
                return false;
            case 1: {
                CatchupTextViewHolder holder = (CatchupTextViewHolder) this.primary;
                // checkNotNullParameter throws with the given label in its message, so a missing
                // reference fails here rather than deeper in.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
                CatchupTextAdapter catchupTextAdapter = (CatchupTextAdapter) this.secondary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(catchupTextAdapter, "this$0");
                CorexCatchupActivity corexCatchupActivity = (CorexCatchupActivity) this.tertiary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(corexCatchupActivity, "this$1");
                // 19 and 20 are KEYCODE_DPAD_UP and KEYCODE_DPAD_DOWN; both press and release are
                // consumed, but only the press moves the selection.
                if (keyCode == 19 || keyCode == 20) {
                    if (event.getAction() == 0) {
                        int position = holder.position();
                        if (position != -1) {
                            int step = keyCode == 19 ? -1 : 1;
                            int lastIndex = ListUtils2.lastIndex(catchupTextAdapter.items);
                            // An empty list gives lastIndex -1; raising it to 0 keeps the range
                            // valid for coerceIn, which throws when the maximum is below the
                            // minimum.
                            if (lastIndex < 0) {
                                lastIndex = 0;
                            }
                            // Clamping keeps the step inside the list: from position 0, Up gives
                            // coerceIn(-1, 0, last) = 0, which equals the old position, so nothing
                            // scrolls.
                            int newPosition = kotlin.ranges.RangesKt.coerceIn(position + step, 0, lastIndex);
                            if (newPosition != position) {
                                RecyclerView recyclerView = corexCatchupActivity.datesView;
                                if (recyclerView != null) {
                                    recyclerView.j0(newPosition);
                                    RecyclerView datesView = corexCatchupActivity.datesView;
                                    if (datesView != null) {
                                        // The follow-up runnable is posted, so it runs after the
                                        // current key dispatch returns rather than inside it.
                                        datesView.post(new DeferredActionRunnable2(corexCatchupActivity, newPosition, 5));
                                    } else {
                                        // A null datesView throws
                                        // UninitializedPropertyAccessException for that property
                                        // instead of being skipped.
                                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("datesView");
                                        throw null;
                                    }
                                } else {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("datesView");
                                    throw null;
                                }
                            }
                        }
                    }
                    return true;
                }
                return false;
            }
            case 2: {
                HomeMenuViewHolder holder = (HomeMenuViewHolder) this.primary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
                HomeMenuItem homeMenuItem = (HomeMenuItem) this.secondary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(homeMenuItem, "$item");
                CategoryAdapter categoryAdapter = (CategoryAdapter) this.tertiary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(categoryAdapter, "this$0");
                boolean handled = false;
                if (event.getAction() == 0) {
                    int position = holder.position();
                    if (position != -1) {
                        View itemView = holder.itemView;
                        // The grid is 9 columns wide on NovaTvHomeActivity and 5 elsewhere; for
                        // example, position 13 is column 4 with 9 columns and column 3 with 5.
                        int columns = itemView.getContext() instanceof NovaTvHomeActivity ? 9 : 5;
                        int column = position % columns;
                        // 21 is KEYCODE_DPAD_LEFT and 22 KEYCODE_DPAD_RIGHT; any other key returns
                        // false.
                        if (keyCode != 21) {
                            if (keyCode != 22) {
                                return false;
                            }
                            // Besides the last column, the last item also triggers the wrap, so a
                            // short final row still wraps; with 12 items and 9 columns, position
                            // 11 in column 2 wraps.
                            if (itemView.getContext() instanceof NovaTvHomeActivity
                                    && (column >= columns - 1 || position >= categoryAdapter.items.size() - 1)) {
                                // Wrap focus from the row end to the first item
                                ViewParent parent = itemView.getParent();
                                RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                                if (recyclerView != null) {
                                    // If the holder or its view is missing, nothing takes focus
                                    // but the key is still consumed.
                                    GridViewHolder first = recyclerView.J(0);
                                    if (first != null) {
                                        View firstView = first.itemView;
                                        if (firstView != null) {
                                            firstView.requestFocus();
                                        }
                                    }
                                }
                            } else if (column < columns - 1 && position < categoryAdapter.items.size() - 1) {
                                // Interior cells leave Right to default focus search; on other
                                // screens an edge cell falls through and is consumed, so focus
                                // cannot leave the grid there.
                                return false;
                            }
                        } else if (itemView.getContext() instanceof NovaTvHomeActivity && column <= 0) {
                            // Wrap focus from the row start to the last item
                            ViewParent parent = itemView.getParent();
                            RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                            if (recyclerView != null) {
                                // Left wraps to index items.size() - 1, the last item of the whole
                                // list rather than the end of the current row.
                                GridViewHolder last = recyclerView.J(categoryAdapter.items.size() - 1);
                                if (last != null) {
                                    View lastView = last.itemView;
                                    if (lastView != null) {
                                        lastView.requestFocus();
                                    }
                                }
                            }
                        } else if (column > 0) {
                            // Left from any column past 0 uses default focus search; column 0 off
                            // NovaTvHomeActivity is consumed, which blocks the move.
                            return false;
                        }
                        handled = true;
                    }
                }
                // Key-up events and position -1 return false.
                return handled;
            }
            case 3: {
                RoundedCardViewHolder holder = (RoundedCardViewHolder) this.primary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(holder, "$holder");
                VodRowAdapter vodRowAdapter = (VodRowAdapter) this.secondary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodRowAdapter, "this$0");
                BindingHolder binding = (BindingHolder) this.tertiary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(binding, "$b");
                boolean handled = false;
                if (event.getAction() == 0) {
                    int position = holder.position();
                    // Paged navigation applies on AuroraVodActivity or when the adapter wraps;
                    // other rows use plain edge handling.
                    boolean inVodActivity = holder.itemView.getContext() instanceof AuroraVodActivity;
                    LinearLayout linearLayout = (LinearLayout) binding.root;
                    if (!inVodActivity && !vodRowAdapter.wrap || keyCode != 21 && keyCode != 22) {
                        // Reached with Left or Right only when the row neither wraps nor sits in
                        // AuroraVodActivity. Interior positions then return false for default
                        // focus search, and the two end positions consume the key to keep focus in
                        // the row. All other keys return false.
                        if (keyCode != 21) {
                            if (keyCode != 22) {
                                return false;
                            }
                            if (vodRowAdapter.wrap && position >= vodRowAdapter.visibleCount() - 1) {
                                ViewParent parent = linearLayout.getParent();
                                RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                                if (recyclerView != null) {
                                    GridViewHolder first = recyclerView.J(0);
                                    if (first != null) {
                                        View firstView = first.itemView;
                                        if (firstView != null) {
                                            firstView.requestFocus();
                                        }
                                    }
                                }
                            } else if (position < vodRowAdapter.visibleCount() - 1 || inVodActivity) {
                                return false;
                            }
                        } else if (vodRowAdapter.wrap && position <= 0) {
                            ViewParent parent = linearLayout.getParent();
                            RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                            if (recyclerView != null) {
                                GridViewHolder last = recyclerView.J(vodRowAdapter.visibleCount() - 1);
                                if (last != null) {
                                    View lastView = last.itemView;
                                    if (lastView != null) {
                                        lastView.requestFocus();
                                    }
                                }
                            }
                        } else if (position > 0 || inVodActivity) {
                            return false;
                        }
                    } else {
                        // Paged row: move within the visible window or shift the page offset
                        ViewParent parent = linearLayout.getParent();
                        RecyclerView recyclerView = parent instanceof RecyclerView ? (RecyclerView) parent : null;
                        // Without a RecyclerView parent there is nothing to move focus within, so
                        // the key passes on.
                        if (recyclerView == null) {
                            return false;
                        }
                        // Every page change below calls notifyChanged on this notifier before
                        // placing focus, in that order.
                        DataNotifier dataNotifier = vodRowAdapter.notifier;
                        if (keyCode != 21) {
                            if (keyCode == 22) {
                                if (position < vodRowAdapter.visibleCount() - 1) {
                                    VodRowAdapter.focusItem(position + 1, recyclerView);
                                } else if (vodRowAdapter.pageOffset + position < ListUtils2.lastIndex(vodRowAdapter.all)) {
                                    // The offset grows only while pageOffset + position is below
                                    // the last index of all. With 12 items and visibleCount() 5,
                                    // position 4 at offset 6 gives 10 < 11, so the offset becomes
                                    // 7 and focus stays on the last visible cell.
                                    vodRowAdapter.pageOffset++;
                                    dataNotifier.notifyChanged(0, null, vodRowAdapter.visibleCount());
                                    VodRowAdapter.focusItem(vodRowAdapter.visibleCount() - 1, recyclerView);
                                } else if (vodRowAdapter.wrap && vodRowAdapter.all.size() > vodRowAdapter.visibleCount()) {
                                    // At the end, a wrapping row longer than its window jumps back
                                    // to offset 0 and focuses the first cell; otherwise the key is
                                    // consumed with no move.
                                    vodRowAdapter.pageOffset = 0;
                                    dataNotifier.notifyChanged(0, null, vodRowAdapter.visibleCount());
                                    VodRowAdapter.focusItem(0, recyclerView);
                                }
                            }
                        } else if (position > 0) {
                            VodRowAdapter.focusItem(position - 1, recyclerView);
                        } else {
                            int pageOffset = vodRowAdapter.pageOffset;
                            // Left from the first cell pulls the window back by one and keeps
                            // focus on cell 0.
                            if (pageOffset > 0) {
                                vodRowAdapter.pageOffset = pageOffset - 1;
                                dataNotifier.notifyChanged(0, null, vodRowAdapter.visibleCount());
                                VodRowAdapter.focusItem(0, recyclerView);
                            } else {
                                if (!vodRowAdapter.wrap || vodRowAdapter.all.size() <= vodRowAdapter.visibleCount()) {
                                    // With no wrap, or when all items already fit, Left at the
                                    // very start is not consumed.
                                    return false;
                                }
                                // Wrapping left jumps to the last full window, so 12 items with
                                // visibleCount() 5 give offset 7; the clamp to 0 covers a negative
                                // difference.
                                int size = vodRowAdapter.all.size() - vodRowAdapter.visibleCount();
                                vodRowAdapter.pageOffset = size < 0 ? 0 : size;
                                dataNotifier.notifyChanged(0, null, vodRowAdapter.visibleCount());
                                VodRowAdapter.focusItem(vodRowAdapter.visibleCount() - 1, recyclerView);
                            }
                        }
                    }
                    // Every left or right path that did not return false consumes the key,
                    // including edges where nothing moved; key-up events stay unconsumed.
                    handled = true;
                }
                return handled;
            }
            default: {
                EditText codeField = (EditText) this.primary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(codeField, "$etCode");
                EditText passwordField = (EditText) this.secondary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(passwordField, "$etPw");
                Context context = (Context) this.tertiary;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(context, "$ctx");
                // Only key-down events are acted on; everything else, including the key-up of the
                // handled keys, returns false.
                if (event.getAction() == 0) {
                    // 20 is KEYCODE_DPAD_DOWN, moving focus from the code field to the password
                    // field.
                    if (keyCode == 20) {
                        passwordField.requestFocus();
                        return true;
                    }
                    // 23 is KEYCODE_DPAD_CENTER and 66 is KEYCODE_ENTER; the keyboard is hidden
                    // first, and the ShowKeyboardTask is posted to run after this dispatch
                    // completes.
                    if (keyCode == 23 || keyCode == 66) {
                        KeyboardUtil.hideKeyboard(codeField);
                        view.post(new ShowKeyboardTask(context, codeField, 1));
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
