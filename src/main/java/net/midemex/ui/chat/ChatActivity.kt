/*
 * Shows a chat with the current ride's driver and sends typed messages through the bound
 * ConnectXmpp service. The driver's address comes from the ride that SolicitationService holds. An
 * incoming broadcast is shown only when its sender, with the resource removed, equals that
 * address. The receiver and the binding last from onCreate to onDestroy.
 */
package net.midemex.ui.chat

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import net.midemex.MvpApp
import net.midemex.R
import net.midemex.service.ConnectXmpp
import net.midemex.service.LocalBinder

/**
 * Chat with the driver of the current ride over the XMPP connection that ConnectXmpp holds.
 */
class ChatActivity : AppCompatActivity() {

    /**
     * This is set only in onServiceConnected, and send reads it, so sending needs the service to
     * be bound first.
     */
    private lateinit var connectXmpp: ConnectXmpp
    /**
     * This is null when the ride has no driver address yet.
     */
    private var driverJid: String? = null
    private lateinit var textMessages: TextView
    private lateinit var inputMessage: EditText
    private lateinit var buttonSend: Button

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName, binder: IBinder) {
            @Suppress("UNCHECKED_CAST")
            connectXmpp = (binder as LocalBinder<ConnectXmpp>).service
            // A ride still waiting for its driver has nobody to write to.
            buttonSend.isEnabled = driverJid != null
        }

        override fun onServiceDisconnected(name: ComponentName) {
            // Turns sending off until the service connects again.
            buttonSend.isEnabled = false
        }
    }

    /**
     * MyXMPP rebroadcasts every incoming chat message; "from" is a full JID (with resource).
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // For example, "driver@host/phone" becomes "driver@host", and the message is shown
            // only if that equals driverJid.
            if (intent.getStringExtra("from")?.substringBefore("/") == driverJid) {
                showMessage(getString(R.string.chat_driver), intent.getStringExtra("message"))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The driver address is read once here, so a ride set later in SolicitationService does
        // not change this screen.
        driverJid = (application as MvpApp).solicitationService.getRideInfo().dsMotoJabber
        textMessages = findViewById(R.id.textMessages)
        inputMessage = findViewById(R.id.inputMessage)
        buttonSend = findViewById(R.id.buttonSend)
        buttonSend.setOnClickListener { send() }

        // Registered as not exported, so other apps cannot deliver broadcasts to this receiver.
        ContextCompat.registerReceiver(
            this, receiver, IntentFilter("net.midemex.update.location"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Only the running service holds a connection (UserService.connectXmpp starts it at login).
        bindService(Intent(this, ConnectXmpp::class.java), connection, 0)
    }

    private fun send() {
        val text = inputMessage.text.toString()
        // The message shows on screen at once, whatever the service does with it.
        connectXmpp.sendResponse(text, driverJid)
        showMessage(getString(R.string.chat_me), text)
        inputMessage.text.clear()
    }

    private fun showMessage(author: String, text: String?) {
        textMessages.append("$author: $text\n")
    }

    override fun onDestroy() {
        // Both are undone before super.onDestroy, matching the registration and binding in
        // onCreate. Leaving either in place would leak the activity.
        unregisterReceiver(receiver)
        unbindService(connection)
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up behaves like Back.
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
