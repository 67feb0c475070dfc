/*
 * Stand-in for the risk plugin's native memory guard libSYControl (not served by any registry):
 * it keeps the settings AntiMemHack gives it and whether it is running, and detects nothing, so
 * no risk is ever raised from the native side.
 */
#include <jni.h>

static jint decoy_count;
static jint update_interval;
static jboolean anti_debug;
static int running;

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeInit(JNIEnv *env, jclass cls, jint decoyCount, jint updateInterval, jboolean enableAntiDebug) {
    decoy_count = decoyCount;
    update_interval = updateInterval;
    anti_debug = enableAntiDebug;
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeStart(JNIEnv *env, jclass cls) {
    running = 1;
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeStop(JNIEnv *env, jclass cls) {
    running = 0;
}

JNIEXPORT void JNICALL Java_com_sy_check_plugin_utils_AntiMemHack_nativeCleanup(JNIEnv *env, jclass cls) {
    running = 0;
    decoy_count = 0;
    update_interval = 0;
    anti_debug = JNI_FALSE;
}
