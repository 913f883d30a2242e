package net.midemex.enums

/**
 * How the category cards are laid out in the main screen's sheet.
 */
enum class CategoryLayoutOrientation { HORIZONTAL, VERTICAL }
