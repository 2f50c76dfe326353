/*
 * STAND-IN, not part of the product: a plain replacement for the platform's native library
 * "ovutil" behind hp.ov.util (JavaSignals, JavaPathInfo, ConvertCharsetNative, SpmdNative).
 *
 * Settings (environment variables):
 *   OV_INSTALL_DIR  the install root the path getters answer from (default: the current directory)
 *   OVSPMD_PIPE     the named pipe through which the process manager stand-in takes requests
 *                   (default: ovspmd.pipe in the current directory; made if missing)
 *
 * Process manager stand-in: each line written to the pipe is one request, which
 * dispatchMessages turns into the Java call: "pause" -> pauseExecutionForBackup(), "resume" ->
 * resumeAfterBackup(), "halt" -> halt(), "stop" -> ends the dispatch loop (returns 1).
 * acknowledgePauseRequest and disconnect record their call on standard error.
 */
#include <jni.h>
#include <errno.h>
#include <fcntl.h>
#include <limits.h>
#include <signal.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/stat.h>
#include <unistd.h>

static FILE *requests = NULL;

static const char *install_dir(void)
{
    const char *d = getenv("OV_INSTALL_DIR");
    static char cwd[PATH_MAX];
    if (d != NULL && *d != '\0')
        return d;
    return getcwd(cwd, sizeof cwd) != NULL ? cwd : ".";
}

static jstring property(JNIEnv *env, const char *name)
{
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID get = (*env)->GetStaticMethodID(env, system, "getProperty",
                                              "(Ljava/lang/String;)Ljava/lang/String;");
    return (jstring) (*env)->CallStaticObjectMethod(env, system, get, (*env)->NewStringUTF(env, name));
}

static jstring under_install(JNIEnv *env, const char *sub)
{
    char path[PATH_MAX];
    snprintf(path, sizeof path, "%s/%s", install_dir(), sub);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jboolean JNICALL
Java_hp_ov_util_JavaSignals_sendSignalToProcess(JNIEnv *env, jclass c, jint sig, jint pid)
{
    return kill((pid_t) pid, sig) == 0 ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_hp_ov_util_JavaPathInfo_getJrePath(JNIEnv *env, jclass c)
{
    return property(env, "java.home");
}

JNIEXPORT jstring JNICALL Java_hp_ov_util_JavaPathInfo_getClassPath(JNIEnv *env, jclass c)
{
    return property(env, "java.class.path");
}

JNIEXPORT jstring JNICALL Java_hp_ov_util_JavaPathInfo_getCompleteClassPath(JNIEnv *env, jclass c)
{
    char path[2 * PATH_MAX];
    jstring cp = property(env, "java.class.path");
    const char *s = (*env)->GetStringUTFChars(env, cp, NULL);
    snprintf(path, sizeof path, "%s:%s/www/htdocs/classes", s, install_dir());
    (*env)->ReleaseStringUTFChars(env, cp, s);
    return (*env)->NewStringUTF(env, path);
}

JNIEXPORT jstring JNICALL Java_hp_ov_util_JavaPathInfo_getBinPath(JNIEnv *env, jclass c)
{
    return under_install(env, "bin");
}

JNIEXPORT jstring JNICALL Java_hp_ov_util_JavaPathInfo_getShareConfPath(JNIEnv *env, jclass c)
{
    return under_install(env, "share/conf");
}

JNIEXPORT jstring JNICALL Java_hp_ov_util_JavaPathInfo_getHtdocsPath(JNIEnv *env, jclass c)
{
    return under_install(env, "www/htdocs");
}

JNIEXPORT jstring JNICALL Java_hp_ov_util_JavaPathInfo_getEtcShareWWW(JNIEnv *env, jclass c)
{
    return under_install(env, "www/etc");
}

/* Writes the string in the locale's encoding (String.getBytes()) to stream 1 or 2. */
JNIEXPORT void JNICALL
Java_hp_ov_util_ConvertCharsetNative_print(JNIEnv *env, jclass c, jint stream, jstring s)
{
    jclass string = (*env)->GetObjectClass(env, s);
    jmethodID getBytes = (*env)->GetMethodID(env, string, "getBytes", "()[B");
    jbyteArray bytes = (jbyteArray) (*env)->CallObjectMethod(env, s, getBytes);
    jsize n = (*env)->GetArrayLength(env, bytes);
    jbyte *b = (*env)->GetByteArrayElements(env, bytes, NULL);
    if (write(stream == 2 ? 2 : 1, b, n) < 0)
        perror("ovutil print");
    (*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
}

/* Opens the request pipe; the handle is its descriptor. */
JNIEXPORT jint JNICALL Java_hp_ov_util_SpmdNative_initialize(JNIEnv *env, jobject o, jstring name)
{
    const char *path = getenv("OVSPMD_PIPE");
    int fd;
    if (path == NULL || *path == '\0')
        path = "ovspmd.pipe";
    if (mkfifo(path, 0600) < 0 && errno != EEXIST)
        return -1;
    /* Read and write, so that reads wait for the next request instead of seeing an end. */
    fd = open(path, O_RDWR);
    if (fd < 0)
        return -1;
    requests = fdopen(fd, "r");
    return requests == NULL ? -1 : fd;
}

JNIEXPORT jint JNICALL
Java_hp_ov_util_SpmdNative_initializeComplete(JNIEnv *env, jobject o, jint handle, jstring name)
{
    return requests != NULL && handle == fileno(requests) ? handle : -1;
}

static void call(JNIEnv *env, jobject o, const char *method)
{
    jclass c = (*env)->GetObjectClass(env, o);
    (*env)->CallVoidMethod(env, o, (*env)->GetMethodID(env, c, method, "()V"));
}

/* Waits for the next request and makes its Java call; 0 to go on, 1 to stop, -1 on failure. */
JNIEXPORT jint JNICALL Java_hp_ov_util_SpmdNative_dispatchMessages(JNIEnv *env, jobject o)
{
    char line[128];
    if (requests == NULL || fgets(line, sizeof line, requests) == NULL)
        return -1;
    line[strcspn(line, "\r\n")] = '\0';
    if (strcmp(line, "pause") == 0)
        call(env, o, "pauseExecutionForBackup");
    else if (strcmp(line, "resume") == 0)
        call(env, o, "resumeAfterBackup");
    else if (strcmp(line, "halt") == 0)
        call(env, o, "halt");
    else if (strcmp(line, "stop") == 0)
        return 1;
    else
        fprintf(stderr, "ovspmd stand-in: unknown request %s\n", line);
    return 0;
}

JNIEXPORT jint JNICALL
Java_hp_ov_util_SpmdNative_acknowledgePauseRequest(JNIEnv *env, jobject o, jboolean ack)
{
    fprintf(stderr, "ovspmd stand-in: acknowledgePauseRequest(%s)\n", ack ? "true" : "false");
    return 0;
}

JNIEXPORT jint JNICALL Java_hp_ov_util_SpmdNative_disconnect(JNIEnv *env, jobject o, jstring name)
{
    const char *s = name == NULL ? NULL : (*env)->GetStringUTFChars(env, name, NULL);
    fprintf(stderr, "ovspmd stand-in: disconnect(%s)\n", s == NULL ? "" : s);
    if (s != NULL)
        (*env)->ReleaseStringUTFChars(env, name, s);
    return 0;
}
