package vodui

/** Progress of matching the home recommend rows against the bundle's categories. */
enum class RecommendRecognitionState { IDLE, MATCHING, MATCHED, NO_MATCH }
