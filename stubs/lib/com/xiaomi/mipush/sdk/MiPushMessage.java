// Stand-in for the Xiaomi MiPush SDK (com.xiaomi.mipush.sdk): a pushed message.
package com.xiaomi.mipush.sdk;

/**
 * Unlike the SDK class, this one keeps no message id, extra map or pass-through flag.
 */
public class MiPushMessage {

    private final String title;
    private final String description;
    private final String content;
    private final int notifyId;

    MiPushMessage(String title, String description, String content, int notifyId) {
        this.title = title;
        this.description = description;
        this.content = content;
        this.notifyId = notifyId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public int getNotifyId() {
        return notifyId;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title='" + title + "', description='" + description + "', content='" + content
                + "', notifyId=" + notifyId + '}';
    }
}
