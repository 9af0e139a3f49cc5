package com.lanralor.imsdk.contact.activity;

import android.content.Intent;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.UserInfoApi;
import com.lanralor.im.R;
import com.lanralor.imsdk.contact.databinding.ActivityContactDetailBinding;

import com.lanralor.common.HttpCallback;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImageLoader;
import com.lanralor.common.RequestTag;

/**
 * A contact's page, reached by class name with the contact's uid as the "userId" extra: the
 * avatar, nickname and account name the server has for them.
 */
public class ContactDetailActivity extends BaseActivity<ActivityContactDetailBinding> {

    @Override
    public void initView() {
        setTitle(getString(R.string.contact_detail_title));
        HttpExecutor.execute(this, new UserInfoApi().setUserUid(getIntent().getStringExtra("userId")),
                new HttpCallback<HttpData<UserInfoApi.UserInfo>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<UserInfoApi.UserInfo> result) {
                        UserInfoApi.UserInfo user = result.getData();
                        mBinding.tvNickname.setText(user.getNickname());
                        mBinding.tvUserName.setText(user.getUserName());
                        // The page's caller shows the name and avatar it returns.
                        setResult(RESULT_OK, new Intent().putExtra("avatar", user.getAvatar())
                                .putExtra("nickOrRemark", user.getNickname()));
                        ImageLoader.getInstance().load(user.getAvatar()).placeholder(R.mipmap.default_avatar)
                                .error(R.mipmap.default_avatar).into(mBinding.ivAvatar);
                    }
                });
    }

    @Override
    public void onEvent() {
    }
}
