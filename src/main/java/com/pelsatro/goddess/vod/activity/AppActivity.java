/*
 * Lists launcher apps installed on the device in a grid and starts the one clicked. onCreate
 * builds the focus border and finds the views, wires the grid listeners with a delayed focus
 * enable, then fills the grid from loadInstalledApps. That method queries launcher activities,
 * sorts them by label and keeps only non-system apps other than this one, each with an explicit
 * launch Intent. The same appList backs both the adapter and onItemClick, so a clicked position
 * maps straight to the app to start.
 */
package com.pelsatro.goddess.vod.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.res2.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.pelsatro.goddess.publics.TVApplication;
import com.pelsatro.goddess.publics.activity.BaseActivity;
import com.pelsatro.goddess.publics.focus.FocusBorder;

import core.base.common.model.AppInfo;

import app.tv.adapter.AppListAdapter;

import java.util.Collections;
import java.util.List;

/**
 * 应用列表活动界面
 */
public class AppActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {

    private GridView gridView;

    /**
     * Set to this activity in onCreate before setupViews, which needs it for the border color
     * lookups.
     */
    private Context context;

    private FocusBorder focusBorder;

    /**
     * Filled by loadInstalledApps; its order matches the adapter's, which onItemClick relies on.
     */
    private List<AppInfo> appList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.activityApp);
        context = this;
        // Order matters: setupViews must assign gridView before setupFocusHandler and setupGrid
        // use it.
        setupViews();
        setupFocusHandler();
        setupGrid();
    }

    private void setupFocusHandler() {
        gridView.setOnItemClickListener(this);
        gridView.setOnItemSelectedListener(this);
        // Focusability is switched on only 188 ms later, through a message posted to the current
        // thread's looper.
        Handler handler = new Handler(Looper.myLooper()) {
            @Override
            public void handleMessage(Message msg) {
                gridView.setFocusable(true);
                gridView.setFocusableInTouchMode(true);
            }
        };
        handler.sendMessageDelayed(handler.obtainMessage(), 188L);
    }

    private void setupGrid() {
        bindAdapter();
        // A color of 0 is fully transparent, so the grid draws no selector of its own and the
        // focus border marks the selection.
        gridView.setSelector(new ColorDrawable(0));
    }

    private void setupViews() {
        // The border is built once, using the context field set in onCreate.
        if (focusBorder == null) {
            focusBorder = new FocusBorder.FocusBorderBuilder().useDefaults()
                    .focusColor(ContextCompat.getColor(context, DrawableIds.appBorderColor))
                    .focusWidth(1, 2.0f)
                    .shadowColor(ContextCompat.getColor(context, DrawableIds.appShadowColor))
                    .shadowWidth(1, 18.0f)
                    .build(this);
        }

        gridView = (GridView) findViewById(ResourceIds.appGrid);
        ImageView imageView = (ImageView) findViewById(ResourceIds.backgroundImage);
        setBackgroundImage(null, imageView);
    }

    private List<AppInfo> loadInstalledApps() {
        // A new list is created on each call, replacing the one the click handler reads.
        appList = new java.util.ArrayList<AppInfo>();
        PackageManager manager = getApplicationContext().getPackageManager();

        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> apps = manager.queryIntentActivities(mainIntent, 0);
        // Sorted by display label, so the grid shows apps in label order.
        Collections.sort(apps, new ResolveInfo.DisplayNameComparator(manager));

        if (appList != null) {
            appList.clear();
            for (ResolveInfo resolveInfo : apps) {
                String activityName = resolveInfo.activityInfo.name;
                String pkgName = resolveInfo.activityInfo.packageName;
                String appLabel = (String) resolveInfo.loadLabel(manager);
                Drawable icon = resolveInfo.loadIcon(manager);
                // 创建一个AppInfo对象，并赋值
                AppInfo appInfo = new AppInfo();
                appInfo.setLabel(appLabel);
                appInfo.setPackageName(pkgName);
                appInfo.setIcon(icon);
                // An explicit component intent makes the click launch exactly this activity.
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(pkgName, activityName));
                try {
                    PackageInfo packageInfo = this.getApplicationContext()
                            .getPackageManager().getPackageInfo(pkgName, 0);

                    // 判断是否是用户下载的应用程序，并排除本应用
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                        if (!pkgName.equals(TVApplication
                                .getInstance().getPackageName())) {
                            appInfo.setIntent(intent);
                            appList.add(appInfo);// 添加至列表中

                        }
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return appList;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position,
                            long id) {
        // position indexes appList directly, the list the adapter was built from.
        AppInfo appInfo = appList.get(position);
        startActivity(appInfo.getIntent());
    }

    @Override
    public void onItemSelected(AdapterView adapterView, View view, int position,
                               long id) {
        if (view != null) {
            // view can be null, so the border is applied only to an actual cell, at scale 1.0 with
            // alpha 0.0.
            applyFocusScale(view, 1.0f, 0.0f);
        }
    }

    @Override
    public void onNothingSelected(AdapterView adapterView) {
    }

    private void bindAdapter() {
        // The adapter gets the freshly loaded list, which is also stored in appList.
        AppListAdapter adapter = new AppListAdapter(loadInstalledApps());
        gridView.setAdapter(adapter);
    }

    protected void applyFocusScale(View view, float scale, float alpha) {
        if (focusBorder != null) {
            focusBorder.apply(view,
                    FocusBorder.FocusBorderStyle.scaleWithAlpha(scale, scale, alpha));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        TVApplication.initAnalytics(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TVApplication.initCrashReporter(this);
    }
}
