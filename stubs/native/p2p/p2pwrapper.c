/*
 * Stand-in for the P2P engine's libp2pwrapper.so: the JNI entry points of
 * com.cyveto.gs.libp2p.P2P, handing on to the libp2p.so stand-in (see p2p.c). Downloads go
 * through the JVM's HTTP proxy setting (http.proxyHost / http.proxyPort) when it is set, like the
 * app's own HTTP calls. Sizes beyond an int's range are reported as INT_MAX.
 */
#include <jni.h>
#include <limits.h>
#include <stdlib.h>
#include <string.h>

#include "p2p.h"

typedef long long (*size_fn)(const char *);
typedef int (*int_fn)(const char *);

/* Reads a JVM system property into buf (empty when unset). */
static void property(JNIEnv *env, const char *name, char *buf, size_t size) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (jstring) (*env)->CallStaticObjectMethod(env, system, get,
                                                              (*env)->NewStringUTF(env, name));
    buf[0] = '\0';
    if (value != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, value, NULL);
        strncpy(buf, chars, size - 1);
        buf[size - 1] = '\0';
        (*env)->ReleaseStringUTFChars(env, value, chars);
    }
}

static jint call_int(JNIEnv *env, jstring url, int_fn fn) {
    const char *chars;
    jint ret;
    if (url == NULL)
        return -1;
    chars = (*env)->GetStringUTFChars(env, url, NULL);
    ret = fn(chars);
    (*env)->ReleaseStringUTFChars(env, url, chars);
    return ret;
}

static jint call_size(JNIEnv *env, jstring url, size_fn fn) {
    const char *chars;
    long long size;
    if (url == NULL)
        return -1;
    chars = (*env)->GetStringUTFChars(env, url, NULL);
    size = fn(chars);
    (*env)->ReleaseStringUTFChars(env, url, chars);
    return size > INT_MAX ? INT_MAX : (jint) size;
}

static int start(JNIEnv *env, jstring url) {
    char host[256], port[16];
    const char *chars;
    int ret;
    if (url == NULL)
        return -1;
    property(env, "http.proxyHost", host, sizeof host);
    property(env, "http.proxyPort", port, sizeof port);
    chars = (*env)->GetStringUTFChars(env, url, NULL);
    ret = p2p_start(chars, host, port[0] ? atoi(port) : 80);
    (*env)->ReleaseStringUTFChars(env, url, chars);
    return ret;
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_init(JNIEnv *env, jobject self, jstring path) {
    return call_int(env, path, p2p_init);
}

JNIEXPORT void JNICALL Java_com_cyveto_gs_libp2p_P2P_release(JNIEnv *env, jobject self) {
    p2p_release();
}

JNIEXPORT jstring JNICALL Java_com_cyveto_gs_libp2p_P2P_getGcid(JNIEnv *env, jobject self, jstring url) {
    char gcid[17];
    const char *chars;
    if (url == NULL)
        return NULL;
    chars = (*env)->GetStringUTFChars(env, url, NULL);
    p2p_gcid(chars, gcid);
    (*env)->ReleaseStringUTFChars(env, url, chars);
    return (*env)->NewStringUTF(env, gcid);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_getFileSize(JNIEnv *env, jobject self, jstring url) {
    return call_size(env, url, p2p_file_size);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_startDownloadTask(JNIEnv *env, jobject self, jstring url) {
    return start(env, url);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_stopDownloadTask(JNIEnv *env, jobject self, jstring url) {
    return call_int(env, url, p2p_stop);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_startPlayTask(JNIEnv *env, jobject self, jstring url) {
    return start(env, url);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_destroyDownloadTask(JNIEnv *env, jobject self, jstring url) {
    return call_int(env, url, p2p_destroy);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_destroyPlayTask(JNIEnv *env, jobject self, jstring url) {
    return call_int(env, url, p2p_destroy);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_getDownloadSize(JNIEnv *env, jobject self, jstring url) {
    return call_size(env, url, p2p_download_size);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_getDownloadSpeed(JNIEnv *env, jobject self, jstring url) {
    return call_int(env, url, p2p_speed);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_getPlaySpeed(JNIEnv *env, jobject self, jstring url) {
    return call_int(env, url, p2p_speed);
}

JNIEXPORT jint JNICALL Java_com_cyveto_gs_libp2p_P2P_delete(JNIEnv *env, jobject self, jstring url) {
    return call_int(env, url, p2p_delete);
}
