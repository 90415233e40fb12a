package com.pelsatro.goddess.Mlvod.activity;

import com.pelsatro.goddess.catchUpTV.activity.NewBackMainActivity;

/**
 * The catch-up home the Mlvod and Cjtv homes open: the channel grid of
 * {@link NewBackMainActivity} (same extras: userBean, aboutUs, pushBean, appType), leading to the
 * days and the catch-up player.
 */
public class MlBackMainActivity extends NewBackMainActivity {
}
