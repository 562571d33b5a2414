/*
 * Runs the app's home screen as a single RecyclerView whose own rows are call records, while every
 * other section is inflated separately and inserted around them as a header or footer through
 * HeadAndFootWrapper. These sections are the birthday list, the unread-message badges, pending
 * approvals, announcements, the clear button and the no-data view. What is built depends on the
 * user status read from the global AppConfig.memberInfo. Status 1 loads the full page through the
 * presenter, status 2 shows only a manager contact card, and status 3 leaves for an operation
 * chooser. The presenter's callbacks each add their own header, and some of them trigger the next
 * request: showBirthday asks for message counts, and showMsgCount asks for approvals.
 * Pull-to-refresh therefore strips the headers before reloading. The fragment also writes
 * AppConfig fields and posts EventBus events so the host activity can show or hide its title bar
 * and bottom bar.
 */
package com.dratatec.renzi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageOptions;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.AnnouncementModel;
import com.dratatec.renzi.model.ApprovalMoodel;
import com.dratatec.renzi.model.BirthdayMemberInfoModel;
import com.dratatec.renzi.model.CallLogListModel;
import com.dratatec.renzi.model.CreateAnnouncementIsReadEmployeeModel;
import com.dratatec.renzi.model.EmployeeCareModel;
import com.dratatec.renzi.model.EmployeeModel;
import com.dratatec.renzi.model.MemberInforMationModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.HomePagePresenter;
import com.dratatec.renzi.presenter.iml.HomePagePresenterIml;
import com.dratatec.renzi.ui.AnnouncementActivity;
import com.dratatec.renzi.ui.AnnouncementDetailActivity;
import com.dratatec.renzi.ui.ChooseOperationActivity;
import com.dratatec.renzi.ui.LoginActivity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.MyCaptureActivity;
import com.dratatec.renzi.ui.SearchActivity;
import com.dratatec.renzi.ui.SystemMsgActivity;
import com.dratatec.renzi.ui.WebViewActivity;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterFragment;
import com.dratatec.renzi.ui.dialog.SaoyisaoWindow;
import com.dratatec.renzi.ui.head.HeaderImageView;
import com.dratatec.renzi.ui.head.HeaderInfo;
import com.dratatec.renzi.ui.widget.RedTipTextView;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.ui.widget.TagViewGroup;
import com.dratatec.renzi.ui.widget.clip.CircleImageView;
import com.dratatec.renzi.util.AndroidUtils;
import com.dratatec.renzi.util.DateUtils;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.HomePageView;

import org.greenrobot.eventbus.EventBus;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the HomePageView for the presenter made by getBasePresenter; the inherited presenter
 * field calls back into the show* methods below as each request finishes.
 */
public class HomePageFragment extends BasePresenterFragment<HomePagePresenter> implements HomePageView {

    /**
     * Birthday rows. This same list instance is handed to adapterBir, so it is cleared and
     * refilled in place, never replaced; whether it is empty also decides if btn_click is shown at
     * all.
     */
    private List<BirthdayMemberInfoModel.Data> memberModelList = new ArrayList<>();
    /**
     * Announcement rows backing adapterAnnouncement, refilled in place by showNotice; item clicks
     * look rows up here by adapter position.
     */
    private List<AnnouncementModel.Data> datas = new ArrayList<>();
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recyclerView, tag_view_notice, recyclerViewBir;
    private RelativeLayout lay_system_msg, lay_apply_msg, lay_daka, iv_left, lay1;
    private TextView tv_system_count, tv_view_more, tv_apple_count;
    private CommonRecyclerAdapter<CallLogListModel.Data> mAdapter;
    /**
     * Backing list of mAdapter, the only content rows of the wrapped list; every other section
     * lives in wrapper headers or footers.
     */
    private List<CallLogListModel.Data> callRecords;
    private CommonRecyclerAdapter<AnnouncementModel.Data> adapterAnnouncement;
    private CommonRecyclerAdapter<BirthdayMemberInfoModel.Data> adapterBir;
    /**
     * One wrap-content LayoutParams object shared by every tag TextView the announcement adapter
     * creates.
     */
    private RelativeLayout.LayoutParams params;
    private HeadAndFootWrapper headAndFootWrapper;
    private Bitmap bitmapDown, bitmapUp;
    /**
     * True while the birthday header title1 is meant to be in the list. btn_click toggles it,
     * initTitle1 resets it to true, and onMove and showBirthday() read it.
     */
    private boolean showBirthday = true;
    private ImageView btn_click, title_right1;
    private float statusHeight;
    private View title1, title2;
    private View no_data_view, lay_clear;
    /**
     * userStatus is copied from AppConfig.memberInfo in initView and initData: 1 loads the full
     * page, 2 shows the manager card, 3 redirects. It stays 0 when no member info exists, and then
     * no branch runs.
     */
    private int announcementCount, userStatus;
    SaoyisaoWindow saoyisaoWindow;
    private ApiService apiStores;
    private View title4;
    private View v_title;
    View flowHeadView;
    RecyclerView recy_flow_list;
    TextView tv_look_more_flow;
    CommonRecyclerAdapter<ApprovalMoodel> flowAdapter;
    private boolean initView;
    private static final int GET_LOCATION_SUCCESS = 953;
    private static final int GET_LOCATION_FAIL = 305;
    /**
     * Event flags posted on the default EventBus: SHOW_TITLE when the birthday header leaves the
     * list, HIDE_TITLE when it is shown.
     */
    public static final int SHOW_TITLE = 274;
    public static final int HIDE_TITLE = 440;
    /**
     * Filled only by the manager lookup in initData; btn_push passes whatever value it holds at
     * tap time, so it is null until that lookup succeeds.
     */
    private String managerPhone;
    private String managerEmployeeId;

    @Override
    public int getCreateViewId() {
        // Builds the Retrofit ApiService kept in apiStores before returning the layout that holds
        // the swipe-refresh list.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        return R.layout.layout_swipe_refresh_view;
    }

    @Override
    public void initView() {
        // Keeps a reference to the title view exposed statically by MainTabActivity.
        v_title = MainTabActivity.title;
        // Both arrow bitmaps are decoded once here and swapped on btn_click as the birthday header
        // is shown or hidden; onDestroy recycles them.
        bitmapDown = BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_down);
        bitmapUp = BitmapFactory.decodeResource(getResources(), R.drawable.icon_home_up);
        statusHeight = ScreenUtil.getStatusBarHeight(mActivity);
        // Without member info, userStatus keeps its previous value, which decides what the
        // pull-to-refresh handler below does.
        if (AppConfig.memberInfo != null) {
            userStatus = AppConfig.memberInfo.getUserStatus();
        }

        callRecords = new ArrayList<>();
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        // The inner RecyclerView of the refresh widget receives the wrapper adapter further down.
        recyclerView = swipe_refresh_view.getRecyclerView();
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Status 2 re-fetches the employee, stores it globally and in prefs under
                // "USER_INFO", and sets AppConfig.state to 1 for managers and 0 otherwise. It then
                // drops all headers and rebuilds the page for the new status.
                if (userStatus == 2) {
                    ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                    addSubscription(apiService.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {

                        @Override
                        public void onSuccess(MemberInforMationModel data) {
                            // The pull indicator is stopped before the page is rebuilt, so it does
                            // not stay open while new headers load.
                            swipe_refresh_view.refreshComplete();

                            // The new member data replaces the global copy and the one persisted
                            // in prefs under "USER_INFO". AppConfig.state becomes 1 for a manager
                            // and 0 for anyone else, including a response with no employee.
                            AppConfig.memberInfo = data;
                            PrefsUtil.putObject(mActivity, "USER_INFO", AppConfig.memberInfo);
                            if (data.getEmployee() != null && data.getEmployee().getManager()) {
                                AppConfig.state = 1;
                            } else {
                                AppConfig.state = 0;
                            }
                            // Headers are cleared here because initData's status-1 branch adds
                            // headers without clearing first, so a status change would otherwise
                            // stack the old sections above the new ones.
                            headAndFootWrapper.removeAllHeadView();
                            initData();
                        }

                        @Override
                        public void onFailure(ResponseModel error) {
                            // On failure the indicator stops, a toast reports that the basic info
                            // could not be loaded, and the page is left as it was.
                            swipe_refresh_view.refreshComplete();
                            cancelLoadDialog();
                            showToast("获取基本信息失败");
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                } else if (userStatus == 1) {
                    // For status 1, all headers, footers and call rows are dropped before the
                    // presenter reloads, because each presenter callback appends its own section
                    // again; without this every refresh would duplicate them.
                    headAndFootWrapper.removeAllHeadView();
                    headAndFootWrapper.removeAllFooterView();
                    mAdapter.getDatas().clear();
                    headAndFootWrapper.notifyDataSetChanged();
                    presenter.getData();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, android.view.View content, android.view.View header) {
                // Refresh may start only when the list is scrolled to the top.
                return !recyclerView.canScrollVertically(-1);
            }
        });


        swipe_refresh_view.setOnMoveListener(new SwipeAnimRefreshRecyclerView.OnMoveRefresh() {
            @Override
            public void onMove() {
                // While the birthday header is shown, dragging leaves btn_click alone. While it is
                // hidden, the arrow goes INVISIBLE during the drag if birthdays exist, keeping its
                // space, or GONE if there are none.
                if (showBirthday) {

                } else {
                    if (null != btn_click) {
                        if (memberModelList != null && memberModelList.size() != 0) {
                            btn_click.setVisibility(View.INVISIBLE);
                        } else {
                            btn_click.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onMoveUp() {
                // When the drag is released, the arrow comes back only if the birthday list has
                // entries.
                if (null != btn_click) {
                    if (memberModelList != null && memberModelList.size() != 0) {
                        btn_click.setVisibility(View.VISIBLE);
                    } else {
                        btn_click.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onMoveing(float distance) {
            }
        });

        // Binds one call-record row of callRecords; it is the adapter wrapped by
        // headAndFootWrapper, so its positions come after all headers.
        mAdapter = new CommonRecyclerAdapter<CallLogListModel.Data>(mActivity, R.layout.home_page_call_record, callRecords) {
            @Override
            protected void convert(final ViewHolder holder, final CallLogListModel.Data data, int position) {
                RelativeLayout lay1 = holder.getView(R.id.lay1);
                // showCallRecords sets showTitle only on the first record, so the section heading
                // lay1 appears once, above the first call.
                if (data.isShowTitle()) {
                    lay1.setVisibility(View.VISIBLE);
                } else {
                    lay1.setVisibility(View.GONE);
                }
                HeaderImageView headerImageView = holder.getView(R.id.iv_head);
                // The avatar gets the first character of the name as fallback text, plus the photo
                // and member id.
                headerImageView.setTextSize1(15).setTextSizeOther(15).setList(new HeaderInfo(data.getName().substring(0, 1), data.getHeaderPic(), data.getCallMemberId()));
                holder.setText(R.id.tv_name, data.getName());
                // The call time is split on the space. The date's "-" parts are joined with "/",
                // and the time is cut to its first five characters, so a time part "09:30:15"
                // becomes "09:30". A missing part throws inside the try, and the time label is
                // then left empty.
                String[] split = data.getCallTime().split(" ");
                String s = "";
                try {
                    s = split[0].split("-")[0] + "/" + split[0].split("-")[1] + "/" + split[0].split("-")[2] + " " + split[1].substring(0, 5);
                } catch (Exception e) {
                    e.printStackTrace();
                    s = "";
                }

                holder.setText(R.id.tv_time, s);
                holder.setText(R.id.tv_pos, data.getMemberDepartmentInformation());
                // Captured as final so the click listener below can dial this row's number.
                final String cellPhone = data.getMemberPhone();
                holder.setText(R.id.tv_name, data.getName());
                holder.setOnClickListener(R.id.a, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to press call, so no call permission is needed here.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + cellPhone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
            }
        };
        // Headers are placed before the call rows and footers after them; later code notifies the
        // wrapper rather than mAdapter, so header-shifted positions are recomputed.
        headAndFootWrapper = new HeadAndFootWrapper(mAdapter);
        recyclerView.setAdapter(headAndFootWrapper);

        // Gives each announcement tag a 10 px top and right margin.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 10, 10, 0);

        // Row clicks do nothing; the dial action is attached to the R.id.a view inside each row
        // instead.
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public boolean onItemLongClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
    }

    /**
     * Builds the message header with the system and application badges, the attendance entry and
     * the birthday toggle arrow. It inflates against recyclerView only for layout params, without
     * attaching.
     */
    private void initTitle2(int systemCount, int appleCount) {
        title2 = LayoutInflater.from(mActivity).inflate(R.layout.home_page_title2, recyclerView, false);
        lay_system_msg = (RelativeLayout) title2.findViewById(R.id.lay_system_msg);
        lay_apply_msg = (RelativeLayout) title2.findViewById(R.id.lay_apply_msg);
        lay_daka = (RelativeLayout) title2.findViewById(R.id.lay_daka);
        tv_system_count = (TextView) title2.findViewById(R.id.tv_system_count);
        tv_apple_count = (TextView) title2.findViewById(R.id.tv_apple_count);
        // Badge rule: 0 hides the badge, 1 to 99 shows the number, and anything larger shows
        // "99+". For example, 7 shows "7" and 150 shows "99+".
        if (systemCount == 0) {
            tv_system_count.setVisibility(View.GONE);
        } else {
            if (systemCount > 99) {
                tv_system_count.setVisibility(View.VISIBLE);
                tv_system_count.setText("99+");
            } else {
                tv_system_count.setVisibility(View.VISIBLE);
                tv_system_count.setText(String.valueOf(systemCount));
            }
        }
        if (appleCount == 0) {
            tv_apple_count.setVisibility(View.GONE);
        } else {
            if (appleCount > 99) {
                tv_apple_count.setVisibility(View.VISIBLE);
                tv_apple_count.setText("99+");
            } else {
                tv_apple_count.setVisibility(View.VISIBLE);
                tv_apple_count.setText(String.valueOf(appleCount));
            }
        }
        // btn_click is reassigned each time this runs, so the drag listeners and showNotice act on
        // the newest arrow.
        btn_click = (ImageView) title2.findViewById(R.id.btn_click);
        if (memberModelList != null && memberModelList.size() != 0) {
            btn_click.setVisibility(View.VISIBLE);
        } else {
            btn_click.setVisibility(View.GONE);
        }

        // The arrow points up while the birthday header is shown and down while it is hidden.
        if (showBirthday) {
            btn_click.setImageBitmap(bitmapUp);
        } else {
            btn_click.setImageBitmap(bitmapDown);
        }

        btn_click.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Taps are ignored until title1 exists, which happens only once showBirthday() has
                // received a non-empty list.
                if (null != title1) {
                    if (showBirthday) {
                        showBirthday = false;
                        btn_click.setImageBitmap(bitmapDown);
                        // removeHeadView(0) relies on title1 being the first header; initTitle1
                        // and the re-add below keep that true by inserting at index 0.
                        headAndFootWrapper.removeHeadView(0);
                        MessageEvent event = new MessageEvent();
                        event.setFlag(SHOW_TITLE);
                        EventBus.getDefault().post(event);
                    } else {
                        showBirthday = true;
                        headAndFootWrapper.addHeadView(title1, 0);
                        btn_click.setImageBitmap(bitmapUp);
                        MessageEvent event = new MessageEvent();
                        event.setFlag(HIDE_TITLE);
                        EventBus.getDefault().post(event);
                    }
                    // One notify covers either branch, so the list redraws after the header is
                    // removed or re-inserted.
                    headAndFootWrapper.notifyDataSetChanged();
                }
            }
        });

        lay_system_msg.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                // Both message rows open SystemMsgActivity with request code 999, passing "type" 1
                // for system messages and 0 for application messages. onActivityResult uses the
                // returned type to decide which badge to update.
                Intent i = new Intent(mActivity, SystemMsgActivity.class);
                i.putExtra("type", 1);
                startActivityForResult(i, 999);
            }
        });

        lay_apply_msg.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Intent i = new Intent(mActivity, SystemMsgActivity.class);
                i.putExtra("type", 0);
                startActivityForResult(i, 999);
            }
        });

        lay_daka.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {

                // Opens the attendance page in the web view, passing "type" 1 with the URL.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", ServerUrl.ATTENDANCE.getUrl());
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });
        // title2 is appended after the headers already present, so it sits below the birthday
        // header when that one exists.
        headAndFootWrapper.addHeadView(title2);
        headAndFootWrapper.notifyDataSetChanged();
    }

    /**
     * Builds the birthday header: a search entry, the scan popup trigger and a list of today's
     * birthday employees with cake and flower buttons.
     */
    private void initTitle1() {
        title1 = LayoutInflater.from(mActivity).inflate(R.layout.home_page_title1, recyclerView, false);
        recyclerViewBir = (RecyclerView) title1.findViewById(R.id.recycler_view);
        lay1 = (RelativeLayout) title1.findViewById(R.id.lay1);
        iv_left = (RelativeLayout) title1.findViewById(R.id.iv_left);
        title_right1 = (ImageView) title1.findViewById(R.id.title_right1);
        recyclerViewBir.setLayoutManager(new LinearLayoutManager(mActivity));

        // The top row gets a top margin equal to the status-bar height, so its controls sit below
        // the status bar.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lay1.getLayoutParams();
        layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(mActivity), 0, 0);
        lay1.setLayoutParams(layoutParams);
        iv_left.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                Intent intent = new Intent(mActivity, SearchActivity.class);
                startActivity(intent);
            }
        });

        title_right1.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                // The popup is created on the first tap and reused afterwards; its content is
                // measured once at creation.
                if (saoyisaoWindow == null) {
                    saoyisaoWindow = new SaoyisaoWindow(mActivity);
                    saoyisaoWindow.setFocusable(true);
                    saoyisaoWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_pop));
                    saoyisaoWindow.getContentView().measure(0, 0);
                }

                // Dismissing an open popup runs the dismiss listener set on the previous tap,
                // which restores full alpha just before the window is dimmed again below.
                if (saoyisaoWindow.isShowing()) {
                    saoyisaoWindow.dismiss();
                }

                saoyisaoWindow.showAsDropDown(title_right1, 0, 0, 5);

                // The window is dimmed to half alpha while the popup is open; the dismiss listener
                // restores 1.0 using the same params object.
                final WindowManager.LayoutParams params = mActivity.getWindow().getAttributes(); //获取Window
                params.alpha = 0.5f;//设置window的透明度为50%
                mActivity.getWindow().setAttributes(params);
                // Both listeners are set again on every tap, replacing those from earlier taps.
                saoyisaoWindow.setOnClickListener(new SaoyisaoWindow.OnClick() {
                    @Override
                    public void onClickSaoyiSao() {

                        // Request code 1003 ties the scanner's result to the URL handling in
                        // onActivityResult.
                        startActivityForResult(new Intent(mActivity, MyCaptureActivity.class), 1003);
                    }
                });

                saoyisaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        params.alpha = 1.0f;
                        mActivity.getWindow().setAttributes(params);
                    }
                });
            }
        });

        adapterBir = new CommonRecyclerAdapter<BirthdayMemberInfoModel.Data>(mActivity, R.layout.item_home_title1, memberModelList) {
            @Override
            protected void convert(final ViewHolder holder, final BirthdayMemberInfoModel.Data memberModel, int position) {
                final CircleImageView iv_head = (CircleImageView) holder.getView(R.id.iv_head);
                final ImageView iv_flower_gif = holder.getView(R.id.iv_flower_gif);
                // The photo URL is the image server base joined with the relative photo path the
                // model holds.
                ImageUtils.showHeadImg(mActivity, iv_head, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + memberModel.getPhoto());
                ImageOptions imageOptions = new ImageOptions();

                // Each row also loads the flower animation as a GIF into its own image view.
                ImageRequest imageRequest = new ImageRequest.Builder(iv_flower_gif, R.drawable.flower_gif)
                        .setOptions(imageOptions)
                        .setGif(true) //gif支持
                        .build();

                ImageLoaderManager.getInstance().load(imageRequest);

                final TextView tv_name = holder.getView(R.id.tv_name);
                final TextView tv_pos = holder.getView(R.id.tv_pos);
                final LinearLayout lay_cake = (LinearLayout) holder.getView(R.id.lay_cake);
                final ImageView iv_cake = holder.getView(R.id.iv_cake);
                final TextView tv_cake = holder.getView(R.id.tv_cake);
                final LinearLayout lay_flower = (LinearLayout) holder.getView(R.id.lay_flower);
                final ImageView iv_flower = holder.getView(R.id.iv_flower);
                final TextView tv_flower = holder.getView(R.id.tv_flower);
                tv_name.setText(memberModel.getUserName());
                tv_pos.setText(memberModel.getPostName());
                // A cake already sent shows the count on the highlighted background with a gray
                // icon, and the row cannot be clicked. Otherwise the row shows the send label with
                // the active icon.
                if (memberModel.isSendCake()) {
                    tv_cake.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_button_login));
                    tv_cake.setText("" + memberModel.getCakes());
                    iv_cake.setImageResource(R.drawable.icon_cake_gray);
                    lay_cake.setClickable(false);
                } else {
                    tv_cake.setBackground(null);
                    tv_cake.setText(mActivity.getResources().getString(R.string.send_cake));
                    iv_cake.setImageResource(R.drawable.icon_cake);
                    lay_cake.setClickable(true);
                }

                if (memberModel.isSendFlower()) {
                    tv_flower.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_button_login));
                    tv_flower.setText("" + memberModel.getFlowers());
                    iv_flower.setImageResource(R.drawable.icon_flower_gray);
                    lay_flower.setClickable(false);
                } else {
                    tv_flower.setBackground(null);
                    tv_flower.setText(mActivity.getResources().getString(R.string.send_flower));
                    iv_flower.setImageResource(R.drawable.icon_flower);
                    lay_flower.setClickable(true);
                }
                lay_cake.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // The UI changes before the request: the count shows one more (4 cakes
                        // displays 5), the icon grays and the row is disabled so a second tap does
                        // nothing. A "cake" care record with source 1, addressed to this employee,
                        // then goes through the presenter.
                        if (!memberModel.isSendCake()) {
                            lay_cake.setClickable(false);
                            tv_cake.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_button_login));
                            tv_cake.setText("" + (memberModel.getCakes() + 1));
                            iv_cake.setImageResource(R.drawable.icon_cake_gray);
                            EmployeeCareModel careModel = new EmployeeCareModel();
                            careModel.setFunType("cake");
                            careModel.setSource(1);
                            careModel.setReceiver(memberModel.getEmployeeId());
                            presenter.sendEmployeeCare(careModel);
                        }
                    }
                });

                lay_flower.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(android.view.View view) {
                        // Follows the same pattern as the cake, but the "flower" request is sent
                        // before the labels are updated.
                        if (!memberModel.isSendFlower()) {
                            lay_flower.setClickable(false);
                            EmployeeCareModel careModel = new EmployeeCareModel();
                            careModel.setFunType("flower");
                            careModel.setSource(1);
                            careModel.setReceiver(memberModel.getEmployeeId());
                            presenter.sendEmployeeCare(careModel);
                            tv_flower.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_button_login));
                            tv_flower.setText("" + (memberModel.getFlowers() + 1));
                            iv_flower.setImageResource(R.drawable.icon_flower_gray);
                        }
                    }
                });
            }
        };

        recyclerViewBir.setAdapter(adapterBir);
        // Inserted at index 0, so it stays above every other header; btn_click's removeHeadView(0)
        // depends on this.
        headAndFootWrapper.addHeadView(title1, 0);
        headAndFootWrapper.notifyDataSetChanged();
        // A freshly built header is always shown, so the flag and the arrow icon are reset to
        // match.
        showBirthday = true;
        if (null != btn_click) {
            btn_click.setImageBitmap(bitmapUp);
        }
    }

    @Override
    public void initData() {
        if (AppConfig.memberInfo != null) {
            userStatus = AppConfig.memberInfo.getUserStatus();
        }
        // For status 2, the card built below becomes the only header; any sections left from
        // another status are removed first.
        if (userStatus == 2) {
            if (headAndFootWrapper.getHeadViewCount() > 0) {
                headAndFootWrapper.removeAllHeadView();
            }
            android.view.View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_home_page2,
                    recyclerView, false);
            final ImageView iv_head = (ImageView) view.findViewById(R.id.iv_head);
            final TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
            Button btn_push = (Button) view.findViewById(R.id.btn_push);
            Button btn_refresh = (Button) view.findViewById(R.id.btn_refresh);

            // Runs the same member fetch as pull-to-refresh for status 2, but shows a loading
            // dialog instead of the pull indicator.
            btn_refresh.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    showLoadDialog("刷新中");
                    ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
                    addSubscription(apiService.getEmployee(), new ResponseSubscriber<MemberInforMationModel>() {

                        @Override
                        public void onSuccess(MemberInforMationModel data) {
                            cancelLoadDialog();
                            // Updates AppConfig.memberInfo, the "USER_INFO" pref and
                            // AppConfig.state as in the refresh handler. initData then reruns, and
                            // with a changed status it builds a different page.
                            AppConfig.memberInfo = data;
                            PrefsUtil.putObject(mActivity, "USER_INFO", AppConfig.memberInfo);
                            if (data.getEmployee() != null && data.getEmployee().getManager()) {
                                AppConfig.state = 1;
                            } else {
                                AppConfig.state = 0;
                            }
                            headAndFootWrapper.removeAllHeadView();
                            initData();
                        }

                        @Override
                        public void onFailure(ResponseModel error) {
                            cancelLoadDialog();
                            showToast("获取基本信息失败");
                        }

                        @Override
                        public void onFinish() {
                        }
                    });
                }
            });

            // Looks up the manager: on success it fills the card's avatar and name and stores the
            // phone and id for later taps.
            addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).getRequestFormManager(), new ResponseSubscriber<EmployeeModel>() {
                @Override
                public void onSuccess(EmployeeModel data) {
                    ImageUtils.showHeadImg(mActivity, iv_head,
                            ServerUrl.SERVER_ADDRESS_IMG.getUrl() + data.getPhoto());
                    tv_name.setText(data.getName());
                    managerPhone = data.getCellPhone();
                    managerEmployeeId = data.getId();
                }

                @Override
                public void onFailure(ResponseModel error) {
                    // On failure, the server's result message is shown in a short toast.
                    ToastUtil.showShort(mActivity,error.getResultMsg());
                }

                @Override
                public void onFinish() {

                }
            });

            btn_push.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View v) {
                    // Uses the phone number stored by the manager lookup at the moment of the tap.
                    AndroidUtils.callPhone(mActivity,managerPhone);
                }
            });
            headAndFootWrapper.addHeadView(view);
            headAndFootWrapper.notifyDataSetChanged();
        } else if (userStatus == 1) {
            // Status 1 shows MainTab's bottom bar and then loads the full home data.
            MessageEvent event = new MessageEvent(MainTabActivity.SHOW_BOTTOM_BAR);
            EventBus.getDefault().post(event);
            presenter.getData();
        } else if (userStatus == 3) {
            // For status 3, opens the operation chooser and finishes the host activity, so Back
            // does not return to this screen.
            Intent i = new Intent(mActivity, ChooseOperationActivity.class);
            startActivity(i);
            mActivity.finish();
        }
    }

    @Override
    public void initAttach() {
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // For flag 257, the event's data is the anchor view the popup drops down from.
        if (event.getFlag() == 257) {
            android.view.View title1 = (android.view.View) event.getData();
            // Unlike the title_right1 popup, a new popup is created for every event.
            final SaoyisaoWindow saoyisaoWindow = new SaoyisaoWindow(getActivity());
            saoyisaoWindow.setFocusable(true);
            saoyisaoWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.home_pop));
            saoyisaoWindow.getContentView().measure(0, 0);
            int width = saoyisaoWindow.getContentView().getMeasuredWidth();
            // The x offset is screen width minus 10 dp minus the popup width. With a 1080 px
            // screen, 10 dp at density 3 (30 px) and a 300 px popup, it is 750, which puts the
            // popup's right edge 30 px from the screen edge for an anchor starting at the left.
            saoyisaoWindow.showAsDropDown(title1, ScreenUtil.getScreenWidth(mActivity) - DensityUtil.dp2px(mActivity, 10) - width, 0);
            final WindowManager.LayoutParams params = mActivity.getWindow().getAttributes(); //获取Window
            params.alpha = 0.5f;//设置window的透明度为50%
            mActivity.getWindow().setAttributes(params);
            saoyisaoWindow.setOnClickListener(new SaoyisaoWindow.OnClick() {
                @Override
                public void onClickSaoyiSao() {
                    startActivityForResult(new Intent(mActivity, MyCaptureActivity.class), 1003);
                }
            });

            saoyisaoWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    params.alpha = 1.0f;
                    mActivity.getWindow().setAttributes(params);
                }
            });
        }

        // Flag 260 only shows a short toast.
        if (event.getFlag() == 260) {
            ToastUtil.showShort(getActivity(),"搜索");
        }

        if (event.getFlag() == MainTabActivity.SWITCH_ACCOUNT) {
            // SWITCH_ACCOUNT opens the login screen on top of the current one.
            startActivity(new Intent(mActivity, LoginActivity.class));
        } else if (event.getFlag() == 265) {
        }
    }

    @Override
    protected HomePagePresenter getBasePresenter() {
        return new HomePagePresenterIml();
    }

    @Override
    public void showBirthday(List<BirthdayMemberInfoModel.Data> data) {
        // Refilled in place because adapterBir holds this list instance.
        memberModelList.clear();
        memberModelList.addAll(data);
        // The header is built only while showBirthday is true. If the user hid it earlier, the
        // list data is updated but not re-inserted, and btn_click can bring it back.
        if (memberModelList.size() > 0) {
            if (showBirthday) {
                //显示顶部生日
                MessageEvent event = new MessageEvent();
                event.setFlag(HIDE_TITLE);
                EventBus.getDefault().post(event);
                initTitle1();
            }
        } else {
            // With no birthdays, no header is built and SHOW_TITLE lets the host show its own
            // title bar.
            MessageEvent event = new MessageEvent();
            event.setFlag(SHOW_TITLE);
            EventBus.getDefault().post(event);
        }
        //未读消息放到头部
        presenter.getMessage();
    }

    @Override
    public void getBirthdayFail(String errorMsg) {
        showToast(errorMsg);
    }

    /**
     * Builds the message header from the counts, then requests the approval flow, which arrives in
     * showFlowList.
     */
    @Override
    public void showMsgCount(int systemCount, int appleCount) {
        initTitle2(systemCount, appleCount);
        presenter.getFlowData();
    }

    @Override
    public void showProcess(String process) {
    }

    @Override
    public void showNotice(AnnouncementModel announcement) {
        //判断推送通知是否有数据，都没有的话添加no data虚拟view
        announcementCount = announcement.getTotal_count();
        // The no-data footer is added only when the server's announcement total is 0 and
        // callRecords is empty at the moment this callback runs.
        if (announcementCount == 0 && callRecords.size() == 0) {
            no_data_view = LayoutInflater.from(mActivity).inflate(R.layout.layout_no_data, recyclerView, false);
            headAndFootWrapper.addFootView(no_data_view);
            headAndFootWrapper.notifyDataSetChanged();
        }

        //第四个公告布局
        datas.clear();
        List<AnnouncementModel.Data> tempList = announcement.getDatas();
        datas.addAll(tempList);
        // With no announcement rows, the refresh indicator is stopped here and no announcement
        // header is built.
        if (datas == null || datas.size() <= 0) {
            swipe_refresh_view.refreshComplete();
            return;
        }
        title4 = LayoutInflater.from(mActivity).inflate(R.layout.home_page_title4, recyclerView, false);
        tv_view_more = (TextView) title4.findViewById(R.id.tv_view_more);
        tv_view_more.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View view) {
                startActivity(new Intent(mActivity, AnnouncementActivity.class));
            }
        });
        tag_view_notice = (RecyclerView) title4.findViewById(R.id.recycler_view);
        tag_view_notice.setLayoutManager(new LinearLayoutManager(mActivity));
        if (null != btn_click) {
            if (memberModelList != null && memberModelList.size() != 0) {
                btn_click.setVisibility(View.VISIBLE);
            } else {
                btn_click.setVisibility(View.GONE);
            }
        }
        // The "view more" link compares the server's total, not the rows received: a total of 15
        // hides it and 16 shows it.
        if (announcementCount <= 15) {
            tv_view_more.setVisibility(View.GONE);
        } else {
            tv_view_more.setVisibility(View.VISIBLE);
        }

        adapterAnnouncement = new CommonRecyclerAdapter<AnnouncementModel.Data>(mActivity, R.layout.item_announcement, datas) {
            @Override
            protected void convert(ViewHolder holder, AnnouncementModel.Data pushInformationModel, int position) {
                // isRead equal to 1 means read; any other value is treated as unread. Read rows
                // get the secondary text color and red-tip mode 2, and unread rows get the main
                // color and mode 1.
                boolean isread = (pushInformationModel.getIsRead() == 1)?true:false;

                RedTipTextView tv_content = (RedTipTextView) holder.getView(R.id.tv_content);
                TextView tv_label = (TextView) holder.getView(R.id.tv_label);
                android.view.View item_line = holder.getView(R.id.item_line);
                holder.setText(R.id.tv_content, pushInformationModel.getTitle());
                if (isread) {
                    tv_content.setTextColor(getResources().getColor(R.color.textColor2));
                    tv_content.setRedVisibility(2);
                } else {
                    tv_content.setTextColor(getResources().getColor(R.color.textColor));
                    tv_content.setRedVisibility(1);
                }
                TagViewGroup tagViewGroup = (TagViewGroup) holder.getView(R.id.tag_view);
                // Tags are cleared first because row holders are reused; otherwise a recycled row
                // would keep the previous announcement's tags.
                tagViewGroup.removeAllViews();
                if (pushInformationModel.getFlag() != null && !pushInformationModel.getFlag().equals("")) {
                    // The flag text is comma-separated, and each piece becomes a red-bordered tag,
                    // so "A,B" gives two tags. The type-name tag, if any, is appended after them
                    // in gray.
                    String[] split = pushInformationModel.getFlag().split(",");
                    for (int i = 0; i < split.length; i++) {
                        TextView tagView = new TextView(mActivity);
                        tagView.setPadding(10, 1, 10, 1);
                        tagView.setTextSize(14);
                        tagView.setLayoutParams(params);

                        tagView.setText(split[i]);
                        tagView.setTextColor(mActivity.getResources().getColor(R.color.color_main_press));
                        tagView.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_red_border_radio5));
                        tagViewGroup.addView(tagView);
                    }
                }

                // The divider is hidden on the last row only.
                if (position == datas.size() - 1) {
                    item_line.setVisibility(View.GONE);
                } else {
                    item_line.setVisibility(View.VISIBLE);
                }
                if (pushInformationModel.getTypeName() != null && !pushInformationModel.getTypeName().equals("")) {
                    TextView tagView = new TextView(mActivity);
                    tagView.setPadding(10, 1, 10, 1);
                    tagView.setTextSize(14);
                    tagView.setLayoutParams(params);
                    tagView.setText(pushInformationModel.getTypeName());
                    tagView.setTextColor(mActivity.getResources().getColor(R.color.colorPrimaryGray));
                    tagView.setBackground(mActivity.getResources().getDrawable(R.drawable.bg_blue_gray_border_radio_5));
                    tagViewGroup.addView(tagView);
                }
                final Map<String, String> receivers = pushInformationModel.getReceivers();
                int receiverType = pushInformationModel.getReceiverType();
                if (receiverType == -1) {//全体成员
                    holder.setText(R.id.tv_label, "全体成员");
                } else {
                    if (receiverType == 1) {//按部门
                        if (receivers != null) {
                            // The loop reads only the first entry's value and then breaks. The
                            // label shows that first name with the total receiver count, so three
                            // departments show the first one's name and "3". Which name comes
                            // first follows the map's iteration order.
                            Set<Map.Entry<String, String>> entries = receivers.entrySet();
                            String temp = "";
                            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.hasNext()) {
                                    temp = iterator.next().getValue();
                                } else {
                                    temp = "";
                                }
                                break;
                            }
                            tv_label.setText(Html.fromHtml(getResources().getString(R.string.notice_department, temp,
                                    pushInformationModel.getReceivers().size() + "")));
                        }
                    } else {//按成员
                        if (receivers != null) {
                            Set<Map.Entry<String, String>> entries = receivers.entrySet();
                            String temp = "";
                            Iterator<Map.Entry<String, String>> iterator = entries.iterator();
                            while (iterator.hasNext()) {
                                if (iterator.hasNext()) {
                                    temp = iterator.next().getValue();
                                } else {
                                    temp = "";
                                }
                                break;
                            }
                            tv_label.setText(Html.fromHtml(getResources().getString(R.string.notice_number, temp,
                                    pushInformationModel.getReceivers().size() + "")));
                        }
                    }
                }
                // The creation time is shown in the same "yyyy/MM/dd HH:mm" form used by the call
                // rows.
                holder.setText(R.id.tv_time, DateUtils.getFormatDate(pushInformationModel.getCreationTme(), "yyyy/MM/dd HH:mm"));
            }
        };

        adapterAnnouncement.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {
                // A tap marks the row read locally and redraws it. It then records the read
                // through the presenter with the company id, announcement id, current time and
                // employee id from AppConfig.memberInfo, and opens the detail screen with the
                // announcement id.
                AnnouncementModel.Data data = datas.get(position);
                data.setIsRead(1);
                datas.set(position, data);
                adapterAnnouncement.notifyDataSetChanged();

                CreateAnnouncementIsReadEmployeeModel readEmployeeModel = new CreateAnnouncementIsReadEmployeeModel();
                readEmployeeModel.setCompany(AppConfig.memberInfo.getEmployee().getCompanyId());
                readEmployeeModel.setAnnouncementId(datas.get(position).getId());
                readEmployeeModel.setCreationTime(DateUtil.formatNowWith(DateUtil.dashDateMinuteFormat));
                readEmployeeModel.setEmployeeId(AppConfig.memberInfo.getEmployee().getId());
                presenter.createAnnpuncementRead(readEmployeeModel);

                String id = datas.get(position).getId();
                Intent intent = new Intent(mActivity, AnnouncementDetailActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {

                return false;
            }
        });
        tag_view_notice.setAdapter(adapterAnnouncement);
        // The announcement header is appended last, and only then is the refresh indicator
        // stopped.
        headAndFootWrapper.addHeadView(title4);
        headAndFootWrapper.notifyDataSetChanged();
        swipe_refresh_view.refreshComplete();
    }

    @Override
    public void showCallRecords(List<CallLogListModel.Data> data) {
        // With no records, the first footer is dropped and no clear button is added.
        if (data.size() == 0) {
            headAndFootWrapper.removeFootView(0);
            headAndFootWrapper.notifyDataSetChanged();
        } else {
            // Adds the clear button as a footer. Tapping it shows a loading dialog, removes footer
            // 0 and asks the presenter to clear the log; deleteCallLogSuccess then empties the
            // list.
            lay_clear = LayoutInflater.from(mActivity).inflate(R.layout.lay_delete_button, recyclerView, false);
            lay_clear.findViewById(R.id.btn_clear).setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(android.view.View view) {
                    showLoadDialog("清除中");
                    headAndFootWrapper.removeFootView(0);
                    presenter.clearCallLog();
                }
            });
            headAndFootWrapper.addFootView(lay_clear);
            headAndFootWrapper.notifyDataSetChanged();
            // Copied in place into mAdapter's list. The first record is flagged showTitle so the
            // section heading is drawn once.
            callRecords.clear();
            callRecords.addAll(data);
            if (data.size() > 0) {
                CallLogListModel.Data data1 = data.get(0);
                data1.setShowTitle(true);
                callRecords.set(0, data1);
            }
            headAndFootWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void addEmployeeCareSuccess(String msg) {
    }

    @Override
    public void requestError(String error) {
        // Stops the refresh indicator as well as showing the message, so a failed load does not
        // leave the pull header spinning.
        showToast(error);
        swipe_refresh_view.refreshComplete();
    }

    @Override
    public void deleteCallLogSuccess() {
        // Empties the call rows locally and closes the dialog opened by the clear button.
        callRecords.clear();
        headAndFootWrapper.notifyDataSetChanged();
        cancelLoadDialog();
    }

    @Override
    public void createReadSuccess() {
    }

    @Override
    public void showFlowList(final List<ApprovalMoodel> approvalMoodels) {
        // With a null or empty list, no approval header is added.
        if (approvalMoodels == null || approvalMoodels.size()==0) {
            return;
        }
        // Inflated with no parent, and appended as another header below.
        flowHeadView = LayoutInflater.from(getContext()).inflate(R.layout.head_flow_layout, null);
        recy_flow_list = flowHeadView.findViewById(R.id.recy_flow_list);
        tv_look_more_flow = flowHeadView.findViewById(R.id.tv_look_more_flow);
        recy_flow_list.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        tv_look_more_flow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(android.view.View v) {
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                intent.putExtra("url", ServerUrl.APPROVE.getUrl());
                intent.putExtra("type", 4);
                startActivity(intent);
            }
        });
        flowAdapter = new CommonRecyclerAdapter<ApprovalMoodel>(getContext(), R.layout.item_flow_layout, approvalMoodels) {
            @Override
            protected void convert(ViewHolder holder, ApprovalMoodel data, int position) {
                android.view.View item_line = holder.getView(R.id.item_line);
                ImageView item_img_head = holder.getView(R.id.item_img_head);
                ImageView im_msg_view = holder.getView(R.id.im_msg_view);
                TextView item_tv_title = holder.getView(R.id.item_tv_title);
                TextView item_tv_content = holder.getView(R.id.item_tv_content);
                TextView item_tv_flow_state = holder.getView(R.id.item_tv_flow_state);
                TextView item_tv_time = holder.getView(R.id.item_tv_time);
                ImageUtils.showHeadImg(getContext(), item_img_head, data.getCreateByPhoto());
                item_tv_title.setText(data.getCreateByName());
                // The content line reads as the approval type followed by the process name in
                // parentheses.
                item_tv_content.setText(data.getApprovalTypeName() + "(" + data.getApprovalProcessName() + ")");
                item_tv_time.setText(DateUtils.getFormatDate(data.getCreateTime(), "yyyy/MM/dd HH:mm"));
                ImageUtils.showHeadImg(mActivity, item_img_head,
                        ServerUrl.SERVER_ADDRESS_IMG.getUrl() + data.getCreateByPhoto());
                // The divider is hidden on the last row.
                if (position == approvalMoodels.size() - 1) {
                    item_line.setVisibility(android.view.View.GONE);
                }

                // viewType 1 is labelled pending in red and 3 is labelled copied-to-me in black;
                // other values leave the label as inflated.
                switch (data.getViewType()) {
                    case 1:
                        item_tv_flow_state.setText("待审批");
                        item_tv_flow_state.setTextColor(ContextCompat.getColor(getContext(), R.color.red_error));
                        break;
                    case 3:
                        item_tv_flow_state.setText("抄送");
                        item_tv_flow_state.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
                        break;
                }
            }
        };
        // The "look more" link appears only when there are more than 14 items, so 14 hides it and
        // 15 shows it.
        if (approvalMoodels.size() <= 14) {
            tv_look_more_flow.setVisibility(View.GONE);
        } else {
            tv_look_more_flow.setVisibility(View.VISIBLE);
        }
        recy_flow_list.setAdapter(flowAdapter);
        flowAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {
                ApprovalMoodel selBea = approvalMoodels.get(position);
                Intent intent = new Intent(getActivity(), WebViewActivity.class);

                // Builds a hash route under the approval URL from the view type and the item id.
                // Any other type starts the web view without a "url" extra.
                switch (selBea.getViewType()) {
                    case 1:
                        //待审批
                        intent.putExtra("url", ServerUrl.APPROVE.getUrl() + "#/ShenpDetail/PendingApproval/" + selBea.getId());
                        break;
                    case 3:
                        //抄送
                        intent.putExtra("url", ServerUrl.APPROVE.getUrl() + "#/ShenpDetail/CopyToMe/" + selBea.getId());
                        break;
                    default:
                        break;

                }
                getActivity().startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(android.view.View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        headAndFootWrapper.addHeadView(flowHeadView);
        headAndFootWrapper.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees the two arrow bitmaps decoded in initView and clears the fields.
        if (null != bitmapDown) {
            bitmapDown.recycle();
            bitmapDown = null;
        }
        if (null != bitmapUp) {
            bitmapUp.recycle();
            bitmapUp = null;
        }
    }

    public void requestFailure(String error) {
        ToastUtil.showShort(getActivity(),error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A scan result (request 1003) comes back as text under "result". If it matches
        // Patterns.WEB_URL it opens in the web view; otherwise the raw text is shown in a toast.
        if (resultCode == Activity.RESULT_OK && requestCode == 1003) {
            //获取二维码解析的返回数据
            String urlMsg = data.getStringExtra("result");

            if (Patterns.WEB_URL.matcher(urlMsg).matches()) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("url", urlMsg);
                startActivity(intent);
            } else {
                showToast(urlMsg);
            }
        }

        // For request 999, "type" defaults to 1 when absent. A badge is hidden only if it is
        // currently visible and "msgIsRed" is true; with false it stays as it is.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            boolean msgIsRed = data.getBooleanExtra("msgIsRed", false);
            int type = data.getIntExtra("type", 1);
            if (type == 1) {
                if (tv_system_count.getVisibility() == View.VISIBLE) {
                    tv_system_count.setVisibility(msgIsRed ? View.GONE : View.VISIBLE);
                }
            } else if (type == 0) {
                if (tv_apple_count.getVisibility() == View.VISIBLE) {
                    tv_apple_count.setVisibility(msgIsRed ? View.GONE : View.VISIBLE);
                }
            }
        }
    }
}
