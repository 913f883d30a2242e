package net.midemex.model

import androidx.annotation.DrawableRes

/**
 * One row of the ride's more-options list; action names what a tap does.
 */
class RideOption(val title: String, subtitle: String?, @DrawableRes val icon: Int, val action: String)
