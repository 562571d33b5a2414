/*
 * Builds the "mine" screen as a pull-to-refresh list: two header views (avatar, name and position;
 * then counters for flowers, eggs and received or sent comments, plus message and company-code
 * rows) sit above three fixed menu rows. initView must run before initData, because initData
 * writes into header TextViews that initView looks up. initData first resets the counters to zero,
 * then asks the presenter for personal data, and the results come back through the show*
 * callbacks. A reload starts from a pull gesture, from PersonalDataActivity returning RESULT_OK
 * for request 10010, or from a message event with flag 320.
 */
package com.dratatec.renzi.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.MessageEvent;
import com.dratatec.renzi.presenter.MineHomePresenter;
import com.dratatec.renzi.presenter.iml.MineHomePresenterIml;
import com.dratatec.renzi.ui.CommentActivity;
import com.dratatec.renzi.ui.CompanyInviteCodeActivity;
import com.dratatec.renzi.ui.EnterpriseInformationActivity;
import com.dratatec.renzi.ui.FAQActivity;
import com.dratatec.renzi.ui.PersonalDataActivity;
import com.dratatec.renzi.ui.RankingActivity;
import com.dratatec.renzi.ui.SetActivity;
import com.dratatec.renzi.ui.WebViewActivity;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterFragment;
import com.dratatec.renzi.ui.dialog.ShareWindow;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.MineHomeView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

//我的
public class MineFragment extends BasePresenterFragment<MineHomePresenter> implements MineHomeView {

    /**
     * Taken from swipe_refresh_view; checkCanDoRefresh reads it to decide whether a pull may
     * start.
     */
    private RecyclerView recyclerView;
    /**
     * The order of entries is the contract with onItemClick: index 0 is settings, 1 is FAQ, 2 is
     * share.
     */
    private List<Bean> listDatas;
    private CommonRecyclerAdapter<Bean> adapter;
    private ImageView iv_head;
    /**
     * Wraps adapter so that the two header views take list positions 0 and 1, shifting every menu
     * row down by the header count.
     */
    private HeadAndFootWrapper headAndFootWrapper;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private TextView tv_flower;
    private TextView tv_egg;
    private TextView tv_get_comment;
    private TextView tv_send_comment;
    private TextView tv_name;
    private TextView tv_pos;

    private int rankFlower;
    private int rankEgg;

    @Override
    public int getCreateViewId() {
        return R.layout.layout_swipe_refresh_view;
    }

    @Override
    public void initView() {
        // Add, remove or reorder these three entries only together with the realPos branches in
        // onItemClick.
        listDatas = new ArrayList<>();
        Bean bean1 = new Bean();
        bean1.setName(getResources().getString(R.string.set));
        bean1.setDrawableId(R.drawable.mine_set);
        Bean bean2 = new Bean();
        bean2.setName(getResources().getString(R.string.usual_question));
        bean2.setDrawableId(R.drawable.mine_questions);
        Bean bean3 = new Bean();
        bean3.setName(getResources().getString(R.string.share_app_name_to_friend));
        bean3.setDrawableId(R.drawable.mine_share);
        listDatas.add(bean1);
        listDatas.add(bean2);
        listDatas.add(bean3);

        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        // The handler reads recyclerView only when it is called, so it works even though the field
        // is assigned a few lines later.
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list is scrolled to the top.
                return !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads everything, and the spinner stops only when showFlowers calls
                // refreshComplete.
                initData();
            }
        });
        recyclerView = swipe_refresh_view.getRecyclerView();
        // convert binds each Bean's label and icon into one row of fragment_mine_item.
        adapter = new CommonRecyclerAdapter<Bean>(mActivity, R.layout.fragment_mine_item, listDatas) {
            @Override
            protected void convert(ViewHolder holder, Bean o, int position) {
                holder.setText(R.id.tv_content, o.getName());
                holder.setImageResource(R.id.iv_icon, o.getDrawableId());
            }
        };
        //添加头和脚的适配器
        headAndFootWrapper = new HeadAndFootWrapper<>(adapter);

        // Inflating against recyclerView with attachToRoot false resolves layout params for the
        // list, but leaves adding the view to the wrapper.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.fragment_mine_title, recyclerView, false);
        iv_head = (ImageView) view.findViewById(R.id.iv_head);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_pos = (TextView) view.findViewById(R.id.tv_pos);
        //个人信息
        LinearLayout ll_head = (LinearLayout) view.findViewById(R.id.ll_head);
        ll_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 10010 is matched in onActivityResult to reload the data after the
                // profile is edited.
                startActivityForResult(new Intent(mActivity, PersonalDataActivity.class), 10010);
            }
        });
        // Added first, so it becomes list position 0.
        headAndFootWrapper.addHeadView(view);

        View view2 = LayoutInflater.from(mActivity).inflate(R.layout.fragment_mine_title2, recyclerView, false);
        tv_flower = (TextView) view2.findViewById(R.id.tv_flower);
        tv_egg = (TextView) view2.findViewById(R.id.tv_egg);
        tv_get_comment = (TextView) view2.findViewById(R.id.tv_get_comment);
        tv_send_comment = (TextView) view2.findViewById(R.id.tv_send_comment);
        //鲜花排行榜
        LinearLayout lay_flower = (LinearLayout) view2.findViewById(R.id.lay_flower);
        //赞蛋排行榜
        LinearLayout lay_egg = (LinearLayout) view2.findViewById(R.id.lay_egg);
        //收到评论
        LinearLayout lay_get_commit = (LinearLayout) view2.findViewById(R.id.lay_get_commit);
        //发出评论
        LinearLayout lay_send_commit = (LinearLayout) view2.findViewById(R.id.lay_send_commit);


        // The position passed here counts the header views, so the header count is subtracted.
        // With two headers, tapping the share row at position 4 gives realPos 2.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int realPos = position - headAndFootWrapper.getHeadViewCount();
                //设置
                if (realPos == 0) {
                    startActivity(new Intent(mActivity, SetActivity.class));
                }
                //常见问题
                else if (realPos == 1) {
                    startActivity(new Intent(mActivity, FAQActivity.class));
                }
                //分享
                else if (realPos == 2) {
                    // Dims the host activity window to alpha 0.6 while the share popup is open,
                    // and onDismiss sets it back to 1.0.
                    WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                    lp.alpha = 0.6f;// 0.0-1.0
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    mActivity.getWindow().setAttributes(lp);

                    //分享
                    ShareWindow shareWindow = new ShareWindow(mActivity, mActivity);
                    shareWindow.setAnimationStyle(R.style.window_anim);
                    shareWindow.setFocusable(true);
                    // A background drawable is set so the focusable popup can be closed by
                    // touching outside it or pressing back.
                    Drawable drawable = new PaintDrawable();
                    shareWindow.setBackgroundDrawable(drawable);
                    shareWindow.setWidth(WindowManager.LayoutParams.FILL_PARENT);
                    shareWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    // iv_head only supplies a window token; Gravity.BOTTOM with zero offsets pins
                    // the full-width popup to the bottom of the screen.
                    shareWindow.showAtLocation(iv_head, Gravity.BOTTOM, 0, 0);
                    shareWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Fetches the current attributes again at dismiss time, rather than
                            // reusing the earlier lp, before restoring full opacity.
                            WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
                            lp.alpha = 1.0f;//0.0-1.0
                            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            mActivity.getWindow().setAttributes(lp);
                        }
                    });
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });
        RelativeLayout lay_msg_notify = (RelativeLayout) view2.findViewById(R.id.lay_msg_notify);
        RelativeLayout lay_company_code = (RelativeLayout) view2.findViewById(R.id.lay_company_code);
        lay_flower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RankingActivity.class);
                // Reads AppConfig.memberInfo when the click happens, so memberInfo and its
                // employee must already be loaded by then.
                intent.putExtra("companyId", AppConfig.memberInfo.getEmployee().getCompanyId());
                intent.putExtra("u_id", AppConfig.memberInfo.getEmployee().getId());
                // The type extra tells RankingActivity which ranking to show: 1 here for flowers,
                // 3 in the egg listener.
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        lay_egg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, RankingActivity.class);
                intent.putExtra("companyId", AppConfig.memberInfo.getEmployee().getCompanyId());
                intent.putExtra("u_id", AppConfig.memberInfo.getEmployee().getId());
                intent.putExtra("type", 3);
                startActivity(intent);
            }
        });

        lay_get_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CommentActivity.class);
                // Type 0 opens the received comments and type 1 opens the sent comments in the
                // same CommentActivity.
                intent.putExtra("type", 0);
                startActivity(intent);
            }
        });

        lay_send_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CommentActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
            }
        });

        lay_msg_notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, EnterpriseInformationActivity.class));
            }
        });
        lay_company_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, CompanyInviteCodeActivity.class));
            }
        });
        // Added second, so this counters header is list position 1 and the menu rows start at
        // position 2.
        headAndFootWrapper.addHeadView(view2);

        // The wrapper, not the inner adapter, goes to the list so that the headers are drawn.
        recyclerView.setAdapter(headAndFootWrapper);
    }

    @Override
    public void initData() {
        // Shows zero placeholders until the presenter answers; these have no space after the
        // number, unlike the show* texts.
        tv_flower.setText("0" + getActivity().getString(R.string.flower_count));
        tv_egg.setText("0" + getActivity().getString(R.string.egg_count));
        tv_get_comment.setText("0条" + getActivity().getString(R.string.get_comment_count));
        tv_send_comment.setText("0条" + getActivity().getString(R.string.send_comment_count));
        // The results arrive through showFlowers, showEggs, showGetComments, showSendComments,
        // showHeadImg, showName, showPos and the rank callbacks.
        presenter.getPersonalData();
    }

    @Override
    public void initAttach() {

    }

    @Override
    protected MineHomePresenter getBasePresenter() {
        // Factory the base fragment calls to create the presenter that initData uses.
        return new MineHomePresenterIml();
    }

    @Override
    public void showFlowers(int count) {
        // Only this callback ends the refresh animation started by a pull.
        swipe_refresh_view.refreshComplete();
        // For a count of 5 the text becomes "5 " followed by the flower_count string.
        tv_flower.setText(count + " " + getActivity().getString(R.string.flower_count));
    }

    @Override
    public void showEggs(int count) {
        tv_egg.setText(count + " " + getActivity().getString(R.string.egg_count));
    }

    @Override
    public void showGetComments(int count) {
        // Adds the 条 measure word between the count and the label, so 3 becomes "3 条" plus
        // get_comment_count.
        tv_get_comment.setText(count + " 条" + getActivity().getString(R.string.get_comment_count));
    }

    @Override
    public void showSendComments(int count) {
        tv_send_comment.setText(count + " 条" + getActivity().getString(R.string.send_comment_count));
    }

    @Override
    public void showHeadImg(String headImg) {
        // headImg is a path that is appended to the image server base URL before loading it into
        // the avatar.
        ImageUtils.showHeadImg(mActivity, iv_head, ServerUrl.SERVER_ADDRESS_IMG.getUrl() + headImg);
    }

    @Override
    public void showName(String name) {
        // Every time a name arrives, the whole AppConfig.memberInfo is also saved to preferences
        // under the key "USER_INFO".
        PrefsUtil.putObject(mActivity, "USER_INFO", AppConfig.memberInfo);
        tv_name.setText(name);
    }

    @Override
    public void showPos(String pos) {
        tv_pos.setText(pos);
    }

    @Override
    public void showRankFlower(int count) {
        // Stores the count sent by the presenter; nothing on screen changes.
        this.rankFlower = count;
    }

    @Override
    public void showRankEgg(int count) {
        this.rankEgg = count;
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onMessageEvent(MessageEvent messageEvent) {
        super.onMessageEvent(messageEvent);
        // Flag 272 opens the card page in WebViewActivity with its title bar shown, sliding in
        // from the right.
        if (messageEvent.getFlag() == 272) {
            //我的名片
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            // The page is a hash route appended to the COMPACT base URL.
            intent.putExtra("url", ServerUrl.COMPACT.getUrl() + "/#/app/mycard");
            intent.putExtra("isShowTitle", true);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }

        // This is a separate if, not an else-if, so each flag is checked on its own; flag 320
        // reruns the full reload.
        if (messageEvent.getFlag() == 320) {
            initData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the profile screen started with 10010 comes back with RESULT_OK;
        // cancelled returns leave the data as it is.
        if (requestCode == 10010 && resultCode == Activity.RESULT_OK) {
            initData();
        }
    }

    /**
     * Inner class holding one menu row: a label and the drawable resource id that convert binds.
     */
    class Bean {
        private String name;
        private int drawableId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getDrawableId() {
            return drawableId;
        }

        public void setDrawableId(int drawableId) {
            this.drawableId = drawableId;
        }
    }
}
