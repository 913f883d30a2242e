/*
 * Tests ConnectXmpp against an XMPP server run by stubs/xmpp.sh, with a second Smack connection
 * acting as driver m77. Class setup runs the script to start the server and register the passenger
 * and driver accounts, and class teardown stops it. Before each test the stub is started, the
 * first user logged in, MainActivity set up and the service started with the passenger's
 * credentials. The test then waits for the service to store JABBER_ID in MY_PREFS before the
 * driver connects, and messages reaching the driver are collected in got.
 */
package net.midemex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.gson.Gson
import net.midemex.model.RidesModel
import net.midemex.service.ConnectXmpp
import net.midemex.stub.BackendStub
import net.midemex.ui.chat.ChatActivity
import net.midemex.ui.main.MainActivity
import org.jivesoftware.smack.chat.ChatManager
import org.jivesoftware.smack.filter.MessageTypeFilter
import org.jivesoftware.smack.packet.Message
import org.jivesoftware.smack.tcp.XMPPTCPConnection
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(RobolectricTestRunner::class)
class XmppTest {
    companion object {
        /**
         * Runs the script with the given arguments, passes its output through, and fails unless it
         * exits with 0.
         */
        private fun xmpp(vararg args: String) =
            assertEquals(0, ProcessBuilder(listOf("bash", "stubs/xmpp.sh") + args).inheritIO().start().waitFor())

        @BeforeClass @JvmStatic
        fun startProsody() { xmpp("start"); xmpp("register", "p1001", "senha123"); xmpp("register", "m77", "m77") }

        @AfterClass @JvmStatic
        fun stopProsody() = xmpp("stop")
    }

    private lateinit var service: ConnectXmpp
    private lateinit var jid: String
    private lateinit var stub: BackendStub
    /**
     * Each test instance gets a new driver connection. Its resource is d, so its full address ends
     * in /d, as checked below.
     */
    private val driver = XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder().setUsernameAndPassword("m77", "m77")
        .setServiceName("chat.server.example").setHost("chat.server.example").setResource("d").build())
    /**
     * Stanza listeners run off the main thread, so this list takes concurrent adds while waitUntil
     * reads it.
     */
    private val got = CopyOnWriteArrayList<String>()

    /** Ana on the main screen, ConnectXmpp started for her XMPP user, and the driver m77 logged in. */
    @Before
    fun connect() {
        stub = TestBackend.start()
        TestBackend.login()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val start = Intent().putExtra("user", "p1001").putExtra("pwd", "senha123")
        service = Robolectric.buildService(ConnectXmpp::class.java, start).create().startCommand(0, 1).get()
        val prefs = TestBackend.app.getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE)
        // Allows 20 seconds for the service's login, twice the default wait.
        waitUntil(20000) { prefs.getString("JABBER_ID", null) != null }
        jid = prefs.getString("JABBER_ID", null)!!
        // The listener is added before login, so a chat message arriving right after login is not
        // missed.
        driver.addAsyncStanzaListener({ got.add((it as Message).body) }, MessageTypeFilter.CHAT)
        driver.connect().login()
    }

    @After
    fun disconnect() {
        driver.disconnect()
        // onDestroy is called directly, since the service was built through Robolectric's
        // controller.
        service.onDestroy()
    }

    /**
     * Opens a chat from the driver to the JID that the service stored, and sends the text.
     */
    private fun fromDriver(text: String) = ChatManager.getInstanceFor(driver).createChat(jid).sendMessage(text)

    @Test
    fun loginStoresTheJidAndADriverMessageIsRebroadcastAndAcknowledged() {
        // The stored JID holds the passenger user, the server domain and a resource.
        assertEquals("p1001@chat.server.example/8.17", jid)
        fromDriver("<msg><ref>7</ref><txt>On my way</txt><ce>1</ce></msg>")
        // The service is expected to reply to the driver with the ref value 7 from the message.
        waitUntil { got.contains("7") }
        // The raw message is also expected to be rebroadcast with the sender's full address.
        // single fails unless exactly one such broadcast was sent.
        val sent = shadowOf(TestBackend.app).broadcastIntents.single { it.action == "net.midemex.update.location" }
        assertEquals("m77@chat.server.example/d", sent.getStringExtra("from"))
        assertEquals("<msg><ref>7</ref><txt>On my way</txt><ce>1</ce></msg>", sent.getStringExtra("message"))
    }

    @Test
    fun chatShowsTheDriversMessagesAndSendsTheTypedText() {
        val ride = stub.data().getAsJsonArray("rides")[0]
        // The first stub ride is set as the current ride before the chat screen is built.
        TestBackend.app.solicitationService.setRideInfo(Gson().fromJson(ride, RidesModel::class.java))
        // Makes bindService to ConnectXmpp return the running service's binder to the chat screen.
        shadowOf(TestBackend.app).setComponentNameAndServiceForBindService(
            ComponentName(TestBackend.app, ConnectXmpp::class.java), service.onBind(Intent()))
        val chat = Robolectric.buildActivity(ChatActivity::class.java).setup().get()
        val send = chat.findViewById<Button>(R.id.buttonSend)
        // The send button is expected to become enabled once the chat is ready.
        waitUntil { send.isEnabled }
        fromDriver("Arriving")
        val text = chat.findViewById<TextView>(R.id.textMessages)
        waitUntil { text.text.contains("Driver: Arriving") }
        chat.findViewById<EditText>(R.id.inputMessage).setText("Thanks")
        send.performClick()
        waitUntil { got.contains("Thanks") }
        // The transcript has one line per message, each prefixed with its sender.
        assertEquals("Driver: Arriving\nMe: Thanks\n", text.text.toString())
    }
}
