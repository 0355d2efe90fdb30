package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for RongCloud's ImageMessage (not served). */
public class ImageMessage extends MessageContent {
    /**
     * Lacks RongCloud's thumbnail and local URIs.
     */
    private final android.net.Uri remoteUri;

    public ImageMessage(android.net.Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    public android.net.Uri getRemoteUri() {
        return remoteUri;
    }
}
