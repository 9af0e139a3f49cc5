/*
 * Lists every file, searched recursively, under the app's internal and external files folders. A
 * tap toggles a file's tick and rewrites its row. OK returns the ticked paths in the order they
 * were ticked.
 */
package com.lanralor.im.chat.activity;

import android.content.Intent;

import com.blankj.utilcode.util.FileUtils;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.adapter.TranslateModifyRvAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The files in the app's storage; taps tick and untick them, and OK returns the ticked ones
 * ("pathList") with RESULT_OK.
 */
public class FileSelectorActivity extends OptionListActivity {
    /**
     * paths and names share indexes with the rows; picked holds the ticked paths.
     */
    public final ArrayList<String> paths = new ArrayList<>();
    public final List<String> names = new ArrayList<>();
    public final ArrayList<String> picked = new ArrayList<>();

    @Override
    public void load() {
        setTitle(getString(R.string.chat_file_select));
        showRightTv(true);
        setRightTvText(getString(R.string.sure));
        for (File dir : new File[]{getFilesDir(), getExternalFilesDir(null)}) {
            for (File f : FileUtils.listFilesInDir(dir, true)) {
                if (f.isFile()) {
                    paths.add(f.getPath());
                    names.add(f.getName() + "  " + FileUtils.getSize(f));
                }
            }
        }
        showRows(names);
    }

    @Override
    public void onEvent() {
        super.onEvent();
        click(mTvRightSubTitle, v -> {
            // OK does nothing while nothing is ticked, so the screen never returns an empty list.
            if (!picked.isEmpty()) {
                setResult(RESULT_OK, new Intent().putStringArrayListExtra("pathList", picked));
                finish();
            }
        });
    }

    @Override
    public void onPick(int position) {
        String path = paths.get(position);
        // remove returns true when the path was ticked, so one tap unticks it and the next ticks
        // it again.
        boolean tick = !picked.remove(path);
        if (tick) {
            picked.add(path);
        }
        // The row is replaced with a fresh label: a check mark prefix when ticked, the bare name
        // and size otherwise.
        adapter.setData(position, new TranslateModifyRvAdapter.Option(null, (tick ? "✓ " : "") + names.get(position)));
    }
}
