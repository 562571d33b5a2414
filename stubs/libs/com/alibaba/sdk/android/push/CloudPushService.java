// Stand-in for Alibaba Cloud push SDK's com.alibaba.sdk.android.push.CloudPushService (no registry
// serves the SDK).
package com.alibaba.sdk.android.push;

public interface CloudPushService {

    /** Binds the device to an account, so pushes for the account reach it. */
    void bindAccount(String account, CommonCallback callback);
}
