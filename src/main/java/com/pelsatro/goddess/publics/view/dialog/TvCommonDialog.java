/*
 * Creates a centred, title-less TV dialog with a title, a message and confirm and cancel buttons.
 * The constructor sets up the window, sets the layout, binds the four views and attaches the click
 * handlers, in that order. Both buttons tell the optional listener first and then always dismiss.
 * The text setters skip null input, so the layout's own text remains.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import app.res2.LayoutRes;
import app.res2.ResourceIds;

public class TvCommonDialog extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnConfirm;
    private final Button btnCancel;
    private OnDialogActionListener mActionListener;

    public TvCommonDialog(Context context) {
        // The window setup below comes before setContentView, which requestWindowFeature requires;
        // the views are looked up only after the layout is set.
        super(context);

        // 初始化 Dialog 配置
        initDialogConfig();

        // 加载布局
        setContentView(LayoutRes.dialogTvCommon);

        // 初始化视图
        tvTitle = findViewById(ResourceIds.dialogTitle);
        tvContent = findViewById(ResourceIds.dialogContent);
        btnConfirm = findViewById(ResourceIds.buttonPositive);
        btnCancel = findViewById(ResourceIds.buttonNegative);

        // 处理事件监听
        initListener();

    }

    /**
     * Rounds to the nearest pixel: 700 dp at density 1.5 gives 700 × 1.5 + 0.5 = 1050.5, which
     * becomes 1050.
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initDialogConfig() {
        // 移除系统默认标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //设置点击空白区域dialog不消失
        setCanceledOnTouchOutside(false);

        // 设置窗口属性
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // 高度为wrap_content，宽度为700dp
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // A fixed 700 dp width, while the height follows the content.
            params.width = dip2px(getContext(), 700);
            // 设置透明背景
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // 居中显示
            params.gravity = Gravity.CENTER;
            window.setAttributes(params);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        // These write into the layout's title view, not the window title. Null or empty input
        // leaves the current text unchanged.
        if (title != null && !title.isEmpty()) {
            tvTitle.setText(title);
        }
    }

    /**
     * 设置内容文本
     */
    public void setContent(String content) {
        if (content != null && !content.isEmpty()) {
            tvContent.setText(content);
        }
    }

    /**
     * 设置按钮文字
     */
    public void setButtonText(String cancelText, String confirmText) {
        // Either label can be null, which keeps that button's current text.
        if (cancelText != null) btnCancel.setText(cancelText);
        if (confirmText != null) btnConfirm.setText(confirmText);
    }

    /**
     * 设置监听器
     */
    public void setOnDialogActionListener(OnDialogActionListener listener) {
        this.mActionListener = listener;
    }

    private void initListener() {
        // The listener runs before dismiss, so it sees the dialog still open; with no listener the
        // button still closes the dialog.
        btnConfirm.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onConfirm();
            }
            dismiss();
        });
        // 默认聚焦确认按钮
        btnConfirm.post(new Runnable() {
            @Override
            public void run() {
                btnConfirm.requestFocus();
            }
        });

        btnCancel.setOnClickListener(v -> {
            if (mActionListener != null) {
                mActionListener.onCancel();
            }
            dismiss();
        });
    }

    /**
     * 弹窗操作监听器（回调确认/取消事件）
     */
    public interface OnDialogActionListener {
        void onConfirm();

        void onCancel();
    }
}
