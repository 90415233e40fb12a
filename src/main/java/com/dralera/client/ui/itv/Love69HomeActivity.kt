/*
 * Builds a home screen with a live panel and a six-card VOD panel beneath a custom header,
 * replacing the inherited header controls. configureHomeHeader creates every view and installs
 * layout listeners that resize the panels to their artwork's aspect ratio once real heights are
 * known. updateVodCategoryButtons later fills the VOD cards from bundle data and enables only the
 * cards that received a category. Because card enablement changes there, wireFocus runs after both
 * methods to rebuild D-pad navigation. The vodCards list and liveCard are shared state: both are
 * written by configureHomeHeader, so it must run before the other two methods.
 */
package com.dralera.client.ui.itv

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import model.BundleCategoriesSnapshot
import com.dralera.client.R
import kotlin.math.ceil

/**
 * Overrides hooks of ItvHomeActivity, which decides when the header is configured and when
 * category bundles arrive.
 */
class Love69HomeActivity : ItvHomeActivity() {
    private lateinit var liveCard: EpisodeLabel
    private val vodCards = ArrayList<EpisodeLabel>()
    /**
     * Holds exactly six images, one per VOD card; configureHomeHeader indexes it by vodCards.size,
     * so the 2×3 grid must not grow without adding entries.
     */
    private val vodImages = listOf(
        R.drawable.category_chinese,
        R.drawable.category_taiwan,
        R.drawable.category_japan,
        R.drawable.category_korea,
        R.drawable.category_southeast,
        R.drawable.category_europe_us
    )

    override fun configureHomeHeader() {
        findViewById<View>(R.id.btnSettings)!!.visibility = View.GONE
        findViewById<View>(R.id.tvVersion)!!.visibility = View.GONE
        val content = findViewById<LinearLayout>(R.id.contentPanel)!!
        val header = findViewById<LinearLayout>(R.id.headerRow)!!
        // Hides every existing header child, so the header shows only the logo and version text
        // added below, aligned to the end.
        for (i in 0 until header.childCount) header.getChildAt(i).visibility = View.GONE
        header.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        header.clipChildren = false
        header.clipToPadding = false
        val logo = TextView(this).apply {
            text = "LOVE69"
            textSize = 36f
            setTypeface(typeface, Typeface.BOLD)
            setTextColor(Color.WHITE)
        }
        // The logo's line spacing plus 8dp becomes the header's top margin; the same value is
        // taken off the landscape body height so the screen does not overflow.
        val marginTop = ceil(logo.paint.fontSpacing).toInt()
        header.layoutParams = (header.layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = marginTop + dp(8)
        }
        header.addView(logo)
        val tvVersion = VersionTextView(this).apply {
            text = "V6.1.6"
            textSize = 24f
            setTypeface(typeface, Typeface.BOLD)
            setPadding(dp(3), dp(3), dp(3), dp(3))
        }
        header.addView(tvVersion, LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply { marginStart = dp(12) })

        val portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        val body = LinearLayout(this).apply {
            orientation = if (portrait) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(dp(6), dp(6), dp(6), dp(6))
        }
        val bodyHeight = if (portrait) dp(650) else (resources.displayMetrics.heightPixels * 0.76f).toInt() - marginTop
        // Inserts the body as the content panel's second child, after whatever view sits at index
        // 0.
        content.addView(
            body,
            1,
            LinearLayout.LayoutParams(MATCH_PARENT, bodyHeight).apply {
                marginStart = dp(48)
                marginEnd = dp(48)
                topMargin = dp(12)
            }
        )
        val liveArea = panel(getString(R.string.channel_list))
        val vodArea = panel(getString(R.string.vod_tab))
        // These starting weights apply only until the layout listeners below fix explicit widths
        // and zero the weights.
        if (portrait) {
            body.addView(liveArea, LinearLayout.LayoutParams(MATCH_PARENT, 0, .85f))
            body.addView(vodArea, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1.4f).apply { topMargin = dp(10) })
        } else {
            body.addView(liveArea, LinearLayout.LayoutParams(0, MATCH_PARENT, 1f))
            body.addView(vodArea, LinearLayout.LayoutParams(0, MATCH_PARENT, 2.2f).apply { marginStart = dp(12) })
        }

        liveCard = card(getString(R.string.correx_live)).apply {
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            image.setImageResource(R.drawable.correx_wordmark)
            root.setOnClickListener { openDirectLivePlayback() }
        }
        liveArea.addView(liveCard.root, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f).apply {
            setMargins(dp(10), dp(10), dp(10), dp(10))
        })
        // Keep the live panel at the live artwork's aspect ratio once its height is known.
        liveArea.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            val available = liveArea.height - dp(42) - dp(20) - dp(6)
            if (available <= 0) return@addOnLayoutChangeListener
            val width = (available * 461f / 691f).toInt() + dp(26)
            val params = liveArea.layoutParams as LinearLayout.LayoutParams
            // Setting layoutParams requests another layout pass, so writing only on change stops
            // the listener from looping.
            if (params.width != width) {
                params.width = width
                if (portrait) params.gravity = Gravity.CENTER_HORIZONTAL else params.weight = 0f
                liveArea.layoutParams = params
            }
        }

        repeat(2) {
            val row = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; gravity = Gravity.CENTER_HORIZONTAL }
            vodArea.addView(row, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f).apply { setMargins(dp(6), dp(6), dp(6), dp(6)) })
            repeat(3) {
                val item = card(getString(R.string.vod_all)).apply {
                    image.scaleType = ImageView.ScaleType.FIT_CENTER
                    // vodCards.size is 0–5 here, so each card takes the next image in order.
                    image.setImageResource(vodImages[vodCards.size])
                    // Cards start disabled and unfocusable until updateVodCategoryButtons gives
                    // them a category.
                    root.isEnabled = false
                    root.isFocusable = false
                }
                row.addView(item.root, LinearLayout.LayoutParams(0, MATCH_PARENT).apply { setMargins(dp(10), dp(4), dp(10), dp(4)) })
                vodCards += item
            }
            // Size the row's cards to fit both the row height and a third of the free width, then shrink the VOD panel to match.
            row.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                val available = row.height - dp(8) - dp(6)
                if (available <= 0) return@addOnLayoutChangeListener
                // In landscape, the live panel's width and the 12dp gap before the VOD panel are
                // also removed; the final 12dp covers the row's 6dp side margins.
                val cardWidth = (if (portrait) body.width - body.paddingLeft - body.paddingRight else
                    body.width - body.paddingLeft - body.paddingRight - liveArea.width - dp(12)) - dp(12)
                // For example, a 300px row and 850px of free width at density 1 give min(850/3 −
                // 20, 286 × 320 / 331 + 6) = min(263, 282) = 263.
                val width = minOf(cardWidth / 3 - dp(20), (available * 320f / 331f).toInt() + dp(6))
                if (width <= 0) return@addOnLayoutChangeListener
                for (i in 0 until row.childCount) {
                    val child = row.getChildAt(i)
                    if (child.layoutParams.width != width) child.layoutParams = (child.layoutParams as LinearLayout.LayoutParams).apply { this.width = width }
                }
                // Three cards plus their 20dp horizontal margins plus the row's 12dp margins, e.g.
                // 263 × 3 + 60 + 12 = 861.
                val desired = width * 3 + dp(20) * 3 + dp(12)
                if (vodArea.layoutParams.width != desired) {
                    vodArea.layoutParams = (vodArea.layoutParams as LinearLayout.LayoutParams).apply {
                        this.width = desired
                        if (portrait) gravity = Gravity.CENTER_HORIZONTAL else weight = 0f
                    }
                }
            }
        }
        wireFocus()
        // Posting defers the focus request until the views are attached.
        liveCard.root.post { liveCard.root.requestFocus() }
    }

    override fun shouldLoadHomeRecommendations(): Boolean = false

    override fun updateVodCategoryButtons(bundles: List<BundleCategoriesSnapshot>) {
        // Drops bundles with id 0 or below and second categories with id 0 or below, keeping
        // bundle order, then flattens them into one list.
        val categories = bundles.asSequence()
            .filter { it.id > 0L }
            .map { bundle -> bundle.categories.map { VodCategory(bundle.id, it) } }
            .map { values -> values.filter { it.secondCategory.id > 0L } }
            .flatten()
            .toList()
        // Category i goes to card i. Categories beyond six are ignored, and cards with no category
        // show the placeholder, are dimmed to 45% alpha and cannot be focused or clicked.
        vodCards.forEachIndexed { index, card ->
            val category = categories.getOrNull(index)
            card.label.text = category?.secondCategory?.name ?: getString(R.string.vod_category_placeholder)
            card.root.contentDescription = card.label.text
            card.root.isEnabled = category != null
            card.root.isFocusable = category != null
            card.root.alpha = if (category != null) 1f else .45f
            card.root.setOnClickListener { category?.let { openVodCategory(it.category, it.secondCategory.id) } }
        }
        // Rewired because the set of enabled cards has just changed.
        wireFocus()
    }

    // Links D-pad focus between the live card and the enabled VOD cards, laid out in rows of three.
    private fun wireFocus() {
        // Enabled cards always form a prefix of vodCards, since categories fill cards from index
        // 0, so an index in this filtered list matches the card's grid position.
        val cards = vodCards.filter { it.root.isEnabled }
        val portrait = resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        liveCard.root.nextFocusRightId = (cards.firstOrNull()?.root ?: liveCard.root).id
        liveCard.root.nextFocusLeftId = liveCard.root.id
        liveCard.root.nextFocusUpId = liveCard.root.id
        // In landscape the VOD panel is to the right, so only portrait sends down-focus to the
        // first card.
        liveCard.root.nextFocusDownId = if (portrait) (cards.firstOrNull()?.root ?: liveCard.root).id else liveCard.root.id
        var index = 0
        cards.forEach { card ->
            val row = index / 3
            val column = index % 3
            // Focus stops at a row's ends by pointing to the card itself; the first column moves
            // left to the live card. For example, with four enabled cards, card 3 goes left to
            // live, right and down to itself, and up to card 0.
            card.root.nextFocusLeftId = if (column == 0) liveCard.root.id else cards[index - 1].root.id
            card.root.nextFocusRightId = if (cards.getOrNull(index + 1) == null || column == 2) card.root.id else cards[index + 1].root.id
            card.root.nextFocusUpId = if (row > 0) cards[index - 3].root.id else if (portrait) liveCard.root.id else card.root.id
            card.root.nextFocusDownId = cards.getOrNull(index + 3)?.root?.id ?: card.root.id
            index++
        }
    }

    private fun card(label: String): EpisodeLabel {
        val root = FrameLayout(this).apply {
            // A generated id is required because wireFocus links cards by view id.
            id = View.generateViewId()
            contentDescription = label
            isFocusable = true
            isClickable = true
            setPadding(dp(3), dp(3), dp(3), dp(3))
            background = focusBackground()
        }
        val image = ImageView(this).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            // Placeholder image; callers replace it.
            setImageResource(R.drawable.login_bg)
        }
        root.addView(image, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        val caption = TextView(this).apply {
            // The caption stays hidden, but its text is still updated and copied into
            // contentDescription.
            visibility = View.GONE
            text = label
            textSize = 20f
            setTypeface(typeface, Typeface.BOLD)
            gravity = Gravity.CENTER
            setTextColor(Color.WHITE)
            setBackgroundColor(-1439314016)
            maxLines = 1
            ellipsize = TextUtils.TruncateAt.END
        }
        root.addView(caption, FrameLayout.LayoutParams(MATCH_PARENT, dp(30), Gravity.BOTTOM))
        return EpisodeLabel(root, image, caption)
    }

    private fun panel(title: String): LinearLayout {
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            background = GradientDrawable().apply {
                setColor(570425344)
                cornerRadius = dp(4).toFloat()
                setStroke(dp(2), Color.rgb(32, 235, 220))
            }
        }
        layout.addView(TextView(this).apply { text = title; textSize = 23f; gravity = Gravity.CENTER; setTextColor(Color.WHITE); setBackgroundColor(-1722366532) }, LinearLayout.LayoutParams(MATCH_PARENT, dp(42)))
        return layout
    }

    /**
     * Converts dp to pixels, truncating toward zero.
     */
    private fun dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

    private fun focusBackground(): StateListDrawable = StateListDrawable().apply {
        fun shape(focused: Boolean) = GradientDrawable().apply {
            setColor(if (focused) 0x8841C7BF.toInt() else 0x33000000)
            cornerRadius = dp(3).toFloat()
            setStroke(dp(if (focused) 3 else 1), if (focused) Color.WHITE else Color.TRANSPARENT)
        }
        addState(intArrayOf(android.R.attr.state_focused), shape(true))
        addState(intArrayOf(android.R.attr.state_pressed), shape(true))
        // The empty state set matches every state, so it must be added last or it would hide the
        // focused and pressed shapes.
        addState(IntArray(0), shape(false))
    }

    companion object {
        /** A click on a VOD card (DispatchClickListener 20): its category opens; a card without one does nothing. */
        @JvmStatic
        fun onVodCategoryClick(category: VodCategory?, activity: Love69HomeActivity, @Suppress("UNUSED_PARAMETER") view: View) {
            category?.let { activity.openVodCategory(it.category, it.secondCategory.id) }
        }
    }
}
