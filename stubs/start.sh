#!/usr/bin/env bash
# Starts the app's Parse backend on this machine: PostgreSQL and parse-server, both on 127.0.0.1,
# then loads seed.json. Running it while both run exits 0. "stubs/start.sh stop" stops both.
set -euo pipefail
cd "$(dirname "$0")"
DIR=/var/tmp/customscalculator  # user postgres must reach it, so not under /root
PG_PORT=54329
URL=http://127.0.0.1:1337/parse
APP_ID=customscalculator         # the app's string resource parse_app_id
MASTER_KEY=customscalculator-master
PG_BIN=$(ls -d /usr/lib/postgresql/*/bin | sort -V | tail -n 1)
pg() { runuser -u postgres -- "$PG_BIN/$@"; }

if [ "${1:-}" = stop ]; then
  [ -f "$DIR/parse.pid" ] && kill "$(cat "$DIR/parse.pid")" 2>/dev/null || true
  rm -f "$DIR/parse.pid"
  pg pg_ctl -D "$DIR/pg" status >/dev/null 2>&1 && pg pg_ctl -D "$DIR/pg" -m fast stop
  exit 0
fi
if curl -fs "$URL/health" | grep -q '"ok"'; then
  exit 0
fi

[ -d node_modules/parse-server ] || npm ci --no-audit --no-fund
mkdir -p "$DIR"
chown postgres "$DIR"
[ -f "$DIR/pg/PG_VERSION" ] || pg initdb -D "$DIR/pg" -U postgres -A trust >/dev/null
if ! pg pg_ctl -D "$DIR/pg" status >/dev/null 2>&1; then
  pg pg_ctl -D "$DIR/pg" -w -l "$DIR/pg.log" \
    -o "-p $PG_PORT -k $DIR -c listen_addresses=127.0.0.1" start >/dev/null
fi
pg psql -h 127.0.0.1 -p "$PG_PORT" -U postgres -tAc "SELECT 1 FROM pg_database WHERE datname = 'parse'" | grep -q 1 \
  || pg createdb -h 127.0.0.1 -p "$PG_PORT" -U postgres parse

PARSE_SERVER_LOGS_FOLDER="$DIR/logs" nohup node_modules/.bin/parse-server --appId "$APP_ID" --masterKey "$MASTER_KEY" \
  --host 127.0.0.1 --port 1337 --serverURL "$URL" --databaseURI "postgres://postgres@127.0.0.1:$PG_PORT/parse" > "$DIR/parse.log" 2>&1 &
echo $! > "$DIR/parse.pid"
node seed.js "$URL" "$APP_ID" "$MASTER_KEY" || { cat "$DIR/parse.log"; exit 1; }
echo "Parse backend: $URL"
