/*
 * View contract of the ride details screen, with no methods of its own.
 */
package net.midemex.ui.rideDetails

import net.midemex.ui.base.MvpView

interface RideDetailsMvpView : MvpView
