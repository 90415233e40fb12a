package app.model

/** Why a viewer reports a VOD playback (the `reason` of POST /api/box/v1/playback/feedback). */
enum class VodReportReason(@JvmField val code: String, @JvmField val label: String) {
    CANNOT_PLAY("cannot_play", "无法播放"),
    STUTTER("stutter", "播放卡顿"),
    AUDIO_VIDEO_SYNC("av_sync", "音画不同步"),
    WRONG_CONTENT("wrong_content", "内容不符"),
    OTHER("other", "其他问题"),
}

/** Where the report was sent from (the `trigger` of the feedback). */
enum class FeedbackSource(@JvmField val code: String) {
    ERROR_SCREEN("error_screen"),
    MENU("menu"),
}
