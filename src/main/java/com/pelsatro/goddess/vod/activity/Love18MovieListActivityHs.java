package com.pelsatro.goddess.vod.activity;

/**
 * The VOD list that Hke360CRActivity opens for a group of the package in the other CR builds (love69plus, love360plus, globalwy, love): the list screen
 * of {@link MovieListActivityHs} (extras movieGroup, comboId, appType).
 */
public class Love18MovieListActivityHs extends MovieListActivityHs {
}
