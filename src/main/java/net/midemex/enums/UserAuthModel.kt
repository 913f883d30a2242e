package net.midemex.enums

/**
 * Authentication models of the "modelo_auth_usuario" configuration value.
 */
enum class UserAuthModel(val type: String) { PHONE("v2") }
