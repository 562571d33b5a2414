/*
 * Searches announcements by a typed keyword and lists the matches. Pressing Enter or the retry
 * button calls search(), which removes any empty-result footer, rejects blank input, hides the
 * no-info image and network-error bar, and passes the trimmed term to the presenter. The presenter
 * answers through the SearchView callbacks. showAnnouncement refills the shared datas list that
 * the adapter renders and adds a no-data footer when nothing comes back, while noNetWork and
 * showNothing reveal their views. Tapping a result opens AnnouncementDetailActivity with that
 * row's id.
 */
package com.dratatec.renzi.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.data.ContactBean;
import com.dratatec.renzi.data.NoticeBean;
import com.dratatec.renzi.model.ContactModel;
import com.dratatec.renzi.model.GetAnnouncementModel;
import com.dratatec.renzi.model.PageModel;
import com.dratatec.renzi.presenter.SearchPresenter;
import com.dratatec.renzi.presenter.iml.SearchPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.widget.RedTipTextView;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.ui.widget.TagViewGroup;
import com.dratatec.renzi.view.SearchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SearchAnnouncementActivity extends BasePresenterActivity<SearchPresenter> implements SearchView {

    private ApiService apiStores;

    private TextView title_right, tv_address, tv_notice, title_network_error_update;
    private ImageView iv_clear;
    private EditText edt_search;
    private RecyclerView recycler_view_address_list, recycler_view_notice;
    private LinearLayout lay_address, lay_notice, title_network_error;
    private CommonRecyclerAdapter<ContactBean> adapterAddress;
    private CommonRecyclerAdapter<NoticeBean> adapterNotice;
    /**
     * Binds rows from datas. showAnnouncement clears and refills that same list instance, so the
     * adapter sees new results after a notify without being rebuilt.
     */
    private CommonRecyclerAdapter<GetAnnouncementModel.Data> adapter;
    private List<GetAnnouncementModel.Data> datas;
    /**
     * Inflated once in initView. It is attached as a footer of headAndFootWrapper when a result is
     * empty, and search() removes it again before each new query.
     */
    private View no_data_view;
    private HeadAndFootWrapper headAndFootWrapper;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recyclerView;
    private LinearLayout lay_search;
    private ImageView iv_no_info;
    /**
     * A single LayoutParams instance shared by every tag TextView that convert creates.
     */
    private RelativeLayout.LayoutParams params;

    @Override
    protected SearchPresenter getBasePresenter() {
        return new SearchPresenterIml();
    }

    @Override
    protected int getContentView() {
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        // Created here because the adapter built in initView wraps this exact list.
        datas = new ArrayList<>();
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes left, top, right, bottom, so each tag gets 10 px of space above and to
        // its right.
        params.setMargins(0, 10, 10, 0);
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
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

        title_right.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        title_network_error_update.setOnClickListener(this);
        edt_search.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN is handled, so one Enter press starts one search instead of one
                // for the down event and another for the up event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    search();
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // default handling.
                return false;
            }
        });
        swipe_refresh_view.setVisibility(View.VISIBLE);
        recyclerView = swipe_refresh_view.getRecyclerView();
        adapter = new CommonRecyclerAdapter<GetAnnouncementModel.Data>(SearchAnnouncementActivity.this,
                R.layout.item_announcement, datas) {
            @Override
            protected void convert(ViewHolder holder, GetAnnouncementModel.Data s, int position) {
                // An isRead value of 1 means read: grey text and red-dot mode 2. Any other value
                // gets the normal colour and mode 1.
                boolean item = s.getIsRead() == 1;

                RedTipTextView viewById = (RedTipTextView) holder.getView(R.id.tv_content);
                holder.setText(R.id.tv_content, s.getTitle());
                if (item) {
                    viewById.setTextColor(getResources().getColor(R.color.textColor2));
                    viewById.setRedVisibility(2);
                    viewById.setText(s.getTitle());
                } else {
                    viewById.setText(s.getTitle());
                    viewById.setTextColor(getResources().getColor(R.color.textColor));
                    viewById.setRedVisibility(1);
                }
                TagViewGroup tagViewGroup = (TagViewGroup) holder.getView(R.id.tag_view);
                // Row views are recycled, so tags left from the previously bound item must be
                // cleared before this item's tags are added.
                tagViewGroup.removeAllViews();

                if (s.getFlag() != null && !s.getFlag().equals("")) {
                    // For example, "A,B" yields two red-bordered tags. String.split keeps empty
                    // middle elements, so "A,,B" also produces an empty tag between them.
                    String[] split = s.getFlag().split(",");
                    for (int i =0; i  < split.length; i++){
                        TextView textTagView = new TextView(SearchAnnouncementActivity.this);
                        textTagView.setPadding(10,1,10,1);
                        textTagView.setTextSize(14);
                        textTagView.setLayoutParams(params);
                        textTagView.setText(split[i]);
                        textTagView.setTextColor(getResources().getColor(R.color.color_main_press));
                        textTagView.setBackground(
                                getResources()
                                        .getDrawable(R.drawable.bg_red_border_radio5));
                        tagViewGroup.addView(textTagView);
                    }
                }

                // The type name is appended after the flag tags as one grey tag.
                if (s.getTypeName() != null && !s.getTypeName().equals("")){
                    TextView textTagView = new TextView(SearchAnnouncementActivity.this);
                    textTagView.setPadding(10,1,10,1);
                    textTagView.setTextSize(14);
                    textTagView.setLayoutParams(params);
                    textTagView.setText( s.getTypeName());
                    textTagView.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                    textTagView.setBackground(
                            getResources()
                                    .getDrawable(R.drawable.bg_blue_gray_border_rect));
                    tagViewGroup.addView(textTagView);
                }
                Map<String, String> receivers = s.getReceivers();
                int receiverType = s.getReceiverType();
                // Label rule: -1 shows the fixed all-members text, 1 shows the first receiver's
                // value, and any other type shows the first value plus the receiver count. "First"
                // means whatever the map's iterator returns first. When receivers is null, the
                // label is not written.
                if (receiverType == -1){
                    // 全体成员
                    holder.setText(R.id.tv_label, "全体成员");
                } else if (receiverType == 1){
                    if (receivers != null){
                        Iterator<Map.Entry<String, String>> iterator = receivers.entrySet().iterator();
                        String value = iterator.hasNext() ? iterator.next().getValue() : "";
                        holder.setText(R.id.tv_label, value);
                    }
                } else {
                    if (receivers != null){
                        String value = "";
                        Iterator<Map.Entry<String, String>> iterator = receivers.entrySet().iterator();
                        if (iterator.hasNext()) {
                            value = iterator.next().getValue();
                        }
                        holder.setText(R.id.tv_label, value);
                        // This overwrites the plain value just set. notice_number is formatted
                        // with the first value and the map size. For example, three receivers give
                        // the count argument "3". Html.fromHtml(...).toString() then drops any
                        // markup and keeps plain text.
                        holder.setText(R.id.tv_label, Html.fromHtml(getResources().getString(R.string
                                .notice_number, value, "" + s.getReceivers().size())).toString());
                    }
                }

                holder.setText(R.id.tv_time, s.getCreationTme());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position is used directly as an index into datas.
                String id = datas.get(position).getId();
                Intent intent = new Intent(SearchAnnouncementActivity.this, AnnouncementDetailActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        headAndFootWrapper = new HeadAndFootWrapper<GetAnnouncementModel.Data>(adapter);
        recyclerView.setAdapter(headAndFootWrapper);
        // attachToRoot is false, so the view is inflated against the RecyclerView's layout params
        // but not added to it. It is added only later, as a footer.
        no_data_view = LayoutInflater.from(this).
                inflate(R.layout.layout_no_data, recyclerView, false);
    }

    private void search(){
        // The footer is removed and the change is notified first, so a stale no-data footer
        // disappears even when the new term is rejected by the blank check.
        headAndFootWrapper.removeAllFooterView();
        headAndFootWrapper.notifyDataSetChanged();
        // Trimming makes whitespace-only input count as empty and show the toast. The same trimmed
        // text is what gets sent.
        if (TextUtils.isEmpty(edt_search.getText().toString().trim())) {
            ToastUtil.showShort(this, "请输入搜索内容");
        } else {
            iv_no_info.setVisibility(View.GONE);
            title_network_error.setVisibility(View.GONE);
            presenter.search(edt_search.getText().toString().trim());
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right:
                finishActivity();
                break;
            case R.id.title_network_error_update:
                search();
                break;
            case R.id.iv_clear:
                // Only the text field is emptied; the current results stay in the list.
                edt_search.setText("");
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // isTransparent comes from the base class. The padding is set to an absolute value, so
        // repeated focus changes do not stack it; they only push the search bar below the status
        // bar.
        if (hasFocus && isTransparent) {
            lay_search.setPadding(0, ScreenUtil.getStatusBarHeight(getApplicationContext()), 0, 0);
        }
    }

    @Override
    public void showData(List<ContactBean> contacts, List<NoticeBean> notice) {
    }

    @Override
    public void showNothing() {
        // This image stays visible until the next accepted search hides it.
        iv_no_info.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAnnouncement(GetAnnouncementModel getAnnouncementModel) {
        // A null or empty result adds the footer, and datas is still cleared below, so earlier
        // results disappear. A null list leaves datas empty.
        if (getAnnouncementModel.getDatas() == null || getAnnouncementModel.getDatas().size() == 0){
            headAndFootWrapper.addFootView(no_data_view);
            headAndFootWrapper.notifyDataSetChanged();
        }
        datas.clear();
        if (getAnnouncementModel.getDatas() != null) datas.addAll(getAnnouncementModel.getDatas());
        headAndFootWrapper.notifyDataSetChanged();
    }

    @Override
    public void showAddressList(PageModel<ContactModel> contactModelPageModel) {

    }

    @Override
    public void noNetWork() {
        // The bar stays visible until search() hides it. Its retry button runs search() with the
        // current text.
        title_network_error.setVisibility(View.VISIBLE);
    }
}
