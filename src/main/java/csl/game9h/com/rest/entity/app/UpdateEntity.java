/*
 * App update response: a status code, message and description plus a nested Data block with
 * version, platform, store and download details.
 */
package csl.game9h.com.rest.entity.app;

public class UpdateEntity {
    public String oper_code;
    public Data data;
    public String desc;
    public String message;

    public class Data {
        public String qudao;
        public String versionName;
        public String appSetingVersionId;
        public String versionId;
        public String appstoreUrl;
        public String versionInfo;
        public String osType;
        public String downloadUrl;
    }
}
