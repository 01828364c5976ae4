/*
 * Data class pairing a status code string with a message string; ApiErrorType and ApiResponse
 * build it for failures.
 */
package com.beltebex.seven.network

data class ApiErrorModel(var status: String, var message: String)
