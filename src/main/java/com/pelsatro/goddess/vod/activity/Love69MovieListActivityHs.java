package com.pelsatro.goddess.vod.activity;

/**
 * The VOD list that Hke360CRActivity opens for a group of the package in the "hkecr" and "sllbox" builds: the list screen
 * of {@link MovieListActivityHs} (extras movieGroup, comboId, appType).
 */
public class Love69MovieListActivityHs extends MovieListActivityHs {
}
