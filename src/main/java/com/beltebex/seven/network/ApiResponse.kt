/*
 * Adapts an RxJava Observer of ResponseWrapper into two callbacks: success with the payload, or
 * failure with a status string and ApiErrorModel. onNext treats error_code 200 as success. Any
 * other code becomes an error model: 500, 502 and 404 take a localized ApiErrorType message, and
 * the rest keep the server's error_message. onError maps exceptions to local ApiErrorTypes.
 * onSubscribe and onComplete do nothing, so subclasses receive no Disposable.
 */
package com.beltebex.seven.network

import android.content.Context

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Call http success OR Failure response
 */
abstract class ApiResponse<T>(private val context: Context): Observer<ResponseWrapper<T>> {

    override fun onComplete() {}
    override fun onSubscribe(d: Disposable) {}

    private object Status {
        const val SUCCESS = 200  // 成功
    }
    /**
     * success response
     * @param data http response body data
     */
    abstract fun success(data: T)
    /**
     * failure response
     * @param statusCode http state code
     * @param apiErrorModel error model
     */
    abstract fun failure(statusCode: String, apiErrorModel: ApiErrorModel)



    /**
     * Http response
     * @param t response wrapper
     */
    override fun onNext(t: ResponseWrapper<T>) {
        if(t.error_code == Status.SUCCESS) success(t.data)
        else {
            // The code is compared as a string because ApiErrorType codes are strings. For
            // example, 502 becomes "502", matches BAD_GATEWAY and yields the http_request_error
            // text, while 401 falls to else and keeps the server message.
            val model = when (t.error_code.toString()) {
                ApiErrorType.INTERNAL_SERVER_ERROR.code -> {
                    ApiErrorType.INTERNAL_SERVER_ERROR.getApiErrorModel(context)
                }
                ApiErrorType.BAD_GATEWAY.code -> {
                    ApiErrorType.BAD_GATEWAY.getApiErrorModel(context)
                }
                ApiErrorType.NOT_FOUND.code -> {
                    ApiErrorType.NOT_FOUND.getApiErrorModel(context)
                }
                else -> {
                    ApiErrorModel(t.error_code.toString(), t.error_message)
                }
            }
            failure(t.error_code.toString(), model)
        }
    }

    /**
     * Http Error
     * @param e Throwable
     */
    override fun onError(e: Throwable) {
        // Both UnknownHostException and ConnectException map to NETWORK_NOT_CONNECT; any other
        // throwable becomes UNEXPECTED_ERROR with code "1".
        val error = when (e) {
            is UnknownHostException -> ApiErrorType.NETWORK_NOT_CONNECT
            is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
            is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
            else -> ApiErrorType.UNEXPECTED_ERROR
        }
        failure(error.code, error.getApiErrorModel(context))
    }
}
