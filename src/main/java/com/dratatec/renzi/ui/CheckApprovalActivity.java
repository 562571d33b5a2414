/*
 * Shows one approval request and lets the user act on it. The "type" and "id" extras are read in
 * getContentView: type picks the title and the bottom button bar, and id is sent to the presenter
 * in initData. The presenter answers through the CheckApprovalView show* callbacks. These fill the
 * header views and append to four lists that back the photo, attachment, approver and copy-to
 * RecyclerViews built in initView. Agree, disagree and tapping an approver each open another
 * screen with the same approval id.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.data.ApprovalBean;
import com.dratatec.renzi.data.DownLoadFileBean;
import com.dratatec.renzi.data.UserBean;
import com.dratatec.renzi.presenter.CheckApprovalPresenter;
import com.dratatec.renzi.presenter.iml.CheckApprovalPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.util.IntentUtils;
import com.dratatec.renzi.view.CheckApprovalView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements CheckApprovalView so the presenter can push data back, and receives its button clicks
 * through onClick because every button registers this activity as its listener.
 */
public class CheckApprovalActivity extends BasePresenterActivity<CheckApprovalPresenter> implements CheckApprovalView {


    private ImageView iv_head;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_type;
    private TextView tv_content;
    private RecyclerView recycler_view_add_photo;
    private RecyclerView recycler_view_attachment;
    private RecyclerView recycler_view_approval_person;
    private RecyclerView recycler_view_cc_to_person;
    private LinearLayout lay_bottom;
    private LinearLayout lay_my_apply;
    private LinearLayout lay_wait_bottom;
    private RelativeLayout lay_attachment;
    private TextView tv_cc_to;
    private Button btn_agree;
    private Button btn_disagree;
    private Button btn_cc_to;
    private Button btn_recall;
    private Button btn_my_cc_to;

    /**
     * One LayoutParams object is shared by every photo row, so all photo cells get the same size,
     * computed once in initView from the screen width.
     */
    private RelativeLayout.LayoutParams params;
    private CommonRecyclerAdapter<DownLoadFileBean> photoAdapter;
    private CommonRecyclerAdapter<DownLoadFileBean> fileAdapter;
    private CommonRecyclerAdapter<UserBean> ccAdapter;
    private CommonRecyclerAdapter<ApprovalBean> approvalAdapter;

    /**
     * Backing lists for the four adapters. They are created in getContentView and only grown by
     * the show* callbacks; nothing here clears them.
     */
    private List<DownLoadFileBean> mPhoto;
    private List<DownLoadFileBean> mAttachment;
    private List<UserBean> ccToPersons;
    private List<ApprovalBean> approvalPersons;

    /**
     * Read from the "type" extra, defaulting to 0; initView compares it against 1 and 2 to choose
     * the title and the visible bottom bar.
     */
    private int approvalType;
    /**
     * Read from the "id" extra, defaulting to 0. It is passed to the presenter and to every screen
     * opened from here.
     */
    private int approvalId;

    @Override
    protected CheckApprovalPresenter getBasePresenter() {
        return new CheckApprovalPresenterIml();
    }

    @Override
    protected int getContentView() {
        mPhoto = new ArrayList<>();
        mAttachment = new ArrayList<>();
        ccToPersons = new ArrayList<>();
        approvalPersons = new ArrayList<>();
        approvalType = getIntent().getIntExtra("type", 0);
        approvalId = getIntent().getIntExtra("id", 0);
        return R.layout.activity_check_approval;
    }

    @Override
    protected void initView() {
        // Type 1 gets the approval title; every other value, including the default 0, gets the
        // check-approval title.
        if (approvalType == 1) {
            setTitle(R.string.approval);
        } else {
            setTitle(R.string.check_approval);
        }
        iv_head = (ImageView) findViewById(R.id.iv_head);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_content = (TextView) findViewById(R.id.tv_content);

        recycler_view_add_photo = (RecyclerView) findViewById(R.id.recycler_view_add_photo);
        recycler_view_attachment = (RecyclerView) findViewById(R.id.recycler_view_attachment);
        recycler_view_approval_person = (RecyclerView) findViewById(R.id.recycler_view_approval_person);
        recycler_view_cc_to_person = (RecyclerView) findViewById(R.id.recycler_view_cc_to_person);

        lay_bottom = (LinearLayout) findViewById(R.id.lay_bottom);
        lay_wait_bottom = (LinearLayout) findViewById(R.id.lay_wait_bottom);
        lay_my_apply = (LinearLayout) findViewById(R.id.lay_my_apply);
        lay_attachment = (RelativeLayout) findViewById(R.id.lay_attachment);
        tv_cc_to = (TextView) findViewById(R.id.tv_cc_to);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        btn_disagree = (Button) findViewById(R.id.btn_disagree);
        btn_cc_to = (Button) findViewById(R.id.btn_cc_to);

        btn_recall = (Button) findViewById(R.id.btn_recall);
        btn_my_cc_to = (Button) findViewById(R.id.btn_my_cc_to);

        // Type 1 shows the waiting bar and type 2 shows the own-application bar inside lay_bottom.
        // Any other value hides lay_bottom as a whole, which also hides all its children.
        if (approvalType == 1) {
            lay_wait_bottom.setVisibility(View.VISIBLE);
        } else if (approvalType == 2) {
            lay_my_apply.setVisibility(View.VISIBLE);
        } else {
            lay_bottom.setVisibility(View.GONE);
        }

        // All five buttons report to this activity's onClick, but only agree and disagree have
        // cases there; the other three reach only super.onClick.
        btn_agree.setOnClickListener(this);
        btn_disagree.setOnClickListener(this);
        btn_cc_to.setOnClickListener(this);

        btn_recall.setOnClickListener(this);
        btn_my_cc_to.setOnClickListener(this);

        // Fits five cells across after a 10 dp allowance. For example, on a 1080 px screen where
        // dp2px(10) returns 30, width is (1080 - 30) / 5 = 210 and each cell is 210 by 240 px,
        // with 30 px top, bottom and left margins.
        int width = (ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 10.0F)) / 5;
        params = new RelativeLayout.LayoutParams(width, width + DensityUtil.dp2px(this, 10.0F));
        params.topMargin = DensityUtil.dp2px(this, 10.0F);
        params.bottomMargin = DensityUtil.dp2px(this, 10.0F);
        params.leftMargin = DensityUtil.dp2px(this, 10.0F);
        /**
         * 图片
         */
        recycler_view_add_photo.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // Each photo row loads its image from the bean's URL, shows its size and progress, and
        // puts the download icon on the iv_delete view.
        photoAdapter = new CommonRecyclerAdapter<DownLoadFileBean>(this, R.layout.item_add_photo, mPhoto) {
            @Override
            protected void convert(ViewHolder holder, DownLoadFileBean downloadBean, int position) {
                RelativeLayout lay_title = holder.getView(R.id.lay_title);
                lay_title.setLayoutParams(params);
                ImageRequest originalRequest = new ImageRequest.Builder(holder.getView(R.id.img), downloadBean.getUrl()).build();
                ImageLoaderManager.getInstance().load(originalRequest);
                holder.setText(R.id.tv_size, downloadBean.getSize());
                RoundCornerProgressBar mProgress = holder.getView(R.id.progress_bar);
                // The maximum is fixed at 100, so getProcess() is drawn on a 0 to 100 scale.
                mProgress.setMax(100.0F);
                mProgress.setProgress(downloadBean.getProcess());
                ImageView image = holder.getView(R.id.iv_delete);
                ImageRequest downloadRequest = new ImageRequest.Builder(image, R.drawable.icon_download).build();
                ImageLoaderManager.getInstance().load(downloadRequest);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            }
        };
        recycler_view_add_photo.setAdapter(photoAdapter);

        /**
         * 附件
         */
        recycler_view_attachment.setLayoutManager(new LinearLayoutManager(this));
        // Each attachment row shows the name, the size, an icon chosen by classify and a progress
        // bar chosen by status. Tapping the name opens the file with a viewer intent.
        fileAdapter = new CommonRecyclerAdapter<DownLoadFileBean>(this, R.layout.item_add_file, mAttachment) {
            @Override
            protected void convert(ViewHolder holder, DownLoadFileBean downloadBean, int position) {
                int status = downloadBean.getStatus();
                final int classify = downloadBean.getClassify();
                int process = downloadBean.getProcess();
                // classify and path are final so the click listener below can capture the values
                // of this row's bean.
                final String path = downloadBean.getPath();
                ImageView iv_label = holder.getView(R.id.iv_label);
                ImageView image = holder.getView(R.id.iv_cancel);
                ImageRequest request = new ImageRequest.Builder(image, R.drawable.icon_download).build();
                ImageLoaderManager.getInstance().load(request);
                holder.setText(R.id.tv_name, downloadBean.getName());
                holder.setText(R.id.tv_size, downloadBean.getSize());
                RoundCornerProgressBar mProgress1 = holder.getView(R.id.progress_bar);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A null or empty path makes the tap do nothing, and so does a classify
                        // outside 1 to 5. Classify 1 and 5 both use the Word intent.
                        if (path != null && !path.equals("")) {
                            switch (classify) {
                                case 1:
                                    startActivity(IntentUtils.getWordFileIntent(path, CheckApprovalActivity.this));
                                    break;
                                case 2:
                                    startActivity(IntentUtils.getExcelFileIntent(path, CheckApprovalActivity.this));
                                    break;
                                case 3:
                                    startActivity(IntentUtils.getPPTFileIntent(path, CheckApprovalActivity.this));
                                    break;
                                case 4:
                                    startActivity(IntentUtils.getPdfFileIntent(path, CheckApprovalActivity.this));
                                    break;
                                case 5:
                                    startActivity(IntentUtils.getWordFileIntent(path, CheckApprovalActivity.this));
                                    break;
                            }
                        }

                    }
                });
                // The label icon follows classify: 2 gives Excel, 3 PPT and 4 PDF, while 1, 5 and
                // any other value give the Word icon.
                switch (classify) {
                    case 1: {
                        ImageRequest downloadRequest = new ImageRequest.Builder(iv_label, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(downloadRequest);
                    }
                    break;
                    case 2: {
                        ImageRequest downloadRequest = new ImageRequest.Builder(iv_label, R.drawable.icon_excel).build();
                        ImageLoaderManager.getInstance().load(downloadRequest);
                    }
                    break;
                    case 3: {
                        ImageRequest downloadRequest = new ImageRequest.Builder(iv_label, R.drawable.icon_ppt).build();
                        ImageLoaderManager.getInstance().load(downloadRequest);
                    }
                    break;
                    case 4: {
                        ImageRequest downloadRequest = new ImageRequest.Builder(iv_label, R.drawable.icon_pdf).build();
                        ImageLoaderManager.getInstance().load(downloadRequest);
                    }
                    break;
                    case 5: {
                        ImageRequest downloadRequest = new ImageRequest.Builder(iv_label, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(downloadRequest);
                    }
                    break;
                    default: {
                        ImageRequest downloadRequest = new ImageRequest.Builder(iv_label, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(downloadRequest);
                    }
                    break;
                }
                // Visibility is set in every branch because RecyclerView reuses row views and a
                // bar shown for one file must not stay visible for the next. Status 2 and 3 show
                // the bar at process; 1 and any other value hide it.
                switch (status) {
                    case 1:
                        mProgress1.setVisibility(View.GONE);
                        break;
                    case 2:
                        mProgress1.setVisibility(View.VISIBLE);
                        mProgress1.setProgress(process);
                        break;
                    case 3:
                        mProgress1.setVisibility(View.VISIBLE);
                        mProgress1.setProgress(process);
                        break;
                    default:
                        mProgress1.setVisibility(View.GONE);
                        break;
                }
            }
        };
        recycler_view_attachment.setAdapter(fileAdapter);

        /**
         * 审批人
         */
        recycler_view_approval_person.setLayoutManager(new LinearLayoutManager(this));
        // Each approver row shows status, name, time and avatar, plus a three-icon timeline whose
        // icons depend on the row's position in the whole list.
        approvalAdapter = new CommonRecyclerAdapter<ApprovalBean>(this, R.layout.item_on_approval, approvalPersons) {
            @Override
            protected void convert(ViewHolder holder, ApprovalBean approvalBean, int position) {
                holder.setText(R.id.tv_status, approvalBean.getStatus());
                holder.setText(R.id.tv_name, approvalBean.getName());
                holder.setText(R.id.tv_time, approvalBean.getTime());
                ImageView iv_head = holder.getView(R.id.iv_head);
                ImageUtils.showHeadImg(CheckApprovalActivity.this, iv_head, approvalBean.getHeadUrl());

                // The variable names are shifted by one from the ids: img2 is R.id.img1, img3 is
                // R.id.img2 and img4 is R.id.img3.
                ImageView img2 = (ImageView) holder.getView(R.id.img1);
                ImageView img3 = (ImageView) holder.getView(R.id.img2);
                ImageView img4 = (ImageView) holder.getView(R.id.img3);
                View view = holder.getView(R.id.view);
                // With more than one approver, every row is marked agreed except the last, which
                // is marked pending. For example, with three rows, row 0 hides img2 and is all
                // agreed, row 1 takes the second-to-last branch, and row 2 hides img4 and the
                // divider. With two rows, row 0 also takes the second-to-last branch.
                if (approvalPersons.size() > 1) {
                    img2.setVisibility(View.VISIBLE);
                    img4.setVisibility(View.VISIBLE);
                    // The first row hides its upper connector. The branches below change only
                    // image resources and img4's visibility, so img2 stays hidden for row 0.
                    if (position ==0){
                        img2.setVisibility(View.INVISIBLE);
                    }
                    if (position == approvalPersons.size() - 1) {
                        img2.setImageResource(R.drawable.icon_on_approval1);
                        img3.setImageResource(R.drawable.icon_on_approval);
                        img4.setVisibility(View.INVISIBLE);
                        view.setVisibility(View.GONE);
                    } else if (position == (approvalPersons.size() - 2)) {
                        img2.setImageResource(R.drawable.icon_agree_approval1);
                        img3.setImageResource(R.drawable.icon_agree_approval);
                        img4.setImageResource(R.drawable.icon_on_approval1);
                        view.setVisibility(View.VISIBLE);
                    } else {
                        img2.setImageResource(R.drawable.icon_agree_approval1);
                        img3.setImageResource(R.drawable.icon_agree_approval);
                        img4.setImageResource(R.drawable.icon_agree_approval1);
                        view.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A lone approver shows only the middle icon, pending when getProcess() is 3
                    // and agreed for any other value, with both connectors hidden.
                    if (approvalBean.getProcess() == 3) {
                        img2.setVisibility(View.INVISIBLE);
                        img3.setImageResource(R.drawable.icon_on_approval);
                        img4.setVisibility(View.INVISIBLE);
                    } else {
                        img2.setVisibility(View.INVISIBLE);
                        img3.setImageResource(R.drawable.icon_agree_approval);
                        img4.setVisibility(View.INVISIBLE);
                    }
                }
            }
        };
        // A tap on an approver opens ApprovalOpinionActivity with that row's bean and the approval
        // id.
        approvalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(CheckApprovalActivity.this, ApprovalOpinionActivity.class);
                intent.putExtra("ApprovalBean", (Serializable) approvalPersons.get(position));
                intent.putExtra("approvalId", approvalId);
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
        recycler_view_approval_person.setAdapter(approvalAdapter);

        /**
         * 抄送人
         */
        recycler_view_cc_to_person.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // Copy-to rows show only a name and an avatar in a single horizontal row.
        ccAdapter = new CommonRecyclerAdapter<UserBean>(this, R.layout.item_cc_to, ccToPersons) {
            @Override
            protected void convert(ViewHolder holder, UserBean userBean, int position) {
                holder.setText(R.id.tv_name, userBean.getName());
                ImageUtils.showHeadImg(CheckApprovalActivity.this, (ImageView) holder.getView(R.id.iv_head), userBean.getHeadUrl());
            }
        };
        recycler_view_cc_to_person.setAdapter(ccAdapter);
    }

    /**
     * 打开视频
     */
    private void scanVideo(String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + path), "video/*");
        startActivity(intent);
    }


    @Override
    protected void initData() {
        // Only starts the request; results come back later through the show* methods below.
        presenter.getApprovalData(approvalId);
    }


    @Override
    public void onClick(View v) {
        // super.onClick runs first, so base-class click handling happens before the switch.
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            // The agree and disagree screens both get only the approval id, which must match the
            // one this screen loaded.
            case R.id.btn_agree:
                intent = new Intent(CheckApprovalActivity.this, AgreeApprovalActivity.class);
                intent.putExtra("approvalId", approvalId);
                startActivity(intent);
                break;
            case R.id.btn_disagree:
                intent = new Intent(this, DisagreeApprovalActivity.class);
                intent.putExtra("approvalId", approvalId);
                startActivity(intent);
                break;
            default:
                break;

        }
    }

    @Override
    public void showHead(String url) {
        ImageUtils.showHeadImg(this, iv_head, url);
    }

    @Override
    public void showName(String name) {
        tv_name.setText(name);
    }

    @Override
    public void showTime(String time) {
        tv_time.setText(time);
    }

    @Override
    public void showType(String type) {
        tv_type.setText(type);
    }

    @Override
    public void showContent(String content) {
        tv_content.setText(content);
    }

    @Override
    public void showPhotos(List<DownLoadFileBean> photos) {
        // Photos and attachments share the lay_attachment section, so it becomes visible as soon
        // as either list arrives.
        lay_attachment.setVisibility(View.VISIBLE);
        // Appends rather than replaces, so a second call keeps the earlier photos.
        this.mPhoto.addAll(photos);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAttachments(List<DownLoadFileBean> attachments) {
        lay_attachment.setVisibility(View.VISIBLE);
        this.mAttachment.addAll(attachments);
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void showApprovalPersons(List<ApprovalBean> approvalPersons) {
        // Uses "this." because the parameter shadows the field. notifyDataSetChanged rebinds every
        // row, which is needed because each row's timeline icons depend on the total size, not
        // just its own data.
        this.approvalPersons.addAll(approvalPersons);
        approvalAdapter.notifyDataSetChanged();

    }

    @Override
    public void showCcToPerson(List<UserBean> ccToPersons) {
        // The copy-to label stays hidden until copy-to data arrives.
        tv_cc_to.setVisibility(View.VISIBLE);
        this.ccToPersons.addAll(ccToPersons);
        ccAdapter.notifyDataSetChanged();
    }


}
