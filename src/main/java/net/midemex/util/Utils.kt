/*
 * Stateless helpers for Android screens: permission checks and requests, JPEG-to-Base64 encoding
 * of bitmaps, dp-to-pixel conversion, locale and country lookups, resource lookups, list-screen
 * visibility states and AlertDialogs. The only state is constants: one request code and two lookup
 * tables. The tables chain, since a language maps to a backend country code and that code maps to
 * country letters, for example "es" to "34" to "ES"; unknown country codes fall back to "BR". The
 * loading, loaded and noData calls all funnel into showState.
 */
package net.midemex.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Base64
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import net.midemex.R
import java.io.ByteArrayOutputStream
import java.util.Locale

object Utils {

    /**
     * Request code sent with the camera permission request, so the activity's
     * onRequestPermissionsResult receives the answer under 1113.
     */
    const val CAMERA_REQUEST = 1113

    /** Backend country codes of the app's languages. */
    private val languageCountryCodes = mapOf("pt" to "55", "es" to "34", "en" to "1")

    /** Country letters (CountryCodePicker name codes) of the backend's country codes. */
    private val countryNameCodes = mapOf("55" to "BR", "34" to "ES", "1" to "US", "54" to "AR", "595" to "PY")

    fun canTakePicture(activity: Activity): Boolean =
        ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED

    fun askCameraPermission(activity: Activity) {
        // Asks without checking first; canTakePicture tells whether the permission is already
        // granted.
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), CAMERA_REQUEST)
    }

    /**
     * True when the permission is granted; otherwise asks for it with the request code.
     */
    fun isPermissionGranted(activity: Activity, permission: String, requestCode: Int): Boolean {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return true
        // Asking is asynchronous: false here only means not granted yet, and the answer arrives
        // later in the activity's permission result for requestCode.
        ActivityCompat.requestPermissions(activity, arrayOf(permission), requestCode)
        return false
    }

    fun bitmapToBase64(bitmap: Bitmap): String {
        val bytes = ByteArrayOutputStream()
        // JPEG at quality 90 drops any transparency, and NO_WRAP keeps the Base64 text on one line
        // without line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes)
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * The pixel value is truncated, not rounded: 10 dp at density 2.625 gives 26.25, returned as
     * 26.
     */
    fun convertDpToPixel(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()

    /**
     * Takes the first locale of the configuration's locale list, which is the highest-preference
     * one.
     */
    fun getCurrentLocale(context: Context): Locale = context.resources.configuration.locales[0]

    /**
     * The backend's country code for a language ("pt" gives "55"); unknown languages get Brazil's.
     */
    fun getCountryCode(language: String): String = languageCountryCodes[language] ?: "55"

    /**
     * The country letters for a backend country code ("55" gives "BR").
     */
    fun getCountryNameCode(countryCode: String): String = countryNameCodes[countryCode] ?: "BR"

    /**
     * Finds a drawable by its name at run time in the app's own package; getIdentifier returns 0
     * when no such drawable exists.
     */
    fun getImageIdentifier(context: Context, name: String): Int =
        context.resources.getIdentifier(name, "drawable", context.packageName)

    /**
     * The colour of a ride status class ("success", "warning", "danger"); others are neutral.
     */
    @ColorRes
    fun getStatusColor(statusClass: String): Int = when (statusClass) {
        "success" -> R.color.status_success
        "warning" -> R.color.status_warning
        "danger" -> R.color.status_danger
        else -> R.color.status_default
    }

    /**
     * loading shows only the progress bar and loaded shows only the content. noData hides both,
     * which makes showState show the status text instead.
     */
    fun loading(activity: Activity) = showState(activity.window.decorView, progress = true, content = false)

    fun loaded(activity: Activity) = showState(activity.window.decorView, progress = false, content = true)

    /**
     * The View overloads search only under the given view rather than the whole window.
     */
    fun loaded(view: View) = showState(view, progress = false, content = true)

    fun noData(activity: Activity) = showState(activity.window.decorView, progress = false, content = false)

    fun noData(view: View) = showState(view, progress = false, content = false)

    /**
     * A list screen shows its progress bar, its content (list_layout) or its status text.
     */
    private fun showState(root: View, progress: Boolean, content: Boolean) {
        // Each lookup uses a safe call, so a layout that lacks any of the three ids just skips
        // that view. The status text is visible only when neither of the other two is.
        root.findViewById<View>(R.id.progress_bar)?.visibility = if (progress) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.list_layout)?.visibility = if (content) View.VISIBLE else View.GONE
        root.findViewById<View>(R.id.textStatus)?.visibility =
            if (!progress && !content) View.VISIBLE else View.GONE
    }

    fun textViewHtml(textView: TextView, html: String) {
        textView.text = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * onOk runs only on the OK button; closing the dialog with back or an outside tap calls
     * nothing.
     */
    fun showBasicDialog(context: Context, title: String, message: String, onOk: () -> Unit) {
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onOk() }
            .show()
    }

    fun showConfirmDialog(context: Context, title: String, message: String, onYes: () -> Unit, onNo: () -> Unit) {
        // Likewise, onNo runs only on the Cancel button and not when the dialog is dismissed
        // another way.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ -> onYes() }
            .setNegativeButton(android.R.string.cancel) { _, _ -> onNo() }
            .show()
    }

    /**
     * A dialog with an optional content view and icon and two labelled choices.
     */
    fun showViewDialog(
        activity: Activity, title: String, message: String, view: View?, icon: Drawable?,
        positive: String, negative: String, onPositive: () -> Unit, onNegative: () -> Unit
    ) {
        // Either button dismisses the dialog after its callback runs.
        AlertDialog.Builder(activity)
            .setTitle(title)
            .setMessage(message)
            .setView(view)
            .setIcon(icon)
            .setPositiveButton(positive) { _, _ -> onPositive() }
            .setNegativeButton(negative) { _, _ -> onNegative() }
            .show()
    }
}
