package net.midemex.ui.base

/**
 * Base of the presenters' interfaces: a presenter reports to the view attached to it.
 */
interface MvpPresenter<V : MvpView> {
    fun onAttach(mvpView: V)
}
