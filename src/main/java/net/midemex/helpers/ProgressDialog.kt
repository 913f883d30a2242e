/*
 * Builds a dialog holding only a spinner, which the user cannot cancel; the caller must dismiss
 * it.
 */
package net.midemex.helpers

import android.app.Activity
import android.app.Dialog
import android.widget.ProgressBar

object ProgressDialog {
    fun progressDialog(activity: Activity): Dialog = Dialog(activity).apply {
        setContentView(ProgressBar(activity))
        setCancelable(false)
    }
}
