/*
 * Contract for presenters that receive their view through onAttach.
 */
package net.midemex.ui.base

interface MvpPresenter<V : MvpView> {
    fun onAttach(mvpView: V)
}
