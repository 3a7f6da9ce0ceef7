/*
 * Stand-in for the game engine (the native library "blast" of the EA Blast game shell, which is
 * not part of this project). It implements every native method of com.ea.blast with the plainest
 * answers an engine with no game gives: exit code 0, distinct orientation constants, keys not
 * handled, no NFC message to send. Each call is written to a small in-memory log, one line per
 * call ("name args"), which the tests read back and clear through
 * com.ea.blast.GameShellTest.NativeTakeEngineLog().
 */
#include <jni.h>
#include <pthread.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

static char engineLog[8192];
static size_t engineLogLength = 0;
static pthread_mutex_t engineLogLock = PTHREAD_MUTEX_INITIALIZER;

/* Appends one line to the log; a line that does not fit any more is dropped. */
static void logCall(const char *format, ...)
{
  char line[512];
  va_list args;
  va_start(args, format);
  int length = vsnprintf(line, sizeof(line) - 1, format, args);
  va_end(args);
  if (length < 0)
    return;
  if (length > (int)sizeof(line) - 2)
    length = sizeof(line) - 2;
  line[length++] = '\n';
  pthread_mutex_lock(&engineLogLock);
  if (engineLogLength + length < sizeof(engineLog))
  {
    memcpy(engineLog + engineLogLength, line, length);
    engineLogLength += length;
    engineLog[engineLogLength] = '\0';
  }
  pthread_mutex_unlock(&engineLogLock);
}

/* Logs a call with one Java string argument. */
static void logStringCall(JNIEnv *env, const char *name, jstring text, const char *rest)
{
  const char *chars = (text != NULL) ? (*env)->GetStringUTFChars(env, text, NULL) : NULL;
  logCall("%s %s%s", name, (chars != NULL) ? chars : "(null)", rest);
  if (chars != NULL)
    (*env)->ReleaseStringUTFChars(env, text, chars);
}

/* ---- the tests' reading of the log ---- */

JNIEXPORT jstring JNICALL Java_com_ea_blast_GameShellTest_NativeTakeEngineLog(JNIEnv *env, jclass clazz)
{
  pthread_mutex_lock(&engineLogLock);
  engineLog[engineLogLength] = '\0';
  jstring log = (*env)->NewStringUTF(env, engineLog);
  engineLogLength = 0;
  engineLog[0] = '\0';
  pthread_mutex_unlock(&engineLogLock);
  return log;
}

/* ---- MainActivity ---- */

JNIEXPORT jint JNICALL Java_com_ea_blast_MainActivity_NativeGetExitCode(JNIEnv *env, jobject self)
{
  logCall("NativeGetExitCode");
  return 0;
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainActivity_NativeOnCreate(JNIEnv *env, jobject self)
{
  logCall("NativeOnCreate");
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainActivity_NativeOnResume(JNIEnv *env, jobject self, jboolean hasFocus)
{
  logCall("NativeOnResume %d", hasFocus ? 1 : 0);
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainActivity_NativeOnPause(JNIEnv *env, jobject self)
{
  logCall("NativeOnPause");
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainActivity_NativeOnStop(JNIEnv *env, jobject self)
{
  logCall("NativeOnStop");
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainActivity_NativeOnWindowFocusChanged(JNIEnv *env, jobject self, jboolean hasFocus)
{
  logCall("NativeOnWindowFocusChanged %d", hasFocus ? 1 : 0);
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainActivity_NativeOnLowMemory(JNIEnv *env, jobject self)
{
  logCall("NativeOnLowMemory");
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainActivity_NativeOnOrientationChanged(JNIEnv *env, jobject self)
{
  logCall("NativeOnOrientationChanged");
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainActivity_NativeOsExit(JNIEnv *env, jobject self)
{
  logCall("NativeOsExit");
}

/* ---- MainView ---- */

JNIEXPORT void JNICALL Java_com_ea_blast_MainView_NativeOnViewResume(JNIEnv *env, jobject self)
{
  logCall("NativeOnViewResume");
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainView_NativeOnViewPause(JNIEnv *env, jobject self)
{
  logCall("NativeOnViewPause");
}

JNIEXPORT void JNICALL Java_com_ea_blast_MainView_NativeOnViewDestroy(JNIEnv *env, jobject self)
{
  logCall("NativeOnViewDestroy");
}

/* ---- PhysicalKeyboardAndroid: no key is handled ---- */

JNIEXPORT jboolean JNICALL Java_com_ea_blast_PhysicalKeyboardAndroid_NativeOnKeyDown(JNIEnv *env, jobject self, jint keyCode, jint unicodeChar)
{
  logCall("NativeOnKeyDown %d %d", keyCode, unicodeChar);
  return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_com_ea_blast_PhysicalKeyboardAndroid_NativeOnKeyUp(JNIEnv *env, jobject self, jint keyCode, jint unicodeChar)
{
  logCall("NativeOnKeyUp %d %d", keyCode, unicodeChar);
  return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_ea_blast_PhysicalKeyboardAndroid_NativeOnHardwareKeyboardChanged(JNIEnv *env, jobject self, jboolean available)
{
  logCall("NativeOnHardwareKeyboardChanged %d", available ? 1 : 0);
}

/* ---- TouchSurfaceAndroid ---- */

JNIEXPORT void JNICALL Java_com_ea_blast_TouchSurfaceAndroid_NativeOnTouch(JNIEnv *env, jobject self, jint action, jint pointerId, jfloat x, jfloat y)
{
  logCall("NativeOnTouch %d %d %.0f %.0f", action, pointerId, x, y);
}

/* ---- DisplayAndroidDelegate: the engine's orientation values ---- */

JNIEXPORT jint JNICALL Java_com_ea_blast_DisplayAndroidDelegate_NativeGetOrientationNormal(JNIEnv *env, jclass clazz)
{
  return 1;
}

JNIEXPORT jint JNICALL Java_com_ea_blast_DisplayAndroidDelegate_NativeGetOrientationUpsideDown(JNIEnv *env, jclass clazz)
{
  return 2;
}

JNIEXPORT jint JNICALL Java_com_ea_blast_DisplayAndroidDelegate_NativeGetOrientationRotatedLeft(JNIEnv *env, jclass clazz)
{
  return 3;
}

JNIEXPORT jint JNICALL Java_com_ea_blast_DisplayAndroidDelegate_NativeGetOrientationRotatedRight(JNIEnv *env, jclass clazz)
{
  return 4;
}

JNIEXPORT jint JNICALL Java_com_ea_blast_DisplayAndroidDelegate_NativeGetOrientationUnknown(JNIEnv *env, jclass clazz)
{
  return 0;
}

/* ---- C2DMReceiver ---- */

JNIEXPORT void JNICALL Java_com_ea_blast_C2DMReceiver_NativeOnMessage(JNIEnv *env, jclass clazz, jobject intent, jstring message)
{
  logStringCall(env, "NativeOnMessage", message, "");
}

JNIEXPORT void JNICALL Java_com_ea_blast_C2DMReceiver_NativeOnPendingMessage(JNIEnv *env, jclass clazz, jobject intent, jstring message, jint srcModulePtr, jint listenerPtr)
{
  char rest[64];
  snprintf(rest, sizeof(rest), " %d %d", srcModulePtr, listenerPtr);
  logStringCall(env, "NativeOnPendingMessage", message, rest);
}

JNIEXPORT void JNICALL Java_com_ea_blast_C2DMReceiver_NativeOnRegistered(JNIEnv *env, jclass clazz, jstring devRegToken)
{
  logStringCall(env, "NativeOnRegistered", devRegToken, "");
}

JNIEXPORT void JNICALL Java_com_ea_blast_C2DMReceiver_NativeOnRegistrationError(JNIEnv *env, jclass clazz, jstring errorCode)
{
  logStringCall(env, "NativeOnRegistrationError", errorCode, "");
}

JNIEXPORT void JNICALL Java_com_ea_blast_C2DMReceiver_NativeOnUnregistered(JNIEnv *env, jclass clazz)
{
  logCall("NativeOnUnregistered");
}

/* ---- NearFieldCommunicationAndroid: nothing to send ---- */

JNIEXPORT void JNICALL Java_com_ea_blast_NearFieldCommunicationAndroid_cbNFCCompletedTX(JNIEnv *env, jobject self, jint userdata)
{
  logCall("cbNFCCompletedTX %d", userdata);
}

JNIEXPORT jstring JNICALL Java_com_ea_blast_NearFieldCommunicationAndroid_cbNFCProximityTX(JNIEnv *env, jobject self, jint userdata)
{
  logCall("cbNFCProximityTX %d", userdata);
  return (*env)->NewStringUTF(env, "");
}
