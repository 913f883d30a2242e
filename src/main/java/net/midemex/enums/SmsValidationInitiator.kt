/*
 * Enumerates the two starting points, LOGIN and PROFILE, of an SMS validation.
 */
package net.midemex.enums

enum class SmsValidationInitiator { LOGIN, PROFILE }
