/*
 * Stand-in for the native library "nhook" that com.lorvemex.sdk.Runtime loads (System.loadLibrary("nhook")).
 * The real library rewrites ART methods; this one, built with the machine's gcc for the JVM that runs the
 * tests, implements the external functions of Runtime's companion: it records installed hooks (original and
 * replacement java.lang.reflect.Method), their paused state, and calls the original method through JNI.
 * It does not redirect calls: whoever runs a hooked job calls the replacement method as a hook would.
 */
#include <jni.h>
#include <stdlib.h>
#include <pthread.h>

#define PREFIX(name) Java_com_lorvemex_sdk_Runtime_00024Companion_##name

typedef struct Hook {
    jlong id;
    jobject original;     /* global ref to java.lang.reflect.Method */
    jobject replacement;  /* global ref to java.lang.reflect.Method */
    int paused;
    struct Hook *next;
} Hook;

static Hook *hooks = NULL;
static jlong next_id = 1;
static int initialized = 0;
static pthread_mutex_t mutex = PTHREAD_MUTEX_INITIALIZER;

static Hook *find(jlong id) {
    for (Hook *h = hooks; h; h = h->next)
        if (h->id == id) return h;
    return NULL;
}

/* Calls the void method behind a java.lang.reflect.Method on receiver, not virtually. */
static void call_void(JNIEnv *env, jobject method, jobject receiver, jobjectArray args) {
    jmethodID mid = (*env)->FromReflectedMethod(env, method);
    jclass methodCls = (*env)->GetObjectClass(env, method);
    jmethodID getDeclaringClass = (*env)->GetMethodID(env, methodCls, "getDeclaringClass", "()Ljava/lang/Class;");
    jclass declaring = (jclass) (*env)->CallObjectMethod(env, method, getDeclaringClass);
    jsize n = args ? (*env)->GetArrayLength(env, args) : 0;
    jvalue *values = calloc(n ? n : 1, sizeof(jvalue));
    for (jsize i = 0; i < n; i++)
        values[i].l = (*env)->GetObjectArrayElement(env, args, i);
    (*env)->CallNonvirtualVoidMethodA(env, receiver, declaring, mid, values);
    free(values);
}

JNIEXPORT jboolean JNICALL PREFIX(nativeInitialize)(JNIEnv *env, jobject self, jint mode, jstring configName) {
    pthread_mutex_lock(&mutex);
    initialized = 1;
    pthread_mutex_unlock(&mutex);
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL PREFIX(nativeInstallHook)(JNIEnv *env, jobject self, jobject original, jobject replacement) {
    if (!initialized || original == NULL || replacement == NULL) return 0;
    Hook *h = calloc(1, sizeof(Hook));
    if (!h) return 0;
    h->original = (*env)->NewGlobalRef(env, original);
    h->replacement = (*env)->NewGlobalRef(env, replacement);
    pthread_mutex_lock(&mutex);
    h->id = next_id++;
    h->next = hooks;
    hooks = h;
    pthread_mutex_unlock(&mutex);
    return h->id;
}

JNIEXPORT jboolean JNICALL PREFIX(nativeUninstallHook)(JNIEnv *env, jobject self, jlong id) {
    pthread_mutex_lock(&mutex);
    Hook **p = &hooks;
    while (*p && (*p)->id != id) p = &(*p)->next;
    Hook *h = *p;
    if (h) *p = h->next;
    pthread_mutex_unlock(&mutex);
    if (!h) return JNI_FALSE;
    (*env)->DeleteGlobalRef(env, h->original);
    (*env)->DeleteGlobalRef(env, h->replacement);
    free(h);
    return JNI_TRUE;
}

static void set_paused(jlong id, int paused) {
    pthread_mutex_lock(&mutex);
    Hook *h = find(id);
    if (h) h->paused = paused;
    pthread_mutex_unlock(&mutex);
}

JNIEXPORT void JNICALL PREFIX(pauseHook)(JNIEnv *env, jobject self, jlong id) { set_paused(id, 1); }

JNIEXPORT void JNICALL PREFIX(unpauseHook)(JNIEnv *env, jobject self, jlong id) { set_paused(id, 0); }

/* Methods are never swapped here, so the original is always called directly from JNI. */
JNIEXPORT jobject JNICALL PREFIX(getOriginalCallPolicy)(JNIEnv *env, jobject self, jlong id) {
    jclass cls = (*env)->FindClass(env, "com/lorvemex/sdk/Runtime$OriginalCallPolicy");
    if (!cls) return NULL;
    jfieldID f = (*env)->GetStaticFieldID(env, cls, "DirectFromJNI", "Lcom/lorvemex/sdk/Runtime$OriginalCallPolicy;");
    return f ? (*env)->GetStaticObjectField(env, cls, f) : NULL;
}

/* Calls the hooked original (a void method taking objects) on thisObject, not virtually. */
JNIEXPORT void JNICALL PREFIX(nativeInvokeCallOriginalVoidMethod)(JNIEnv *env, jobject self, jlong id, jobject thisObject, jobjectArray args) {
    pthread_mutex_lock(&mutex);
    Hook *h = find(id);
    jobject original = h ? (*env)->NewLocalRef(env, h->original) : NULL;
    pthread_mutex_unlock(&mutex);
    if (!original) {
        jclass ex = (*env)->FindClass(env, "java/lang/IllegalStateException");
        if (ex) (*env)->ThrowNew(env, ex, "no such hook");
        return;
    }
    call_void(env, original, thisObject, args);
}

/*
 * What an installed hook does when the hooked method is called on receiver: its replacement runs with
 * the same receiver and arguments (stubs.InstalledHook.call). Tests run the scan job through this.
 */
JNIEXPORT void JNICALL Java_stubs_InstalledHook_call(JNIEnv *env, jobject self, jlong id, jobject receiver, jobjectArray args) {
    pthread_mutex_lock(&mutex);
    Hook *h = find(id);
    jobject replacement = h ? (*env)->NewLocalRef(env, h->replacement) : NULL;
    pthread_mutex_unlock(&mutex);
    if (!replacement) {
        jclass ex = (*env)->FindClass(env, "java/lang/IllegalStateException");
        if (ex) (*env)->ThrowNew(env, ex, "no such hook");
        return;
    }
    call_void(env, replacement, receiver, args);
}
