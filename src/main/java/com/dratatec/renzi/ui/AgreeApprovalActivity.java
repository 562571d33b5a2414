/*
 * Builds the approval-agree form, which has a toggle marker, a picker for the next approver, a
 * horizontal strip of picked photos and videos, and a vertical list of document attachments. Two
 * lists back the two RecyclerViews: mPhoto and mAttachment. Their combined size is checked against
 * six, and mPhoto normally ends with a placeholder item whose isAddPhoto flag draws the add tile.
 * Taps launch Matisse for media, the system content chooser for files, or SelectPersonalActivity
 * for a person. Each answer comes back through onActivityResult, keyed by its request code, which
 * changes the lists and notifies the adapters.
 */
package com.dratatec.renzi.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.UriPathUtils;
import com.dratatec.renzi.data.UpLoadFileBean;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.FileSizeUtil;
import com.dratatec.renzi.util.GlideEngine;
import com.dratatec.renzi.util.IntentUtils;
import com.dratatec.renzi.util.MediaFileUtil;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

public class AgreeApprovalActivity extends BaseActivity {
    private RelativeLayout lay_approval_over, lay_next_approval;
    private ImageView iv_selected;
    private TextView tv_next_person, tv_content, tv_add_attachment;
    private RecyclerView recycler_view_add_photo, recycler_view_attachment;
    /**
     * mPhoto holds picked media plus, when present, the add-tile placeholder kept as its last
     * element; mAttachment holds documents only. Both are created in getContentView, before
     * initView builds adapters on them.
     */
    private List<UpLoadFileBean> mPhoto, mAttachment;
    private CommonRecyclerAdapter<UpLoadFileBean> photoAdapter, fileAdapter;
    private Button btn_commit;
    /**
     * Request codes matched in onActivityResult; the file chooser uses the literal 1002 instead of
     * a constant.
     */
    private static final int REQUEST_CODE_CHOOSE = 587,SELECT_ONE_PERSON = 863;
    private String approvalPersonId;
    /**
     * A single LayoutParams instance, built in initView and applied to every photo tile, so all
     * tiles share the same size and margins.
     */
    private RelativeLayout.LayoutParams params;
    private int approvalId;

    @Override
    protected int getContentView() {
        mPhoto = new ArrayList<>();
        mAttachment = new ArrayList<>();
        // Defaults to 0 when the extra is missing.
        approvalId = getIntent().getIntExtra("approvalId", 0);
        return R.layout.activity_agree_approval;
    }

    @Override
    protected void initView() {
        setTitle(R.string.agree);
        //是否结束审批
        lay_approval_over = (RelativeLayout) findViewById(R.id.lay_approval_over);
        //转下一级审批
        lay_next_approval = (RelativeLayout) findViewById(R.id.lay_next_approval);
        iv_selected = (ImageView) findViewById(R.id.iv_selected);
        //下一级审批人
        tv_next_person = (TextView) findViewById(R.id.tv_next_person);
        tv_content = (TextView) findViewById(R.id.tv_content);
        //添加附件
        tv_add_attachment = (TextView) findViewById(R.id.tv_add_attachment);
        //添加图片
        recycler_view_add_photo = (RecyclerView) findViewById(R.id.recycler_view_add_photo);
        //添加附件
        recycler_view_attachment = (RecyclerView) findViewById(R.id.recycler_view_attachment);
        //底部按钮
        btn_commit = (Button) findViewById(R.id.btn_commit);

        //计算照片的大小
        int px5 = DensityUtil.dp2px(this, 10.0F);
        // Each tile gets a fifth of the screen width after 10dp is subtracted, and is one 10dp
        // step taller than wide. For example, with a 1080px screen and dp2px returning 30, px is
        // (1080 - 30) / 5 = 210 and the tile is 210 by 240.
        int px = (ScreenUtil.getScreenWidth(this) - px5) / 5;
        //计算出照片的宽高
        params = new RelativeLayout.LayoutParams(px, px + px5);
        params.topMargin = DensityUtil.dp2px(this, 10.0F);
        params.bottomMargin = DensityUtil.dp2px(this, 10.0F);
        params.leftMargin = DensityUtil.dp2px(this, 10.0F);
        //选择是否结束审批
        lay_approval_over.setOnClickListener(this);
        //转下一级审批
        lay_next_approval.setOnClickListener(this);
        tv_add_attachment.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        //先添加一个添加的占位选项
        UpLoadFileBean fileBean = new UpLoadFileBean();
        fileBean.setAddPhoto(true);
        // At start the placeholder is the only item, so the strip opens showing just the add tile.
        mPhoto.add(fileBean);
        // A single-row staggered grid laid out horizontally, so tiles scroll sideways.
        recycler_view_add_photo.setLayoutManager(new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.HORIZONTAL));
        photoAdapter = new CommonRecyclerAdapter<UpLoadFileBean>(this,
                R.layout.item_add_photo,
                mPhoto) {
            @Override
            protected void convert(ViewHolder holder,
                                   UpLoadFileBean upLoadFileBean,
                                   int position) {
                RelativeLayout lay_title = holder.getView(R.id.lay_title);
                lay_title.setLayoutParams(params);
                ImageView img = holder.getView(R.id.img);
                ImageView iv_delete = holder.getView(R.id.iv_delete);
                RoundCornerProgressBar progressBar = holder.getView(R.id.progress_bar);
                TextView tv_size = holder.getView(R.id.tv_size);
                ImageView iv_play_video = holder.getView(R.id.iv_play_video);
                View v_bottom = holder.getView(R.id.v_bottom);
                // The placeholder gets only the add drawable and a click handler. Its delete,
                // progress, size and video overlays are hidden because they apply only to real
                // files.
                if (upLoadFileBean.isAddPhoto()) {
                    //点击添加的方块
                    ImageRequest imageRequest = new ImageRequest.Builder(img,
                            R.drawable.img_add_photo).build();
                    ImageLoaderManager.getInstance().load(imageRequest);
                    iv_delete.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tv_size.setVisibility(View.GONE);
                    iv_play_video.setVisibility(View.GONE);
                    v_bottom.setVisibility(View.GONE);
                    //选择照片
                    holder.setOnClickListener(R.id.lay_title, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The remaining-slot count includes the placeholder. For example, with
                            // the placeholder, two photos and one attachment the total is 4, so
                            // surplusSize is 2 and Matisse allows two more picks.
                            int surplusSize = 6 - mPhoto.size() - mAttachment.size();
                            if (mPhoto.size() + mAttachment.size() >= 6) {
                                ToastUtil.showShort(AgreeApprovalActivity.this,"最多上传五个附件");
                            } else {
                                selectPhoto(surplusSize);
                            }
                        }
                    });
                } else {
                    //显示照片
                    iv_delete.setVisibility(View.VISIBLE);
                    // All overlays are made visible first; the video icon is then kept or hidden
                    // by file type just below.
                    progressBar.setVisibility(View.VISIBLE);
                    tv_size.setVisibility(View.VISIBLE);
                    iv_play_video.setVisibility(View.VISIBLE);
                    v_bottom.setVisibility(View.VISIBLE);
                    if (MediaFileUtil.isVideoFileType(upLoadFileBean.getPath())){
                        iv_play_video.setVisibility(View.VISIBLE);
                    }else{
                        iv_play_video.setVisibility(View.GONE);
                    }
                    // Both the size text and the thumbnail come from the local path; progressBar
                    // gets a max of 100 but no progress value here.
                    tv_size.setText(FileSizeUtil.getAutoFileOrFilesSize(upLoadFileBean.getPath()));
                    progressBar.setMax(100.0F);
                    ImageRequest imageRequest = new ImageRequest.Builder(img,
                            upLoadFileBean.getPath()).build();
                    ImageLoaderManager.getInstance().load(imageRequest);
                    iv_play_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            scanVideo(upLoadFileBean.getPath());
                        }
                    });

                    //删除图片
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The loop leaves isAdd holding only the last item's flag, and the
                            // last item is where the placeholder sits when it exists.
                            boolean isAdd = false;
                            for (int i = 0; i < mPhoto.size(); i++) {
                                isAdd = mPhoto.get(i).isAddPhoto();
                            }
                            // If the placeholder is still there, removing the item is enough.
                            // Otherwise the strip was full, so a fresh placeholder is appended to
                            // bring the add tile back. The adapter is set again in both branches
                            // so every tile is rebound and each click handler's captured position
                            // matches the shorter list.
                            if (isAdd) {
                                mPhoto.remove(position);
                                recycler_view_add_photo.setAdapter(photoAdapter);
                            } else {
                                mPhoto.remove(position);
                                UpLoadFileBean fileBean = new UpLoadFileBean();
                                fileBean.setAddPhoto(true);
                                mPhoto.add(fileBean);
                                recycler_view_add_photo.setAdapter(photoAdapter);
                            }
                        }
                    });
                    //查看图片
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (MediaFileUtil.isVideoFileType(upLoadFileBean.getPath())) {
                                scanVideo(upLoadFileBean.getPath());
                            }else {
                                Intent intent = new Intent(AgreeApprovalActivity.this,
                                        ImageDetailActivity.class);
                                int[] locations = new int[2];
                                // The tapped thumbnail's screen coordinates and size are passed to
                                // ImageDetailActivity, with the status bar height added to the
                                // height. overridePendingTransition(0, 0) turns off the default
                                // window transition.
                                view.getLocationOnScreen(locations);
                                intent.putExtra("locationX", locations[0]);
                                intent.putExtra("locationY", locations[1]);
                                intent.putExtra("url", upLoadFileBean.getPath());
                                intent.putExtra("width", view.getWidth());
                                intent.putExtra("height", view.getHeight() +
                                        ScreenUtil.getStatusBarHeight(AgreeApprovalActivity.this));
                                startActivity(intent);
                                overridePendingTransition(0, 0);
                            }
                        }
                    });
                }
            }
        };
        recycler_view_add_photo.setAdapter(photoAdapter);
        recycler_view_attachment.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new CommonRecyclerAdapter<UpLoadFileBean>(this,
                R.layout.item_add_file,
                mAttachment) {
            @Override
            protected void convert(ViewHolder holder,
                                   UpLoadFileBean upLoadFileBean,
                                   int position) {
                String path = upLoadFileBean.getPath();
                int status = upLoadFileBean.getStatus();
                int classify = upLoadFileBean.getClassify();
                int progress = upLoadFileBean.getProcess();
                ImageView iv_label = holder.getView(R.id.iv_label);
                RoundCornerProgressBar progress_bar = holder.getView(R.id.progress_bar);
                progress_bar.setMax(100.0F);
                // Tapping the name picks an intent builder by classify: 1 and 5 use the Word
                // intent, 2 Excel, 3 PPT and 4 PDF. Any other value makes the tap do nothing.
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (classify) {
                            case 1:
                                startActivity(IntentUtils.getWordFileIntent(path,
                                        AgreeApprovalActivity.this));
                                break;
                            case 2:
                                startActivity(IntentUtils.getExcelFileIntent(path,
                                        AgreeApprovalActivity.this));
                                break;
                            case 3:
                                startActivity(IntentUtils.getPPTFileIntent(path,
                                        AgreeApprovalActivity.this));
                                break;
                            case 4:
                                startActivity(IntentUtils.getPdfFileIntent(path,
                                        AgreeApprovalActivity.this));
                                break;
                            case 5:
                                startActivity(IntentUtils.getWordFileIntent(path,
                                        AgreeApprovalActivity.this));
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The icon follows the same mapping, except that unknown classify values still
                // show the Word icon.
                switch (classify) {
                    case 1:
                        ImageRequest imageRequest1 = new ImageRequest.Builder(iv_label,
                                R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequest1);
                        break;
                    case 2:
                        ImageRequest imageRequest2 = new ImageRequest.Builder(iv_label,
                                R.drawable.icon_excel).build();
                        ImageLoaderManager.getInstance().load(imageRequest2);
                        break;
                    case 3:
                        ImageRequest imageRequest3 = new ImageRequest.Builder(iv_label,
                                R.drawable.icon_ppt).build();
                        ImageLoaderManager.getInstance().load(imageRequest3);
                        break;
                    case 4:
                        ImageRequest imageRequest4 = new ImageRequest.Builder(iv_label,
                                R.drawable.icon_pdf).build();
                        ImageLoaderManager.getInstance().load(imageRequest4);
                        break;
                    case 5:
                        ImageRequest imageRequest5 = new ImageRequest.Builder(iv_label,
                                R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequest5);
                        break;
                    default:
                        ImageRequest imageRequest6 = new ImageRequest.Builder(iv_label,
                                R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequest6);
                        break;
                }
                // Status 1 and unknown values hide the bar, while 2 and 3 show it at the stored
                // progress. Files added in onActivityResult start at status 1, so their bar is
                // hidden.
                switch (status) {
                    case 1:
                        progress_bar.setVisibility(View.GONE);
                        break;
                    case 2:
                        progress_bar.setVisibility(View.VISIBLE);
                        progress_bar.setProgress(progress);
                        break;
                    case 3:
                        progress_bar.setVisibility(View.VISIBLE);
                        progress_bar.setProgress(progress);
                        break;
                    default:
                        progress_bar.setVisibility(View.GONE);
                        break;
                }
                // Shows the part after the last slash, so "/sdcard/a.pdf" becomes "a.pdf". With no
                // slash, lastIndexOf gives -1, the substring starts at 0 and the whole path is
                // shown.
                holder.setText(R.id.tv_name, path.substring(path.lastIndexOf("/") + 1,
                        path.length()));
                holder.setText(R.id.tv_size, FileSizeUtil.getAutoFileOrFilesSize(path));
                //删除附件
                holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // notifyDataSetChanged rebinds every row, which refreshes the position
                        // captured by each remaining row's delete handler.
                        mAttachment.remove(position);
                        fileAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recycler_view_attachment.setAdapter(fileAdapter);
    }

    @Override
    protected void initData() {

    }


    /**
     * 播放视频
     *
     * @param path
     */
    private void scanVideo(String path) {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setDataAndType(Uri.parse("file://" + path),
                "video/*");
        startActivity(intent);
    }

    /**
     * 选择照片和视频
     */
    private void selectPhoto(int surplusSize) {
        // Guards against callers passing zero or less; the add tile already checks the total
        // before calling, so this repeats the limit.
        if (surplusSize <= 0) {
            ToastUtil.showShort(AgreeApprovalActivity.this,"最多上传五个附件");
        } else {
            // maxSelectable is the remaining slot count, so one selection cannot go past the
            // combined limit; the result arrives under REQUEST_CODE_CHOOSE.
            Matisse.from(this)
                    .choose(MimeType.ofAll())
                    .countable(true)
                    .maxSelectable(surplusSize)
                    .gridExpectedSize(ScreenUtil.getScreenWidth(this) / 3)
                    .restrictOrientation(1)
                    .thumbnailScale(1.0F)
                    .imageEngine(new GlideEngine())
                    .theme(R.style.Matisse_Zhihu)
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }


    /**
     * 添加附件实现，因为需要返回打开的intent，所以必须要用startActivityForResult()而非startActivity()方式。
     */
    private void showFileChooser() {
        //用于打开文件类型的一种特殊的ACTION
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        //设置要过去的文件类型
        intent.setType("*/*");
        //设置为可以被打开的
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            // The result returns under request code 1002. If no app can handle the chooser, the
            // ActivityNotFoundException is caught and only a toast is shown.
            startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.showShort(AgreeApprovalActivity.this,"请安装文件管理器");
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            //是否结束审批
            case R.id.lay_approval_over:
                // The visibility of iv_selected is the only record of whether this option is on.
                if (iv_selected.getVisibility() == View.GONE) {
                    iv_selected.setVisibility(View.VISIBLE);
                } else {
                    iv_selected.setVisibility(View.GONE);
                }
                break;
            //转下一级审批人,选择审批人
            case R.id.lay_next_approval:
                Intent intent = new Intent(this, SelectPersonalActivity.class);
                // type 1 is passed to SelectPersonalActivity, and its answer is read from the
                // "userIds" extra under SELECT_ONE_PERSON.
                intent.putExtra("type",1);
                startActivityForResult(intent,SELECT_ONE_PERSON);
                break;
            //添加附件
            case R.id.tv_add_attachment:
                // As in the delete handler, isAdd ends with the last photo item's flag. So
                // attachments are refused whenever the placeholder is gone, which happens when the
                // photo strip is full.
                boolean isAdd = false;
                for (int i = 0; i < mPhoto.size(); i++) {
                    isAdd = mPhoto.get(i).isAddPhoto();
                }
                if (isAdd) {
                    // This uses the same combined limit as the add tile: six counted entries,
                    // placeholder included, block the chooser.
                    if (mPhoto.size() + mAttachment.size() >= 6) {
                        ToastUtil.showShort(AgreeApprovalActivity.this,
                                "最多上传五个附件");
                        return;
                    }
                    showFileChooser();
                } else {
                    ToastUtil.showShort(AgreeApprovalActivity.this,
                            "最多上传五个附件");
                }
                break;
                default:break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                boolean isAdd = false;
                for (int i = 0; i < mPhoto.size(); i++) {
                    UpLoadFileBean fileBean = mPhoto.get(i);
                    isAdd = fileBean.isAddPhoto();
                }
                // The placeholder is removed from the end before new paths are appended, so it can
                // be put back last.
                if (isAdd) {
                    mPhoto.remove(mPhoto.size() - 1);
                }
                for (int i = 0; i < Matisse.obtainPathResult(data).size(); i++) {
                    //计算每个文件不能超过10M
                    double fileorfilesSize = FileSizeUtil.getFileOrFilesSize(Matisse.obtainPathResult(data).get(i), FileSizeUtil.SIZETYPE_MB);
                    // Size is read in megabytes. A file over 10 is skipped with a toast, while the
                    // rest of the selection is still added.
                    if (fileorfilesSize > 10) {
                        ToastUtil.showShort(AgreeApprovalActivity.this,"请上传小于10M的文件");
                        continue;
                    } else {
                        UpLoadFileBean fileBean = new UpLoadFileBean();
                        fileBean.setPath(Matisse.obtainPathResult(data).get(i));
                        mPhoto.add(fileBean);
                    }
                }
                // The placeholder comes back only if it was there before and at most four items
                // remain. For example, one existing photo plus three picks gives 4, so the tile is
                // added back for a total of 5. One photo plus four picks gives 5, and the strip
                // stays without an add tile.
                if (isAdd && mPhoto.size() <= 4) {
                    UpLoadFileBean fileBean = new UpLoadFileBean();
                    fileBean.setAddPhoto(true);
                    mPhoto.add(fileBean);
                }
                photoAdapter.notifyDataSetChanged();
            } else if (requestCode == 1002) {
                // The content URI is turned into a file path, which is then checked for a
                // supported type and against the 10 MB limit before anything is added.
                String path = UriPathUtils.getFilePath(this, data.getData());
                //判断文件是否能够上传
                if (!MediaFileUtil.isCanUpLoad(path)) {
                    ToastUtil.showShort(AgreeApprovalActivity.this,"不支持此类文件");
                    return;
                }
                //计算上传附件大小
                double fileorfilesSize = FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_MB);
                if (fileorfilesSize > 10) {
                    ToastUtil.showShort(AgreeApprovalActivity.this,"请上传小于10M的文件");
                    return;
                }
                //转换成对应的类型
                int uploadFileType = MediaFileUtil.getUploadFileType(path);
                // The upload type from MediaFileUtil becomes classify, which sets the icon and the
                // open intent in fileAdapter.
                UpLoadFileBean attachmentFilebean = new UpLoadFileBean();
                attachmentFilebean.setStatus(1);
                attachmentFilebean.setClassify(uploadFileType);
                attachmentFilebean.setPath(path);
                mAttachment.add(attachmentFilebean);
                fileAdapter.notifyDataSetChanged();
            }else if (requestCode == SELECT_ONE_PERSON){
                // The "userIds" string is stored and shown unchanged in tv_next_person.
                approvalPersonId = data.getStringExtra("userIds");

                tv_next_person.setText(approvalPersonId);
            }
        }
    }
}
