/*
 * View contract of the terms of use: one call that opens the main screen.
 */
package net.midemex.ui.termsOfUse

import net.midemex.ui.base.MvpView

interface TermsOfUseMvpView : MvpView {
    fun openMainActivity()
}
