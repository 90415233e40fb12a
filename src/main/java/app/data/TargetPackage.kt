package target
// Package target lives in this folder: a folder named target is ignored by git and by the build snapshots.

import app.data.PlaybackTarget

/** The live stream of a channel (intent kind "channel"). */
data class LiveTarget(@JvmField val channelId: Long) : PlaybackTarget()

/** A channel played from [seekToSec] (epoch seconds) inside its timeshift window (kind "timeshift"). */
data class TimeshiftTarget(@JvmField val channelId: Long, @JvmField val seekToSec: Long) : PlaybackTarget()

/** A past programme of a channel (kind "catchup"). */
data class CatchupTarget(@JvmField val channelId: Long, @JvmField val programId: Long) : PlaybackTarget()
