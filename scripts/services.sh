#!/usr/bin/env bash
# Starts what the program needs on this machine: MariaDB and Redis (Debian's packages, installed
# when missing, used as they are where they already answer), the database with schema.sql, and
# the stand-ins of outside servers from stubs/. Safe to run again.
set -euo pipefail
cd "$(dirname "$0")/.."
ROOT=$(pwd)
RUN=${SELBELOR_RUN:-/tmp/selbelor-run}
mkdir -p "$RUN"

prop() { grep -E "^$2=" "src/main/resources/$1" | head -1 | cut -d= -f2-; }
DB_USER=$(prop jdbc.properties jdbc.username)
DB_PASS=$(prop jdbc.properties jdbc.password)
REDIS_PASS=$(prop redis.properties redis.pool.pass)
REDIS_PORT=$(prop redis.properties redis.pool.port)

need=()
command -v mariadbd >/dev/null || command -v mysqld >/dev/null || need+=(mariadb-server)
command -v redis-server >/dev/null || need+=(redis-server)
if [ ${#need[@]} -gt 0 ]; then
  apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq "${need[@]}" >/dev/null
fi

# MariaDB
if ! mariadb-admin ping --silent >/dev/null 2>&1; then
  mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
  [ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
  start-stop-daemon --start --oknodo --background --exec "$(command -v mariadbd || command -v mysqld)" -- --user=mysql
  for i in $(seq 1 60); do mariadb-admin ping --silent >/dev/null 2>&1 && break; sleep 1; done
fi
mariadb -uroot <<SQL
CREATE DATABASE IF NOT EXISTS selbelor DEFAULT CHARACTER SET utf8mb4;
CREATE USER IF NOT EXISTS '$DB_USER'@'localhost' IDENTIFIED BY '$DB_PASS';
CREATE USER IF NOT EXISTS '$DB_USER'@'127.0.0.1' IDENTIFIED BY '$DB_PASS';
GRANT ALL ON selbelor.* TO '$DB_USER'@'localhost';
GRANT ALL ON selbelor.* TO '$DB_USER'@'127.0.0.1';
SQL
mariadb -uroot selbelor < src/main/resources/schema.sql

# Redis: the program logs in with the password of redis.properties
rcli() { redis-cli -p "$REDIS_PORT" --no-auth-warning "$@"; }
if ! rcli ping 2>/dev/null | grep -q PONG && ! rcli -a "$REDIS_PASS" ping 2>/dev/null | grep -q PONG; then
  redis-server --daemonize yes --bind 127.0.0.1 --port "$REDIS_PORT" --save "" --appendonly no \
    --dir "$RUN" --logfile "$RUN/redis.log"
  for i in $(seq 1 30); do rcli ping >/dev/null 2>&1 && break; sleep 1; done
fi
if rcli ping 2>/dev/null | grep -q PONG; then
  rcli CONFIG SET requirepass "$REDIS_PASS" >/dev/null
fi

# Stand-ins of outside HTTP servers (stubs/http), one process on port 8091, started anew from this
# checkout (they read its settings)
STUBS=$RUN/stubs
pkill -f 'StubServer 8091' 2>/dev/null && sleep 1
if ! curl -s -o /dev/null http://127.0.0.1:8091/ 2>/dev/null; then
  rm -rf "$STUBS" && mkdir -p "$STUBS"
  javac -nowarn -d "$STUBS" stubs/http/*.java
  stands=$(cd stubs/http && ls *.java | sed 's/\.java$//' | grep -v '^StubServer$' || true)
  nohup java -cp "$STUBS" -Dstubs.dir="$RUN" StubServer 8091 $stands > "$RUN/stubs.log" 2>&1 &
  for i in $(seq 1 30); do curl -s -o /dev/null http://127.0.0.1:8091/ && break; sleep 1; done
fi

# Mail: GreenMail standalone (Maven Central), SMTP :3025, POP3 :3110, its API :8083, any login accepted
GM_VER=1.6.15
GM_JAR=$HOME/.m2/repository/com/icegreen/greenmail-standalone/$GM_VER/greenmail-standalone-$GM_VER.jar
if ! curl -s -o /dev/null http://127.0.0.1:8083/api/service/readiness 2>/dev/null; then
  [ -f "$GM_JAR" ] || mvn -q -B dependency:get -Dartifact=com.icegreen:greenmail-standalone:$GM_VER -Dtransitive=false
  nohup java -Dgreenmail.setup.test.smtp -Dgreenmail.setup.test.pop3 -Dgreenmail.hostname=127.0.0.1 \
    -Dgreenmail.auth.disabled -Dgreenmail.api.hostname=127.0.0.1 -Dgreenmail.api.port=8083 \
    -jar "$GM_JAR" > "$RUN/greenmail.log" 2>&1 &
  for i in $(seq 1 30); do curl -s -o /dev/null http://127.0.0.1:8083/api/service/readiness && break; sleep 1; done
fi

# The program's file store (fileSystemPath; exports and the data-layer zip go to its temp/)
mkdir -p "$(prop sysconfig.properties fileSystemPath)/temp"
# Stand-in of an enterprise's remote data layer (stubs/datalayer, on the project's compiled mappers), port 8092
curl -s -o /dev/null http://127.0.0.1:8092/ELSDatalayer/calls 2>/dev/null || bash stubs/datalayer/start.sh "$RUN" 8092
# Stand-in of the IDM directory's SOAP service LdapAuthService (stubs/idm; the WSDL's address), port 8093
if ! curl -s -o /dev/null http://127.0.0.1:8093/ 2>/dev/null; then
  rm -rf "$RUN/idm" && mkdir -p "$RUN/idm" && javac -nowarn -d "$RUN/idm" stubs/idm/*.java
  nohup java -cp "$RUN/idm" -Didm.dir="$RUN" -Didm.users="$ROOT/stubs/idm/users.properties" IdmDirectoryServer 8093 > "$RUN/idm-server.log" 2>&1 &
  for i in $(seq 1 30); do curl -s -o /dev/null http://127.0.0.1:8093/ && break; sleep 1; done
fi

# FTP: Apache FtpServer (Maven Central) through scripts/ftp/FtpServerLauncher.java, for the ftp.* settings; root $RUN/ftp
FTP_PORT=$(prop sysconfig.properties ftp.port)
FTP_USER=$(prop sysconfig.properties ftp.username)
FTP_PASS=$(prop sysconfig.properties ftp.password)
if ! curl -s -o /dev/null "ftp://$FTP_USER:$FTP_PASS@127.0.0.1:$FTP_PORT/" 2>/dev/null; then
  M2=$HOME/.m2/repository
  FTP_CP=$M2/org/apache/ftpserver/ftpserver-core/1.2.0/ftpserver-core-1.2.0.jar:$M2/org/apache/ftpserver/ftplet-api/1.2.0/ftplet-api-1.2.0.jar:$M2/org/apache/mina/mina-core/2.1.6/mina-core-2.1.6.jar:$M2/org/slf4j/slf4j-api/1.7.36/slf4j-api-1.7.36.jar:$M2/org/slf4j/slf4j-simple/1.7.36/slf4j-simple-1.7.36.jar
  [ -f "$M2/org/apache/ftpserver/ftpserver-core/1.2.0/ftpserver-core-1.2.0.jar" ] || mvn -q -B dependency:get -Dartifact=org.apache.ftpserver:ftpserver-core:1.2.0
  [ -f "$M2/org/slf4j/slf4j-simple/1.7.36/slf4j-simple-1.7.36.jar" ] || mvn -q -B dependency:get -Dartifact=org.slf4j:slf4j-simple:1.7.36 -Dtransitive=false
  rm -rf "$RUN/ftp-classes" && mkdir -p "$RUN/ftp-classes" "$RUN/ftp$(prop sysconfig.properties ftp.path)"
  javac -nowarn -cp "$FTP_CP" -d "$RUN/ftp-classes" scripts/ftp/FtpServerLauncher.java
  nohup java -cp "$RUN/ftp-classes:$FTP_CP" FtpServerLauncher "$FTP_PORT" "$RUN/ftp" "$FTP_USER" "$FTP_PASS" 2130-2139 > "$RUN/ftp.log" 2>&1 &
  for i in $(seq 1 30); do curl -s -o /dev/null "ftp://$FTP_USER:$FTP_PASS@127.0.0.1:$FTP_PORT/" && break; sleep 1; done
fi

echo "services up: MariaDB (database selbelor), Redis :$REDIS_PORT, stand-ins :8091 (logs in $RUN)"
