package core.base.common.util;

import util.NetworkUtil;

/**
 * The plural name under which many screens call util.NetworkUtil; the checks are NetworkUtil's.
 */
public final class NetworkUtils extends NetworkUtil {

    private NetworkUtils() {
    }
}
