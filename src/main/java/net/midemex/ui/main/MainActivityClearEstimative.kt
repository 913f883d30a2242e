/*
 * Calls checkEstimativeText with false, then has mapHelper remove the route.
 */
package net.midemex.ui.main

 internal suspend fun MainActivity.clearEstimativeAndRoute(){
        checkEstimativeText(false)
        mapHelper.removeRoute()
    }
