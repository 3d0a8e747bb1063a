/*
 * Serializable carrier for push payload fields, built either from plain content or from a
 * MiPushMessage, so it can travel as an intent extra.
 */
package com.fenravan.push;

import com.xiaomi.mipush.sdk.MiPushMessage;

import java.io.Serializable;

public class PushMessage implements Serializable {


  private String title;
  private String description;
  private String content;
  private int notifyId;

  /**
   * Only content is set; title, description and notifyId stay unset.
   */
  public PushMessage(String content) {
    this.content = content;
  }

  /**
   * A null MiPushMessage leaves every field null and notifyId at 0.
   */
  public PushMessage(MiPushMessage message) {
    if (message != null) {
      this.content = message.getContent();
      this.title = message.getTitle();
      this.description = message.getDescription();
      this.notifyId = message.getNotifyId();
    }
  }

  public String getDescription() {
    return description;
  }

  public String getTitle() {
    return title;
  }

  public String getContent() {
    return content;
  }

  public int getNotifyId() {
    return notifyId;
  }


  @Override
  public String toString() {
    return "PushMessage{" +
        ", notifyId=" + notifyId +
        ", title='" + title + '\'' +
        ", description='" + description + '\'' +
        ", content='" + content + '\'' +
        '}';
  }
}
