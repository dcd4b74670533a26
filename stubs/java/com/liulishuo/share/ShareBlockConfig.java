// Stand-in for the share/login/payment library's app keys (vendor SDK wrapper, not served).
package com.liulishuo.share;

public final class ShareBlockConfig {
    public final String appName;
    public final String weiXinAppId;
    public final String weiXinSecret;
    public final String weiBoKey;
    public final String weiBoRedirectUrl;
    public final String weiBoScope;
    public final String qqAppId;
    public final String qqScope;
    public final boolean debug;

    private ShareBlockConfig(Builder b) {
        appName = b.appName;
        weiXinAppId = b.weiXinAppId;
        weiXinSecret = b.weiXinSecret;
        weiBoKey = b.weiBoKey;
        weiBoRedirectUrl = b.weiBoRedirectUrl;
        weiBoScope = b.weiBoScope;
        qqAppId = b.qqAppId;
        qqScope = b.qqScope;
        debug = b.debug;
    }

    public static class Builder {
        private String appName, weiXinAppId, weiXinSecret, weiBoKey, weiBoRedirectUrl, weiBoScope, qqAppId, qqScope;
        private boolean debug;

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder weiXin(String appId, String secret) {
            weiXinAppId = appId;
            weiXinSecret = secret;
            return this;
        }

        public Builder weiBo(String key, String redirectUrl, String scope) {
            weiBoKey = key;
            weiBoRedirectUrl = redirectUrl;
            weiBoScope = scope;
            return this;
        }

        public Builder qq(String appId, String scope) {
            qqAppId = appId;
            qqScope = scope;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ShareBlockConfig build() {
            return new ShareBlockConfig(this);
        }
    }
}
