package com.pelsatro.goddess.vod.activity;

/**
 * The VOD list the Cjtv home (and the other API-driven homes) open for a group of the package:
 * the screen of {@link MovieListActivityCorex} (extras movieGroup, comboId, appType), with its
 * titles, filter panel and poster grid.
 */
public class MovieListActivityHs extends MovieListActivityCorex {
}
