#!/bin/bash
# Installs and starts the real MariaDB server, then creates the stand-in emulator's user and database.
set -e
command -v mariadbd >/dev/null || { apt-get update -qq && DEBIAN_FRONTEND=noninteractive apt-get install -y -qq mariadb-server >/dev/null; }
mariadb-admin ping >/dev/null 2>&1 || service mariadb start
mariadb -e "CREATE USER IF NOT EXISTS habbo@localhost IDENTIFIED BY 'habbo'; GRANT ALL ON \`habbo%\`.* TO habbo@localhost"
mariadb -e "SELECT 1 FROM habbo.rooms" >/dev/null 2>&1 || { mariadb -e "CREATE DATABASE IF NOT EXISTS habbo"; mariadb habbo <"$(dirname "$0")/schema.sql"; }
