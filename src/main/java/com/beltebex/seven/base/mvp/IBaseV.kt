/*
 * Declares callbacks to toggle a wait state, take a T through setPresenter and show an error
 * string.
 */
package com.beltebex.seven.base.mvp

interface IBaseV<T> {
    fun showWait(show: Boolean)
    fun setPresenter(presenter: T)
    fun showError(errorMessage: String)
}
