package app.ui.search

import app.databinding.ItemVodCardBinding

/** A result card of the search list: its card binding (poster, title). */
class SearchItemBinding(@JvmField val binding: ItemVodCardBinding)
