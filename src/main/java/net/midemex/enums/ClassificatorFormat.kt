package net.midemex.enums

/**
 * Format codes of a ride's classifier slots (cdTipoCampoFormato).
 */
enum class ClassificatorFormat(val type: Int) { ADDRESS(5) }
