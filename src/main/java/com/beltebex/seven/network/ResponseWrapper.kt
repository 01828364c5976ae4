package com.beltebex.seven.network

/**
 * Envelope read by ApiResponse: error_code 200 means success, data is the payload.
 */
data class ResponseWrapper<T>(var error_code: Int, var error_message: String, var data: T)
