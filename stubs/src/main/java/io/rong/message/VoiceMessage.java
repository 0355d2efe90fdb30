package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for RongCloud's VoiceMessage (not served). */
public class VoiceMessage extends MessageContent {
    /**
     * Lacks RongCloud's voice duration.
     */
    private final android.net.Uri uri;

    public VoiceMessage(android.net.Uri uri) {
        this.uri = uri;
    }

    public android.net.Uri getUri() {
        return uri;
    }
}
