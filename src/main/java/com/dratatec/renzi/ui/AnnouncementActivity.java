/*
 * Shows the announcement list in a pull-to-refresh recycler view and lets the user filter it by
 * type, mark items read, open details, search and post new announcements. Every load goes through
 * the presenter's getData with a PostSearchAnnouncementModel, and the results come back to
 * showAnnouncement. That method refills the shared datas list, which the adapter renders through
 * headAndFootWrapper. The type popup reads typeBeanList, whose first entry is the local "all"
 * choice, and showAnnouncementClassify appends the server types after it. datas and that first
 * entry are created in getContentView, so it must run before initView hands datas to the adapter.
 */
package com.dratatec.renzi.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.AnnouncementTypeModel;
import com.dratatec.renzi.model.CreateAnnouncementIsReadEmployeeModel;
import com.dratatec.renzi.model.GetAnnouncementModel;
import com.dratatec.renzi.model.PostSearchAnnouncementModel;
import com.dratatec.renzi.presenter.AnnouncementPresenter;
import com.dratatec.renzi.presenter.iml.AnnouncementPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.AnnouncementTypeWindow;
import com.dratatec.renzi.ui.widget.RedTipTextView;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.ui.widget.TagViewGroup;
import com.dratatec.renzi.util.DateUtils;
import com.dratatec.renzi.view.AnnouncementView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 公告
 */

public class AnnouncementActivity extends BasePresenterActivity<AnnouncementPresenter> implements AnnouncementView {
    /**
     * Backing list of the adapter; it is only ever cleared and refilled in place, so the adapter
     * keeps rendering the same list object.
     */
    private List<GetAnnouncementModel.Data> datas;
    private CommonRecyclerAdapter<GetAnnouncementModel.Data> adapter;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recyclerView;
    private HeadAndFootWrapper headAndFootWrapper;
    private View no_data_view;
    private FloatingActionButton float_button;
    /**
     * One LayoutParams instance is reused by every tag TextView built in convert, with pixel
     * margins of 10 on the top and right.
     */
    private RelativeLayout.LayoutParams params;
    private AnnouncementTypeWindow announcementTypeWindow;
    /**
     * Index 0 holds the "all" entry with id "0"; server types are kept after it.
     */
    private List<AnnouncementTypeWindow.TypeBean> typeBeanList = new ArrayList<>();
    /**
     * True from initData until the first showAnnouncement; while set, the type popup refuses to
     * open.
     */
    private boolean isLoading;

    @Override
    protected AnnouncementPresenter getBasePresenter() {
        return new AnnouncementPresenterIml();
    }

    @Override
    protected int getContentView() {
        // Besides returning the layout, this seeds datas and the "all" type entry that initView
        // and the popup depend on.
        datas = new ArrayList<>();
        AnnouncementTypeWindow.TypeBean bean = new AnnouncementTypeWindow.TypeBean();
        bean.setAnnouncementTypeId("0");
        bean.setAnnouncementTypeName("全部文件");
        typeBeanList.add(bean);
        return R.layout.activity_announcement;
    }

    @Override
    protected void initView() {
        params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 10, 0);

        setTitle(R.string.notice);
        setTitleImg1(R.drawable.icon_head_more);
        setTitleImg2(R.drawable.icon_search_gray);
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        float_button = (FloatingActionButton) findViewById(R.id.float_button);
        recyclerView = swipe_refresh_view.getRecyclerView();
        adapter = new CommonRecyclerAdapter<GetAnnouncementModel.Data>(this, R.layout.item_announcement, datas) {
            @Override
            protected void convert(ViewHolder holder, GetAnnouncementModel.Data data, int position) {
                // Only getIsRead() == 1 counts as read; any other value draws the row as unread
                // with the darker text color and red tip mode 1 instead of 2.
                boolean isRead = data.getIsRead() == 1;//1已读
                RedTipTextView tv_model = holder.getView(R.id.tv_content);
                TextView tv_depment = holder.getView(R.id.tv_label);
                if (isRead) {
                    tv_model.setTextColor(getResources().getColor(R.color.textColor2));
                    tv_model.setRedVisibility(2);
                    tv_model.setText(data.getTitle());
                } else {
                    tv_model.setText(data.getTitle());
                    tv_model.setTextColor(getResources().getColor(R.color.textColor));
                    tv_model.setRedVisibility(1);
                }

                TagViewGroup tagViewGroup = holder.getView(R.id.tag_view);
                // Rows are recycled, so tags from the item previously bound to this holder are
                // removed before new ones are added.
                tagViewGroup.removeAllViews();
                if (data.getFlag() != null && !data.getFlag().equals("")) {
                    // Each comma-separated flag becomes one red-bordered tag; for example "A,B"
                    // gives two tags, while "A,,B" also yields an empty tag for the blank middle
                    // piece.
                    String[] falge = data.getFlag().split(",");
                    for (int i = 0; i < falge.length; i++) {
                        TextView textView = new TextView(AnnouncementActivity.this);
                        textView.setPadding(10, 1, 10, 1);
                        textView.setTextSize(14);
                        textView.setLayoutParams(params);
                        textView.setText(falge[i]);
                        textView.setTextColor(getResources().getColor(R.color.color_main_press));
                        textView.setBackground(getResources().getDrawable(R.drawable.bg_red_border_radio5));
                        tagViewGroup.addView(textView);
                    }
                }

                // The type name, if present, is appended as a grey tag after the flag tags.
                if (data.getTypeName() != null && !data.getTypeName().equals("")) {
                    TextView textView = new TextView(AnnouncementActivity.this);
                    textView.setPadding(10, 1, 10, 1);
                    textView.setTextSize(14);
                    textView.setLayoutParams(params);
                    textView.setText(data.getTypeName());
                    textView.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_blue_gray_border_radio_5));
                    tagViewGroup.addView(textView);
                }
                Map<String, String> maps = data.getReceivers();
                int receiverType = data.getReceiverType();
                if (receiverType == -1) {//-1全体成员；1部门
                    holder.setText(R.id.tv_label, "全体成员");
                } else if (receiverType == 1) {//-1全体成员；1部门
                    if (maps != null) {
                        // Only the first entry's value is shown, together with the map's size;
                        // with two receivers the label shows the first name and "2", and which
                        // name comes first follows the map's iteration order. An empty map gives
                        // an empty name and "0".
                        Set mapSet = maps.entrySet();
                        Iterator iterator = mapSet.iterator();
                        String dataName = "";
                        if (iterator.hasNext()) {
                            Map.Entry mapEntry = (Map.Entry) iterator.next();
                            dataName = (String) mapEntry.getValue();
                        }
                        // The formatted resource string is parsed with Html.fromHtml before it is
                        // set, rather than being shown as plain text.
                        tv_depment.setText(Html.fromHtml(getResources().getString(R.string.notice_department, dataName, data.getReceivers().size() + "")));
                    }
                } else {
                    // Any receiverType other than -1 or 1 uses the notice_number string with the
                    // same first-name and count arguments.
                    if (maps != null) {
                        Set mapSet = maps.entrySet();
                        Iterator iterator = mapSet.iterator();
                        String dataName = "";
                        if (iterator.hasNext()) {
                            Map.Entry mapEntry = (Map.Entry) iterator.next();
                            dataName = (String) mapEntry.getValue();
                        }
                        tv_depment.setText(Html.fromHtml(getResources().getString(R.string.notice_number, dataName, data.getReceivers().size() + "")));
                    }
                }
                // getCreationTme() is formatted as year/month/day hour:minute for the time label.
                holder.setText(R.id.tv_time, DateUtils.getFormatDate(data.getCreationTme(), "yyyy/MM/dd HH:mm"));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The item is marked read locally and redrawn before the request is sent, so the
                // list updates at once; createReadSuccess does nothing further.
                GetAnnouncementModel.Data item = datas.get(position);
                item.setIsRead(1);
                datas.set(position, item);
                // The recycler view is bound to the wrapper, so notifications go to the wrapper
                // rather than to the inner adapter.
                headAndFootWrapper.notifyDataSetChanged();
                CreateAnnouncementIsReadEmployeeModel model = new CreateAnnouncementIsReadEmployeeModel();
                // The read record takes its company and employee ids from AppConfig.memberInfo and
                // its time from the current moment.
                model.setCompany(AppConfig.memberInfo.getEmployee().getCompanyId());
                model.setAnnouncementId(datas.get(position).getId());
                model.setCreationTime(DateUtil.formatNowWith(DateUtil.dashDateMinuteFormat));
                model.setEmployeeId(AppConfig.memberInfo.getEmployee().getId());
                presenter.createAnnpuncementRead(model);
                String id = datas.get(position).getId();
                Intent intent = new Intent(AnnouncementActivity.this, AnnouncementDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                // canScrollVertically(-1) is false only when the list is at its top, so a pull
                // starts a refresh only from there.
                return !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The footer, which may hold the no-data view, is removed before reloading;
                // showAnnouncement adds it back if the result is empty.
                headAndFootWrapper.removeAllFooterView();
                headAndFootWrapper.notifyDataSetChanged();
                // A Parameter with no type id is the same request the popup sends for the "all"
                // choice, so a pull refresh drops any type filter chosen earlier.
                PostSearchAnnouncementModel model = new PostSearchAnnouncementModel();
                PostSearchAnnouncementModel.Parameter parameter = new PostSearchAnnouncementModel.Parameter();
                model.setParameter(parameter);
                presenter.getData(model);
            }
        });
        // The wrapper is created after the listeners above, which is safe because they only use it
        // once they are triggered by the user.
        headAndFootWrapper = new HeadAndFootWrapper(adapter);
        recyclerView.setAdapter(headAndFootWrapper);
        float_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 2003 is matched in onActivityResult to reload the list after a
                // successful post.
                startActivityForResult(new Intent(AnnouncementActivity.this, PostAnnouncementActivity.class), 2003);
            }
        });
        no_data_view = LayoutInflater.from(this).inflate(R.layout.layout_no_data, recyclerView, false);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the post screen reloads; any other result leaves the list
        // as it is.
        if (requestCode == 2003 && resultCode == Activity.RESULT_OK) {
            PostSearchAnnouncementModel model = new PostSearchAnnouncementModel();
            PostSearchAnnouncementModel.Parameter parameter = new PostSearchAnnouncementModel.Parameter();
            model.setParameter(parameter);
            presenter.getData(model);
        }
    }

    @Override
    protected void initData() {
        // The post button is shown only when AppConfig.state equals 1.
        if (AppConfig.state == 1) {
            float_button.setVisibility(View.VISIBLE);
        } else {
            float_button.setVisibility(View.GONE);
        }
        // The first load requests both the unfiltered list and the type list; isLoading blocks the
        // type popup until the list arrives.
        initLoading();
        isLoading = true;
        PostSearchAnnouncementModel model = new PostSearchAnnouncementModel();
        PostSearchAnnouncementModel.Parameter parameter = new PostSearchAnnouncementModel.Parameter();
        model.setParameter(parameter);
        presenter.getData(model);
        presenter.getAnnouncementClassify();
    }

    @Override
    protected void onClickRefresh() {
        // The retry action reruns the whole first load, which also requests the types again.
        initData();
    }

    @Override
    public void showAnnouncement(List<GetAnnouncementModel.Data> data) {
        // data must be non-null because its size is read. An empty result leaves the no-data view
        // as the only footer, and a non-empty one leaves no footer.
        initSuccess();
        isLoading = false;
        headAndFootWrapper.removeAllFooterView();
        if (data.size() == 0) {
            headAndFootWrapper.addFootView(no_data_view);
        } else {
            headAndFootWrapper.removeAllFooterView();
        }
        datas.clear();
        datas.addAll(data);
        // Ends the pull-to-refresh animation whether the load came from a pull, the first load or
        // a type choice.
        swipe_refresh_view.refreshComplete();
        headAndFootWrapper.notifyDataSetChanged();

    }

    @Override
    public void showAnnouncementClassify(List<AnnouncementTypeModel.Data> data) {
        // New types replace any earlier server types and are appended after the "all"
        // entry.
        if (data != null) {
            // A null result leaves the earlier types untouched. When only the "all" entry exists,
            // subList(1, 1) is empty, so clearing it changes nothing.
            typeBeanList.subList(1, typeBeanList.size()).clear();
            for (int i = 0; i < data.size(); i++) {
                AnnouncementTypeWindow.TypeBean bean = new AnnouncementTypeWindow.TypeBean();
                bean.setAnnouncementTypeId(data.get(i).getId());
                bean.setAnnouncementTypeName(data.get(i).getName());
                typeBeanList.add(bean);
            }
        }
    }

    /**
     * Nothing is needed on success, because the item was already marked read locally when it was
     * clicked.
     */
    @Override
    public void createReadSuccess() {

    }

    @Override
    protected void onClickRightImg1() {
        if (isLoading) return;
        View view = getTitleView();
        // A new popup is built on each click over the shared typeBeanList, so it shows whatever
        // types have arrived so far.
        announcementTypeWindow = new AnnouncementTypeWindow(this, typeBeanList);
        announcementTypeWindow.setFocusable(true);
        announcementTypeWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_pop));
        // The content is measured before it is shown so that its width is known. The x offset then
        // puts the popup's right edge 10dp from the screen width: with a 1080px screen, 10dp of
        // 30px and a 300px popup, the offset is 750px from the anchor's left edge.
        announcementTypeWindow.getContentView().measure(0, 0);
        announcementTypeWindow.showAsDropDown(view, ScreenUtil.getScreenWidth((Context) this) - DensityUtil.dp2px(this, 10f) - announcementTypeWindow.getContentView().getMeasuredWidth(), 0);
        // The activity window is dimmed to alpha 0.5 while the popup is open, and the dismiss
        // listener restores the same params object to 1.
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);
        announcementTypeWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        announcementTypeWindow.setOnClick(new AnnouncementTypeWindow.OnClick() {
            @Override
            public void onClick(AnnouncementTypeWindow.TypeBean typeBean) {
                // The old rows are cleared before the new request is sent; the adapter is only
                // notified when showAnnouncement delivers the result.
                announcementTypeWindow.dismiss();
                datas.clear();
                initLoading();
                if (typeBean.getAnnouncementTypeId().equals("0") && typeBean.getAnnouncementTypeName().equals("全部文件")) {
                }
                PostSearchAnnouncementModel model = new PostSearchAnnouncementModel();
                PostSearchAnnouncementModel.Parameter parameter = new PostSearchAnnouncementModel.Parameter();
                // The type id is sent only when the chosen bean is not the "all" entry, meaning
                // its id is not "0" or its name is not "全部文件". Choosing "all" sends an unfiltered
                // request.
                if (!typeBean.getAnnouncementTypeId().equals("0") || !typeBean.getAnnouncementTypeName().equals("全部文件")) {
                    parameter.setAnnouncementTypeId(typeBean.getAnnouncementTypeId());
                }
                model.setParameter(parameter);
                presenter.getData(model);
            }
        });
    }

    @Override
    protected void onClickRightImg2() {
        // Opens the search screen; this activity's list and filter are left unchanged.
        startActivity(new Intent(this, SearchAnnouncementActivity.class));
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // REFRESH_CLASSIFY rebuilds the type list from the "all" entry, so the fetched types are appended
        // to a fresh list instead of duplicating old ones.
        if (event.getFlag() == ManagerAnnouncementClassifyActivity.REFRESH_CLASSIFY) {
            typeBeanList.clear();
            AnnouncementTypeWindow.TypeBean bean = new AnnouncementTypeWindow.TypeBean();
            bean.setAnnouncementTypeId("0");
            bean.setAnnouncementTypeName("全部文件");
            typeBeanList.add(bean);
            // The response arrives in showAnnouncementClassify, which appends the types after the
            // freshly re-added "all" entry.
            presenter.getAnnouncementClassify();
        }
    }
}
