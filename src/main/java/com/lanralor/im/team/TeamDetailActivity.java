/*
 * Shows one team's details. It reads the team id from the launching intent, fetches the team info,
 * and fills in the invite counters, the name and the invite code. It then builds a QR code for a
 * registration link on a worker thread and posts it back to the UI. Users can rename the team,
 * mark it as the default, copy the code or the link, save the QR image once permission is granted,
 * and open the member list. Any successful change sets a flag that finish turns into a RESULT_OK
 * result carrying updateInfo, so the launching screen can refresh.
 */
package com.lanralor.im.team;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import cn.lanralor.im.databinding.ActivityTeamDetailBinding;

import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.api.TeamInfoApi;
import com.lanralor.base.http.api.TeamUpdateApi;
import com.lanralor.base.http.model.LoginModel;
import com.lanralor.base.http.model.TeamInfoModel;
import com.lanralor.im.pop.ChangeTeamNamePopup;

import cool.client.app.R;

import java.util.List;

import com.lanralor.common.QrCodeUtils;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.ImageSaveUtils;
import com.lanralor.common.PermissionHelper;
import com.lanralor.common.RequestTag;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.HttpCallback;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import com.lanralor.common.RtlUtils;
import com.lanralor.common.OnSelectListener;
import com.lanralor.common.ThreadPoolManager;

/**
 * 团队详情
 */
public class TeamDetailActivity extends BaseActivity<ActivityTeamDetailBinding> {
    /**
     * Becomes true after a rename, after set-as-default, or when the member screen reports
     * updateInfo; finish reads it to decide whether to return a result.
     */
    public boolean teamInfoUpdated = false;
    public String teamId;
    public String teamName;
    public boolean isRtl = false;
    /**
     * Set only when an info load succeeds; copyInviteCode does nothing while it is null or empty.
     */
    public String inviteCode;
    /**
     * Written by buildQrCode on the pool thread, and left empty when the server sends no register
     * page.
     */
    public String downloadUrl;

    /**
     * When the member screen returns RESULT_OK with updateInfo true, this reloads the team info.
     * It also marks this screen as updated so that finish passes the change on to its own caller.
     */
    public ActivityResultLauncher<Intent> teamMemberLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
        @Override
        public void onActivityResult(ActivityResult result) {
            if (result.getResultCode() == RESULT_OK) {
                Intent data = result.getData();
                if (data != null) {
                    if (data.getBooleanExtra("updateInfo", false)) {
                        teamInfoUpdated = true;
                        loadTeamInfo();
                    }
                }
            }
        }
    });

    /**
     * Launches through the caller's launcher rather than startActivity, so the updateInfo result
     * that finish sets reaches that caller.
     */
    public static void start(Context context, String teamId, ActivityResultLauncher<Intent> launcher) {
        Intent it = new Intent(context, TeamDetailActivity.class);
        it.putExtra("teamId", teamId);
        launcher.launch(it);
    }

    @Override
    public void onEvent() {
        click(mBinding.btSetTop, this::onSetTopClick);
        click(mBinding.areaCardTotalPeople, this::onTotalPeopleClick);
        click(mBinding.btModifyName, this::onModifyNameClick);
        click(mBinding.btCopyInviteCode, this::onCopyInviteCodeClick);
        click(mBinding.btCopyDownloadUrl, this::onCopyDownloadUrlClick);
        mBinding.ivQr.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onQRCodeLongClick();
                // Returning false leaves the long-press unconsumed.
                return false;
            }
        });
    }

    public final void onQRCodeLongClick() {
        PopupBuilder.Builder builder = new PopupBuilder.Builder(this);
        String[] array = {getString(R.string.group_qr_download)};
        // Shows a bottom list with an empty title and one entry; only position 0, the save option,
        // goes on to the permission request.
        builder.asBottomList("", array, null, -1
                        , new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                if (position == 0) {
                                    requestSaveQrPermission();
                                }
                            }
                        }, R.layout.pop_bottom_list, R.layout.pop_bottom_list_item)
                .show();
    }

    public final void requestSaveQrPermission() {
        // The save runs only inside onGranted; no denial callback is overridden here, so a refusal
        // shows nothing.
        PermissionHelper.request(new PermissionHelper.Callback() {
            @Override
            public void onGranted(@NonNull List<String> permissions) {
                // Captures the image view as it is drawn, so the saved picture is whichever QR is
                // currently shown.
                Bitmap bitmap = ImageSaveUtils.viewToBitmap(mBinding.ivQr);
                // Saves as JPEG at quality 100; the success toast appears only when both the
                // capture and the save return non-null.
                if (bitmap != null && ImageSaveUtils.saveToAlbum(TeamDetailActivity.this, bitmap, Bitmap.CompressFormat.JPEG, 100, true) != null) {
                    ToastUtils.showShort(R.string.group_qr_save_success);
                }
            }
        });
    }

    private void onModifyNameClick(View view) {
        showChangeNameDialog();
    }

    public final void updateTeamName(String name) {
        showLoadingDialog("");
        HttpExecutor.execute(this, new TeamUpdateApi().setTeamId(teamId).setTeamName(name), new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                teamInfoUpdated = true;
                // The name shown is the one the user typed, not one read back from the server.
                teamName = name;
                mBinding.tvName.setText(teamName);
                ToastUtils.showLong(R.string.business_code_10000);
            }
        });
    }

    private void onSetTopClick(View view) {
        setTeamAsDefault();
    }

    private void onTotalPeopleClick(View view) {
        openTeamMembers();
    }

    public final void openTeamMembers() {
        TeamMemberActivity.start(this, teamId, teamMemberLauncher);
    }

    public final void showChangeNameDialog() {
        // The popup is seeded with the current name, which stays null until the first info load
        // succeeds.
        ChangeTeamNamePopup popup = new ChangeTeamNamePopup(this, teamName);

        new PopupBuilder.Builder(this).setCancelable(false)
                .dismissOnTouchOutside(true)
                .asCustom(popup)
                .show();

        // The confirm listener is attached after show; on confirm the popup hands the entered text
        // to updateTeamName.
        popup.setOnConfirmClickListener(this::updateTeamName);
    }

    private void onCopyDownloadUrlClick(View view) {
        copyDownloadUrl();
    }

    public final void copyDownloadUrl() {
        if (TextUtils.isEmpty(downloadUrl)) {
            return;
        }
        ClipboardUtils.copyText(downloadUrl);
        ToastUtils.showShort(R.string.copy_success);
    }

    private void onCopyInviteCodeClick(View view) {
        copyInviteCode();
    }

    public final void copyInviteCode() {
        if (TextUtils.isEmpty(inviteCode)) {
            return;
        }
        ClipboardUtils.copyText(inviteCode);
        ToastUtils.showShort(R.string.copy_success);
    }

    /**
     * Each successful call overwrites the counters, the invite code, the name and the QR. It runs
     * on first display and again after the member screen reports a change.
     */
    public final void loadTeamInfo() {
        showLoadingDialog("");
        HttpExecutor.execute(this, new TeamInfoApi().setTeamId(teamId), new HttpCallback<HttpData<TeamInfoModel>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<TeamInfoModel> data) {
                hideDialog();
                // With no data body the dialog is still hidden and the screen keeps its previous
                // values.
                if (data.getData() != null) {
                    TeamInfoModel info = data.getData();
                    inviteCode = info.getInviteCode();

                    mBinding.tvTotalPeople.setText(String.valueOf(info.getTotalInviteNum()));
                    mBinding.tvToday.setText(String.valueOf(info.getTodayInviteNum()));
                    mBinding.tvYesterday.setText(String.valueOf(info.getYesterdayInviteNum()));
                    mBinding.tvMonth.setText(String.valueOf(info.getMonthInviteCount()));
                    mBinding.tvInviteCode.setText(info.getInviteCode());

                    teamName = info.getTeamName();
                    mBinding.tvName.setText(teamName);

                    // The QR is built only after the invite code and the register page are known.
                    startBuildQrCode(info.getRegisterHtml(), info.getInviteCode());
                }
            }
        });
    }

    @Override
    public void initView() {
        initTitleAndBackground();
        // teamId comes from start; if the extra is missing it stays null and is still sent with
        // the info request.
        teamId = getIntent().getStringExtra("teamId");
        loadTeamInfo();
    }

    public final void initTitleAndBackground() {
        setTitle(getString(R.string.team_detail));
        mFlRoot.setBackground(null);
        // The RTL flag selects the mirrored background for the set-as-default button.
        isRtl = RtlUtils.isRtl(this);
        if (isRtl) {
            mBinding.btSetTop.setBackgroundResource(R.drawable.bg_ac_team_detail_bt_set_top_rtl);
        } else {
            mBinding.btSetTop.setBackgroundResource(R.drawable.bg_ac_team_detail_bt_set_top);
        }
    }

    public final void startBuildQrCode(String registerHtml, String code) {
        // The QR code is generated off the main thread
        ThreadPoolManager.getInstance().execute(() -> buildQrCode(registerHtml, code));
    }

    private void buildQrCode(String registerHtml, String code) {
        // The link is shared in public, so it carries no part of the session token.
        LoginModel loginModel = AppConfigManager.getInstance().getLoginModel();
        // The code and the nickname are URI-encoded. For example, register page "reg", code "A1"
        // and nickname "x y" give "reg?code=A1&server=&userName=x%20y". An empty register page
        // gives an empty link, which the copy action then ignores.
        downloadUrl = TextUtils.isEmpty(registerHtml) ? "" : String.format("%s?code=%s&server=&userName=%s", registerHtml, Uri.encode(code), loginModel == null ? "" : Uri.encode(loginModel.getNickname()));

        Bitmap bitmap = QrCodeUtils.createQrCode(downloadUrl, SizeUtils.dp2px(200.0F));
        // The bitmap is handed back to the UI thread because views must not be touched from the
        // pool thread.
        runOnUiThread(() -> showQrBitmap(bitmap));
    }

    private void showQrBitmap(Bitmap bitmap) {
        mBinding.ivQr.setImageBitmap(bitmap);
        // The link text is set in the same UI step as the image, so the two change together.
        mBinding.tvDownloadUrl.setText(downloadUrl);
    }

    public final void setTeamAsDefault() {
        showLoadingDialog("");
        // The request is given only the team id and the default flag "1".
        HttpExecutor.execute(this, new TeamUpdateApi().setTeamId(teamId).setIsDefaultTeam("1"), new HttpCallback<HttpData<String>>(new RequestTag<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                hideDialog();
            }

            @Override
            public void onSucceed(HttpData<String> data) {
                hideDialog();
                teamInfoUpdated = true;
                ToastUtils.showShort(R.string.team_set_top_success);
            }
        });
    }

    @Override
    public void finish() {
        // If nothing changed, no result is set, so the caller receives the default canceled result
        // and does not refresh.
        if (teamInfoUpdated) {
            Intent it = new Intent();
            it.putExtra("updateInfo", teamInfoUpdated);
            setResult(RESULT_OK, it);
        }
        super.finish();
    }
}
