package com.fenravan.material.bean.eventbus;

/**
 * 用途：EventBus 微信分享成功，type 为保存的 share_type（1 文章发给好友，2 动态，3 素材，4 文章）
 */
public class ShareEvent {
    /**
     * One of the saved share_type values 1 to 4.
     */
    private int type;

    public ShareEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
