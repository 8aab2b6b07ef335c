/*
 * Stand-in for libVpnRouter, the maker's device-level packet router (native code behind
 * com.quamerel.VpnRouterService and com.entity.AdsTrafficStatistics), which can't be had.
 * This plain stand-in filters nothing: startTunnel reports the tunnel as running
 * (VpnRouterService.onInitComplete) and counts the bytes that arrive on the tunnel's fd until
 * stopTunnel; the traffic getters return those counts; the setters keep what they are given and
 * the getters return it; getRedirectUrl names the redirect list file under Helper.m_strDataPath.
 */
#include <jni.h>
#include <errno.h>
#include <poll.h>
#include <pthread.h>
#include <stdio.h>
#include <string.h>
#include <time.h>
#include <unistd.h>

/* Name of the redirect list (one "<url> key=<id>" a line) under <m_strDataPath>/files/. */
#define REDIRECT_FILE "redirect.txt"
#define POLL_TIMEOUT_MS 100

static pthread_mutex_t lock_ = PTHREAD_MUTEX_INITIALIZER;

/* Tunnel: stopTunnel raises the generation, which ends the loop of the startTunnel that runs. */
static volatile int tunnel_gen;
static long long used_bytes;
static long long today_bytes;
static long today_day = -1;

/* Values kept for the setters. */
static int mode_, filter_on, network_type, clear_day, screen_state, locked, locked_tip_flag;
static int disconnect_flag, malicious_install, gprs_mobile, all_locked_closed, ads_protect;
static int month_max, month_level, recal_type, recal_day, last_white_uid, white_added;
static int sleep_on, switch_open, switch_flag, locked_switch_flag, locked_switch_open;
static char sleep_begin[32], sleep_end[32];

static long day_now(void) {
    time_t t = time(NULL);
    struct tm tmv;
    localtime_r(&t, &tmv);
    return (tmv.tm_year + 1900L) * 1000L + tmv.tm_yday;
}

static void count_bytes(long n) {
    long d = day_now();
    pthread_mutex_lock(&lock_);
    if (d != today_day) {
        today_day = d;
        today_bytes = 0;
    }
    used_bytes += n;
    today_bytes += n;
    pthread_mutex_unlock(&lock_);
}

static jstring count_text(JNIEnv *env, int today) {
    char buf[32];
    long d = day_now();
    pthread_mutex_lock(&lock_);
    if (today && d != today_day) {
        today_day = d;
        today_bytes = 0;
    }
    snprintf(buf, sizeof buf, "%lld", today ? today_bytes : used_bytes);
    pthread_mutex_unlock(&lock_);
    return (*env)->NewStringUTF(env, buf);
}

static jstring int_text(JNIEnv *env, int v) {
    char buf[16];
    snprintf(buf, sizeof buf, "%d", v);
    return (*env)->NewStringUTF(env, buf);
}

static void copy_string(JNIEnv *env, jstring s, char *dst, size_t size) {
    dst[0] = 0;
    if (s == NULL) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    if (c == NULL) return;
    snprintf(dst, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

/* ---- com.quamerel.VpnRouterService ---- */

JNIEXPORT void JNICALL Java_com_quamerel_VpnRouterService_startTunnel(JNIEnv *env, jobject thiz,
        jint fd, jint uid, jobject context) {
    (void) uid;
    (void) context;
    int gen = tunnel_gen;
    /* Own copy of the descriptor: the service closes its ParcelFileDescriptor before stopTunnel. */
    int tfd = dup(fd);
    if (tfd < 0) return;
    jmethodID onInit = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, thiz), "onInitComplete", "()V");
    if (onInit == NULL) {
        close(tfd);
        return; /* NoSuchMethodError is thrown to the caller */
    }
    int announced = 0;
    char buf[65536];
    while (tunnel_gen == gen) {
        if (!announced) {
            /* The service's message handler is made on its own thread; until it exists the
             * call throws, so it is tried again on the next round. */
            (*env)->CallVoidMethod(env, thiz, onInit);
            if ((*env)->ExceptionCheck(env)) {
                (*env)->ExceptionClear(env);
            } else {
                announced = 1;
            }
        }
        struct pollfd p = {tfd, POLLIN, 0};
        int r = poll(&p, 1, POLL_TIMEOUT_MS);
        if (r < 0 && errno != EINTR) break;
        if (r <= 0) continue;
        ssize_t n = read(tfd, buf, sizeof buf);
        if (n > 0) {
            count_bytes(n);
        } else if (n == 0 || (errno != EAGAIN && errno != EINTR)) {
            /* Nothing to read now (end of data): wait instead of spinning. */
            usleep(POLL_TIMEOUT_MS * 1000);
        }
    }
    close(tfd);
}

JNIEXPORT void JNICALL Java_com_quamerel_VpnRouterService_setMode(JNIEnv *env, jobject thiz, jint mode) {
    mode_ = mode;
}

JNIEXPORT jint JNICALL Java_com_quamerel_VpnRouterService_stopTunnel(JNIEnv *env, jobject thiz) {
    __sync_fetch_and_add(&tunnel_gen, 1);
    return 0;
}

JNIEXPORT void JNICALL Java_com_quamerel_VpnRouterService_ntChangeFilter(JNIEnv *env, jobject thiz,
        jboolean change) {
    filter_on = change;
}

JNIEXPORT jstring JNICALL Java_com_quamerel_VpnRouterService_getUsedTraffic(JNIEnv *env, jobject thiz) {
    return count_text(env, 0);
}

JNIEXPORT jstring JNICALL Java_com_quamerel_VpnRouterService_getTodayUsedTraffic(JNIEnv *env, jobject thiz) {
    return count_text(env, 1);
}

/* ---- com.entity.AdsTrafficStatistics ---- */

#define ATS(ret, name) JNIEXPORT ret JNICALL Java_com_entity_AdsTrafficStatistics_##name

ATS(void, notifyUpdateDB)(JNIEnv *env, jobject thiz) {
}

ATS(void, notifyAddItem)(JNIEnv *env, jobject thiz, jint type, jstring packageinfo, jstring classname) {
}

ATS(void, notifyDeleteItem)(JNIEnv *env, jobject thiz, jint uid) {
}

ATS(void, notifyUpdateItem)(JNIEnv *env, jobject thiz, jint flag, jint action, jboolean status) {
}

ATS(void, notifyScreenState)(JNIEnv *env, jobject thiz, jint state) {
    screen_state = state;
}

ATS(void, AdsProtect)(JNIEnv *env, jobject thiz) {
    ads_protect = 1;
}

ATS(void, cleanMaliceAdinfo)(JNIEnv *env, jobject thiz, jstring packageinfo) {
}

ATS(void, cleanSneakAdinfo)(JNIEnv *env, jobject thiz, jint uid) {
}

ATS(void, cleanSpecifyAdinfo)(JNIEnv *env, jobject thiz, jint uid) {
}

ATS(void, updateLockedSwitch)(JNIEnv *env, jobject thiz, jint flag, jboolean isOpen) {
    locked_switch_flag = flag;
    locked_switch_open = isOpen;
}

/* The stand-in filters nothing, so no ad records are there to copy out. */
ATS(jint, getstruct)(JNIEnv *env, jobject thiz, jintArray a, jintArray b, jint length) {
    return 0;
}

ATS(void, closeAllLockedSwitch)(JNIEnv *env, jobject thiz, jboolean isClose) {
    all_locked_closed = isClose;
}

ATS(void, lock)(JNIEnv *env, jobject thiz) {
    locked = 1;
}

ATS(void, unlock)(JNIEnv *env, jobject thiz) {
    locked = 0;
}

ATS(void, openSwitchs)(JNIEnv *env, jobject thiz, jboolean isOpen, jint flag) {
    switch_open = isOpen;
    switch_flag = flag;
}

ATS(void, setLockedTipFlag)(JNIEnv *env, jobject thiz, jboolean flag) {
    locked_tip_flag = flag;
}

ATS(void, maliciousInstall)(JNIEnv *env, jobject thiz, jboolean isAgree) {
    malicious_install = isAgree;
}

ATS(void, setDisconnectFlag)(JNIEnv *env, jobject thiz, jboolean flag) {
    disconnect_flag = flag;
}

ATS(void, updateWhiteList)(JNIEnv *env, jobject thiz, jboolean bIsAdd, jint uid) {
    white_added = bIsAdd;
    last_white_uid = uid;
}

ATS(jstring, getTodayUsedTraffic)(JNIEnv *env, jobject thiz) {
    return count_text(env, 1);
}

ATS(void, recalibrateGPRS)(JNIEnv *env, jobject thiz, jint type, jint dayOfMonth) {
    recal_type = type;
    recal_day = dayOfMonth;
}

ATS(jstring, getUsedTraffic)(JNIEnv *env, jobject thiz) {
    return count_text(env, 0);
}

/* The level kept by setMaxTrafficValue. */
ATS(jstring, getTodayWaringTraffic)(JNIEnv *env, jobject thiz) {
    return int_text(env, month_level);
}

/* The clear day kept by setClearDay. */
ATS(jint, getPredictDays)(JNIEnv *env, jobject thiz) {
    return clear_day;
}

ATS(void, gprsManager)(JNIEnv *env, jobject thiz, jboolean isMobileNetWork) {
    gprs_mobile = isMobileNetWork;
}

ATS(void, setClearDay)(JNIEnv *env, jobject thiz, jint day) {
    clear_day = day;
}

ATS(void, setNetworkType)(JNIEnv *env, jobject thiz, jint type) {
    network_type = type;
}

/* "<Helper.m_strDataPath>/files/redirect.txt", or null while m_strDataPath is not set. */
ATS(jstring, getRedirectUrl)(JNIEnv *env, jobject thiz) {
    jclass helper = (*env)->FindClass(env, "com/utils/Helper");
    if (helper == NULL) return NULL;
    jfieldID f = (*env)->GetStaticFieldID(env, helper, "m_strDataPath", "Ljava/lang/String;");
    if (f == NULL) return NULL;
    jstring base = (jstring) (*env)->GetStaticObjectField(env, helper, f);
    if (base == NULL) return NULL;
    char path[4096];
    copy_string(env, base, path, sizeof path - 64);
    strcat(path, "/files/" REDIRECT_FILE);
    return (*env)->NewStringUTF(env, path);
}

ATS(void, openSleepModel)(JNIEnv *env, jobject thiz, jboolean onOff, jstring begin, jstring end) {
    sleep_on = onOff;
    copy_string(env, begin, sleep_begin, sizeof sleep_begin);
    copy_string(env, end, sleep_end, sizeof sleep_end);
}

/* The maximum kept by setMaxTrafficValue. */
ATS(jstring, getDailyThresholdValue)(JNIEnv *env, jobject thiz) {
    return int_text(env, month_max);
}

/* The service passes (maximum, level); the kept maximum comes back. */
ATS(jstring, setMaxTrafficValue)(JNIEnv *env, jobject thiz, jint max, jint level) {
    month_max = max;
    month_level = level;
    return int_text(env, month_max);
}

ATS(void, cleanAllInfo)(JNIEnv *env, jobject thiz) {
}
