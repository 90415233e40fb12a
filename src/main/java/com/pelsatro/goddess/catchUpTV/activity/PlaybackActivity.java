/*
 * Hosts catch-up playback: onCreate sets the playback layout, then showPlaybackFragment puts a new
 * PlaybackFragment into the fragment container.
 */
package com.pelsatro.goddess.catchUpTV.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

import com.pelsatro.goddess.publics.activity.BaseActivity;

import fragment.PlaybackFragment;

public class PlaybackActivity extends BaseActivity {

    private PlaybackFragment playbackFragment;


    private void showPlaybackFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        playbackFragment = new PlaybackFragment();
        // replace removes any fragment already in the container. The container exists because
        // onCreate calls this after setContentView.
        ft.replace(ResourceIds.fragmentContainer, playbackFragment);
        ft.commit();
      }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.layoutPlayback);
        showPlaybackFragment();
    }

}
