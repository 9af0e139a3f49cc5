/*
 * Shows a paged list of a team's members with pull-to-refresh and load-more, and lets the user
 * remove a member after confirming in a popup. initView reads teamId from the launching intent,
 * sets up the adapter and requests page 1. Refresh resets pageNumber to 1 and load-more increments
 * it before each requestMemberList call, and the callback replaces or appends rows depending on
 * that page. A successful kick sets infoUpdated and triggers an auto-refresh, and finish then
 * returns RESULT_OK with an "updateInfo" extra to the launcher passed to start.
 */
package com.lanralor.im.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import cn.lanralor.im.databinding.ActivityTeamMemberBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.TeamKickMemberApi;
import com.lanralor.base.http.api.TeamMemberListApi;
import com.lanralor.base.view.custom.CustomRightBluePopup;
import com.lanralor.base.view.custom.xdivider.builder.XLinearBuilder;
import com.lanralor.im.team.adapter.AcTeamMemberRvAdapter;

import cool.uxkzfoex.skko7xys5p.R;

import com.lanralor.common.HttpExecutor;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.lanralor.common.RequestTag;
import com.lanralor.common.PopupBuilder;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.lanralor.common.HttpCallback;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.blankj.utilcode.util.ToastUtils;

public class TeamMemberActivity extends BaseActivity<ActivityTeamMemberBinding> {

    /**
     * Sent with both the list and the kick requests, so it must be read from the intent before the
     * first requestMemberList call.
     */
    public String teamId;

    /**
     * Shared between the refresh/load-more listener and the list callback, which uses it to choose
     * between replacing and appending rows.
     */
    public int pageNumber = 1;
    public int pageSize = 25;

    public AcTeamMemberRvAdapter adapter;

    // 数据是否更新（踢出成员以后）
    public boolean infoUpdated = false;

    /**
     * Launching through an ActivityResultLauncher lets the caller receive the result set in
     * finish; the "teamId" key must match the one read in initView.
     */
    public static void start(Context context, String teamId, ActivityResultLauncher<Intent> resultLauncher) {
        Intent intent = new Intent(context, TeamMemberActivity.class);
        intent.putExtra("teamId", teamId);
        resultLauncher.launch(intent);
    }


    @Override
    public void onEvent() {
        mBinding.srl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Reset before requesting because the callback treats page 1 as a full replacement
                // of the list.
                pageNumber = 1;
                requestMemberList();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Incremented before the request; onFail steps it back if the page does not load.
                pageNumber++;
                requestMemberList();
            }
        });

    }

    @Override
    public void initView() {
        setupTitleBar();

        teamId = getIntent().getStringExtra("teamId");

        initAdapter();

        // The first load is issued directly rather than via autoRefresh; pageNumber is still 1, so
        // the result replaces the empty list.
        requestMemberList();
    }

    public final void initAdapter() {
        adapter = new AcTeamMemberRvAdapter();
        mBinding.rv.setAdapter(adapter);

        mBinding.rv.addItemDecoration(new XLinearBuilder(this)
                .setSpacing(8f)
                .setColor(Color.TRANSPARENT)
                .build());

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                if (view.getId() == R.id.bt_remove) {
                    // Qualified with TeamMemberActivity.this because the listener parameter named
                    // adapter shadows the field; getItemOrNull yields null for an out-of-range
                    // position, which showKickPopup ignores.
                    showKickPopup(TeamMemberActivity.this.adapter.getItemOrNull(position));
                }
            }
        });
    }


    public final void setupTitleBar() {
        setTitle(getString(R.string.team_total_member_label));

        // 清除背景
        mFlRoot.setBackground(null);
    }

    public final void showKickPopup(final TeamMemberListApi.TeamMemberListResult.RecordsBean member) {
        // 防越界操作
        if (member == null) {
            return;
        }

        // The title is empty, so only the confirmation message is shown.
        CustomRightBluePopup kickPopup = new CustomRightBluePopup(this,"",getString(R.string.team_kick_out_confirm_tips));

        new PopupBuilder.Builder(this).asCustom(kickPopup).show();

        // The member captured here is the one passed to kickMember when the user confirms.
        kickPopup.setOnConfirmClickListener(new CustomRightBluePopup.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                kickMember(member);
            }
        });

    }


    /**
     * 调用 HTTP API 踢出指定成员
     */
    public final void kickMember(TeamMemberListApi.TeamMemberListResult.RecordsBean member) {
        // 防越界操作
        if (member == null) {
            return;
        }

        // Hidden again in both onSucceed and onFail, so the dialog does not stay on screen after
        // either outcome.
        showLoadingDialog("");

        HttpExecutor.execute(this, new TeamKickMemberApi()
                .setTeamId(this.teamId)
                .setMemberId(member.getUserUid()), new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<Boolean> result) {
                hideDialog();

                // 数据校验
                if (result.getData() == null) {
                    // Routing a null payload through onFail reuses the failure handling;
                    // hideDialog simply runs a second time.
                    onFail(new IllegalArgumentException("result.getData() == null"));
                    return;
                }

                // True means the member was removed: the flag is set for finish and autoRefresh
                // reloads from page 1, dropping the removed row. False only shows the generic
                // failure toast.
                if (result.getData()) {
                    // 更新数据状态
                    infoUpdated = true;

                    // 提示操作成功
                    ToastUtils.showShort(R.string.business_code_10000);

                    // 刷新页面
                    mBinding.srl.autoRefresh();

                } else {
                    ToastUtils.showShort(R.string.business_code_99999);
                }


            }
        });

    }

    @Override
    public void finish() {
        // 数据发生了变化，通知外部
        if (infoUpdated) {

            // The result must be set before super.finish() for the caller to receive it; when
            // nothing changed no result is set and the launcher gets the platform default,
            // RESULT_CANCELED.
            Intent intent = new Intent();

            intent.putExtra("updateInfo", infoUpdated);

            setResult(RESULT_OK, intent);

        }

        super.finish();
    }

    public final void requestMemberList() {

        HttpExecutor.execute(this, new TeamMemberListApi()
                .setTeamId(teamId)
                .setPageNumber(pageNumber)
                .setPageSize(pageSize), new HttpCallback<HttpData<TeamMemberListApi.TeamMemberListResult>>(new RequestTag<>()) {
            @Override
            public void onSucceed(HttpData<TeamMemberListApi.TeamMemberListResult> result) {

                // With null data the load fails as on a network error. For the next-page check,
                // 50 members at 25 per page gives page 2: 50 >= 50, so no more loads are allowed.
                if (result.getData() != null) {

                    // After a refresh, page 1 replaces everything, so rows loaded earlier from
                    // later pages are discarded.
                    if (pageNumber == 1) {
                        // 请求的是首页数据
                        adapter.setList(result.getData().getRecords());
                    } else {
                        // 请求的是更多的数据
                        adapter.addData(result.getData().getRecords());
                    }

                    // 标记为 "完成刷新"
                    mBinding.srl.finishRefresh();

                    // 是否有下一页
                    if (pageNumber * pageSize >= result.getData().getTotal()) {
                        // "没有更多的数据了"
                        mBinding.srl.finishLoadMoreWithNoMoreData();
                    } else {
                        // 还有更多数据可以加载、重置状态
                        mBinding.srl.finishLoadMore();
                    }

                } else {
                    // Passes null as the exception; the override below only uses it for the base
                    // handling.
                    onFail(null);
                }


            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The spinners stop, and the failed page is asked for again on the next load-more.
                if (pageNumber > 1) {
                    // The guard keeps pageNumber at 1 when the first page fails, so a refresh
                    // still requests page 1.
                    pageNumber--;
                }
                // Both are stopped because the failing request may have come from either gesture;
                // false marks the attempt as failed.
                mBinding.srl.finishRefresh(false);
                mBinding.srl.finishLoadMore(false);
            }
        });


    }

}
