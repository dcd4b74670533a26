// Stand-in for Huawei HMS (vendor service, not served).
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}
