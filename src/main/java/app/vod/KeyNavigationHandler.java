/*
 * Handles keys for the primary and secondary nav lists of VodCategoryPlaylistFragment. Kind 0
 * serves the primary list and every other kind serves the secondary list. Each call returns a
 * Boolean that is true when the key counts as handled. In both branches a null _b makes every key
 * count as handled with no action, and key-up events return false before any other check.
 */
package app.vod;

import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dralera.client.ui.vod.VodCategoryPlaylistFragment;

public final class KeyNavigationHandler extends kotlin.jvm.internal.Lambda<Object> implements kotlin.jvm.functions.Function3<Object, Object, Object, Object> {
    public final int kind;
    public final VodCategoryPlaylistFragment fragment;

    public KeyNavigationHandler(VodCategoryPlaylistFragment vodCategoryPlaylistFragment, int kind) {
        super(3);
        this.kind = kind;
        this.fragment = vodCategoryPlaylistFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        // Each path sets handled exactly once and breaks, and the single return after the switch
        // boxes it.
        boolean handled;
        switch (this.kind) {
            case 0:
                VodNavItem vodNavItem = (VodNavItem) obj;
                int keyCode = ((Number) obj2).intValue();
                KeyEvent keyEvent = (KeyEvent) obj3;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodNavItem, "<anonymous parameter 0>");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyEvent, "event");
                VodCategoryPlaylistFragment vodCategoryPlaylistFragment = this.fragment;
                if (vodCategoryPlaylistFragment._b != null) {
                    // Only ACTION_DOWN events act. Anything else returns false, leaving the event
                    // to other handling.
                    if (keyEvent.getAction() != KeyEvent.ACTION_DOWN) {
                        handled = false;
                        break;
                    } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        View focusedView = vodCategoryPlaylistFragment.getBinding().primaryList.findFocus();
                        // -1 means no focused row and matches RecyclerView.NO_POSITION, which
                        // getChildAdapterPosition returns when the view has no adapter position.
                        int position = -1;
                        if (focusedView != null) {
                            vodCategoryPlaylistFragment.getBinding().primaryList.getClass();
                            position = vodCategoryPlaylistFragment.getBinding().primaryList.getChildAdapterPosition(focusedView);
                        }
                        if (position != -1) {
                            // Example: with row 3 focused, Up targets row 2 and Down targets row
                            // 4. Targets below 0 or at or past the item count are dropped, so Up
                            // on row 0 or Down on the last row leaves focus in place and still
                            // reports the key as handled.
                            int nextPosition = keyCode == KeyEvent.KEYCODE_DPAD_UP ? position - 1 : position + 1;
                            if (nextPosition >= 0) {
                                VodNavAdapter vodNavAdapter = vodCategoryPlaylistFragment.primaryAdapter;
                                if (vodNavAdapter == null) {
                                    // primaryAdapter must be set before keys arrive; otherwise
                                    // this throws UninitializedPropertyAccessException.
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("primaryAdapter");
                                    throw null;
                                }
                                if (nextPosition < vodNavAdapter.items.size()) {
                                    // Scrolling first makes sure a row exists for the target
                                    // position before the posted focus request looks it up.
                                    vodCategoryPlaylistFragment.getBinding().primaryList.scrollToPosition(nextPosition);
                                    final int target = nextPosition;
                                    final VodCategoryPlaylistFragment host = vodCategoryPlaylistFragment;
                                    // Focus moves once the scrolled-to row is laid out.
                                    host.getBinding().primaryList.post(() -> {
                                        // _b is checked again because the runnable runs after this
                                        // event has returned. findViewHolderForAdapterPosition
                                        // gives null when the row is not laid out, and then focus
                                        // does not move.
                                        RecyclerView.ViewHolder row = host._b == null ? null : host.getBinding().primaryList.findViewHolderForAdapterPosition(target);
                                        if (row != null) row.itemView.requestFocus();
                                    });
                                }
                            }
                        }
                    } else {
                        // Right collapses the primary panel, then focuses the poster area in
                        // home-recommend mode and the selected secondary item otherwise. Left,
                        // Center and other keys return false.
                        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            vodCategoryPlaylistFragment.collapsePrimaryPanel();
                            if (vodCategoryPlaylistFragment.isHomeRecommendMode) {
                                vodCategoryPlaylistFragment.focusPosterFromSecondary();
                            } else {
                                vodCategoryPlaylistFragment.focusSelectedSecondary();
                            }
                            handled = true;
                            break;
                        }
                        handled = false;
                        break;
                    }
                } else {
                    handled = true;
                    break;
                }
                handled = true;
                break;
            default:
                VodNavItem vodNavItem2 = (VodNavItem) obj;
                int secondaryKeyCode = ((Number) obj2).intValue();
                KeyEvent keyEvent2 = (KeyEvent) obj3;
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(vodNavItem2, "item");
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(keyEvent2, "event");
                VodCategoryPlaylistFragment vodCategoryPlaylistFragment2 = this.fragment;
                if (vodCategoryPlaylistFragment2._b != null) {
                    if (keyEvent2.getAction() != KeyEvent.ACTION_DOWN) {
                        handled = false;
                        break;
                    } else {
                        if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_UP || secondaryKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // The flag is set before the checks below, so it stays set even when a
                            // later branch consumes the key.
                            vodCategoryPlaylistFragment2.secondaryKeyNavigated = true;
                        }
                        if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_CENTER || secondaryKeyCode == KeyEvent.KEYCODE_ENTER) {
                            // When handleSecondaryAction returns false, Center or Enter continues
                            // through the checks below. None of them match these key codes, so the
                            // call ends by returning false.
                            if (vodCategoryPlaylistFragment2.handleSecondaryAction(vodNavItem2)) {
                                handled = true;
                                break;
                            }
                        }
                        long j = vodNavItem2.id;
                        // Down from the item with id -1002 focuses secondary category 0. Up from
                        // the category at index 0 focuses id -1002 (see below), so these two rows
                        // link to each other in both directions.
                        if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_DOWN && j == -1002) {
                            vodCategoryPlaylistFragment2.focusSecondaryCategoryAt(0);
                            handled = true;
                            break;
                        }
                        VodNavType vodNavType = vodNavItem2.type;
                        if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_UP && vodNavType == VodNavType.CATEGORY) {
                            VodNavAdapter vodNavAdapter2 = vodCategoryPlaylistFragment2.secondaryAdapter;
                            if (vodNavAdapter2 == null) {
                                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("secondaryAdapter");
                                throw null;
                            }
                            // Only Up on the first category jumps to -1002; Up on other categories
                            // continues to the checks below.
                            if (vodNavAdapter2.indexOfId(Long.valueOf(j)) == 0) {
                                vodCategoryPlaylistFragment2.focusSecondaryAction(-1002L);
                                handled = true;
                                break;
                            }
                        }
                        // Up on the item with id -1001 is consumed with no action, so focus cannot
                        // leave it upward.
                        if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_UP && j == -1001) {
                            handled = true;
                            break;
                        }
                        // Items that are not categories: Right on a FILTER or SEARCH item focuses
                        // the active filter chip. Right on any other type moves to the poster only
                        // when canMoveFocusToPoster allows it, and otherwise the key is swallowed.
                        // Left opens the primary panel and focuses its first item. Other keys
                        // return false.
                        if (vodNavType != VodNavType.CATEGORY) {
                            if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                                if (vodNavType == VodNavType.FILTER || vodNavType == VodNavType.SEARCH) {
                                    vodCategoryPlaylistFragment2.focusActiveFilterChipFromSecondary();
                                    handled = true;
                                    break;
                                } else {
                                    if (!vodCategoryPlaylistFragment2.canMoveFocusToPoster()) {
                                        handled = true;
                                        break;
                                    } else {
                                        vodCategoryPlaylistFragment2.focusPosterFromSecondary();
                                        handled = true;
                                        break;
                                    }
                                }
                            } else if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                                vodCategoryPlaylistFragment2.expandPrimaryPanel();
                                vodCategoryPlaylistFragment2.focusFirstPrimary();
                                handled = true;
                                break;
                            }
                            handled = false;
                            break;
                        } else if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (!vodCategoryPlaylistFragment2.canMoveFocusToPoster()) {
                                vodCategoryPlaylistFragment2.focusSelectedSecondary();
                                handled = true;
                                break;
                            } else {
                                vodCategoryPlaylistFragment2.focusPosterFromSecondary();
                                handled = true;
                                break;
                            }
                        } else if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                            vodCategoryPlaylistFragment2.expandPrimaryPanel();
                            vodCategoryPlaylistFragment2.focusFirstPrimary();
                            handled = true;
                            break;
                        } else {
                            // Down on the last category is consumed, so focus cannot leave the
                            // bottom of the list. Example: with 5 categories, index 4 equals size
                            // 5 minus 1, so the method returns true.
                            if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                // secondaryAdapter must be set before keys arrive; otherwise this
                                // throws UninitializedPropertyAccessException.
                                VodNavAdapter vodNavAdapter3 = vodCategoryPlaylistFragment2.secondaryAdapter;
                                if (vodNavAdapter3 == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("secondaryAdapter");
                                    throw null;
                                }
                                int index = vodNavAdapter3.indexOfId(j);
                                VodNavAdapter vodNavAdapter4 = vodCategoryPlaylistFragment2.secondaryAdapter;
                                if (vodNavAdapter4 == null) {
                                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("secondaryAdapter");
                                    throw null;
                                }
                                if (index == vodNavAdapter4.items.size() - 1) {
                                    handled = true;
                                    break;
                                }
                            }
                            // An Up or Down that reaches this point clears the poster-focus
                            // restore state. It then returns false, so the move itself is left to
                            // other handling.
                            if (secondaryKeyCode == KeyEvent.KEYCODE_DPAD_UP || secondaryKeyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                                vodCategoryPlaylistFragment2.restorePosterFocusOnRight = false;
                                vodCategoryPlaylistFragment2.lastPosterFocusPosition = 0;
                            }
                            handled = false;
                            break;
                        }
                    }
                } else {
                    handled = true;
                    break;
                }
        }
        return Boolean.valueOf(handled);
    }
}
