/*
 * Binds RecordVo rows, which hold date, user and count strings, into list rows. Records compare
 * and hash by id alone, so two records with the same id count as one in list lookups and hash
 * collections, whatever their other fields hold.
 */
package com.lanralor.im.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lanralor.im.mine.R;

import java.util.Objects;

public class AcCharacterManagerRvAdapter extends BaseQuickAdapter<AcCharacterManagerRvAdapter.RecordVo, BaseViewHolder> {
    protected AcCharacterManagerRvAdapter() {
        super(0);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, RecordVo recordVo) {
        holder.setText(R.id.tv_record_date, recordVo.getDate());
        holder.setText(R.id.tv_record_user, recordVo.getUser());
        holder.setText(R.id.tv_record_count, recordVo.getCount());
    }

    public static class RecordVo {
        public String id;
        public String date;
        public String user;
        public String count;

        @Override
        public String toString() {
            return "RecordVO{" +
                    "id='" + id + '\'' +
                    ", date='" + date + '\'' +
                    ", user='" + user + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }

        /**
         * Uses only id, which keeps it consistent with equals; all records with a null id share
         * one hash.
         */
        @Override
        public int hashCode() {
            return Objects.hash(id);
        }

        public String getUser() {
            return user;
        }

        public String getCount() {
            return count;
        }

        public String getDate() {
            return date;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // An exact class match rather than instanceof, so an instance of a subclass is never
            // equal to a plain RecordVo.
            if (o == null || getClass() != o.getClass()) return false;
            RecordVo recordVO = (RecordVo) o;
            return Objects.equals(id, recordVO.id);
        }
    }
}
