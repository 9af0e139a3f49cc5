/*
 * Forwards Aria's download-task events to the CommonFileDetailActivity given to setListener, which
 * must be called before any event arrives because obj starts out null. A resume event goes to the
 * same handler as a stop event, and the failure exception is not passed on.
 */
package com.lanralor.im.chat.activity;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class CommonFileDetailActivity$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private CommonFileDetailActivity obj;

  @Override
  public void setListener(Object target) {
    obj = (CommonFileDetailActivity) target;
  }

  @Override
  public void onPre(DownloadTask task) {
    obj.onPreTask(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.onTaskRunning(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.onTaskStop(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.onTaskCompleted(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    obj.onTaskFail(task);
  }

  @Override
  public void onTaskResume(DownloadTask task) {
    obj.onTaskStop(task);
  }
}
