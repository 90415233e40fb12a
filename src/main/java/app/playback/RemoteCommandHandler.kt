package app.playback

import app.session.SessionManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import model.Channel

/**
 * The player's handling of remote commands: a "channel" command plays that channel of the lineup
 * ([play]); any command first asks the session whether this device may still play.
 */
class RemoteCommandHandler(
    private val session: SessionManager,
    private val liveTv: LiveTvRepository,
    private val dispatcher: RemoteEventDispatcher,
) {
    fun attach(scope: CoroutineScope, play: (Channel) -> Unit) {
        scope.launch {
            dispatcher.events.collect { event ->
                session.start()
                if (event.type == "channel") {
                    liveTv.loadChannels().firstOrNull { it.id == event.channelId }?.let(play)
                }
            }
        }
    }
}
