/*
 * Manages one Smack TCP connection to a fixed host and domain. init builds the configuration and
 * connection object, connectConnection opens it off the calling thread, and the listener's
 * connected callback calls login when the connection is not yet authenticated. login stores and
 * broadcasts the account's JID, then registers a chat listener that rebroadcasts each incoming
 * message inside the app and answers marked messages with their reference. init must run before
 * the other methods, since each of them uses the connection and preferences it sets.
 */
package net.midemex.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

import net.midemex.ui.main.MainActivity;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;

public class MyXMPP {
	private boolean connected;
	private boolean loggedin;
	private boolean isToasted;
	/**
	 * Reassigned in login and on every sendMessage call; Smack keeps one manager per connection,
	 * so both calls get the instance for the current connection.
	 */
	private ChatManager chatmanager;
	/**
	 * Default values that init overwrites.
	 */
	private String userName = "abigytzlmcgutvg";
	private String passWord = "";
	
	/**
	 * Null until init; connectConnection, login and disconnectConnection dereference it without a
	 * check.
	 */
	private AbstractXMPPConnection connection;
	/**
	 * One listener object is attached to every connection init creates, so the flags reflect
	 * whichever connection reported last.
	 */
	private XMPPConnectionListener connectionListener = new XMPPConnectionListener();
	private static final String HOST = "chat.server.example";
	private static final String DOMAIN = "chat.server.example";
	private static final int PORT = 5222;
	private static final String TAG = "TAG_XMPP";
	
	private SharedPreferences preferences;
	
	
	/**
	 * pass must not be null, because equals is called on it. user must not be null when pass is
	 * non-empty.
	 */
	public void init(String user, String pass, SharedPreferences prefs) {
		Log.i(TAG, "Initializing! " + user);
		
		this.userName = user;
		this.passWord = pass;
		this.preferences = prefs;

		XMPPTCPConnectionConfiguration.Builder builder = XMPPTCPConnectionConfiguration.builder();
		builder.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
		
		// Credentials enter the configuration only for a non-empty password. Only the part before
		// the first '@' is used: "user@host" becomes "user", and a name without '@' is kept whole.
		if(!pass.equals("")){
			builder.setUsernameAndPassword(this.userName.split("@")[0], pass);
		}

		builder.setServiceName(DOMAIN);
		builder.setHost(HOST);
		builder.setResource("8.17");
		builder.setDebuggerEnabled(false);
		// A repeated start closes the connection it replaces.
		if (this.connection != null) {
			disconnectConnection();
		}
		this.connection = new XMPPTCPConnection(builder.build());
		// The listener is attached before connectConnection runs, so the connected event reaches
		// it and can start login.
		this.connection.addConnectionListener(this.connectionListener);
	}

	public void disconnectConnection() {
		// The current connection is copied to a local first, so a following init can replace the
		// field without this thread closing the new connection.
		final AbstractXMPPConnection connection = this.connection;
		new Thread(new Runnable() {
			@Override
			public void run() {
				connection.disconnect();
			}
		}).start();
	}

	//Define the listener to the connection
	public class XMPPConnectionListener implements ConnectionListener {
		@Override
		public void connected(XMPPConnection connection) {
			Log.e(TAG, "Connected!");
			
			// These flags are set before authentication finishes. login then runs on the thread
			// delivering this callback.
			connected = true;
			loggedin = true;
			chat_created = true;

			if (!connection.isAuthenticated()) {
				Log.e(TAG, "Connected!");
				login();
			}
		}

		@Override
		public void connectionClosed() {
			if (isToasted) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			Log.e(TAG, "ConnectionCLosed!");

			// A clean close, an error close and a failed reconnect all clear the three flags the
			// same way.
			connected = false;
			chat_created = false;
			loggedin = false;
		}

		@Override
		public void connectionClosedOnError(final Exception e) {
			if (isToasted) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			Log.e(TAG, "ConnectionClosedOn Error!");

			connected = false;
			chat_created = false;
			loggedin = false;
		}

		@Override
		public void reconnectingIn(final int time) {

			Log.e(TAG, "Reconnectingin " + time);
			// Only the login flag drops here; connected keeps its last value while Smack retries.
			loggedin = false;
		}

		@Override
		public void reconnectionFailed(final Exception e) {
			if (isToasted) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			Log.e(TAG, "ReconnectionFailed!");

			connected = false;
			chat_created = false;
			loggedin = false;
		}

		@Override
		public void reconnectionSuccessful() {
			if (isToasted) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}

			Log.e(TAG, "ReconnectionSuccessful");

			// The connection is marked as up but not logged in; loggedin stays false until
			// authenticated sets it.
			connected = true;
			chat_created = false;
			loggedin = false;
		}

		@Override
		public void authenticated(XMPPConnection connection, boolean arg1) {
			Log.e(TAG, "Authenticated!");

			// loggedin becomes true and chat_created is cleared on each successful authentication.
			loggedin = true;
			chat_created = false;

			(new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			})).start();

			if (isToasted) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
					}
				});
			}
		}
	}

	/**
	 * Set by connected and by every incoming message. Cleared on close, failure, reconnection and
	 * authentication. login reads it to decide whether to remove the previous chat listener first.
	 */
	private boolean chat_created = false;
	Chat newChat;
	/**
	 * Assigned inside chatCreated, so it holds the listener that login registered only after a
	 * chat has been created.
	 */
	private ChatManagerListener chatManagerListener;

	public void connectConnection() {

		// connect blocks on the network, so it runs in an AsyncTask. Failures are only logged, and
		// the Boolean result is not read anywhere.
		AsyncTask<Void, Void, Boolean> connect = new AsyncTask<Void, Void, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... arg0) {
				try {
					connection.connect();

					Log.e(TAG, "Connected!");
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				} catch (SmackException e) {
					Log.e(TAG, e.getMessage());
				} catch (XMPPException e) {
					Log.e(TAG, e.getMessage());
				}
				return null;
			}
		};

		connect.execute();
	}

	/**
	 * Steps run in this order: authenticate if needed, store the JID under JABBER_ID, broadcast
	 * it, swap the chat listener, then register a new one. Every exception is caught here, so
	 * callers never see a failed login.
	 */
	public void login() {
		Log.e(TAG, this.userName);
		try {
			if (!connection.isAuthenticated()) {
				connection.login();
				Log.e(TAG, String.valueOf(connection.isAuthenticated()));
			}

			this.preferences.edit().putString("JABBER_ID", connection.getUser()).apply();
			registerJabberId(connection.getUser());

			if (this.chat_created) {
				chatmanager.removeChatListener(this.chatManagerListener);
			}
			
			chatmanager = ChatManager.getInstanceFor(connection);
			
			// Opens a chat addressed to the account's own JID; the returned chat is not kept.
			chatmanager.createChat(connection.getUser());
			
			chatmanager.addChatListener(new ChatManagerListener() {
				@Override
				public void chatCreated(org.jivesoftware.smack.chat.Chat chat, boolean createdLocally) {
					chatManagerListener = this;
					
					chat.addMessageListener(new ChatMessageListener() {
						@Override
						public void processMessage(org.jivesoftware.smack.chat.Chat chat, org.jivesoftware.smack.packet.Message message) {
							// Every incoming message, including one with a null body, is broadcast
							// to this app's package under the location action, with its body, to
							// and from.
							chat_created = true;
							
							String body = message.getBody();
							
							Intent intent = new Intent();
							intent.setAction("net.midemex.update.location");
							intent.putExtra("message", body);
							intent.putExtra("to", message.getTo());
							intent.putExtra("from", message.getFrom());
							Context c = MainActivity.Companion.getInstance().getBaseContext();
							intent.setPackage(c.getPackageName());
							c.sendBroadcast(intent);
							
							// Acknowledge by sending the reference back to the sender
							if (body != null && body.contains("<msg>") && body.contains("<ce>1</ce>")) {
								// For "<msg><ref>42</ref><ce>1</ce></msg>", the split gives
								// "<msg><ref>42" and the replace leaves "42". Any text before
								// "<msg><ref>" stays in the reference.
								String id = body.split("</ref>")[0].replace("<msg><ref>", "");
								
								try {
									sendMessage(id, message.getFrom());
								} catch (XMPPException e) {
									e.printStackTrace();
								}
							}
						}
					});
				}
			});

		} catch (XMPPException | SmackException | IOException e) {
			e.printStackTrace();
			Log.e(TAG, "exception", e);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call creates a new chat to the recipient. A NotConnectedException is printed and not
	 * rethrown, so the declared XMPPException is the only failure a caller can catch.
	 */
	public void sendMessage(final String body, final String to) throws XMPPException {
		
		chatmanager = ChatManager.getInstanceFor(connection);
		Chat chat = chatmanager.createChat(to);
		
		try {
			chat.sendMessage(body);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}
	
	private void registerJabberId(String value) {
		
		Log.i(TAG, "registerJabberId " + value);
				
		Intent intent = new Intent();
		intent.setAction("net.midemex.update.jabberid");
		intent.putExtra("jabberId", value);
		// The context comes from MainActivity's companion instance, so this broadcast depends on
		// MainActivity having set that instance.
		Context c = MainActivity.Companion.getInstance().getBaseContext();
		intent.setPackage(c.getPackageName());
		c.sendBroadcast(intent);
	}
}
