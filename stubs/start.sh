#!/usr/bin/env bash
# Starts (default) or stops the stand-in servers on 127.0.0.1: backend and data server 8480,
# DynamoDB 8481, S3 8482. Usage: stubs/start.sh [start|stop]
set -euo pipefail
cd "$(dirname "$0")"
run=.run; mkdir -p $run
case "${1:-start}" in
  start)
    [ -d node_modules ] || npm ci --no-audit --no-fund
    if [ -f $run/pid ] && kill -0 "$(cat $run/pid)" 2>/dev/null; then echo "stand-ins already running"; exit 0; fi
    nohup node server/index.js > $run/servers.log 2>&1 &
    echo $! > $run/pid
    for _ in $(seq 1 60); do
      grep -q 'stand-ins ready' $run/servers.log && { cat $run/servers.log; exit 0; }
      kill -0 "$(cat $run/pid)" 2>/dev/null || break
      sleep 0.5
    done
    cat $run/servers.log; echo "stand-ins failed to start" >&2; exit 1 ;;
  stop)
    [ -f $run/pid ] && kill "$(cat $run/pid)" 2>/dev/null || true
    rm -f $run/pid; echo "stand-ins stopped" ;;
  *) echo "usage: $0 [start|stop]" >&2; exit 2 ;;
esac
