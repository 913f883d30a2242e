/*
 * Single auth model constant, PHONE, carrying the type string "v2".
 */
package net.midemex.enums

enum class UserAuthModel(val type: String) { PHONE("v2") }
