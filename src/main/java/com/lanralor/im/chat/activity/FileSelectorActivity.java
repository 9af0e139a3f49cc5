package com.lanralor.im.chat.activity;

import android.content.Intent;

import com.blankj.utilcode.util.FileUtils;
import com.lanralor.im.chat.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files in the app's storage; a tap returns that file ("pathList") with RESULT_OK.
 */
public class FileSelectorActivity extends OptionListActivity {
    public final ArrayList<String> paths = new ArrayList<>();

    @Override
    public void load() {
        setTitle(getString(R.string.chat_file_select));
        List<String> rows = new ArrayList<>();
        for (File dir : new File[]{getFilesDir(), getExternalFilesDir(null)}) {
            for (File f : FileUtils.listFilesInDir(dir, true)) {
                if (f.isFile()) {
                    paths.add(f.getPath());
                    rows.add(f.getName() + "  " + FileUtils.getSize(f));
                }
            }
        }
        showRows(rows);
    }

    @Override
    public void onPick(int position) {
        ArrayList<String> picked = new ArrayList<>();
        picked.add(paths.get(position));
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("pathList", picked));
        finish();
    }
}
