package net.midemex.enums

/**
 * The screen that asked for an SMS code validation.
 */
enum class SmsValidationInitiator { LOGIN, PROFILE }
