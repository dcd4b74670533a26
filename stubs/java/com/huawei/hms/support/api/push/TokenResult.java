// Stand-in for Huawei HMS (vendor service, not served): the answer to a token request; the token
// itself arrives through PushReceiver.onToken.
package com.huawei.hms.support.api.push;

public class TokenResult {
}
