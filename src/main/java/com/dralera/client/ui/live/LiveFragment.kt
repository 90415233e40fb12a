package com.dralera.client.ui.live

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import api.LiveCategoryInfo
import app.databinding.LiveFragmentBinding
import app.helpers.AppUtils
import app.live.ChannelItem
import app.playback.ChannelListAdapter
import app.playback.InlinePasswordWatcher
import app.playback.LiveLineup
import app.playback.LiveFragmentObserver
import app.playback.LiveViewModel
import app.playback.collectLiveLifecycle
import app.belroria.EpgLoading
import app.belroria.EpgState
import channels.ChannelEntry
import com.dralera.client.R
import com.google.android.flexbox.FlexboxLayout
import kotlinx.coroutines.launch
import model.Channel
import target.LiveTarget

/**
 * The live section of MainActivity: the channel groups as chips and the channels of the chosen group; a channel
 * opens the player (PlayerActivity, kind channel, with the group as initial_category_key). The lineup comes from
 * LiveViewModel (liveTvRepo). A locked group opens once the server accepted its code (live/unlock).
 */
@UnstableApi
class LiveFragment : Fragment() {

    val vm: LiveViewModel by lazy {
        ViewModelProvider(this, app.playback.LiveFragmentAction(this, 1).invoke() as ViewModelProvider.Factory)[LiveViewModel::class.java]
    }

    /** The locked group opened in this visit (null: none). */
    @JvmField var unlockedCategoryKey: String? = null
    var selectedCategoryKey: String = PlayerActivity.CATEGORY_ALL
    private var binding: LiveFragmentBinding? = null
    val b: LiveFragmentBinding get() = binding!!
    private lateinit var adapter: ChannelListAdapter
    private var lineup: LiveLineup? = null
    private var lockWatcher: InlinePasswordWatcher? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = LiveFragmentBinding.inflate(inflater, container, false)
        binding = b
        adapter = ChannelListAdapter(
            { onChannelItemClicked(this, it, null) },
            { onChannelMenuClicked(this, it, null) },
            { },
        )
        b.channelList.layoutManager = LinearLayoutManager(requireContext())
        b.channelList.adapter = adapter
        b.swipeRefresh.setOnRefreshListener { vm.loadLineup(true) }
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collected while the view lives (the scope ends with it).
        viewLifecycleOwner.lifecycleScope.launch {
            vm.content.collect { onLineupState(it) }
        }
        // The running requests turn the spinner; the lineup loads and its states show while the view is resumed.
        viewLifecycleOwner.lifecycleScope.launch { vm.categoriesFlow.collect(LiveFragmentObserver(this@LiveFragment, 0)) }
        viewLifecycleOwner.lifecycleScope.launch { collectLiveLifecycle(this@LiveFragment) }
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    private fun onLineupState(state: Any?) {
        val b = binding ?: return
        val loaded = vm.repository.cachedLineup
        if (loaded == null) {
            if (state == null) return // still loading: render shows it
            b.statusText.visibility = View.VISIBLE
            b.statusText.setText(R.string.kt_player_loading_failed)
            return
        }
        b.statusText.visibility = View.GONE
        lineup = loaded
        rebuildChips(b, loaded)
        showCategory(selectedCategoryKey)
        // A locked group's channel picked elsewhere: its chip is picked here, which asks for the code.
        activity?.intent?.getStringExtra(EXTRA_LOCKED_CATEGORY_KEY)?.let { key ->
            activity?.intent?.removeExtra(EXTRA_LOCKED_CATEGORY_KEY)
            b.categoryChips.findViewWithTag<View>(key)?.performClick()
        }
    }

    /** The lineup request's state (LiveFragmentObserver 3): while it loads and nothing is shown yet, the status line says so. */
    fun render(state: EpgState?) {
        val b = binding ?: return
        if (state is EpgLoading && vm.repository.cachedLineup == null) {
            b.statusText.visibility = View.VISIBLE
            b.statusText.setText(R.string.kt_live_loading)
        }
    }

    private fun rebuildChips(b: LiveFragmentBinding, lineup: LiveLineup) {
        b.categoryChips.removeAllViews()
        val entries = listOf(
            LiveCategoryInfo(0L, getString(R.string.kt_live_category_all)) to PlayerActivity.CATEGORY_ALL,
            LiveCategoryInfo(0L, getString(R.string.kt_live_category_favorites)) to PlayerActivity.CATEGORY_FAVORITES,
        ) + lineup.categories.map { it to it.id.toString() }
        for ((category, key) in entries) {
            val chip = layoutInflater.inflate(R.layout.kt_item_live_category, b.categoryChips, false) as TextView
            chip.layoutParams = FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            chip.setPadding(24, 0, 24, 0)
            chip.text = if (category.locked) category.name + " 🔒" else category.name
            chip.isSelected = key == selectedCategoryKey
            chip.tag = key
            chip.setOnClickListener {
                if (category.locked && unlockedCategoryKey != key) showLockForm(b, key) else showCategory(key)
            }
            chip.setOnFocusChangeListener { _, hasFocus -> if (hasFocus) scrollChipsToFocus(this, b.categoryChips) }
            b.categoryChips.addView(chip)
        }
    }

    /** Lists the channels of group [key] (all, favourites or one group). */
    fun showCategory(key: String) {
        val all = lineup?.channels.orEmpty()
        val locked = lineup?.categories.orEmpty().filter { it.locked && it.id.toString() != unlockedCategoryKey }
            .map { it.id }.toSet()
        selectedCategoryKey = key
        val favorites = requireContext().getSharedPreferences("live_channel_favorites", Context.MODE_PRIVATE)
            .getStringSet("favorite_channel_ids", emptySet()).orEmpty()
        val channels = when (key) {
            PlayerActivity.CATEGORY_ALL -> all.filter { it.categoryId !in locked }
            PlayerActivity.CATEGORY_FAVORITES -> all.filter { it.id.toString() in favorites && it.categoryId !in locked }
            else -> all.filter { it.categoryId?.toString() == key }
        }
        adapter.submit(channels)
        binding?.let { b ->
            for (i in 0 until b.categoryChips.childCount) b.categoryChips.getChildAt(i).isSelected = b.categoryChips.getChildAt(i).tag == key
        }
    }

    /**
     * The inline code form of locked group [key]: each edit of the code field is checked (InlinePasswordWatcher);
     * the right code opens the group, a wrong one says so.
     */
    private fun showLockForm(b: LiveFragmentBinding, key: String) {
        lockWatcher?.let { b.lockInput.removeTextChangedListener(it) }
        b.lockMessage.setText(R.string.kt_live_locked_title)
        b.lockInput.setText("")
        b.lockForm.visibility = View.VISIBLE
        val chips = ArrayList<View>()
        for (i in 0 until b.categoryChips.childCount) chips.add(b.categoryChips.getChildAt(i))
        val watcher = InlinePasswordWatcher(true, key, this, b.lockForm, key, b.lockInput, chips, selectedCategoryKey)
        lockWatcher = watcher
        b.lockInput.addTextChangedListener(watcher)
        b.lockInput.requestFocus()
    }

    /** Asks the server whether [code] opens locked group [key]; a wrong code runs [onWrong] (default: a status line). */
    fun verifyCode(key: String, code: String, onOk: (() -> Unit)? = null, onWrong: (() -> Unit)?) {
        val groupId = key.toLongOrNull() ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                AppUtils.getAppContainer(requireContext()).apiService.unlockLiveCategory(groupId, code)
                unlockedCategoryKey = key
                onOk?.invoke()
                showCategory(key)
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Exception) {
                onWrong?.invoke() ?: binding?.statusText?.let { it.visibility = View.VISIBLE; it.setText(R.string.kt_live_locked_wrong) }
            }
        }
    }

    companion object {
        // app/ui/search's ViewRunnable kind 9 names this for this screen.
        /** A view of the live list posted to take focus once laid out. */
        @JvmStatic
        fun onLiveViewPosted(view: View) {
            view.requestFocus()
        }

        /**
         * The code typed in the inline form of locked group [categoryKey] ([inlineKey]) is checked by the server:
         * the right one opens the group and closes the form; a wrong one (while still the field's text) says so.
         */
        @JvmStatic
        @JvmName("rebuildChips\$lambda\$29\$verifyInlinePasswordAndOpen")
        fun verifyInlinePasswordAndOpen(
            inlineKey: String, fragment: LiveFragment, categoryKey: String, passwordInput: EditText,
            chips: List<*>, channelKey: String,
        ) {
            val code = passwordInput.text.toString()
            if (code.isEmpty()) return
            val b = fragment.binding ?: return
            fragment.verifyCode(categoryKey, code, {
                b.lockForm.visibility = View.GONE
                fragment.lockWatcher?.let { passwordInput.removeTextChangedListener(it) }
                fragment.lockWatcher = null
            }) {
                if (passwordInput.text.toString() == code) b.lockMessage.setText(R.string.kt_live_locked_wrong)
            }
        }

        /** The live menu's extra: the locked group whose chip is picked once the groups show (it asks for the code). */
        const val EXTRA_LOCKED_CATEGORY_KEY = "extra_locked_category_key"

        /** A locked group's [channel] picked in the player or the guide: the live menu asks for the group's code. */
        @JvmStatic
        fun askCategoryCode(context: android.content.Context, channel: Channel) = context.startActivity(
            android.content.Intent(context, com.dralera.client.ui.MainActivity::class.java)
                .putExtra(EXTRA_LOCKED_CATEGORY_KEY, channel.categoryId.toString()))

        /** A channel row picked: the player opens on it, in its group. */
        @JvmStatic
        fun playChannel(fragment: LiveFragment, item: ChannelItem) {
            val channel: Channel = item.channel
            PlayerActivity.start(
                fragment.requireContext(), LiveTarget(channel.id), channel.name,
                initialCategoryKey = fragment.selectedCategoryKey,
                initialCategoryLocked = fragment.unlockedCategoryKey == fragment.selectedCategoryKey,
            )
        }

        /** A channel row clicked (LiveFragmentClickListener mode 0): the player opens on it. */
        @JvmStatic
        fun onChannelItemClicked(fragment: LiveFragment, channel: Channel, view: View?) {
            playChannel(fragment, ChannelItem(channel))
        }

        /** A channel row's menu (long press; LiveFragmentClickListener, other modes): here too the player opens on it. */
        @JvmStatic
        fun onChannelMenuClicked(fragment: LiveFragment, channel: Channel, view: View?) {
            playChannel(fragment, ChannelItem(channel))
        }

        /** Focuses channel row [position] of the list. */
        @JvmStatic
        fun focusChannel(fragment: LiveFragment, position: Int) {
            val list = fragment.binding?.channelList ?: return
            list.scrollToPosition(position)
            list.post { list.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
        }

        /** The catch-up marks depend on the lineup: the list is redrawn. */
        @JvmStatic
        fun refreshCatchup(fragment: LiveFragment, binding: LiveFragmentBinding) {
            binding.channelList.adapter?.notifyDataSetChanged()
        }

        @JvmStatic
        fun scrollChipsToFocus(fragment: LiveFragment, chips: FlexboxLayout) {
            val focused = chips.focusedChild ?: return
            chips.requestChildFocus(focused, focused)
        }

        /** The channel of [entry] picked under group [key]: it plays. */
        @JvmStatic
        fun selectChannelEntry(fragment: LiveFragment, key: String, entry: ChannelEntry) {
            fragment.selectedCategoryKey = key
            val channel = fragment.lineup?.channels?.firstOrNull { it.id == entry.channelId }
                ?: Channel(id = entry.channelId, name = entry.name)
            playChannel(fragment, ChannelItem(channel))
        }

        /** The code dialog of a locked group (inline form): confirm checks the code, otherwise the form closes. */
        @JvmStatic
        fun onDialogButtonClick(
            confirm: Boolean, categoryKey: String, fragment: LiveFragment, form: View, icon: ImageView,
            message: TextView, input: EditText, chips: java.util.ArrayList<*>, channelKey: String, button: View,
        ) {
            if (!confirm) {
                form.visibility = View.GONE
                return
            }
            fragment.verifyCode(categoryKey, input.text.toString(), { form.visibility = View.GONE }) {
                message.setText(R.string.kt_live_locked_wrong)
                input.setText("")
            }
        }
    }
}
