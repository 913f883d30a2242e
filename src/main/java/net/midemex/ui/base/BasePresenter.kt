/*
 * Base presenter keeping the data manager and the view, which is null until onAttach.
 */
package net.midemex.ui.base

import net.midemex.data.DataManager

open class BasePresenter<V : MvpView>(val dataManager: DataManager) : MvpPresenter<V> {
    var mvpView: V? = null

    override fun onAttach(mvpView: V) {
        this.mvpView = mvpView
    }
}
