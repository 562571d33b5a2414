/*
 * Shows chat messages in a vertical RecyclerView through ChatAdapter. The list starts empty and
 * initData adds nothing, so rows appear only if something fills datas and notifies the adapter.
 */
package com.dratatec.renzi.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.data.ChatMessage;
import com.dratatec.renzi.ui.adapter.recyclerview.ChatAdapter;
import com.dratatec.renzi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天（MainActivity 演示入口）：以 ChatAdapter 显示消息列表，暂无消息来源
 */
public class ChatActivity extends BaseActivity {

    private RecyclerView recycler_view;
    private List<ChatMessage> datas;
    private ChatAdapter adapter;

    @Override
    protected int getContentView() {
        // Created here because the adapter built in initView keeps this same list object, so the
        // list must exist before initView runs.
        datas = new ArrayList<>();
        return R.layout.activity_chat;
    }

    @Override
    protected void initView() {
        setTitle(R.string.chat);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChatAdapter(this, datas);
        recycler_view.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }
}
