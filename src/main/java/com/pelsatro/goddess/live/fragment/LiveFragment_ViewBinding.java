/*
 * Connects a live-TV fragment to the views of its inflated layout and clears those links again.
 * The constructor looks up each view by resource id under a root view, stores it in a field of the
 * fragment, and attaches a debounced click handler to one feedback view that calls the fragment's
 * onClick. The fragment must call unbind once when its views go away; unbind nulls every field it
 * set and detaches that handler. Between the two calls, this object holds the fragment and the
 * clickable view.
 */
package com.pelsatro.goddess.live.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.publics.exo.video.PlayerExoView;
import com.huishi.auxc.view.MarqueeText;
import com.owen.tvrecyclerview.widget.TvRecyclerView;

/**
 * Each binder serves one fragment instance and one view hierarchy. A fresh binder is needed
 * whenever the layout is inflated again, because the lookups happen only in the constructor.
 */
public class LiveFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null from construction until the first unbind. After that it is null, which is how a
   * second unbind is detected.
   */
  private LiveFragment target;

  /**
   * Kept only so that unbind can remove the click listener from the same view it was attached to,
   * without a second lookup.
   */
  private View feedbackView;

  /**
   * Fills the fragment's fields in one pass, so source must be the root that contains every id
   * used below. If a lookup throws partway, the fields assigned before it stay set and no click
   * listener is attached.
   */
  public LiveFragment_ViewBinding(final LiveFragment target, View source) {
    // Stored for unbind only. The click listener below uses the final constructor parameter, not
    // this field.
    this.target = target;

    // findRequiredViewAsType throws an IllegalStateException when the id is absent or the view is
    // not of the given class. The quoted description names the field in that message, so a layout
    // and field mismatch fails here, at bind time, rather than later as a null or a
    // ClassCastException.
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", PlayerExoView.class);
    target.pbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pbLoading'", ProgressBar.class);
    target.tvCenterKb = Utils.findRequiredViewAsType(source, R.id.tv_center_kb, "field 'tvCenterKb'", TextView.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
    target.llProgressView = Utils.findRequiredViewAsType(source, R.id.ll_progress_view, "field 'llProgressView'", LinearLayout.class);
    target.decodeHint = Utils.findRequiredViewAsType(source, R.id.decode_hint, "field 'decodeHint'", TextView.class);
    target.tvChannelNumberNow = Utils.findRequiredViewAsType(source, R.id.tv_channel_number_now, "field 'tvChannelNumberNow'", TextView.class);
    // MarqueeText and TvRecyclerView come from other libraries. The class check applies to them
    // the same way as to the platform widgets.
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", MarqueeText.class);
    target.tvChannelNow = Utils.findRequiredViewAsType(source, R.id.tv_channel_now, "field 'tvChannelNow'", TextView.class);
    target.tvChannelParade = Utils.findRequiredViewAsType(source, R.id.tv_channel_parade, "field 'tvChannelParade'", MarqueeText.class);
    target.tvKb = Utils.findRequiredViewAsType(source, R.id.tv_kb, "field 'tvKb'", TextView.class);
    target.rlKb = Utils.findRequiredViewAsType(source, R.id.rl_kb, "field 'rlKb'", RelativeLayout.class);
    target.rlBottomLayout = Utils.findRequiredViewAsType(source, R.id.rl_bottom_layout, "field 'rlBottomLayout'", RelativeLayout.class);
    target.ibLeftArrow = Utils.findRequiredViewAsType(source, R.id.ib_left_arrow, "field 'ibLeftArrow'", TextView.class);
    target.kindArrowV = Utils.findRequiredViewAsType(source, R.id.kind_arrow_v, "field 'kindArrowV'", ImageView.class);
    target.rvHideView = Utils.findRequiredViewAsType(source, R.id.rv_hideview, "field 'rvHideView'", TvRecyclerView.class);
    target.lvColumn = Utils.findRequiredViewAsType(source, R.id.lv_column, "field 'lvColumn'", ListView.class);
    target.llLeftClassify = Utils.findRequiredViewAsType(source, R.id.ll_left_classify, "field 'llLeftClassify'", LinearLayout.class);
    target.tipsV = Utils.findRequiredViewAsType(source, R.id.tips_v, "field 'tipsV'", TextView.class);
    target.chalListTitleV = Utils.findRequiredViewAsType(source, R.id.chal_list_title_v, "field 'chalListTitleV'", TextView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // findRequiredView only requires the id to exist and returns a plain View. No subtype is
    // checked for viewPassword or for the other fields bound this way further down.
    target.viewPassword = Utils.findRequiredView(source, R.id.view_password, "field 'viewPassword'");
    target.lvProgram = Utils.findRequiredViewAsType(source, R.id.lv_program, "field 'lvProgram'", ListView.class);
    target.lvPremonitory = Utils.findRequiredViewAsType(source, R.id.lv_premonitory, "field 'lvPremonitory'", ListView.class);
    target.ibRightArrow = Utils.findRequiredViewAsType(source, R.id.ib_right_arrow, "field 'ibRightArrow'", TextView.class);
    target.llProgramView = Utils.findRequiredViewAsType(source, R.id.ll_program_view, "field 'llProgramView'", LinearLayout.class);
    target.flColumnView = Utils.findRequiredViewAsType(source, R.id.fl_column_view, "field 'flColumnView'", FrameLayout.class);
    target.llLeftProgram = Utils.findRequiredViewAsType(source, R.id.ll_left_program, "field 'llLeftProgram'", LinearLayout.class);
    target.tvTopKb = Utils.findRequiredViewAsType(source, R.id.tv_top_kb, "field 'tvTopKb'", TextView.class);
    target.tvDatatime = Utils.findRequiredViewAsType(source, R.id.tv_datatime, "field 'tvDatatime'", TextView.class);
    target.tvNumberKey = Utils.findRequiredViewAsType(source, R.id.tv_number_key, "field 'tvNumberKey'", TextView.class);
    // The field name and the resource id differ here (tvMenu is bound to tv_menu_vs). Renaming
    // either one means editing this line as well.
    target.tvMenu = Utils.findRequiredViewAsType(source, R.id.tv_menu_vs, "field 'tvMenu'", TextView.class);
    target.tvRefreshView = Utils.findRequiredViewAsType(source, R.id.tv_refresh_view, "field 'tvRefreshView'", TextView.class);
    target.tvUpmessage = Utils.findRequiredViewAsType(source, R.id.tv_upmessage, "field 'tvUpmessage'", MarqueeText.class);
    target.showtop = Utils.findRequiredViewAsType(source, R.id.showtop, "field 'showtop'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.rlLiveView = Utils.findRequiredViewAsType(source, R.id.rl_live_view, "field 'rlLiveView'", RelativeLayout.class);
    target.tvUsername = Utils.findRequiredViewAsType(source, R.id.tv_username_text, "field 'tvUsername'", TextView.class);
    target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_day_text, "field 'tvDay'", TextView.class);
    target.tvCombo = Utils.findRequiredViewAsType(source, R.id.tv_combo, "field 'tvCombo'", TextView.class);
    target.tvRecharged = Utils.findRequiredViewAsType(source, R.id.tv_recharged, "field 'tvRecharged'", TextView.class);
    // Several ids in this block end in 1 while their fields do not. The lookup uses the id exactly
    // as written, so the suffix must match the layout.
    target.llRecharged = Utils.findRequiredView(source, R.id.ll_recharged1, "field 'llRecharged'");
    target.tvEcoStatus = Utils.findRequiredViewAsType(source, R.id.tv_eco_status, "field 'tvEcoStatus'", TextView.class);
    target.llEcoMode = Utils.findRequiredView(source, R.id.ll_eco_mode, "field 'llEcoMode'");
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.tv_time_title, "field 'tvTimeTitle'", TextView.class);
    target.tvTimeStatus = Utils.findRequiredViewAsType(source, R.id.tv_time_status1, "field 'tvTimeStatus'", TextView.class);
    target.llTimeView = Utils.findRequiredView(source, R.id.ll_time_view1, "field 'llTimeView'");
    target.tvKbTitle = Utils.findRequiredViewAsType(source, R.id.tv_kb_title, "field 'tvKbTitle'", TextView.class);
    target.tvKbStatus = Utils.findRequiredViewAsType(source, R.id.tv_kb_status1, "field 'tvKbStatus'", TextView.class);
    target.llKbView = Utils.findRequiredView(source, R.id.ll_kb_view1, "field 'llKbView'");
    target.tvLoadTitle = Utils.findRequiredViewAsType(source, R.id.tv_load_title, "field 'tvLoadTitle'", TextView.class);
    target.tvLoadStatus = Utils.findRequiredViewAsType(source, R.id.tv_load_status1, "field 'tvLoadStatus'", TextView.class);
    target.llLoadView = Utils.findRequiredView(source, R.id.ll_load_view1, "field 'llLoadView'");
    target.tvCustomStatus = Utils.findRequiredViewAsType(source, R.id.tv_custom_status1, "field 'tvCustomStatus'", TextView.class);
    target.llCustomView = Utils.findRequiredView(source, R.id.ll_custom_view1, "field 'llCustomView'");
    target.tvScreenStatus = Utils.findRequiredViewAsType(source, R.id.tv_screen_status1, "field 'tvScreenStatus'", TextView.class);
    target.llScreenView = Utils.findRequiredView(source, R.id.ll_screen_view1, "field 'llScreenView'");
    target.tvFavoriteStatus = Utils.findRequiredViewAsType(source, R.id.tv_favorite_status1, "field 'tvFavoriteStatus'", TextView.class);
    target.llFavoriteView = Utils.findRequiredView(source, R.id.ll_favorite_view1, "field 'llFavoriteView'");
    target.tvSlidermenu = Utils.findRequiredViewAsType(source, R.id.tv_slidermenu1, "field 'tvSlidermenu'", TextView.class);
    target.llSlidermenu = Utils.findRequiredView(source, R.id.ll_slidermenu1, "field 'llSlidermenu'");
    target.ivRightIcon = Utils.findRequiredViewAsType(source, R.id.iv_right_icon, "field 'ivRightIcon'", ImageView.class);
    target.tvContactUs = Utils.findRequiredViewAsType(source, R.id.tv_contact_us1, "field 'tvContactUs'", TextView.class);
    target.tvVersionRight = Utils.findRequiredViewAsType(source, R.id.tv_version_right1, "field 'tvVersionRight'", TextView.class);
    target.tvMacRight = Utils.findRequiredViewAsType(source, R.id.tv_mac_right1, "field 'tvMacRight'", TextView.class);
    // The drawer container and the DrawerLayout that holds it are both required. A layout without
    // a drawer fails here even if the fragment never opens it.
    target.rightDrawer = Utils.findRequiredViewAsType(source, R.id.right_drawer, "field 'rightDrawer'", RelativeLayout.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.tvLauncherName = Utils.findRequiredViewAsType(source, R.id.tv_launcher_name, "field 'tvLauncherName'", TextView.class);
    target.tvRechargedStatus = Utils.findRequiredViewAsType(source, R.id.tv_recharged_status, "field 'tvRechargedStatus'", TextView.class);
    target.tvFeedback = Utils.findRequiredViewAsType(source, R.id.tv_feedback, "field 'tvFeedback'", TextView.class);
    // llFeedback is bound to ll_feedback1. The click handler below is attached to a separate id,
    // ll_feedback, so these are two lookups and need not be the same view.
    target.llFeedback = Utils.findRequiredView(source, R.id.ll_feedback1, "field 'llFeedback'");
    target.flLiveView = Utils.findRequiredViewAsType(source, R.id.fl_live_view, "field 'flLiveView'", FrameLayout.class);
    // The description names the method rather than a field, so a missing id reports which click
    // binding failed.
    View view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onClick'");
    // Saved before the listener is attached so that unbind can reach this view even though no
    // fragment field holds it.
    feedbackView = view;
    // DebouncingOnClickListener drops clicks that arrive before the previous click has been
    // handled and re-enabled. A quick double tap therefore reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Calls the no-argument onClick on the fragment captured at construction. The clicked view
        // is not passed on, so the fragment cannot tell which view fired.
        target.onClick();
      }
    });
  }

  /**
   * Meant to be called exactly once, after the views are no longer used. Calling it a second time
   * throws instead of doing nothing.
   */
  @Override
  public void unbind() {
    // Copied into a local because the field is cleared on the next lines, before the fragment's
    // fields are reset.
    LiveFragment target = this.target;
    // The null target is the only record of an earlier unbind. Example: the first call sets it to
    // null, and a second call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets, so the binder no longer refers to the fragment even though
    // the work below continues through the local copy.
    this.target = null;

    // Resets every field the constructor assigned, in the same order. A field added to the
    // constructor needs a matching reset here, or the fragment keeps a reference to a detached
    // view.
    target.videoView = null;
    target.pbLoading = null;
    target.tvCenterKb = null;
    target.ivProgress = null;
    target.llProgressView = null;
    target.decodeHint = null;
    target.tvChannelNumberNow = null;
    target.tvChannelName = null;
    target.tvChannelNow = null;
    target.tvChannelParade = null;
    target.tvKb = null;
    target.rlKb = null;
    target.rlBottomLayout = null;
    target.ibLeftArrow = null;
    target.kindArrowV = null;
    target.rvHideView = null;
    target.lvColumn = null;
    target.llLeftClassify = null;
    target.tipsV = null;
    target.chalListTitleV = null;
    target.etPassword = null;
    target.viewPassword = null;
    target.lvProgram = null;
    target.lvPremonitory = null;
    target.ibRightArrow = null;
    target.llProgramView = null;
    target.flColumnView = null;
    target.llLeftProgram = null;
    target.tvTopKb = null;
    target.tvDatatime = null;
    target.tvNumberKey = null;
    target.tvMenu = null;
    target.tvRefreshView = null;
    target.tvUpmessage = null;
    target.showtop = null;
    target.tvError = null;
    target.rlLiveView = null;
    target.tvUsername = null;
    target.tvDay = null;
    target.tvCombo = null;
    target.tvRecharged = null;
    target.llRecharged = null;
    target.tvEcoStatus = null;
    target.llEcoMode = null;
    target.tvTimeTitle = null;
    target.tvTimeStatus = null;
    target.llTimeView = null;
    target.tvKbTitle = null;
    target.tvKbStatus = null;
    target.llKbView = null;
    target.tvLoadTitle = null;
    target.tvLoadStatus = null;
    target.llLoadView = null;
    target.tvCustomStatus = null;
    target.llCustomView = null;
    target.tvScreenStatus = null;
    target.llScreenView = null;
    target.tvFavoriteStatus = null;
    target.llFavoriteView = null;
    target.tvSlidermenu = null;
    target.llSlidermenu = null;
    target.ivRightIcon = null;
    target.tvContactUs = null;
    target.tvVersionRight = null;
    target.tvMacRight = null;
    target.rightDrawer = null;
    target.drawerLayout = null;
    target.tvLauncherName = null;
    target.tvRechargedStatus = null;
    target.tvFeedback = null;
    target.llFeedback = null;
    target.flLiveView = null;

    // Removing the listener is what releases the fragment from the view. The anonymous listener
    // holds the constructor's target parameter, which clearing this.target above does not touch.
    feedbackView.setOnClickListener(null);
    // Drops the binder's last reference to the view hierarchy; after this, the binder refers to
    // neither the fragment nor its views.
    feedbackView = null;
  }
}
