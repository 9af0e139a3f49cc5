/*
 * Shows the logged-in user's saved messages as a paged, swipeable list, and either previews an
 * entry or forwards it to one chat, depending on whether a chat id was passed in. Each page is
 * fetched over HTTP, converted on an IO thread into adapter items keyed by message type, and then
 * either replaces or extends the list according to pageNumber, which also drives the refresh and
 * load-more footer. Refresh resets pageNumber to 1 before fetching, while load-more reuses the
 * value advanced after the previous page. Swipe-delete goes through a confirm popup and then a
 * delete request, and the row is removed only when the server answers true.
 */
package com.lanralor.im.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lanralor.base.activity.BaseActivity;
import com.lanralor.base.http.HttpData;
import com.lanralor.base.http.HttpExceptionHandler;
import com.lanralor.base.http.api.CollectDeleteApi;
import com.lanralor.base.http.api.CollectGetListApi;
import com.lanralor.base.view.custom.RecycleViewDivider;
import com.lanralor.im.chat.activity.CommonFileDetailActivity;
import com.lanralor.im.mine.R;
import com.lanralor.im.mine.adapter.CollectListAdapter;
import com.lanralor.im.mine.databinding.ActivityCollectListBinding;
import com.lanralor.im.mine.pop.CollectCopyMenuPop;
import com.lanralor.im.mine.pop.CollectDeleteConfirmPopup;
import com.lanralor.imsdk.cache.file.FileUtil;
import com.lanralor.imsdk.http.api.FindSingleMessageApi;
import com.lanralor.imsdk.netty.model.GeoMsgContent;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.util.HistoryMessageUtil;
import com.lanralor.imsdk.proto.message.IMChatMessage;
import com.google.gson.Gson;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import com.lanralor.common.ImClient;
import com.lanralor.common.HttpExecutor;
import com.lanralor.common.RequestTag;
import com.lanralor.common.MediaPreviewLauncher;
import com.lanralor.common.MsgContentUtil;
import com.lanralor.common.TimeProvider;
import com.lanralor.common.AppConfigManager;
import com.lanralor.common.PopupBuilder;
import com.lanralor.common.HttpCallback;
import com.lanralor.common.RtlUtils;
import com.lanralor.common.ForwardCallback;
import com.lanralor.common.PreviewMediaEntity;
import com.blankj.utilcode.util.ToastUtils;
import com.lanralor.common.ForwardModel;

public class CollectListActivity extends BaseActivity<ActivityCollectListBinding> {
    /**
     * One-based page index. It is only advanced in handleCollectPage after a page is shown and
     * more data remains, and only reset by refresh. So the next load-more always asks for the page
     * after the last one shown.
     */
    public int pageNumber = 1;
    public int pageSize = 20;

    public CollectListAdapter adapter;
    /**
     * Read once in initView from the login model, and sent with both the list request and the
     * delete request.
     */
    public String userUid;

    public PopupBuilder.Builder popupBuilder;
    /**
     * Overwritten in initView by the intent extra, which may be null. The derived hasChat decides
     * whether a tap sends the item or opens it.
     */
    public String chatId="";
    public boolean isGroup = false;
    /**
     * True only when a non-empty chatId extra was given. Tapping an item then forwards it to that
     * chat instead of previewing it.
     */
    public boolean hasChat;

    @Override
    public void initView() {
        chatId = getIntent().getStringExtra("chatId");
        isGroup = getIntent().getBooleanExtra("isGroup", false);
        hasChat = !TextUtils.isEmpty(chatId);

        boolean isRtl = RtlUtils.isRtl(this);
        setTitle(getString(R.string.collect_list_title));
        userUid = AppConfigManager.getInstance().getLoginModel().getUserUID();

        adapter = new CollectListAdapter(isRtl);
        mBinding.rv.setAdapter(adapter);
        mBinding.rv.addItemDecoration(new RecycleViewDivider(
                getApplicationContext(), LinearLayoutManager.VERTICAL,
                R.drawable.divider_ac_collect_list, true,false,true));
        adapter.setEmptyView(R.layout.layout_empty_colloect_list);

        // Built once and reused for every long-press copy menu: no shadow, offset 20dp right and
        // 6dp down from the anchor view.
        popupBuilder = new PopupBuilder.Builder(this)
                .hasShadowBg(false).offsetX(SizeUtils.dp2px(20)).offsetY(SizeUtils.dp2px(6));

        // pageNumber is still 1 here, so the result replaces the list.
        fetchCollectPage();
    }

    /**
     * pageStart is the row offset of the requested page; for example, pageNumber 3 with pageSize
     * 20 gives a start of 40.
     */
    public final void fetchCollectPage() {
        HttpExecutor.request(
                this,
                new CollectGetListApi()
                        .setUserUid(userUid)
                        .setPageNumber(pageNumber)
                        .setPageSize(pageSize)
                        .setPageStart(pageSize * (pageNumber -1)),
                new HttpCallback<HttpData<CollectGetListApi.Response>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<CollectGetListApi.Response> response) {
                        // When items are present, handleCollectPage finishes the refresh state
                        // itself. Otherwise both indicators are stopped here so the spinner does
                        // not keep running.
                        if (response.getData() != null && response.getData().getItems() != null) {
                            handleCollectPage(response.getData().getTotalCount(), response.getData().getItems());
                            return;
                        }
                        mBinding.srlRefresh.finishRefresh();
                        mBinding.srlRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // pageNumber is left unchanged, so the next pull or load-more asks for the
                        // same page again.
                        HttpExceptionHandler.resolveException(e);
                        mBinding.srlRefresh.finishRefresh();
                        mBinding.srlRefresh.finishLoadMore();
                    }
                }
        );
    }

    /**
     * totalCount is the server's total row count, used only to decide whether more pages exist.
     */
    public final void handleCollectPage(int totalCount,List<CollectGetListApi.Response.ItemsDTO> items) {
        // Parsing the message bodies runs on an IO thread, and the resulting list is handed to
        // onSuccess on the main thread, where the adapter is touched.
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<CollectListAdapter.CollectItem>>() {

            @Override
            public List<CollectListAdapter.CollectItem> doInBackground() {
                List<CollectListAdapter.CollectItem> res = new ArrayList<>();
                for(CollectGetListApi.Response.ItemsDTO item : items) {
                    CollectListAdapter.CollectItem collectItem = toCollectItem(item);
                    // Items that fail to parse come back null and are dropped, so a page can yield
                    // fewer rows than pageSize.
                    if (collectItem != null) {
                        res.add(collectItem);
                    }
                }
                return res;
            }

            @Override
            public void onSuccess(List<CollectListAdapter.CollectItem> result) {
                // The first page, whether loaded initially or by refresh, replaces the data. Later
                // pages are appended.
                if (pageNumber == 1) {
                    adapter.setList(result);
                } else {
                    adapter.addData(result);
                }

                // 刷新完毕
                mBinding.srlRefresh.finishRefresh();

                // 判断服务端是否还包含更多的数据
                if ((pageNumber * pageSize) >= totalCount) {
                    // With pageSize 20 and totalCount 45: page 1 gives 20 < 45 and moves to page
                    // 2; page 2 gives 40 < 45 and moves to page 3; page 3 gives 60 >= 45 and lands
                    // here. A totalCount of 0 also lands here on page 1.
                    mBinding.srlRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    // The only place pageNumber advances. On the no-more-data path it stays put.
                    pageNumber ++;
                    mBinding.srlRefresh.finishLoadMore();
                }
            }

            @Override
            public void onFail(Throwable t) {
                // Conversion failures leave pageNumber and the existing rows untouched.
                ToastUtils.showShort(t.getMessage());
                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Maps the message type to an item type: 257 for text, 258 for at-messages, 259 for images,
     * 260 for video, 261 for files, 262 for location, and 263 for anything else. The 263 case gets
     * only the raw item and the parsed message. The collect fields are copied into a history-row
     * bean so HistoryMessageUtil builds the same message object a chat history row would.
     */
    public final CollectListAdapter.CollectItem toCollectItem(CollectGetListApi.Response.ItemsDTO item) {
        try {
            // 按消息类型确定列表条目类型
            int itemType;
            if (item.getMtype() == IMChatMessage.MessageType.TextMessage_VALUE) {
                itemType = 257;
            } else if (item.getMtype() == IMChatMessage.MessageType.AtMessage_VALUE) {
                itemType = 258;
            } else if (item.getMtype() == IMChatMessage.MessageType.ImageMessage_VALUE) {
                itemType = 259;
            } else if (item.getMtype() == IMChatMessage.MessageType.VideoMessage_VALUE) {
                itemType = 260;
            } else if (item.getMtype() == IMChatMessage.MessageType.FileMessage_VALUE) {
                itemType = 261;
            } else if (item.getMtype() == IMChatMessage.MessageType.GEOMessage_VALUE) {
                itemType = 262;
            } else {
                itemType = 263;
            }

            CollectListAdapter.CollectItem collectItem = new CollectListAdapter.CollectItem(item, itemType);

            FindSingleMessageApi.Response.RowsBean messageBean = new FindSingleMessageApi.Response.RowsBean();
            messageBean.setFromUid(item.getFromUid());
            messageBean.setNick(item.getNickNameOrRemark());
            messageBean.setIcon(item.getIcon());
            messageBean.setBody(item.getBody());
            messageBean.setCtype(item.getCtype());
            messageBean.setMtype(item.getMtype());

            // The parsed message is kept on the item because sendCollectItem forwards it as is.
            MsgBean msgBean = HistoryMessageUtil.toMsgBean(messageBean);
            collectItem.setMessage(msgBean);

            switch (itemType) {
                case 257:
                    collectItem.setText(MsgContentUtil.getTextContent(msgBean, false));
                    break;
                case 258:
                    collectItem.setReplyText(MsgContentUtil.getTextContent(msgBean, false));
                    break;
                case 259:
                    // Images store the full file path as extraText and the thumbnail as imageUrl.
                    // openCollectItem passes them to the previewer in that pairing.
                    collectItem.setExtraText(msgBean.getFilePath());
                    collectItem.setImageUrl(msgBean.getThumbPath());
                    break;
                case 260:
                    collectItem.setCoverUrl(msgBean.getFilePath());
                    collectItem.setVideoUrl(msgBean.getThumbPath());
                    break;
                case 262:
                    GeoMsgContent geoMsgContent = msgBean.getGeoMsgContent();
                    collectItem.setTitle(geoMsgContent.getName());
                    collectItem.setThumbnail(msgBean.getFilePath());
                    collectItem.setDetail(geoMsgContent.getDetails());
                    break;
                case 261:
                    // The full file name is kept as fileType and is also split into a base name
                    // and an extension for display. For example, "report.pdf" gives "report" and
                    // the extension of "report.pdf".
                    Pair<String, Long> info = MsgContentUtil.getFileInfo(msgBean);
                    String filename = info.first;
                    collectItem.setFileType(filename);
                    collectItem.setFileName(FileUtils.getFileNameNoExtension(filename));
                    collectItem.setFileExtension(FileUtil.getExtension(filename));
                    collectItem.setFileSize(info.second);
                    break;
            }
            return collectItem;
        } catch (JSONException e ) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The row is looked up again with indexOf when the response arrives, rather than using the
     * swipe position, so rows added or removed while the request was in flight do not shift the
     * removal. A false, null or failed response leaves the row in place.
     */
    public final void deleteCollect(CollectListAdapter.CollectItem item) {
        HttpExecutor.request(
                this,
                new CollectDeleteApi()
                        .setUserUid(userUid)
                        .setCollectId(item.getItem().getCollectId()),
                new HttpCallback<HttpData<Boolean>>(new RequestTag<>()) {
                    @Override
                    public void onSucceed(HttpData<Boolean> response) {
                        if (response.getData() != null && response.getData()) {
                            // 数据删除成功
                            int index = adapter.getData().indexOf(item);
                            if (index >= 0) {
                                adapter.removeAt(index);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Prefers the reply text, which is set for at-messages, and falls back to the plain text. Each
     * menu is destroyed on dismiss, so a new one is built per long press.
     */
    private void showCopyMenu(View anchor, CollectListAdapter.CollectItem item, int itemPosition) {
        String copyText = item.getReplyText();
        if (TextUtils.isEmpty(copyText)) {
            copyText = item.getText();
        }

        CollectCopyMenuPop collectCopyMenuPop = new CollectCopyMenuPop(this, copyText);
        popupBuilder.atView(anchor)
                .destroyOnDismiss(true)
                .isViewMode(true)
                .asCustom(collectCopyMenuPop)
                .show();
    }

    @Override
    public void onEvent() {
        // Load-more uses the pageNumber already advanced by the last page. Refresh resets it to 1
        // so the result replaces the list.
        mBinding.srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                fetchCollectPage();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                fetchCollectPage();
            }
        });

        adapter.setOnItemClickListener(new CollectListAdapter.OnCollectItemActionListener() {
            @Override
            public void onItemRemove(SwipeMenuLayout menuLayout, CollectListAdapter.CollectItem item, int position) {
                showDeleteConfirmPopup(item);
            }

            @Override
            public void onItemClick(CollectListAdapter.CollectItem item) {
                if (item == null) {
                    return;
                }
                if (hasChat) {
                    sendCollectItem(item);
                } else {
                    openCollectItem(item);
                }

            }
        });
        adapter.setItemLongClickListener(this::showCopyMenu);
    }
    /**
     * Launches without extras, so chatId is null, hasChat is false, and taps open a preview
     * instead of forwarding.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Touching outside does not dismiss the popup, so the delete request is sent only from the
     * popup's confirm action.
     */
    public final void showDeleteConfirmPopup(CollectListAdapter.CollectItem item) {
        CollectDeleteConfirmPopup popup = new CollectDeleteConfirmPopup(this);
        popup.setOnConfirmClickListener(() -> {
            deleteCollect(item);
        });
        new PopupBuilder.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(popup)
                .show();
    }

    /**
     * Only image, video and file items open something. Text, at, location and other items fall
     * through with no action.
     */
    public final void openCollectItem(CollectListAdapter.CollectItem collectItem) {
        switch (collectItem.getItemType()) {
            case 259: {
                // Stored paths may be relative, so each one is turned into a full URL first.
                MediaPreviewLauncher.open(this, new PreviewMediaEntity(toAbsoluteUrl(collectItem.getImageUrl()), toAbsoluteUrl(collectItem.getExtraText())));
            } break;
            case 260: {
                MediaPreviewLauncher.open(this, new PreviewMediaEntity(toAbsoluteUrl(collectItem.getVideoUrl()), toAbsoluteUrl(collectItem.getCoverUrl()), true));
            } break;
            case 261:{
                // 打开详情
                if (collectItem.getItem() == null) {
                    break;
                }

                if (TextUtils.isEmpty(collectItem.getItem().getBody())) {
                    break;
                }

                // File details come from the raw collected body JSON, not from the parsed message,
                // and are skipped when the item or its body is missing.
                CollectGetListApi.Response.ItemsDTO.Body body = new Gson().fromJson(collectItem.getItem().getBody(), CollectGetListApi.Response.ItemsDTO.Body.class);

                CommonFileDetailActivity.launch(this, body.getName(), body.getPath(), body.getSize(), true);
            } break;
        }
    }

    /**
     * The group send limit is checked before the loading dialog appears, so a blocked send shows
     * only the toast. The message is forwarded to exactly one target, and the flag passed is
     * whether the collected item's ctype is 1.
     */
    public final void sendCollectItem(CollectListAdapter.CollectItem item) {
        if (isGroup && !AppConfigManager.getInstance().canSendGroupMessage(chatId)) {
            ToastUtils.showShort(R.string.chat_send_msg_too_fast);
            return;
        }

        showLoadingDialog("");
        // 构造对象
        ArrayList<ForwardModel.Target> chatEntities = new ArrayList<>();
        chatEntities.add(new ForwardModel.Target(chatId, isGroup));

        ImClient.getInstance().forwardMessage(item.getMessage(), chatEntities, item.getItem().getCtype() == 1, "", new ForwardCallback() {
            @Override
            public void onResult(boolean result, com.lanralor.imsdk.http.HttpData response) {
                // The dialog is hidden first, so it closes on every outcome.
                hideDialog();
                if (result) {
                    if (isGroup) {
                        // 群
                        AppConfigManager.getInstance().recordGroupSendTime(chatId, TimeProvider.currentTime());
                    }

                    ToastUtils.showShort(R.string.chat_message_toast_forward_success);
                    finish();
                } else {
                    // With no response body there is no code to inspect, so the generic failure
                    // text is shown.
                    if (response == null) {
                        ToastUtils.showShort(com.lanralor.im.chat.R.string.chat_message_toast_forward_fail);
                        return;
                    }
                    // Known business codes show a specific message with the server text appended;
                    // string concatenation turns a null msg into the text "null" rather than
                    // throwing. Any other code shows the generic failure text.
                    switch (response.getCode()) {
                        case 41002:
                            ToastUtils.showShort(getString(com.lanralor.im.chat.R.string.business_code_41002_ext, "" + response.getMsg()));
                            break;
                        case 41003:
                            ToastUtils.showShort(getString(com.lanralor.im.chat.R.string.business_code_41003_ext, "" + response.getMsg()));
                            break;
                        case 41045:
                            ToastUtils.showShort(getString(com.lanralor.im.chat.R.string.business_code_41045_ext, "" + response.getMsg()));
                            break;
                        case 41046:
                            ToastUtils.showShort(getString(com.lanralor.im.chat.R.string.business_code_41046_ext, "" + response.getMsg()));
                            break;
                        default:
                            ToastUtils.showShort(com.lanralor.im.chat.R.string.chat_message_toast_forward_fail);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Null or empty input gives "". Anything starting with "http", including "https", is returned
     * unchanged. Any other value is prefixed with the file base URL, so "a/b.jpg" becomes that
     * base followed by "a/b.jpg".
     */
    public final String toAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        if (!url.startsWith("http")) {
            return ImClient.getInstance().getServerConfig().getFileBaseUrl() + url;
        }
        return url;
    }
}
