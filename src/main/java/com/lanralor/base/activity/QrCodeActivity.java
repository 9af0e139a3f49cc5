/*
 * start puts chatId and groupName into the intent. initView reads them back, shows the page's
 * image and text views, and fills them with the code and the name.
 */
package com.lanralor.base.activity;

import android.app.Activity;
import android.content.Intent;

import com.blankj.utilcode.util.SizeUtils;
import com.lanralor.base.R;

import com.lanralor.common.QrCodeUtils;

/**
 * A group's QR code, which holds "group:" and the group's id, over the group's name.
 */
public class QrCodeActivity extends SimplePageActivity {

    public static void start(Activity from, String chatId, String groupName, String avatar) {
        from.startActivity(new Intent(from, QrCodeActivity.class).putExtra("chatId", chatId).putExtra("groupName", groupName));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_qr_code));
        visible(mBinding.ivImage);
        // Drawn 200 dp square in pixels. A missing chatId extra makes the encoded text
        // "group:null", because string concatenation turns null into "null".
        mBinding.ivImage.setImageBitmap(QrCodeUtils.createQrCode("group:" + getIntent().getStringExtra("chatId"), SizeUtils.dp2px(200)));
        visible(mBinding.tvText);
        mBinding.tvText.setText(getIntent().getStringExtra("groupName"));
    }
}
