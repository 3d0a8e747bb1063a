/*
 * Carries a newly posted comment together with the feed index of the dynamic it belongs to. Both
 * are set through setters before posting, and position stays 0 if it is never set.
 */
package com.fenravan.material.bean.eventbus;

import com.fenravan.material.bean.home.Comment;

/**
 * 用途：EventBus 发送评论，position 为被评论动态在列表中的位置
 */
public class CommentEvent {
    private int position;
    private Comment comment;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public Comment getComment() {
        return comment;
    }

    public void setComment(Comment comment) {
        this.comment = comment;
    }
}
