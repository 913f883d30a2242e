package net.midemex.model

import org.simpleframework.xml.Default
import java.util.UUID

/**
 * The logged-in user as stored by DataManager. tipoLogin is "anonimo" for an anonymous login;
 * uuid is the user's id on the REST service.
 */
@Default(required = false)
class LoginModel(
    var tipoLogin: String = "",
    var id: String = "",
    var uuid: UUID? = null,
    var pessoaCliente: String = "",
    var pessoaAutorizado: String = "",
    var perfil: String = "",
    var nome: String = "",
    var celular: String = "",
    var pais: String = "",
    var email: String = ""
)
