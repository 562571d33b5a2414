// Stand-in for Alibaba Cloud push SDK's com.alibaba.sdk.android.push.noonesdk.PushServiceFactory (no
// registry serves the SDK). Its push service talks to no server and answers through the callback.
package com.alibaba.sdk.android.push.noonesdk;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

public class PushServiceFactory {
    private static final CloudPushService SERVICE = new CloudPushService() {
        @Override
        public void bindAccount(String account, CommonCallback callback) {
            callback.onSuccess("bind account " + account + " success");
        }
    };

    public static CloudPushService getCloudPushService() {
        return SERVICE;
    }
}
