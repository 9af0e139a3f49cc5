/*
 * Renders ChatActivity's message list as RecyclerView rows through BaseMessageHolder, picking the
 * notice layout or the message layout from the view type. Taps and long taps on a row's views
 * become action codes for the click listeners, or selection toggles while multi-select is on.
 * Binding also has side effects: it marks received messages read and reports them through the
 * expose listener, starts a game sticker's animation once per fp, and clears a highlight after two
 * seconds. Values given to the setters reach only rows that bind afterwards.
 */
package com.lanralor.im.chat.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.viewholder.BaseMessageHolder;
import com.lanralor.imsdk.netty.model.GameStickersMsgContent;
import com.lanralor.imsdk.netty.model.MsgBean;
import com.lanralor.imsdk.netty.model.StickersMsgContent;
import com.lanralor.imsdk.netty.model.SystemMsgContent;
import com.lanralor.imsdk.proto.message.IMChatMessage.MessageType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import com.lanralor.common.ImClient;
import com.lanralor.common.ImageLoader;
import com.lanralor.common.MsgContentUtil;
import com.lanralor.common.MsgFilterUtil;

/**
 * The chat list over ChatActivity's own msgList (no header rows: a list index is the adapter
 * position). The view type is the message type; withdraw notices (8, 9) and system messages (100)
 * are centred notice rows, every other type one bubble row on its side, the type deciding the
 * content (text, picture, or a labelled line).
 */
public class ChatListAdapter extends RecyclerView.Adapter<BaseMessageHolder> {
    /**
     * Five minutes in milliseconds (300000); a gap larger than this between neighbouring rows
     * shows a time label.
     */
    private static final long TIME_GAP = 5 * 60 * 1000L;
    /**
     * The caller's own list, not a copy; changes to it need matching notify calls.
     */
    private final List<MsgBean> data;
    private final String chatId;
    private final boolean isGroup;
    private final Context context;
    /**
     * Holds MsgBean objects, so lookups rely on MsgBean's equals and hashCode.
     */
    private final Set<MsgBean> selected = new HashSet<>();
    /**
     * The fp of each game sticker whose animation has already started, so that rebinding does not
     * start it again.
     */
    private final Set<String> gameAnims = new HashSet<>();
    private String selfAvatar;
    private String selfNickname;
    private String chatAvatar;
    private String chatName;
    private Pair<String, String> roleName;
    private boolean singleChat;
    private boolean multiSelect;
    /**
     * -1 means that no row is highlighted.
     */
    private int highlightPosition = -1;
    private BaseMessageHolder.OnMessageLongClickListener longClickListener;
    private BaseMessageHolder.OnMessageClickListener clickListener;
    private BaseMessageHolder.OnMessageExposeListener exposeListener;
    private OnGameMsgListener gameMsgListener;
    private OnMultiSelectCountChangeListener countListener;

    public interface OnGameMsgListener {
        void onGameAnimStart(String anim, MsgBean msg);
    }

    public interface OnMultiSelectCountChangeListener {
        /** isBlock: the selection holds no message that can be forwarded. */
        void onCountChanged(int count, boolean isBlock);
    }

    public ChatListAdapter(List<MsgBean> data, String chatId, boolean isGroup, Context context) {
        this.data = data;
        this.chatId = chatId;
        this.isGroup = isGroup;
        this.context = context;
    }

    public void setSelfAvatar(String selfAvatar) {
        this.selfAvatar = selfAvatar;
    }

    public void setSelfNickname(String selfNickname) {
        this.selfNickname = selfNickname;
    }

    public void setChatAvatar(String chatAvatar) {
        this.chatAvatar = chatAvatar;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }

    /** The peer's role name (Chinese, English), shown over its messages in a one-to-one chat. */
    public void setRoleName(Pair<String, String> roleName) {
        this.roleName = roleName;
    }

    /** A chat with oneself (the file helper): rows show no read state. */
    public void setSingleChat(boolean singleChat) {
        this.singleChat = singleChat;
    }

    public void setOnMessageLongClickListener(BaseMessageHolder.OnMessageLongClickListener listener) {
        longClickListener = listener;
    }

    public void setOnMessageClickListener(BaseMessageHolder.OnMessageClickListener listener) {
        clickListener = listener;
    }

    public void setOnMessageExposeListener(BaseMessageHolder.OnMessageExposeListener listener) {
        exposeListener = listener;
    }

    public void setOnGameMsgListener(OnGameMsgListener listener) {
        gameMsgListener = listener;
    }

    public void setOnMultiSelectCountChangeListener(OnMultiSelectCountChangeListener listener) {
        countListener = listener;
    }

    /** Enters multi-select with the row at position selected. */
    public void selectItem(int position) {
        // notifyDataSetChanged comes before checkItem so every row rebinds with its checkbox
        // showing; checkItem then ticks the pressed row.
        multiSelect = true;
        selected.clear();
        notifyDataSetChanged();
        // If the position is out of range or a notice row, multi-select stays on with nothing
        // selected.
        checkItem(position);
    }

    public boolean isMultiSelectMode() {
        return multiSelect;
    }

    /** Drops the selection and leaves multi-select. */
    public void clearSelection() {
        selected.clear();
        multiSelect = false;
        notifyDataSetChanged();
    }

    /** The selected messages still in the list, in list order. */
    public List<MsgBean> getSelectedList() {
        List<MsgBean> list = new ArrayList<>();
        // Walks data rather than the set, so the result keeps list order and leaves out selected
        // messages that are no longer in the list.
        for (MsgBean msg : data) {
            if (selected.contains(msg)) {
                list.add(msg);
            }
        }
        return list;
    }

    /** Ticks or unticks the row at position, as its checkbox does. */
    public void checkItem(int position) {
        // An out-of-range position gives null and returns without any change.
        MsgBean msg = position < 0 || position >= data.size() ? null : data.get(position);
        // Notice rows can never be selected.
        if (msg == null || isNotice(msg.getMessageType())) {
            return;
        }
        // If the message was selected, remove returns true and checked is false; otherwise add
        // puts it in and checked is true.
        boolean checked = !selected.remove(msg) && selected.add(msg);
        notifyItemChanged(position);
        if (clickListener != null) {
            // Action 3 reports a selection toggle along with its new state.
            clickListener.onMessageClick(position, msg.getMessageType(), 3, checked, null);
        }
        if (countListener != null) {
            List<MsgBean> list = getSelectedList();
            // Forwarding drops what cannot go (and says so); it is blocked only when nothing can.
            boolean block = true;
            for (MsgBean m : list) {
                // Selecting one forwardable and one unforwardable message makes block false; only
                // a selection with no forwardable message keeps it true, and so does an empty
                // selection.
                block &= !MsgFilterUtil.isForwardable(m);
            }
            countListener.onCountChanged(list.size(), block);
        }
    }

    public void setHighlightPosition(int position) {
        // Read only in onBindViewHolder, so the highlight appears once that row is bound again.
        highlightPosition = position;
    }

    /** Lets the game sticker's animation run again (a resent dice). */
    public void resetGameAnim(String fp) {
        gameAnims.remove(fp);
    }

    public void release() {
        gameAnims.clear();
        selected.clear();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The message type is the view type, so a holder is reused only for messages of the same
        // type.
        return data.get(position).getMessageType();
    }

    private static boolean isNotice(int type) {
        // Decides both the layout and whether a row gets listeners, a checkbox and selection.
        return type == MessageType.WithdrawMessage_VALUE || type == MessageType.RemoveMessage_VALUE || type == 100;
    }

    @NonNull
    @Override
    public BaseMessageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(isNotice(viewType) ? R.layout.item_chat_notice : R.layout.item_chat_msg, parent, false);
        BaseMessageHolder h = new BaseMessageHolder(view);
        if (!isNotice(viewType)) {
            // Listeners are attached once per holder and read the position at tap time, so they
            // stay correct when the holder is recycled.
            for (View v : new View[]{view, h.checkBox, h.leftAvatarIv, h.rightAvatarIv, h.contentLayout, h.contentTv,
                    h.statusTv, h.translateTv, h.quoteTv}) {
                // The item view is included so that in multi-select a tap anywhere on the row
                // toggles it; outside multi-select, onTap ignores views it does not map.
                v.setOnClickListener(clicked -> onTap(h, clicked));
            }
            for (View v : new View[]{h.leftAvatarIv, h.rightAvatarIv, h.contentLayout, h.contentTv}) {
                // Long taps are taken only on the avatars and the content, not on the whole row.
                v.setOnLongClickListener(clicked -> onLongTap(h, clicked));
            }
        }
        return h;
    }

    private void onTap(BaseMessageHolder h, View view) {
        // The position can be -1 while the layout is changing, hence the range check.
        int position = h.getBindingAdapterPosition();
        if (position < 0 || position >= data.size()) {
            return;
        }
        // In multi-select every tap, whatever the view, only toggles the row.
        if (multiSelect) {
            checkItem(position);
            return;
        }
        MsgBean msg = data.get(position);
        int type = msg.getMessageType();
        int action;
        // A status tap counts only for a failed message (action 1); on any other status it falls
        // through the chain to the final return.
        if (view == h.statusTv && msg.getSendStatus() == MsgBean.STATUS_FAILED) {
            action = 1;
        } else if (view == h.leftAvatarIv || view == h.rightAvatarIv) {
            action = 4;
        } else if (view == h.translateTv) {
            action = 8;
        } else if (view == h.quoteTv) {
            action = 0;
            // A quote tap reports type 500 in place of the message type, so the listener can tell
            // it from a content tap, which is also action 0.
            type = 500;
        } else if (view == h.contentLayout || view == h.contentTv) {
            action = 0;
        } else {
            return;
        }
        if (clickListener != null) {
            clickListener.onMessageClick(position, type, action, false, null);
        }
    }

    private boolean onLongTap(BaseMessageHolder h, View view) {
        int position = h.getBindingAdapterPosition();
        // In multi-select a long tap is consumed and does nothing; with no listener or no valid
        // position it is not consumed.
        if (multiSelect || longClickListener == null || position < 0) {
            return multiSelect;
        }
        if (view == h.leftAvatarIv || view == h.rightAvatarIv) {
            longClickListener.onAvatarLongClick(view, position);
        } else {
            // The holder's view type equals the message type.
            longClickListener.onContentLongClick(h.getItemViewType(), h.contentLayout, position, h);
        }
        return true;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMessageHolder h, int position) {
        MsgBean msg = data.get(position);
        h.msg = msg;
        // The background is reset on every bind, so a recycled holder loses any old highlight.
        h.itemView.setBackgroundColor(position == highlightPosition
                ? ContextCompat.getColor(context, R.color.chat_list_highlight) : 0);
        if (position == highlightPosition) {
            // After 2000 ms the highlight is cleared only if it still points at this position, so
            // a newer highlight set in the meantime stays.
            h.itemView.postDelayed(() -> {
                if (highlightPosition == position) {
                    highlightPosition = -1;
                    notifyItemChanged(position);
                }
            }, 2000L);
        }
        long time = msg.getLocalSendTime();
        // Neighbours at 10:00 and 10:06 differ by 360000 ms, more than TIME_GAP, so the later row
        // shows its time; at 10:04 it would not. The first row shows its time whenever that time
        // is positive, and a time of 0 or less is never shown.
        boolean showTime = time > 0 && (position == 0 || Math.abs(time - data.get(position - 1).getLocalSendTime()) > TIME_GAP);
        h.timeTv.setVisibility(showTime ? View.VISIBLE : View.GONE);
        h.timeTv.setText(TimeUtils.millis2String(time, "yyyy-MM-dd HH:mm"));
        int type = msg.getMessageType();
        if (isNotice(type)) {
            // Notice rows stop here; the rest of the bind applies only to message rows.
            h.contentTv.setText(noticeText(msg));
            return;
        }
        boolean me = msg.isMeSend();
        h.checkBox.setVisibility(multiSelect ? View.VISIBLE : View.GONE);
        h.checkBox.setChecked(selected.contains(msg));
        h.leftAvatarIv.setVisibility(me ? View.GONE : View.VISIBLE);
        h.rightAvatarIv.setVisibility(me ? View.VISIBLE : View.GONE);
        // Own messages use selfAvatar; in a one-to-one chat a message with no sender avatar falls
        // back to chatAvatar, while in a group the message's own value is used even when empty.
        String avatar = me ? selfAvatar : TextUtils.isEmpty(msg.getFromAvatar()) && !isGroup ? chatAvatar : msg.getFromAvatar();
        ImageLoader.getInstance().load(MsgContentUtil.getFullUrl(avatar)).placeholder(R.drawable.bg_chat_avatar)
                .circleCrop(true).into(me ? h.rightAvatarIv : h.leftAvatarIv);
        ((LinearLayout) h.bodyLayout).setGravity(me ? Gravity.END : Gravity.START);
        String name = null;
        if (!me && isGroup) {
            String role = pick(msg.getRoleName(), msg.getRoleNameEn());
            // Nickname "Ann" with role "Admin" shows "Ann · Admin"; with no role, just the
            // nickname.
            name = TextUtils.isEmpty(role) ? msg.getFromNickName() : msg.getFromNickName() + " · " + role;
        } else if (!me && roleName != null) {
            // Outside groups the peer's role name, when set, is the only name shown above received
            // messages.
            name = pick(roleName.first, roleName.second);
        }
        h.nameTv.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
        h.nameTv.setText(name);
        h.contentLayout.setBackgroundResource(me ? R.drawable.bg_chat_bubble_me : R.drawable.bg_chat_bubble_other);
        bindContent(h, msg);
        // Only own messages show a status; received rows get null text.
        h.statusTv.setText(me ? statusText(msg) : null);
        h.statusTv.setTextColor(ContextCompat.getColor(context,
                msg.getSendStatus() == MsgBean.STATUS_FAILED ? R.color.color_FF3333 : R.color.color_999999));
        bindTranslate(h, msg);
        String quote = quoteText(msg);
        h.quoteTv.setVisibility(quote == null ? View.GONE : View.VISIBLE);
        h.quoteTv.setText(quote);
        // Each unread received message is reported once, because setIsRead(1) on the bean stops
        // later binds from reporting it again. Voice messages and messages with no server id are
        // skipped, and nothing is marked while no expose listener is set.
        if (!me && msg.getIsRead() != 1 && type != MessageType.VoiceMessage_VALUE && !TextUtils.isEmpty(msg.getsMsgId()) && exposeListener != null) {
            msg.setIsRead(1);
            // The key joins the server id, the sender's real uid and the fp with underscores.
            exposeListener.onExpose(msg.getsMsgId() + "_" + msg.getFromRealUid() + "_" + msg.getFp());
        }
    }

    private static String pick(String zh, String en) {
        // A Chinese locale always gets zh; any other locale gets en, or zh when en is empty.
        return "zh".equals(Locale.getDefault().getLanguage()) || TextUtils.isEmpty(en) ? zh : en;
    }

    private String s(int resId) {
        return context.getString(resId);
    }

    private String noticeText(MsgBean msg) {
        // System messages show their content or a general label; the other notice types are worded
        // as withdrawals, by the user or by the sender (in a group) or the chat name (one-to-one).
        if (msg.getMessageType() == 100) {
            SystemMsgContent c = msg.getSystemMsgContent();
            return c == null || TextUtils.isEmpty(c.getContent()) ? s(R.string.chat_msg_system) : c.getContent();
        }
        if (msg.isMeSend()) {
            return s(R.string.chat_msg_withdraw_me);
        }
        return context.getString(R.string.chat_msg_withdraw_other, isGroup ? msg.getFromNickName() : chatName);
    }

    private void bindContent(BaseMessageHolder h, MsgBean msg) {
        String image = null;
        CharSequence text;
        // Reset first because linkify sets a movement method, which a recycled holder would
        // otherwise keep for text without links.
        h.contentTv.setMovementMethod(null);
        int type = msg.getMessageType();
        switch (type) {
            case MessageType.TextMessage_VALUE:
            case MessageType.AtMessage_VALUE:
                text = linkify(h, msg);
                break;
            case MessageType.ImageMessage_VALUE:
            case MessageType.VideoMessage_VALUE:
                image = thumbOf(msg);
                // Images show only the picture; videos also show the video label.
                text = type == MessageType.VideoMessage_VALUE ? describe(msg, false) : null;
                break;
            case MessageType.VoiceMessage_VALUE:
                // A leading ▶ marks a voice message whose isPlay is set.
                text = (msg.isPlay() ? "▶ " : "") + describe(msg, false);
                break;
            case MessageType.StickersMessage_VALUE:
                StickersMsgContent sticker = msg.getStickersMsgContent();
                // The thumbnail is preferred, and the full image is used when the thumbnail is
                // empty.
                image = sticker == null ? null : MsgContentUtil.getFullUrl(TextUtils.isEmpty(sticker.getThumbImg())
                        ? sticker.getImg() : sticker.getThumbImg());
                text = null;
                break;
            case MessageType.GameStickerMessage_VALUE:
                text = gameText(msg);
                break;
            default:
                text = describe(msg, false);
                break;
        }
        // Picture rows are exactly the image, video and sticker types; a sticker with no content
        // loads null into the image view.
        boolean picture = type == MessageType.ImageMessage_VALUE || type == MessageType.VideoMessage_VALUE
                || type == MessageType.StickersMessage_VALUE;
        h.contentIv.setVisibility(picture ? View.VISIBLE : View.GONE);
        if (picture) {
            ImageLoader.getInstance().load(image).placeholder(R.color.color_eeeeee).into(h.contentIv);
        }
        // Null text hides the text view, as for images and stickers.
        h.contentTv.setVisibility(text == null ? View.GONE : View.VISIBLE);
        h.contentTv.setText(text);
    }

    /** One message as a line: its text, or its type's label with the detail (in full unless oneLine). */
    private String describe(MsgBean msg, boolean oneLine) {
        switch (msg.getMessageType()) {
            case MessageType.TextMessage_VALUE:
            case MessageType.AtMessage_VALUE:
                return MsgContentUtil.getTextContent(msg, oneLine);
            case MessageType.ImageMessage_VALUE:
                return s(R.string.chat_quote_content_image);
            case MessageType.VideoMessage_VALUE:
                return s(R.string.chat_quote_content_video);
            case MessageType.GEOMessage_VALUE:
                return s(R.string.chat_quote_content_geo) + MsgContentUtil.getGeoAddress(msg);
            case MessageType.VoiceMessage_VALUE:
                // A missing voice payload counts as 0 seconds.
                int seconds = msg.getVoiceMsgContent() == null ? 0 : msg.getVoiceMsgContent().getDuration();
                return s(R.string.chat_quote_content_voice) + " " + context.getString(R.string.chat_msg_voice_length, seconds);
            case MessageType.FileMessage_VALUE:
                Pair<String, Long> file = MsgContentUtil.getFileInfo(msg);
                // The size goes on a second line only when oneLine is false, so a quote shows just
                // the file name.
                return s(R.string.chat_quote_content_file) + file.first
                        + (oneLine ? "" : "\n" + ConvertUtils.byte2FitMemorySize(file.second, 1));
            case 6:
                return s(R.string.chat_quote_content_card) + MsgContentUtil.getCardInfo(msg, false).second;
            case MessageType.StickersMessage_VALUE:
            case MessageType.GameStickerMessage_VALUE:
                return s(R.string.chat_quote_content_stickers);
            case 14:
                return s(R.string.chat_msg_red_packet);
            case 18:
                return s(R.string.chat_quote_content_forward);
            default:
                return s(R.string.chat_msg_unknown);
        }
    }

    private static String thumbOf(MsgBean msg) {
        Pair<String, String> media = MsgContentUtil.getMediaInfo(msg);
        // Uses the first value of the media pair when present, else the second.
        return media.first != null ? media.first : media.second;
    }

    /** The text with its web addresses tappable (action 6). */
    private CharSequence linkify(BaseMessageHolder h, MsgBean msg) {
        String text = MsgContentUtil.getTextContent(msg, false);
        List<String> urls = msg.getTextMsgContent() == null ? null : msg.getTextMsgContent().getUrls();
        if (urls == null || urls.isEmpty()) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        for (String url : urls) {
            // Only the first occurrence of each URL becomes a link, and URLs not found in the text
            // are skipped.
            int start = text.indexOf(url);
            if (start < 0) {
                continue;
            }
            span.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The position is read at click time, because the holder may have been bound
                    // to another row since.
                    int position = h.getBindingAdapterPosition();
                    // In multi-select the row's own tap toggles it.
                    if (!multiSelect && clickListener != null && position >= 0) {
                        clickListener.onMessageClick(position, msg.getMessageType(), 6, false, url);
                    }
                }
            }, start, start + url.length(), 0);
        }
        // Without this, taps on a ClickableSpan never reach onClick; bindContent clears it again
        // on the next bind.
        h.contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        return span;
    }

    /** The dice or guess result; while its first animation runs, the label alone. */
    private String gameText(MsgBean msg) {
        GameStickersMsgContent game = msg.getGameStickersMsgContent();
        if (game == null) {
            return s(R.string.chat_msg_unknown);
        }
        String anim = game.getType() == 1 ? "dice" : "guess";
        // An ext of "1" shows the result; any other value, null included, shows the label with
        // "…".
        boolean rolling = !"1".equals(game.getExt());
        // gameAnims.add is true only the first time for an fp, so the listener fires once per
        // message until resetGameAnim removes the fp. The fp is recorded even when no listener is
        // set.
        if (rolling && gameAnims.add(msg.getFp()) && gameMsgListener != null) {
            gameMsgListener.onGameAnimStart(anim, msg);
        }
        // Type 1 uses the dice string; every other type uses the guess string.
        return context.getString(game.getType() == 1 ? R.string.chat_msg_game_dice : R.string.chat_msg_game_guess,
                rolling ? "…" : game.getResult());
    }

    /** Failed "!", sending (with upload percent), then sent / unread / read, or n/m read in a group. */
    private String statusText(MsgBean msg) {
        switch (msg.getSendStatus()) {
            case MsgBean.STATUS_FAILED:
                return "!";
            case MsgBean.STATUS_SENDING:
                // Progress from 1 to 99 shows as a percent, so 42 gives "42%"; 0 and 100 show the
                // sending label.
                return msg.getProgress() > 0 && msg.getProgress() < 100 ? msg.getProgress() + "%" : s(R.string.chat_msg_status_sending);
            default:
                // The file helper chat returns null before any read state is looked at.
                if (singleChat) {
                    return null;
                }
                if (isGroup) {
                    // Groups show the read count against the total, such as 3 of 5.
                    return context.getString(R.string.chat_msg_status_group_read, msg.getSendReadCount(), msg.getSendTotalCount());
                }
                // One-to-one: read, then delivered (shown as unread), otherwise sent.
                return s(msg.getSendStatus() == MsgBean.STATUS_READ ? R.string.chat_msg_status_read
                        : msg.getSendStatus() == MsgBean.STATUS_DELIVERED ? R.string.chat_msg_status_unread : R.string.chat_msg_status_sent);
        }
    }

    /** translateStatus 1 translating, 2 shown, 4 failed (tap retries); received messages use the shown status. */
    private void bindTranslate(BaseMessageHolder h, MsgBean msg) {
        int status = msg.isMeSend() ? msg.getTranslateStatus() : msg.getRealShowTranslateStatus();
        String text = null;
        if (status == 1) {
            text = s(R.string.chat_msg_translating);
        } else if (status == 4) {
            text = s(R.string.chat_msg_translate_fail);
        } else if (status == 2 && msg.getTextMsgContent() != null) {
            text = msg.getTextMsgContent().getRealShowTranslate();
        }
        h.translateTv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        h.translateTv.setText(text);
    }

    /** "name: preview" of the quoted message, found in the list or the chat's store; null without a quote. */
    private String quoteText(MsgBean msg) {
        String quoteId = msg.getQuoteID();
        if (TextUtils.isEmpty(quoteId)) {
            return null;
        }
        MsgBean quoted = null;
        // Searches the loaded list first; the store is queried only when the message is not there.
        for (MsgBean m : data) {
            if (quoteId.equals(m.getsMsgId())) {
                quoted = m;
                break;
            }
        }
        if (quoted == null) {
            quoted = ImClient.getInstance().findMessage(chatId, quoteId);
        }
        // A quote whose message cannot be found in either place shows nothing.
        if (quoted == null) {
            return null;
        }
        String name = quoted.isMeSend() ? selfNickname : isGroup ? quoted.getFromNickName() : chatName;
        // A null name drops the prefix; describe in one-line mode keeps a file quote to its name.
        return (name == null ? "" : name + ": ") + describe(quoted, true);
    }
}
