package net.midemex.enums

/**
 * Who the passenger may call during a ride, from the "telefone_motorista" configuration value:
 * "S" the driver, "C" the central, anything else nobody.
 */
enum class DriverPhoneVisibility(val value: String) {
    SHOW("S"), SHOW_CENTRAL("C"), HIDE("N");

    companion object {
        /**
         * Unknown or empty codes fall back to HIDE without throwing. Matching is case-sensitive,
         * so "s" also yields HIDE.
         */
        fun fromValue(value: String): DriverPhoneVisibility = entries.firstOrNull { it.value == value } ?: HIDE
    }
}
