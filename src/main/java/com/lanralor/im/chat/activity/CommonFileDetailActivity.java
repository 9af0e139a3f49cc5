/*
 * Shows one chat file's name, size and type icon with a single action button, and downloads the
 * file through Aria to the local path that ImClient derives from its name and remote path.
 * initView reads the launch extras; setupFileInfo then checks the file on disk and Aria's stored
 * record to decide whether the file is already downloaded, or restores the progress of a paused or
 * running task. The button and the popup either open the file through a FileProvider URI or
 * create, stop or resume the task. Aria callbacks arrive through the generated listener proxy and
 * are filtered by file path. They update downloaded and downloadId, and refreshButtons then picks
 * the views and label from those two fields.
 */
package com.lanralor.im.chat.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.arialyy.aria.orm.DbEntity;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.databinding.ActivityFileDetailBinding;
import com.lanralor.im.chat.pop.FileDetailActionPop;
import com.lanralor.imsdk.cache.file.FileUtil;
import com.luck.picture.lib.utils.UiModeUtil;

import io.netty.util.internal.StringUtil;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import com.lanralor.common.FileTypeUtils;
import com.lanralor.common.ImClient;
import com.lanralor.common.PermissionHelper;
import com.lanralor.common.MsgContentUtil;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.StorageUtils;
import com.blankj.utilcode.util.ToastUtils;

public class CommonFileDetailActivity extends BaseActivity<ActivityFileDetailBinding> {

    public String fileName;
    public long fileSize;
    public String filePath;
    public boolean collect = false;
    public TextView headerTitle;
    /**
     * True only when the local file exists and its Aria record has the expected size, or after the
     * completion callback for this file.
     */
    public boolean downloaded;
    /**
     * -1 means no Aria task is tracked. It is set from a restored record or from create(), and
     * reset to -1 on completion or failure so that the next tap creates a new task.
     */
    public long downloadId = -1;

    /**
     * The extra keys must match the ones read back in initView.
     */
    public static void launch(Context context, String fileName, String filePath, long fileSize, boolean collect) {
        Intent intent = new Intent(context, CommonFileDetailActivity.class);
        intent.putExtra("name", fileName);
        intent.putExtra("path", filePath);
        intent.putExtra("size", fileSize);
        intent.putExtra("isCollect", collect);
        context.startActivity(intent);
    }

    /**
     * Leaves out "isCollect", so initView falls back to false and no prefix is added.
     */
    public static void launchSimple(Context context, String fileName, String filePath, long fileSize) {
        Intent intent = new Intent(context, CommonFileDetailActivity.class);
        intent.putExtra("name", fileName);
        intent.putExtra("path", filePath);
        intent.putExtra("size", fileSize);
        context.startActivity(intent);
    }

    @Override
    public void onEvent() {
        click(mBinding.getRoot().findViewById(R.id.header_left_back_iv), this::onBackClick);
        click(mBinding.getRoot().findViewById(R.id.header_right_icon_iv), this::onRightIconClick);
        click(mBinding.btDownload, this::onDownloadClick);
    }

    @Override
    public void initView() {
        // The screen draws its own header in place of the screens' title bar.
        gone(findViewById(R.id.fl_action_bar));
        fileName = getIntent().getStringExtra("name");
        filePath = getIntent().getStringExtra("path");
        fileSize = getIntent().getLongExtra("size", 0L);
        collect = getIntent().getBooleanExtra("isCollect", false);
        // The prefix must be applied before anything else derives from fileName, because the local
        // path, which also keys the Aria record, uses it. A collected file therefore
        // gets its own download record and local file.
        if (collect) {
            fileName = "collect_" + fileName;
        }
        headerTitle = mBinding.getRoot().findViewById(R.id.header_title_tv);
        // Registers this activity for Aria callbacks, which the proxy delivers; setupFileInfo may
        // then adopt an existing task whose later events must reach this screen.
        Aria.download(this).register();
        setupFileInfo();
    }

    private void onRightIconClick(View view) {
        showActionPop();
    }

    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onDownloadClick(View v) {
        openOrDownload();
    }

    public final void setupFileInfo() {
        // Reads the raw extra rather than fileName, so the shown name never carries the "collect_"
        // prefix.
        String shownName = getIntent().getStringExtra("name");
        String nameNoExt = FileUtils.getFileNameNoExtension(shownName);
        String ext = FileUtils.getFileExtension(shownName);

        headerTitle.setText(nameNoExt);
        // The plain name shown first is replaced after the view has been laid out, when
        // setQuoteText can format it.
        headerTitle.post(() -> setHeaderTitle(nameNoExt, ext));

        mBinding.tvFileName.setText(shownName);
        mBinding.tvFileName.post(() -> setFileNameText(nameNoExt, ext));

        // The size is formatted with two decimals, e.g. 1536 bytes becomes about 1.50 KB.
        mBinding.tvFileSize.setText(
                StringUtils.getString(R.string.chat_file_detail_tv_file_size, ConvertUtils.byte2FitMemorySize(fileSize, 2))
        );
        mBinding.tvFileExtension.setText(FileTypeUtils.getTypeLabel(shownName));
        mBinding.ivThumbFile.setBackgroundResource(FileTypeUtils.getIconRes(shownName));

        String targetPath = ImClient.getInstance().getLocalFilePath(fileName, filePath);
        File targetFile = new File(targetPath);
        // Aria records are looked up by their download path, so the record found is the one whose
        // download targets this exact local file.
        DownloadEntity dbResource = DbEntity.findFirst(DownloadEntity.class, "downloadPath=?", targetPath);
        // A file on disk alone is not enough: with fileSize 2048, a record of 1024 bytes or no
        // record at all leaves downloaded false.
        downloaded = targetFile.exists() && dbResource != null && dbResource.getFileSize() == fileSize;

        // With no record, or when the file is already complete, there is nothing to restore, and
        // only the views are set.
        if (!downloaded && dbResource != null) {
            restoreState(dbResource);
        } else {
            refreshButtons();
        }
    }

    public final void restoreState(DownloadEntity dbResource) {
        // Only a paused, running or preparing task is adopted. Every other known state, including
        // a completed one whose file failed the check above, is cancelled with cancel(true), so
        // downloadId stays -1 and the next tap starts fresh.
        switch (dbResource.getState()) {
            case DownloadEntity.STATE_STOP:
            case DownloadEntity.STATE_RUNNING:
            case DownloadEntity.STATE_PRE:
            case DownloadEntity.STATE_POST_PRE:
                downloadId = dbResource.getId();
                updateProgressViews(dbResource.getPercent(), dbResource.getCurrentProgress(), dbResource.getFileSize());
                break;
            case DownloadEntity.STATE_COMPLETE:
                Aria.download(this).load(dbResource.getId()).ignoreCheckPermissions().cancel(true);
                break;
            case DownloadEntity.STATE_OTHER:
            case DownloadEntity.STATE_FAIL:
            case DownloadEntity.STATE_WAIT:
            case DownloadEntity.STATE_CANCEL:
                Aria.download(this).load(dbResource.getId()).ignoreCheckPermissions().cancel(true);
                break;
            default:
                break;
        }
        refreshButtons();
    }

    /**
     * There are four cases: downloaded shows Open; no task shows Download; an active task keeps
     * the percentage label from updateProgressViews; a paused task shows Continue.
     */
    public final void refreshButtons() {
        if (downloaded) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            mBinding.tvNotSupport.setVisibility(View.VISIBLE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_open));
        } else if (downloadId == -1) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_download));
        } else if (isTaskActive()) {
            mBinding.areaTvProgress.setVisibility(View.VISIBLE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
        } else {
            mBinding.areaTvProgress.setVisibility(View.VISIBLE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_continue));
        }
        mBinding.btDownload.setEnabled(true);
    }

    /**
     * Asks Aria for the live entity on each call instead of caching state, so stop and resume
     * toggling reflects the task's current state.
     */
    public final boolean isTaskActive() {
        AbsEntity dbResource = null;
        if (downloadId != -1) {
            dbResource = Aria.download(this).load(downloadId).getEntity();
        }
        return dbResource != null && (
                dbResource.getState() == DownloadEntity.STATE_WAIT
                        || dbResource.getState() == DownloadEntity.STATE_RUNNING
                        || dbResource.getState() == DownloadEntity.STATE_PRE
                        || dbResource.getState() == DownloadEntity.STATE_POST_PRE);
    }

    public final void startDownload() {
        // All three branches run only after the permission request is granted.
        PermissionHelper.request(new PermissionHelper.Callback() {
            @Override
            public void onGranted(@NonNull List<String> permissions) {
                if (downloadId == -1) {
                    // Require the file size plus 20 MB of free storage
                    if (StorageUtils.hasFreeSpace(fileSize + 20 * 1024 * 1024)) {
                        // The file is written to the same path that setupFileInfo and
                        // isCurrentTask compute, so the record and the callbacks can be matched
                        // later.
                        downloadId = Aria.download(this)
                                .load(MsgContentUtil.getFullUrl(filePath)).ignoreCheckPermissions()
                                .setFilePath(ImClient.getInstance().getLocalFilePath(fileName, filePath))
                                .create();
                    } else {
                        ToastUtils.showShort(R.string.device_storage_too_low);
                    }
                } else {
                    // With a task already tracked, the button toggles it: an active task is
                    // stopped and anything else is resumed.
                    if (isTaskActive()) {
                        Aria.download(this).load(downloadId).ignoreCheckPermissions().stop();
                    } else {
                        Aria.download(this).load(downloadId).ignoreCheckPermissions().resume();
                    }
                }
            }
        });
    }

    /**
     * Callbacks can report other downloads, so only the task whose file path is this file's is
     * handled.
     */
    public final boolean isCurrentTask(DownloadTask task) {
        // The path is recomputed from fileName, which includes any collect prefix, so a collected
        // copy and a chat copy of the same file do not match each other.
        return task != null &&
                task.getDownloadEntity().getFilePath().equals(ImClient.getInstance().getLocalFilePath(fileName, filePath));
    }

    public final void updateProgressViews(int percent, long currentProgress, long totalSize) {
        mBinding.tvProgressSize.setText(ConvertUtils.byte2FitMemorySize(currentProgress, 2));
        mBinding.tvProgressTotal.setText(ConvertUtils.byte2FitMemorySize(totalSize, 2));
        mBinding.pbDownloadProgress.setProgress(percent);
        // The label is only rewritten while the task is active, so a paused task keeps Continue;
        // for percent 42 it shows the downloading text with "42%".
        if (isTaskActive()) {
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_downloading, percent + "%"));
        }
    }

    public final void openOrDownload() {
        if (downloaded) {
            openFile();
        } else {
            startDownload();
        }
    }

    public final void openFile() {
        // The file is located by the same local path the download wrote to.
        File file = FileUtil.getFile(ImClient.getInstance().getLocalFilePath(fileName, filePath));
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The viewing app needs these grants to read the content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(Intent.ACTION_VIEW);
        // This authority must match a FileProvider the app declares; otherwise getUriForFile
        // throws IllegalArgumentException.
        String authority = Utils.getApp().getPackageName() + ".fileprovider";
        intent.setData(FileProvider.getUriForFile(getApplicationContext(), authority, file));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            ToastUtils.showShort(StringUtils.getString(R.string.chat_file_detail_error_no_support_app));
        }
    }

    /**
     * Returns the hex MD5 of the string's bytes in the platform default charset, or null if MD5 is
     * unavailable.
     */
    public final String md5(String input) {
        String hexString;
        try {
            hexString = StringUtil.toHexString(MessageDigest.getInstance("MD5").digest(input.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            hexString = null;
        }
        return hexString;
    }

    public final void showActionPop() {
        // onOpen takes the same branch as openOrDownload; the contacts action does nothing on this
        // screen.
        FileDetailActionPop pop = new FileDetailActionPop(this, true).setCallback(new FileDetailActionPop.Callback() {
            @Override
            public void onOpen() {
                if (downloaded) {
                    openFile();
                } else {
                    startDownload();
                }
            }

            @Override
            public void onContactsClick() {
            }
        });
        // The popup's status bar and theme follow the current dark-mode setting.
        new PopupBuilder.Builder(this)
                .lightStatusBar(!UiModeUtil.isDarkMode(this))
                .hasShadowBg(false)
                .darkTheme(UiModeUtil.isDarkMode(this))
                .setContent(pop)
                .show();
    }

    private void setHeaderTitle(String nameNoExt, String ext) {
        // For "report.pdf" this passes "report" and ".pdf". A name with no extension gets a lone
        // "." as the suffix.
        MsgContentUtil.setQuoteText(headerTitle, nameNoExt, "." + ext, 2);
    }

    private void setFileNameText(String nameNoExt, String ext) {
        MsgContentUtil.setQuoteText(mBinding.tvFileName, nameNoExt, "." + ext, 2);
    }

    // ======================== Aria download callbacks ========================
    // Invoked by CommonFileDetailActivity$$DownloadListenerProxy

    public void onPreTask(DownloadTask task) {
        // Runs when a task starts preparing; the progress area is reset to zero before real
        // numbers arrive.
        if (!isCurrentTask(task)) return;
        refreshButtons();
        updateProgressViews(0, 0, 0);
    }

    public void onTaskRunning(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        // The task's own percent and byte counts replace the restored record's values.
        updateProgressViews(task.getPercent(), task.getCurrentProgress(), task.getFileSize());
    }

    public void onTaskStop(DownloadTask task) {
        // Also runs on resume through the proxy, so both events only re-pick the button state.
        if (!isCurrentTask(task)) return;
        refreshButtons();
    }

    public void onTaskCompleted(DownloadTask task) {
        // Both fields change before the views update: with downloadId at -1, isTaskActive is
        // false, so the percent label is skipped and refreshButtons takes the downloaded branch to
        // show Open.
        if (!isCurrentTask(task)) return;
        downloaded = true;
        downloadId = -1;
        long totalSize = task.getFileSize();
        updateProgressViews(100, totalSize, totalSize);
        refreshButtons();
    }

    public void onTaskFail(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        // Dropping the id makes the next tap create a new task instead of resuming the failed one.
        downloadId = -1;
        ToastUtils.showShort(StringUtils.getString(R.string.chat_file_detail_error_download_fail));
        refreshButtons();
    }
}
