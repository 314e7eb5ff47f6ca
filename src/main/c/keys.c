/*
 * The native "keys" library: MainActivity's companion loads it (System.loadLibrary("keys")) and
 * PaymentViewModel.getStripeApiKey() is its JNI function. It returns the Stripe publishable key
 * that the build passes in as a define, e.g.
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -DSTRIPE_PUBLISHABLE_KEY='"pk_test_..."' -o libkeys.so src/main/c/keys.c
 */
#include <jni.h>

#ifndef STRIPE_PUBLISHABLE_KEY
#error "STRIPE_PUBLISHABLE_KEY must be given as a build setting (-DSTRIPE_PUBLISHABLE_KEY=\"pk_...\")"
#endif

JNIEXPORT jstring JNICALL
Java_ca_qualalor_oncallhealthandroid_profile_payment_PaymentViewModel_getStripeApiKey(JNIEnv *env, jobject thiz)
{
    (void) thiz;
    return (*env)->NewStringUTF(env, STRIPE_PUBLISHABLE_KEY);
}
