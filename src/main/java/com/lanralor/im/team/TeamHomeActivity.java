/*
 * Lists teams with pull-to-refresh and paging, and shows invite counts for today, yesterday and
 * this month above the list. Setup styles the title bar and reads the RTL flag, builds the adapter
 * with that flag, then sends the stats request and the first page request. Tapping a row opens
 * that team's detail, and its copy button copies the team's invite code; the title bar's right
 * text opens team creation. The detail and create screens share one launcher, and an updateInfo
 * result returned to it starts a list refresh.
 */
package com.lanralor.im.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import cn.lanralor.im.databinding.ActivityTeamHomeBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.TeamHomeInfoApi;
import com.lanralor.base.http.api.TeamListApi;
import com.lanralor.base.http.model.LoginModel;
import com.lanralor.base.http.model.TeamInfoModel;
import com.lanralor.base.view.custom.xdivider.builder.XLinearBuilder;
import com.lanralor.im.team.adapter.AcTeamHomeRvAdapter;

import cool.client.app.R;

import com.lanralor.common.HttpExecutor;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanralor.common.HttpCallback;
import com.blankj.utilcode.util.ClipboardUtils;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lanralor.common.RtlUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 团队首页
 */
public class TeamHomeActivity extends BaseActivity<ActivityTeamHomeBinding> {
    /**
     * autoRefresh fires the onRefresh listener set in onEvent, which reloads from page one; the
     * invite stats at the top are not reloaded.
     */
    public ActivityResultLauncher<Intent> teamUpdateLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    if (data.getBooleanExtra("updateInfo", false)) {
                        mBinding.srl.autoRefresh();
                    }
                }
            }
        }
    });
    /**
     * Read by initAdapter, so initTopBar must run first to set it.
     */
    public boolean isRtl;

    /**
     * pageNumber is 1-based and moves before each request: it is reset to 1 on refresh and
     * incremented on load-more.
     */
    public int pageNumber = 1, pageSize = 25;

    public AcTeamHomeRvAdapter teamAdapter;

    public static void start(Context context) {
        Intent it = new Intent(context, TeamHomeActivity.class);
        context.startActivity(it);
    }

    @Override
    public void onEvent() {
        click(mTvRightSubTitle, this::onCreateTeamClick);
        mBinding.srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                loadTeamList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request; onFail steps it back if the request
                // fails.
                pageNumber++;
                loadTeamList();
            }
        });
    }

    private void onCreateTeamClick(View view) {
        openCreateTeam();
    }

    @Override
    public void initView() {
        initTopBar();
        initAdapter();
        loadInviteStats();
        loadTeamList();
    }

    public final void initAdapter() {
        // Takes the RTL flag set in initTopBar; the call order in initView ensures it is set.
        teamAdapter = new AcTeamHomeRvAdapter(isRtl);
        mBinding.rv.setAdapter(teamAdapter);
        mBinding.rv.addItemDecoration(new XLinearBuilder(this)
                .setSpacing(8.0F)
                .setColor(Color.TRANSPARENT)
                .build());
        teamAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only clicks on the copy button are handled; other child ids are ignored.
                if (view.getId() == R.id.bt_copy) {
                    // getItemOrNull can return null for a stale position, which copyInviteCode
                    // ignores.
                    copyInviteCode(teamAdapter.getItemOrNull(position));
                }
            }
        });
        teamAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                openTeamDetail(teamAdapter.getItemOrNull(position));
            }
        });
    }

    public final void initTopBar() {
        setTitle(getString(R.string.team_list));
        // The right subtitle text acts as the create-team button that onEvent wires to
        // openCreateTeam.
        showRightTv(true);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_4791FF));
        setRightTvText(getString(R.string.team_create_title));
        setRightTvTextSize(14);

        mFlRoot.setBackground(null);
        isRtl = RtlUtils.isRtl(this);
        if (isRtl) {
            mBinding.areaCard.setBackgroundResource(R.mipmap.bg_ac_team_home_card_rtl);
        } else {
            mBinding.areaCard.setBackgroundResource(R.mipmap.bg_ac_team_home_card);
        }
    }

    public final void openCreateTeam() {
        TeamCreateActivity.launchForResult(this, teamUpdateLauncher);
    }

    public final void loadTeamList() {
        // No loading dialog is shown here; progress comes from the refresh layout's own header and
        // footer.
        HttpExecutor.execute(this, new TeamListApi().setPageNumber(pageNumber).setPageSize(pageSize), new HttpCallback<HttpData<TeamListApi.TeamListResult>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<TeamListApi.TeamListResult> data) {
                if (data.getData() != null) {
                    // Page 1 replaces the whole list, so a refresh drops earlier pages; later
                    // pages are appended.
                    if (pageNumber == 1) {
                        teamAdapter.setList(data.getData().getRecords());
                    } else {
                        teamAdapter.addData(data.getData().getRecords());
                    }
                    // Called on every success so that a pending pull-to-refresh always ends.
                    mBinding.srl.finishRefresh();

                    // No more data once the rows requested so far reach the total. For example,
                    // with page 2, size 25 and total 40, 50 >= 40 ends paging; with a total of 60,
                    // 50 < 60 keeps load-more on.
                    if (pageNumber * pageSize >= data.getData().getTotal()) {
                        mBinding.srl.finishLoadMoreWithNoMoreData();
                    } else {
                        mBinding.srl.finishLoadMore();
                    }
                } else {
                    // A missing data body takes the same failure path with a null exception, which
                    // also steps the page number back.
                    onFail(null);
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The spinners stop, and the failed page is asked for again on the next load-more.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                mBinding.srl.finishRefresh(false);
                mBinding.srl.finishLoadMore(false);
            }
        });
    }

    public final void loadInviteStats() {
        showLoadingDialog("");
        LoginModel loginModel = AppConfigManager.getInstance().getLoginModel();
        // Without a login model, an empty user id is sent.
        HttpExecutor.execute(this, new TeamHomeInfoApi().setUserUid(loginModel != null ? loginModel.getUserUID() : ""), new HttpCallback<HttpData<TeamInfoModel>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<TeamInfoModel> data) {
                hideDialog();

                if (data.getData() != null) {
                    TeamInfoModel info = data.getData();

                    // Only the three period counts are shown here; the total and the team fields
                    // of the model are not used on this screen.
                    mBinding.tvToday.setText(String.valueOf(info.getTodayInviteNum()));
                    mBinding.tvYesterday.setText(String.valueOf(info.getYesterdayInviteNum()));
                    mBinding.tvMonth.setText(String.valueOf(info.getMonthInviteCount()));
                }
            }
        });
    }

    public final void openTeamDetail(TeamInfoModel item) {
        if (item == null) return;
        TeamDetailActivity.start(this, item.getTeamId(), teamUpdateLauncher);
    }

    public final void copyInviteCode(TeamInfoModel item) {
        if (item == null) return;
        ClipboardUtils.copyText(item.getInviteCode());
        ToastUtils.showShort(R.string.copy_success);
    }
}
