#!/usr/bin/env bash
# Starts the stubs/ dam-level service on this machine and launches the app in Robolectric against it.
cd "$(dirname "$0")"
java stubs/service/DamService.java 8080 stubs/service/dams.json & service=$!
trap 'kill $service' EXIT
mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false -Ddams.service.url=http://localhost:8080/
