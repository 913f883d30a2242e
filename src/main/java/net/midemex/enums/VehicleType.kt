package net.midemex.enums

/**
 * Vehicle type codes of a ride (cdTipoVeiculo); any other code is a taxi.
 */
enum class VehicleType(val type: Int) { MOTORCYCLE(2), TOW_TRUCK(3), PRIVATE_AUTOMOBILE(4) }
