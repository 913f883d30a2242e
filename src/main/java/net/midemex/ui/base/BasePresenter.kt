package net.midemex.ui.base

import net.midemex.data.DataManager

/**
 * Keeps the attached view (null until onAttach) and the session data.
 */
open class BasePresenter<V : MvpView>(val dataManager: DataManager) : MvpPresenter<V> {
    var mvpView: V? = null

    override fun onAttach(mvpView: V) {
        this.mvpView = mvpView
    }
}
