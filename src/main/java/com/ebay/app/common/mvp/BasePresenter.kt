package com.ebay.app.common.mvp

/** A presenter that talks to its view between attach and detach; no view outside that time. */
open class BasePresenter<V> {
    private var view: V? = null

    open fun attach(view: V) {
        this.view = view
    }

    open fun detach() {
        view = null
    }

    fun getView(): V? = view
}
