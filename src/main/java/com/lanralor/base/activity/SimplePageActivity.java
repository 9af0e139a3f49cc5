package com.lanralor.base.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.lanralor.base.R;
import com.lanralor.base.databinding.ActivitySimplePageBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain page: an image, a text and an input (each hidden until used) over a list of rows, with the
 * title bar's right button as its action.
 */
public abstract class SimplePageActivity extends BaseActivity<ActivitySimplePageBinding> {

    @Override
    public void onEvent() {
    }

    /** Adds a row of text; with a listener it can be tapped. */
    protected TextView addRow(CharSequence text, View.OnClickListener listener) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_main_entry, mBinding.llItems, false);
        row.setText(text);
        if (listener != null) {
            click(row, listener);
        }
        mBinding.llItems.addView(row);
        return row;
    }

    /** Adds a row that can be checked; its tag names what it stands for. */
    protected CheckBox addCheck(CharSequence text, String tag, boolean checked) {
        CheckBox box = new CheckBox(this);
        box.setText(text);
        box.setTag(tag);
        box.setChecked(checked);
        box.setPadding(0, 24, 0, 24);
        mBinding.llItems.addView(box);
        return box;
    }

    /** The tags of the checked rows. */
    protected List<String> checkedTags() {
        List<String> tags = new ArrayList<>();
        for (int i = 0; i < mBinding.llItems.getChildCount(); i++) {
            View row = mBinding.llItems.getChildAt(i);
            if (row instanceof CheckBox && ((CheckBox) row).isChecked()) {
                tags.add((String) row.getTag());
            }
        }
        return tags;
    }

    /** Shows the title bar's right button. */
    protected void setAction(int text, View.OnClickListener listener) {
        showRightTv(true);
        setRightTvText(getString(text));
        click(mTvRightSubTitle, listener);
    }
}
