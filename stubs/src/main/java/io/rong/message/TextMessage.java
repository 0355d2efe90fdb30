/*
 * Holds only the text; RongCloud's TextMessage also encodes itself for sending.
 */
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/** Stand-in for RongCloud's TextMessage (not served). */
public class TextMessage extends MessageContent {
    private final String content;

    public TextMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
