package com.dralera.client.ui.me

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.OrderRecord
import app.belroria.DecoderMode
import app.belroria.ExitBehavior
import app.belroria.Language
import app.belroria.ResultError
import app.belroria.ResultSuccess
import app.belroria.SettingsPrefs
import app.billing.AuthViewModel
import app.billing.CardFocusNode
import app.billing.RecordAdapter
import app.helpers.AppUtils
import app.model.DeviceItem
import app.presenter.Presenter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The "me" screen of MainActivity: the account (name, plan, expiry), its actions (refresh, recharge card,
 * subscription, recovery code, log out), the settings (language, exit behaviour, decoder, live on start), the
 * account's orders and devices. Loads through [AuthViewModel]; results and toasts come from its flows and channels.
 */
class MeFragment : Fragment() {
    lateinit var vm: AuthViewModel
        private set
    private lateinit var accountText: TextView
    private lateinit var statusText: TextView
    private lateinit var ordersText: TextView
    private lateinit var recoveryText: TextView
    private lateinit var deviceAdapter: RecordAdapter
    @JvmField val presenters = ArrayList<Presenter>()
    @JvmField val cards = ArrayList<CardFocusNode>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val auth = AppUtils.getAppContainer(requireContext()).auth
        vm = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = AuthViewModel(auth) as T
        })[AuthViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(48), dp(24), dp(48), dp(24))
        }
        accountText = text(ctx, 20f).also { column.addView(it) }
        statusText = text(ctx, 14f).also { column.addView(it) }

        val actions = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        val refresh = button(ctx, "刷新") { refresh() }
        val recharge = button(ctx, "充值卡") { showRechargeDialog() }
        val subscribe = button(ctx, "订阅") { startActivity(Intent(ctx, SubscriptionPaymentActivity::class.java)) }
        val recovery = button(ctx, "找回码") { loadRecoveryCode() }
        val email = button(ctx, "绑定邮箱") { showEmailDialog() }
        val logout = button(ctx, "退出登录") { confirmLogout() }
        val actionViews = listOf(refresh, recharge, subscribe, recovery, email, logout)
        actionViews.forEach { actions.addView(it) }
        column.addView(actions)
        // Left/right moves along the action row; the row is one card for up/down.
        for (i in actionViews.indices) {
            val prev = actionViews.getOrNull(i - 1)
            val next = actionViews.getOrNull(i + 1)
            if (prev != null && next != null) {
                actionViews[i].setOnKeyListener { v, keyCode, event -> onPairedViewKey(prev, next, v, keyCode, event) }
            }
        }
        cards.add(CardFocusNode(actions, actionViews))
        recoveryText = text(ctx, 16f).also { column.addView(it) }

        column.addView(text(ctx, 18f).apply { text = "设置" })
        val languages = Language.entries
        val exits = ExitBehavior.entries
        val decoders = DecoderMode.entries
        val prefs = ctx.applicationContext.getSharedPreferences("me_app_settings", Context.MODE_PRIVATE)
        presenters.add(Presenter("语言", listOf("English", "简体中文", "繁體中文"), languages.indexOf(SettingsPrefs.getLanguage(ctx)),
            focusable(ctx)) { prefs.edit().putString("language", languages[it].value).apply() })
        presenters.add(Presenter("返回键退出", listOf("按一次", "按两次"), exits.indexOf(SettingsPrefs.getExitBehavior(ctx)),
            focusable(ctx)) { prefs.edit().putString("exit_app_behavior", exits[it].value).apply() })
        presenters.add(Presenter("解码", listOf("硬解优先", "软解优先"), decoders.indexOf(SettingsPrefs.getDecoderMode(ctx)),
            focusable(ctx)) { SettingsPrefs.setDecoderMode(ctx, decoders[it]) })
        presenters.add(Presenter("开机进入直播", listOf("关", "开"), if (SettingsPrefs.isDirectLiveOnStart(ctx)) 1 else 0,
            focusable(ctx)) { prefs.edit().putBoolean("direct_live_on_start", it == 1).apply() })
        for (p in presenters) {
            p.view.setOnKeyListener { v, keyCode, event -> onPresenterKey(this, p, v, keyCode, event) }
            p.view.setOnClickListener { p.move(1) }
            column.addView(p.view)
        }

        column.addView(text(ctx, 18f).apply { text = "订单" })
        ordersText = text(ctx, 14f).also { column.addView(it) }
        column.addView(text(ctx, 18f).apply { text = "设备" })
        deviceAdapter = RecordAdapter { item: Any? -> removeDevice(item as DeviceItem) }
        column.addView(RecyclerView(ctx).apply {
            layoutManager = LinearLayoutManager(ctx)
            adapter = deviceAdapter
            isNestedScrollingEnabled = false
        })
        return ScrollView(ctx).apply { addView(column) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderAccount()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { vm.loadingFlow.collect { renderLoad(it) } }
                launch { for (message in vm.toastChannel) toast(message.toString()) }
                launch {
                    for (result in vm.orderChannel) {
                        if (result is ResultSuccess) renderOrders(result.data as? List<*>) else if (result is ResultError) ordersText.text = result.message
                    }
                }
                launch {
                    for (result in vm.recoveryChannel) {
                        recoveryText.text = when (result) {
                            is ResultSuccess -> "找回码：${(result.data as? api.RecoveryCode)?.code.orEmpty()}"
                            is ResultError -> result.message
                            else -> ""
                        }
                    }
                }
            }
        }
        refresh()
    }

    private fun refresh() {
        statusText.text = "加载中…"
        vm.loadInitialData()
        loadDevices()
    }

    private fun renderLoad(state: Any?) {
        when (state) {
            is ResultSuccess -> {
                statusText.text = ""
                renderAccount()
            }
            is ResultError -> statusText.text = state.message
        }
    }

    private fun renderAccount() {
        accountText.text = AppUtils.buildAccountInfoText(requireContext(), "")
    }

    private fun renderOrders(orders: List<*>?) {
        val lines = orders.orEmpty().filterIsInstance<OrderRecord>().map { "${it.createdAt}  ${it.planName}  ${it.amount}  ${it.status}" }
        ordersText.text = if (lines.isEmpty()) "暂无订单" else lines.joinToString("\n")
    }

    private fun loadDevices() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                deviceAdapter.items = vm.auth.fetchDevices()
                deviceAdapter.notifyDataSetChanged()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                deviceAdapter.items = emptyList<DeviceItem>()
                deviceAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun removeDevice(item: DeviceItem) {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                vm.auth.removeDevice(item.id)
                loadDevices()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                toast(AuthViewModel.toErrorMessage(vm, e, "移除设备失败"))
            }
        }
    }

    private fun loadRecoveryCode() {
        viewLifecycleOwner.lifecycleScope.launch { app.billing.RecoveryCodeCoroutine(vm).run(this) }
    }

    /**
     * The recharge-card dialog (RechargeDialogShowListener styles it and wires its buttons once shown;
     * RechargeClickListener checks the fields and submits): the server answers with the days added, or why not.
     */
    private fun showRechargeDialog() {
        val ctx = requireContext()
        val etCode = EditText(ctx).apply { hint = "卡号"; isSingleLine = true }
        val etPw = EditText(ctx).apply { hint = "卡密"; isSingleLine = true; inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD }
        val tvStatus = text(ctx, 14f)
        val container = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(24), dp(8), dp(24), 0)
            addView(etCode)
            addView(etPw)
            addView(tvStatus)
        }
        val dialog = androidx.appcompat.app.AlertDialog.Builder(ctx).setTitle("充值卡").setView(container)
            .setPositiveButton("充值", null)
            .setNegativeButton("取消", null)
            .create()
        val normal = android.graphics.drawable.GradientDrawable().apply { setColor(0xFF3A3A3A.toInt()); cornerRadius = dp(6).toFloat() }
        val focused = android.graphics.drawable.GradientDrawable().apply { setColor(0xFF2F80ED.toInt()); cornerRadius = dp(6).toFloat() }
        // The card is submitted here; onResult (success, message) shows the outcome in the dialog.
        val submit: (String, String, (Boolean, String?) -> Unit) -> Unit = { code, password, onResult ->
            viewLifecycleOwner.lifecycleScope.launch {
                try {
                    val reply = vm.auth.recharge(code, password, "card", "")
                    onResult(true, "充值成功，+${reply.days}天")
                    vm.loadInitialData()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    onResult(false, AuthViewModel.toErrorMessage(vm, e, "充值失败"))
                }
            }
        }
        dialog.setOnShowListener(app.belroria.RechargeDialogShowListener(dialog, container, normal, focused, etPw, etCode, tvStatus, ctx, submit, null, null))
        dialog.show()
    }

    /** Binding an address: a code is sent first (one a minute), then the address is verified. */
    private fun showEmailDialog() {
        val ctx = requireContext()
        val address = EditText(ctx).apply {
            hint = "邮箱"
            isSingleLine = true
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setText(AppUtils.getAppContainer(ctx).preferences.getEmail().orEmpty())
        }
        AlertDialog.Builder(ctx).setTitle("绑定邮箱").setView(address)
            .setPositiveButton("发送验证码") { _, _ ->
                val value = address.text.toString().trim()
                if (value.isEmpty()) toast("请输入邮箱") else vm.login(value, "email")
            }
            .setNeutralButton("验证") { _, _ ->
                val value = address.text.toString().trim()
                if (value.isNotEmpty()) viewLifecycleOwner.lifecycleScope.launch { app.billing.VerifyEmailCoroutine(vm, value).run(this) }
            }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun confirmLogout() {
        val ctx = requireContext()
        AlertDialog.Builder(ctx).setMessage("确定退出登录？")
            .setPositiveButton("退出") { _, _ -> logout() }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Ends the session on the server and here, then starts the app again from its launcher. */
    private fun logout() {
        val container = AppUtils.getAppContainer(requireContext())
        val prefs = container.preferences
        lifecycleScope.launch {
            try {
                vm.auth.logout(prefs.getUsername(), prefs.getToken())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Offline: the session still ends here.
            }
            container.sessionManager.clearSession()
            val activity = activity ?: return@launch
            activity.packageManager.getLaunchIntentForPackage(activity.packageName)?.let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(it)
            }
            activity.finish()
        }
    }

    private fun toast(message: String) {
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    private fun dp(v: Int): Int = (v * resources.displayMetrics.density).toInt()

    private fun text(ctx: Context, size: Float) = TextView(ctx).apply {
        textSize = size
        setTextColor(0xFFFFFFFF.toInt())
        setPadding(0, dp(6), 0, dp(6))
    }

    private fun focusable(ctx: Context) = text(ctx, 16f).apply {
        isFocusable = true
        isClickable = true
        setPadding(dp(12), dp(8), dp(12), dp(8))
    }

    private fun button(ctx: Context, label: String, onClick: () -> Unit) = Button(ctx).apply {
        text = label
        isFocusable = true
        gravity = Gravity.CENTER
        setOnClickListener { onClick() }
    }

    companion object {
        /** Up/down inside a card moves between its internal views; leaving its ends goes to the neighbour card. */
        @JvmStatic
        fun onCardKey(me: MeFragment, node: CardFocusNode, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN) return false
            val index = me.cards.indexOf(node)
            val target = when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> me.cards.getOrNull(index - 1)
                KeyEvent.KEYCODE_DPAD_DOWN -> me.cards.getOrNull(index + 1)
                else -> return false
            } ?: return false
            return (target.internals?.firstOrNull() ?: target.card).requestFocus()
        }

        /** Left goes to [first], right to [second]. */
        @JvmStatic
        fun onPairedViewKey(first: View, second: View, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN) return false
            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> first.requestFocus()
                KeyEvent.KEYCODE_DPAD_RIGHT -> second.requestFocus()
                else -> false
            }
        }

        /** Left/right change a choice setting. */
        @JvmStatic
        fun onPresenterKey(me: MeFragment, presenter: Presenter, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN) return false
            return when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> { presenter.move(-1); true }
                KeyEvent.KEYCODE_DPAD_RIGHT -> { presenter.move(1); true }
                else -> false
            }
        }

        /** Focuses the row at [position] of a list once it is laid out, scrolling to it first. */
        @JvmStatic
        fun focusListPosition(position: Int, recyclerView: RecyclerView) {
            val holder = recyclerView.findViewHolderForAdapterPosition(position)
            if (holder != null) {
                holder.itemView.requestFocus()
            } else {
                recyclerView.scrollToPosition(position)
                recyclerView.post { recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus() }
            }
        }
    }
}
