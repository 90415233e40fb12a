/*
 * Keeps one slide-menu view for the style string in nowSytle and forwards the menu calls to it.
 * "hs" and "hs2" use HSSlideView, "vs" uses VSSlideView and "full" uses FullSlideView. The
 * constructor reads the saved style, initSlideMenu stores the listeners and app type and builds
 * the view, and changSliderSylte removes the current view from the activity's content, builds the
 * next one and saves its style. initSlideMenu must run before any forwarding method, because those
 * call the view field for the current style.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;

import util.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.EpgDataBean;
import com.pelsatro.goddess.publics.TVApplication;
import com.huishi.auxc.assist.helperSharedPreferences;

import java.util.List;

public class SliderMenuProxy {
    private FullSlideView fullSlideView;
    private VSSlideView vsSlideView;
    private HSSlideView hsSlideView;
    private VSSlideView.LeftViewListener vsleftViewListener;
    private HSSlideView.LeftViewListener hsleftViewListener;
    private String apptype;

    /**
     * 菜单样式的取值
     */
    private String fashion="vs";
    /**
     * The four style values are also the strings saved to shared preferences, and changSliderSylte
     * writes them as literals, so a change here must be matched there.
     */
    private String classic="hs2";
    private String popular="hs";
    private String thend="full";
    //sp
    private String SpKey = "slidersytle";
    /**
     * Every forwarding method compares this value with the four styles, and any value other than
     * "vs" or "full" is routed to hsSlideView.
     */
    public String nowSytle = "";

    public SliderMenuProxy() {
        // An empty or missing saved value falls back to "hs". A saved string that matches none of
        // the four styles is kept as it is, and intiMenu then builds no view for it.
        String sliderSpString = helperSharedPreferences.getString(SpKey, TVApplication.getInstance());
        //如果存储的Sp不存在，那就默认
        if (TextUtils.isEmpty(sliderSpString)) {
            nowSytle = popular;
        } else {
            //如果有Sp存储，那么都走Sp
            nowSytle = sliderSpString;
        }

    }

    /**
     * The style checks run first, so for "vs" and "full" hsSlideView is never touched and the call
     * does nothing.
     */
    public void backPressed() {
        if (!nowSytle.equals(fashion)&&!nowSytle.equals(thend)&&hsSlideView.isShow()) hsSlideView.dismiss();
    }


    /**
     * 切换菜单样式
     */
    public void changSliderSylte(Activity activity) {
        // Each call moves one step through the cycle "hs2" → "hs" → "vs" → "full" → "hs2". It
        // removes the current view from the content root, advances nowSytle, lets intiMenu build
        // the new view and saves the new style. For example, from "vs" the VS view is removed, a
        // FullSlideView is built and "full" is stored. An unknown style matches no branch, so
        // nothing changes.
        ViewGroup rootViewGroup = (ViewGroup) activity.findViewById(android.R.id.content);
        if (nowSytle.equals(classic)) {
            rootViewGroup.removeView(hsSlideView);
            nowSytle = popular;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey, "hs", TVApplication.getInstance());
        } else if (nowSytle.equals(popular)) {
            rootViewGroup.removeView(hsSlideView);
            nowSytle = fashion;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey, "vs", TVApplication.getInstance());
        } else if(nowSytle.equals(fashion)){
            rootViewGroup.removeView(vsSlideView);
            nowSytle = thend;
            intiMenu(activity);
            helperSharedPreferences.putString(SpKey, "full", TVApplication.getInstance());
        }else if (nowSytle.equals(thend)){
            rootViewGroup.removeView(fullSlideView);
            nowSytle = classic;
            intiMenu(activity);
            // This must come after intiMenu, because intiMenu replaces hsSlideView with a new
            // instance. "hs2" differs from "hs" only by this hidden column list.
            hsSlideView.IsShowColumnList = false;
            helperSharedPreferences.putString(SpKey, "hs2", TVApplication.getInstance());
        }
    }

    /**
     * 初始化
     *
     * @param activity         上下文
     * @param vsleftViewListener 监听
     */
    public void initSlideMenu(Activity activity, String apptype, VSSlideView.LeftViewListener vsleftViewListener,
                              HSSlideView.LeftViewListener hsleftViewListener) {
        // These must be stored before intiMenu runs, because it hands them to the new view. The
        // "full" view also gets the VS listener.
        this.vsleftViewListener = vsleftViewListener;
        this.hsleftViewListener = hsleftViewListener;
        this.apptype = apptype;
        //初始化菜单
        Logger.info("到这里看看这A："  );
        if (nowSytle.equals(classic)) {
            intiMenu(activity);
            hsSlideView.IsShowColumnList = false;
        } else{
            intiMenu(activity);
            Logger.info("到这里看看这C："  );
        }
    }

    /**
     * 初始化菜单
     */
    public void intiMenu(Activity activity) {
        // Builds a new view for the current style and replaces that style's field. Fields for
        // other styles keep whatever they held.
        if (nowSytle.equals(classic)||nowSytle.equals(popular)) {
            //初始化菜单
            hsSlideView = HSSlideView.create(activity);
            //初始化界面
            hsSlideView.setMenuView(activity, apptype);
            hsSlideView.setLeftViewListener(hsleftViewListener);

        } else if(nowSytle.equals(fashion)) {
            vsSlideView = VSSlideView.create(activity);
            vsSlideView.setMenuView(activity, apptype);
            vsSlideView.setLeftViewListener(vsleftViewListener);

        }else if(nowSytle.equals(thend)){
            fullSlideView = FullSlideView.create(activity);
            fullSlideView.setmMenuView(activity, apptype);
            fullSlideView.setLeftViewListener(vsleftViewListener);
        }

    }

    /**
     * 是否在滚动
     */
    public boolean isAniming() {
        // For "vs" and "full" this reports whether the slide animation is moving. For the HS
        // styles it returns the menu's isShow result.
        if (nowSytle.equals(fashion)) return vsSlideView.animIsMoving();
       else if (nowSytle.equals(thend)) return fullSlideView.animIsMoving();

        else return hsSlideView.isShow();
    }

    public boolean isShow() {
        if (nowSytle.equals(fashion)) return vsSlideView.IsShow();
        else if(nowSytle.equals(thend)) return fullSlideView.IsShow();
        else return hsSlideView.isShown();
    }

    /**
     * 按键
     */
    public boolean onkeyDown(int keyCode, KeyEvent event) {
        if (nowSytle.equals(fashion)) return vsSlideView.onKeyDown(keyCode, event);
        else if(nowSytle.equals(thend)) return fullSlideView.onKeyDown(keyCode,event);
        else return hsSlideView.onKeyDown(keyCode, event);

    }

    public boolean onkeyUp(int keyCode, KeyEvent event) {
        if (nowSytle.equals(fashion)) return vsSlideView.onKeyUp(keyCode, event);
        else if(nowSytle.equals(thend)) return fullSlideView.onKeyUp(keyCode,event);
        else return hsSlideView.onKeyUp(keyCode, event);

    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Long presses reach only the HS view. "vs" and "full" return false.
        if (nowSytle.equals(fashion)||nowSytle.equals(thend)) return false;
        else return hsSlideView.onKeyLongPress(keyCode, event);

    }


    /**
     * 刷新数据
     */
    public void refreshChanellAdpter() {
        if (nowSytle.equals(fashion)) vsSlideView.refreshChanellAdpter();
        else if(nowSytle.equals(thend)) fullSlideView.refreshChanellAdpter();
        else hsSlideView.refreshChannelAdapter();
    }

    public void setchannelGroupList(List<ChannelGroup> channelGroupList) {
        // channelGroupList must be non-null, because its size is logged before the style check.
        Logger.verbose("-------------设置 channelGroupList:"+channelGroupList.size());
        if (nowSytle.equals(fashion)) vsSlideView.setChannelGroupLists(channelGroupList);
        else if(nowSytle.equals(thend)) fullSlideView.setChannelGroupLists(channelGroupList);
        else hsSlideView.setChannelGroupLists(channelGroupList);
    }

    public void setChannelList(List<Channel> channelList) {
        if (nowSytle.equals(fashion)) vsSlideView.setChannelList(channelList);
        else if(nowSytle.equals(thend)) fullSlideView.setChannelList(channelList);
        else hsSlideView.setChannelList(channelList);
    }

    public void setBillsList(List<EpgDataBean> billsList, String channelName) {
        // Bill lists go only to the HS view. For "vs" and "full" the call is dropped.
        if (nowSytle.equals(fashion)||nowSytle.equals(thend)) {
        } else hsSlideView.setBillsList(billsList, channelName);
    }

    public void setViewBoolean(boolean isCollect, boolean isAttention) {
        if (nowSytle.equals(fashion)) vsSlideView.setViewBoolean(isCollect, isAttention);
        else if(nowSytle.equals(thend)) fullSlideView.setViewBoolean(isCollect,isAttention);
        else hsSlideView.setViewBoolean(isCollect, isAttention);
    }
    /**
     * Each style gets groups, then channels, then paging, and is then shown with 15 * 1000, which
     * is 15000. Only the HS view also receives isCollect.
     */
    public void setDate(List<ChannelGroup> channelGroupList, List<Channel> channelList, int index, int totalCount, int overTime, int total, boolean isCollect) {
        if (nowSytle.equals(fashion)) {
            vsSlideView.setChannelGroupLists(channelGroupList);
            vsSlideView.setChannelList(channelList);
            vsSlideView.setPage(index, totalCount, overTime, total);
            vsSlideView.show(15 * 1000);
        } else if(nowSytle.equals(thend)){
            Logger.info("点击屏幕==========到这里==");
            fullSlideView.setChannelGroupLists(channelGroupList);
            fullSlideView.setChannelList(channelList);
            fullSlideView.setPage(index, totalCount, overTime, total);
            fullSlideView.show(15 * 1000);
        }
        else {
            hsSlideView.setChannelGroupLists(channelGroupList);
            hsSlideView.setChannelList(channelList);
            hsSlideView.setPage(index, totalCount, overTime, total);
            hsSlideView.show(15 * 1000, isCollect);
        }
    }

    public void show() {
        if (nowSytle.equals(fashion)) vsSlideView.show();
        else if(nowSytle.equals(thend)) fullSlideView.show();
        else hsSlideView.dismiss();
    }

    /**
     * The HS view takes an extra flag, passed as false here, while setDate passes isCollect.
     */
    public void show(int showTime) {
        if (nowSytle.equals(fashion)) vsSlideView.show(showTime);
        else if(nowSytle.equals(thend)) fullSlideView.show(showTime);
        else hsSlideView.show(showTime, false);
    }
}
