package com.dralera.client.ui.me

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import api.PaymentOrder
import api.PaymentPlan
import app.billing.PaymentStage
import app.billing.AuthViewModel
import app.helpers.AppUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Buying a plan: SELECT lists the plans (payment/info); choosing one opens an order (payment/order) whose web page
 * is shown as a QR code (QR) — or opened on this device (web hand-off) — and polled until the server reports it
 * paid (SUCCESS). Payment happens on the server's side only; nothing here marks an order paid.
 */
class SubscriptionPaymentActivity : AppCompatActivity() {
    private lateinit var title: TextView
    private lateinit var planRow: LinearLayout
    private lateinit var qrImage: ImageView
    private lateinit var hint: TextView
    private lateinit var payButton: Button
    private lateinit var refreshButton: Button
    private lateinit var cancelButton: Button
    @JvmField var stage: PaymentStage = PaymentStage.SELECT
    @JvmField var plans: List<PaymentPlan> = emptyList()
    @JvmField var selectedPlan: PaymentPlan? = null
    @JvmField var order: PaymentOrder? = null
    /** An action asked for before the plans arrived (e.g. pay), run once they are in. */
    @JvmField var pendingAction: (() -> Unit)? = null
    private var pollJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (24 * resources.displayMetrics.density).toInt()
        val root = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(pad, pad, pad, pad) }
        title = TextView(this).apply { textSize = 22f }
        planRow = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        qrImage = ImageView(this)
        hint = TextView(this).apply { textSize = 16f }
        val buttons = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL }
        payButton = Button(this).apply { text = "支付"; setOnClickListener { onPayClick(this@SubscriptionPaymentActivity, it) } }
        refreshButton = Button(this).apply { text = "刷新"; setOnClickListener { onRefreshClick(this@SubscriptionPaymentActivity, it) } }
        cancelButton = Button(this).apply { text = "返回"; setOnClickListener { onCancelClick(this@SubscriptionPaymentActivity, it) } }
        payButton.setOnKeyListener { v, keyCode, event -> onPayKey(this, v, keyCode, event) }
        listOf(payButton, refreshButton, cancelButton).forEach { buttons.addView(it) }
        listOf(title, planRow, qrImage, hint, buttons).forEach { root.addView(it) }
        setContentView(root)
        applyPaymentStage(this, PaymentStage.SELECT)
        loadPlans()
    }

    override fun onDestroy() {
        pollJob?.cancel()
        super.onDestroy()
    }

    private fun loadPlans() {
        hint.text = "加载中…"
        lifecycleScope.launch {
            try {
                val info = AppUtils.getAppContainer(this@SubscriptionPaymentActivity).auth.fetchPaymentInfo()
                plans = info.plans
                renderPlans()
                hint.text = if (plans.isEmpty()) "暂无可购买的套餐" else ""
                runPendingPaymentAction(this@SubscriptionPaymentActivity)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                hint.text = AuthViewModel.toErrorMessage(AuthViewModel(AppUtils.getAppContainer(this@SubscriptionPaymentActivity).auth), e, "加载套餐失败")
            }
        }
    }

    private fun renderPlans() {
        planRow.removeAllViews()
        for (plan in plans) {
            val button = Button(this).apply {
                text = "${plan.name}\n${plan.price} ${plan.currency}"
                setOnClickListener { onPlanClick(this@SubscriptionPaymentActivity, plan, it) }
                setOnKeyListener { v, keyCode, event -> onPlanKey(this@SubscriptionPaymentActivity, v, keyCode, event) }
            }
            planRow.addView(button)
        }
        if (selectedPlan == null) selectedPlan = plans.firstOrNull()
        planRow.getChildAt(0)?.requestFocus()
    }

    /** Opens an order for the selected plan and shows its page as a QR code, then waits for it to be paid. */
    private fun startOrder(plan: PaymentPlan) {
        lifecycleScope.launch {
            try {
                val created = AppUtils.getAppContainer(this@SubscriptionPaymentActivity).auth.createPaymentOrder(plan.id)
                order = created
                qrImage.setImageBitmap(qr(created.payUrl))
                applyPaymentStage(this@SubscriptionPaymentActivity, PaymentStage.QR)
                hint.text = "请扫码支付 ${created.amount}（${created.planName}）"
                poll(created.orderId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                hint.text = e.message ?: "下单失败"
            }
        }
    }

    private fun poll(orderId: String) {
        pollJob?.cancel()
        pollJob = lifecycleScope.launch {
            val api = AppUtils.getAppContainer(this@SubscriptionPaymentActivity).auth
            while (isActive) {
                delay(3_000)
                val state = try {
                    api.fetchPaymentOrder(orderId).status
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    continue
                }
                if (state == "paid") {
                    applyPaymentStage(this@SubscriptionPaymentActivity, PaymentStage.SUCCESS)
                    // The account's new end is fetched; the page closes on its own shortly after.
                    app.billing.LoadPaymentCoroutine(this@SubscriptionPaymentActivity).run(this)
                    runCatching { api.fetchAccount() }
                    app.billing.FinishAfterDelayCoroutine(this@SubscriptionPaymentActivity).run(this)
                    return@launch
                }
                if (state == "cancelled") {
                    hint.text = "订单已取消"
                    applyPaymentStage(this@SubscriptionPaymentActivity, PaymentStage.SELECT)
                    return@launch
                }
            }
        }
    }

    private fun qr(content: String): Bitmap? {
        if (content.isEmpty()) return null
        val size = (240 * resources.displayMetrics.density).toInt()
        return try {
            val matrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size)
            Bitmap.createBitmap(matrix.width, matrix.height, Bitmap.Config.ARGB_8888).also { bitmap ->
                for (x in 0 until matrix.width) for (y in 0 until matrix.height) bitmap.setPixel(x, y, if (matrix.get(x, y)) Color.BLACK else Color.WHITE)
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Opens the order's payment page on this device (in a web view), for remotes without a phone at hand; a payment
     * app the page hands on to (a non-web address) is opened once (PaymentWebChromeClient).
     */
    fun startWebHandoff() {
        val url = order?.payUrl?.takeIf { it.isNotBlank() } ?: return
        val web = WebView(this)
        web.settings.javaScriptEnabled = true
        web.webViewClient = WebViewClient()
        web.webChromeClient = app.billing.PaymentWebChromeClient(this, LinkedHashSet<String>())
        web.loadUrl(url)
        webHandoff = android.app.AlertDialog.Builder(this).setView(web).setNegativeButton("关闭", null).show()
    }

    @JvmField var webHandoff: android.app.AlertDialog? = null

    companion object {
        /** The page's current address, if it leaves the web for a payment app, is opened once outside. */
        @JvmStatic
        @JvmName("startWebHandoff\$followPayTarget")
        fun followPayTarget(activity: SubscriptionPaymentActivity, targets: MutableSet<String>, view: WebView) {
            val url = view.url?.takeIf { it.isNotBlank() } ?: return
            val scheme = Uri.parse(url).scheme?.lowercase().orEmpty()
            if (scheme == "http" || scheme == "https" || scheme == "about" || !targets.add(url)) return
            try {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: Exception) {
                Toast.makeText(activity, "无法打开支付应用", Toast.LENGTH_SHORT).show()
            }
        }

        @JvmStatic
        fun applyPaymentStage(activity: SubscriptionPaymentActivity, stage: PaymentStage) {
            activity.stage = stage
            when (stage) {
                PaymentStage.SELECT -> {
                    activity.title.text = "选择套餐"
                    activity.planRow.visibility = View.VISIBLE
                    activity.qrImage.visibility = View.GONE
                    activity.payButton.text = "支付"
                }
                PaymentStage.QR -> {
                    activity.title.text = "扫码支付"
                    activity.planRow.visibility = View.GONE
                    activity.qrImage.visibility = View.VISIBLE
                    activity.payButton.text = "在本机打开"
                }
                PaymentStage.SUCCESS -> {
                    activity.title.text = "支付成功"
                    activity.planRow.visibility = View.GONE
                    activity.qrImage.visibility = View.GONE
                    activity.hint.text = "套餐已生效"
                    activity.payButton.text = "完成"
                }
            }
        }

        @JvmStatic
        fun runPendingPaymentAction(activity: SubscriptionPaymentActivity) {
            val action = activity.pendingAction ?: return
            activity.pendingAction = null
            action()
        }

        @JvmStatic
        fun onPlanClick(activity: SubscriptionPaymentActivity, plan: PaymentPlan, view: View) {
            activity.selectedPlan = plan
            activity.startOrder(plan)
        }

        @JvmStatic
        fun onPayClick(activity: SubscriptionPaymentActivity, view: View) {
            when (activity.stage) {
                PaymentStage.SELECT -> {
                    val plan = activity.selectedPlan
                    if (plan == null) activity.pendingAction = { onPayClick(activity, view) } else activity.startOrder(plan)
                }
                PaymentStage.QR -> activity.startWebHandoff()
                PaymentStage.SUCCESS -> activity.finish()
            }
        }

        @JvmStatic
        fun onRefreshClick(activity: SubscriptionPaymentActivity, view: View) {
            val current = activity.order
            if (activity.stage == PaymentStage.QR && current != null) activity.poll(current.orderId) else activity.loadPlans()
        }

        @JvmStatic
        fun onCancelClick(activity: SubscriptionPaymentActivity, view: View) = onBackClick(activity, view)

        @JvmStatic
        fun onConfirmClick(activity: SubscriptionPaymentActivity, view: View) = onPayClick(activity, view)

        /** Back from the QR returns to the plans; from the plans it leaves. */
        @JvmStatic
        fun onBackClick(activity: SubscriptionPaymentActivity, view: View) {
            if (activity.stage == PaymentStage.QR) {
                activity.pollJob?.cancel()
                applyPaymentStage(activity, PaymentStage.SELECT)
            } else {
                activity.finish()
            }
        }

        @JvmStatic
        fun onPlanKey(activity: SubscriptionPaymentActivity, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_DOWN) return false
            return activity.payButton.requestFocus()
        }

        @JvmStatic
        fun onPayKey(activity: SubscriptionPaymentActivity, v: View, keyCode: Int, event: KeyEvent): Boolean {
            if (event.action != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_DPAD_UP || activity.stage != PaymentStage.SELECT) return false
            return activity.planRow.getChildAt(0)?.requestFocus() ?: false
        }
    }
}
