package com.dralera.client.ui.itv

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.dralera.client.R
import com.dralera.client.ui.live.PlayerActivity

/**
 * Full-screen live playback started from a grid home (direct live on start): hands the remembered channel and
 * category to the live player, which returns to the home on back, and closes.
 */
class ItvFullscreenPlayerActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val streamId = intent.getStringExtra(EXTRA_STREAM_ID)?.toLongOrNull() ?: 0L
        if (savedInstanceState == null && streamId > 0L) {
            startActivity(
                Intent(this, PlayerActivity::class.java)
                    .putExtra("kind", "channel")
                    .putExtra("id", streamId)
                    .putExtra("title", getString(R.string.itv_menu_live))
                    .putExtra("initial_category_key", intent.getStringExtra(EXTRA_CATEGORY_ID))
                    .putExtra("return_to_itv_home", true)
            )
            overridePendingTransition(0, 0)
        }
        finish()
    }

    companion object {
        const val EXTRA_PLAYLIST_ID = "extra_playlist_id"
        const val EXTRA_STREAM_ID = "extra_stream_id"
        const val EXTRA_CATEGORY_ID = "extra_category_id"

        @JvmStatic
        fun start(context: Context, playlistId: Long, startStreamId: String, startCategoryId: String?) {
            context.startActivity(
                Intent(context, ItvFullscreenPlayerActivity::class.java)
                    .putExtra(EXTRA_PLAYLIST_ID, playlistId)
                    .putExtra(EXTRA_STREAM_ID, startStreamId)
                    .putExtra(EXTRA_CATEGORY_ID, startCategoryId)
            )
        }
    }
}
