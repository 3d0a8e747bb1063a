/*
 * Wraps one Aria download receiver per instance and turns its task callbacks into the state codes
 * below for a single listener. register attaches the adapter listener to the receiver and
 * unRegister detaches it; tasks themselves are started through getDownloadReceiver.
 * setOnDownLoaderListener can change or clear the target at any time, since each callback reads
 * the field when it fires.
 */
package com.melmenia.utils.utils;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.download.DownloadListener;
import com.arialyy.aria.core.download.DownloadReceiver;
import com.arialyy.aria.core.download.DownloadTask;

/**
 * 用途：文件下载管理。register() 之后，每个下载任务的变化都以状态码（主线程）报给监听；
 * 任务是全局的，监听自己按 task.getKey() 挑出关心的任务。
 */
public class FileManagerUtil {

    /** 开始下载（已连上，文件大小已知） */
    public static final int STATE_START = 3;
    /** 下载中，约每秒一次，实体带进度 */
    public static final int STATE_RUNNING = 5;
    /** 任务被删除，未完成任务列表已变 */
    public static final int STATE_CANCEL = 6;
    /** 下载失败 */
    public static final int STATE_FAIL = 7;
    /** 下载完成 */
    public static final int STATE_COMPLETE = 8;

    /**
     * Aria.download(this) is called once per instance at construction, so register and unRegister
     * act on the same receiver.
     */
    private final DownloadReceiver mReceiver = Aria.download(this);
    private OnDownLoaderListener mOnDownLoaderListener;

    private final DownloadListener mListener = new DownloadListener() {
        @Override
        public void onTaskStart(DownloadTask task) {
            notifyState(STATE_START, task, null);
        }

        @Override
        public void onTaskRunning(DownloadTask task) {
            notifyState(STATE_RUNNING, task, null);
        }

        @Override
        public void onTaskCancel(DownloadTask task) {
            notifyState(STATE_CANCEL, task, null);
        }

        @Override
        public void onTaskFail(DownloadTask task, Exception e) {
            notifyState(STATE_FAIL, task, e);
        }

        @Override
        public void onTaskComplete(DownloadTask task) {
            notifyState(STATE_COMPLETE, task, null);
        }
    };

    public void register() {
        mReceiver.addSchedulerListener(mListener);
    }

    public void unRegister() {
        mReceiver.removeSchedulerListener();
    }

    /**
     * Used to start or control tasks; their callbacks reach this object only after register.
     */
    public DownloadReceiver getDownloadReceiver() {
        return mReceiver;
    }

    /**
     * null 表示不再监听
     */
    public void setOnDownLoaderListener(OnDownLoaderListener listener) {
        mOnDownLoaderListener = listener;
    }

    /**
     * With no listener set the event is dropped; the Aria listener stays attached until
     * unRegister.
     */
    private void notifyState(int state, DownloadTask task, Exception e) {
        if (mOnDownLoaderListener != null) {
            mOnDownLoaderListener.onDownloadState(state, task, e);
        }
    }

    public interface OnDownLoaderListener {
        /**
         * @param state 状态码，见 STATE_*
         * @param e     仅失败时有
         */
        void onDownloadState(int state, DownloadTask task, Exception e);
    }
}
