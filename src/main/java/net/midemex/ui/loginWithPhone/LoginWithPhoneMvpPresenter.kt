/*
 * Presenter contract for the phone login, adding nothing to MvpPresenter.
 */
package net.midemex.ui.loginWithPhone

import net.midemex.ui.base.MvpPresenter

interface LoginWithPhoneMvpPresenter<V : LoginWithPhoneMvpView> : MvpPresenter<V>
