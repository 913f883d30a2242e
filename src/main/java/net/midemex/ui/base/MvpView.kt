/*
 * Marker interface, with no members, for views that presenters attach to.
 */
package net.midemex.ui.base

interface MvpView
