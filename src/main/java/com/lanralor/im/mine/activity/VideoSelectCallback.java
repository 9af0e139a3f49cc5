/*
 * Handles the video picker result for the test upload screen: each picked item is prepared as a
 * local file and the IM client's settings are refreshed once per item; a null result or a
 * cancelled pick does nothing.
 */
package com.lanralor.im.mine.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

import com.lanralor.common.ImClient;
import com.lanralor.common.MediaPicker;

public class VideoSelectCallback implements OnResultCallbackListener<LocalMedia> {

    private final TestUpload upload;

    public VideoSelectCallback(TestUpload upload) {
        this.upload = upload;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        if (result != null) {
            for (LocalMedia media : result) {
                MediaPicker.prepareFile(upload.getApplicationContext(), media);
                ImClient.getInstance().getSettings().refresh();
            }
        }
    }

    @Override
    public void onCancel() {

    }
}
