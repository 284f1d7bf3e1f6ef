# Stand-in for the missing framework's database: a throwaway PostgreSQL 15 cluster on 127.0.0.1:55432
# with the database prilero (user postgres, no password). Usage: bash stubs/postgres.sh start|stop
set -euo pipefail
PORT=55432
DIR=/tmp/prilero-postgres-$PORT
BIN=$(dirname "$(dpkg -L postgresql-15 | grep -E 'bin/pg_ctl$')")
pg() { runuser -u postgres -- "$@"; }

stop()
{
    if [ -f "$DIR/postmaster.pid" ]; then pg "$BIN/pg_ctl" -D "$DIR" -m fast -w stop >/dev/null; fi
    rm -rf "$DIR"
}

case "${1:-}" in
    start)
        stop
        mkdir -p "$DIR" && chown postgres "$DIR"
        pg "$BIN/initdb" -D "$DIR" -U postgres --auth=trust -E UTF8 >/dev/null
        pg "$BIN/pg_ctl" -D "$DIR" -l "$DIR/server.log" -w -o "-c listen_addresses=127.0.0.1 -p $PORT -k $DIR" start >/dev/null
        pg "$BIN/createdb" -h 127.0.0.1 -p $PORT -U postgres prilero
        echo "PostgreSQL on 127.0.0.1:$PORT, database prilero"
        ;;
    stop)
        stop
        ;;
    *)
        echo "usage: $0 start|stop" >&2
        exit 2
        ;;
esac
