/*
 * Lists a system option and each language tag in app_languages, marks the one in use, and applies
 * a tapped choice at once through LanguageUtils. The empty code means the app follows the system
 * language.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;

import com.blankj.utilcode.util.LanguageUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.im.chat.adapter.TranslateModifyRvAdapter;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.databinding.ActivityLanguageSelectBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多语言: the app's language, one of those its texts are written in, or the system's. A choice
 * applies at once and is kept.
 */
public class LanguageSelectActivity extends BaseActivity<ActivityLanguageSelectBinding> {
    private TranslateModifyRvAdapter adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LanguageSelectActivity.class));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_multilingual));
        List<TranslateModifyRvAdapter.Option> options = new ArrayList<>();
        // The empty code comes first and stands for having no app language set.
        options.add(new TranslateModifyRvAdapter.Option("", getString(R.string.mine_language_system)));
        for (String tag : getResources().getStringArray(R.array.app_languages)) {
            Locale locale = Locale.forLanguageTag(tag);
            // Each name is written in its own language, e.g. the tag fr shows as français.
            options.add(new TranslateModifyRvAdapter.Option(tag, locale.getDisplayName(locale)));
        }
        adapter = new TranslateModifyRvAdapter(options);
        mBinding.rv.setAdapter(adapter);
        // With no applied language, the empty string picks the system row. Otherwise tags are
        // compared as exact strings, so a row is marked only if the array spells its tag the way
        // toLanguageTag does; if no row matches, none is marked.
        String applied = LanguageUtils.isAppliedLanguage() ? LanguageUtils.getAppliedLanguage().toLanguageTag() : "";
        for (TranslateModifyRvAdapter.Option option : options) {
            if (option.getCode().equals(applied)) {
                adapter.setSelected(option);
            }
        }
    }

    @Override
    public void onEvent() {
        adapter.setOnItemClickListener((a, view, position) -> {
            TranslateModifyRvAdapter.Option option = adapter.getItem(position);
            adapter.setSelected(option);
            // The empty code switches back to the system language; any other code is turned back
            // into a Locale.
            if (option.getCode().isEmpty()) {
                LanguageUtils.applySystemLanguage();
            } else {
                LanguageUtils.applyLanguage(Locale.forLanguageTag(option.getCode()));
            }
        });
    }
}
