/*
 * Drives the favourites list, the add-favourite form and the document screen in Robolectric
 * against TestBackend. favorites logs a backend user in and opens the list. assertListed waits for
 * the adapter to hold the given count, lays the list out so view holders exist, and compares their
 * nicknames in order. Forms are filled by view id and submitted with a click, and the document
 * number is typed one character at a time.
 */
package net.midemex

import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.text.InputType
import android.view.View
import android.widget.EditText
import net.midemex.ui.addFavoriteEdit.AddFavoriteActivity
import net.midemex.ui.document.DocumentActivity
import net.midemex.ui.favorites.FavoritesActivity
import net.midemex.ui.favorites.FavoritesAdapter
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FavoritesDocumentTest {

    private fun favorites(user: Int): FavoritesActivity {
        TestBackend.start()
        TestBackend.login(user)
        return Robolectric.buildActivity(FavoritesActivity::class.java).setup().get()
    }

    private fun assertListed(a: FavoritesActivity, vararg names: String) {
        val list = a.binding.listRecyclerview
        waitUntil { list.adapter?.itemCount == names.size }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        assertEquals(names.toList(), names.indices.map {
            (list.findViewHolderForAdapterPosition(it) as FavoritesAdapter.ViewHolder).textNickname.text.toString()
        })
    }

    private fun AddFavoriteActivity.save(vararg texts: String) {
        // zip pairs ids with texts and stops at the shorter list, so passing one text fills only
        // the nickname.
        listOf(R.id.form_nickname, R.id.form_address).zip(texts).forEach { (id, t) ->
            findViewById<EditText>(id).setText(t)
        }
        findViewById<View>(R.id.btnDefineAddress).performClick()
    }

    /**
     * Appending each character separately fires the text watcher once per keystroke, as typing on
     * a keyboard would.
     */
    private fun EditText.type(s: String) = s.forEach { append(it.toString()) }

    /**
     * Returns the controller rather than the activity, so a test can recreate the screen.
     */
    private fun document() = Robolectric.buildActivity(DocumentActivity::class.java).setup()

    @Test
    fun listsTheFavouritesAndAnAddedOneJoinsTheList() {
        val a = favorites(0)
        // User 0 starts with two favourites; user 1, in the next test, has none.
        assertListed(a, "Home", "Work")
        a.binding.btnAdd.performClick()
        val add = shadowOf(a).nextStartedActivityForResult.intent
        val form = Robolectric.buildActivity(AddFavoriteActivity::class.java, add).setup().get()
        form.save("Gym", "Rua Augusta")
        waitUntil { form.isFinishing }
        // The form closes with result code 5, and once the list receives that result it shows the
        // new entry last.
        assertEquals(5, shadowOf(form).resultCode)
        shadowOf(a).receiveResult(add, 5, null)
        assertListed(a, "Home", "Work", "Gym")
    }

    @Test
    fun noFavouritesShowTheStatusTextAndAnEmptyNicknameIsRefused() {
        val a = favorites(1)
        waitUntil { a.binding.textStatus.visibility == View.VISIBLE }
        val form = Robolectric.buildActivity(AddFavoriteActivity::class.java).setup().get()
        form.save("", "Rua Augusta")
        assertNotNull(form.findViewById<EditText>(R.id.form_nickname).error)
        assertFalse(form.isFinishing)
    }

    @Test
    fun documentMasksTheNumberTakesThePictureAndReturnsBoth() {
        shadowOf(TestBackend.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val screen = document()
        var a = screen.get()
        var b = a.binding
        // Three digits are too short: the picture click sets an error on the field and starts no
        // activity.
        b.edtCpf.type("123")
        b.btnTakePicture.performClick()
        assertNotNull(b.edtCpf.error)
        assertNull(shadowOf(a).nextStartedActivity)

        b.edtCpf.type("45678901")
        // The eleven digits 12345678901 fill the mask as 123.456.789-01.
        assertEquals("123.456.789-01", b.edtCpf.text.toString())
        b.btnTakePicture.performClick()
        val camera = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // Exactly one file must exist in the app's pictures folder, and the camera's output URI
        // names it under the app's provider authority.
        val file = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single()
        val uri = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("content://${BuildConfig.APPLICATION_ID}.provider/pictures/" + file.name, uri.toString())

        // Writes a 4 by 4 PNG into the file the camera was given, before the result arrives.
        file.outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Recreated while the camera is in front.
        a = screen.recreate().get()
        // The result below goes to the new instance, so it must still know the pending file in
        // order to show a picture 4 pixels wide.
        b = a.binding
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null)
        assertEquals(4, (b.ivDocument.drawable as BitmapDrawable).bitmap.width)
        assertEquals(View.VISIBLE, b.ltTookedPicture.visibility)

        b.btnFinish.performClick()
        // Finishing returns code 46, with the picture's absolute path and the masked number as
        // extras.
        assertEquals(46, shadowOf(a).resultCode)
        assertEquals(file.absolutePath, shadowOf(a).resultIntent.getStringExtra("pathImgDocument"))
        assertEquals("123.456.789-01", shadowOf(a).resultIntent.getStringExtra("nrDocument"))
    }

    @Test
    @Config(qualifiers = "es")
    fun spanishLocaleTakesFreeText() {
        // Under the Spanish qualifier the field takes plain text and keeps letters and the dash
        // unmasked.
        val b = document().get().binding
        b.edtCpf.type("AB-12345")
        assertEquals("AB-12345", b.edtCpf.text.toString())
        assertEquals(InputType.TYPE_CLASS_TEXT, b.edtCpf.inputType)
    }
}
