/*
 * Marker view interface for the favourites screen, adding no members.
 */
package net.midemex.ui.favorites

import net.midemex.ui.base.MvpView

interface FavoritesMvpView : MvpView
