#!/usr/bin/env bash
# Starts what the program needs on this machine, and may be run again at any time:
# MariaDB (installed from Debian's packages when missing) with the user-management database
# and the stand-in ICM and UCCX databases of stubs/, and the Active Directory stand-in of
# stubs/ad in the background on 127.0.0.1:10636.
set -e
cd "$(dirname "$0")/.."

if ! command -v mariadbd >/dev/null 2>&1 && ! command -v mysqld >/dev/null 2>&1; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update
	apt-get install -y mariadb-server
fi

if ! mariadb-admin ping --silent >/dev/null 2>&1; then
	service mariadb start || (mysqld_safe --user=mysql >/dev/null 2>&1 &)
	for i in $(seq 1 60); do
		mariadb-admin ping --silent >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb-admin ping

mariadb <<'SQL'
CREATE DATABASE IF NOT EXISTS usermanagement;
CREATE DATABASE IF NOT EXISTS icm;
CREATE DATABASE IF NOT EXISTS uccx;
CREATE USER IF NOT EXISTS 'umuser'@'localhost' IDENTIFIED BY 'umpass';
CREATE USER IF NOT EXISTS 'umuser'@'127.0.0.1' IDENTIFIED BY 'umpass';
GRANT ALL ON usermanagement.* TO 'umuser'@'localhost', 'umuser'@'127.0.0.1';
GRANT ALL ON icm.* TO 'umuser'@'localhost', 'umuser'@'127.0.0.1';
GRANT ALL ON uccx.* TO 'umuser'@'localhost', 'umuser'@'127.0.0.1';
SQL
mariadb usermanagement < src/main/sql/usermanagement.sql
mariadb icm < stubs/icm.sql
mariadb uccx < stubs/uccx.sql
ad_listening() { (exec 3<>/dev/tcp/127.0.0.1/10636) 2>/dev/null; }
if ! ad_listening; then
	mvn -q -B -f stubs/ad/pom.xml compile dependency:build-classpath -Dmdep.outputFile=target/classpath.txt
	nohup java -cp "stubs/ad/target/classes:$(cat stubs/ad/target/classpath.txt)" standin.ActiveDirectoryStandIn \
		src/main/webapp/WEB-INF/conf/userInfo.properties > stubs/ad/target/stand-in.log 2>&1 &
	for i in $(seq 1 60); do
		ad_listening && break
		sleep 1
	done
fi
ad_listening || { cat stubs/ad/target/stand-in.log; exit 1; }
echo "services ready"
