/*
 * Stand-in for the libcrypto.so that tv.brivato.android.modules.jni.Secure loads before
 * libjiayouzhan.so (both from <files dir>/libjiayouzhan/). It holds the one primitive the log
 * library needs: a plain 64-bit FNV-1a digest used for the record signature.
 */
#include <stddef.h>
#include <stdint.h>

#define FNV_OFFSET 1469598103934665603ULL
#define FNV_PRIME 1099511628211ULL

uint64_t sc_digest(uint64_t hash, const unsigned char *data, size_t len) {
    size_t i;
    for (i = 0; i < len; i++) {
        hash ^= data[i];
        hash *= FNV_PRIME;
    }
    return hash;
}

uint64_t sc_digest_init(void) {
    return FNV_OFFSET;
}
