/*
 * Shows the company contact list in a pull-to-refresh RecyclerView, with a header row of shortcuts
 * and a letter side bar for jumping. initView builds the views, adapter, header wrapper and
 * listeners. initData fetches employees from the ApiService, turns them into ContactBean rows in
 * the shared contactBeanList and refreshes the wrapper. A pull-down, a 320 message event while the
 * view is alive, or an OK result from the new-colleague review screen all call initData again.
 * Side-bar jumps go through the Handler so the final scroll runs after an earlier jump to the
 * list's end.
 */
package com.dratatec.renzi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.ContactBean;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.ContactModel;
import com.dratatec.renzi.model.PageModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.CompanyOrganizationalActivity;
import com.dratatec.renzi.ui.ReviewNewColleaguesActivity;
import com.dratatec.renzi.ui.SearchAddressListActivity;
import com.dratatec.renzi.ui.UserDataActivity;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.ContactDividerItemDecoration;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BaseFragment;
import com.dratatec.renzi.ui.head.HeaderImageView;
import com.dratatec.renzi.ui.head.HeaderInfo;
import com.dratatec.renzi.ui.widget.SideBar;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.util.StringUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class AddressListFragment extends BaseFragment {

    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recyclerView;
    private HeadAndFootWrapper headAndFootWrapper;
    private CommonRecyclerAdapter<ContactBean> adapter;
    private List<ContactBean> contactBeanList;
    private ContactDividerItemDecoration contactDividerItemDecoration;
    private LinearLayoutManager linearLayoutManager;
    private SideBar sideBar;
    private TextView dialog;
    private LinearLayout lay_search;
    /**
     * Request code for the new-colleague review screen; an OK result for it triggers a reload in
     * onActivityResult.
     */
    private static final int REVIRE_NEW_COLLEAGUES = 282;
    /**
     * Message `what` for the side bar's delayed jump; arg1 carries the target position in wrapper
     * coordinates, header rows included.
     */
    private static final int SCROLL_TO_POSITION = 1;
    private RelativeLayout lay1;
    /**
     * True from initView until onDestroy; onMessageEvent reloads only while it is set.
     */
    private boolean isShowView;
    private ApiService apiStores;

    /**
     * Runs on the thread that created the fragment, so list scrolling and adapter notifications
     * posted here touch views on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SCROLL_TO_POSITION:
                   linearLayoutManager.scrollToPosition(msg.arg1);
                    break;
                case 10001:
                    // Logs the list size and current thread name before telling the inner adapter
                    // its data changed.
                    LogUtils.debug("contactBeanList:" + contactBeanList.size() + "," + Thread.currentThread().getName());
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getCreateViewId() {
        return R.layout.activity_contact;
    }

    @Override
    protected void initView() {
        isShowView = true;
        contactBeanList = new ArrayList<>();
        // Kept in a field for the per-row call-log request; initData creates its own service
        // instance.
        apiStores=RetrofitClient.getRetrofit().create(ApiService.class);
        lay_search = (LinearLayout) findViewById(R.id.lay_search);
        lay_search.setOnClickListener(this);
        sideBar = (SideBar) findViewById(R.id.sidebar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start when the list is scrolled to the top, and each one reloads
                // the whole list.
                return !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initData();
            }
        });
        recyclerView = swipe_refresh_view.getRecyclerView();
        adapter = new CommonRecyclerAdapter<ContactBean>(getActivity(), R.layout.item_contact, contactBeanList) {
            @Override
            protected void convert(ViewHolder holder, final ContactBean s, int position) {
                HeaderImageView iv_head = holder.getView(R.id.iv_head);
                iv_head.setTextSize1(15.0F).setTextSizeOther(15.0F).setList(new HeaderInfo(s.getName().substring(0, 1),s.getHeadUrl(),s.getUserId()));
                holder.setText(R.id.tv_name, s.getName());
                holder.setText(R.id.tv_pos, s.getDepartment());
                TextView tv_name = holder.getView(R.id.tv_name);
                // Managers, as flagged in initData, get the gray text colour and everyone else the
                // normal text colour, set both ways because row views are recycled.
                if (s.isWarden()) {
                    tv_name.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.textColor));
                }
                holder.setOnClickListener(R.id.a, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dials the contact's phone, then reports the call to the server. Success,
                        // failure and finish are all ignored, so the list does not change either
                        // way.
                        AndroidUtils.callPhone(mActivity,s.getPhone());
                        addSubscription(apiStores.postMemberCallLog(s.getUserId()), new ResponseSubscriber<ResponseModel>() {
                            @Override
                            public void onSuccess(ResponseModel responseModel) {

                            }

                            @Override
                            public void onFailure(ResponseModel responseModel) {

                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }
                });

            }
        };

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The wrapper puts header rows above the contacts, so they are subtracted to index
                // contactBeanList; with one header, clicked position 3 opens the contact at index
                // 2.
                position=position-headAndFootWrapper.getHeadViewCount();
                Intent intent=new Intent(mActivity, UserDataActivity.class);
                intent.putExtra("employeeId",contactBeanList.get(position).getUserId());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        // The wrapper adds the title header around the contact adapter; it, not the inner adapter,
        // is the one set on the RecyclerView.
        headAndFootWrapper = new HeadAndFootWrapper<>((RecyclerView.Adapter) adapter);
        // The divider decoration is given the same contact list the adapter displays.
        contactDividerItemDecoration = new ContactDividerItemDecoration(getActivity(), 0,
                contactBeanList, 1);
        recyclerView.addItemDecoration(contactDividerItemDecoration);
        recyclerView.setAdapter(headAndFootWrapper);
        // Inflated with the RecyclerView as parent but not attached, so its layout params fit the
        // list before the wrapper adds it as a header.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.address_list_title, recyclerView, false);
        lay1 = (RelativeLayout) view.findViewById(R.id.lay1);
        RelativeLayout lay2 = (RelativeLayout) view.findViewById(R.id.lay2);
        lay1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(mActivity, ReviewNewColleaguesActivity.class), REVIRE_NEW_COLLEAGUES);
            }
        });
        lay2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CompanyOrganizationalActivity.class));
            }
        });
        headAndFootWrapper.addHeadView(view);
        // Assumes the refresh view has already given its RecyclerView a LinearLayoutManager; the
        // cast fails otherwise.
        linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // 该字母首次出现的位置
                List<ContactBean> datas= adapter.getDatas();
                // Stays -1 when no contact starts with the touched letter, and then nothing
                // scrolls. The manager moved to the top has an empty first letter, so it is never
                // the match.
                int position = -1;
                for (int i = 0; i < datas.size(); i++) {
                    if (letter.equals(datas.get(i).getFirstLetter())) {
                        position = i;
                        break;
                    }
                }
                if (position != -1) {
                    // Jumps to the last row and stacks from the end first. scrollToPosition only
                    // scrolls as far as needed to show a row, so coming from below makes the later
                    // jump to an earlier row place it near the top.
                    linearLayoutManager.scrollToPosition(datas.size()-1);
                    linearLayoutManager.setStackFromEnd(true);
                    LogUtils.info("scroll",linearLayoutManager.isSmoothScrolling()+"isScrolling");
                    final int pos=position;
                    // The 20 ms delay lets the jump to the end take effect before the target
                    // scroll is sent. With one header and the letter first found at index 4, arg1
                    // becomes 5.
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Message message = handler.obtainMessage();
                            message.what = SCROLL_TO_POSITION;
                            message.arg1 = pos + headAndFootWrapper.getHeadViewCount();
                            handler.sendMessage(message);
                        }
                    },20);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The new-colleague review shortcut in the header is shown only when AppConfig.state is 1.
        if (AppConfig.state==1){
            lay1.setVisibility(View.VISIBLE);
        }else{
            lay1.setVisibility(View.GONE);
        }
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiService.getEmployeeAddressList(), new ResponseSubscriber<PageModel<ContactModel>>() {
            @Override
            public void onSuccess(PageModel<ContactModel> contactModelPageModel) {
                swipe_refresh_view.refreshComplete();
                contactBeanList.clear();
                 List<ContactModel> datas= contactModelPageModel.getDatas();
                for (int i = 0; i <datas.size() ; i++) {
                    ContactModel model=datas.get(i);
                    ContactBean contactBean=new ContactBean();
                    contactBean.setUserId(model.getEmployeeId());
                    String name;
                    // Contacts without a real name get a fixed placeholder name, so later code
                    // always has at least one character to work with.
                    if (StringUtil.isEmpty(model.getRealName())){
                        name="无姓名";
                    }else{
                        name=model.getRealName();
                    }
                    // Managers are flagged and get an administrator marker appended to their name;
                    // that flag later decides row colour and top placement.
                    if (model.isManager()){
                        contactBean.setWarden(true);
                        contactBean.setName(name+"（管理员）");
                    }else{
                        contactBean.setWarden(false);
                        contactBean.setName(name);
                    }
                    if (!StringUtil.isEmpty(name)){
                        contactBean.setFirstLetter(StringUtil.getFirstLetter(name));
                    }
                    contactBean.setPhone(model.getCallPhone());
                    contactBean.setHeadUrl(model.getHederPic());
                    contactBean.setDepartment(model.getCompanyInforMation());
                    contactBeanList.add(contactBean);
                }
                // Sorts by the stored first letters, and the result replaces the field's list
                // reference.
                contactBeanList= StringUtils.sortByContactbean(contactBeanList);
                int index=0;
                ContactBean contactBeanTemp=null;
                // Only the first manager found after sorting is taken. Its first letter is blanked
                // so side-bar lookups skip it.
                for (int i = 0; i <contactBeanList.size() ; i++) {
                    if (contactBeanList.get(i).isWarden()){
                        contactBeanTemp=contactBeanList.get(i);
                        contactBeanTemp.setFirstLetter("");
                        index=i;
                        break;
                    }
                }
                // Move the manager to the top, if there is one
                if (contactBeanTemp != null) {
                    // Removing and reinserting at index 0 keeps every other contact in sorted
                    // order; for a manager at index 7, indexes 0 to 6 shift down by one.
                    contactBeanList.remove(index);
                    contactBeanList.add(0,contactBeanTemp);
                }
                // Notifies the wrapper so both the header row and the contact rows are rebound.
                headAndFootWrapper.notifyDataSetChanged();
            }

            @Override
            public void onFailure(ResponseModel responseModel) {
                swipe_refresh_view.refreshComplete();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void initAttach() {

    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // Only flag 320 triggers a reload, and only before onDestroy has cleared isShowView.
        if (event.getFlag()== 320&&isShowView){
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles request code 1001 returning OK with extras: result_type 1 toasts the returned
        // result_string, type 2 toasts a parse-failure message, and any other type is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");
                    ToastUtil.showShort(getActivity(), result);
                } else if (bundle.getInt("result_type") == 2) {
                    ToastUtil.showShort(getActivity(), "解析失败");
                }
            }
        }
        // Checked separately from the 1001 branch, so the early return for missing extras there
        // cannot skip this reload.
        if (resultCode == Activity.RESULT_OK && requestCode == REVIRE_NEW_COLLEAGUES) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The search bar opens the contact search screen; other ids fall through to no action.
            case R.id.lay_search:
                startActivity(new Intent(mActivity, SearchAddressListActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Cleared before the superclass teardown so event-driven reloads stop once the fragment is
        // being destroyed.
        isShowView=false;
        super.onDestroy();
    }
}
