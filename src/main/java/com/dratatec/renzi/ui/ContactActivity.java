/*
 * Builds a contact list from fixed names, sorts it by pinyin and tags each entry with its first
 * letter. The list is shown in a RecyclerView inside a pull-to-refresh layout whose refresh never
 * starts. A SideBar of letters drives navigation: touching a letter finds the first contact with
 * that letter and scrolls there in two steps. It first jumps to the end of the list, then, 20 ms
 * later through handler, to the target. ContactDividerItemDecoration receives the same
 * contactBeanList as the adapter, and all the work happens in initView.
 */
package com.dratatec.renzi.ui;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.data.ContactBean;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.ContactDividerItemDecoration;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.SideBar;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {
    /**
     * Holds the raw names. After sorting they are converted one to one into contactBeanList, so
     * index i in both lists names the same contact.
     */
    private List<String> datas;
    private List<ContactBean> contactBeanList;
    private RecyclerView recyclerView;
    private CommonRecyclerAdapter<ContactBean> adapter;
    private ContactDividerItemDecoration contactDividerItemDecoration;
    private LinearLayoutManager linearLayoutManager;
    /**
     * The handler's only message type; arg1 carries the adapter position to scroll to.
     */
    private static final int SCROLL_TO_POSITION = 1;
    private SideBar sideBar;
    private TextView dialog;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;

    /**
     * Created on the thread that constructs the activity, so scrollToPosition runs on the main
     * thread even though the message is sent from a delayed Runnable.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case SCROLL_TO_POSITION:
                    linearLayoutManager.scrollToPosition(msg.arg1);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    @Override
    protected int getContentView() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView() {
        datas = new ArrayList<>();
        contactBeanList = new ArrayList<>();
        // The same 35 names are added three times, giving 105 entries that include duplicates and
        // digit strings.
        datas.add("张三");
        datas.add("李四");
        datas.add("王五");
        datas.add("陈留");
        datas.add("孙悦");
        datas.add("刘诗诗");
        datas.add("赵明远");
        datas.add("羊咪咪");
        datas.add("咽炎");
        datas.add("吴小宇");
        datas.add("钱老三");
        datas.add("冯六宝");
        datas.add("王二狗");
        datas.add("李狗蛋");
        datas.add("王大锤");
        datas.add("阿门");
        datas.add("阿里巴巴");
        datas.add("阿里云");
        datas.add("布鲁斯");
        datas.add("布兰科");
        datas.add("周兄");
        datas.add("周呀");
        datas.add("效果");
        datas.add("你好");
        datas.add("真的");
        datas.add("帅");
        datas.add("好苦");
        datas.add("好酷");
        datas.add("默契");
        datas.add("小小的");
        datas.add("112");
        datas.add("118");
        datas.add("119");
        datas.add("12312513");
        datas.add("15500001111");
        datas.add("张三");
        datas.add("李四");
        datas.add("王五");
        datas.add("陈留");
        datas.add("孙悦");
        datas.add("刘诗诗");
        datas.add("赵明远");
        datas.add("羊咪咪");
        datas.add("咽炎");
        datas.add("吴小宇");
        datas.add("钱老三");
        datas.add("冯六宝");
        datas.add("王二狗");
        datas.add("李狗蛋");
        datas.add("王大锤");
        datas.add("阿门");
        datas.add("阿里巴巴");
        datas.add("阿里云");
        datas.add("布鲁斯");
        datas.add("布兰科");
        datas.add("周兄");
        datas.add("周呀");
        datas.add("效果");
        datas.add("你好");
        datas.add("真的");
        datas.add("帅");
        datas.add("好苦");
        datas.add("好酷");
        datas.add("默契");
        datas.add("小小的");
        datas.add("112");
        datas.add("118");
        datas.add("119");
        datas.add("12312513");
        datas.add("15500001111");
        datas.add("张三");
        datas.add("李四");
        datas.add("王五");
        datas.add("陈留");
        datas.add("孙悦");
        datas.add("刘诗诗");
        datas.add("赵明远");
        datas.add("羊咪咪");
        datas.add("咽炎");
        datas.add("吴小宇");
        datas.add("钱老三");
        datas.add("冯六宝");
        datas.add("王二狗");
        datas.add("李狗蛋");
        datas.add("王大锤");
        datas.add("阿门");
        datas.add("阿里巴巴");
        datas.add("阿里云");
        datas.add("布鲁斯");
        datas.add("布兰科");
        datas.add("周兄");
        datas.add("周呀");
        datas.add("效果");
        datas.add("你好");
        datas.add("真的");
        datas.add("帅");
        datas.add("好苦");
        datas.add("好酷");
        datas.add("默契");
        datas.add("小小的");
        datas.add("112");
        datas.add("118");
        datas.add("119");
        datas.add("12312513");
        datas.add("15500001111");


        // Sorting must come before the beans are built, so that the adapter, the divider
        // decoration and the letter search all see the same order.
        StringUtil.sortByPinyin(datas);
        for (int i = 0; i < datas.size(); i++) {
            ContactBean contactBean = new ContactBean();
            contactBean.setName(datas.get(i));
            // A first letter whose character code is below 65 ('A') is grouped under "#". For
            // example, a result of '1', code 49, would put "112" there.
            if (StringUtil.charCodeOf(StringUtil.getFirstLetter(datas.get(i))) < 65) {
                //表示特殊符号
                contactBean.setFirstLetter("#");
            } else {
                contactBean.setFirstLetter(StringUtil.getFirstLetter(datas.get(i)));
            }
            contactBeanList.add(contactBean);
        }
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        // checkCanDoRefresh always returns false, so the pull gesture never starts a refresh and
        // never reaches onRefreshBegin.
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return false;
            }
        });
        recyclerView = swipe_refresh_view.getRecyclerView();
        // Binds only the name. The first letter stored on each bean is used by the side bar search
        // and passed to the divider decoration.
        adapter = new CommonRecyclerAdapter<ContactBean>(this, R.layout.item_contact, contactBeanList) {
            @Override
            protected void convert(ViewHolder holder, ContactBean contactBean, int position) {
                holder.setText(R.id.tv_name, contactBean.getName());
            }
        };
        contactDividerItemDecoration = new ContactDividerItemDecoration(this, 0, contactBeanList, 0);
        recyclerView.addItemDecoration(contactDividerItemDecoration);
        recyclerView.setAdapter(adapter);
        //注意，recycleview设置的布局必须是LinearLayoutManager
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String string) {
                // Scans for the first bean whose first letter equals the touched letter. With no
                // match, pos stays -1 and nothing scrolls.
                List<ContactBean> beanList = adapter.getDatas();
                int pos = -1;
                for (int i = 0; i < beanList.size(); i++) {
                    if (string.equals(beanList.get(i).getFirstLetter())) {
                        pos = i;
                        break;
                    }
                }
                if (pos != -1) {
                    // Jumping to the last row first leaves the target above the viewport.
                    // LinearLayoutManager.scrollToPosition then brings an item that lies above the
                    // view in at the top edge, so the touched letter's group starts at the top of
                    // the screen.
                    linearLayoutManager.scrollToPosition(adapter.getDatas().size() - 1);
                    //表示开始的位置是从最后开始算起
                    linearLayoutManager.setStackFromEnd(true);
                    LogUtils.log("dana", linearLayoutManager.isSmoothScrolling() + "isScrolling");
                    final int finalPos = pos;
                    // The 20 ms delay lets the jump to the end be laid out before the second
                    // scroll is requested.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message msg = handler.obtainMessage();
                            msg.what = SCROLL_TO_POSITION;
                            msg.arg1 = finalPos;
                            handler.sendMessage(msg);
                        }
                    }, 20);
                }
            }
        });

    }

    /**
     * Nothing is loaded here; the list is fully built in initView.
     */
    @Override
    protected void initData() {

    }
}
