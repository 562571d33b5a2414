/*
 * Chat list adapter built from two row delegates, one for incoming and one for sent messages,
 * chosen by each message's isType flag.
 */
package com.dratatec.renzi.ui.adapter.recyclerview;

import android.content.Context;

import com.dratatec.renzi.data.ChatMessage;

import java.util.List;

public class ChatAdapter extends MultiItemTypeAdapter<ChatMessage> {

    public ChatAdapter(Context context, List<ChatMessage> datas) {
        super(context, datas);

        addItemViewDelegate(new MsgCommingItemDelagate());
        addItemViewDelegate(new MsgSendItemDelagate());
    }
}
