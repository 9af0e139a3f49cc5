package com.lanralor.im;

import android.widget.TextView;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.im.databinding.ActivityMainBinding;
import com.lanralor.login.SignInStandIn;

import unnamed.AppConfigManager;

/**
 * The start: one row for each screen that nothing else opens.
 */
public class MainActivity extends BaseActivity<ActivityMainBinding> {

    @Override
    public void initView() {
        setTitle(getString(R.string.app_name));
        mIvLeftBack.setVisibility(android.view.View.INVISIBLE);
        if (AppConfigManager.getInstance().getLoginModel() == null) {
            SignInStandIn.signIn(this, this::onSignedIn);
        } else {
            onSignedIn();
        }
    }

    private void onSignedIn() {
        addEntry(R.string.team_entry, () -> com.lanralor.im.team.TeamHomeActivity.start(this));
    }

    @Override
    public void onEvent() {
    }

    private void addEntry(int label, Runnable open) {
        TextView row = (TextView) getLayoutInflater().inflate(R.layout.item_main_entry, mBinding.llEntries, false);
        row.setText(label);
        click(row, v -> open.run());
        mBinding.llEntries.addView(row);
    }
}
