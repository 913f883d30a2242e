package net.midemex.ui.termsOfUse

import net.midemex.ui.base.MvpView

/**
 * The terms-of-use screen; accepting the terms opens the main screen.
 */
interface TermsOfUseMvpView : MvpView {
    fun openMainActivity()
}
