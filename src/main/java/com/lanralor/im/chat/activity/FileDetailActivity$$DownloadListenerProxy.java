/*
 * Receives Aria download callbacks and passes each one to the FileDetailActivity handed over
 * through setListener, which filters them by task and updates its screen. Resume and stop share
 * one handler, and the exception given on failure is dropped.
 */
package com.lanralor.im.chat.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * 将 Aria 下载回调转发给 FileDetailActivity
 */
public final class FileDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
    private FileDetailActivity obj;

    @Override
    public void onTaskRunning(DownloadTask task) {
        obj.onTaskRunning(task);
    }

    @Override
    public void onTaskComplete(DownloadTask task) {
        obj.onTaskComplete(task);
    }

    @Override
    public void onTaskResume(DownloadTask task) {
        obj.onTaskResumeOrStop(task);
    }

    @Override
    public void onTaskFail(DownloadTask task, Exception e) {
        obj.onTaskFail(task);
    }

    @Override
    public void onTaskStop(DownloadTask task) {
        obj.onTaskResumeOrStop(task);
    }

    @Override
    public void onPre(DownloadTask task) {
        obj.onTaskPre(task);
    }

    @Override
    public void setListener(Object obj) {
        // Must run before any callback arrives, since every forwarding method dereferences obj; an
        // argument that is not a FileDetailActivity fails the cast.
        this.obj = (FileDetailActivity)obj;
    }
}
