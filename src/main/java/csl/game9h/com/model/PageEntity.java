/*
 * Wraps a payload of any type with paging info read from the page-hasnext and page-num JSON keys.
 */
package csl.game9h.com.model;

import com.google.gson.annotations.SerializedName;

/**
 * 数据包装数据及页码
 */
public class PageEntity<T> {

    public T data;
    public Page page;

    public static class Page {
        @SerializedName("page-hasnext")
        public boolean hasNext;
        @SerializedName("page-num")
        public int pageNum;
    }
}
