package com.dralera.client.ui.itv

/** Shared no-op actions of menu entries that do nothing (the Aurora menu's placeholder tiles). */
object EpisodeRangeRunnable {
    @JvmField
    val PLACEHOLDER_ACTION: () -> Unit = {}
}
