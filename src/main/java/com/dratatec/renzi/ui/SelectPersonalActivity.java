/*
 * Shows the employee address list so the user can pick one person (type 1) or several (type 2),
 * and returns the picks to the caller as result extras. getContentView reads the mode, preset ids,
 * preselected people and excluded people from the launching intent. initView builds the horizontal
 * strip of picked people and the main contact list in setData. initData then fetches contacts, and
 * the success callback converts, sorts, pins a manager, and applies exclusions and defaults. Both
 * adapters read the shared contactBeanList, while the strip's selectContactBeanList stores
 * positions into it, so the two lists change together and every change notifies both adapters.
 */
package com.dratatec.renzi.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.ContactBean;
import com.dratatec.renzi.model.ContactModel;
import com.dratatec.renzi.model.PageModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.SelectPersonModel;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.ContactDividerItemDecoration;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.head.HeaderImageView;
import com.dratatec.renzi.ui.head.HeaderInfo;
import com.dratatec.renzi.ui.widget.SideBar;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.util.StringUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择通讯录联系人页面
 * type =1 单选 type=2 多选
 */

public class SelectPersonalActivity extends BaseActivity {

    // 快速索引侧边栏
    private SideBar sideBar;

    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private TextView dialog;

    private RecyclerView recyclerView;

    private RecyclerView recycler_view;

    /**
     * Backing list for the main adapter, the divider decoration and the index lookups of the strip
     * adapter.
     */
    private List<ContactBean> contactBeanList;
    /**
     * Holds positions into contactBeanList, not beans; any removal or reorder in contactBeanList
     * after a position is recorded would make it point at another person.
     */
    private List<Integer> selectContactBeanList;
    // 用RecycleriView实现
    private HeadAndFootWrapper headAndFootWrapper;
    private CommonRecyclerAdapter<ContactBean> adapter;
    private CommonRecyclerAdapter<Integer> selectAdapter;

    private LinearLayoutManager linearLayoutManager;
    /**
     * 1 picks one person, 2 picks several; the default 0 from a missing extra matches neither
     * branch in the click handler or the sure button.
     */
    private int type;
    private ContactDividerItemDecoration contactDividerItemDecoration;
    private LinearLayout lay_search;

    /**
     * Comma-separated user ids to preselect, e.g. "12,30" splits into "12" and "30".
     */
    private String ids;
    private List<SelectPersonModel> selectPersonModelList;
    /**
     * People whose id must not appear in the list at all.
     */
    private List<SelectPersonModel> ruleOutPersonModelList;
    /**
     * In single mode the current choice, set by setDefaultSelected or an item click and read by
     * onClickRight together with selectedUserId.
     */
    private ContactBean contactBean;
    private String selectedUserId;

    @Override
    protected int getContentView() {
        // Parses the launching extras; both person lists come from JSON arrays of
        // SelectPersonModel.
        type = getIntent().getIntExtra("type", 0);
        ids = getIntent().getStringExtra("ids");
        String selectedPersonInfo = getIntent().getStringExtra("selectedPersonInfo");
        String ruleOutPersonInfo = getIntent().getStringExtra("ruleOutPersonInfo");
        selectPersonModelList = JsonUtil.parseArray(selectedPersonInfo, SelectPersonModel.class);
        ruleOutPersonModelList = JsonUtil.parseArray(ruleOutPersonInfo, SelectPersonModel.class);
        return R.layout.activity_select_person;

    }

    @Override
    protected void initView() {
        setTitle(R.string.select_member);
        setRight(R.string.sure);
        contactBeanList = new ArrayList<>();
        selectContactBeanList = new ArrayList<>();
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        // checkCanDoRefresh returns false, so a pull gesture never starts a refresh; reloading
        // goes through onClickRefresh instead.
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        // The inner list whose layout manager is later cast to LinearLayoutManager for letter
        // jumps.
        recyclerView = swipe_refresh_view.getRecyclerView();
        // setData creates selectAdapter and headAndFootWrapper, which the fetch callbacks notify,
        // so it has to run before any data arrives.
        setData();
    }

    /**
     * 请求通讯录列表数据
     */
    private void getAddressList() {

        addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).getEmployeeAddressList(), new ResponseSubscriber<PageModel<ContactModel>>() {
            @Override
            public void onSuccess(PageModel<ContactModel> data) {
                initSuccess();

                // Cleared first so a repeated fetch does not append a second copy of every
                // contact.
                contactBeanList.clear();
                List<ContactModel> dataList = data.getDatas();

                for (int i = 0; i < dataList.size(); i++) {
                    ContactModel dataModel = dataList.get(i);
                    ContactBean contactBean = new ContactBean();
                    contactBean.setUserId(dataModel.getEmployeeId());
                    String name = "";
                    // An empty real name gets a placeholder so the first letter and the
                    // one-character header initial have something to use.
                    if (StringUtil.isEmpty(dataModel.getRealName())) {
                        name = "无姓名";
                    } else {
                        name = dataModel.getRealName();
                    }
                    // Managers get the warden flag and a suffix on the shown name; the first
                    // letter below is still taken from the plain name.
                    if (dataModel.isManager()) {
                        contactBean.setWarden(true);
                        contactBean.setName(name + "（管理员）");
                    } else {
                        contactBean.setWarden(false);
                        contactBean.setName(name);
                    }
                    if (!StringUtil.isEmpty(name)) {
                        contactBean.setFirstLetter(StringUtil.getFirstLetter(name));
                    }
                    contactBean.setPhone(dataModel.getCallPhone());
                    contactBean.setHeadUrl(dataModel.getHederPic());
                    contactBean.setDepartment(dataModel.getCompanyInforMation());
                    contactBeanList.add(contactBean);
                }

                // The field is replaced by the list StringUtils.sortByContactbean returns.
                contactBeanList =  StringUtils.sortByContactbean(contactBeanList);

                // 管理员置顶
                ContactBean contactBean = null;
                // Only the first warden found is moved to the front; e.g. wardens at 5 and 9 end
                // up at 0 and 9, since removing 5 and inserting at 0 leaves 9 in place.
                int id=0;
                for (int x = 0; x < contactBeanList.size(); x++) {
                    if (contactBeanList.get(x).isWarden()) {
                        contactBean  =  contactBeanList.get(x);
                        id=x;
                        break;
                    }
                }
                if (contactBean != null) {
                    contactBeanList.remove(id);
                    contactBeanList.add(0,contactBean);
                }

                headAndFootWrapper.notifyDataSetChanged();

                // Defaults are applied after sorting and pinning so the positions recorded in
                // selectContactBeanList match the final order.
                setDefaultSelected();

            }

            @Override
            public void onFailure(ResponseModel errorData) {
                // Switches the page to its failure state; onClickRefresh is the retry path.
                initFail();
            }

            @Override
            public void onFinish() {

            }
        });

    }

    @Override
    protected void onClickRefresh() {
        // Retry from the failure state reloads the whole list.
        initData();
    }

    /**
     * 设置默认选择
     */
    private void setDefaultSelected() {
        //先去除不可选择人员信息
        if (ruleOutPersonModelList != null) {
            // Excluded people are removed before any position is recorded, so the positions stored
            // below refer to the list after removal.
            for (int i = 0; i < ruleOutPersonModelList.size(); i++) {

                for (int j = 0; j < contactBeanList.size(); j++) {
                    if (ruleOutPersonModelList.get(i).getId().equals(contactBeanList.get(j).getUserId())) {
                        contactBeanList.remove(j);
                    }
                }
            }
        }
        //设置已选择人员信息
        if (selectPersonModelList != null) {
            for (int i = 0; i < selectPersonModelList.size(); i++) {

                for (int j = 0; j < contactBeanList.size(); j++) {
                    // Each match marks the bean and records its position in the strip list.
                    if (selectPersonModelList.get(i).getId().equals(contactBeanList.get(j).getUserId())) {
                        contactBeanList.get(j).setSelected(true);
                        selectContactBeanList.add(j);
                    }
                }
            }
        }
        //批量指定id设置
        if (ids != null) {
            // ids is a comma-separated list of user ids. A position already recorded from
            // selectedPersonInfo is not added again.
            String[] split = ids.split(",");
            for (int j = 0; j < contactBeanList.size(); j++) {
                for (int i = 0; i < split.length; i++) {
                    String id = split[i];
                    if (contactBeanList.get(j).getUserId().equals(id) && !selectContactBeanList.contains(j)) {
                        contactBeanList.get(j).setSelected(true);
                        selectContactBeanList.add(j);
                    }
                }
            }
        }
        // In single mode the first recorded position becomes the choice: the tag remembers it for
        // the next click to clear, and contactBean and selectedUserId feed the sure button.
        if (type == 1 && !selectContactBeanList.isEmpty()) {
            int first = selectContactBeanList.get(0);
            recyclerView.setTag(first);
            contactBean = contactBeanList.get(first);
            selectedUserId = contactBean.getUserId();
        }
        // Both adapters are notified because the strip and the check marks read the same state.
        selectAdapter.notifyDataSetChanged();
        headAndFootWrapper.notifyDataSetChanged();
    }

    /**
     * 设置数据
     */
    private void setData() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // Items are Integer positions into contactBeanList; convert looks up name and head by that
        // position.
        selectAdapter = new CommonRecyclerAdapter<Integer>(this, R.layout.item_select_person, selectContactBeanList) {
            @Override
            protected void convert(final ViewHolder holder, final Integer index, final int position) {

                holder.setText(R.id.tv_name, contactBeanList.get(index).getName());
                // Head path from the bean is appended to the image server address.
                ImageUtils.showHeadImg(SelectPersonalActivity.this, (ImageView) holder.getView(R.id.iv_head), ServerUrl.SERVER_ADDRESS_IMG.getUrl() + contactBeanList.get(index).getHeadUrl());
                final ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
                // Down shows the red cancel icon, up restores gray and removes the entry;
                // returning true keeps the gesture so the up event reaches this listener.
                iv_delete.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        int ea = event.getAction();
                        if (ea == MotionEvent.ACTION_DOWN) {
                            iv_delete.setImageResource(R.drawable.icon_red_cancel);
                        }
                        if (ea == MotionEvent.ACTION_UP) {
                            iv_delete.setImageResource(R.drawable.icon_gray_cancel);
                            // remove(int) drops the entry at this strip position, then the bean it
                            // pointed at is unmarked in the main list.
                            selectContactBeanList.remove(position);
                            contactBeanList.get(index).setSelected(false);

                            selectAdapter.notifyDataSetChanged();
                            headAndFootWrapper.notifyDataSetChanged();
                        }
                        return true;
                    }
                });

            }

        };
        recycler_view.setAdapter(selectAdapter);


        lay_search = (LinearLayout) findViewById(R.id.lay_search);
        lay_search.setOnClickListener(this);
        sideBar = (SideBar) findViewById(R.id.sidebar);


        dialog = (TextView) findViewById(R.id.dialog);
        //设置索引的显示的文本
        sideBar.setTextView(dialog);
        // Shares contactBeanList with the strip, so marking a bean selected changes both views on
        // the next notify.
        adapter = new CommonRecyclerAdapter<ContactBean>(this, R.layout.item_contact, contactBeanList) {


            @Override
            protected void convert(ViewHolder holder, ContactBean contactBean, final int mPosition) {
                HeaderImageView iv_head = holder.getView(R.id.iv_head);
                // The header initial is the first character of the shown name, which the
                // placeholder keeps non-empty.
                iv_head.setTextSize1(15).setTextSizeOther(15).setList(new HeaderInfo(contactBean.getName().substring(0, 1), contactBean.getHeadUrl(), contactBean.getUserId()));
                ImageView imageView = holder.getView(R.id.iv_selected);
                imageView.setImageResource(R.drawable.icon_selected);
                // Holders are reused, so the mark is reset here and shown again only for a
                // selected bean.
                imageView.setVisibility(View.GONE);

                holder.setText(R.id.tv_name, contactBean.getName());
                holder.setText(R.id.tv_pos, contactBean.getDepartment());
                TextView tv_name = holder.getView(R.id.tv_name);
                if (contactBean.isWarden()) {
                    tv_name.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.textColor));
                }
                if (contactBean.isSelected()) {
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    imageView.setVisibility(View.GONE);
                }

                // Tapping the head or the name opens the profile instead of toggling selection;
                // the rest of the row goes to the item click listener.
                holder.setOnClickListener(R.id.iv_head, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelectPersonalActivity.this, UserDataActivity.class);
                        intent.putExtra("employeeId", contactBeanList.get(mPosition).getUserId());
                        startActivity(intent);
                    }
                });
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(SelectPersonalActivity.this, UserDataActivity.class);
                        intent.putExtra("employeeId", contactBeanList.get(mPosition).getUserId());
                        startActivity(intent);
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int index) {
                // Single mode clears the previous choice and marks the new one; with no tag yet
                // the cast of null throws, is caught, and position 0 is cleared.
                if (type == 1) {
                    int selectedPosition = 0;
                    try {
                        selectedPosition = (int) recyclerView.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Changes the bean's selected flag and the fields the sure button reads;
                    // selectContactBeanList is left as it is in this branch.
                    contactBeanList.get(selectedPosition).setSelected(false);
                    recyclerView.setTag(index);
                    contactBeanList.get(index).setSelected(true);
                    selectedUserId = contactBeanList.get(index).getUserId();
                    contactBean = contactBeanList.get(index);
                } else if (type == 2) {
                    if (contactBeanList.get(index).isSelected()) {
                        contactBeanList.get(index).setSelected(false);
                        selectContactBeanList.remove(Integer.valueOf(index));
                    } else {
                        contactBeanList.get(index).setSelected(true);
                        selectContactBeanList.add(index);
                    }
                }
                // Redraws both the strip and the check marks after any click.
                selectAdapter.notifyDataSetChanged();
                headAndFootWrapper.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        // The list shows this wrapper, so notifications go to it rather than to adapter.
        headAndFootWrapper = new HeadAndFootWrapper<>(adapter);

        // The divider reads the same contact list the adapter shows.
        contactDividerItemDecoration = new ContactDividerItemDecoration(this, 0, contactBeanList, 0);
        recyclerView.addItemDecoration(contactDividerItemDecoration);
        recyclerView.setAdapter(headAndFootWrapper);

        // 获取布局管理器
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // 设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {

                //该字母首次出现的位置
                final List<ContactBean> datas = adapter.getDatas();
                // Finds the first contact whose first letter equals the touched letter; -1 means
                // no such contact and nothing scrolls.
                int position = -1;
                for (int i = 0; i < datas.size(); i++) {
                    if (s.equals(datas.get(i).getFirstLetter())) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    // Jumps to the last row first, so the later jump back up brings the target in
                    // from above near the top edge.
                    linearLayoutManager.scrollToPosition(datas.size() - 1);
                    linearLayoutManager.setStackFromEnd(true);
                    LogUtils.log("devlog", linearLayoutManager.isSmoothScrolling() + "isScrolling");
                    //handler 延迟滚动
                    final int finalPosition = position;
                    // After 20 ms a message carries the target position to the handler, which
                    // performs the second scroll.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            message.what = SCROLL_TO_POSITION;
                            message.arg1 = finalPosition;
                            handler.sendMessage(message);
                        }
                    }, 20);

                }
            }
        });

    }

    @Override
    protected void initData() {
        // Both lists are cleared together so no stale position survives into the new data.
        initLoading();
        contactBeanList.clear();
        selectContactBeanList.clear();
        getAddressList();
    }


    @Override
    protected void onClickRight() {
        if (type == 1) {
            // Both an id and a bean are needed; either missing shows the same prompt.
            if (StringUtil.isEmpty(selectedUserId)) {
                ToastUtil.showShort(this, "请选择一个员工");
            } else {
                if (contactBean == null) {
                    ToastUtil.showShort(this, "请选择一个员工");
                } else {
                    // Single result carries one id, name and head path with type 1.
                    Intent intent = new Intent();
                    intent.putExtra("userIds", selectedUserId);
                    intent.putExtra("userNames", contactBean.getName());
                    intent.putExtra("headGuid", contactBean.getHeadUrl());
                    intent.putExtra("type", 1);
                    setResult(RESULT_OK, intent);
                    finishActivity();
                }
            }
        } else if (type == 2) {
            // Multi mode needs at least one recorded position.
            if (selectContactBeanList.size() < 1) {
                ToastUtil.showShort(this, "请选择一个员工");
            } else {

                StringBuilder userIds = new StringBuilder(); // 初始化一个空字符串缓冲区
                StringBuilder userNames = new StringBuilder(); // 初始化一个空字符串缓冲区
                StringBuilder headGuid = new StringBuilder(); // 初始化一个空字符串缓冲区
                // Values are joined by commas in selection order, e.g. positions [4,1] give
                // "id4,id1" with names and heads in the same order.
                for (int i = 0; i < selectContactBeanList.size(); i++) {

                    userIds.append(contactBeanList.get(selectContactBeanList.get(i)).getUserId());
                    userNames.append(contactBeanList.get(selectContactBeanList.get(i)).getName());
                    headGuid.append(contactBeanList.get(selectContactBeanList.get(i)).getHeadUrl());
                    if (i < selectContactBeanList.size() - 1) {
                        userIds.append(",");
                        userNames.append(",");
                        headGuid.append(",");
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("userIds", userIds.toString());
                intent.putExtra("userNames", userNames.toString());
                intent.putExtra("headGuid", headGuid.toString());
                intent.putExtra("type", 2);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 reports result_type 1 as the returned string and 2 as a parse-failure
        // message.
        if (requestCode == 1001) {
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    ToastUtil.showShort(this, bundle.getString("result_string"));
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showShort(this, "解析失败");
                }
            }
        }
        // Request 1002 is the file chooser below; the chosen content's path is shown.
        if (requestCode == 1002) {
            if (resultCode == RESULT_OK) {
                Uri uri = data.getData();
                ToastUtil.showShort(this, uri.getPath());
            }
        }

    }

    private static final int SCROLL_TO_POSITION = 1;
    /**
     * Runs the delayed second scroll from the sidebar on the thread that owns this handler.
     */
    private Handler handler = new Handler() {
        @Override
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
    };

    @Override
    public void onClick(View view) {
        // lay_search registers this activity as its click listener, so its taps arrive here and go
        // to the base class.
        super.onClick(view);
        view.getId();
    }

    private void showFileChooser() {
        // Asks for any MIME type that can be opened as a stream; the pick returns with request
        // code 1002.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "请选择一个要上传的文件"),
                    1002);
        } catch (ActivityNotFoundException ex) {
            // Raised when no app can handle the chooser intent; a toast replaces the chooser.
            Toast.makeText(this, "请安装文件管理器", Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
