package com.beltebex.seven.network

/**
 * Private, so it is only visible inside this file.
 */
private const val DEFAULT_CODE: String = "1"
