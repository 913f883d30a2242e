/*
 * A one-button alert whose title, message and button text come from its arguments; newInstance
 * stores them in a Bundle, which onCreateDialog reads back.
 */
package net.midemex.components

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.DialogFragment

class OkDialog : DialogFragment() {

    companion object {
        fun newInstance(title: String, message: String, button: String) = OkDialog().apply {
            arguments = Bundle().apply {
                putString("title", title)
                putString("message", message)
                putString("button", button)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        return AlertDialog.Builder(requireContext())
            .setTitle(args.getString("title"))
            .setMessage(HtmlCompat.fromHtml(args.getString("message", ""), HtmlCompat.FROM_HTML_MODE_LEGACY))
            .setPositiveButton(args.getString("button"), null)
            .create()
    }
}
