-- Stand-in for the taxi cooperative's chat server (XMPP domain chat.server.example), for local runs and tests.
-- prosody 0.12; stubs/xmpp.sh sets XMPP_RUN_DIR (absolute path of the run folder) before starting prosody/prosodyctl.

local run_dir = ENV_XMPP_RUN_DIR or error("XMPP_RUN_DIR is not set (use stubs/xmpp.sh)")

run_as_root = true
-- Runs in the foreground (xmpp.sh starts "prosody -F" in the background); mod_posix writes the pidfile.
pidfile = run_dir .. "/prosody.pid"
data_path = run_dir .. "/data"
certificates = run_dir -- xmpp.sh makes chat.server.example.crt/.key here
log = {
	info = run_dir .. "/prosody.log";
	error = run_dir .. "/prosody.err";
}

-- Client connections only, on the loopback interface.
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
c2s_direct_tls_ports = {}
s2s_ports = {}
modules_disabled = { "s2s" }
c2s_require_encryption = true

admins = {}
authentication = "internal_plain"
storage = "internal"

modules_enabled = {
	"roster";    -- contact lists
	"saslauth";  -- login
	"tls";       -- STARTTLS
	"disco";     -- service discovery
	"ping";      -- XEP-0199
	"posix";     -- pidfile, signals (also loaded by default)
	"offline";   -- stores messages for users who are offline (also loaded by default)
}
-- presence and message delivery are core modules (mod_presence, mod_message) loaded on every host.

VirtualHost "chat.server.example"
	ssl = {
		certificate = run_dir .. "/chat.server.example.crt";
		key = run_dir .. "/chat.server.example.key";
	}
