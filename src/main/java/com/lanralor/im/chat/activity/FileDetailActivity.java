/*
 * Shows one file message's name, size, type and icon, and drives its download, decryption and
 * opening. initView loads the message from chatId and msgFp. bindFileInfo then decides, from the
 * local path and any existing Aria task for the file URL, which state to show, and only after that
 * does register let Aria callbacks arrive through the listener proxy. The fields downloadId and
 * localFileExists carry the state: refreshButtons reads them to pick the button label,
 * startDownload reads them to choose create, pause or resume, and the task callbacks update them
 * as the download moves on.
 */
package com.lanralor.im.chat.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.databinding.ActivityFileDetailBinding;
import com.lanralor.im.chat.pop.FileDetailActionPop;
import com.lanralor.imsdk.cache.file.FileUtil;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.UiModeUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import com.lanralor.common.FileTypeUtils;
import com.lanralor.common.ImClient;
import com.lanralor.common.PermissionHelper;
import com.lanralor.common.FileCrypto;
import com.lanralor.common.Logger;
import com.lanralor.common.MsgContentUtil;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.StorageUtils;
import com.lanralor.common.FileDecryptor;
import com.blankj.utilcode.util.ToastUtils;

/**
 * 文件详情
 */
public class FileDetailActivity extends BaseActivity<ActivityFileDetailBinding> {
    public String chatId;
    public String msgFp;
    public MsgBean msg;
    public Pair<String, Long> fileInfo;
    /**
     * -1 means no Aria task is tracked; otherwise it is the id of the task that was reused from an
     * earlier session or created for this message.
     */
    public long downloadId = -1;
    /**
     * True once the message's file is on disk; it takes priority over any download state in
     * refreshButtons, in the download button and in the menu's open action.
     */
    public boolean localFileExists;
    public boolean isGroup;
    public TextView headerTitle;

    public final void bindFileInfo() {
        // 文件信息
        fileInfo = MsgContentUtil.getFileInfo(msg);
        // fileInfo.first is the file name and fileInfo.second its size in bytes, which the size
        // label and the free-space check in startDownload both use.
        final String fileName = FileUtils.getFileNameNoExtension(fileInfo.first);
        final String fileExtension = FileUtils.getFileExtension(fileInfo.first);
        // 标题
        headerTitle.setText(fileInfo.first);
        // The full name is shown at once; the posted call later replaces it with the name and
        // extension formatted separately, once it runs from the view's message queue.
        headerTitle.post(() -> setHeaderTitle(fileName, fileExtension));
        // 文件名
        mBinding.tvFileName.setText(fileInfo.first);
        mBinding.tvFileName.post(() -> setFileNameText(fileName, fileExtension));
        // 文件大小
        mBinding.tvFileSize.setText(StringUtils.getString(R.string.chat_file_detail_tv_file_size,
                ConvertUtils.byte2FitMemorySize(fileInfo.second, 2)));
        // 文件类型
        mBinding.tvFileExtension.setText(FileTypeUtils.getTypeLabel(fileInfo.first));
        // 文件 icon
        mBinding.ivThumbFile.setBackgroundResource(FileTypeUtils.getIconRes(fileInfo.first));
        // 本地文件是否存在
        localFileExists = !TextUtils.isEmpty(msg.getLocalFilePath()) && FileUtils.isFileExists(msg.getLocalFilePath());
        // 当前下载任务
        DownloadEntity entity = Aria.download(this).getFirstDownloadEntity(MsgContentUtil.getFullUrl(msg.getFilePath()));
        // 根据过去的下载状态显示
        if (localFileExists) {
            // With the file already on disk, a leftover task for the same URL is cancelled and
            // downloadId stays -1, so the button offers Open.
            if (entity != null) {
                Aria.download(this).load(entity.getId()).ignoreCheckPermissions().cancel();
            }
            refreshButtons();
        } else {
            // Without a local file, an earlier task for this URL decides the state; with none, the
            // screen offers a fresh download.
            if (entity != null) {
                handleEntityState(entity);
            } else {
                refreshButtons();
            }
        }
    }

    private void setHeaderTitle(String fileName, String fileExtension) {
        MsgContentUtil.setQuoteText(headerTitle, fileName, "." + fileExtension, 2);
    }

    private void setFileNameText(String fileName, String fileExtension) {
        MsgContentUtil.setQuoteText(mBinding.tvFileName, fileName, "." + fileExtension, 2);
    }

    /**
     * Maps a saved Aria task to screen state. Failed, waiting, cancelled or unknown tasks are
     * deleted with downloadId left at -1, so the next click creates a new task. A complete task
     * whose file is present counts as a local file. Stopped or active tasks are adopted and their
     * progress is shown. refreshButtons runs at the end in every case.
     */
    public final void handleEntityState(DownloadEntity entity) {
        switch (entity.getState()) {
            case DownloadEntity.STATE_OTHER:
            case DownloadEntity.STATE_FAIL:
            case DownloadEntity.STATE_WAIT:
            case DownloadEntity.STATE_CANCEL:
                // 删除现有任务，之后重新创建
                Aria.download(this).load(entity.getId()).ignoreCheckPermissions().cancel(true);
                break;
            // 已完成
            case DownloadEntity.STATE_COMPLETE:
                String filePath = entity.getFilePath();
                // A complete record whose file is missing on disk is deleted instead, leaving
                // downloadId at -1 so a fresh download can start.
                if (!TextUtils.isEmpty(filePath) && FileUtils.isFileExists(filePath)) {
                    localFileExists = true;
                    applyLocalFile(entity.getFilePath());
                } else {
                    // 如果本地文件不存在，删除记录重新创建
                    Aria.download(this).load(entity.getId()).ignoreCheckPermissions().cancel(true);
                }
                break;
            // 复用现有任务
            case DownloadEntity.STATE_STOP:
            case DownloadEntity.STATE_RUNNING:
            case DownloadEntity.STATE_PRE:
            case DownloadEntity.STATE_POST_PRE:
                downloadId = entity.getId();
                updateProgress(entity.getPercent(), entity.getCurrentProgress(), entity.getFileSize());
                break;
            default:
                break;
        }
        refreshButtons();
    }

    /**
     * 设置本地文件
     */
    public final void applyLocalFile(String localFilePath) {
        // The path is stored on msg at once so openFile can use it. Encrypted files are decrypted
        // on an IO thread, and the decrypted path then replaces it in msg and in ImClient. If
        // decryption fails, the failure is only logged and nothing is persisted, so msg keeps the
        // encrypted path.
        msg.setLocalFilePath(localFilePath);
        if (FileCrypto.isEncrypted(localFilePath)) {
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws IOException {
                    return FileDecryptor.decrypt(msg.getLocalFilePath());
                }

                @Override
                public void onFail(Throwable t) {
                    super.onFail(t);
                    Logger.log("EncryptFile", String.format("文件解密失败，调用类：%s,失败原因：%s",
                            FileDetailActivity.class.getSimpleName(), t.toString()));
                }

                @Override
                public void onSuccess(String url) {
                    // 保存解密后的文件路径
                    msg.setLocalFilePath(url);
                    ImClient.getInstance().updateLocalFilePath(chatId, msg.getFp(), url);
                }
            });
        } else {
            ImClient.getInstance().updateLocalFilePath(chatId, msg.getFp(), localFilePath);
        }
    }

    public final void updateProgress(int percent, long currentProgress, long totalSize) {
        mBinding.tvProgressSize.setText(ConvertUtils.byte2FitMemorySize(currentProgress, 2));
        mBinding.tvProgressTotal.setText(ConvertUtils.byte2FitMemorySize(totalSize, 2));
        mBinding.pbDownloadProgress.setProgress(percent);
        // The button shows the percentage only while a task is active. After onTaskComplete has
        // reset downloadId, its call with 100 leaves the label alone, and refreshButtons sets
        // Open.
        if (isDownloading()) {
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_downloading, percent + "%"));
        }
    }

    /**
     * Checks in this order: local file, then no task, then an active task, then any other tracked
     * task such as a stopped or waiting one. These show Open, Download, the percentage label
     * written by updateProgress, or Continue.
     */
    public final void refreshButtons() {
        if (localFileExists) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            mBinding.tvNotSupport.setVisibility(View.VISIBLE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_open));
        } else if (downloadId == -1) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_download));
        } else if (isDownloading()) {
            mBinding.areaTvProgress.setVisibility(View.VISIBLE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
        } else {
            mBinding.areaTvProgress.setVisibility(View.VISIBLE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_continue));
        }
        // 下载按钮可用
        mBinding.btDownload.setEnabled(true);
    }

    /**
     * Asks Aria for the current state of downloadId's task on every call instead of caching it.
     * Running, pre and post-pre count as active; an untracked id or a missing entity counts as not
     * downloading.
     */
    public final boolean isDownloading() {
        // 获取当前下载实体
        AbsEntity entity = downloadId != -1 ? Aria.download(this).load(downloadId).getEntity() : null;
        return entity != null &&
                (entity.getState() == DownloadEntity.STATE_RUNNING ||
                        entity.getState() == DownloadEntity.STATE_PRE ||
                        entity.getState() == DownloadEntity.STATE_POST_PRE);
    }

    @Override
    public void initView() {
        // The screen draws its own header in place of the screens' title bar.
        gone(findViewById(R.id.fl_action_bar));
        // 获取消息
        chatId = getIntent().getStringExtra("chatId");
        msgFp = getIntent().getStringExtra("msgFp");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        headerTitle = mBinding.getRoot().findViewById(R.id.header_title_tv);
        // Without both ids the message can't be looked up, so the screen closes before anything is
        // bound.
        if (TextUtils.isEmpty(chatId) || TextUtils.isEmpty(msgFp)) {
            ToastUtils.showShort(R.string.chat_file_detail_error_no_such_msg);
            finish();
            return;
        }
        msg = ImClient.getInstance().getMsg(chatId, msgFp);
        if (msg == null) {
            ToastUtils.showShort(R.string.chat_file_detail_error_no_such_msg);
            finish();
            return;
        }
        // 解析文件信息
        bindFileInfo();
        // Registered only after msg is loaded, because every callback reads msg.getFp() in
        // isCurrentTask; the early returns above skip registration.
        Aria.download(this).register();
    }

    @Override
    public void onEvent() {
        // back
        click(mBinding.getRoot().findViewById(R.id.header_left_back_iv), this::onBackClick);
        click(mBinding.getRoot().findViewById(R.id.header_right_icon_iv), this::onRightIconClick);
        click(mBinding.btDownload, this::onDownloadClick);
    }


    private void onRightIconClick(View v) {
        showActionPop();
    }

    public final void showActionPop() {
        FileDetailActionPop pop = new FileDetailActionPop(this)
                .setCallback(new FileDetailActionPop.Callback() {
                    @Override
                    public void onOpen() {
                        // Same choice as the download button: open the file when it is on disk,
                        // otherwise start, pause or resume the download.
                        if (localFileExists) {
                            openFile();
                        } else {
                            startDownload();
                        }
                    }

                    @Override
                    public void onContactsClick() {
                        openContacts();
                    }
                });
        new PopupBuilder.Builder(this)
                .lightStatusBar(!UiModeUtil.isDarkMode(this))
                .setDismissOnTouchOutside(false)
                .darkTheme(UiModeUtil.isDarkMode(this))
                .setContent(pop)
                .show();
    }

    private void onDownloadClick(View v) {
        onDownloadAction();
    }

    public final void onDownloadAction() {
        if (localFileExists) {
            openFile();
        } else {
            startDownload();
        }
    }

    public final void openContacts() {
        Intent i = new Intent(this, ContactsSelectActivity.class);
        i.putExtra("action", 274);
        i.putExtra("chatId", chatId);
        i.putExtra("msgFp", msg.getFp());
        i.putExtra("isGroupMsg", isGroup);
        startActivity(i);
    }

    /**
     * Runs once PermissionHelper reports the permissions granted, and acts on downloadId: with no
     * task it creates one, an active task is stopped, and a stopped or waiting task is resumed.
     * Progress and label changes come later through the Aria callbacks.
     */
    public final void startDownload() {
        PermissionHelper.request(new PermissionHelper.Callback() {
            @Override
            public void onGranted(@NonNull List<String> permissions) {
                // A new task needs the file size plus 20 MB free. For example, a 100 MB file
                // (104857600 bytes) needs 104857600 + 20971520 = 125829120 bytes; short of that,
                // only a toast is shown and downloadId stays -1. The message fp is set as the
                // task's extend field so isCurrentTask can match callbacks to it.
                if (downloadId == -1) {
                    // 检查存储空间
                    if (StorageUtils.hasFreeSpace(fileInfo.second + 20 * 1024 * 1024)) {
                        // 新任务
                        downloadId = Aria.download(this)
                                .load(MsgContentUtil.getFullUrl(msg.getFilePath())).setExtendField(msg.getFp())
                                .ignoreCheckPermissions()
                                .setFilePath(ImClient.getInstance().getDownloadPath(chatId, msg))
                                .create();
                    } else {
                        ToastUtils.showShort(R.string.device_storage_too_low);
                    }
                } else if (isDownloading()) {
                    // 如果正在下载，则暂停
                    Aria.download(this).load(downloadId).ignoreCheckPermissions().stop();
                } else {
                    // 如果暂停或者等待，则继续
                    Aria.download(this).load(downloadId).ignoreCheckPermissions().resume();
                }
            }
        });
    }

    /**
     * Opens the local file through a FileProvider content URI under the package name plus
     * ".fileprovider" authority, granting read and write access to the viewer. If no app handles
     * ACTION_VIEW for it, a toast is shown instead.
     */
    public final void openFile() {
        File file = FileUtil.getFile(this.msg.getLocalFilePath());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.
                FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        String authority = Utils.getApp().getPackageName() + ".fileprovider";
        Uri data = FileProvider.getUriForFile(getApplicationContext(), authority, file);
        intent.setData(data);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException t) {
            ToastUtils.showShort(StringUtils.getString(R.string.chat_file_detail_error_no_support_app));
        }

    }

    private void onBackClick(View v) {
        // Goes through the dispatcher so any registered back callbacks get the first chance to
        // handle it.
        getOnBackPressedDispatcher().onBackPressed();
    }

    /**
     * Aria reports every task to this listener. Only the task whose extend field (set at load) equals this message's
     * fp is handled.
     */
    public final boolean isCurrentTask(DownloadTask task) {
        return task != null
                && msg.getFp().equals(task.getDownloadEntity().getStr());
    }

    public void onTaskRunning(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        updateProgress(task.getPercent(), task.getCurrentProgress(), task.getFileSize());
    }

    public void onTaskComplete(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        // downloadId is reset before updateProgress so that isDownloading is false and the label
        // is left for refreshButtons to set to Open. applyLocalFile may still be decrypting when
        // the buttons refresh.
        localFileExists = true;
        downloadId = -1;
        applyLocalFile(task.getDownloadEntity().getFilePath());
        long totalSize = task.getFileSize();
        updateProgress(100, totalSize, totalSize);
        refreshButtons();
    }

    public void onTaskFail(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        // Dropping the id makes the next click create a new task rather than resume the failed
        // one.
        downloadId = -1;
        ToastUtils.showShort(StringUtils.getString(R.string.chat_file_detail_error_download_fail));
        refreshButtons();
    }

    public void onTaskResumeOrStop(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        refreshButtons();
    }

    public void onTaskPre(DownloadTask task) {
        if (!isCurrentTask(task)) {
            return;
        }
        refreshButtons();
        // Zeroes the sizes and the bar for a starting task, after the buttons have shown the
        // progress area.
        updateProgress(0, 0, 0);
    }
}
