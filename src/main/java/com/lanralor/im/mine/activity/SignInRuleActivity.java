/*
 * Explains the sign-in reward rules. initView takes a starting mode from the "type" extra and then
 * loadConfig fetches the config, which overwrites mode. Mode 1 hides the list and shows only the
 * random reward range. Any other mode shows the fixed daily reward plus a list made of a header
 * row followed by the continuous-sign-in rows that parseRules builds from a JSON string, sorted by
 * day count.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ResourceUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.view.custom.xdivider.builder.XLinearBuilder;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.adapter.SignInRuleAdapter;
import com.lanralor.im.mine.api.SignInConfigApi;
import com.lanralor.im.mine.bean.SignInRuleBean;
import com.lanralor.im.mine.databinding.ActivitySignInRuleBinding;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.HttpCallback;
import com.blankj.utilcode.util.GsonUtils;

public class SignInRuleActivity extends BaseActivity<ActivitySignInRuleBinding> {
    public SignInRuleAdapter ruleAdapter;
    public int mode;

    public static void startRule(Context context, int mode) {
        Intent intent = new Intent(context, SignInRuleActivity.class);
        intent.putExtra("type", mode);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_ac_sign_in_bt_rule));
        // Defaults to 2 when no extra is given, the same default SignInActivity uses before its
        // info loads.
        mode = getIntent().getIntExtra("type", 2);

        ruleAdapter = new SignInRuleAdapter();
        mBinding.rvData.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvData.setAdapter(ruleAdapter);

        // Draws separator lines above the first row and after the last row as well as between
        // rows.
        mBinding.rvData.addItemDecoration(new XLinearBuilder(this)
                .setShowLastLine(true)
                .setShowFirstTopLine(true)
                .setDrawable(ResourceUtils.getDrawable(R.drawable.sign_in_rule_line))
                .build());
        loadConfig();
    }

    @Override
    public void onEvent() {

    }

    /**
     * 加载签到规则配置
     */
    public final void loadConfig() {
        HttpExecutor.execute(this, new SignInConfigApi()
                .setUserUid(AppConfigManager.getInstance().getLoginModel().getUserUID()), new HttpCallback<HttpData<SignInConfigApi.Response>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<SignInConfigApi.Response> data) {
                SignInConfigApi.Response response = data.getData();
                if (null != response) {
                    mode = response.getSignMode();
                    // Only mode 1 counts as random; 2 and any other value take the fixed branch.
                    if (mode == 1) {
                        // 随即奖励，显示随机范围
                        mBinding.rvData.setVisibility(View.GONE);
                        // The format string takes the minimum and maximum reward in that order.
                        mBinding.tv.setText(String.format(StringUtils.getString(R.string.mine_ac_sign_in_rule_tv_random), response.getSignMinMoney(), response.getSignMaxMoney()));
                    } else {
                        // 固定奖励，显示固定积分
                        mBinding.tv.setText(String.format(StringUtils.getString(R.string.mine_ac_sign_in_rule_tv_fixed), response.getSignDayMoney()));
                        mBinding.rvData.setVisibility(View.VISIBLE);

                        // 显示连续签到规则
                        ArrayList<SignInRuleBean> rules = new ArrayList<>();
                        // The header row is added before the parsed rows, so sorting inside
                        // parseRules never moves it.
                        rules.add(new SignInRuleBean(StringUtils.getString(R.string.mine_sign_in_rule_tip_key), StringUtils.getString(R.string.mine_sign_in_rule_tip_value)));
                        rules.addAll(parseRules(response.getSignContinueReward()));
                        ruleAdapter.setList(rules);
                    }
                }
            }

            @Override
            public void onFail(Exception e) {

            }
        });
    }

    /**
     * Reads a JSON object that maps day counts to reward amounts, for example {"7":10,"3":5}, into
     * rows ("3","5") and ("7","10"). Values are turned into strings for display.
     */
    public static List<SignInRuleBean> parseRules(String signContinueReward) {
        Gson gson = GsonUtils.getGson();
        Type type = new TypeToken<Map<String, Long>>() {
        }.getType();
        Map<String, Long> rules = gson.fromJson(signContinueReward, type);
        List<SignInRuleBean> list = new ArrayList<>();
        // A null or empty rule string gives no rows.
        if (rules == null) {
            return list;
        }
        for (Map.Entry<String, Long> entry : rules.entrySet()) {
            SignInRuleBean bean = new SignInRuleBean();
            bean.setKey(entry.getKey());
            bean.setValue(entry.getValue() + "");
            list.add(bean);
        }
        // Orders rows by each key parsed as a long, so "10" sorts after "3" rather than before it
        // as plain string order would. A non-numeric key makes Long.parseLong throw
        // NumberFormatException.
        Collections.sort(list, (bean1, bean2) -> {
            if (Long.parseLong(bean1.getKey()) < Long.parseLong(bean2.getKey())) {
                return -1;
            }
            return 1;
        });
        return list;
    }
}
