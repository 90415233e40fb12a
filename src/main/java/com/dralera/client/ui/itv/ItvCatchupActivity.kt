package com.dralera.client.ui.itv

/**
 * The catch-up screen of the grid homes: the channels, days and programmes of [CorexCatchupActivity], opened from the
 * grid home's catch-up entry.
 */
class ItvCatchupActivity : CorexCatchupActivity()
