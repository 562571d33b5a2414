package com.dratatec.renzi.data;

/**
 * EventBus message: a flag saying what happened and an optional payload.
 */
public class MessageEvent {
    private int flag;
    private Object data;

    public MessageEvent() {
    }

    public MessageEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
