/*
 * Shows a user's avatar full screen and lets the user replace it or save it to the device. A
 * caller builds the launch intent with createIntent, which turns a relative path into a full URL.
 * initView reads that URL and loads the image. A debounced tap on the more button or a long press
 * on the image opens a bottom popup. The popup reports a numeric action to popupListener, which
 * either returns a newly picked image to the caller or downloads the current imageUrl.
 */
package com.lanralor.im.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ClickUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.databinding.ActivityAvatarPreviewBinding;
import com.lanralor.im.mine.pop.AvatarPreviewBottomPopup;
import com.gyf.immersionbar.ImmersionBar;
import com.luck.picture.lib.basic.PictureMediaScannerConnection;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.DownloadFileUtils;
import com.luck.picture.lib.utils.MediaUtils;
import com.luck.picture.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import com.lanralor.common.ImageLoader;
import com.lanralor.common.Logger;
import com.lanralor.common.MediaPicker;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.PermissionHelper;
import com.lanralor.common.PopupActionListener;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.ScreenUtils;

public class AvatarPreviewActivity extends BaseActivity<ActivityAvatarPreviewBinding> {

    /**
     * Full image URL taken from the "url" extra in initView; the save action downloads from it
     * later.
     */
    public String imageUrl;

    /**
     * Action 1 picks a replacement and ends this screen with its compressed path; action 2 saves
     * the shown image. Any other action code is ignored.
     */
    public PopupActionListener popupListener = new PopupActionListener() {
        @Override
        public void onAction(int action, String data) {
            if (action == 1) {
                //修改头像
                MediaPicker.pickImage(AvatarPreviewActivity.this, new OnResultCallbackListener<LocalMedia>() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onResult(ArrayList<LocalMedia> mediaList) {
                        // An empty or null selection, a non-image type and a missing compressed
                        // path each show the same failure toast and log their own reason.
                        if (mediaList == null || mediaList.isEmpty()) {
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.common_data_update_fail));
                            Logger.log("AvatarPreviewActivity", "更新头像失败，onResult方法中返回的result为空。。。");
                            return;
                        }
                        LocalMedia media = mediaList.get(0);
                        if (media == null || !media.getMimeType().contains("image")) {
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.common_data_update_fail));
                            if (media == null) {
                                Logger.log("AvatarPreviewActivity", "更新头像失败，选择的数据为空。。。");
                            } else {
                                Logger.log("AvatarPreviewActivity", "更新头像失败，选择的数据不是图片，mimeType=" + media.getMimeType());
                            }
                            return;
                        }

                        // Only the compressed file is returned, so a picker result that skipped
                        // compression counts as a failure, not a fallback to the original path.
                        String compressPath = media.getCompressPath();
                        if (TextUtils.isEmpty(compressPath)) {
                            com.blankj.utilcode.util.ToastUtils.showShort(getString(R.string.common_data_update_fail));
                            Logger.log("AvatarPreviewActivity", "更新头像失败，获取到的压缩后的图片路径为：" + compressPath);
                            return;
                        }
                        // The caller receives the new file path under the "avatar" key with
                        // RESULT_OK; uploading it is left to the caller.
                        Intent intent = new Intent();
                        intent.putExtra("avatar",media.getCompressPath());
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }
                });
            }else if (action == 2) {
                //保存头像
                PermissionHelper.request(new PermissionHelper.Callback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions) {
                        // The loading dialog stays up until the download callback hides it.
                        showLoadingDialog("");
                        // The MIME type is derived from the URL itself, so it depends on how the
                        // server path is formed.
                        DownloadFileUtils.saveLocalFile(AvatarPreviewActivity.this, imageUrl, MediaUtils.getMimeTypeFromMediaUrl(imageUrl), new OnCallbackListener<String>() {
                            @Override
                            public void onCall(String filePath) {
                                // The download can finish after the user has left; it then returns
                                // at once without touching the finishing activity.
                                if (isFinishing()) return;
                                hideDialogForce();
                                // An empty path means the save failed. On success the toast
                                // appends the saved file path on a new line.
                                if (TextUtils.isEmpty(filePath)) {
                                    String errorMsg = getString(com.lanralor.mediapick.R.string.psu_preview_video_download_dialog_save_image_error);
                                    ToastUtils.showToast(AvatarPreviewActivity.this, errorMsg);
                                } else {
                                    // The object is created only for its side effect of scanning
                                    // filePath, so the saved image shows up for other apps.
                                    new PictureMediaScannerConnection(AvatarPreviewActivity.this, filePath);
                                    ToastUtils.showToast(AvatarPreviewActivity.this, getString(com.lanralor.mediapick.R.string.psu_preview_video_download_dialog_save_success) + "\n" + filePath);
                                }
                            }
                        });
                    }
                });

            }
        }
    };

    /**
     * A value that does not start with "http" is treated as server-relative. For example
     * "/a/b.png" becomes the configured base URL followed by "/a/b.png". Values starting with
     * "http", including "https", pass through unchanged, and null is stored as null.
     */
    public static Intent createIntent(Context context, String imageUrl) {
        Intent intent = new Intent(context, AvatarPreviewActivity.class);
        if (imageUrl != null && !imageUrl.startsWith("http")){
            imageUrl = AppConfigManager.getInstance().getBaseUrl()+imageUrl;
        }
        intent.putExtra("url",imageUrl);
        return intent;
    }

    @Override
    public void initView() {
        imageUrl = getIntent().getStringExtra("url");
        ImageLoader.getInstance().loadImage(this,imageUrl,mBinding.ivPreview);
        // Styles the status bar black with light icons and pads the more button below it.
        ImmersionBar.with(this)
                .titleBar(mBinding.ivMore)
                .statusBarDarkFont(false)
                .statusBarColor("#000000")
                .init();
    }

    private void showMorePopup(View view) {
        // Width and height both come from ScreenUtils.getScreenSize, and a touch outside dismisses
        // the popup.
        new PopupBuilder.Builder(this)
                .setWidth(ScreenUtils.getScreenSize(this))
                .setDismissOnTouchOutside(true)
                .setHeight(ScreenUtils.getScreenSize(this))
                .setCustomPopup(new AvatarPreviewBottomPopup(this, popupListener))
                .show();
    }

    @Override
    public void onEvent() {
        // Debouncing keeps quick repeated taps from stacking several popups.
        ClickUtils.applySingleDebouncing(mBinding.ivMore, this::showMorePopup);
        mBinding.ivPreview.setOnLongClickListener(this::onPreviewLongClick);
    }

    private boolean onPreviewLongClick(View view) {
        showMorePopup(view);
        // Returning false leaves the long press unconsumed, so the popup opens without marking the
        // event as handled.
        return false;
    }
}
