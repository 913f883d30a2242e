/*
 * Enumerates the two orientations, horizontal and vertical, for a category layout.
 */
package net.midemex.enums

enum class CategoryLayoutOrientation { HORIZONTAL, VERTICAL }
