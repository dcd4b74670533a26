/*
 * Holds paging metadata parsed by Gson, mapping hyphenated keys such as page-num and total-page
 * onto int and boolean fields; keys the JSON omits leave 0 or false.
 */
package csl.game9h.com.rest.entity;

import com.google.gson.annotations.SerializedName;

public class PageInfo {
    @SerializedName("page-row")
    public int countPerPage;
    @SerializedName("page-num")
    public int pageNum;
    @SerializedName("page-hasnext")
    public boolean hasNext;
    @SerializedName("total-row")
    public int totalCount;
    @SerializedName("total-page")
    public int totalPage;
}
