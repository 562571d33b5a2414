/*
 * Builds the form for filing an approval request: a horizontal strip of picked photos and videos,
 * a list of document attachments, and rows of chosen approvers and cc recipients. Each section is
 * a CommonRecyclerAdapter bound directly to one of four lists, so the code changes a list and then
 * notifies or re-sets the adapter to redraw it. The photo list ends with a special "add" bean
 * while there is room; it opens the media picker, while tv_add_attachment opens the system file
 * chooser. Results from the pickers and from SelectPersonalActivity come back through
 * onActivityResult, which is distinguished by request code and appends to the matching list.
 */
package com.dratatec.renzi.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.DateUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.UriPathUtils;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.UpLoadFileBean;
import com.dratatec.renzi.data.UserBean;
import com.dratatec.renzi.presenter.PostApprovalPresenter;
import com.dratatec.renzi.presenter.iml.PostApprovalPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.FileSizeUtil;
import com.dratatec.renzi.util.GlideEngine;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.util.IntentUtils;
import com.dratatec.renzi.util.MediaFileUtil;
import com.dratatec.renzi.view.PostApprovalView;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

public class PostApprovalActivity extends BasePresenterActivity<PostApprovalPresenter> implements PostApprovalView {
    private ImageView iv_head;
    private TextView tv_name, tv_time, tv_type;
    private EditText edt_content;
    private TextView tv_add_attachment, tv_approval, tv_cc_to;
    private RecyclerView recycler_view_add_photo, recycler_view_attachment, recycler_view_approval_person, recycler_view_cc_to_person;
    private Button btn_release;

    /**
     * Each adapter holds a reference to the list below it of the same kind, so edits to that list
     * show up after a notify call.
     */
    private CommonRecyclerAdapter<UpLoadFileBean> photoAdapter;
    private CommonRecyclerAdapter<UpLoadFileBean> fileAdapter;
    private CommonRecyclerAdapter<UserBean> approvalAdapter;
    private CommonRecyclerAdapter<UserBean> ccToAdapter;

    /**
     * Holds picked media paths plus, when the row is not full, one bean with isAddPhoto set, kept
     * as the last element. Its size therefore counts the add tile toward the six-slot limit
     * checks.
     */
    private List<UpLoadFileBean> mPhoto;
    private List<UpLoadFileBean> mAttachment;
    private List<UserBean> approvalPerson;
    private List<UserBean> ccToPerson;
    /**
     * Shared cell size for every photo-strip item, computed once in initView.
     */
    private RelativeLayout.LayoutParams params;
    private String type;
    /**
     * Request codes that onActivityResult uses to tell the pickers apart. The file chooser uses
     * the literal 1002 instead of a constant.
     */
    private static final int SELECT_ONE_PERSON = 863;
    private static final int SELECT_PERSONS = 256;
    private static final int REQUEST_CODE_CHOOSE = 587;

    @Override
    protected PostApprovalPresenter getBasePresenter() {
        return new PostApprovalPresenterIml();
    }

    @Override
    protected int getContentView() {
        // The lists must exist before initView adds the first add tile to mPhoto and hands the
        // lists to the adapters.
        mPhoto = new ArrayList<>();
        mAttachment = new ArrayList<>();
        approvalPerson = new ArrayList<>();
        ccToPerson = new ArrayList<>();
        type = getIntent().getStringExtra("type");
        return R.layout.activity_post_approval;
    }

    @Override
    protected void initView() {
        setTitle(R.string.approval);
        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_type = findViewById(R.id.tv_type);
        edt_content = findViewById(R.id.edt_content);
        tv_add_attachment = findViewById(R.id.tv_add_attachment);
        tv_approval = findViewById(R.id.tv_approval);
        tv_cc_to = findViewById(R.id.tv_cc_to);
        recycler_view_add_photo = findViewById(R.id.recycler_view_add_photo);
        recycler_view_attachment = findViewById(R.id.recycler_view_attachment);
        recycler_view_approval_person = findViewById(R.id.recycler_view_approval_person);
        recycler_view_cc_to_person = findViewById(R.id.recycler_view_cc_to_person);
        btn_release = findViewById(R.id.btn_release);
        // Splits the screen width, minus 10dp, into five columns. For example, a 1080px screen at
        // density 3 gives (1080 - 30) / 5 = 210px wide and 240px tall cells, each with 10dp top,
        // bottom and left margins.
        int width = (ScreenUtil.getScreenWidth((Context) this) - DensityUtil.dp2px(this, 10.0F)) / 5;
        params = new RelativeLayout.LayoutParams(width, width + DensityUtil.dp2px(this, 10.0F));
        params.topMargin = DensityUtil.dp2px(this, 10.0F);
        params.bottomMargin = DensityUtil.dp2px(this, 10.0F);
        params.leftMargin = DensityUtil.dp2px(this, 10.0F);
        ImageUtils.showHeadImg(this, iv_head, AppConfig.demoCompany);
        tv_name.setText(AppConfig.demoName);
        tv_time.setText(DateUtil.formatNowWith(DateUtil.slashDateMinuteFormat));
        tv_type.setText(type);
        tv_add_attachment.setOnClickListener(this);
        tv_approval.setOnClickListener(this);
        tv_cc_to.setOnClickListener(this);
        // Seeds the strip with the add tile so the empty form still offers a way to pick media.
        UpLoadFileBean bean = new UpLoadFileBean();
        bean.setAddPhoto(true);
        mPhoto.add(bean);
        recycler_view_add_photo.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        photoAdapter = new CommonRecyclerAdapter<UpLoadFileBean>(this, R.layout.item_add_photo, mPhoto) {
            @Override
            protected void convert(ViewHolder holder, final UpLoadFileBean upLoadFileBean, final int position) {
                RelativeLayout lay_title = holder.getView(R.id.lay_title);
                lay_title.setLayoutParams(params);
                ImageView img = holder.getView(R.id.img);
                ImageView iv_delete = holder.getView(R.id.iv_delete);
                RoundCornerProgressBar progress_bar = holder.getView(R.id.progress_bar);
                TextView tv_size = holder.getView(R.id.tv_size);
                ImageView iv_play_video = holder.getView(R.id.iv_play_video);
                View v_bottom = holder.getView(R.id.v_bottom);
                // The add tile shows only the add drawable and hides the delete, progress, size,
                // play and bottom overlays that real items use.
                if (upLoadFileBean.isAddPhoto()) {
                    ImageRequest imageRequest = new ImageRequest.Builder(img, R.drawable.img_add_photo).build();
                    ImageLoaderManager.getInstance().load(imageRequest);
                    iv_delete.setVisibility(View.GONE);
                    progress_bar.setVisibility(View.GONE);
                    tv_size.setVisibility(View.GONE);
                    iv_play_video.setVisibility(View.GONE);
                    v_bottom.setVisibility(View.GONE);
                    holder.setOnClickListener(R.id.lay_title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The limit of 6 includes the add tile itself, which leaves five real
                            // slots. For example, three photos plus the tile (4) plus one
                            // attachment gives 5, so the picker opens with a maximum of 6 - 5 = 1.
                            if (mPhoto.size() + mAttachment.size() >= 6) {
                                ToastUtil.showShort(PostApprovalActivity.this, "最多上传五个附件");
                            } else {
                                selectPhoto(6 - mPhoto.size() - mAttachment.size());
                            }
                        }
                    });
                } else {
                    // Turns on every overlay first, then the video check below decides whether the
                    // play icon stays visible.
                    iv_delete.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.VISIBLE);
                    tv_size.setVisibility(View.VISIBLE);
                    iv_play_video.setVisibility(View.VISIBLE);
                    v_bottom.setVisibility(View.VISIBLE);
                    if (MediaFileUtil.isVideoFileType(upLoadFileBean.getPath())) {
                        iv_play_video.setVisibility(View.VISIBLE);
                    } else {
                        iv_play_video.setVisibility(View.GONE);
                    }
                    tv_size.setText(FileSizeUtil.getAutoFileOrFilesSize(upLoadFileBean.getPath()));
                    progress_bar.setMax(100);
                    ImageRequest imageRequest = new ImageRequest.Builder(img, upLoadFileBean.getPath()).build();
                    ImageLoaderManager.getInstance().load(imageRequest);
                    iv_play_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scanVideo(upLoadFileBean.getPath());
                        }
                    });
                    // The loop leaves addPhoto holding the flag of the last element, which is
                    // where the add tile sits when present. With the tile there, deleting only
                    // removes the item. Without it the row was full, so a fresh add tile is
                    // appended after the removal. Re-setting the adapter rebinds every cell, so
                    // the captured position values match the list again.
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean addPhoto = false;
                            for (int i = 0; i < mPhoto.size(); i++) {
                                addPhoto = mPhoto.get(i).isAddPhoto();
                            }
                            if (addPhoto) {
                                mPhoto.remove(position);
                                recycler_view_add_photo.setAdapter(photoAdapter);
                            } else {
                                mPhoto.remove(position);
                                UpLoadFileBean bean = new UpLoadFileBean();
                                bean.setAddPhoto(true);
                                mPhoto.add(bean);
                                recycler_view_add_photo.setAdapter(photoAdapter);
                            }
                        }
                    });
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Videos open in an external player. Images open ImageDetailActivity
                            // with the thumbnail's on-screen position and size, and its height
                            // includes the status bar. overridePendingTransition(0, 0) suppresses
                            // the default activity animation.
                            if (MediaFileUtil.isVideoFileType(upLoadFileBean.getPath())) {
                                scanVideo(upLoadFileBean.getPath());
                            } else {
                                Intent intent = new Intent(PostApprovalActivity.this, ImageDetailActivity.class);
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                intent.putExtra("locationX", location[0]);
                                intent.putExtra("locationY", location[1]);
                                intent.putExtra("url", upLoadFileBean.getPath());
                                intent.putExtra("width", v.getWidth());
                                intent.putExtra("height", v.getHeight() + ScreenUtil.getStatusBarHeight(PostApprovalActivity.this));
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
        // Document attachments, one row per file, each with a type icon, name, size, optional
        // progress bar and cancel button.
        fileAdapter = new CommonRecyclerAdapter<UpLoadFileBean>(this, R.layout.item_add_file, mAttachment) {
            @Override
            protected void convert(ViewHolder holder, UpLoadFileBean bean, final int position) {
                final String path = bean.getPath();
                int status = bean.getStatus();
                final int classify = bean.getClassify();
                int process = bean.getProcess();
                ImageView iv_label = holder.getView(R.id.iv_label);
                RoundCornerProgressBar progress_bar = holder.getView(R.id.progress_bar);
                progress_bar.setMax(100);
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // classify comes from MediaFileUtil.getUploadFileType. Values 1–5 each
                        // pick an IntentUtils viewer intent (1 and 5 both use the Word one), and
                        // any other value does nothing on tap.
                        switch (classify) {
                            case 1:
                                startActivity(IntentUtils.getWordFileIntent(path, PostApprovalActivity.this));
                                break;
                            case 2:
                                startActivity(IntentUtils.getExcelFileIntent(path, PostApprovalActivity.this));
                                break;
                            case 3:
                                startActivity(IntentUtils.getPPTFileIntent(path, PostApprovalActivity.this));
                                break;
                            case 4:
                                startActivity(IntentUtils.getPdfFileIntent(path, PostApprovalActivity.this));
                                break;
                            case 5:
                                startActivity(IntentUtils.getWordFileIntent(path, PostApprovalActivity.this));
                                break;
                        }
                    }
                });
                // Mirrors the viewer mapping for the icon, except that unknown classify values
                // fall back to the Word icon instead of showing nothing.
                switch (classify) {
                    case 1:
                        ImageRequest imageRequest1 = new ImageRequest.Builder(iv_label, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequest1);
                        break;
                    case 2:
                        ImageRequest imageRequest2 = new ImageRequest.Builder(iv_label, R.drawable.icon_excel).build();
                        ImageLoaderManager.getInstance().load(imageRequest2);
                        break;
                    case 3:
                        ImageRequest imageRequest3 = new ImageRequest.Builder(iv_label, R.drawable.icon_ppt).build();
                        ImageLoaderManager.getInstance().load(imageRequest3);
                        break;
                    case 4:
                        ImageRequest imageRequest4 = new ImageRequest.Builder(iv_label, R.drawable.icon_pdf).build();
                        ImageLoaderManager.getInstance().load(imageRequest4);
                        break;
                    case 5:
                        ImageRequest imageRequest5 = new ImageRequest.Builder(iv_label, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequest5);
                        break;
                    default:
                        ImageRequest imageRequestIg = new ImageRequest.Builder(iv_label, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequestIg);
                        break;
                }
                // Status 1, and any unknown status, hides the bar. Statuses 2 and 3 show it filled
                // to process out of the max of 100. onActivityResult always adds attachments with
                // status 1.
                switch (status) {
                    case 1:
                        progress_bar.setVisibility(View.GONE);
                        break;
                    case 2:
                        progress_bar.setVisibility(View.VISIBLE);
                        progress_bar.setProgress(process);
                        break;
                    case 3:
                        progress_bar.setVisibility(View.VISIBLE);
                        progress_bar.setProgress(process);
                        break;
                    default:
                        progress_bar.setVisibility(View.GONE);
                        break;
                }
                // Shows only the part after the last slash, so "/sdcard/docs/plan.pdf" becomes
                // "plan.pdf". A path with no slash gives lastIndexOf -1 and keeps the whole
                // string.
                holder.setText(R.id.tv_name, path.substring(path.lastIndexOf("/") + 1, path.length()));
                holder.setText(R.id.tv_size, FileSizeUtil.getAutoFileOrFilesSize(path));
                holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured at bind time, then notifyDataSetChanged
                        // rebinds all rows so later positions are refreshed.
                        mAttachment.remove(position);
                        fileAdapter.notifyDataSetChanged();
                    }
                });
            }
        };
        recycler_view_attachment.setAdapter(fileAdapter);
        recycler_view_approval_person.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        // The approver and cc adapters share the item_cc_to layout and show only a name and head
        // image.
        approvalAdapter = new CommonRecyclerAdapter<UserBean>(this, R.layout.item_cc_to, approvalPerson) {
            @Override
            protected void convert(ViewHolder holder, UserBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                ImageUtils.showHeadImg(PostApprovalActivity.this, (ImageView) holder.getView(R.id.iv_head), bean.getHeadUrl());
            }
        };
        recycler_view_approval_person.setAdapter(approvalAdapter);
        recycler_view_cc_to_person.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        ccToAdapter = new CommonRecyclerAdapter<UserBean>(this, R.layout.item_cc_to, ccToPerson) {
            @Override
            protected void convert(ViewHolder holder, UserBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getName());
                ImageUtils.showHeadImg(PostApprovalActivity.this, (ImageView) holder.getView(R.id.iv_head), bean.getHeadUrl());
            }
        };
        recycler_view_cc_to_person.setAdapter(ccToAdapter);
    }

    @Override
    protected void initData() {

    }

    private void scanVideo(String video) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse("file://" + video);
        intent.setDataAndType(uri, "video/*");
        startActivity(intent);
    }

    /**
     * count is the number of slots still free, so the picker never lets the user select more than
     * will fit.
     */
    private void selectPhoto(int count) {
        if (count <= 0) {
            ToastUtil.showShort(this, "最多上传五个附件");
        } else {
            // Matisse offers every MIME type with numbered selection, a grid cell of a third of
            // the screen width, and Glide thumbnails. Its result returns under
            // REQUEST_CODE_CHOOSE.
            com.zhihu.matisse.Matisse.from(this)
                    .choose(MimeType.ofAll())
                    .countable(true)
                    .maxSelectable(count)
                    .gridExpectedSize(ScreenUtil.getScreenWidth((Context) this) / 3)
                    .restrictOrientation(1)
                    .thumbnailScale(1.0F)
                    .imageEngine(new GlideEngine())
                    .theme(R.style.Matisse_Zhihu)
                    .forResult(REQUEST_CODE_CHOOSE);
        }
    }

    /**
     * Asks for any openable file of any type through a system chooser under request code 1002. A
     * device with no handler shows a toast instead of crashing.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(Intent.createChooser(intent, "请选择一个要上传的文件"), 1002);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.showShort(this, "请安装文件管理器");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_add_attachment:
                // Attachments are allowed only while the add tile is still last in mPhoto, meaning
                // the photo row is not full, and while the shared total stays under 6.
                boolean addPhoto = false;
                for (int i = 0; i < mPhoto.size(); i++) {
                    addPhoto = mPhoto.get(i).isAddPhoto();
                }
                if (addPhoto) {
                    if (mPhoto.size() + mAttachment.size() >= 6) {
                        ToastUtil.showShort(this, "最多上传五个附件");
                    } else {
                        showFileChooser();
                    }
                } else {
                    ToastUtil.showShort(this, "最多上传五个附件");
                }
                break;
            case R.id.tv_approval:
                // The "type" extra tells SelectPersonalActivity to use single selection (1) for
                // approvers and multiple selection (2) for cc.
                Intent intent = new Intent(this, SelectPersonalActivity.class);
                //单选
                intent.putExtra("type", 1);
                startActivityForResult(intent, SELECT_ONE_PERSON);
                break;
            case R.id.tv_cc_to:
                Intent intent2 = new Intent(this, SelectPersonalActivity.class);
                //多选
                intent2.putExtra("type", 2);
                startActivityForResult(intent2, SELECT_PERSONS);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker or chooser changes nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE_CHOOSE) {
                // The add tile is removed first so new paths go after the existing items, and it
                // is re-appended at the end below.
                boolean addPhoto = false;
                for (int i = 0; i < mPhoto.size(); i++) {
                    addPhoto = mPhoto.get(i).isAddPhoto();
                }
                if (addPhoto) {
                    mPhoto.remove(mPhoto.size() - 1);
                }
                List<String> paths = com.zhihu.matisse.Matisse.obtainPathResult(intent);
                for (int i = 0; i < com.zhihu.matisse.Matisse.obtainPathResult(intent).size(); i++) {
                    // Files larger than 10 MB are skipped with a toast, while the rest of the
                    // batch is still added.
                    if (FileSizeUtil.getFileOrFilesSize(paths.get(i), FileSizeUtil.SIZETYPE_MB) > 10) {
                        ToastUtil.showShort(this, "请上传小于10M的文件");
                    } else {
                        UpLoadFileBean bean = new UpLoadFileBean();
                        bean.setPath(com.zhihu.matisse.Matisse.obtainPathResult(intent).get(i));
                        mPhoto.add(bean);
                    }
                }
                // The tile comes back only if it was there before and at most four items remain.
                // For example, two photos plus the tile, then picking two more, gives 2 + 2 = 4,
                // so the tile is re-added and the row holds 5 entries.
                if (addPhoto && mPhoto.size() <= 4) {
                    UpLoadFileBean bean = new UpLoadFileBean();
                    bean.setAddPhoto(true);
                    mPhoto.add(bean);
                }
                photoAdapter.notifyDataSetChanged();
            } else if (requestCode == 1002) {
                // The returned content URI is turned into a file path, which is checked for a
                // supported type and then for the 10 MB limit before it becomes an attachment.
                String path = UriPathUtils.getFilePath(this, intent.getData());
                if (!MediaFileUtil.isCanUpLoad(path)) {
                    ToastUtil.showShort(this, "不支持此类文件");
                } else {
                    if (FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_MB) > 10) {
                        ToastUtil.showShort(this, "请上传小于10M的文件");
                    } else {
                        // The stored classify value drives both the icon and the viewer intent in
                        // fileAdapter.
                        int type = MediaFileUtil.getUploadFileType(path);
                        UpLoadFileBean bean = new UpLoadFileBean();
                        bean.setStatus(1);
                        bean.setClassify(type);
                        bean.setPath(path);
                        mAttachment.add(bean);
                        fileAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestCode == SELECT_ONE_PERSON) {
                //审批人选择人员
                String userIds = intent.getStringExtra("userIds");
                // The approver row is filled with a bean built from the AppConfig demo name and
                // head image.
                UserBean bean = new UserBean();
                bean.setHeadUrl(AppConfig.demoCompany);
                bean.setName(AppConfig.demoName);
                approvalPerson.add(bean);
                approvalAdapter.notifyDataSetChanged();
            } else if (requestCode == SELECT_PERSONS) {
                //抄送给选择人员
                String userIds = intent.getStringExtra("userIds");
                // The same demo bean is appended several times, and the adapter redraws from
                // ccToPerson after the notify call.
                UserBean bean = new UserBean();
                bean.setHeadUrl(AppConfig.demoCompany);
                bean.setName(AppConfig.demoName);
                ccToPerson.add(bean);
                ccToPerson.add(bean);
                ccToPerson.add(bean);
                ccToPerson.add(bean);
                ccToPerson.add(bean);
                ccToAdapter.notifyDataSetChanged();
            }
        }
    }
}
