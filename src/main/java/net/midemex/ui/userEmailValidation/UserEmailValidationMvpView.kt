package net.midemex.ui.userEmailValidation

import net.midemex.ui.base.MvpView

/**
 * The e-mail code validation screen.
 */
interface UserEmailValidationMvpView : MvpView
