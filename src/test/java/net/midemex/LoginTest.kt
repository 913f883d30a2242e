/*
 * Tests phone login, anonymous entry, the SMS and email code checks and the terms screen against
 * TestBackend. enter opens a fresh login screen on each call, fills phone and password and taps
 * enter. opensMain then waits for that screen to finish and checks that MainActivity follows and
 * that the data manager reports a login. Verification codes are read from the stub's log, where
 * each sent code appears in a line ending with its type.
 */
package net.midemex

import android.app.Activity
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import net.midemex.stub.BackendStub
import net.midemex.ui.loginWithPhone.LoginWithPhoneActivity
import net.midemex.ui.loginWithPhone.LoginWithPhoneMvpView
import net.midemex.ui.loginWithPhone.LoginWithPhonePresenter
import net.midemex.ui.main.MainActivity
import net.midemex.ui.termsOfUse.TermsOfUseActivity
import net.midemex.ui.userEmailValidation.UserEmailValidationActivity
import net.midemex.ui.userSmsValidation.UserSmsValidationActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.security.Permission
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    /**
     * A getter, so each use reads the data manager the app holds at that moment.
     */
    private val dm get() = TestBackend.app.dataManager

    private fun login() = Robolectric.buildActivity(LoginWithPhoneActivity::class.java).setup().get()

    private fun enter(phone: String, password: String = "senha123") = login().apply {
        findViewById<EditText>(R.id.edtPhone).setText(phone)
        findViewById<EditText>(R.id.edtPassword).setText(password)
        findViewById<Button>(R.id.btnEnter).performClick()
    }

    private fun opensMain(a: Activity) {
        waitUntil { a.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(dm.isLoggedIn)
    }

    private fun toast(text: String) = waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun code(stub: BackendStub, type: Int): String {
        waitUntil { stub.log().any { it.endsWith("(type $type)") } }
        // Returns the third space-separated word of the newest line ending in "(type N)"; the wait
        // first makes sure such a line exists.
        return stub.log().last { it.endsWith("(type $type)") }.split(" ")[2]
    }

    private fun Activity.type(code: String) {
        findViewById<EditText>(R.id.edtCode).setText(code)
        findViewById<Button>(R.id.btnContinue).performClick()
    }

    @Test
    fun knownPhoneAndPasswordReachTheMainScreenWithTheLoginStored() {
        TestBackend.start()
        opensMain(enter("11987654321"))
        assertEquals("Ana Souza", dm.dataLogin.nome)
        // A successful login also starts a service whose user extra is p1001.
        assertEquals("p1001", shadowOf(TestBackend.app).nextStartedService.getStringExtra("user"))
    }

    @Test
    fun emptyPhoneWrongPasswordAndUnknownPhoneAreRefused() {
        TestBackend.start()
        // An empty phone is refused on the form itself with a field error, while the wrong
        // password and the unknown phone are answered with toasts.
        val a = enter("")
        assertEquals(a.getString(R.string.field_required), a.findViewById<EditText>(R.id.edtPhone).error)
        enter("11987654321", "x")
        toast("Wrong password")
        enter("11900000000")
        toast(a.getString(R.string.not_found))
        assertFalse(dm.isLoggedIn)
    }

    /** Branches the stub's phone check hides: login of an unknown phone, and answers without a body. */
    @Test
    fun presenterReportsNotFoundAndBodylessAnswers() {
        TestBackend.start()
        val codes = mutableListOf<String?>()
        val p = LoginWithPhonePresenter<LoginWithPhoneMvpView>(dm, TestBackend.app.configService)
        p.onAttach(object : LoginWithPhoneMvpView {
            // This view records error codes and fails the test on any success or navigation
            // callback.
            override fun errorResponse(code: String) { codes += code }
            override fun onLoginSuccess(idUsuario: UUID, idUsuarioTemp: String, idJabber: String) = fail()
            override fun openConfirmationActivity(idUsuario: UUID, ddi: Int, telefone: String, senha: String) = fail()
            override fun openMainActivity(showAuthorizations: Boolean) = fail()
        })
        val form = mapOf("ddi" to "55", "phone" to "11900000000", "password" to "x")
        p.startLogin(form)
        // The first answer must arrive before the backend restarts with the changed web-service
        // address.
        waitUntil { codes.size == 1 }
        TestBackend.start { it.config("url_ws_app_passageiro", "http://ws.server.example:8089/foto/") }
        p.startLogin(form)
        p.validateAccount(55, "11987654321") { codes += it.data }
        waitUntil { codes.size == 3 }
        // Compared as a set, since the last two calls run together and may answer in either order.
        assertEquals(setOf("not_found", "operation_failed", "internal_server_error"), codes.toSet())
    }

    @Test
    fun anonymousButtonLogsIn() {
        val stub = TestBackend.start()
        val a = login()
        a.findViewById<Button>(R.id.btnEnterWithoutAccount).performClick()
        opensMain(a)
        assertEquals("anonimo", dm.dataLogin.tipoLogin)
        // The anonymous login is stored as user 1003, and the stub's users array then holds three
        // entries.
        assertEquals("1003", dm.dataLogin.id)
        assertEquals(3, stub.data().getAsJsonArray("users").size())
    }

    @Test
    fun unconfirmedUserLogsInWithTheSmsCode() {
        val stub = TestBackend.start()
        val a = enter("11912345678", "senha456")
        waitUntil { shadowOf(a).peekNextStartedActivityForResult() != null }
        val sms = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(UserSmsValidationActivity::class.java.name, sms.component!!.className)
        val s = Robolectric.buildActivity(UserSmsValidationActivity::class.java, sms).setup().get()
        // The code comes from the stub's log line of type 1.
        s.type(code(stub, 1))
        waitUntil { s.isFinishing }
        // The SMS screen's own result code is passed on to the login screen, which then opens the
        // main screen.
        shadowOf(a).receiveResult(sms, shadowOf(s).resultCode, null)
        opensMain(a)
        assertEquals("Bruno Lima", dm.dataLogin.nome)
    }

    @Test
    fun termsLoadTheirAddressAcceptOpensMainAndRejectClosesTheApp() {
        TestBackend.start { it.config("link_termos_de_uso", "https://portal.example/terms") }
        val a = Robolectric.buildActivity(TermsOfUseActivity::class.java).setup().get()
        assertEquals("https://portal.example/terms", shadowOf(a.binding.wvTermsOfUse).lastLoadedUrl)
        a.binding.btnAccept.performClick()
        // Accepting clears the terms flag and opens the main screen.
        assertFalse(dm.isSeeTermsOfUse)
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)

        val b = Robolectric.buildActivity(TermsOfUseActivity::class.java).setup().get()
        // Rejecting exits the process. This security manager turns System.exit into a
        // SecurityException so the test JVM survives, allows every other check, and is removed in
        // finally.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission) {}
            override fun checkExit(status: Int) = throw SecurityException("exit")
        })
        try {
            assertThrows(SecurityException::class.java) { b.binding.btnReject.performClick() }
        } finally {
            System.setSecurityManager(null)
        }
        // Rejecting leaves the terms flag set and finishes the screen.
        assertTrue(dm.isSeeTermsOfUse)
        assertTrue(b.isFinishing)
    }

    @Test
    fun emailScreenSendsACodeOnOpenAndAcceptsOnlyThatCode() {
        val stub = TestBackend.start()
        val intent = Intent(TestBackend.app, UserEmailValidationActivity::class.java)
            .putExtra("userId", UUID.fromString("3f2b8c1e-5a4d-4c7e-9b1a-2d6e8f0a1b2c")).putExtra("email", "ana@example.com")
        val a = Robolectric.buildActivity(UserEmailValidationActivity::class.java, intent).setup().get()
        // The screen sends its code when it opens, and the code is logged with type 3.
        val code = code(stub, 3)
        // Prefixing 9 makes a wrong code, which must be refused with a toast and must leave the
        // screen open.
        a.type("9$code")
        toast("Invalid code")
        assertFalse(a.isFinishing)
        a.type(code)
        waitUntil { a.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(a).resultCode)
    }
}
