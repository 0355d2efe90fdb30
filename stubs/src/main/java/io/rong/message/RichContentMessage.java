package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for RongCloud's RichContentMessage (not served). */
public class RichContentMessage extends MessageContent {
    /**
     * Lacks RongCloud's title, image and URL.
     */
    private final String content;

    public RichContentMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
