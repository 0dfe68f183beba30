/*
 * Stand-in for the app's own native library "device-info" (libdevice-info.so), which the
 * repository does not hold: me.zennerel.core.device.DeviceHelper loads it in its init and
 * declares checkXposed() and checkCydia() as external. Built by pom.xml with gcc into
 * ${build.dir}/native for the tests. Each check looks for its hooking framework in the
 * libraries mapped into this process (/proc/self/maps) and in the files it installs.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <unistd.h>

static int maps_contain(const char *name) {
    char line[1024];
    int found = 0;
    FILE *maps = fopen("/proc/self/maps", "r");
    if (maps == NULL) return 0;
    while (!found && fgets(line, sizeof line, maps) != NULL) found = strstr(line, name) != NULL;
    fclose(maps);
    return found;
}

static int any_exists(const char *const *paths) {
    for (; *paths != NULL; paths++) if (access(*paths, F_OK) == 0) return 1;
    return 0;
}

JNIEXPORT jboolean JNICALL Java_me_zennerel_core_device_DeviceHelper_checkXposed(JNIEnv *env, jobject self) {
    static const char *const files[] = {"/system/framework/XposedBridge.jar", "/system/lib/libxposed_art.so",
                                        "/system/lib64/libxposed_art.so", NULL};
    return maps_contain("XposedBridge") || maps_contain("libxposed") || any_exists(files) ? JNI_TRUE : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_me_zennerel_core_device_DeviceHelper_checkCydia(JNIEnv *env, jobject self) {
    static const char *const files[] = {"/system/lib/libsubstrate.so", "/system/lib64/libsubstrate.so",
                                        "/system/lib/libsubstrate-dvm.so", NULL};
    return maps_contain("libsubstrate") || any_exists(files) ? JNI_TRUE : JNI_FALSE;
}
