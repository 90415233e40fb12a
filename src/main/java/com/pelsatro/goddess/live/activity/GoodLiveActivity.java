package com.pelsatro.goddess.live.activity;

/**
 * The live screen the launcher opens for the "goodtv" and "brtv" app types. It takes the same
 * extras as {@link MLLiveActivity_vs} (userBean, aboutUs, pushBean, installApp, appType) and is
 * that screen; the app type it is started with picks the saved channel and favourites.
 */
public class GoodLiveActivity extends MLLiveActivity_vs {
}
