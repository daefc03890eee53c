/* Stand-in for the library's native local tile cache reader, which can't be had here. */
#include <jni.h>
#include <stdio.h>
#include <sys/stat.h>
#include <unistd.h>

static jlong next_handle = 0;

/* Returns a new non-zero layer handle. */
JNIEXPORT jlong JNICALL Java_com_esri_android_map_ags_ArcGISLocalTiledLayer_nativeCreateLayer(JNIEnv *env, jobject layer)
{
	return __sync_add_and_fetch(&next_handle, 1);
}

/* True when the handle is set and the folder holds a tile cache, i.e. a readable conf.xml. */
JNIEXPORT jboolean JNICALL Java_com_esri_android_map_ags_ArcGISLocalTiledLayer_nativeInitialize(JNIEnv *env, jobject layer, jlong handle, jstring path)
{
	const char *folder;
	char conf[4096];
	struct stat st;
	jboolean found;

	if (handle == 0 || path == NULL)
		return JNI_FALSE;
	folder = (*env)->GetStringUTFChars(env, path, NULL);
	if (folder == NULL)
		return JNI_FALSE;
	found = snprintf(conf, sizeof(conf), "%s/conf.xml", folder) < (int) sizeof(conf)
			&& stat(conf, &st) == 0 && S_ISREG(st.st_mode) && access(conf, R_OK) == 0;
	(*env)->ReleaseStringUTFChars(env, path, folder);
	return found ? JNI_TRUE : JNI_FALSE;
}
