#!/usr/bin/env bash
# Local stand-in for the taxi cooperative's chat server: Debian's prosody with stubs/prosody.cfg.lua.
#   xmpp.sh start [rundir]                     certificate + truststore.p12 (password changeit), prosody on 127.0.0.1:5222
#   xmpp.sh register <user> <password> [rundir]  user@chat.server.example
#   xmpp.sh stop [rundir]
# rundir defaults to $XMPP_RUN_DIR, else target/xmpp under the repository root.
set -euo pipefail

STUBS="$(cd "$(dirname "${BASH_SOURCE[0]}")" && pwd)"
ROOT="$(dirname "$STUBS")"
CONFIG="$STUBS/prosody.cfg.lua"
DOMAIN=chat.server.example
PORT=5222

rundir() { # absolute run folder, created
	local d="${1:-${XMPP_RUN_DIR:-$ROOT/target/xmpp}}"
	case "$d" in /*) ;; *) d="$ROOT/$d" ;; esac
	mkdir -p "$d" && (cd "$d" && pwd)
}

port_open() { (exec 3<>"/dev/tcp/127.0.0.1/$PORT") 2>/dev/null; }

running_pid() { # pid of the prosody started for this run folder, if alive
	local pid
	pid="$(cat "$1/prosody.pid" 2>/dev/null || true)"
	[ -n "$pid" ] && kill -0 "$pid" 2>/dev/null && echo "$pid"
}

start() {
	local dir; dir="$(rundir "${1:-}")"
	export XMPP_RUN_DIR="$dir"
	if [ ! -s "$dir/$DOMAIN.crt" ] || [ ! -s "$dir/$DOMAIN.key" ]; then
		openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=$DOMAIN" \
			-addext "subjectAltName=DNS:$DOMAIN" \
			-keyout "$dir/$DOMAIN.key" -out "$dir/$DOMAIN.crt" 2>/dev/null
		rm -f "$dir/truststore.p12"
	fi
	if [ ! -s "$dir/truststore.p12" ]; then
		keytool -importcert -noprompt -storetype PKCS12 -keystore "$dir/truststore.p12" \
			-storepass changeit -alias "$DOMAIN" -file "$dir/$DOMAIN.crt" >/dev/null 2>&1
	fi
	if pid="$(running_pid "$dir")"; then echo "prosody already running (pid $pid)"; return 0; fi
	if port_open; then echo "port $PORT is taken by another process" >&2; return 1; fi
	mkdir -p "$dir/data"
	nohup prosody --config "$CONFIG" -F >"$dir/prosody.out" 2>&1 </dev/null &
	local pid=$! i
	for i in $(seq 1 200); do # up to 20 s
		if port_open; then echo "prosody started (pid $pid) on 127.0.0.1:$PORT, run folder $dir"; return 0; fi
		if ! kill -0 "$pid" 2>/dev/null; then break; fi
		sleep 0.1
	done
	echo "prosody did not start; see $dir/prosody.out and $dir/prosody.err" >&2
	kill "$pid" 2>/dev/null || true
	return 1
}

register() {
	[ $# -ge 2 ] || { echo "usage: $0 register <user> <password> [rundir]" >&2; return 2; }
	export XMPP_RUN_DIR; XMPP_RUN_DIR="$(rundir "${3:-}")"
	prosodyctl --config "$CONFIG" register "$1" "$DOMAIN" "$2"
}

stop() {
	local dir pid i; dir="$(rundir "${1:-}")"
	if ! pid="$(running_pid "$dir")"; then echo "prosody not running"; return 0; fi
	kill "$pid"
	for i in $(seq 1 100); do kill -0 "$pid" 2>/dev/null || { echo "prosody stopped"; return 0; }; sleep 0.1; done
	kill -9 "$pid" 2>/dev/null || true
	echo "prosody killed"
}

cmd="${1:-}"; shift || true
case "$cmd" in
	start) start "$@" ;;
	register) register "$@" ;;
	stop) stop "$@" ;;
	*) echo "usage: $0 start [rundir] | register <user> <password> [rundir] | stop [rundir]" >&2; exit 2 ;;
esac
