package com.pelsatro.goddess.box360;

import static org.junit.Assert.assertEquals;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.iptvpro.IptvProActivity;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import org.junit.Test;

import app.tv.adapter.BaseCardAdapter;

/** The IptvPro home, started with the launcher's home extras (package 3), in its own JVM. */
public class IptvProHomeTest extends HomeTestBase {

    @Test
    public void homeShowsThePackagesGroups() {
        BaseCardAdapter adapter = groups(IptvProActivity.class, R.id.main_group_list);
        // live, the package's groups of sort 1 and 2, catch-up
        assertEquals(4, adapter.getItemCount());
        assertEquals("Movies", ((VodMovieGroup) adapter.getItem(1)).getGroupNen());
    }
}
