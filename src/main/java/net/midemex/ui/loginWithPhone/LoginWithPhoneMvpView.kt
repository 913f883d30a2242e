/*
 * Callbacks through which the phone login presenter reports an error, a finished login, a needed
 * SMS confirmation or moves on.
 */
package net.midemex.ui.loginWithPhone

import net.midemex.ui.base.MvpView
import java.util.UUID

interface LoginWithPhoneMvpView : MvpView {
    fun errorResponse(code: String)

    fun onLoginSuccess(idUsuario: UUID, idUsuarioTemp: String, idJabber: String)

    fun openConfirmationActivity(idUsuario: UUID, ddi: Int, telefone: String, senha: String)

    fun openMainActivity(showAuthorizations: Boolean)
}
