/*
 * Base class for RxJava observers of network calls. On subscription it hands the Disposable to the
 * shared NetworkResponseManager and, if the device has no network, shows a toast; the request is
 * not stopped. onError turns any Throwable into an ApiResponse.ErrorInfo and passes it to
 * handleError, the one method subclasses must implement. onNext and onComplete only log.
 */
package com.pelsatro.goddess.NetworkResponse;

import android.content.Context;
import android.widget.Toast;

import com.pelsatro.goddess.publics.TVApplication;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.Logger;
import util.NetworkUtil;

/**
 * 网络请求的回调基类。
 * */

public abstract class NetworkObserver<T>  implements Observer<T> {
    /**
     * Taken from the application singleton when the observer is constructed, so toasts use the
     * application context.
     */
    private Context context = TVApplication.getInstance();

    @Override
    public void onComplete() {
        Logger.info("MySubscriber.onComplete()");
    }

    @Override
    public void onError(Throwable throwable) {
        Logger.error("MySubscriber.throwable ="+throwable);
        //处理异常的具体信息
        if(throwable instanceof Exception) {
            //访问获得对应的Exception
            this.handleError(ApiResponse.handleException(throwable));
        } else {
            //将Throwable 和 未知错误的status code返回
            Logger.error("status code:"+parseStatusCode(throwable.getMessage()));
            // Non-Exception throwables such as Errors carry a status parsed from their message;
            // for example, "HTTP 503" gives 503.
            this.handleError(new ApiResponse.ErrorInfo(throwable,parseStatusCode(throwable.getMessage())));
        }
    }

    @Override
    public void onNext(T o) {
        Logger.info("------onNext----EXSubscriber-----经过这个地方------------");
        Logger.info("-------onNext---------"+o.toString());
        Logger.info("-------onNext---EXSubscriber-----经过这个地方------------");
    }

    @Override
    public void onSubscribe(Disposable d) {
        Logger.info("EXSubscriber---Disposable:"+io.reactivex.rxjava3.disposables.Disposable.disposed());
        // Registered before the network check, so the subscription is tracked by the manager even
        // when the device is offline.
        NetworkResponseManager.getInstance().add(d);
        //判断网络连接状态
        if(!NetworkUtil.isNetworkAvailable(context)) {
            String string = "当前网络不可用，请检查网络情况";
            Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
        }
    }

    //方法：统一异常
    public abstract void handleError(ApiResponse.ErrorInfo errorInfo);

    /**
     * 从throwable中的string获取status code
     * @param message
     * @return
     */
    private int parseStatusCode(String message){
        // Returns 100 when the message is null, contains no digits, or its first number does not fit in an int.
        if (message == null){
            return 100;
        }
        // 取第一段连续数字
        String pattern = "[0-9]+";
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(message);
        // Only the first run of digits is used: "HTTP 404 after 3 tries" gives 404.
        String digits = m.find() ? m.group() : "";
        if (digits.equals("")){
            return 100;
        }
        int code;
        try {
            code = Integer.valueOf(digits);
        } catch (NumberFormatException e) {
            return 100;
        }
        return code;
    }
}
