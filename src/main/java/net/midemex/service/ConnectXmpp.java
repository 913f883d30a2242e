/*
 * Android service that reads a user name and password from each start intent and passes them, with
 * a private preferences file, to one MyXMPP instance that connects in the background. Destroying
 * the service disconnects that connection. Binding returns a LocalBinder wrapping the service, so
 * a bound component can call sendResponse to send through the same connection.
 */
package net.midemex.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import org.jivesoftware.smack.XMPPException;

public class ConnectXmpp extends Service {
	private String userName;
	private String passWord;
	
	private MyXMPP xmpp = new MyXMPP();

	private String TAG = "TAG_XMPP_CONNECT";

	public ConnectXmpp() {
		Log.e(TAG, "1");
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.e(TAG, "2");
		return new LocalBinder<ConnectXmpp>(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, such as a sticky restart can deliver, skips reading credentials and
		// connecting.
		if (intent != null) {
			userName = intent.getStringExtra("user");
			passWord = intent.getStringExtra("pwd");
			SharedPreferences prefsMain = getBaseContext().getSharedPreferences("MY_PREFS", Context.MODE_PRIVATE);
			Log.e(TAG, "onStartCommand " + userName);
			// Each start builds a new connection object; init closes the earlier one.
			xmpp.init(userName, passWord, prefsMain);
			xmpp.connectConnection();
		}
		Log.e(TAG, "4");
		return START_STICKY_COMPATIBILITY;
	}

	@Override
	public void onDestroy() {
		xmpp.disconnectConnection();
		super.onDestroy();
	}

	public void sendResponse(String message, String to) {
		try {
			xmpp.sendMessage(message, to);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

}
