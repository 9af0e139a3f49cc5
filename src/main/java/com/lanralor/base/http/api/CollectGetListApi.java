/*
 * Request for /biz/collect/list that sends userUid and three paging ints in a JSON body, together
 * with the nested reply types. Response carries totalCount and the page's items. Each ItemsDTO
 * describes one favourite and keeps its body as a raw string; Body is the shape such a string
 * takes for a file message. ItemsDTO equality uses collectId alone, so two items with the same
 * collectId collapse in sets and match in list lookups even when their other fields differ.
 */
package com.lanralor.base.http.api;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.model.BodyType;

import java.util.List;
import java.util.Objects;

import com.lanralor.common.ApiRequest;
import com.lanralor.common.BodyTypeRequest;

/**
 * One page of the user's favourites, newest first, with the total count.
 */
public class CollectGetListApi implements ApiRequest, BodyTypeRequest {
    private String userUid;
    private int pageNumber;
    private int pageSize;
    /**
     * All three paging ints default to 0 and are sent as set; nothing here keeps pageStart
     * consistent with pageNumber and pageSize.
     */
    private int pageStart;

    public CollectGetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public CollectGetListApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public CollectGetListApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public CollectGetListApi setPageStart(int pageStart) {
        this.pageStart = pageStart;
        return this;
    }

    @Override
    @NonNull
    public String getApi() {
        return "/biz/collect/list";
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Response {
        private int totalCount;
        /**
         * When the reply omits items, Gson leaves this field null rather than empty, so callers
         * check before iterating.
         */
        private List<ItemsDTO> items;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ItemsDTO> getItems() {
            return items;
        }

        /** A favourite: the collected message's sender, types and content JSON (body); equal by collectId. */
        public static class ItemsDTO {
            private String collectId;
            /**
             * mtype and ctype are primitives, so a reply without them reads as 0 rather than null.
             */
            private int mtype;
            private int ctype;
            private String fromUid;
            private String nickNameOrRemark;
            private String icon;
            private String body;
            private String createTime;

            public String getCollectId() {
                return collectId;
            }

            public int getMtype() {
                return mtype;
            }

            public int getCtype() {
                return ctype;
            }

            public String getFromUid() {
                return fromUid;
            }

            public String getNickNameOrRemark() {
                return nickNameOrRemark;
            }

            public String getIcon() {
                return icon;
            }

            public String getBody() {
                return body;
            }

            public String getCreateTime() {
                return createTime;
            }

            @Override
            public boolean equals(Object o) {
                // Only collectId is compared, so mtype, body and the rest are ignored. Two items
                // whose collectIds are both null count as equal, because Objects.equals(null,
                // null) is true.
                return o instanceof ItemsDTO && Objects.equals(collectId, ((ItemsDTO) o).collectId);
            }

            @Override
            public int hashCode() {
                // This matches equals: Objects.hashCode gives 0 for a null collectId, the same
                // value for every such item.
                return Objects.hashCode(collectId);
            }

            /** A file message's content. */
            public static class Body {
                private String name;
                /**
                 * The JSON key is url but the value is exposed as path. SerializedName fixes the
                 * key, so renaming this field does not break parsing.
                 */
                @SerializedName("url")
                private String path;
                /**
                 * size is a long, so it holds values above Integer.MAX_VALUE; it reads 0 when the
                 * key is absent.
                 */
                private long size;

                public String getName() {
                    return name;
                }

                public String getPath() {
                    return path;
                }

                public long getSize() {
                    return size;
                }
            }
        }
    }
}
