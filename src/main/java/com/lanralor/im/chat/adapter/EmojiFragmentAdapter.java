/*
 * Supplies a ViewPager2 with one page per entry of a shared package list and sends taps from every
 * page to one EmojiClickListener. createFragment gives each PageFragment this adapter and its
 * position through fields; the page builds a RecyclerView in onCreateView, and bind fills it from
 * packages.get(position). refreshPages and refreshPage find the pages that exist through the
 * activity's fragment manager and call bind again, so changes to the list appear without new
 * fragments.
 */
package com.lanralor.im.chat.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.chat.R;
import com.lanralor.im.chat.bean.BigEmojiPackage;
import com.lanralor.im.chat.bean.EmojiBean;
import com.lanralor.im.chat.bean.EmojiPackage;
import com.lanralor.im.chat.bean.StickersBean;

import java.util.List;

import com.lanralor.common.ImageLoader;
import com.lanralor.common.MsgContentUtil;

/**
 * The pages of the emoji panel, one per package of the given list: an emoji grid with a delete key,
 * or a sticker grid for a BigEmojiPackage.
 */
public class EmojiFragmentAdapter extends FragmentStateAdapter {
    /**
     * The activity's support FragmentManager, which FragmentStateAdapter(activity) adds its pages
     * to, so refreshPage can look them up by tag.
     */
    private final FragmentManager fragmentManager;
    private final EmojiClickListener listener;
    /**
     * Held by reference: getItemCount and every bind read the list as it is at that moment.
     */
    private final List<EmojiPackage> packages;

    public EmojiFragmentAdapter(AppCompatActivity activity, EmojiClickListener listener, List<EmojiPackage> packages) {
        super(activity);
        this.fragmentManager = activity.getSupportFragmentManager();
        this.listener = listener;
        this.packages = packages;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The adapter and position are set through fields, not arguments, so a PageFragment
        // created any other way keeps adapter null and bind returns without filling it.
        PageFragment page = new PageFragment();
        page.adapter = this;
        page.position = position;
        return page;
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }

    /** Rebinds every page to its package of the list. */
    public void refreshPages() {
        for (int i = 0; i < packages.size(); i++) {
            refreshPage(i);
        }
    }

    /**
     * Only a page whose fragment exists at the moment is rebound; a page created later is bound by
     * its own onCreateView.
     */
    public void refreshPage(int position) {
        // FragmentStateAdapter tags each page "f" + its item id.
        Fragment page = fragmentManager.findFragmentByTag("f" + getItemId(position));
        // A missing tag gives null, which fails instanceof, so positions with no live page are
        // skipped.
        if (page instanceof PageFragment) {
            ((PageFragment) page).bind();
        }
    }

    public static class PageFragment extends Fragment {
        EmojiFragmentAdapter adapter;
        int position;
        RecyclerView list;

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The RecyclerView is built in code, with no layout, and bound before it is returned,
            // so the grid is filled on first display.
            list = new RecyclerView(inflater.getContext());
            bind();
            return list;
        }

        /**
         * Each call builds a new grid adapter and layout manager that replace the previous ones,
         * so calling it again redraws the page from the package's current data.
         */
        void bind() {
            // The list is null before onCreateView. A position past the end is skipped: with 3
            // packages, page 3 returns here and keeps what it showed.
            if (list == null || adapter == null || position >= adapter.packages.size()) {
                return;
            }
            EmojiPackage pkg = adapter.packages.get(position);
            EmojiClickListener listener = adapter.listener;
            if (pkg instanceof BigEmojiPackage) {
                List<StickersBean> stickers = ((BigEmojiPackage) pkg).stickers;
                BaseQuickAdapter<StickersBean, BaseViewHolder> grid =
                        new BaseQuickAdapter<StickersBean, BaseViewHolder>(R.layout.item_chat_emoji, stickers) {
                            @Override
                            protected void convert(@NonNull BaseViewHolder holder, StickersBean item) {
                                ImageView image = holder.getView(R.id.iv_emoji);
                                // The thumb URL is turned into a full URL first, and ic_chat_emoji
                                // shows until the image loads.
                                ImageLoader.getInstance().load(MsgContentUtil.getFullUrl(item.getThumbUrl()))
                                        .placeholder(R.drawable.ic_chat_emoji).into(image);
                            }
                        };
                // The tap index i is read from the stickers list captured when this grid was
                // built.
                grid.setOnItemClickListener((a, view, i) -> listener.onStickerClick(stickers.get(i)));
                // Stickers use 4 columns, while emoji use 7.
                list.setLayoutManager(new GridLayoutManager(getContext(), 4));
                list.setAdapter(grid);
            } else {
                QuickEmojiAdapter grid = new QuickEmojiAdapter(pkg.emojis);
                grid.setOnItemClickListener((a, view, i) -> {
                    EmojiBean emoji = pkg.emojis.get(i);
                    // A cell with itemType 3 calls onDeleteClick. Any other cell calls
                    // onEmojiClick with the tapped view.
                    if (emoji.itemType == 3) {
                        listener.onDeleteClick();
                    } else {
                        listener.onEmojiClick(view, emoji);
                    }
                });
                list.setLayoutManager(new GridLayoutManager(getContext(), 7));
                list.setAdapter(grid);
            }
        }
    }

    /**
     * One listener per adapter receives the taps from all pages.
     */
    public interface EmojiClickListener {
        void onEmojiClick(View itemView, EmojiBean emoji);

        void onDeleteClick();

        void onStickerClick(StickersBean bean);
    }
}
