/*
 * View contract of the email validation screen; declares nothing beyond MvpView.
 */
package net.midemex.ui.userEmailValidation

import net.midemex.ui.base.MvpView

interface UserEmailValidationMvpView : MvpView
