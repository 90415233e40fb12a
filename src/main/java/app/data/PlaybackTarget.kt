package app.data

/**
 * What the player is asked to play: a live channel (target.LiveTarget), a timeshift or catch-up of a channel
 * (target.TimeshiftTarget, target.CatchupTarget), a movie (app.player.MovieSelection) or an episode
 * (data.EpisodeSelection). PlayerLauncher writes each kind into the player's intent extras.
 */
abstract class PlaybackTarget
