package errors

/** The texts of the box API's error codes; any other code gets the generic retry text. */
enum class ErrorCodes(@JvmField val code: Int, @JvmField val message: String) {
    LOCKED(4000, "账号已被锁定，请联系客服"),
    REFUSED(4001, "请求被拒绝"),
    NOT_LOGGED_IN(4010, "请先登录"),
    DEVICE_NOT_AUTHORIZED(4012, "设备未授权"),
    EXPIRED(4013, "账号已到期，请续费"),
    NOT_PURCHASED(4040, "尚未购买"),
    CHALLENGE_LIMIT(4113, "验证次数已达上限，请稍后再试"),
    RETRY(5030, "请稍后重试"),
    UNKNOWN(-1, "请稍后重试");

    companion object {
        @JvmStatic
        fun forCode(code: Int): ErrorCodes = entries.firstOrNull { it.code == code } ?: UNKNOWN
    }
}
