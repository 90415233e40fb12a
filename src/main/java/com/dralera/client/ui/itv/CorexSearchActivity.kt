package com.dralera.client.ui.itv

import com.dralera.client.ui.search.SearchActivity

/**
 * The search of the Corex homes: the search screen, opened on the recent searches when the home's history card
 * passes extra_history_only.
 */
class CorexSearchActivity : SearchActivity()
