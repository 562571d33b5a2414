/*
 * Row delegate for messages whose isType flag is false. It inflates item_chat_send and writes the
 * message content into the msg text view.
 */
package com.dratatec.renzi.ui.adapter.recyclerview;

import com.dratatec.renzi.R;
import com.dratatec.renzi.data.ChatMessage;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ItemViewDelegate;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;

public class MsgSendItemDelagate implements ItemViewDelegate<ChatMessage> {
    @Override
    public int getItemViewLayoutId() {
        return R.layout.item_chat_send;
    }

    @Override
    public boolean isForViewType(ChatMessage item, int position) {
        // This test is the exact negation of the incoming delegate's test, so each message matches
        // exactly one of the two delegates.
        return !item.isType();
    }

    @Override
    public void convert(ViewHolder holder, ChatMessage chatMessage, int position) {
        holder.setText(R.id.msg,chatMessage.getContent());
    }
}
