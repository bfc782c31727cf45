/*
 * Stand-in for the game's native library libmegjb.so (Cocos2d-x and the game logic). It implements
 * MainActivity's natives by printing what arrived, one line each, through Java's System.out.
 */
#include <jni.h>
#include <stdio.h>

static void println(JNIEnv *env, const char *line) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jfieldID outField = (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;");
	jobject out = (*env)->GetStaticObjectField(env, system, outField);
	jmethodID printlnMethod = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println",
			"(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, printlnMethod, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_cn_lorrador_waterwars_MainActivity_paySucceed(JNIEnv *env, jclass cls,
		jint status, jint itemId, jint delegateId) {
	char line[96];
	snprintf(line, sizeof line, "paySucceed status=%d itemId=%d delegateId=%d", status, itemId, delegateId);
	println(env, line);
}

JNIEXPORT void JNICALL Java_cn_lorrador_waterwars_MainActivity_sendIMEI(JNIEnv *env, jobject self,
		jstring imei) {
	const char *id = imei == NULL ? NULL : (*env)->GetStringUTFChars(env, imei, NULL);
	char line[256];
	snprintf(line, sizeof line, "sendIMEI imei=%s", id == NULL ? "null" : id);
	if (id != NULL) {
		(*env)->ReleaseStringUTFChars(env, imei, id);
	}
	println(env, line);
}
