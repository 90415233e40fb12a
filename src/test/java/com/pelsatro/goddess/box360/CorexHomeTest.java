package com.pelsatro.goddess.box360;

import static org.junit.Assert.assertEquals;

import com.pelsatro.global.mobile.R;
import com.pelsatro.goddess.corex.vod.CorexActivity;
import com.pelsatro.goddess.vod.model.VodMovieGroup;

import org.junit.Test;

import app.tv.adapter.BaseCardAdapter;

/** The Corex home, started with the launcher's home extras (package 3), in its own JVM. */
public class CorexHomeTest extends HomeTestBase {

    @Test
    public void homeShowsThePackagesGroups() {
        BaseCardAdapter adapter = groups(CorexActivity.class, R.id.corex_group_list);
        // the package's groups of sort 1, 2 and 3, then the after-sales service
        assertEquals(4, adapter.getItemCount());
        assertEquals("Movies", ((VodMovieGroup) adapter.getItem(0)).getGroupNen());
        assertEquals("-15", ((VodMovieGroup) adapter.getItem(3)).getType());
    }
}
