// Stand-in for Huawei HMS (vendor service, not served): an API that a HuaweiApiClient is built with.
package com.huawei.hms.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
