// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.DefaultHandler (no registry serves JsBridge):
// takes messages the page sends without a handler name and hands nothing back.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {

    @Override
    public void handler(String data, CallBackFunction function) {
    }
}
