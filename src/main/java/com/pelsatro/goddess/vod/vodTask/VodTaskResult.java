package com.pelsatro.goddess.vod.vodTask;

/** What a VodLoader hands HkVodActivity once ready (the loader itself); the home only keeps it. */
public interface VodTaskResult {
}
