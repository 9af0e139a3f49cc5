/*
 * Shows the signed-in user's nickname, account name and avatar, and lets each be changed. The
 * caller passes a UserInfo and a user uid as extras, and initView reads them into the fields and
 * fills the views; every click handler returns early while userInfo is null. Nickname and account
 * are edited in their own screens, and their results come back through activity-result launchers.
 * An avatar from the picker or the preview screen is uploaded through the shared UploadManager,
 * and the returned URL is sent with UpdateAvatarApi. Each accepted change ends in saveUserInfo,
 * and the upload listener is registered in initView and removed in onDestroy.
 */
package com.lanralor.im.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.base.http.model.LoginModel;
import com.lanralor.base.oss.SimpleUploadListener;
import com.lanralor.base.oss.UploadListener;
import com.lanralor.base.oss.UploadManager;
import com.lanralor.base.oss.core.UploadResult;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.api.UpdateAvatarApi;
import com.lanralor.im.mine.databinding.ActivityModifyPersonalInfoBinding;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.io.File;
import java.util.ArrayList;

import com.lanralor.common.AppConfigManager;
import com.lanralor.common.Logger;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImClient;
import com.lanralor.common.ImageLoader;
import com.lanralor.common.MediaPicker;
import com.lanralor.common.RequestTag;
import com.blankj.utilcode.util.ToastUtils;

public class ModifyPersonalInfoActivity extends BaseActivity<ActivityModifyPersonalInfoBinding> {

    /**
     * The profile being edited, changed in place by the result handlers and then persisted; it
     * stays null if the extra is missing, which turns every click handler into a no-op.
     */
    public UserInfoApi.UserInfo userInfo;
    public String userUid;

    /**
     * The launchers are created as field initializers so they are registered before the activity
     * starts, which registerForActivityResult requires.
     */
    public ActivityResultLauncher<Intent> nicknameLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onNicknameResult);
    public ActivityResultLauncher<Intent> accountLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAccountResult);
    /**
     * The preview screen may send back a local image path under "avatar", which onAvatarPicked
     * uploads.
     */
    public ActivityResultLauncher<Intent> avatarPreviewLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onAvatarPicked);

    /**
     * userInfo is read back with getSerializableExtra in initView, and userUid is forwarded to the
     * edit screens and the avatar request.
     */
    public static void start(Context context, UserInfoApi.UserInfo userInfo, String userUid) {
        Intent intent = new Intent(context, ModifyPersonalInfoActivity.class);
        intent.putExtra("userInfo", userInfo);
        intent.putExtra("userUid", userUid);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_info_title));
        // The upload result reaches this screen only through this listener, so it must be
        // registered before any upload starts.
        UploadManager.getInstance().registerListener(uploadListener);

        userInfo = (UserInfoApi.UserInfo) getIntent().getSerializableExtra("userInfo");
        userUid = getIntent().getStringExtra("userUid");

        // A null userInfo leaves both texts empty and shows the default avatar.
        mBinding.personalNicknameTv.setText(userInfo == null ? "" : userInfo.getNickname());
        mBinding.personalAccountTv.setText(userInfo == null ? "" : userInfo.getUserName());
        ImageLoader.getInstance().load(userInfo == null ? null : userInfo.getAvatar())
                .placeholder(R.mipmap.default_avatar)
                .error(R.mipmap.default_avatar)
                .into(mBinding.personalAvatar);
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.personalAvatar, this::onAvatarPreviewClick);
        click(mBinding.avatarLayout, this::onAvatarClick);
        click(mBinding.nicknameLayout, this::onNicknameClick);
        click(mBinding.accountLayout, this::onAccountClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAvatarClick(View view) {
        if (userInfo == null) {
            return;
        }
        // The picked image goes to ImagePickCallback, which validates it and calls uploadAvatar.
        MediaPicker.pickImage(this, new ImagePickCallback(this));
    }

    private void onNicknameClick(View view) {
        if (userInfo == null) {
            return;
        }
        nicknameLauncher.launch(ModifyNicknameActivity.createIntent(this, userInfo.getNickname(), userUid));
    }

    private void onAccountClick(View view) {
        if (userInfo == null) {
            return;
        }
        accountLauncher.launch(new Intent(this, ModifyAccountActivity.class).putExtra("account", userInfo.getUserName()).putExtra("userUid", userUid));
    }

    /**
     * The path must be non-empty and the file must exist before the loading dialog appears; that
     * dialog is hidden later by uploadListener or by the updateAvatarUrl callbacks.
     */
    private void onAvatarPicked(ActivityResult activityResult) {
        Intent data = activityResult.getData();
        if (activityResult.getResultCode() == Activity.RESULT_OK && data != null) {
            String picturePath = data.getStringExtra("avatar");
            if (TextUtils.isEmpty(picturePath)) {
                return;
            }
            File pic = new File(picturePath);
            if (!pic.exists()) {
                return;
            }

            showLoadingDialog("");
            // 上传头像
            uploadAvatar(pic);
        }
    }

    private void onAvatarPreviewClick(View v) {
        if (userInfo == null) {
            return;
        }
        avatarPreviewLauncher.launch(AvatarPreviewActivity.createIntent(this, userInfo.getAvatar()));
    }

    // 用于接收上传文件结果回调监听
    public UploadListener uploadListener = new SimpleUploadListener() {
        @Override
        public void onSuccess(String fileName, UploadResult result) {
            // On a non-null result the dialog stays up through the server request; a null result
            // is reported as a failure right away.
            if (result != null) {
                // 上传成功后保存头像地址
                updateAvatarUrl(result.getUrl());
            } else {
                hideDialog();
                ToastUtils.showShort(getString(R.string.common_data_update_fail));
            }
        }

        @Override
        public void onFail(String fileName, Exception e) {
            hideDialog();
            ToastUtils.showShort(getString(R.string.common_data_update_fail));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering drops the manager's reference to this anonymous listener, which also
        // references the activity.
        UploadManager.getInstance().unregisterListener(uploadListener);
    }

    // 上传头像文件
    public final void uploadAvatar(File file) {
        // Nothing is returned here; the outcome arrives asynchronously in uploadListener.
        UploadManager.getInstance().upload(file.getPath(),
                1, file.getName());
    }

    public final void updateAvatarUrl(String avatarUrl) {
        // The uploaded URL is only stored locally once the server accepts it, so a failed request
        // leaves userInfo and the cached profile unchanged. userInfo is non-null on this path
        // because both avatar entry points require it.
        HttpExecutor.requestWithLoading(this, new UpdateAvatarApi()
                .setAvatar(avatarUrl)
                .setUserUid(userUid), new HttpCallback<HttpData<String>>(new RequestTag<>()) {

            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();

                userInfo.setAvatar(avatarUrl);
                saveUserInfo(userInfo);

                ImageLoader.getInstance().load(userInfo.getAvatar())
                        .placeholder(R.mipmap.default_avatar)
                        .into(mBinding.personalAvatar);
            }

            @Override
            public void onFail(Exception e) {
                hideDialog();
                HttpExceptionHandler.resolveException(e);
            }
        });
    }

    // 选择头像回调
    public static class ImagePickCallback implements OnResultCallbackListener<LocalMedia> {
        /**
         * The class is static, so the activity is held only through this explicit field.
         */
        private final ModifyPersonalInfoActivity activity;

        public ImagePickCallback(ModifyPersonalInfoActivity activity) {
            this.activity = activity;
        }

        /**
         * The checks run in order: a non-empty list, then a non-null first item with an image MIME
         * type, then a non-empty compressed path. Each failure shows a toast, logs, and stops, and
         * any items after the first are ignored.
         */
        @Override
        public void onResult(ArrayList<LocalMedia> result) {
            if (result == null || result.isEmpty()) {
                ToastUtils.showShort(activity.getString(R.string.common_data_update_fail));
                Logger.log("UpdateAvatar", "更新头像失败，onResult方法中返回的result为空。。。");
                return;
            }

            LocalMedia localMedia = result.get(0);
            if (localMedia == null || !localMedia.getMimeType().contains("image")) {
                ToastUtils.showShort(activity.getString(R.string.common_data_update_fail));
                if (localMedia == null) {
                    Logger.log("UpdateAvatar", "更新头像失败，选择的数据为空。。。");
                } else {
                    Logger.log("UpdateAvatar", "更新头像失败，选择的数据不是图片，mimeType=" + localMedia.getMimeType());
                }
                return;
            }

            // Only the compressed copy is uploaded; an empty compressed path rejects the pick.
            String picturePath = localMedia.getCompressPath();
            if (TextUtils.isEmpty(picturePath)) {
                ToastUtils.showShort(activity.getString(R.string.common_data_update_fail));
                Logger.log("UpdateAvatar", "更新头像失败，获取到的压缩后的图片路径为：" + picturePath);
                return;
            }

            // From here the flow matches onAvatarPicked: uploadListener receives the result and
            // calls updateAvatarUrl.
            activity.uploadAvatar(new File(picturePath));
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * userInfo is non-null here because the nickname screen is launched only when it is set. The
     * view is updated first, and then the change is persisted.
     */
    private void onNicknameResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String nickName = data.getStringExtra("nickName");
            mBinding.personalNicknameTv.setText(nickName);

            userInfo.setNickname(nickName);
            saveUserInfo(userInfo);
        }
    }

    /**
     * The "account" extra replaces the user name both on screen and in the stored profile.
     */
    private void onAccountResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == Activity.RESULT_OK && data != null) {
            String account = data.getStringExtra("account");
            mBinding.personalAccountTv.setText(account);

            userInfo.setUserName(account);
            saveUserInfo(userInfo);
        }
    }

    /**
     * The whole profile is written to three places in turn: app config, the IM client's own
     * profile, and the cached LoginModel. The last is updated only if one is stored, for example a
     * null login model leaves only the first two updated.
     */
    public final void saveUserInfo(UserInfoApi.UserInfo info) {
        AppConfigManager.getInstance().saveUserInfo(info);
        ImClient.getInstance().updateSelfProfile(info.getUserName(), info.getNickname(), info.getAvatar());

        LoginModel loginModel = AppConfigManager.getInstance().getLoginModel();
        if (loginModel != null) {
            loginModel.setAvatar(info.getAvatar());
            loginModel.setUserName(info.getUserName());
            loginModel.setNickname(info.getNickname());
            AppConfigManager.getInstance().setLoginModel(loginModel);
        }
    }
}
