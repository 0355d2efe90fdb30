/*
 * Stand-in for com.jkb.vcedittext.VerificationAction of the vcedittext library (not served by
 * Maven Central): the listener of a verification-code input.
 */
package com.jkb.vcedittext;

public interface VerificationAction {

    interface OnVerificationCodeChangedListener {
        void onVerCodeChanged(CharSequence s, int start, int before, int count);

        void onInputCompleted(CharSequence s);
    }
}
