package com.pelsatro.goddess.vod.activity;

/**
 * VOD home of the "xingchen" build (appType "xingchen"; MovieRecyActivity shows that build's background). It is the scraped VOD home of MainActivity: the categories and recommended
 * movies come from AppConfig.baseUrl, and the appType extra from the launcher is passed on to the
 * list, detail, history and search screens.
 */
public class XingChenActivity extends MainActivity {
}
