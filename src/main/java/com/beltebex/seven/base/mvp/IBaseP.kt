/*
 * Declares a contract whose only member is a no-argument destroy call.
 */
package com.beltebex.seven.base.mvp

interface IBaseP {
    fun destroy()
}
