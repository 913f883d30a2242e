/*
 * View contract of the main screen; adds nothing to MvpView.
 */
package net.midemex.ui.main

import net.midemex.ui.base.MvpView

interface MainMvpView : MvpView
