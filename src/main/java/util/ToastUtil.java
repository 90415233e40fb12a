package util;

import com.pelsatro.goddess.publics.utils.ToastUtils;

/**
 * The singular name under which some code calls ToastUtils; the toasts are ToastUtils'.
 */
public final class ToastUtil extends ToastUtils {

    private ToastUtil() {
    }
}
