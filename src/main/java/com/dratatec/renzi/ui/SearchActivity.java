/*
 * Searches contacts and, unless the screen was opened with type 1, announcements for the text
 * typed into the search box, showing each kind in its own list. Pressing Enter in the box or
 * tapping the error bar's retry link calls search(), which hides every result and error view and
 * passes the trimmed text to the presenter's searchAddress. showAddressList fills the contact list
 * before it starts the announcement query, so showAnnouncement can check both result sets. Both
 * adapters wrap lists created in getContentView, and each refresh clears and refills a list before
 * calling notifyDataSetChanged.
 */
package com.dratatec.renzi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.data.ContactBean;
import com.dratatec.renzi.data.NoticeBean;
import com.dratatec.renzi.model.ContactModel;
import com.dratatec.renzi.model.GetAnnouncementModel;
import com.dratatec.renzi.model.PageModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.SearchPresenter;
import com.dratatec.renzi.presenter.iml.SearchPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.head.HeaderImageView;
import com.dratatec.renzi.ui.head.HeaderInfo;
import com.dratatec.renzi.ui.widget.RedTipTextView;
import com.dratatec.renzi.ui.widget.TagViewGroup;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.util.StringUtils;
import com.dratatec.renzi.view.SearchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BasePresenterActivity<SearchPresenter> implements SearchView {
    private LinearLayout lay_address;
    private LinearLayout lay_search;
    private LinearLayout title_network_error;
    private TextView title_network_error_update;
    private RecyclerView recycler_view_address_list;
    private TextView title_right;
    private TextView tv_address;
    private TextView tv_notice;
    private EditText edt_search;
    private ImageView iv_clear;
    private ImageView iv_no_info;
    private ApiService apiStores;
    private CommonRecyclerAdapter<GetAnnouncementModel.Data> adapter;
    private List<GetAnnouncementModel.Data> datas;
    private List<ContactBean> contactBeanList;
    private CommonRecyclerAdapter<ContactBean> adapterAddress;
    private RecyclerView recycler_view_notice;
    private RelativeLayout.LayoutParams params;
    private LinearLayout lay_notice;
    /**
     * Read from the launching intent's "type" extra, defaulting to 0; a value of 1 keeps the
     * search to contacts only.
     */
    private int type;

    @Override
    protected SearchPresenter getBasePresenter() {
        // Used directly only for the call-log request sent when a contact row's call button is
        // tapped.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        return new SearchPresenterIml();
    }

    @Override
    protected int getContentView() {
        // initView hands these list objects to the adapters, so type and both lists have to exist
        // before initView runs.
        type = getIntent().getIntExtra("type",0);
        datas = new ArrayList<>();
        contactBeanList = new ArrayList<>();
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance, with 10-pixel top and right margins, is shared by every tag
        // view added to the announcement rows.
        params.setMargins(0, 10, 10, 0);
        lay_search = (LinearLayout) findViewById(R.id.lay_search);
        title_right = (TextView) findViewById(R.id.title_right);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_address = (TextView) findViewById(R.id.tv_address);
        recycler_view_address_list = (RecyclerView) findViewById(R.id.recycler_view_address_list);
        tv_notice = (TextView) findViewById(R.id.tv_notice);
        recycler_view_notice = (RecyclerView) findViewById(R.id.recycler_view_notice);
        iv_no_info = (ImageView) findViewById(R.id.iv_no_info);
        title_network_error = (LinearLayout) findViewById(R.id.title_network_error);
        title_network_error_update = (TextView) findViewById(R.id.title_network_error_update);
        lay_address = (LinearLayout) findViewById(R.id.lay_address);
        lay_notice = (LinearLayout) findViewById(R.id.lay_notice);
        recycler_view_address_list.setLayoutManager(new LinearLayoutManager(this));
        recycler_view_notice.setLayoutManager(new LinearLayoutManager(this));
        title_right.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        title_network_error_update.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of Enter starts a search, so one press searches once;
                // returning false leaves the key to the text field's normal handling.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
                            getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    //搜索内容
                    search();
                }
                return false;
            }
        });
        //配置适配器
        adapter = new CommonRecyclerAdapter<GetAnnouncementModel.Data>(this, R.layout.item_announcement,
                datas) {
            @Override
            protected void convert(ViewHolder holder, GetAnnouncementModel.Data bean, int position) {
                boolean isRead;
                //是否阅读
                isRead = bean.getIsRead() == 1;
                RedTipTextView tv_content = (RedTipTextView) holder.getView(R.id.tv_content);
                holder.setText(R.id.tv_content, bean.getTitle());
                if (isRead) {
                    tv_content.setTextColor(getResources().getColor(R.color.textColor2));
                    tv_content.setRedVisibility(2);
                    tv_content.setText(bean.getTitle());
                } else {
                    tv_content.setText(bean.getTitle());
                    tv_content.setTextColor(getResources().getColor(R.color.textColor));
                    tv_content.setRedVisibility(1);
                }
                TagViewGroup tag_view = (TagViewGroup) holder.getView(R.id.tag_view);
                // Rows are recycled, so tag views from an earlier binding are removed first;
                // without this, tags would pile up as the list scrolls.
                tag_view.removeAllViews();
                if(bean.getFlag()!=null&&!bean.getFlag().equals("")){
                    // For example, a flag of "a,b" yields two red-bordered tags, while a null or
                    // empty flag adds none.
                    String[] tags = bean.getFlag().split(",");
                    for (int i = 0; i < tags.length; i++) {
                        TextView textView = new TextView(SearchActivity.this);
                        textView.setPadding(10, 1, 10, 1);
                        textView.setTextSize(14);
                        textView.setLayoutParams(params);
                        textView.setText(tags[i]);
                        textView.setTextColor(getResources().getColor(R.color.color_main_press));
                        textView.setBackground(getResources().getDrawable(R.drawable.bg_red_border_radio5));
                        tag_view.addView(textView);
                    }
                }
                // When the type name is present, it is appended after the flag tags in a gray
                // style.
                if(bean.getTypeName()!=null&&!bean.getTypeName().equals("")){
                    TextView textView1 = new TextView(SearchActivity.this);
                    textView1.setPadding(10, 1, 10, 1);
                    textView1.setTextSize(14);
                    textView1.setLayoutParams(params);
                    textView1.setText(bean.getTypeName());
                    textView1.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                    textView1.setBackground(getResources().getDrawable(R.drawable.bg_blue_gray_border_radio_5));
                    tag_view.addView(textView1);
                }
                Map<String, String> receivers = bean.getReceivers();
                //-1 全体成员，1 单个接收人，其他显示首个接收人及人数
                int receiverType = bean.getReceiverType();
                // default is written before case 1, but Java still sends 1 to its own case; the
                // break at the end of default keeps it from falling into case 1's code.
                switch (receiverType) {
                    case -1:
                        holder.setText(R.id.tv_label, "全体成员");
                        break;
                    default:
                        if (receivers != null) {
                            String displayName = "";
                            // Only the first entry the map's iterator yields supplies the name, so
                            // which receiver is shown depends on the map's iteration order.
                            Iterator<Map.Entry<String, String>> iterator = receivers.entrySet().iterator();
                            if (iterator.hasNext()) {
                                Map.Entry<String, String> next = iterator.next();
                                displayName = next.getValue();
                            }
                            holder.setText(R.id.tv_label, displayName);
                            // This second setText replaces the plain name with the notice_number
                            // string, filled with the first name and the receiver count; with two
                            // receivers whose first value is 张三, the arguments are 张三 and "2".
                            holder.setText(R.id.tv_label, Html.fromHtml(getResources().getString(
                                    R.string.notice_number, displayName,
                                    bean.getReceivers().size() + "")).toString());

                        }
                        break;
                    case 1:
                        if (receivers != null) {
                            Iterator<Map.Entry<String, String>> iterator = receivers.entrySet().iterator();
                            // An empty receiver map gives an empty label.
                            holder.setText(R.id.tv_label, iterator.hasNext() ? iterator.next().getValue() : "");
                        }
                        break;
                }
                holder.setText(R.id.tv_time, bean.getCreationTme());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // datas is the list the adapter displays, so the clicked position indexes it
                // directly; the detail screen receives the announcement id under "id".
                String id = datas.get(position).getId();
                Intent intent = new Intent(SearchActivity.this, AnnouncementDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycler_view_notice.setAdapter(adapter);
        // Contact rows show a header avatar, the name and the department, plus a call button that
        // passes the phone number to AndroidUtils.callPhone and posts a call-log request.
        adapterAddress = new CommonRecyclerAdapter<ContactBean>(this, R.layout.item_contact, contactBeanList) {
            @Override
            protected void convert(ViewHolder holder, final ContactBean bean, final int position) {
                HeaderImageView iv_head = (HeaderImageView) holder.getView(R.id.iv_head);
                // Beans built in showAddressList never hold a null head URL, because a missing
                // picture is stored as an empty string, so this branch runs for every one of them.
                if (bean.getHeadUrl() != null) {
                    iv_head.setTextSize1(15)
                            .setTextSizeOther(15)
                            .setList(new HeaderInfo(bean.getName().substring(0, 1),
                                    bean.getHeadUrl(),
                                    bean.getUserId()));
                }
                holder.setText(R.id.tv_name, bean.getName());
                holder.setText(R.id.tv_pos, bean.getDepartment());
                TextView tv_name = (TextView) holder.getView(R.id.tv_name);
                // Managers, whose warden flag is set, get the gray name color.
                if (bean.isWarden()) {
                    tv_name.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.textColor));
                }
                holder.setOnClickListener(R.id.a, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when the row was bound, so the phone number
                        // and user id come from whatever bean is at that index when the button is
                        // tapped; every callback of the call-log request is empty, so its result
                        // is not shown.
                        AndroidUtils.callPhone(SearchActivity.this,contactBeanList.get(position).getPhone());
                        addSubscription(apiStores.postMemberCallLog(contactBeanList.get(position).getUserId()), new ResponseSubscriber<ResponseModel>() {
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
        adapterAddress.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent i = new Intent(SearchActivity.this, UserDataActivity.class);
                // The profile screen receives the contact's user id as "employeeId".
                i.putExtra("employeeId", contactBeanList.get(position).getUserId());
                startActivity(i);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recycler_view_address_list.setAdapter(adapterAddress);
    }

    /**
     * Whitespace-only input counts as empty and only shows a prompt toast. Otherwise the empty
     * image, the error bar and both result sections are hidden before the query, so old results do
     * not stay on screen while it runs.
     */
    private void search() {
        if (TextUtils.isEmpty(edt_search.getText().toString().trim())) {
            ToastUtil.showShort(SearchActivity.this, "请输入搜索内容");
        } else {
            iv_no_info.setVisibility(View.GONE);
            title_network_error.setVisibility(View.GONE);
            lay_notice.setVisibility(View.GONE);
            lay_address.setVisibility(View.GONE);
            presenter.searchAddress(edt_search.getText().toString().trim());
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isTransparent comes from the base activity; when it is set, the search bar is padded
        // down by the status bar height. setPadding replaces the earlier padding, so repeated
        // focus gains do not add up.
        if (hasFocus && isTransparent) {
            lay_search.setPadding(0, ScreenUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // title_right closes the screen, iv_clear empties the box without searching, and the retry
        // link reruns the search with the text now in the box.
        switch (v.getId()) {
            case R.id.title_right:
                finishActivity();
                break;
            case R.id.iv_clear:
                edt_search.setText("");
                break;
            case R.id.title_network_error_update:
                search();
                break;
        }
    }

    @Override
    public void showData(List<ContactBean> contactBeanList, List<NoticeBean> noticeBeanList) {

    }

    @Override
    public void showNothing() {
        // Only shows the empty image and leaves the list sections as search() left them.
        iv_no_info.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAnnouncement(GetAnnouncementModel model) {
        // There are three outcomes: nothing from either search shows the toast and the empty
        // image; contacts without announcements hides only the announcement section; any
        // announcements show it. The check depends on showAddressList having filled
        // contactBeanList first.
        if (contactBeanList.size()==0&&model.getDatas().size() == 0) {
            showToast("未找到相关数据");
            iv_no_info.setVisibility(View.VISIBLE);
            lay_notice.setVisibility(View.GONE);
        } else  if( model.getDatas().size() == 0){
            iv_no_info.setVisibility(View.GONE);
            lay_notice.setVisibility(View.GONE);
        }else {
            iv_no_info.setVisibility(View.GONE);
            lay_notice.setVisibility(View.VISIBLE);
        }
        // The adapter's own list is cleared and refilled rather than replaced, so
        // notifyDataSetChanged sees the new rows.
        datas.clear();
        datas.addAll(model.getDatas());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showAddressList(PageModel<ContactModel> model) {
        // The contact section is only ever made visible here; search() hides it before every
        // query, so an empty result leaves it hidden.
        if (model.getDatas() != null && model.getDatas().size() > 0) {
            lay_address.setVisibility(View.VISIBLE);
        }
        contactBeanList.clear();
        List<ContactModel> datas1 = model.getDatas();
        // Because of the null check in the loop condition, a null data list behaves like an empty
        // one.
        for (int i = 0; datas1 != null && i < datas1.size(); i++) {
            ContactModel contactModel = datas1.get(i);
            ContactBean contactBean = new ContactBean();
            contactBean.setUserId(contactModel.getEmployeeId());
            String realName;
            // A missing real name becomes "无姓名", and managers get "（管理员）" appended plus the warden
            // flag that the row uses for its gray name color.
            if (StringUtil.isEmpty(contactModel.getRealName())) {
                realName = "无姓名";
            } else {
                realName = contactModel.getRealName();
            }
            if (contactModel.isManager()) {
                contactBean.setWarden(true);
                contactBean.setName(realName + "（管理员）");
            } else {
                contactBean.setWarden(false);
                contactBean.setName(realName);
            }
            // The first letter is taken from the bare name, before any manager suffix.
            if (!StringUtil.isEmpty(realName)) {
                contactBean.setFirstLetter(StringUtil.getFirstLetter(realName));
            }
            contactBean.setPhone(contactModel.getCallPhone());
            // A null picture is stored as an empty string, so the row's non-null check still
            // builds the header.
            if (contactModel.getHederPic() == null) {
                contactBean.setHeadUrl("");
            } else {
                contactBean.setHeadUrl(contactModel.getHederPic());
            }
            contactBean.setDepartment(contactModel.getCompanyInforMation());
            contactBeanList.add(contactBean);
        }
        // Announcements are searched only after the contacts are in place, using the same trimmed
        // text; with type 1 the screen shows contacts only.
        if(type!=1) {
            presenter.search(edt_search.getText().toString().trim());
        }
        contactBeanList = StringUtils.sortByContactbean(contactBeanList);
        adapterAddress.notifyDataSetChanged();
    }

    @Override
    public void noNetWork() {
        // This bar holds the retry link wired in initView, which reruns search().
        title_network_error.setVisibility(View.VISIBLE);
    }
}
