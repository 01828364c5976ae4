/*
 * Gives each local error kind a code string and a string resource, and turns it into an
 * ApiErrorModel by resolving the message through a Context.
 */
package com.beltebex.seven.network

import android.content.Context
import androidx.annotation.StringRes
import com.beltebex.seven.R

private const val DEFAULT_CODE: String = "1"

/**
 * Local error kinds: HTTP-like codes for server answers, DEFAULT_CODE for errors raised on the device.
 */
enum class ApiErrorType(val code: String, @StringRes private val messageId: Int) {
    INTERNAL_SERVER_ERROR("500", R.string.http_request_error),
    BAD_GATEWAY("502", R.string.http_request_error),
    NOT_FOUND("404", R.string.http_request_error),
    /**
     * These three kinds share DEFAULT_CODE, so their code alone cannot tell them apart; only the
     * resolved message differs.
     */
    NETWORK_NOT_CONNECT(DEFAULT_CODE, R.string.no_network),
    CONNECTION_TIMEOUT(DEFAULT_CODE, R.string.connection_timeout),
    UNEXPECTED_ERROR(DEFAULT_CODE, R.string.server_exception);

    fun getApiErrorModel(context: Context): ApiErrorModel = ApiErrorModel(code, context.getString(messageId))
}
