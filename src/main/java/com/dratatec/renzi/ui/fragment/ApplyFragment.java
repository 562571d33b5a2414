/*
 * Builds the application dashboard: a pull-to-refresh RecyclerView whose visible content is two
 * header views, an image banner and a panel of attendance and message counters with a grid of
 * enabled applications. initView creates all views and listeners. initData also runs on
 * pull-to-refresh; it asks the presenter for attendance (only when AppConfig.state is 1), message
 * counts, approvals and the application list. The presenter answers through the show* callbacks,
 * which fill the counters and refill the grid's list in place. Counter taps open detail screens
 * carrying the last attendance result, grid taps open a web page or the announcement screen, and
 * initData touches views, so initView must run first.
 */
package com.dratatec.renzi.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.AdapterViewHolder;
import com.dratatec.renzi.CommonAdapter;
import com.dratatec.renzi.ContextManager;
import com.dratatec.renzi.R;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.model.ApplayConfigInfo;
import com.dratatec.renzi.model.AttendanceInformation;
import com.dratatec.renzi.presenter.ApplyPresenter;
import com.dratatec.renzi.presenter.iml.ApplyPresenterIml;
import com.dratatec.renzi.ui.AnnouncementActivity;
import com.dratatec.renzi.ui.ApplySetActivity;
import com.dratatec.renzi.ui.ApplyStatementActivity;
import com.dratatec.renzi.ui.Attendance_info_Activity;
import com.dratatec.renzi.ui.MainTabActivity;
import com.dratatec.renzi.ui.SystemMsgActivity;
import com.dratatec.renzi.ui.WebViewActivity;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterFragment;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.view.ApplyPageView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ApplyFragment extends BasePresenterFragment<ApplyPresenter> implements ApplyPageView {
    private static final int GET_LOCATION_SUCCESS = 953;
    private static final int GET_LOCATION_FAIL = 305;


    /**
     * RecyclerView内容相关
     */
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    /**
     * Taken from the swipe container rather than the layout; the wrapper below is set on it as
     * adapter.
     */
    private RecyclerView recyclerView;
    private List<String> datas;
    private CommonRecyclerAdapter<String> adapter;
    /**
     * Wraps the row adapter so the banner and the counter panel can be placed above the rows as
     * header views.
     */
    private HeadAndFootWrapper headAndFootWrapper;


    /**
     * 头布局相关
     */
    private GridView myApp_grid;

    /**
     * Counter labels and their tappable containers live in the inflated header panel, not in the
     * fragment layout, so they are looked up on that header view.
     */
    private TextView tv_attendance, tv_unsigned, tv_late, tv_pending_approval, tv_system_msg, tv_apply_msg;
    private RelativeLayout lay_attendance_number, lay_unsigned_number, lay_late_number, lay_approval_number, lay_system_number, lay_apply_number;
    /**
     * Shown or hidden by initData according to AppConfig.state.
     */
    LinearLayout ll_manger_look;

    private Intent intent;


    @Override
    public void initView() {
        // Created before the grid adapter is built because that adapter, the grid click listener
        // and showApplayData all share this one list instance.
        mApplayDatas = new ArrayList<>();
        intent = new Intent(mActivity, ApplyStatementActivity.class);
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        recyclerView = swipe_refresh_view.getRecyclerView();
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                // Pull-to-refresh may start only when the list is at its top, that is when it can
                // no longer scroll upward.
                return !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // A pull reruns every request in initData; the refresh indicator is stopped by
                // showAttendance(int) or showSystemMsg.
                initData();
            }
        });
        // The row adapter binds nothing per row; what the user sees comes from the header views
        // added to the wrapper.
        adapter = new CommonRecyclerAdapter<String>(mActivity, R.layout.item_contact, datas) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {

            }
        };


        headAndFootWrapper = new HeadAndFootWrapper<>(adapter);
        View headView = LayoutInflater.from(mActivity).inflate(R.layout.applay_head_img, recyclerView, false);
        // The banner goes in at index 0 so it stays above the counter panel, which is appended
        // later.
        headAndFootWrapper.addHeadView(headView, 0);

        // Inflated with recyclerView as parent only for layout params and not attached, since the
        // wrapper places it.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_apply_title, recyclerView, false);
        ll_manger_look = (LinearLayout) view.findViewById(R.id.ll_manger_look);
        tv_attendance = (TextView) view.findViewById(R.id.tv_attendance);
        tv_unsigned = (TextView) view.findViewById(R.id.tv_unsigned);
        tv_late = (TextView) view.findViewById(R.id.tv_late);
        tv_pending_approval = (TextView) view.findViewById(R.id.tv_pending_approval);
        tv_system_msg = (TextView) view.findViewById(R.id.tv_system_msg);
        tv_apply_msg = (TextView) view.findViewById(R.id.tv_apply_msg);
        myApp_grid = (GridView) view.findViewById(R.id.myApp_grid);
        madapter = new CommonAdapter<ApplayConfigInfo>(getContext(), R.layout.item_applay_layout, mApplayDatas) {
            @Override
            protected void convert(AdapterViewHolder helper, ApplayConfigInfo item, int position) {
                // Only entries with state 1 get a label and icon; showApplayData already keeps
                // only state 1 entries, so this repeats that filter.
                if (item.getState() == 1) {
                    ImageView icon = (ImageView) helper.getView(R.id.item_applay_icon);
                    TextView text = (TextView) helper.getView(R.id.item_tv_applay_name);
                    text.setText(item.getTheApplicationName());
                    // The icon is picked by exact match on the application name, and any other
                    // name falls to the default icon; as with any String switch, a null name
                    // throws NullPointerException.
                    switch (item.getTheApplicationName()) {
                        case "考勤":
                            icon.setImageResource(R.drawable.apply_icon1);
                            break;
                        case "审批":
                            icon.setImageResource(R.drawable.apply_icon2);
                            break;
                        case "公告":
                            icon.setImageResource(R.drawable.apply_icon3);
                            break;


                        case "学习培训":
                            icon.setImageResource(R.mipmap.apply_icon_4);
                            break;
                        case "测评":
                            icon.setImageResource(R.mipmap.apply_icon_test1);
                            break;
                        case "薪资":
                            icon.setImageResource(R.mipmap.apply_icon_5);
                            break;
                        case "绩效":
                            icon.setImageResource(R.mipmap.apply_icon_6);
                            break;
                        case "合同":
                            icon.setImageResource(R.mipmap.apply_icon_7);
                            break;


                        default:
                            icon.setImageResource(R.drawable.apply_icon_test);
                            break;
                    }
                }
            }
        };
        // A transparent selector removes the grid's default pressed highlight.
        myApp_grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        myApp_grid.setAdapter(madapter);
        myApp_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes mApplayDatas directly because the grid adapter is
                // bound to that same list.
                ApplayConfigInfo info = mApplayDatas.get(position);
                if (!TextUtils.isEmpty(info.getAddress())) {
                    Intent intent = new Intent(getContext(), WebViewActivity.class);
                    // The entry's address is appended to NET_BASE_URL after a colon, so an address
                    // A becomes the base URL followed by ":" and A.
                    intent.putExtra("url", ServerUrl.NET_BASE_URL.getUrl() + ":" + info.getAddress());
                    startActivity(intent);
                } else {
                    // Without an address, only the entry named for announcements opens a screen;
                    // any other entry does nothing on tap.
                    if (info.getTheApplicationName().equalsIgnoreCase("公告")) {
                        startActivity(new Intent(mActivity,AnnouncementActivity.class));
                    }
                }

            }
        });


        lay_attendance_number = (RelativeLayout) view.findViewById(R.id.lay_attendance_number);
        lay_unsigned_number = (RelativeLayout) view.findViewById(R.id.lay_unsigned_number);
        lay_late_number = (RelativeLayout) view.findViewById(R.id.lay_late_number);
        lay_approval_number = (RelativeLayout) view.findViewById(R.id.lay_approval_number);
        lay_system_number = (RelativeLayout) view.findViewById(R.id.lay_system_number);
        lay_apply_number = (RelativeLayout) view.findViewById(R.id.lay_apply_number);

        // All six containers route to this fragment's onClick, which dispatches on the view id.
        lay_attendance_number.setOnClickListener(this);
        lay_unsigned_number.setOnClickListener(this);
        lay_late_number.setOnClickListener(this);
        lay_approval_number.setOnClickListener(this);
        lay_system_number.setOnClickListener(this);
        lay_apply_number.setOnClickListener(this);

        /**
         * 最终设置给RecyclerView
         */
        headAndFootWrapper.addHeadView(view);
        // Set last, after both headers are added, so the banner and the counter panel appear above
        // any rows.
        recyclerView.setAdapter(headAndFootWrapper);

    }

    @Override
    public void initData() {
        // State 1 fetches attendance and shows the manager panel, and state 0 hides it; any other
        // value skips the attendance request and leaves the panel's visibility unchanged.
        if (AppConfig.state == 1){
            presenter.getAttendanceData();
            ll_manger_look.setVisibility(View.VISIBLE);
        }else if (AppConfig.state == 0){
            ll_manger_look.setVisibility(View.GONE);
        }
        // These four requests run on every call, whatever AppConfig.state is.
        presenter.getApplyMsgCount();
        presenter.getSystemMsgCount();
        presenter.getApprovalMain();
        presenter.getApplayConfig();
    }

    @Override
    protected void initAttach() {

    }


    /**
     * Refilled in place by showApplayData; holds only entries whose state is 1.
     */
    List<ApplayConfigInfo> mApplayDatas;
    CommonAdapter<ApplayConfigInfo> madapter;
    /**
     * The latest attendance result from showAttendance(AttendanceInformation); passed to the
     * attendance detail screen, and still null until that callback has run, for example while
     * state is not 1.
     */
    AttendanceInformation mAttendanceInformation;

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both intents are built up front, but each branch starts at most one of them.
        Intent intent = new Intent(mActivity, WebViewActivity.class);
        Intent intent1 = new Intent(mActivity, Attendance_info_Activity.class);
        switch (v.getId()) {
            case R.id.lay_attendance_number:
                // Types 1, 2 and 3 tell the same detail screen whether the attendance, unsigned or
                // late tile was tapped; all three send the same attendance object.
                intent1.putExtra("type", 1);
                intent1.putExtra("mAttendanceInformation", mAttendanceInformation);
                startActivity(intent1);
                break;
            case R.id.lay_unsigned_number:

                intent1.putExtra("type", 2);
                intent1.putExtra("mAttendanceInformation", mAttendanceInformation);
                startActivity(intent1);
                break;
            case R.id.lay_late_number:
                intent1.putExtra("type", 3);
                intent1.putExtra("mAttendanceInformation", mAttendanceInformation);
                startActivity(intent1);
                break;
            case R.id.lay_approval_number:
                // Pending approvals open in the web view at a fixed route under the APPROVE server
                // URL.
                intent.putExtra("url", ServerUrl.APPROVE.getUrl() + "/#/ShenpList/PendingApproval");
                startActivity(intent);
                break;
            case R.id.lay_system_number:
                Intent intent2 = new Intent(mActivity, SystemMsgActivity.class);
                // System messages and apply messages share one screen, told apart by type 1 and
                // type 0.
                intent2.putExtra("type", 1);
                startActivity(intent2);
                break;
            case R.id.lay_apply_number:
                Intent intent3 = new Intent(mActivity, SystemMsgActivity.class);
                intent3.putExtra("type", 0);
                startActivity(intent3);
                break;
            default:
                break;
        }
    }

    @Override
    protected int getCreateViewId() {
        // Created here because initView hands this same list to the row adapter.
        datas = new ArrayList<>();
        return R.layout.layout_swipe_refresh_view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ContextManager.getValue("attendance_state", true).booleanValue();
        ContextManager.getValue("approval_state", true).booleanValue();
    }

    @Override
    public void onMessageEvent(MessageEvent event) {
        super.onMessageEvent(event);
        // EVENT_TITLE opens ApplySetActivity with a right-in, left-out slide. Flag 264 is accepted
        // and does nothing.
        if (event.getFlag() == MainTabActivity.EVENT_TITLE) {
            startActivity(new Intent(mActivity, ApplySetActivity.class));
            getActivity().overridePendingTransition(R.anim.slide_right_in,
                    R.anim.slide_left_out);
        } else if (event.getFlag() == 264) {
        }
    }

    @Override
    public void showAttendance(int number) {
        // Only this callback and showSystemMsg end the pull-to-refresh indicator; the other count
        // callbacks leave it running.
        swipe_refresh_view.refreshComplete();
        tv_attendance.setText(String.valueOf(number));
    }

    @Override
    public void showUnsigned(int number) {
        tv_unsigned.setText(String.valueOf(number));
    }

    @Override
    public void showLate(int number) {
        tv_late.setText(String.valueOf(number));
    }

    @Override
    public void showPendingApproval(int number) {
        tv_pending_approval.setText(String.valueOf(number));
    }

    @Override
    public void showSystemMsg(int number) {
        swipe_refresh_view.refreshComplete();
        tv_system_msg.setText(String.valueOf(number));
        headAndFootWrapper.notifyDataSetChanged();
    }

    @Override
    public void showApplyMsg(int number) {
        tv_apply_msg.setText(String.valueOf(number));
        headAndFootWrapper.notifyDataSetChanged();
    }

    @Override
    public void showAttendance(AttendanceInformation data) {
        mAttendanceInformation = data;
        // Attendance is shown as day count over total, so 18 and 20 display as "18/20"; this
        // overwrites what showAttendance(int) wrote to the same label.
        tv_attendance.setText(String.valueOf(data.getDayAttendance()) + "/" + data.getTotalAttendance());
        tv_unsigned.setText(String.valueOf(data.getNumberOfUnsigned()));
        tv_late.setText(String.valueOf(data.getTheNumberOfLate()));
    }




    @Override
    public void showApplayData(List<ApplayConfigInfo> data) {
        // The shared list is cleared and refilled rather than replaced, so the adapter keeps its
        // reference; entries with states 1, 0, 1, 1, 0 leave three grid cells.
        mApplayDatas.clear();
        for (ApplayConfigInfo info : data) {
            if (info.getState() == 1) {
                mApplayDatas.add(info);
            }
        }
        madapter.notifyDataSetChanged();
    }

    @Override
    protected ApplyPresenter getBasePresenter() {
        // Factory the base fragment uses to obtain the presenter behind the presenter field.
        return new ApplyPresenterIml();
    }
}
