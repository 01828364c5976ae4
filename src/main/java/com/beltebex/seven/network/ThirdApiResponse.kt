package com.beltebex.seven.network

import android.content.Context
import com.beltebex.seven.entity.base.BaseHttpResponseEntity
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import retrofit2.HttpException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Observer for the server's own envelope: error_code "success" goes to success(data), any other
 * code to failure with the server's error_msg; transport errors are mapped like ApiResponse.onError.
 */
abstract class ThirdApiResponse<T : BaseHttpResponseEntity>(private val context: Context) : Observer<T> {

    override fun onSubscribe(d: Disposable) {}
    override fun onComplete() {}

    abstract fun success(data: T)
    abstract fun failure(statusCode: String, apiErrorModel: ApiErrorModel)

    override fun onNext(t: T) {
        if ("success" == t.error_code) success(t)
        else failure(t.error_code ?: "", ApiErrorModel(t.error_code ?: "", t.error_msg ?: ""))
    }

    override fun onError(e: Throwable) {
        val error = when (e) {
            is UnknownHostException, is ConnectException -> ApiErrorType.NETWORK_NOT_CONNECT
            is SocketTimeoutException -> ApiErrorType.CONNECTION_TIMEOUT
            is HttpException -> ApiErrorType.values().firstOrNull { it.code == e.code().toString() }
                    ?: ApiErrorType.UNEXPECTED_ERROR
            else -> ApiErrorType.UNEXPECTED_ERROR
        }
        failure(error.code, error.getApiErrorModel(context))
    }
}
