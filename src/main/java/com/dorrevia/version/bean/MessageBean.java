package com.dorrevia.version.bean;

/**
 * A push message, handed on over EventBus: its text and its extras (JSON).
 */
public class MessageBean {

    private final String messageContent;
    private final String extras;

    public MessageBean(String messageContent, String extras) {
        this.messageContent = messageContent;
        this.extras = extras;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public String getExtras() {
        return extras;
    }
}
