/*
 * Stand-in for libBslSecure.so, the content box's data cipher behind
 * tv.brivato.android.modules.jni.BslSecure (loaded from <files dir>/secureFile/libBslSecure.so).
 * The stand-in box serves plain data, so both calls leave the bytes as they are. Like the real
 * cipher they return the key-stream position after the chunk, which callers feed into the next
 * call: the position runs modulo 64 (OnlinePlayBiz/OnlinePlayManager resume at offset % 64).
 */
#include <jni.h>

#define KEY_PERIOD 64

static jint next_position(jint len, jint remain) {
    if (len < 0)
        len = 0;
    return (jint) (((remain % KEY_PERIOD) + (len % KEY_PERIOD)) % KEY_PERIOD);
}

JNIEXPORT jint JNICALL Java_tv_brivato_android_modules_jni_BslSecure_encrypt(JNIEnv *env, jobject self,
        jbyteArray data, jint len, jint remain) {
    return next_position(len, remain);
}

JNIEXPORT jint JNICALL Java_tv_brivato_android_modules_jni_BslSecure_decrypt(JNIEnv *env, jobject self,
        jbyteArray data, jint len, jint remain) {
    return next_position(len, remain);
}
