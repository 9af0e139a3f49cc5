package com.lanralor.im.chat.activity;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.im.chat.adapter.TranslateModifyRvAdapter;
import com.lanralor.im.mine.databinding.ActivityContentTranslateModifyBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that is one list of text rows: load fills it, a tap on a row calls onPick with its position.
 */
public abstract class OptionListActivity extends BaseActivity<ActivityContentTranslateModifyBinding> {
    public final TranslateModifyRvAdapter adapter = new TranslateModifyRvAdapter(new ArrayList<>());

    @Override
    public void initView() {
        mBinding.rv.setAdapter(adapter);
        load();
    }

    @Override
    public void onEvent() {
        adapter.setOnItemClickListener((a, v, position) -> onPick(position));
    }

    public abstract void load();

    public void onPick(int position) {
    }

    /** Shows the texts as the rows. */
    public void showRows(List<String> texts) {
        List<TranslateModifyRvAdapter.Option> rows = new ArrayList<>();
        for (String text : texts) {
            rows.add(new TranslateModifyRvAdapter.Option(null, text));
        }
        adapter.setList(rows);
    }
}
