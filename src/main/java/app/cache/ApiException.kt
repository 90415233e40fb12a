package app.cache

import java.io.IOException

/**
 * A failed call of the box API (/api/box/v1): [code] is the reply envelope's code (4000 locked, 4012 device
 * authorisation, 4013 expired, 4040 not purchased, 4113 challenge limit, 5030 retry), [status] the HTTP status,
 * [retryAfterMs] the wait the server asked for (Retry-After header or the reply's retryAfter), if any.
 */
class ApiException(
    @JvmField val code: Int?,
    @JvmField val status: Int,
    @JvmField val details: String?,
    message: String,
    @JvmField val retryable: Boolean,
    @JvmField val retryAfterMs: Long?,
) : IOException(message) {
    /** The envelope code, or the HTTP status when the reply carried none. */
    val statusCode: Int get() = code ?: status

    /** The server's wait in whole seconds, or null. */
    val retryAfter: Long? get() = retryAfterMs?.let { (it + 999) / 1000 }
}
