/*
 * Holds the app configuration response. Gson fills the nested data object, and each of its string
 * fields takes its value from a hyphenated JSON key named in @SerializedName, since a Java field
 * name cannot contain a hyphen.
 */
package csl.game9h.com.rest.entity.app;

import com.google.gson.annotations.SerializedName;

/**
 * app配置实体
 */
public class AppConfigEntity extends BaseEntity{
    /**
     * Filled from the JSON key "data". If the response has no such key, Gson leaves this field
     * null, so readers must check it first.
     */
    public data data;

    /**
     * 配置实体
     */
    public static class data {
        /**
         * 关于中超
         */
        @SerializedName(value = "about-csl")
        public String about_csl;
        /**
         * 关于我们
         */
        @SerializedName(value = "about-us")
        public String about_us;
        /**
         * ACL进球
         */
        @SerializedName(value = "acl-goal")
        public String acl_goal;
        /**
         * ACL比赛
         */
        @SerializedName(value = "acl-match")
        public String acl_match;
        /**
         * 广告列表
         */
        @SerializedName(value = "ad-list")
        public String  ad_list;
        /**
         * 年度最佳
         */
         @SerializedName(value = " best-of-year")
        public String best_of_year;
        /**
         * 联赛年份
         */
        @SerializedName(value = "league-year")
        public String league_year;
        /**
         * 应用服务条款
         */
        @SerializedName(value = "terms")
        public String terms;



    }
}
