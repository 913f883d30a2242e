package net.midemex.ui.base

/**
 * Base of the screens' view interfaces.
 */
interface MvpView
