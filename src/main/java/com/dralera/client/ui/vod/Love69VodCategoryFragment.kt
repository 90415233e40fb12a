package com.dralera.client.ui.vod

/**
 * The VOD category page of the Love69 skin: the category playlist page, opened for the bundle and
 * category in its arguments ("bundle_id", "category_id").
 */
class Love69VodCategoryFragment : VodCategoryPlaylistFragment()
