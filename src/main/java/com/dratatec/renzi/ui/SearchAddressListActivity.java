/*
 * Searches the contact directory for the typed text and lists the matches, calling the API service
 * directly with no presenter. Pressing Enter or tapping the error bar's retry link runs search(),
 * whose success callback hands the page to showAddressList, while a failure shows the error bar.
 * showAddressList turns each ContactModel into a ContactBean for the row adapter, which wraps the
 * list created in getContentView. Tapping a row opens UserDataActivity with the contact's id, and
 * a row's call button passes the phone number to AndroidUtils.callPhone and posts a call log.
 */
package com.dratatec.renzi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.data.ContactBean;
import com.dratatec.renzi.model.ContactModel;
import com.dratatec.renzi.model.PageModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.head.HeaderImageView;
import com.dratatec.renzi.ui.head.HeaderInfo;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * des:搜索通讯录
 */
public class SearchAddressListActivity extends BaseActivity {
    private LinearLayout lay_address;
    private LinearLayout lay_search;
    private LinearLayout title_network_error;
    private TextView title_network_error_update;
    private RecyclerView recycler_view_address_list;
    private TextView title_right;
    private TextView tv_address;
    private EditText edt_search;
    private ImageView iv_clear;
    private ImageView iv_no_info;
    private ApiService apiStores;

    /**
     * Created in getContentView because initView passes this exact list object to the adapter.
     */
    private List<ContactBean> contactBeanList;
    private CommonRecyclerAdapter<ContactBean> adapterAddress;

    @Override
    protected int getContentView() {
        contactBeanList = new ArrayList<>();
        // Serves both the search request and the call-log request sent from a row.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        lay_search = (LinearLayout) findViewById(R.id.lay_search);
        title_right = (TextView) findViewById(R.id.title_right);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        edt_search = (EditText) findViewById(R.id.edt_search);
        tv_address = (TextView) findViewById(R.id.tv_address);
        recycler_view_address_list = (RecyclerView) findViewById(R.id.recycler_view_address_list);
        iv_no_info = (ImageView) findViewById(R.id.iv_no_info);
        title_network_error = (LinearLayout) findViewById(R.id.title_network_error);
        title_network_error_update = (TextView) findViewById(R.id.title_network_error_update);
        lay_address = (LinearLayout) findViewById(R.id.lay_address);
        recycler_view_address_list.setLayoutManager(new LinearLayoutManager(this));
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
        adapterAddress = new CommonRecyclerAdapter<ContactBean>(this, R.layout.item_contact, contactBeanList) {
            @Override
            protected void convert(ViewHolder holder, final ContactBean bean, final int position) {
                HeaderImageView iv_head = (HeaderImageView) holder.getView(R.id.iv_head);
                // showAddressList never stores a null head URL, using an empty string instead, so
                // this branch runs for every row it builds.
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
                // Manager rows, marked by the warden flag, get the gray name color.
                if (bean.isWarden()) {
                    tv_name.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                } else {
                    tv_name.setTextColor(getResources().getColor(R.color.textColor));
                }
                holder.setOnClickListener(R.id.a, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the one captured when the row was bound; every callback of
                        // the call-log request is empty, so its outcome is never shown.
                        AndroidUtils.callPhone(SearchAddressListActivity.this,contactBeanList.get(position).getPhone());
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
                Intent i = new Intent(SearchAddressListActivity.this, UserDataActivity.class);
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

    @Override
    protected void initData() {

    }

    private void search() {
        // Whitespace-only text counts as empty and only shows a prompt toast. Otherwise the empty
        // image, the error bar and the contact section are hidden before the request, so an old
        // result or error does not stay on screen.
        if (TextUtils.isEmpty(edt_search.getText().toString().trim())) {
            ToastUtil.showShort(SearchAddressListActivity.this, "请输入搜索内容");
        } else {
            iv_no_info.setVisibility(View.GONE);
            title_network_error.setVisibility(View.GONE);
            lay_address.setVisibility(View.GONE);
            addSubscription(apiStores.searchEmployeeAddress(edt_search.getText().toString().trim()), new ResponseSubscriber<PageModel<ContactModel>>() {
                @Override
                public void onSuccess(PageModel<ContactModel> model) {
                    showAddressList(model);
                }

                @Override
                public void onFailure(ResponseModel responseModel) {
                    // Any failure reported to the subscriber shows the error bar; its retry link
                    // reruns search() with whatever text is in the box at that moment.
                    title_network_error.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {

                }
            });
        }
    }

    private void showAddressList(PageModel<ContactModel> model) {
        // A null or empty page shows the toast and the empty image but leaves contactBeanList as
        // it was; the contact section stays hidden because search() hid it.
        if (model.getDatas() == null || model.getDatas().size() == 0) {
            showToast("未找到相关数据");
            iv_no_info.setVisibility(View.VISIBLE);
        } else {
            lay_address.setVisibility(View.VISIBLE);
            contactBeanList.clear();
            List<ContactModel> datas = model.getDatas();
            // The else branch guarantees a non-empty list, so the loop needs no null check.
            for (int i = 0; i < datas.size(); i++) {
                ContactModel contactModel = datas.get(i);
                ContactBean contactBean = new ContactBean();
                contactBean.setUserId(contactModel.getEmployeeId());
                String realName;
                // A blank real name becomes "无姓名", and managers get "（管理员）" appended plus the
                // warden flag that grays their name in the row; for example, a manager with no
                // real name is listed as "无姓名（管理员）".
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
                if (!StringUtil.isEmpty(realName)) {
                    // The first letter is taken from the name before any manager suffix is added.
                    contactBean.setFirstLetter(StringUtil.getFirstLetter(realName));
                }
                contactBean.setPhone(contactModel.getCallPhone());
                // A null picture is stored as an empty string, so the adapter's non-null check
                // still builds the header.
                if (contactModel.getHederPic() == null) {
                    contactBean.setHeadUrl("");
                } else {
                    contactBean.setHeadUrl(contactModel.getHederPic());
                }
                contactBean.setDepartment(contactModel.getCompanyInforMation());
                contactBeanList.add(contactBean);
            }
            contactBeanList = StringUtils.sortByContactbean(contactBeanList);
            adapterAddress.notifyDataSetChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // When the base activity's isTransparent is set, the search bar is pushed below the status
        // bar; setPadding replaces the old padding, so repeated focus changes do not add up.
        if (hasFocus && isTransparent) {
            lay_search.setPadding(0, ScreenUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        // The close button ends the screen, the clear icon only empties the box, and the retry
        // link repeats the search.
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
}
