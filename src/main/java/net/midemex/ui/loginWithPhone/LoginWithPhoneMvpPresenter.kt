package net.midemex.ui.loginWithPhone

import net.midemex.ui.base.MvpPresenter

/**
 * Presenter of the phone login screen.
 */
interface LoginWithPhoneMvpPresenter<V : LoginWithPhoneMvpView> : MvpPresenter<V>
