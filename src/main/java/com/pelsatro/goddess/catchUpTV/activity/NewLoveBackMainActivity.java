package com.pelsatro.goddess.catchUpTV.activity;

/**
 * The catch-up home the launcher opens for the "favback" app type: the channel grid of
 * {@link NewBackMainActivity} (same extras), leading to the days and the catch-up player.
 */
public class NewLoveBackMainActivity extends NewBackMainActivity {
}
