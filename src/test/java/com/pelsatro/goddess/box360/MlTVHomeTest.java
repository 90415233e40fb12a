package com.pelsatro.goddess.box360;

import static org.junit.Assert.assertEquals;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.vod.activity.MlTVActivity;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import org.junit.Test;

import app.tv.adapter.BaseCardAdapter;

/** The MlTV home, started with the launcher's home extras (package 3), in its own JVM. */
public class MlTVHomeTest extends HomeTestBase {

    @Test
    public void homeShowsThePackagesGroups() {
        BaseCardAdapter adapter = groups(MlTVActivity.class, R.id.rv_groups);
        // live and catch-up, the package's groups of sort 1, 2 and 3, history, apps, settings
        assertEquals(8, adapter.getItemCount());
        assertEquals("Movies", ((VodMovieGroup) adapter.getItem(2)).getGroupNen());
        assertEquals("-15", ((VodMovieGroup) adapter.getItem(7)).getType());
    }
}
