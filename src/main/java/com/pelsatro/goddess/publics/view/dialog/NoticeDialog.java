/*
 * Builds a notice dialog by inflating a layout into an Android Dialog and wiring its title,
 * message, two buttons and optional image and text views. The constructors inflate and bind the
 * views first, so every setter can then write into those bound views and return this for chaining.
 * Buttons that get a DialogListener route through this class's onClick, which dispatches by view
 * id to the stored listener; buttons without one dismiss the dialog directly. One of the show
 * variants is called last: show and showMed size the window from measured view heights after it
 * appears, while showLarge stretches it to the screen.
 */
package com.pelsatro.goddess.publics.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import util.Logger;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.pelsatro.goddess.publics.TVApplication;

import java.util.Objects;

import res.DrawableIds;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import app.res2.DialogStyleIds;

public class NoticeDialog implements View.OnClickListener {
    private TextView titleTextView;
    private TextView contentTextView;
    private Button positiveButton, negativeButton;
    private Dialog dialog;
    private Context mContext;
    private View linerView;
    private View view;
    /**
     * Zero means "use the default notice layout", as resolved by getLayout.
     */
    private int layout = 0;
    /**
     * Set only when a button setter receives a non-null listener; onClick reads these to forward
     * clicks.
     */
    private DialogListener positiveButtonListener;
    private DialogListener negativeButtonListener;

    /**
     * Inflates the caller's layout instead of the default, because getLayout reads the field
     * assigned just above.
     */
    public NoticeDialog(Context context, int layout) {
        mContext = context;
        this.layout = layout;
        view = LayoutInflater.from(context).inflate(getLayout(), null);
        init(view);
        dialog = new Dialog(context, DialogStyleIds.dialogStyle);
        // A MeasureSpec of 0 is UNSPECIFIED with size 0, so the view is measured at its natural
        // size; show and showMed later read these measured values.
        view.measure(0, 0); // 调用measure()方法对view进行测量
        dialog.setContentView(view);
    }

    /**
     * Leaves layout at 0, so getLayout returns the default notice layout, and the view is not
     * measured here.
     */
    public NoticeDialog(Context context) {
        mContext = context;
        view = LayoutInflater.from(context).inflate(getLayout(), null);
        init(view);
        dialog = new Dialog(context, DialogStyleIds.dialogStyle);
        dialog.setContentView(view);
    }

    public NoticeDialog setLayout(int layout) {
        this.layout = layout;
        return this;
    }

    /**
     * Every later setter uses these four views; a layout lacking one of these ids leaves its field
     * null.
     */
    private void init(View view) {
        titleTextView = view.findViewById(ResourceIds.dialogTitle);
        contentTextView = view.findViewById(ResourceIds.dialogContent);
        positiveButton = (Button) view.findViewById(ResourceIds.buttonPositive);
        negativeButton = (Button) view.findViewById(ResourceIds.buttonNegative);
    }

    private int getLayout() {
        if (layout != 0) {
            return layout;
        } else {
            return LayoutRes.dialogNotice;
        }
    }

    /**
     * Passes a null listener, so the button only dismisses the dialog.
     */
    public NoticeDialog setPositiveButton(int resId) {
        setPositiveButton(resId, null);
        return this;
    }

    public NoticeDialog setPositiveButton(int resId, DialogListener listener) {
        positiveButton.setText(mContext.getResources().getString(resId));
        positiveButton.setFocusable(true);
        // Gives the positive button initial focus, which matters for key or remote navigation.
        positiveButton.requestFocus();
        // With a listener, the click goes through onClick, and the listener decides whether to
        // dismiss; without one, the button closes the dialog itself.
        if (listener != null) {
            positiveButton.setOnClickListener(this);
            setPositiveButtonListener(listener);
        } else {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Unlike the one-argument positive setter, this supplies a listener that dismisses, so the
     * click still passes through onClick.
     */
    public NoticeDialog setNegativeButton(int resId) {
        setNegativeButton(resId, new DialogListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public NoticeDialog setNegativeButton(int resId, DialogListener listener) {
        negativeButton.setText(mContext.getResources().getString(resId));
        // Focusable but no focus request, so it does not take focus from the positive button.
        negativeButton.setFocusable(true);
        if (listener != null) {
            negativeButton.setOnClickListener(this);
            setNegativeButtonListener(listener);
        } else {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * String twin of the resource-id setter, with the same null-listener dismiss behaviour.
     */
    public NoticeDialog setPositiveButton(String text) {
        setPositiveButton(text, null);
        return this;
    }

    public NoticeDialog setPositiveButton(String text, DialogListener listener) {
        positiveButton.setText(text);
        positiveButton.setFocusable(true);
        positiveButton.requestFocus();
        if (listener != null) {
            positiveButton.setOnClickListener(this);
            setPositiveButtonListener(listener);
        } else {
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    /**
     * String twin of the resource-id negative setter; its default listener dismisses via onClick.
     */
    public NoticeDialog setNegativeButton(String text) {
        setNegativeButton(text, new DialogListener() {
            @Override
            public void onClick(View view, Dialog dialog) {
                dialog.dismiss();
            }
        });
        return this;
    }

    public NoticeDialog setNegativeButton(String text, DialogListener listener) {
        negativeButton.setText(text);
        negativeButton.setFocusable(true);
        if (listener != null) {
            negativeButton.setOnClickListener(this);
            setNegativeButtonListener(listener);
        } else {
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return this;
    }

    public NoticeDialog setCancelable(boolean flag) {
        dialog.setCancelable(flag);
        return this;
    }

    public NoticeDialog setCanceledOnTouchOutside(boolean outside) {
        dialog.setCanceledOnTouchOutside(outside);
        return this;
    }

    public NoticeDialog setTitle(int resId) {
        titleTextView.setText(mContext.getResources().getString(resId));
        return this;
    }

    /**
     * A resId of 0 hides the message view and skips the lookup; any other id shows it and loads
     * that string.
     */
    public NoticeDialog setMessage(int resId) {
        contentTextView.setVisibility(resId == 0 ? View.GONE : View.VISIBLE);
        if (resId != 0) {
            contentTextView.setText(mContext.getResources().getString(resId));
        }
        return this;
    }

    public NoticeDialog setTitle(CharSequence s) {
        titleTextView.setText(s);
        return this;
    }

    public NoticeDialog setMessage(String msg) {
        // Null or empty text hides the view; the text is still assigned, so an empty string clears
        // any previous message.
        contentTextView.setVisibility((msg == null || msg.isEmpty()) ? View.GONE : View.VISIBLE);
        contentTextView.setText(msg);
        Logger.debug("contentTextView:" + contentTextView.getHeight());
        return this;
    }

    /**
     * 显示网络图片和传入的位图，并隐藏确认按钮
     */
    public NoticeDialog initViewText(String s, String content, String imageUrl, Bitmap bitmap) {
        // Starts an asynchronous load into the remote image view; the passed bitmap is shown at
        // once in a second image view.
        showImageView(imageUrl);

        // The dialog must have been built with a layout containing this id, or findViewById
        // returns null and the next line throws.
        ImageView imageView = view.findViewById(ResourceIds.imageBitmap);
        imageView.setImageBitmap(bitmap);

        positiveButton.setVisibility(View.GONE);
        return this;
    }

    /**
     * Each of the three views is hidden when its text is null or empty and shown otherwise; the
     * text is set in every case. The layout must contain all three ids.
     */
    public NoticeDialog initViewTextqr(String contentText, String codeText, String titleText) {
        TextView textViewContent = view.findViewById(ResourceIds.textViewContent);
        TextView textViewCode = view.findViewById(ResourceIds.textViewCode);
        TextView textViewTitle = view.findViewById(ResourceIds.textViewTitle);

        if (TextUtils.isEmpty(contentText)) {
            textViewContent.setVisibility(View.GONE);
        } else {
            textViewContent.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(codeText)) {
            textViewCode.setVisibility(View.GONE);
        } else {
            textViewCode.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(titleText)) {
            textViewTitle.setVisibility(View.GONE);
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
        }

        textViewContent.setText(contentText);
        textViewCode.setText(codeText);
        textViewTitle.setText(titleText);

        return this;
    }

    /**
     * Same show, hide and set steps as initViewTextqr, applied to the same three view ids.
     */
    public NoticeDialog initViewTextExitApp(String contentText, String codeText, String titleText) {
        TextView textViewContent = view.findViewById(ResourceIds.textViewContent);
        TextView textViewCode = view.findViewById(ResourceIds.textViewCode);
        TextView textViewTitle = view.findViewById(ResourceIds.textViewTitle);

        if (TextUtils.isEmpty(contentText)) {
            textViewContent.setVisibility(View.GONE);
        } else {
            textViewContent.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(codeText)) {
            textViewCode.setVisibility(View.GONE);
        } else {
            textViewCode.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(titleText)) {
            textViewTitle.setVisibility(View.GONE);
        } else {
            textViewTitle.setVisibility(View.VISIBLE);
        }

        textViewContent.setText(contentText);
        textViewCode.setText(codeText);
        textViewTitle.setText(titleText);

        return this;
    }

    private void showImageView(String url) {
        // The same drawable stands in while loading, when the URL is null, and when the load
        // fails.
        RequestOptions options = new RequestOptions()
                // 占位图
                .placeholder(DrawableIds.imagePlaceholder)
                // url为空时显示的图片
                .fallback(DrawableIds.imagePlaceholder)
                // 加载错误的图片
                .error(DrawableIds.imagePlaceholder);
        // Uses the application context, so the request is tied to the application's lifecycle
        // rather than to a screen's. Each callback looks up the remote image view again through
        // the inflated view.
        Glide.with(TVApplication.getInstance())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {
                        ImageView imageView = view.findViewById(ResourceIds.imageRemote);
                        imageView.setImageDrawable(placeholder);
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        ImageView imageView = view.findViewById(ResourceIds.imageRemote);
                        imageView.setImageDrawable(errorDrawable);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        ImageView imageView = view.findViewById(ResourceIds.imageRemote);
                        imageView.setImageBitmap(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // 加载清除时的回调
                    }
                });
    }

    /**
     * Matches on the same ids that init used, so only the two bound buttons dispatch here; a null
     * listener makes the click do nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.buttonNegative) {
            if (negativeButtonListener != null) {
                negativeButtonListener.onClick(v, dialog);
            }
        } else if (v.getId() == ResourceIds.buttonPositive) {
            if (positiveButtonListener != null) {
                positiveButtonListener.onClick(v, dialog);
            }
        }
    }

    private void setPositiveButtonListener(DialogListener listener) {
        positiveButtonListener = listener;
    }

    private void setNegativeButtonListener(DialogListener listener) {
        negativeButtonListener = listener;
    }

    /**
     * Returns the existing dialog when already visible, so repeated calls neither re-show it nor
     * post another resize.
     */
    public Dialog show() {
        if (dialog.isShowing()) {
            return dialog;
        }
        // Screen height in pixels; the posted resize compares the computed dialog height against
        // it.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        Logger.debug("111,height:" + height);

        // Posted to the message view's queue so the resize runs after the current work, and
        // dialog.show() below happens first.
        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getMeasuredWidth();
                int getHeight = view.getMeasuredHeight();
                int getContentHeight = contentTextView.getHeight();
                // Adds the message view's height plus 50 to the measured view height. For example,
                // measured 400 by 300 with a message 100 tall gives height 450 and width 600.
                getHeight = getHeight + getContentHeight + 50;
                Logger.debug(",getHeight11:" + getHeight);
                width = (int) (width * 1.5);
                // When the computed height reaches the screen height, the width doubles while the
                // height is kept. For example, a height of 1100 on a 1080-pixel screen turns width
                // 600 into 1200.
                if (getHeight >= height) { //如果超过的话，得加宽
                    width = width * 2;
                }
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setLayout(width, getHeight);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Shows the dialog first, then edits the window attributes, so the full-size layout applies to
     * the visible window.
     */
    public Dialog showLarge() {
        if (dialog.isShowing()) {
            return dialog;
        }
        dialog.show();
        // requireNonNull throws at once if the dialog has no window, instead of failing later on
        // the attributes.
        WindowManager.LayoutParams p = Objects.requireNonNull(dialog.getWindow()).getAttributes();
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        p.width = width;
        int lineHeight = contentTextView.getLineHeight();
        Logger.e("----lineHeight-1---" + lineHeight);
        // Height is the screen height plus one message line. For example, a 1920 by 1080 screen
        // with a 40-pixel line height gives a 1920 by 1120 window.
        p.height = height + lineHeight;
        dialog.getWindow().setAttributes(p);
        return dialog;
    }

    /**
     * Same measured resize as show: measured size plus the message height and 50, widened by 1.5
     * and doubled when the height reaches the screen height.
     */
    public Dialog showMed() {
        if (dialog.isShowing()) {
            return dialog;
        }
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;
        Logger.debug("111,height:" + height);

        contentTextView.post(new Runnable() {
            @Override
            public void run() {
                int width = view.getMeasuredWidth();
                int getHeight = view.getMeasuredHeight();
                int getContentHeight = contentTextView.getHeight();
                getHeight = getHeight + getContentHeight + 50;
                Logger.debug(",getHeight11:" + getHeight);
                width = (int) (width * 1.5);
                if (getHeight >= height) { //如果超过的话，得加宽
                    width = width * 2;
                }
                Window dialogWindow = dialog.getWindow();
                if (dialogWindow != null) {
                    dialogWindow.setLayout(width, getHeight);
                }
            }
        });
        dialog.show();
        return dialog;
    }

    /**
     * Receives the clicked button and the wrapped Dialog, so the handler can dismiss or keep the
     * dialog itself.
     */
    public interface DialogListener {
        void onClick(View v, Dialog dialog);
    }

}
