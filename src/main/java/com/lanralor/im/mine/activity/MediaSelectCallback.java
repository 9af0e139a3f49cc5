/*
 * Receives the media picker's result for the test upload screen and passes any non-null selection
 * on to TestUpload.processSelectedMedia; a cancelled pick is ignored.
 */
package com.lanralor.im.mine.activity;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public class MediaSelectCallback implements OnResultCallbackListener<LocalMedia> {

    private final TestUpload upload;

    public MediaSelectCallback(TestUpload upload) {
        this.upload = upload;
    }

    @Override
    public void onResult(ArrayList<LocalMedia> result) {
        // A null result is dropped here, so processSelectedMedia is never called with null.
        if (result != null) {
            upload.processSelectedMedia(result);
        }
    }

    @Override
    public void onCancel() {

    }
}
