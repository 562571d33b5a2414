/*
 * Adds no behaviour to BridgeWebViewClient; the constructor only passes the bridge web view up.
 */
package com.dratatec.renzi.ui;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

public class MyWebViewClient extends BridgeWebViewClient {
    public MyWebViewClient(BridgeWebView webView) {
        super(webView);
    }

}
