/*
 * Exercises PerfilActivity's profile and password tabs against the backend stub. Most tests run
 * once per path, writing "v1" or "v2" into the modelo_auth_usuario configuration entry. open
 * restarts the stub with that entry, stores the first user as logged in and builds a fresh
 * activity. tab selects a pager page and waits for that page's fragment view; for page 0 it also
 * waits until the name field is filled. After each action a test waits for the activity to finish,
 * compares its result code, then reads the stub's data to see what was stored.
 */
package net.midemex

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.viewpager.widget.ViewPager
import net.midemex.adapter.PerfilTabsAdapter
import net.midemex.stub.BackendStub
import net.midemex.ui.perfil.PerfilActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Each job runs on the SOAP (v1) and the REST (v2) path. */
@RunWith(RobolectricTestRunner::class)
class ProfileTest {
    /**
     * Reassigned by every call to open, so it always refers to the stub of the current loop
     * iteration.
     */
    private lateinit var stub: BackendStub
    private val paths = listOf("v1", "v2")
    private val dm get() = TestBackend.app.dataManager
    /**
     * Reads the first entry of the stub's users array as it is right now, so after a save it shows
     * the stored values. After a delete it shows whichever user has moved to the front.
     */
    private fun user() = stub.data().getAsJsonArray("users")[0].asJsonObject

    private fun open(auth: String, tipo: String = "telefone"): PerfilActivity {
        stub = TestBackend.start { it.config("modelo_auth_usuario", auth) }
        TestBackend.login(0, tipo)
        // reopen is used again later to build a second activity on the same stub and login, to see
        // what a fresh screen loads.
        return reopen()
    }

    private fun reopen() = Robolectric.buildActivity(PerfilActivity::class.java).setup().get()

    private fun tab(a: Activity, n: Int): View {
        val pager = a.findViewById<ViewPager>(R.id.viewpager)
        waitUntil { pager.adapter != null }
        pager.currentItem = n
        val f = (pager.adapter as PerfilTabsAdapter).getItem(n)
        // The test waits on the fragment that getItem returns having a view, so it relies on the
        // adapter handing back the fragment the pager attached.
        waitUntil { f.view != null }
        val v = f.requireView()
        // The name field fills in when the profile data arrives. Waiting for it keeps later reads
        // and edits from racing that load.
        if (n == 0) waitUntil { v.text(R.id.form_name).isNotEmpty() }
        return v
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.set(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun View.click(id: Int) = findViewById<View>(id).performClick()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Waits until the activity starts finishing, then checks the result code it set.
     */
    private fun finished(a: Activity, result: Int) {
        waitUntil { a.isFinishing }
        assertEquals(result, shadowOf(a).resultCode)
    }

    @Test
    fun nameIsShownRequiredAndSavedWithResult25() {
        for (auth in paths) {
            val a = open(auth)
            val v = tab(a, 0)
            assertEquals("Ana Souza 11987654321", v.text(R.id.form_name) + " " + v.text(R.id.form_cellphone_number))
            // Only the v1 path is checked for the required-name error.
            if (auth == "v1") {
                v.set(R.id.form_name, "")
                v.click(R.id.btnUpdate)
                assertEquals(a.getString(R.string.field_required), v.findViewById<EditText>(R.id.form_name).error)
            }
            // The path is part of the name, so the value the stub stores shows which iteration
            // saved it.
            v.set(R.id.form_name, "Ana $auth")
            v.click(R.id.btnUpdate)
            finished(a, 25)
            assertEquals("Ana $auth", user()["nome"].asString)
        }
    }

    /** A new phone gets the SMS code and shows once it validates; leaving that screen ends the session (55). */
    @Test
    fun changingThePhoneSendsTheCodeToTheNewPhone() {
        for (auth in paths) {
            val a = open(auth)
            val v = tab(a, 0)
            v.set(R.id.form_cellphone_number, "11999998888")
            v.click(R.id.btnUpdate)
            // Changing the phone number starts the SMS validation screen for a result. The loop
            // idles the looper until that request is queued.
            waitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
            val sms = shadowOf(a).nextStartedActivityForResult.intent
            // Robolectric does not run a started activity, so the test builds
            // UserSmsValidationActivity itself from the captured intent.
            val s = Robolectric.buildActivity(UserSmsValidationActivity::class.java, sms).setup().get()
            // Waits until the stub's log shows a code sent to the new number.
            waitUntil { stub.log().any { it.endsWith("sent to 5511999998888 (type 1)") } }
            // The stub's codes object must hold exactly one entry, since single throws otherwise.
            // That entry's value is the code typed into the screen.
            s.findViewById<EditText>(R.id.edtCode).setText(stub.data()["codes"].asJsonObject.entrySet().single().value.asString)
            s.findViewById<View>(R.id.btnContinue).performClick()
            finished(s, Activity.RESULT_OK)
            // A fresh screen on the same stub shows the new number, which means the stub stored it
            // after validation.
            assertEquals("11999998888", tab(reopen(), 0).text(R.id.form_cellphone_number))
            // Delivers the SMS screen's RESULT_LEFT back to the profile activity by hand. The
            // profile activity is then expected to finish with 55.
            shadowOf(a).receiveResult(sms, UserSmsValidationActivity.RESULT_LEFT, null)
            finished(a, 55)
        }
    }

    @Test
    fun aPickedPhotoIsUploaded() {
        // The picked image is a real 60 by 40 JPEG written to disk, so the upload has a file Uri
        // to read.
        val file = File("target/tmp/picked.jpg").apply { parentFile.mkdirs() }
        file.outputStream().use { Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        for (auth in paths) {
            val a = open(auth)
            tab(a, 0).click(R.id.profileImage)
            // On this dialog the negative button leads to the picker.
            dialog().getButton(BUTTON_NEGATIVE).performClick()
            waitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
            val pick = shadowOf(a).nextStartedActivityForResult.intent
            // Hands the file Uri back as the picker's result, in place of a system picker.
            shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            finished(a, 25)
            // The stub keeps uploads keyed by user id, and the upload is expected under 1001.
            assertTrue(stub.data().getAsJsonObject("photos").has("1001"))
            // A fresh screen built on the same stub loads the uploaded photo into profileImage.
            val image = tab(reopen(), 0).findViewById<View>(R.id.profileImage) as ImageView
            // Picasso delivers its decoded images in batches 200 ms apart, on the host's clock.
            waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); image.drawable?.javaClass?.simpleName == "PicassoDrawable" }
        }
    }

    @Test
    fun deletingTheAccountEndsWith55AndTheUserIsGone() {
        for (auth in paths) {
            val a = open(auth)
            tab(a, 0).click(R.id.btnDeleteAccount)
            // Confirms the delete dialog.
            dialog().getButton(BUTTON_POSITIVE).performClick()
            finished(a, 55)
            // After the delete, the first entry of users is expected to be the user with id 1002,
            // so the previous first entry was removed.
            assertEquals("1002", user()["id"].asString)
        }
    }

    /** v1 changes the portal password, v2 the authorization one. */
    @Test
    fun passwordChangeChecksTheRepeatAndTheCurrentPassword() {
        for (auth in paths) {
            // aut is true on the v2 path. On that path the password form is page 2 and the current
            // password differs from v1's.
            val aut = auth == "v2"
            val current = if (aut) "4321" else "senha123"
            val v = tab(open(auth), if (aut) 2 else 1)
            assertTrue(v.text(R.id.text_password).contains(if (aut) "authorizes" else "portal"))
            // Fills all three password fields and submits. The new password is always nova1; only
            // the current and repeat values vary.
            fun change(password: String, repeat: String) {
                v.set(R.id.form_password, password)
                v.set(R.id.form_new_password, "nova1")
                v.set(R.id.form_repeat_password, repeat)
                v.click(R.id.btnUpdate)
            }
            // The repeat-mismatch error is checked only on the v1 path.
            if (!aut) {
                change(current, "nova2")
                assertEquals(v.context.getString(R.string.password_not_match), v.findViewById<EditText>(R.id.form_repeat_password).error)
            }
            // A wrong current password with a matching repeat reaches the stub, whose error text
            // is expected in a dialog.
            change("x", "nova1")
            waitUntil { ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text == "The current password is wrong" }
            change(current, "nova1")
            // The current-password field being cleared marks success, and the new and repeat
            // fields are expected to be empty as well.
            waitUntil { v.text(R.id.form_password).isEmpty() }
            assertEquals("Password changed", ShadowToast.getTextOfLatestToast())
            assertEquals("", v.text(R.id.form_new_password) + v.text(R.id.form_repeat_password))
            // The stub stores each password under its own key, so this check reads the key that
            // belongs to the path.
            assertEquals("nova1", user()[if (aut) "_passwordAut" else "_password"].asString)
        }
    }

    @Test
    fun anonymousChangeIsStoredLocallyOnly() {
        // Anonymous login on the v2 path.
        open("v2", "anonimo")
        // Rotated: the tabs are built anew.
        val a = Robolectric.buildActivity(PerfilActivity::class.java).setup().also { tab(it.get(), 0) }.recreate().get()
        val v = tab(a, 0)
        // An anonymous user gets exactly one tab.
        assertEquals(1, a.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        assertEquals(View.GONE, v.findViewById<View>(R.id.btnDeleteAccount).visibility)
        v.set(R.id.form_name, "Visitante")
        v.click(R.id.btnUpdate)
        finished(a, 25)
        // The screen finishes with 25, yet the new name exists only in the local data manager. The
        // stub's user keeps the name loaded from the data file.
        assertEquals("Visitante", dm.dataLogin.nome)
        assertEquals("Ana Souza", user()["nome"].asString)
    }
}
