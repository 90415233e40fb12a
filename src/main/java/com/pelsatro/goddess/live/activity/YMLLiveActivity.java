package com.pelsatro.goddess.live.activity;

/**
 * The live screen the launcher opens for the "ymlive" app type: the screen of
 * {@link MLLiveActivity_vs}, with the same extras; the app type keeps its saved channel and
 * favourites apart from the other live types.
 */
public class YMLLiveActivity extends MLLiveActivity_vs {
}
