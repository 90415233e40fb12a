/*
 * Holds the channel slide panel for a numbered style kept in LocalStorage, creates the matching
 * view and forwards key, data and show calls to it. Styles 0 and 1 use DeFSlideView, 2
 * FasSlideView, 3 EleSlideView, 4 CorexSlideView and 5 Box360SlideView, and most forwarding
 * methods send any other value to the DeFSlideView field. initView must run first, because it
 * stores the listener, app type and data manager that createView and the loaders use.
 * EpgShowListener and setPlayChannel start time-then-EPG or time-then-replay requests, and their
 * results come back through onChannelEPG, setBillsList and setReplayGroup. Those check style and
 * mVideoType again when the data arrives.
 */
package com.pelsatro.goddess.live.view;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import app.storage.LocalStorage;

import c5.Logger;

import com.pelsatro.goddess.live.bean.Channel;
import com.pelsatro.goddess.live.bean.ChannelGroup;
import com.pelsatro.goddess.live.bean.Epg;
import com.pelsatro.goddess.live.bean.EpgList;
import com.pelsatro.goddess.live.liveTask.LiveChannelManager;
import com.pelsatro.goddess.publics.TVApplication;

import d4.TimeData;

import f3.BackDataItem;
import f3.BackDataResult;

import app.timesync.TimeListener;

import app.listener.PlaybackPanelListener;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import x0.BroadcastHelper;

import x3.EpgListener;

import app.res2.ExtraIds;
import app.res2.StringRes;

public class SliderProxy {
    private DeFSlideView hsSlideView;
    private String appType;
    private FasSlideView fasSlideView;
    private EleSlideView eleSlideView;
    private PlaybackPanelListener mListener;
    /**
     * Set in initView. findEpg and loadChannelReplay both use it, so no EPG or replay load can
     * start before initView.
     */
    private LiveChannelManager dataRepository;

    private CorexSlideView corexSlideView;
    private Box360SlideView box360SlideView;
    //频道样式
    private int mVideoType = -1;
    /**
     * Read from LocalStorage when the object is built, before the constructor body runs, so the
     * constructor's overrides work on the stored value.
     */
    private int style = LocalStorage.getChannelViewStyle();


    public SliderProxy() {
        // Two package-name checks and two flavor checks force style 4. They run in order, so a
        // later match overwrites an earlier one.
        if ("com.corex.crm".equals(TVApplication.getInstance().getPackageName())) {
            style = 4;
        }

        if ("com.corexq.crm".equals(TVApplication.getInstance().getPackageName())) {
            style = 4;
        }

        if ("iptvproq".contentEquals(TVApplication.getInstance().getString(StringRes.appFlavor))) {
            style = 4;

        }

        if ("iptvpro".contentEquals(TVApplication.getInstance().getString(StringRes.appFlavor))) {
            style = 4;

        }

        if ("box360".contentEquals(TVApplication.getInstance().getString(StringRes.appFlavor))) {

            // This flavor takes the style from an integer resource instead of forcing 4. As the
            // last check, it wins over every earlier result.
            style = TVApplication.getInstance().getResources().getInteger(ExtraIds.sliderStyle);

        }

        // Writing the final value back means later reads of getChannelViewStyle return the forced
        // style even if the stored one differed.
        LocalStorage.setChannelViewStyle(style);
    }

    private void createView(Activity activity) {
        // Builds only the view for the current style and assigns it to that style's field, and
        // other fields keep any earlier view. Every style except 2 gets an EpgShowListener. A
        // style outside 0 to 5 builds nothing.
        if (style == 0 || style == 1) {
            hsSlideView = DeFSlideView.create(activity);
            hsSlideView.setMenuView(activity, appType);
            hsSlideView.setViewListener(mListener);
            hsSlideView.setEpgListener(new EpgShowListener());
        } else if (style == 2) {
            fasSlideView = FasSlideView.create(activity);
            fasSlideView.setMenuView(activity, appType);
            fasSlideView.setViewListener(mListener);
        } else if (style == 3) {
            eleSlideView = EleSlideView.create(activity);
            eleSlideView.setMenuView(activity, appType);
            eleSlideView.setViewListener(mListener);
            eleSlideView.setEpgListener(new EpgShowListener());
        }

        // Style 0 differs from style 1 only by hiding the column list on the new DeFSlideView.
        if (style == 0) {
            hsSlideView.IsShowColumnList = false;
        }

        if (style == 4) {
            corexSlideView = CorexSlideView.create(activity);
            corexSlideView.setMenuView(activity, appType);
            corexSlideView.setViewListener(mListener);
            corexSlideView.setEpgListener(new EpgShowListener());
        }

        if (style == 5) {
            box360SlideView = Box360SlideView.create(activity);
            box360SlideView.setMenuView(activity, appType);
            box360SlideView.setViewListener(mListener);
            box360SlideView.setEpgListener(new EpgShowListener());
        }

    }

    /**
     * Only styles 0 and 1 handle Back, dismissing the panel if it is showing. Other styles ignore
     * the call.
     */
    public void backPressed() {
        if (style == 0 || style == 1) {
            if (hsSlideView.isShow()) hsSlideView.dismiss();
        }
    }

    /**
     * 初始化
     *
     * @param activity    上下文
     * @param mListener 监听
     */
    public void initView(Activity activity, PlaybackPanelListener mListener) {
        // These are stored before createView, because the new view is given both the listener and
        // the app type.
        this.mListener = mListener;
        appType = LocalStorage.getDataApp();
        dataRepository = LiveChannelManager.getInstance();
        createView(activity);
    }

    /**
     * 切换频道样式
     */
    public void switcherSliderStyle(Activity activity, int styleType) {
        // The order matters. style is set first so createView builds the matching view, then the
        // style is saved, and then refreshChannelAdapter reaches the new view. Views built earlier
        // for other styles stay in their fields.
        style = styleType;

        createView(activity);

        LocalStorage.setChannelViewStyle(style);

        refreshChannelAdapter();
    }


    /**
     * Styles other than 2 to 5 fall through to the DeFSlideView field.
     */
    public boolean isShow() {
        if (style == 2) return fasSlideView.isShow();
        else if (style == 3) return eleSlideView.isShow();
        else if (style == 4) return corexSlideView.isShow();
        else if (style == 5) return box360SlideView.isShow();
        else return hsSlideView.isShown();
    }


    /**
     * 按键
     */

    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (style == 2) return fasSlideView.onKeyDown(keyCode, keyEvent);
        else if (style == 3) return eleSlideView.onKeyDown(keyCode, keyEvent);
        else if (style == 4) return corexSlideView.onKeyDown(keyCode, keyEvent);
        else if (style == 5) return box360SlideView.onKeyDown(keyCode, keyEvent);
        else return hsSlideView.onKeyDown(keyCode, keyEvent);
    }

    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        if (style == 2) return fasSlideView.onKeyUp(keyCode, keyEvent);
        else if (style == 3) return eleSlideView.onKeyUp(keyCode, keyEvent);
        else if (style == 4) return corexSlideView.onKeyUp(keyCode, keyEvent);
        else if (style == 5) return box360SlideView.onKeyUp(keyCode, keyEvent);
        else return hsSlideView.onKeyUp(keyCode, keyEvent);
    }

    /**
     * Only styles 0 and 1 handle long presses. All others return false.
     */
    public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent) {
        if (style == 0 || style == 1) return hsSlideView.onKeyLongPress(keyCode, keyEvent);
        else return false;

    }


    /**
     * 刷新数据
     */
    public void refreshChannelAdapter() {
        if (style == 2) fasSlideView.refreshChanellAdpter();
        else if (style == 3) eleSlideView.refreshChannelAdapter();
        else if (style == 4) corexSlideView.refreshChannelAdapter();
        else if (style == 5) box360SlideView.refreshChannelAdapter();
        else hsSlideView.refreshChannelAdapter();
    }


    /**
     * Only style 2 takes a channel list, and the other styles ignore it.
     */
    public void setChannelList(List<Channel> channelList) {
        if (style == 2) fasSlideView.setChannelList(channelList);
    }

    /**
     * Style 2 ignores bill lists. The second argument arrives from findEpg, through onChannelEPG
     * or its error path, as the TimeData time string.
     */
    public void setBillsList(List<EpgList> epgLists, String id) {
        if (style == 0 || style == 1) hsSlideView.setBillsList(epgLists, id);
        else if (style == 3) eleSlideView.setBillsList(epgLists, id);
        else if (style == 4) corexSlideView.setBillsList(epgLists, id);
        else if (style == 5) box360SlideView.setBillsList(epgLists, id);


    }

    /**
     * For style 4 the list is applied only when mVideoType is 0, and styles 0 to 2 ignore it.
     * Because this runs when the request finishes, the style and video type at that moment decide
     * where the data goes.
     */
    public void setReplayGroup(List<BackDataItem> replays, String timed) {
        if (style == 3) eleSlideView.setRvReplayGroup(replays,timed);
        else if (style == 4) {
            if (mVideoType == 0) corexSlideView.setRvReplayGroup(replays, timed);
        } else if (style == 5) box360SlideView.setRvReplayGroup(replays,timed);
    }

    /**
     * Only style 2 receives isCollect. Every other style receives isAttention alone.
     */
    public void setViewBoolean(boolean isCollect, boolean isAttention) {
        if (style == 2) fasSlideView.setViewBoolean(isCollect, isAttention);
        else if (style == 3) eleSlideView.setViewBoolean(isAttention);
        else if (style == 4) corexSlideView.setViewBoolean(isAttention);
        else if (style == 5) box360SlideView.setViewBoolean(isAttention);
        else hsSlideView.setViewBoolean(isAttention);
    }

    /**
     * Each style gets paging and then the group list before show. The timeout passed is 9000 for
     * style 2, 10000 for styles 3 to 5 and 6000 for the rest.
     */
    public void setData(List<ChannelGroup> channelGroupList, int index, int totalCount, int overTime, int total, boolean isCollect) {
        if (style == 2) {
            fasSlideView.setPage(index, totalCount, overTime, total);
            fasSlideView.setChannelGroupLists(channelGroupList);
            fasSlideView.show(9000, isCollect);
        } else if (style == 3) {
            eleSlideView.setPage(index, totalCount, overTime, total);
            eleSlideView.setChannelGroupLists(channelGroupList);
            eleSlideView.show(10000, isCollect);
        } else if (style == 4) {
            corexSlideView.setPage(index, totalCount, overTime, total);
            corexSlideView.setChannelGroupLists(channelGroupList);
            corexSlideView.show(10000, isCollect);
        } else if (style == 5) {
            box360SlideView.setPage(index, totalCount, overTime, total);
            box360SlideView.setChannelGroupLists(channelGroupList);
            box360SlideView.show(10000, isCollect);
        } else {
            hsSlideView.setPage(index, totalCount, overTime, total);
            hsSlideView.setChannelGroupLists(channelGroupList);
            hsSlideView.show(6000, isCollect);
        }
    }

    /**
     * Every style is shown with the collect flag false, unlike setData, which passes isCollect.
     */
    public void show(int showTime) {
        if (style == 2) fasSlideView.show(showTime, false);
        else if (style == 3) eleSlideView.show(showTime, false);
        else if (style == 4) corexSlideView.show(showTime, false);
        else if (style == 5) box360SlideView.show(showTime, false);
        else hsSlideView.show(showTime, false);
    }

    /**
     * Starts a replay load for styles 3 and 5, and for style 4 only when mVideoType is 0. Styles 0
     * to 2 do nothing. There is no null check here, unlike onChannelRPG, so playChannel must be
     * non-null, because its id is read inside the time callback.
     */
    public void setPlayChannel(Channel playChannel) {
        Logger.info("----------------zheli");
        if (style == 3) {
            loadChannelReplay(playChannel);
        } else if (style == 4) {
            if (mVideoType == 0) {

                loadChannelReplay(playChannel);
            }
        } else if (style == 5) {
            loadChannelReplay(playChannel);
        }
    }


    /**
     * Uses the same gating as setReplayGroup: styles 3 and 5 always, style 4 only for video type
     * 0, and nothing for the others.
     */
    public void setReplayByPosition(int channelIndex, int position) {
        if (style == 2) {

        } else if (style == 3) {
            eleSlideView.setReplayPosition(channelIndex, position);
        } else if (style == 4) {
            if (mVideoType == 0) {
                corexSlideView.setReplayPosition(channelIndex, position);
            }
        } else if (style == 5) {
            box360SlideView.setReplayPosition(channelIndex, position);
        }
    }

    /**
     * This single-argument form is gated the same way as the two-argument overload.
     */
    public void setReplayByPosition(int position) {
        if (style == 2) {

        } else if (style == 3) {
            eleSlideView.setReplayPosition(position);
        } else if (style == 4) {
            if (mVideoType == 0) {
                corexSlideView.setReplayPosition(position);
            }
        } else if (style == 5) {
            box360SlideView.setReplayPosition(position);
        }
    }

    /**
     * mVideoType starts at -1, so until this runs, style 4 skips replay loading, setReplayGroup
     * and setReplayByPosition. The value is stored for every style but forwarded only to styles 3,
     * 4 and 5.
     */
    public void setVideoType(int vType) {
        mVideoType = vType;
        Logger.debug("---------setVideoType--------" + mVideoType);
        if (style == 2) {

        } else if (style == 3) {
            eleSlideView.setVideoType(vType);
        } else if (style == 4) {
            corexSlideView.setVideoType(vType);
        } else if (style == 5) {
            box360SlideView.setVideoType(vType);
        }
    }


    /**
     * createView attaches this listener to every style except 2. It decides, per style, whether a
     * channel selection loads its EPG or its replay list.
     */
    private class EpgShowListener implements EpgListener {
        @Override
        public void onChannelEpg(Channel playChannel) {
            findEpg(playChannel);
        }

        @Override
        public void onChannelRPG(Channel playChannel) {
            // A null channel is ignored. Styles 3 and 5 load replays, and style 4 loads them only
            // for video type 0. Otherwise style 4 does nothing, and styles 0 and 1 load the EPG
            // instead.
            if (playChannel != null) {
                if (style == 3) {
                    loadChannelReplay(playChannel);
                } else {
                    if (style == 4) {
                        if (mVideoType == 0) {
                            loadChannelReplay(playChannel);
                        }
                    } else if (style == 5) {
                        loadChannelReplay(playChannel);
                    } else {
                        findEpg(playChannel);
                    }
                }
            }
        }
    }

    private void findEpg(Channel playChannel) {
        // Requests a TimeData first, then uses it to fetch the channel's EPG by id with the page
        // size from TVApplication.getPageTotal(). Each result goes to onChannelEPG together with
        // the time string.
        dataRepository.requestTime(new TimeListener() {
            @Override
            public void onTime(TimeData timeData) {
                dataRepository.getEpgList(timeData, playChannel.getCId(), TVApplication.getPageTotal())
                        .subscribe(new Observer<Epg>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(Epg value) {
                                Logger.info("输出EPG");
                                // The time string, not the channel id, is what reaches
                                // setBillsList as its second argument.
                                onChannelEPG(value, timeData.getTime());
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An empty list is pushed on error, so the bill list does not
                                // keep entries from the previous channel.
                                Logger.info("epg----onError");
                                setBillsList(new ArrayList<>(), timeData.getTime());
                            }

                            @Override
                            public void onComplete() {
                                Logger.info("完成获取EPG");
                            }
                        });
            }
        });
    }

    private void loadChannelReplay(Channel playChannel) {

        dataRepository.requestTime(new TimeListener() {
            @Override
            public void onTime(TimeData timeData) {
                // This is the same two-step request as findEpg, but for the replay list. Items go
                // to setReplayGroup together with the time string.
                dataRepository.getReplayList(timeData, playChannel.getCId(), TVApplication.getPageTotal())
                        .subscribe(new Observer<BackDataResult>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onNext(BackDataResult value) {
                                Logger.info("回看EPG");
                                setReplayGroup(value.getItems(), timeData.getTime());
                            }

                            @Override
                            public void onError(Throwable e) {
                                Logger.info("回看epg----onError");
                                // On error an empty list is pushed, so the replay group shows
                                // nothing rather than items from an earlier request.
                                List<BackDataItem> lists = new ArrayList<>();
                                setReplayGroup(lists, timeData.getTime());
                            }

                            @Override
                            public void onComplete() {
                                Logger.info("完成获取回看EPG");
                            }
                        });
            }
        });

    }

    /**
     * Action com.pelsatro.slide.receiver with no extras; receivers can only tell it apart by the
     * action string.
     */
    public static void sendRemoveTimeBroadcast() {
        Logger.info("发送取消列表广播SLIDE_KEY");
        Intent mIntent = new Intent();
        mIntent.setAction("com.pelsatro.slide.receiver");
        // The intent is sent through BroadcastHelper obtained with the application instance, so
        // these static senders need no activity.
        BroadcastHelper.getInstance(TVApplication.getInstance()).sendBroadcast(mIntent);
    }

    /**
     * Same pattern with action com.pelsatro.menu.receiver and a "menu" extra.
     */
    public static void sendBroadcast() {
        Logger.info("发送取消列表广播menu");
        Intent mIntent = new Intent();
        mIntent.putExtra("menu", "menu");
        mIntent.setAction("com.pelsatro.menu.receiver");
        BroadcastHelper.getInstance(TVApplication.getInstance()).sendBroadcast(mIntent);
    }

    public void onChannelEPG(Epg epg, String id) {
        Logger.info("处理EPG数据和播放串码");
        // Bills are set only for a non-null Epg whose code equals "2000". Any other result leaves
        // the current bill list in place, unlike findEpg's error path, which clears it.
        if (epg != null && epg.getCode().equals("2000")) {
            Logger.info("获取epg成功");
            List<EpgList> epgLists = epg.getEpgLists();
            setBillsList(epgLists, id);
        }
    }

}
