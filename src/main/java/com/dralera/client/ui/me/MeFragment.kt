package com.dralera.client.ui.me

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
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
import android.content.DialogInterface
import android.widget.CompoundButton
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import app.billing.AccountLabelTextWatcher
import app.billing.AuthViewModel
import app.billing.CheckedChangeDispatcher
import app.billing.DialogClickListener
import app.billing.EmailBindTextWatcher
import app.billing.FragmentSupplier
import app.billing.MeClickDispatcher
import app.billing.MeFragmentFocusListener
import app.billing.MeFragmentKeyListener
import app.billing.MeFragmentRunnable
import app.billing.MeKeyListener
import app.billing.PresenterClickDispatcher
import app.billing.ViewModelOwnerSupplier
import app.billing.ViewModelStoreSupplier
import app.databinding.EmailBinding
import app.login.MultiCaseLambda
import options.Option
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

    // The e-mail binding: a code went to bindEmailTarget; a send or a verification is on its way.
    @JvmField var emailCodeSentForBind = false
    @JvmField var bindEmailTarget = ""
    @JvmField var isEmailCodeSubmitting = false
    @JvmField var isEmailVerifySubmitting = false
    @JvmField var emailSubmittingDotCount = 0
    private var email: EmailBinding? = null
    private var redeemDialog: androidx.appcompat.app.AlertDialog? = null
    private var redeemFields: Pair<EditText, EditText>? = null
    private var scroll: ScrollView? = null
    /** The screen's actions in button order: MeClickDispatcher kind k runs action k. */
    private val actions = ArrayList<() -> Unit>()
    private val actionButtons = ArrayList<Button>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // As viewModels() builds it: the fragment is the store owner, MultiCaseLambda 3 the factory.
        val owner = lazy(LazyThreadSafetyMode.NONE, ViewModelOwnerSupplier(FragmentSupplier(this, 0), 0) as () -> ViewModelStoreOwner)
        @Suppress("UNCHECKED_CAST")
        vm = ViewModelLazy(AuthViewModel::class, ViewModelStoreSupplier(owner, 0) as () -> ViewModelStore,
            MultiCaseLambda(3, this) as () -> ViewModelProvider.Factory, ViewModelStoreSupplier(owner, 1) as () -> CreationExtras).value
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val ctx = requireContext()
        cards.clear()
        presenters.clear()
        actions.clear()
        actionButtons.clear()
        val column = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(dp(48), dp(24), dp(48), dp(24))
        }
        accountText = text(ctx, 20f).also { column.addView(it) }
        statusText = text(ctx, 14f).also { column.addView(it) }

        val actionRow = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        val refresh = button(ctx, "刷新") { refresh() }
        val recharge = button(ctx, "充值卡") { showRechargeDialog() }
        val subscribe = button(ctx, "订阅") { startActivity(Intent(ctx, SubscriptionPaymentActivity::class.java)) }
        val recovery = button(ctx, "找回码") { loadRecoveryCode() }
        val language = button(ctx, "语言") { showLanguageDialog() }
        val logout = button(ctx, "退出登录") { confirmLogout() }
        val actionViews = listOf(refresh, recharge, subscribe, recovery, language, logout)
        actionViews.forEach { actionRow.addView(it) }
        column.addView(actionRow)
        logout.onFocusChangeListener = MeFragmentFocusListener(this, 2)
        logout.setOnKeyListener(MeFragmentKeyListener(this, 8))
        subscribe.setOnKeyListener(MeFragmentKeyListener(this, 1))
        // Left/right moves along the action row; the row is one card for up/down.
        for (i in actionViews.indices) {
            val prev = actionViews.getOrNull(i - 1)
            val next = actionViews.getOrNull(i + 1)
            if (prev != null && next != null) {
                actionViews[i].setOnKeyListener { v, keyCode, event ->
                    onPairedViewKey(prev, next, v, keyCode, event) || (v === subscribe && onSubscribeKey(this, v, keyCode, event))
                }
            }
        }
        cards.add(CardFocusNode(actionRow, actionViews))
        recoveryText = text(ctx, 16f).also { column.addView(it) }

        // The e-mail binding: send a code to the address, then verify it.
        val emailInput = EditText(ctx).apply {
            hint = "邮箱"
            isSingleLine = true
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
            setText(AppUtils.getAppContainer(ctx).preferences.getEmail().orEmpty())
            minWidth = dp(280)
        }
        val emailButton = button(ctx, "发送验证码") { onEmailAction() }
        val emailRow = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL; addView(emailInput); addView(emailButton) }
        val emailStatus = text(ctx, 14f).apply { visibility = View.GONE }
        val emailRoot = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL; addView(emailRow); addView(emailStatus) }
        email = EmailBinding(emailRoot, emailInput, emailStatus, emailButton).also { emailInput.addTextChangedListener(EmailBindTextWatcher(it, this)) }
        emailInput.setOnKeyListener { v, keyCode, event ->
            keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && emailInput.selectionEnd == emailInput.text.length &&
                onPairedViewKey(emailInput, emailButton, v, keyCode, event)
        }
        emailButton.setOnKeyListener(MeFragmentKeyListener(this, 0))
        emailButton.onFocusChangeListener = MeFragmentFocusListener(this, 0)
        column.addView(emailRoot)
        cards.add(CardFocusNode(emailRoot, listOf(emailInput, emailButton)))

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
        val settingViews = ArrayList<View>()
        presenters.forEachIndexed { i, p ->
            p.view.setOnKeyListener(MeKeyListener(this, i, p, settingViews, column))
            p.view.setOnClickListener(PresenterClickDispatcher(p, i))
            p.view.onFocusChangeListener = MeFragmentFocusListener(this, 1)
            settingViews.add(p.view)
            column.addView(p.view)
        }
        // The on/off settings: exit confirmation, live on start, cross-screen at start.
        val switches = listOf(
            "退出时确认" to SettingsPrefs.isExitConfirm(ctx),
            "开机进入直播" to SettingsPrefs.isDirectLiveOnStart(ctx),
            "启动时投屏" to SettingsPrefs.isAutoCrossScreenOnStart(ctx),
        )
        switches.forEachIndexed { i, (label, on) ->
            val sw = android.widget.Switch(ctx).apply {
                text = label
                setTextColor(Color.WHITE)
                isChecked = on
                setOnCheckedChangeListener(CheckedChangeDispatcher(ctx, i))
            }
            sw.setOnKeyListener(MeKeyListener(this, settingViews.size, null, settingViews, column))
            settingViews.add(sw)
            column.addView(sw)
        }
        cards.add(CardFocusNode(column, settingViews))

        column.addView(text(ctx, 18f).apply { text = "订单" })
        ordersText = text(ctx, 14f).also { column.addView(it) }
        column.addView(text(ctx, 18f).apply { text = "设备" })
        deviceAdapter = RecordAdapter { item: Any? -> removeDevice(item as DeviceItem) }
        column.addView(RecyclerView(ctx).apply {
            layoutManager = LinearLayoutManager(ctx)
            adapter = deviceAdapter
            isNestedScrollingEnabled = false
            setOnKeyListener(MeFragmentKeyListener(this@MeFragment, 9))
        })
        actions.addAll(listOf(::refresh, ::showRechargeDialog, { startActivity(Intent(ctx, SubscriptionPaymentActivity::class.java)) }, ::loadRecoveryCode,
            ::showLanguageDialog, ::confirmLogout, { onEmailAction() }))
        actionButtons.addAll(actionViews)
        actionViews.forEachIndexed { i, button -> button.setOnClickListener(MeClickDispatcher(this, i)) }
        emailButton.setOnClickListener(MeClickDispatcher(this, 6))
        return ScrollView(ctx).apply { addView(column) }.also { scroll = it }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        renderAccount()
        viewLifecycleOwner.lifecycleScope.launch {
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch { vm.loadingFlow.collect { renderLoad(it) } }
                launch { for (message in vm.toastChannel) toast(message.toString()) }
                launch { for (result in vm.verifyChannel) renderEmailResult(isEmailCodeSubmitting, result) }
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
        view.post(MeFragmentRunnable(this, 0))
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
        val end = AppUtils.getAppContainer(requireContext()).appPreferences.fetchExpireDate() ?: "--"
        accountText.text = AppUtils.buildAccountInfoText(requireContext(), "") + "\n到期：" + end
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
                toast(AuthViewModel.toErrorMessage(vm, e, "加载设备失败"))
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
        redeemDialog = dialog
        redeemFields = etCode to etPw
        etCode.addTextChangedListener(AccountLabelTextWatcher(this, 1))
        etPw.addTextChangedListener(AccountLabelTextWatcher(this, 2))
        dialog.setOnShowListener(app.belroria.RechargeDialogShowListener(dialog, container, normal, focused, etPw, etCode, tvStatus, ctx, submit, null, null))
        dialog.show()
    }

    /** The recharge button names what is missing until both card fields are filled. */
    fun updateRedeemButtonLabel() {
        val (code, pw) = redeemFields ?: return
        redeemDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.text = when {
            code.text.isNullOrBlank() -> "请输入卡号"
            pw.text.isNullOrBlank() -> "请输入卡密"
            else -> "充值"
        }
    }

    /** The e-mail button: send a code, or (a code sent to this address) verify it; dots while a request runs. */
    fun updateAccountPrimaryActionLabel() {
        val emailBinding = email ?: return
        val base = if (emailCodeSentForBind) "验证邮箱" else "发送验证码"
        emailBinding.emailButton.text = if (hasEmailSubmittingRequest()) base + ".".repeat(emailSubmittingDotCount % 3 + 1) else base
        emailBinding.emailButton.isEnabled = !hasEmailSubmittingRequest()
    }

    fun hasEmailSubmittingRequest(): Boolean = isEmailCodeSubmitting || isEmailVerifySubmitting

    private val emailDots = object : Runnable {
        override fun run() {
            if (!hasEmailSubmittingRequest()) return
            emailSubmittingDotCount++
            updateAccountPrimaryActionLabel()
            view?.postDelayed(this, 400)
        }
    }

    private fun startEmailSubmittingAnimation() {
        emailSubmittingDotCount = 0
        updateAccountPrimaryActionLabel()
        view?.postDelayed(emailDots, 400)
    }

    fun stopEmailSubmittingAnimation() {
        view?.removeCallbacks(emailDots)
        emailSubmittingDotCount = 0
        updateAccountPrimaryActionLabel()
    }

    /**
     * Sends a code to the typed address (SendVerifyCodeCoroutine, one retry on 5030), or once sent asks for the
     * mailed [code] and verifies the address with it.
     */
    private fun onEmailAction(code: String? = null) {
        val emailBinding = email ?: return
        val address = emailBinding.emailInput.text.toString().trim()
        if (address.isEmpty() || hasEmailSubmittingRequest()) {
            if (address.isEmpty()) toast("请输入邮箱")
            return
        }
        val verifying = emailCodeSentForBind && address == bindEmailTarget
        if (verifying && code == null) return askEmailCode(address)
        if (verifying) isEmailVerifySubmitting = true else isEmailCodeSubmitting = true
        startEmailSubmittingAnimation()
        viewLifecycleOwner.lifecycleScope.launch {
            if (verifying) {
                app.billing.VerifyEmailCoroutine(vm, address, code!!).run(this)
            } else {
                app.billing.SendVerifyCodeCoroutine(vm, address, "email").run(this)
            }
        }
    }

    /** The code mailed to [address], typed in a dialog; an empty one verifies nothing. */
    private fun askEmailCode(address: String) {
        val input = EditText(requireContext()).apply { hint = "验证码"; isSingleLine = true }
        AlertDialog.Builder(requireContext()).setTitle("验证码已发送至 $address").setView(input)
            .setPositiveButton("验证") { _, _ -> input.text.toString().trim().takeIf { it.isNotEmpty() }?.let { onEmailAction(it) } }
            .setNegativeButton("取消", null)
            .show()
    }

    private fun renderEmailResult(sent: Boolean, result: Any?) {
        val emailBinding = email ?: return
        val address = emailBinding.emailInput.text.toString().trim()
        if (sent) {
            isEmailCodeSubmitting = false
            if (result is ResultSuccess) {
                emailCodeSentForBind = true
                bindEmailTarget = address
                emailBinding.emailStatus.text = "验证码已发送至 $address"
            } else if (result is ResultError) {
                emailBinding.emailStatus.text = result.message
            }
        } else {
            isEmailVerifySubmitting = false
            if (result is ResultSuccess) {
                emailCodeSentForBind = false
                bindEmailTarget = ""
                emailBinding.emailStatus.text = "邮箱已验证：$address"
                renderAccount()
            } else if (result is ResultError) {
                emailBinding.emailStatus.text = result.message
            }
        }
        emailBinding.emailStatus.visibility = View.VISIBLE
        stopEmailSubmittingAnimation()
    }

    /** The language as a single-choice dialog (DialogClickListener 0 picks, 2 applies and restarts the screen). */
    private fun showLanguageDialog() {
        val ctx = requireContext()
        val languages = Language.entries
        val option = Option("language", "语言", listOf("English", "简体中文", "繁體中文"), languages.map { it.value },
            languages.indexOf(SettingsPrefs.getLanguage(ctx)))
        AlertDialog.Builder(ctx).setTitle(option.title)
            .setSingleChoiceItems(option.labels.toTypedArray(), option.selected, DialogClickListener(option, ctx, this, 0))
            .setPositiveButton("确定", DialogClickListener(option, ctx, this, 2))
            .setNegativeButton("取消", null)
            .show()
    }

    private fun runAction(kind: Int) {
        actions.getOrNull(kind)?.invoke()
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
        setTextColor(Color.WHITE)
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
        // The click dispatchers (MeClickDispatcher 0-15): action k of the screen, in button order.
        @JvmStatic fun onRefreshClick(me: MeFragment, v: View) = me.runAction(0)
        @JvmStatic fun onRechargeClick(me: MeFragment, v: View) = me.runAction(1)
        @JvmStatic fun onSubscribeClick(me: MeFragment, v: View) = me.runAction(2)
        @JvmStatic fun onRecoveryCodeClick(me: MeFragment, v: View) = me.runAction(3)
        @JvmStatic fun onLanguageClick(me: MeFragment, v: View) = me.runAction(4)
        @JvmStatic fun onLogoutClick(me: MeFragment, v: View) = me.runAction(5)
        @JvmStatic fun onEmailActionClick(me: MeFragment, v: View) = me.runAction(6)
        @JvmStatic fun onEighthActionClick(me: MeFragment, v: View) = me.runAction(7)
        @JvmStatic fun onNinthActionClick(me: MeFragment, v: View) = me.runAction(8)
        @JvmStatic fun onTenthActionClick(me: MeFragment, v: View) = me.runAction(9)
        @JvmStatic fun onEleventhActionClick(me: MeFragment, v: View) = me.runAction(10)
        @JvmStatic fun onTwelfthActionClick(me: MeFragment, v: View) = me.runAction(11)
        @JvmStatic fun onThirteenthActionClick(me: MeFragment, v: View) = me.runAction(12)
        @JvmStatic fun onFourteenthActionClick(me: MeFragment, v: View) = me.runAction(13)
        @JvmStatic fun onFifteenthActionClick(me: MeFragment, v: View) = me.runAction(14)
        @JvmStatic fun onSixteenthActionClick(me: MeFragment, v: View) = me.runAction(15)

        // The choice settings' clicks (PresenterClickDispatcher 0-4): the next option.
        @JvmStatic fun onFirstPresenterClick(p: Presenter, v: View) = p.move(1)
        @JvmStatic fun onSecondPresenterClick(p: Presenter, v: View) = p.move(1)
        @JvmStatic fun onThirdPresenterClick(p: Presenter, v: View) = p.move(1)
        @JvmStatic fun onFourthPresenterClick(p: Presenter, v: View) = p.move(1)
        @JvmStatic fun onFifthPresenterClick(p: Presenter, v: View) = p.move(1)

        private fun settings(ctx: Context) = ctx.applicationContext.getSharedPreferences("me_app_settings", Context.MODE_PRIVATE)

        // The switches (CheckedChangeDispatcher 0-4), each kept in me_app_settings where SettingsPrefs reads it.
        @JvmStatic fun onExitConfirmChanged(ctx: Context, v: CompoundButton, checked: Boolean) =
            settings(ctx).edit().putBoolean("exit_confirm", checked).apply()
        @JvmStatic fun onDirectLiveOnStartChanged(ctx: Context, v: CompoundButton, checked: Boolean) =
            settings(ctx).edit().putBoolean("direct_live_on_start", checked).apply()
        @JvmStatic fun onAutoCrossScreenOnStartChanged(ctx: Context, v: CompoundButton, checked: Boolean) =
            settings(ctx).edit().putBoolean("auto_cross_screen_on_start", checked).apply()
        @JvmStatic fun onDoubleBackExitChanged(ctx: Context, v: CompoundButton, checked: Boolean) =
            settings(ctx).edit().putString("exit_app_behavior", (if (checked) ExitBehavior.DOUBLE_BACK else ExitBehavior.SINGLE_BACK).value).apply()
        @JvmStatic fun onSoftwareDecoderChanged(ctx: Context, v: CompoundButton, checked: Boolean) =
            SettingsPrefs.setDecoderMode(ctx, if (checked) DecoderMode.SOFTWARE_FIRST else DecoderMode.HARDWARE_FIRST)

        // A choice dialog (DialogClickListener 0-2): pick, keep, keep and restart the screen for it.
        @JvmStatic
        fun onChoiceSelected(option: Option, ctx: Context, me: MeFragment, dialog: DialogInterface, which: Int) {
            option.selected = which
        }

        @JvmStatic
        fun onChoiceConfirmed(option: Option, ctx: Context, me: MeFragment, dialog: DialogInterface, which: Int) {
            option.values.getOrNull(option.selected)?.let { settings(ctx).edit().putString(option.key, it).commit() }
            dialog.dismiss()
            me.presenters.forEach { it.render() }
        }

        @JvmStatic
        fun onChoiceApplied(option: Option, ctx: Context, me: MeFragment, dialog: DialogInterface, which: Int) {
            onChoiceConfirmed(option, ctx, me, dialog, which)
            me.activity?.recreate()
        }

        /** A focused card is drawn a little larger. */
        @JvmStatic
        fun applyCardFocus(view: View, focused: Boolean) {
            val scale = if (focused) 1.04f else 1f
            view.animate().scaleX(scale).scaleY(scale).setDuration(120).start()
        }

        @JvmStatic fun onAccountFocusChange(me: MeFragment, v: View, focused: Boolean) = applyCardFocus(v, focused)
        @JvmStatic fun onListFocusChange(me: MeFragment, v: View, focused: Boolean) = applyCardFocus(v, focused)
        @JvmStatic fun onLogoutFocusChange(me: MeFragment, v: View, focused: Boolean) = applyCardFocus(v, focused)

        /** Up/down from a view leaves its card for the neighbour card (MeFragmentKeyListener). */
        private fun moveCard(me: MeFragment, v: View, keyCode: Int, event: KeyEvent): Boolean {
            val node = me.cards.firstOrNull { it.card === v || it.internals?.contains(v) == true } ?: return false
            return onCardKey(me, node, v, keyCode, event)
        }

        @JvmStatic fun onAccountKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onSubscribeKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onRecordsKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onHelpKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onLanguageKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onSettingsKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onAboutKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onUpdateKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onLogoutKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onDeviceKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)
        @JvmStatic fun onListKey(me: MeFragment, v: View, keyCode: Int, event: KeyEvent) = moveCard(me, v, keyCode, event)

        /** A settings row (MeKeyListener): left/right change its choice, up/down move along the rows. */
        @JvmStatic
        fun onListKey(me: MeFragment, index: Int, presenter: Presenter?, rows: ArrayList<*>, container: LinearLayout, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (presenter != null && onPresenterKey(me, presenter, v, keyCode, event)) return true
            if (event.action != KeyEvent.ACTION_DOWN) return false
            val target = when (keyCode) {
                KeyEvent.KEYCODE_DPAD_UP -> rows.getOrNull(index - 1)
                KeyEvent.KEYCODE_DPAD_DOWN -> rows.getOrNull(index + 1)
                else -> return false
            } as? View ?: return moveCard(me, container, keyCode, event)
            return target.requestFocus()
        }

        // The posted tasks (MeFragmentRunnable 0-4).
        @JvmStatic fun runFocusTask(me: MeFragment) { me.actionButtons.firstOrNull()?.requestFocus() }
        @JvmStatic fun runRefreshTask(me: MeFragment) { if (me.view != null) me.refresh() }
        @JvmStatic fun runUpdateTask(me: MeFragment) { if (me.view != null) me.renderAccount() }
        @JvmStatic fun runScrollTask(me: MeFragment) { me.scroll?.smoothScrollTo(0, 0) }
        @JvmStatic fun runLayoutTask(me: MeFragment) { me.view?.requestLayout() }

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
