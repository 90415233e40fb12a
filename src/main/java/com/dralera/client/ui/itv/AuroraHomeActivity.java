/*
 * Builds a TV home screen on top of ItvHomeActivity. It rebuilds the menu into a fixed ten-slot
 * order with per-slot backgrounds and styles. It also rearranges the top bar and the content rows,
 * and picks the network icon from the active transport and Wi-Fi signal. onCreate lets the base
 * class inflate the views first, then reshapes them in three steps that look views up by id. Each
 * step returns early and leaves the layout as it was when a view it needs is absent.
 */
package com.dralera.client.ui.itv;

import com.dralera.client.R;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.AppUtils;
import network.NetworkTypes;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import com.dralera.client.ui.vod.AuroraVodActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AuroraHomeActivity extends ItvHomeActivity {
    @Override
    public boolean shouldLockAspect16x9() {
        return true;
    }

    @Override
    public List<HomeMenuItem> customizeMenuItems(List<HomeMenuItem> items) {
        // The incoming list is read by position: slot 0, slot 1, slot 2 and the last item;
        // getOrNull and lastOrNull give null for short lists instead of throwing.
        HomeMenuItem hotLeft = CollectionsKt.getOrNull(items, 0);
        HomeMenuItem vod = CollectionsKt.getOrNull(items, 1);
        HomeMenuItem remoteRaw = CollectionsKt.getOrNull(items, 2);
        HomeMenuItem settingsRaw = CollectionsKt.lastOrNull(items);
        // The item from slot 2 is relabelled with the VOD string and given listener kind 1; the
        // trailing number is passed to copyMasked as it stands.
        HomeMenuItem remote = remoteRaw != null ? HomeMenuItem.copyMasked(remoteRaw, getString(R.string.aurora_menu_vod), null, false, 0, null, new MenuItemClickListener(this, 1), 4094) : null;
        HomeMenuItem settings = settingsRaw != null ? HomeMenuItem.copyMasked(settingsRaw, getString(R.string.aurora_menu_settings), null, false, 0, "settings", null, 7166) : null;
        HomeMenuItem aiSearch = new HomeMenuItem(getString(R.string.aurora_menu_search), null, R.color.itv_menu_me, null, false, true, false, "search", new MenuItemClickListener(this, 2), 856);
        HomeMenuItem bottomHot = new HomeMenuItem(getString(R.string.aurora_menu_hot), null, R.color.itv_menu_variety, null, false, true, true, "hot", new MenuItemClickListener(this, 0), 2392);
        ArrayList hotMask = new ArrayList(4);
        for (int i = 0; i < 4; i++) hotMask.add(new HomeMenuItem("", null, R.color.itv_menu_me, null, true, false, false, null, EpisodeRangeRunnable.PLACEHOLDER_ACTION, 4024));
        // The final order is hot, remote, VOD, settings, search, four placeholders and the bottom
        // hot entry, which gives indices 0 to 9.
        ArrayList menu = new ArrayList(7);
        menu.add(hotLeft);
        menu.add(remote);
        menu.add(vod);
        menu.add(settings);
        menu.add(aiSearch);
        Object[] maskItems = hotMask.toArray(new HomeMenuItem[0]);
        if (maskItems.length > 0) {
            menu.ensureCapacity(menu.size() + maskItems.length);
            Collections.addAll(menu, maskItems);
        }
        menu.add(bottomHot);
        Object[] menuItems = menu.toArray(new HomeMenuItem[menu.size()]);
        ArrayList all = new ArrayList(java.util.Arrays.asList(menuItems));
        // Every item is first copied with no icon, so the next loop can assign backgrounds purely
        // by position.
        ArrayList withoutIcons = new ArrayList(all.size());
        for (HomeMenuItem item : (ArrayList<HomeMenuItem>) all) {
            withoutIcons.add(HomeMenuItem.copyMasked(item, null, null, false, 0, null, null, 8149));
        }
        ArrayList<HomeMenuItem> result = new ArrayList<>(withoutIcons.size());
        int index = 0;
        // 按位置重新指定图标和样式
        for (Object entry : withoutIcons) {
            int next = index + 1;
            // This guards the counter against int overflow, which a ten-item list cannot reach.
            if (index < 0) {
                throw new ArithmeticException("Index overflow has happened.");
            }
            // Indices 0 to 4 and 9 get a background drawable and the rest get null; the style
            // value is 2 below index 4, 1 at index 4 or 9, and 0 otherwise. For example, index 6,
            // a placeholder, gets no background and style 0.
            result.add(HomeMenuItem.copyMasked((HomeMenuItem) entry, null, index == 0 ? Integer.valueOf(R.drawable.aurora_menu_live_bg) : index == 1 ? Integer.valueOf(R.drawable.aurora_menu_remote_bg) : index == 2 ? Integer.valueOf(R.drawable.aurora_menu_vod_bg) : index == 3 ? Integer.valueOf(R.drawable.aurora_menu_settings_bg) : index == 4 ? Integer.valueOf(R.drawable.aurora_menu_search_bg) : index == 9 ? Integer.valueOf(R.drawable.aurora_menu_hot_bg) : null, false, index < 4 ? 2 : (index == 4 || index == 9) ? 1 : 0, null, null, 7919));
            index = next;
        }
        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super must run first because every step below finds views inflated by the base class.
        super.onCreate(savedInstanceState);
        configureAuroraTopBar();
        arrangeAuroraContent();
        addAuroraTopDivider();
    }

    final void openAuroraVodPage() {
        startActivity(new Intent(this, AuroraVodActivity.class));
    }

    private void configureAuroraTopBar() {
        // If the row, the expiry view or the network icon is missing, the bar is left untouched.
        LinearLayout row = (LinearLayout) findViewById(2131362563);
        if (row == null) return;
        View seek = findViewById(R.id.tvAccountExpiry);
        if (seek == null) return;
        View networkIcon = (ImageView) findViewById(R.id.textEnd);
        if (networkIcon == null) return;
        View pause = findViewById(2131362939);
        if (pause != null) pause.setVisibility(View.GONE);
        ImageView logo = new ImageView(this);
        LinearLayout.LayoutParams logoLayoutParams = new LinearLayout.LayoutParams(dp(232), dp(80));
        logoLayoutParams.setMarginStart(-dp(20));
        logoLayoutParams.topMargin = -dp(10);
        logoLayoutParams.setMarginEnd(dp(18));
        logo.setLayoutParams(logoLayoutParams);
        logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        logo.setImageResource(R.drawable.aurora_logo);
        logo.setContentDescription(null);
        TextView version = createTopBarTextView(this, "V6.1.6", 24f);
        String rawAccount = AppUtils.getAppContainer(this).accountStore.getUsername();
        // The username is trimmed, and a null or blank result is shown as "--".
        String account = rawAccount != null ? StringsKt.trim((CharSequence) rawAccount).toString() : null;
        if (account == null || StringsKt.isBlank(account)) account = "--";
        TextView accountName = createTopBarTextView(this, account, 24f);
        // A zero width with weight 1 makes the account name take all the width the other children
        // leave over, which pushes the network icon to the far end.
        LinearLayout.LayoutParams accountLayoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        accountLayoutParams.setMarginEnd(dp(18));
        accountName.setLayoutParams(accountLayoutParams);
        // The expiry view is dropped from the bar. The network icon is removed here and re-added
        // last, so the final order is logo, version, account and then the icon.
        row.removeView(seek);
        row.removeView(networkIcon);
        row.addView(logo, 0);
        row.addView(version, 1);
        row.addView(accountName, 2);
        ViewGroup.LayoutParams iconLayoutParams = networkIcon.getLayoutParams();
        // The icon is resized to 36dp only when its params are LinearLayout params; otherwise it
        // keeps its old size.
        LinearLayout.LayoutParams iconParams = iconLayoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) iconLayoutParams : null;
        if (iconParams != null) {
            iconParams.width = dp(36);
            iconParams.height = dp(36);
            iconParams.setMarginStart(dp(8));
            iconParams.setMarginEnd(0);
            networkIcon.setLayoutParams(iconParams);
        }
        row.addView(networkIcon);
    }

    @Override
    public void updateNetworkStatusIcon() {
        ImageView icon = (ImageView) findViewById(R.id.textEnd);
        if (icon == null) return;
        Object systemService = getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager manager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        // getActiveNetwork needs API 23. On older systems, or when there is no active network,
        // capabilities stay null and the weak icon is shown.
        NetworkCapabilities capabilities = Build.VERSION.SDK_INT >= 23 && manager != null ? manager.getNetworkCapabilities(manager.getActiveNetwork()) : null;
        int iconRes;
        // Ethernet is tested first, so a network that reports both transports shows the Ethernet
        // icon.
        if (capabilities != null && NetworkTypes.isEthernet(capabilities)) {
            iconRes = R.drawable.aurora_network_ethernet;
        } else if (capabilities != null && NetworkTypes.isWifi(capabilities)) {
            Object wifiService = getSystemService(Context.WIFI_SERVICE);
            WifiManager wifiManager = wifiService instanceof WifiManager ? (WifiManager) wifiService : null;
            WifiInfo wifiInfo = wifiManager != null ? wifiManager.getConnectionInfo() : null;
            // With 3 levels the result is 0, 1 or 2, mapped to weak, medium and strong. Missing
            // connection info is treated as -100 dBm, which gives level 0.
            int level = WifiManager.calculateSignalLevel(wifiInfo != null ? wifiInfo.getRssi() : -100, 3);
            if (level == 0) iconRes = R.drawable.aurora_wifi_weak;
            else if (level != 1) iconRes = R.drawable.aurora_wifi_strong;
            else iconRes = R.drawable.aurora_wifi_medium;
        } else {
            iconRes = R.drawable.aurora_wifi_weak;
        }
        icon.setImageResource(iconRes);
    }

    private void arrangeAuroraContent() {
        View bottom = findViewById(R.id.rvBundles);
        if (bottom == null) return;
        View recommend = findViewById(2131362562);
        if (recommend == null) return;
        RecyclerView textList = (RecyclerView) findViewById(R.id.rvHot);
        ViewParent parent = bottom.getParent();
        ViewGroup group = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (group == null) return;
        // The index is read after the removal, so the bundles row lands directly before the other
        // row. If that row is not in the same parent, indexOfChild gives -1 and addView appends at
        // the end.
        group.removeView(bottom);
        group.addView(bottom, group.indexOfChild(recommend));
        ViewGroup.LayoutParams layoutParams = recommend.getLayoutParams();
        ViewGroup.MarginLayoutParams params = layoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) layoutParams : null;
        if (params != null) {
            params.topMargin = 0;
            recommend.setLayoutParams(params);
        }
        // The translation moves the row up 110dp only when drawn; its layout slot and the space it
        // takes are unchanged.
        recommend.setTranslationY((float) (-dp(110)));
        ViewGroup.LayoutParams bottomLayoutParams = bottom.getLayoutParams();
        ViewGroup.MarginLayoutParams bottomParams = bottomLayoutParams instanceof ViewGroup.MarginLayoutParams ? (ViewGroup.MarginLayoutParams) bottomLayoutParams : null;
        // The hot list is inset to the bundles row's start margin plus 48dp. For example, a 40px
        // margin at density 2 gives 40 + 96 = 136px; its top padding is forced to 0.
        int listStart = (bottomParams != null ? bottomParams.getMarginStart() : 0) + dp(48);
        if (textList != null) {
            textList.setPadding(listStart, 0, textList.getPaddingRight(), textList.getPaddingBottom());
        }
    }

    private void addAuroraTopDivider() {
        // The same id as the top bar row is used, so the 3dp full-width EqualizerView sits
        // directly under the bar.
        LinearLayout anchor = (LinearLayout) findViewById(2131362563);
        if (anchor == null) return;
        ViewParent parent = anchor.getParent();
        ViewGroup parentGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (parentGroup == null) return;
        EqualizerView divider = new EqualizerView(this);
        divider.setLayoutParams(new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(3)));
        parentGroup.addView(divider, parentGroup.indexOfChild(anchor) + 1);
    }

    private static TextView createTopBarTextView(AuroraHomeActivity activity, String text, float textSize) {
        TextView textView = new TextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMarginEnd(activity.dp(18));
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setText(text);
        // setTextSize(float) reads the value in sp, so 24f scales with the user's font setting.
        textView.setTextSize(textSize);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    private int dp(int value) {
        // The cast truncates, so 110 at density 1.33 gives 146.3, which becomes 146px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }
}
