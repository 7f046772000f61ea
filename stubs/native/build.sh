#!/bin/sh
# Builds the native stand-ins (each C file says what it stands in for) with gcc into OUT_DIR,
# in the folders under the app's files dir that the app loads them from:
#   secureFile/libBslSecure.so                  (tv.brivato.android.modules.jni.BslSecure)
#   libjiayouzhan/libcrypto.so, libjiayouzhan.so (tv.brivato.android.modules.jni.Secure)
#   p2p/libevent.so, libp2p.so, libp2pwrapper.so (com.cyveto.gs.libp2p.P2P)
# Usage: build.sh JNI_INCLUDE_DIR OUT_DIR   (run by the Maven build; needs only gcc)
set -eu
INC="$1"
OUT="$2"
SRC="$(cd "$(dirname "$0")" && pwd)"
CC="${CC:-gcc}"
so() { "$CC" -shared -fPIC -O2 -Wall -I"$INC" -I"$INC/linux" "$@"; }

mkdir -p "$OUT/secureFile" "$OUT/libjiayouzhan" "$OUT/p2p"
so -o "$OUT/secureFile/libBslSecure.so" "$SRC/bslsecure.c"
# Each library depends on the one loaded before it; $ORIGIN finds it in the same folder.
so -Wl,-soname,libcrypto.so -o "$OUT/libjiayouzhan/libcrypto.so" "$SRC/secure/crypto.c"
so -o "$OUT/libjiayouzhan/libjiayouzhan.so" "$SRC/secure/jiayouzhan.c" \
    -L"$OUT/libjiayouzhan" -l:libcrypto.so -Wl,-rpath,'$ORIGIN'
so -Wl,-soname,libevent.so -o "$OUT/p2p/libevent.so" "$SRC/p2p/event.c"
so -Wl,-soname,libp2p.so -o "$OUT/p2p/libp2p.so" "$SRC/p2p/p2p.c" \
    -L"$OUT/p2p" -l:libevent.so -lpthread -Wl,-rpath,'$ORIGIN'
so -o "$OUT/p2p/libp2pwrapper.so" "$SRC/p2p/p2pwrapper.c" \
    -L"$OUT/p2p" -l:libp2p.so -Wl,-rpath,'$ORIGIN'
