#!/usr/bin/env bash
# Runs a command with the VK API stand-in (VkServer.java) up: makes its certificate for
# api.vkontakte.ru once, starts it on 127.0.0.1:443, waits until it answers, runs the command, and
# stops it by its pid. The test JVM reaches it through target/vk/hosts and target/vk/truststore.p12
# (pom.xml's argLine), so the app's URLs stay as they are.
# Use: bash stubs/vk/run-with-vk.sh mvn test
set -euo pipefail
here=$(cd "$(dirname "$0")" && pwd)
out="$here/../../target/vk"
pass=vkstandin
mkdir -p "$out"
if [ ! -f "$out/truststore.p12" ]; then
  rm -f "$out/server.p12"
  keytool -genkeypair -alias vk -keyalg RSA -keysize 2048 -validity 3650 -dname CN=api.vkontakte.ru \
    -ext SAN=dns:api.vkontakte.ru -storetype PKCS12 -keystore "$out/server.p12" -storepass "$pass" -keypass "$pass"
  keytool -exportcert -alias vk -keystore "$out/server.p12" -storepass "$pass" -file "$out/server.crt"
  keytool -importcert -noprompt -alias vk -file "$out/server.crt" -storetype PKCS12 \
    -keystore "$out/truststore.p12" -storepass "$pass"
fi
echo "127.0.0.1 api.vkontakte.ru" > "$out/hosts"

java "$here/VkServer.java" "$here" "$out/server.p12" "$pass" 443 > "$out/server.log" 2>&1 &
pid=$!
until (exec 3<>/dev/tcp/127.0.0.1/443) 2>/dev/null; do
  kill -0 "$pid" 2>/dev/null || { cat "$out/server.log"; exit 1; }
  sleep 0.2
done

status=0
"$@" || status=$?
kill "$pid"
wait "$pid" 2>/dev/null || true
exit "$status"
