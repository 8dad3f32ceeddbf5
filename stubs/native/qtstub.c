/*
 * Stand-in for the app's native Qt C++/QML side, which isn't in the tree. It implements each native
 * method that the Java side declares, and reports every call, with its arguments, to
 * org.qtproject.qt5.android.QtNative.nativeCalled, which logs it. It does nothing else.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static void report(JNIEnv *env, const char *fmt, ...) {
    char buf[8192];
    va_list ap;
    va_start(ap, fmt);
    vsnprintf(buf, sizeof buf, fmt, ap);
    va_end(ap);
    jclass qt = (*env)->FindClass(env, "org/qtproject/qt5/android/QtNative");
    if (qt == NULL) return;
    jmethodID m = (*env)->GetStaticMethodID(env, qt, "nativeCalled", "(Ljava/lang/String;)V");
    if (m == NULL) return;
    jstring s = (*env)->NewStringUTF(env, buf);
    (*env)->CallStaticVoidMethod(env, qt, m, s);
}

/* Quotes a Java string into buf ("null" for null). */
static const char *q(JNIEnv *env, jstring s, char *buf, size_t n) {
    if (s == NULL) { snprintf(buf, n, "null"); return buf; }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(buf, n, "\"%s\"", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
    return buf;
}

#define B(x) ((x) ? "true" : "false")

/* com.cyritra.os.DefaultActivity */
JNIEXPORT void JNICALL Java_com_cyritra_os_DefaultActivity_pause(JNIEnv *env, jobject self) { report(env, "DefaultActivity.pause()"); }
JNIEXPORT void JNICALL Java_com_cyritra_os_DefaultActivity_resume(JNIEnv *env, jobject self) { report(env, "DefaultActivity.resume()"); }
JNIEXPORT void JNICALL Java_com_cyritra_os_DefaultActivity_backPressed(JNIEnv *env, jobject self) { report(env, "DefaultActivity.backPressed()"); }

/* com.cyritra.os.ImagePicker */
JNIEXPORT void JNICALL Java_com_cyritra_os_ImagePicker_onImagePicked(JNIEnv *env, jclass c, jboolean taken, jboolean picked, jstring path) {
    char a[4096];
    report(env, "ImagePicker.onImagePicked(%s, %s, %s)", B(taken), B(picked), q(env, path, a, sizeof a));
}
JNIEXPORT void JNICALL Java_com_cyritra_os_ImagePicker_onImagesPicked(JNIEnv *env, jclass c, jboolean picked, jobjectArray paths) {
    char list[6144] = "", a[4096];
    jsize n = paths == NULL ? 0 : (*env)->GetArrayLength(env, paths);
    for (jsize i = 0; i < n; i++) {
        q(env, (jstring) (*env)->GetObjectArrayElement(env, paths, i), a, sizeof a);
        strncat(list, i ? ", " : "", sizeof list - strlen(list) - 1);
        strncat(list, a, sizeof list - strlen(list) - 1);
    }
    report(env, "ImagePicker.onImagesPicked(%s, [%s])", B(picked), list);
}
JNIEXPORT void JNICALL Java_com_cyritra_os_ImagePicker_onImageCropped(JNIEnv *env, jclass c, jboolean cropped) {
    report(env, "ImagePicker.onImageCropped(%s)", B(cropped));
}

/* com.cyritra.os.VideoPicker */
JNIEXPORT void JNICALL Java_com_cyritra_os_VideoPicker_onVideoPicked(JNIEnv *env, jclass c, jboolean album, jboolean ok, jstring path) {
    char a[4096];
    report(env, "VideoPicker.onVideoPicked(%s, %s, %s)", B(album), B(ok), q(env, path, a, sizeof a));
}

/* kr.evlevan.goodcoin.MainActivity */
#define MA(name) Java_kr_evlevan_goodcoin_MainActivity_##name
#define STR1(name) JNIEXPORT void JNICALL MA(name)(JNIEnv *env, jobject self, jstring s) { \
    char a[4096]; report(env, "MainActivity." #name "(%s)", q(env, s, a, sizeof a)); }
STR1(videoAdsCompleted)
STR1(imageEdited)
STR1(showToastMessage)
STR1(networkChanged)
STR1(receivedNotification)
JNIEXPORT void JNICALL MA(keyboardHeightChanged)(JNIEnv *env, jobject self, jint h) { report(env, "MainActivity.keyboardHeightChanged(%d)", h); }
JNIEXPORT void JNICALL MA(loginKakaoTalkFinished)(JNIEnv *env, jobject self, jboolean ok, jstring id, jstring nick, jstring img, jstring mail) {
    char a[1024], b[1024], c[2048], d[1024];
    report(env, "MainActivity.loginKakaoTalkFinished(%s, %s, %s, %s, %s)", B(ok), q(env, id, a, sizeof a),
           q(env, nick, b, sizeof b), q(env, img, c, sizeof c), q(env, mail, d, sizeof d));
}
JNIEXPORT void JNICALL MA(logoutKakaoTalkFinished)(JNIEnv *env, jobject self, jboolean ok) { report(env, "MainActivity.logoutKakaoTalkFinished(%s)", B(ok)); }
JNIEXPORT void JNICALL MA(clickedNotification)(JNIEnv *env, jobject self, jstring page, jint no) {
    char a[1024];
    report(env, "MainActivity.clickedNotification(%s, %d)", q(env, page, a, sizeof a), no);
}
JNIEXPORT void JNICALL MA(permissionRequestResult)(JNIEnv *env, jobject self, jboolean ok) { report(env, "MainActivity.permissionRequestResult(%s)", B(ok)); }
