/*
 * Single focus listener that switches on a fixed id to one of nine behaviours, casting its two
 * stored objects to the types that case expects. Cases 0, 1, 2, 8 and the default forward to
 * static handlers in the login, search, EPG and player activities. Cases 3 and 6 style a VOD card,
 * case 4 reports a focused nav item, case 5 notifies row listeners and centres the focused child
 * in a horizontal scroller, and case 7 swaps backgrounds. Pairing an id with the wrong objects
 * throws ClassCastException on the first focus change.
 */
package app.login;

import kotlin.ranges.RangesKt;

import app.vod.FocusRow;
import app.vod.TooltipHelper;
import app.vod.VodCardAdapter;
import app.vod.VodNavAdapter;
import app.vod.VodNavItem;
import app.vod.VodRecommendAdapter;
import app.databinding.ItemVodCardBinding;
import kotlin.jvm.internal.Intrinsics;
import player.PlayerAction;
import app.epg.ChannelEpgAdapter;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.dralera.client.ui.epg.EpgActivity;
import com.dralera.client.ui.live.PlayerActivity;
import com.dralera.client.ui.login.ItvLoginActivity;
import com.dralera.client.ui.search.SearchActivity;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TwoArgFocusChangeHandler implements View.OnFocusChangeListener {
   /**
    * Chooses the case in onFocusChange and never changes after construction.
    */
   public final int id;
   /**
    * The meaning depends on the id: for id 3 it is an ItemVodCardBinding with a VodCardAdapter
    * second, and for id 7 it is the focused Drawable with the normal Drawable second.
    */
   public final Object first;
   public final Object second;

   /**
    * The argument order (first, id, second) differs from the field order.
    */
   public TwoArgFocusChangeHandler(Object first, int id, Object second) {
      this.id = id;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void onFocusChange(View v, boolean hasFocus) {
      switch(this.id) {
      case 0:
         ItvLoginActivity.onInputFocusChange((GradientDrawable)this.first, (GradientDrawable)this.second, v, hasFocus);
         return;
      case 1: {
         TextView searchText = (TextView)this.second;
         SearchActivity.onQueryFocusChange((SearchActivity)this.first, searchText, v, hasFocus);
         return;
      }
      case 2:
         SearchActivity.onKeyFocusChange((SearchActivity)this.first, (TextView)this.second, v, hasFocus);
         return;
      case 3: {
         ItemVodCardBinding binding = (ItemVodCardBinding)this.first;
         // These Kotlin-style checks throw NullPointerException naming the captured value if
         // either object is null.
         Intrinsics.checkNotNullParameter(binding, "$b");
         VodCardAdapter adapter = (VodCardAdapter)this.second;
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         // The selected state mirrors focus, so selector drawables on the card follow it.
         v.setSelected(hasFocus);
         View focusBorder = binding.focusBorder;
         if (hasFocus) {
            // Moves the border after its sibling views so it is drawn above them once its alpha
            // becomes 1.
            focusBorder.bringToFront();
         }

         focusBorder.setAlpha(hasFocus ? 1.0F : 0.0F);
         // Focus grows the card to 103% and blur shrinks it to 95%, both over 100 ms, so after the
         // first change a card never rests at 100%.
         float scale = hasFocus ? 1.03F : 0.95F;
         v.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
         // The title marquee is toggled only when the adapter has a card decorator; without one,
         // the title keeps its current ellipsize.
         if (adapter.cardDecorator != null) {
            TextView tvTitle = binding.tvTitle;
            Intrinsics.checkNotNullExpressionValue(tvTitle, "tvTitle");
            if (hasFocus) {
               tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
               // A repeat limit of -1 makes the marquee repeat forever, but it scrolls only while
               // the view is selected, so selection is set next.
               tvTitle.setMarqueeRepeatLimit(-1);
               tvTitle.setSelected(true);
            } else {
               // On blur the title returns to an end ellipsis and stops scrolling.
               tvTitle.setEllipsize(TextUtils.TruncateAt.END);
               tvTitle.setSelected(false);
            }
         }
         break;
      }
      case 4: {
         VodNavAdapter adapter = (VodNavAdapter)this.first;
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         VodNavItem item = (VodNavItem)this.second;
         Intrinsics.checkNotNullParameter(item, "$item");
         // Only focus gain is reported; a null itemFocusHandler turns this case into a no-op.
         if (hasFocus) {
            Function1 callback = adapter.itemFocusHandler;
            if (callback != null) {
               callback.invoke(item);
            }
         }
         break;
      }
      case 5: {
         FocusRow row = (FocusRow)this.first;
         Intrinsics.checkNotNullParameter(row, "this$0");
         TooltipHelper holder = (TooltipHelper)this.second;
         Intrinsics.checkNotNullParameter(holder, "$holder");
         // On gain, the row listener gets true first, then the view listener gets the view, then
         // the scroll runs. Losing focus does nothing here.
         if (hasFocus) {
            Function1 rowListener = row.rowFocusListener;
            if (rowListener != null) {
               rowListener.invoke(true);
            }

            Function2 viewListener = row.viewFocusListener;
            if (viewListener != null) {
               Intrinsics.checkNotNull(v);
               viewListener.invoke(v, true);
            }

            // Keep the focused item centred in the horizontal scroller.
            HorizontalScrollView scroller = holder.scroller;
            View recycler = holder.content;
            int viewportW = scroller.getWidth();
            // The scroll is skipped while the scroller has no width, for example before its first
            // layout.
            if (viewportW > 0) {
               // This is the offset that puts the child's centre in the middle of the viewport.
               // With left 600, width 200 and viewport 1000, it gives 600 + 100 - 500 = 200; a
               // child at left 50 gives -350, which is later clamped to 0.
               int x = v.getLeft() + v.getWidth() / 2 - viewportW / 2;
               int maxX = recycler.getWidth() - viewportW;
               // If the content is narrower than the viewport, maxX would be negative; clamping it
               // to 0 keeps coerceIn's range valid, since coerceIn throws when min exceeds max.
               if (maxX < 0) {
                  maxX = 0;
               }

               // With content 1800 wide and viewport 1000, maxX is 800, so x = 200 scrolls to 200
               // and x = 1200 scrolls to 800.
               scroller.smoothScrollTo(RangesKt.coerceIn(x, 0, maxX), 0);
            }
         }
         break;
      }
      case 6: {
         ItemVodCardBinding binding = (ItemVodCardBinding)this.first;
         Intrinsics.checkNotNullParameter(binding, "$b");
         VodRecommendAdapter adapter = (VodRecommendAdapter)this.second;
         Intrinsics.checkNotNullParameter(adapter, "this$0");
         v.setSelected(hasFocus);
         // Same styling as case 3, except the alpha is set before the border is brought to the
         // front.
         float alpha = hasFocus ? 1.0F : 0.0F;
         View focusBorder = binding.focusBorder;
         focusBorder.setAlpha(alpha);
         if (hasFocus) {
            focusBorder.bringToFront();
         }

         float scale = hasFocus ? 1.03F : 0.95F;
         v.animate().scaleX(scale).scaleY(scale).setDuration(100L).start();
         // Unlike case 3, the marquee below runs unconditionally; this dereference throws
         // NullPointerException when the adapter has no card decorator.
         adapter.cardDecorator.getClass();
         TextView tvTitle = binding.tvTitle;
         Intrinsics.checkNotNullExpressionValue(tvTitle, "tvTitle");
         if (hasFocus) {
            tvTitle.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            tvTitle.setMarqueeRepeatLimit(-1);
            tvTitle.setSelected(true);
         } else {
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            tvTitle.setSelected(false);
         }
         break;
      }
      case 7: {
         Drawable focusBg = (Drawable)this.first;
         Intrinsics.checkNotNullParameter(focusBg, "$focusBg");
         Drawable normalBg = (Drawable)this.second;
         Intrinsics.checkNotNullParameter(normalBg, "$normalBg");
         // The focus background is used only for focus outside touch mode, so a view focused by a
         // tap keeps the normal background.
         v.setBackground(hasFocus && !v.isInTouchMode() ? focusBg : normalBg);
         break;
      }
      case 8:
         EpgActivity.onItemFocusChange((ChannelEpgAdapter)this.first, (EpgActivity)this.second, v, hasFocus);
         return;
      // Any id outside 0 to 8 lands here and casts the objects to PlayerActivity and PlayerAction.
      default: {
         PlayerAction action = (PlayerAction)this.second;
         PlayerActivity.onControlFocusChange((PlayerActivity)this.first, action, v, hasFocus);
      }
      }
   }
}
