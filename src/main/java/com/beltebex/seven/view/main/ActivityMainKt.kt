/*
 * Declares a public permission request code and private string constants for an event key, a value
 * key and four value labels.
 */
package com.beltebex.seven.view.main

const val REQUEST_CODE_PERMISSION = 900

private const val EVENT_KEY = "main_tab"
private const val EVENT_VALUE_KEY = "tab_name"
private const val EVENT_VALUE_HOME = "首页"
private const val EVENT_VALUE_DISCOVERY = "发现"
private const val EVENT_VALUE_BOOK = "书架"

private const val EVENT_VALUE_ME = "我"
