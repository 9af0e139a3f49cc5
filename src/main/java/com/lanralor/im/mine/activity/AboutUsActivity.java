/*
 * Shows the app's version name and three rows, each of which opens TestUpload.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.AppUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.databinding.ActivityAboutUsBinding;

/**
 * 关于我们: the app's version, and the test screens.
 */
public class AboutUsActivity extends BaseActivity<ActivityAboutUsBinding> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AboutUsActivity.class));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_about_us));
        // The version name from the installed package is formatted into the mine_version string.
        mBinding.aboutUsVersionTv.setText(getString(R.string.mine_version, AppUtils.getAppVersionName()));
    }

    @Override
    public void onEvent() {
        // Each row passes its own number, 1, 2 or 3, to TestUpload.start.
        click(mBinding.testUploadTv, v -> TestUpload.start(this, 1));
        click(mBinding.testSendTv, v -> TestUpload.start(this, 2));
        click(mBinding.testVideoTv, v -> TestUpload.start(this, 3));
    }
}
