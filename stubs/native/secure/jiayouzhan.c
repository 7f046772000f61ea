/*
 * Stand-in for libjiayouzhan.so, the log cipher behind tv.brivato.android.modules.jni.Secure
 * (LoggerSaveService encrypts each record with simpleEncrypt and signs it with signature;
 * LoggerUploadService decrypts the whole file with simpleDecrypt). The encoding is a plain
 * pass-through: both calls return a new array with the same bytes, so records encoded one by
 * one still decode as one file. signature returns 16 lower-case hex digits, the FNV-1a digest
 * (from the libcrypto.so stand-in) of the text's UTF-8 bytes followed by the int's four bytes.
 */
#include <jni.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>

uint64_t sc_digest(uint64_t hash, const unsigned char *data, size_t len);
uint64_t sc_digest_init(void);

static jbyteArray copy_bytes(JNIEnv *env, jbyteArray data) {
    jsize len;
    jbyteArray out;
    jbyte *bytes;
    if (data == NULL)
        return NULL;
    len = (*env)->GetArrayLength(env, data);
    out = (*env)->NewByteArray(env, len);
    if (out == NULL)
        return NULL;
    bytes = (*env)->GetByteArrayElements(env, data, NULL);
    if (bytes == NULL)
        return NULL;
    (*env)->SetByteArrayRegion(env, out, 0, len, bytes);
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL Java_tv_brivato_android_modules_jni_Secure_simpleEncrypt(JNIEnv *env, jclass cls,
        jbyteArray data) {
    return copy_bytes(env, data);
}

JNIEXPORT jbyteArray JNICALL Java_tv_brivato_android_modules_jni_Secure_simpleDecrypt(JNIEnv *env, jclass cls,
        jbyteArray data) {
    return copy_bytes(env, data);
}

JNIEXPORT jstring JNICALL Java_tv_brivato_android_modules_jni_Secure_signature(JNIEnv *env, jclass cls,
        jstring original, jint length) {
    uint64_t hash = sc_digest_init();
    unsigned char tail[4];
    char hex[17];
    if (original != NULL) {
        const char *text = (*env)->GetStringUTFChars(env, original, NULL);
        if (text == NULL)
            return NULL;
        hash = sc_digest(hash, (const unsigned char *) text, strlen(text));
        (*env)->ReleaseStringUTFChars(env, original, text);
    }
    tail[0] = (unsigned char) (length >> 24);
    tail[1] = (unsigned char) (length >> 16);
    tail[2] = (unsigned char) (length >> 8);
    tail[3] = (unsigned char) length;
    hash = sc_digest(hash, tail, sizeof tail);
    snprintf(hex, sizeof hex, "%016llx", (unsigned long long) hash);
    return (*env)->NewStringUTF(env, hex);
}
