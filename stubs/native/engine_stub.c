/*
 * Stand-in for the game's native libraries (libcocos2d, libcocosdenshion, libgameDSO: the
 * cocos2d-x engine and the game built on it), which are not part of this tree. The build compiles
 * this file into all three. Each `native` method of com.rentevo.nexus2.Natives prints its name and
 * arguments and returns a zero value. Lines go to standard error (a forked test JVM reads standard
 * output as its own channel) and, when NATIVE_STUB_LOG names a file, are appended to it too.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void say(const char *fmt, ...) {
    va_list ap;
    va_start(ap, fmt);
    vfprintf(stderr, fmt, ap);
    va_end(ap);
    fputc('\n', stderr);
    fflush(stderr);
    const char *path = getenv("NATIVE_STUB_LOG");
    if (path != NULL && *path) {
        FILE *f = fopen(path, "a");
        if (f != NULL) {
            va_start(ap, fmt);
            vfprintf(f, fmt, ap);
            va_end(ap);
            fputc('\n', f);
            fclose(f);
        }
    }
}

static const char *str(JNIEnv *env, jstring s, char *buf, size_t n) {
    if (s == NULL) return "null";
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, n, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

#define N(name) Java_com_rentevo_nexus2_Natives_##name

JNIEXPORT void JNICALL N(handleCletEvent)(JNIEnv *e, jclass c, jint id, jint err, jint num, jint ret) {
    say("handleCletEvent(%d, %d, %d, %d)", id, err, num, ret);
}

JNIEXPORT void JNICALL N(handleCletEventEx)(JNIEnv *e, jclass c, jint id, jstring a, jstring b,
        jstring d, jstring f, jint photo, jlong mem, jint point) {
    char s1[256], s2[256], s3[256], s4[256];
    say("handleCletEventEx(%d, %s, %s, %s, %s, %d, %lld, %d)", id, str(e, a, s1, sizeof s1),
        str(e, b, s2, sizeof s2), str(e, d, s3, sizeof s3), str(e, f, s4, sizeof s4), photo,
        (long long) mem, point);
}

JNIEXPORT void JNICALL N(NativeInitWithBufferSize)(JNIEnv *e, jclass c, jint w, jint h) { say("NativeInitWithBufferSize(%d, %d)", w, h); }
JNIEXPORT void JNICALL N(InitializeJNIGlobalRef)(JNIEnv *e, jclass c) { say("InitializeJNIGlobalRef()"); }
JNIEXPORT void JNICALL N(NativeDestroyClet)(JNIEnv *e, jclass c) { say("NativeDestroyClet()"); }
JNIEXPORT void JNICALL N(SetCletStarted)(JNIEnv *e, jclass c, jboolean b) { say("SetCletStarted(%d)", b); }
JNIEXPORT void JNICALL N(NativeIsNexusOne)(JNIEnv *e, jclass c, jboolean b) { say("NativeIsNexusOne(%d)", b); }
JNIEXPORT void JNICALL N(NativeNetTimeOut)(JNIEnv *e, jclass c) { say("NativeNetTimeOut()"); }
JNIEXPORT void JNICALL N(NativePauseClet)(JNIEnv *e, jclass c) { say("NativePauseClet()"); }
JNIEXPORT void JNICALL N(NativeResumeClet)(JNIEnv *e, jclass c) { say("NativeResumeClet()"); }
JNIEXPORT void JNICALL N(NativeInitDeviceInfo)(JNIEnv *e, jclass c, jint w, jint h) { say("NativeInitDeviceInfo(%d, %d)", w, h); }
JNIEXPORT void JNICALL N(NativeRender)(JNIEnv *e, jclass c) { say("NativeRender()"); }
JNIEXPORT void JNICALL N(NativeResize)(JNIEnv *e, jclass c, jint w, jint h) { say("NativeResize(%d, %d)", w, h); }

JNIEXPORT void JNICALL N(NativeHandleInAppBiiling)(JNIEnv *e, jclass c, jstring json, jint what, jint param) {
    char s[1024];
    say("NativeHandleInAppBiiling(%s, %d, %d)", str(e, json, s, sizeof s), what, param);
}

JNIEXPORT void JNICALL N(NativeAsyncTimerCallBack)(JNIEnv *e, jclass c, jint id) { say("NativeAsyncTimerCallBack(%d)", id); }
JNIEXPORT void JNICALL N(NativeAsyncTimerCallBackTimeStemp)(JNIEnv *e, jclass c, jint id, jint stamp) { say("NativeAsyncTimerCallBackTimeStemp(%d, %d)", id, stamp); }
JNIEXPORT jint JNICALL N(NativeUnLockItem)(JNIEnv *e, jclass c, jint type, jint num) { say("NativeUnLockItem(%d, %d)", type, num); return 0; }

JNIEXPORT void JNICALL N(NativeResponseIAP)(JNIEnv *e, jclass c, jstring info, jint result) {
    char s[1024];
    say("NativeResponseIAP(%s, %d)", str(e, info, s, sizeof s), result);
}

JNIEXPORT void JNICALL N(NativeGetPlayerName)(JNIEnv *e, jclass c, jstring name) {
    char s[256];
    say("NativeGetPlayerName(%s)", str(e, name, s, sizeof s));
}

JNIEXPORT jstring JNICALL N(NativeGetPublicKey)(JNIEnv *e, jclass c) { say("NativeGetPublicKey()"); return NULL; }
