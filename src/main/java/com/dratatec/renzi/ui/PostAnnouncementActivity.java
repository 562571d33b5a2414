/*
 * Lets a user compose and post an announcement with a column, a title, content, receivers,
 * selectable labels and up to five photos, videos or documents. Picked files go into mPhoto (grid
 * cells, possibly ending with an add placeholder) or mAttachment (document rows), and the
 * main-thread handler's SHOW_* messages start an upload for every new item. Each upload gets a
 * token from apiStores, sends the file through QiniuUtils on a background thread, writes progress
 * and status back into the shared list items, and then registers a file record. postAnnouncement
 * sends the model to the presenter only once every real item has reached status 3, and the
 * presenter reports back through the view callbacks.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.qiniu.android.http.ResponseInfo;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.R;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.app.AppConfig;
import com.dratatec.renzi.data.LabelBean;
import com.dratatec.renzi.data.UpLoadFileBean;
import com.dratatec.renzi.model.CreateFileModel;
import com.dratatec.renzi.model.FileTokenModel;
import com.dratatec.renzi.model.PostAnnouncementModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.model.UploadResponseModel;
import com.dratatec.renzi.presenter.PostAnnouncementPresenter;
import com.dratatec.renzi.presenter.iml.PostAnnouncementPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.util.FileSizeUtil;
import com.dratatec.renzi.util.GlideEngine;
import com.dratatec.renzi.util.IntentUtils;
import com.dratatec.renzi.util.MediaFileUtil;
import com.dratatec.renzi.util.QiniuUtils;
import com.dratatec.renzi.view.PostAnnouncementView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.FilePickerConst;

/**
 * 发布通知
 */

public class PostAnnouncementActivity extends BasePresenterActivity<PostAnnouncementPresenter> implements ActivityCompat.OnRequestPermissionsResultCallback, PostAnnouncementView {

    private EditText edt_title,edt_content;
    private TextView tv_name2,tv_add_attachment,tv_receiver;
    private RecyclerView recycler_view,recycler_view_add_photo,recycler_view_attachment;
    private Button btn_release;
    private CommonRecyclerAdapter<LabelBean> adapter;
    /**
     * Holds the three fixed labels built in initView; the selected flags in this list are joined
     * into the flag string when posting.
     */
    private List<LabelBean> mDatas;
    /**
     * These adapters wrap mPhoto and mAttachment directly, so a list change shows on screen only
     * after notifyDataSetChanged or a fresh setAdapter call.
     */
    private CommonRecyclerAdapter<UpLoadFileBean> photoAdapter,fileAdapter;
    /**
     * Request codes must differ from each other and from the codes 222, FilePickerConst.REQUEST_CODE_DOC and 1002 used
     * below.
     */
    static final private int SELECT_ANNOUNCEMENT_CLASSIFY = 333;
    static final private int REQUEST_CAPTURE = 100;//拍照
    static final private int REQUEST_PICK = 101;//访问相册
    static final private int REQUEST_CROP_PHOTO = 102;//裁剪图片
    /**
     * Created in getContentView; it supplies both the upload-token request and the file-record
     * request for every upload.
     */
    private ApiService apiStores;
    //读写权限
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    /**
     * Real photo or video items plus at most one add placeholder (isAddPhoto true). The
     * placeholder is counted in the six-item limit checks.
     */
    private List<UpLoadFileBean> mPhoto;
    /**
     * Picked document items, never a placeholder; every entry must reach status 3 before posting
     * is allowed.
     */
    private List<UpLoadFileBean> mAttachment;
    private File tempFile;
    /**
     * One layout-params object is shared by every photo cell, so all cells get the same size and
     * margins.
     */
    private RelativeLayout.LayoutParams params;
    /**
     * Handler message codes: the SHOW_* codes first start uploads for items still at status 0 and
     * then refresh, while the UPLOAD_* codes only refresh progress.
     */
    private static final int SHOW_PHOTO = 218; // 选择照片显示
    private static final int UPLOAD_PHOTO=830; // 上传照片
    private static final int SHOW_ATTACHMENT = 7; // 选择附件
    private static final int UPLOAD_ATTACHEMNT = 445; // 上传附件
    private static final int REQUEST_CODE_CHOOSE = 587;//选择图片
    /**
     * Request code for SelectReceiverActivity; its result refills receivers and receiverType.
     */
    private static final int ADD_RECEIVER = 763;

    /**
     * The last selection from the document picker, passed back to it so it opens with that file
     * preselected.
     */
    ArrayList<String> docPaths = new ArrayList<>();
    /**
     * Column id returned by SelectAnnouncementClassifyActivity and sent as the model's typeId.
     */
    private String typeId;
    private int receiverType;//1部门 2用户  -1全体成员
    /**
     * Maps receiver id to display name. Posting is refused while it is empty.
     */
    private Map<String, String> receivers= new HashMap<>();//接收者

    /**
     * A Handler built without a Looper binds to the thread that creates it, here the activity's
     * main thread, so upload threads can send messages here and have the adapter refreshes run on
     * the UI thread.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_PHOTO) {
                // Sending SHOW_PHOTO for every picker result means each new status-0 item gets its
                // token request before the grid redraws.
                createPhotots();
                photoAdapter.notifyDataSetChanged();
            }else if (msg.what == SHOW_ATTACHMENT) {
                createAttchments();
                fileAdapter.notifyDataSetChanged();
            }else if (msg.what == UPLOAD_PHOTO) {
                photoAdapter.notifyDataSetChanged();
            }else if (msg.what == UPLOAD_ATTACHEMNT) {
                fileAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * The lists and apiStores are created here because initView adds to mDatas and mPhoto and
     * wraps them in adapters, so they must exist first.
     */
    @Override
    protected int getContentView() {
        apiStores= RetrofitClient.getRetrofit().create(ApiService.class);
        mDatas = new ArrayList<>();
        mAttachment = new ArrayList<>();
        mPhoto = new ArrayList<>();
        return R.layout.activity_post_announcement;
    }

    /**
     * Builds the three label chips, the photo grid and the attachment list, and wires click
     * listeners that route into onClick.
     */
    @Override
    protected void initView() {
        setTitle(R.string.post_announcement);
        LabelBean labelBean1 = new LabelBean();
        labelBean1.setContent("重要");
        labelBean1.setSelected(false);
        mDatas.add(labelBean1);
        LabelBean labelBean2 = new LabelBean();
        labelBean2.setContent("紧急");
        // The second label starts selected, so the flag is "紧急" unless the user changes the
        // labels.
        labelBean2.setSelected(true);
        mDatas.add(labelBean2);
        LabelBean labelBean3 = new LabelBean();
        labelBean3.setContent("号召");
        labelBean3.setSelected(false);
        mDatas.add(labelBean3);

        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        edt_title = (EditText) findViewById(R.id.edt_title);
        edt_content = (EditText)findViewById(R.id.edt_content);
        tv_add_attachment = (TextView) findViewById(R.id.tv_add_attachment);
        recycler_view_add_photo = (RecyclerView) findViewById(R.id.recycler_view_add_photo);
        recycler_view_attachment = (RecyclerView) findViewById(R.id.recycler_view_attachment);
        tv_receiver = (TextView)findViewById(R.id.tv_receiver);
        btn_release = (Button) findViewById(R.id.btn_release);

        tv_name2.setOnClickListener(this);
        tv_add_attachment.setOnClickListener(this);
        tv_receiver.setOnClickListener(this);
        btn_release.setOnClickListener(this);
        // Each cell width is a fifth of the screen width after one 10dp value is subtracted. For
        // example, with a screen width of 1080 and a 10dp value of 30, pro = (1080 - 30) / 5 =
        // 210, and each cell is 210 wide by 240 tall with 30 top, bottom and left margins.
        int pro=(ScreenUtil.getScreenWidth((Context) this)-DensityUtil.dp2px(this,10f))/5;
        params = new RelativeLayout.LayoutParams(pro ,DensityUtil.dp2px(this, 10f)+pro);
        params.topMargin=DensityUtil.dp2px(this,10f);
        params.bottomMargin=DensityUtil.dp2px(this,10f);
        params.leftMargin=DensityUtil.dp2px(this,10f);

        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        // A staggered grid with a single span in horizontal orientation lays the labels out as one
        // horizontally scrolling row.
        recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // Draws each label chip with the selected or unselected colour and background, based only
        // on the item's selected flag.
        adapter=new CommonRecyclerAdapter<LabelBean>(this,R.layout.item_announcement_label,mDatas) {
            @Override
            protected void convert(ViewHolder holder, LabelBean item, int position) {
                holder.setText(R.id.tv_label,item.getContent());
                TextView tv_label=holder.getView(R.id.tv_label);
                if(item.isSelected())
                {
                    tv_label.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
                    tv_label.setBackground(getResources().getDrawable(R.drawable.announcement_lable_selected));
                }
                else
                {
                    tv_label.setTextColor(getResources().getColor(R.color.textColor2));
                    tv_label.setBackground(getResources().getDrawable(R.drawable.announcement_lable_unselected));
                }
            }
        };
        recycler_view.setAdapter(adapter);

        // Tapping a chip flips its selected flag. Any number of labels can be selected at once,
        // including none.
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LabelBean labelBean=mDatas.get(position);
                if(labelBean.isSelected())
                {
                    labelBean.setSelected(false);
                }
                else
                {
                    labelBean.setSelected(true);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        // The grid starts with just the add placeholder, which the user taps to open the media
        // picker.
        UpLoadFileBean bean = new UpLoadFileBean();
        bean.setAddPhoto(true);
        mPhoto.add(bean);
        recycler_view_add_photo.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));

        // Binds either the add placeholder or a real photo or video cell, showing size, upload
        // progress, a delete button and a play icon for videos.
        photoAdapter = new CommonRecyclerAdapter<UpLoadFileBean>(this,R.layout.item_add_photo,mPhoto) {
            @Override
            protected void convert(ViewHolder holder, UpLoadFileBean item, int position) {
                ((RelativeLayout)holder.getView(R.id.lay_title)).setLayoutParams(params);

                ImageView img = (ImageView) holder.getView(R.id.img);
                ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
                RoundCornerProgressBar progressBar = (RoundCornerProgressBar) holder.getView(R.id.progress_bar);
                TextView tv_size = (TextView) holder.getView(R.id.tv_size);
                ImageView iv_play= (ImageView) holder.getView(R.id.iv_play_video);
                View view = holder.getView(R.id.v_bottom);
                // The placeholder cell hides every overlay and only responds to taps by opening
                // the media picker.
                if (item.isAddPhoto()) {
                    //加载背景图片
                    ImageRequest request = new ImageRequest.Builder(img, R.drawable.img_add_photo)
                            .build();
                    ImageLoaderManager.getInstance().load(request);
                    iv_delete.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tv_size .setVisibility(View.GONE);
                    iv_play .setVisibility(View.GONE);
                    view.setVisibility(View.GONE);
                    holder.setOnClickListener(R.id.lay_title, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The count includes the placeholder, so six means five real items.
                            // For example, three photos plus the placeholder (4) and one
                            // attachment give 5, so selectPhoto(6 - 4 - 1) allows one more pick.
                            if(mPhoto.size()+mAttachment.size()>=6) {
                                ToastUtil.showShort(PostAnnouncementActivity.this, "附件最多上传五个！");
                            }else {
                                selectPhoto(6-mPhoto.size()-mAttachment.size());
                            }
                        }
                    });
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    tv_size .setVisibility(View.VISIBLE);
                    iv_play .setVisibility(View.VISIBLE);
                    view.setVisibility(View.VISIBLE);
                    // The play icon is first made visible with the other overlays, then hidden
                    // again unless MediaFileUtil reports the path as a video.
                    if(MediaFileUtil.isVideoFileType(item.getPath())) {
                        iv_play.setVisibility(View.VISIBLE);
                    }else {
                        iv_play.setVisibility(View.GONE);
                    }

                    tv_size.setText(item.getFileSize());
                    progressBar.setMax(100);
                    // Progress is the 0–100 value the upload listener stores on the item, drawn
                    // against the maximum of 100 set just above.
                    progressBar.setProgress(mPhoto.get(position).getProcess());
                     ImageRequest request = new ImageRequest.Builder(img, item.getPath())
                            .build();
                    ImageLoaderManager.getInstance().load(request);
                    iv_play.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            scanVideo(item.getPath());
                        }
                    });

                    // Deleting keeps the placeholder rule intact: if the grid already ends with
                    // the placeholder, only the item is removed; otherwise the grid was full, so a
                    // placeholder is appended after removal. For example, five photos with no
                    // placeholder become four photos plus the placeholder.
                    iv_delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            boolean isDelete = false;
                            for (int i = 0; i < mPhoto.size(); i++) {
                                // The loop keeps only the last item's flag, so isDelete tells
                                // whether the grid currently ends with the placeholder.
                                isDelete = mPhoto.get(i).isAddPhoto();
                            }
                            if (isDelete) {
                                mPhoto.remove(item);
                                // Setting the adapter again rebinds every cell, which refreshes
                                // the position-dependent bindings after the removal.
                                recycler_view_add_photo.setAdapter(photoAdapter);
                            } else {
                                mPhoto.remove(item);
                                UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                                upLoadFileBean.setAddPhoto(true);
                                mPhoto.add(upLoadFileBean);
                                recycler_view_add_photo.setAdapter(photoAdapter);
                            }
                        }
                    });

                    // Videos open in an external player. Images open ImageDetailActivity with the
                    // tapped view's screen position and size, and the height includes the status
                    // bar height.
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(MediaFileUtil.isVideoFileType(item.getPath())) {
                                scanVideo(item.getPath());
                            }else {
                                Intent intent = new Intent(PostAnnouncementActivity.this, ImageDetailActivity.class);
                                int[] location = new int[2];
                                v.getLocationOnScreen(location);
                                intent.putExtra("locationX", location[0]);
                                intent.putExtra("locationY", location[1]);
                                intent.putExtra("url",item.getPath());
                                intent.putExtra("width", v.getWidth());
                                intent.putExtra("height",v.getHeight() + ScreenUtil.getStatusBarHeight(PostAnnouncementActivity.this));
                                startActivity(intent);
                                // Passing 0 for both animations turns off the default window
                                // transition for this launch.
                                overridePendingTransition(0, 0);
                            }
                        }
                    });

                }
            }
        };
        recycler_view_add_photo.setAdapter(photoAdapter);


        recycler_view_attachment.setLayoutManager(new LinearLayoutManager(this));
        // Binds each document row: the type icon, a tap on the name that opens a viewer, upload
        // progress, the file name, the size and a cancel button.
        fileAdapter = new CommonRecyclerAdapter<UpLoadFileBean>(this,R.layout.item_add_file,mAttachment) {
            @Override
            protected void convert(ViewHolder holder, UpLoadFileBean item, final int position) {
                final String path =item.getPath();
                // Status and progress are read at bind time, so the bar only moves when
                // UPLOAD_ATTACHEMNT triggers a rebind.
                final int status=item.getStatus();
                final int classify=item.getClassify();
                int process=item.getProcess();
                ImageView iv_label = (ImageView) holder.getView(R.id.iv_label);
                final RoundCornerProgressBar progressBar = (RoundCornerProgressBar) holder.getView(R.id.progress_bar);
                progressBar.setMax(100);
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Chooses the viewer intent by classify: 1 and 5 use the Word intent, 2
                        // Excel, 3 PowerPoint and 4 PDF. Any other value leaves the tap doing
                        // nothing.
                        switch (classify) {
                            case 1:
                                startActivity(IntentUtils.getWordFileIntent(path, PostAnnouncementActivity.this));
                                break;
                            case 2:
                                startActivity(IntentUtils.getExcelFileIntent(path, PostAnnouncementActivity.this));
                                break;
                            case 3:
                                startActivity(IntentUtils.getPPTFileIntent(path, PostAnnouncementActivity.this));
                                break;
                            case 4:
                                startActivity(IntentUtils.getPdfFileIntent(path, PostAnnouncementActivity.this));
                                break;
                            case 5:
                                startActivity(IntentUtils.getWordFileIntent(path, PostAnnouncementActivity.this));
                                break;
                            default:
                                break;
                        }
                    }
                });
                // Icons follow the same classify mapping as the viewer intents, and any unmatched
                // value falls back to the Word icon.
                switch (classify)
                {
                    case 1:
                        ImageRequest request = new ImageRequest.Builder(iv_label, R.drawable.icon_word)
                                .build();
                        ImageLoaderManager.getInstance().load(request);
                        break;
                    case 2:
                        ImageRequest request2 = new ImageRequest.Builder(iv_label, R.drawable.icon_excel)
                                .build();
                        ImageLoaderManager.getInstance().load(request2);
                        break;
                    case 3:
                        ImageRequest request3 = new ImageRequest.Builder(iv_label, R.drawable.icon_ppt)
                                .build();
                        ImageLoaderManager.getInstance().load(request3);
                        break;
                    case 4:
                        ImageRequest request4 = new ImageRequest.Builder(iv_label, R.drawable.icon_pdf)
                                .build();
                        ImageLoaderManager.getInstance().load(request4);
                        break;
                    case 5:
                        ImageRequest request5 = new ImageRequest.Builder(iv_label, R.drawable.icon_word)
                                .build();
                        ImageLoaderManager.getInstance().load(request5);
                        break;
                    default:
                        ImageRequest request6 = new ImageRequest.Builder(iv_label, R.drawable.icon_word)
                                .build();
                        ImageLoaderManager.getInstance().load(request6);
                        break;
                }

                // Status codes as used here: 0 not yet sent, 1 awaiting token, 2 uploading, 3
                // uploaded. Posting requires 3 for every real photo and attachment.
                switch (status)
                {
                    case 1:
                        progressBar.setVisibility(View.GONE);
                        break;
                    case 2://正在上传
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(process);
                        break;
                    case 3://上传成功
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(process);
                        break;
                    default:
                        progressBar.setVisibility(View.GONE);
                        break;
                }

                // Shows only the part after the last slash, so "/sdcard/docs/report.pdf" is shown
                // as "report.pdf".
                holder.setText(R.id.tv_name,path.substring(path.lastIndexOf("/") + 1, path.length()));
                holder.setText(R.id.tv_size, FileSizeUtil.getAutoFileOrFilesSize(path));
                holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position captured when this row was bound, then
                        // SHOW_ATTACHMENT makes createAttchments look for new items and redraws
                        // the list.
                        mAttachment.remove(position);
                        handler.sendEmptyMessage(SHOW_ATTACHMENT);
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
     * Requests an upload token for each real photo still at status 0, keyed by its file extension;
     * on success it stores the key and guid on the item and starts the upload.
     */
    private void createPhotots() {
        for (int i=0;i<mPhoto.size();i++) {
            if(!mPhoto.get(i).isAddPhoto()&&mPhoto.get(i).getStatus()==0) {
                final String path=mPhoto.get(i).getPath();
                // The suffix runs from the last dot to the end, so "/dcim/a.b/photo.jpg" gives
                // ".jpg".
                final String suffix = path.substring(path.lastIndexOf("."));
                // The token callback writes back to this item itself, so mPhoto may change order
                // meanwhile. Status 1 marks it as waiting for its token.
                final UpLoadFileBean upLoadFileBean=mPhoto.get(i);
                // Setting status 1 before the request means another SHOW_PHOTO message arriving
                // before the reply skips this item instead of asking for a second token.
                upLoadFileBean.setStatus(1);
                addSubscription(apiStores.getUploadToken(suffix), new ResponseSubscriber<FileTokenModel>() {
                    @Override
                    public void onSuccess(FileTokenModel data) {
                        // The key is stored before the upload starts because the upload listener
                        // finds the item again by matching this key.
                        if(data!=null) {
                            upLoadFileBean.setKey(data.getKey());
                            upLoadFileBean.setGuid(data.getFileGuid());
                            uploadPhotos(data.getToken(), data.getKey(),data.getFileGuid(), path);
                        } else {
                            // A null token body puts the item back to status 0, so the next
                            // SHOW_PHOTO message tries again.
                            upLoadFileBean.setStatus(0);
                        }
                    }

                    // On failure the item goes back to status 0. The next SHOW_PHOTO message
                    // requests a token for it again, and posting stays blocked because it never
                    // reaches 3.
                    @Override
                    public void onFailure(ResponseModel error) {
                        upLoadFileBean.setStatus(0);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    /**
     * Works like createPhotots but for mAttachment, and the resulting uploads report through
     * UPLOAD_ATTACHEMNT.
     */
    private void createAttchments() {
        for (int i=0;i<mAttachment.size();i++) {
            if(!mAttachment.get(i).isAddPhoto()&&mAttachment.get(i).getStatus()==0) {
                final String path=mAttachment.get(i).getPath();
                final String suffix = path.substring(path.lastIndexOf("."));
                // The callback writes back to this item itself, so mAttachment may change order
                // meanwhile. Status 1 marks it as waiting for its token.
                final UpLoadFileBean upLoadFileBean=mAttachment.get(i);
                upLoadFileBean.setStatus(1);
                addSubscription(apiStores.getUploadToken(suffix), new ResponseSubscriber<FileTokenModel>() {
                    @Override
                    public void onSuccess(FileTokenModel data) {
                        if(data!=null) {
                            upLoadFileBean.setKey(data.getKey());
                            upLoadFileBean.setGuid(data.getFileGuid());
                            uploadAttachments(data.getToken(), data.getKey(),data.getFileGuid(), path);
                        } else {
                            // A null token body puts the item back to status 0 so the next
                            // SHOW_ATTACHMENT message retries it.
                            upLoadFileBean.setStatus(0);
                        }
                    }

                    @Override
                    public void onFailure(ResponseModel error) {
                        // A failed token request also returns the item to status 0, so it is
                        // picked up again and stays short of 3, which blocks posting.
                        upLoadFileBean.setStatus(0);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    /**
     * Runs the upload on a new thread. The listener updates the matching mPhoto item by key and,
     * once the upload succeeds, registers the stored file through createFileRecords.
     */
    private void uploadPhotos(final String token, final String key,final String fileGuid, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                QiniuUtils q = new QiniuUtils();
                q.setUploadListener(new QiniuUtils.UpLoadListener() {
                    @Override
                    public void uploadProgress(String key, double percent) {
                        LogUtils.debug("Key"+key+"上传进度" + (int) (percent * 100));
                        // Progress is matched to the item by key and stored as a whole percent.
                        // For example, 0.457 is cast to 45, and status 2 marks the item as
                        // uploading.
                        for (int i = 0; i < mPhoto.size(); i++) {
                            if(key.equals(mPhoto.get(i).getKey())) {
                                UpLoadFileBean upLoadFileBean1 = mPhoto.get(i);
                                upLoadFileBean1.setProcess((int) (percent * 100));
                                upLoadFileBean1.setStatus(2);
                                mPhoto.set(i,upLoadFileBean1);
                                // The refresh goes through the handler so that
                                // notifyDataSetChanged runs on the main thread rather than on the
                                // upload's thread.
                                handler.sendEmptyMessage(UPLOAD_PHOTO);
                            }
                        }
                    }

                    @Override
                    public void uploadSuccess(String key, ResponseInfo info, JSONObject res) {
                        for (int i = 0; i < mPhoto.size(); i++) {
                            if(key.equals(mPhoto.get(i).getKey())) {
                                UpLoadFileBean upLoadFileBean1 = mPhoto.get(i);
                                // Status 3 is the value postAnnouncement checks before it lets the
                                // announcement go out.
                                upLoadFileBean1.setStatus(3);
                                mPhoto.set(i,upLoadFileBean1);
                            }
                        }
                        // The upload response JSON is parsed only to read the stored file's hash
                        // for the record.
                        UploadResponseModel responseModel= JsonUtil.parseObject(res.toString(), UploadResponseModel.class);
                        List<CreateFileModel> createFileModelList = new ArrayList<>();
                        CreateFileModel createFileModel = new CreateFileModel();
                        createFileModel.setOwner(AppConfig.memberInfo.getEmployee().getId());
                        createFileModel.setFileKey(key);
                        createFileModel.setFileHash(responseModel.getHash());
                        createFileModel.setFileGuid(fileGuid);
                        // Photo records use the full local path as the file name, while attachment
                        // records use only the part after the last slash.
                        createFileModel.setFileName(filePath);
                        // The size is taken in KB and truncated by the int cast, so 1536.7 becomes
                        // 1536.
                        createFileModel.setSize((int) FileSizeUtil.getFileOrFilesSize(filePath, FileSizeUtil.SIZETYPE_KB));
                        createFileModelList.add(createFileModel);
                        addSubscription(apiStores.createFileRecords(createFileModelList), new ResponseSubscriber<ResponseModel>() {
                            @Override
                            public void onSuccess(ResponseModel data) {
                            }

                            @Override
                            public void onFailure(ResponseModel error) {
                                // A failed record request only shows its message; the item's
                                // status stays 3, so posting is not blocked by it.
                                showToast(error.getResultMsg());
                            }

                            @Override
                            public void onFinish() {

                            }
                        });
                    }

                    @Override
                    public void uploadFail() {

                    }
                });
                q.uploadFile(filePath, key, token);
            }
        }).start();
    }

    /**
     * Mirrors uploadPhotos for mAttachment items, refreshing through UPLOAD_ATTACHEMNT.
     */
    private void uploadAttachments(final String token, final String key,final String fileGuid, final String filePath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                QiniuUtils q = new QiniuUtils();
                q.setUploadListener(new QiniuUtils.UpLoadListener() {
                    @Override
                    public void uploadProgress(String key, double percent) {
                        LogUtils.debug("Key"+key+"上传进度" + (int) (percent * 100));
                        for (int i = 0; i < mAttachment.size(); i++) {
                            if(key.equals(mAttachment.get(i).getKey())) {
                                UpLoadFileBean upLoadFileBean1 = mAttachment.get(i);
                                // For example, a percent of 0.9 is stored as 90 with status 2.
                                upLoadFileBean1.setProcess((int) (percent * 100));
                                upLoadFileBean1.setStatus(2);
                                mAttachment.set(i,upLoadFileBean1);
                                handler.sendEmptyMessage(UPLOAD_ATTACHEMNT);
                            }
                        }
                    }

                    @Override
                    public void uploadSuccess(String key, ResponseInfo info, JSONObject res) {
                        for (int i = 0; i < mAttachment.size(); i++) {
                            if(key.equals(mAttachment.get(i).getKey())) {
                                UpLoadFileBean upLoadFileBean1 = mAttachment.get(i);
                                upLoadFileBean1.setStatus(3);
                                mAttachment.set(i,upLoadFileBean1);
                            }
                        }
                        UploadResponseModel responseModel = JsonUtil.parseObject(res.toString(), UploadResponseModel.class);
                        List<CreateFileModel> createFileModelList = new ArrayList<>();
                        CreateFileModel createFileModel = new CreateFileModel();
                        createFileModel.setOwner(AppConfig.memberInfo.getEmployee().getId());
                        createFileModel.setFileKey(key);
                        createFileModel.setFileHash(responseModel.getHash());
                        createFileModel.setFileGuid(fileGuid);
                        // Only the bare file name is registered, so "/sdcard/docs/plan.xlsx" is
                        // recorded as "plan.xlsx".
                        createFileModel.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1));
                        createFileModel.setSize((int) FileSizeUtil.getFileOrFilesSize(filePath, FileSizeUtil.SIZETYPE_KB));
                        createFileModelList.add(createFileModel);
                        addSubscription(apiStores.createFileRecords(createFileModelList), new ResponseSubscriber<ResponseModel>() {
                            @Override
                            public void onSuccess(ResponseModel data) {
                            }
                            @Override
                            public void onFailure(ResponseModel error) {
                                showToast(error.getResultMsg());
                            }
                            @Override
                            public void onFinish() {
                            }
                        });
                    }
                    @Override
                    public void uploadFail() {

                    }
                });
                q.uploadFile(filePath, key, token);
            }
        }).start();
    }

    private void scanVideo(String path){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://"+path), "video/*");
        startActivity(intent);
    }
    /**
     * Opens the Matisse picker for at most max items of any media type. On Android 6.0 and later
     * it first requests read storage permission with code 222 if it is not yet granted.
     */
    private void selectPhoto(int max) {
        // A zero or negative allowance means the five-item limit is reached, so the picker is
        // never opened.
        if(max<=0)
        {
            ToastUtil.showShort(PostAnnouncementActivity.this,"附件最多上传五个！");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkWriteCallPhonePermission = ContextCompat.checkSelfPermission(PostAnnouncementActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(checkWriteCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(PostAnnouncementActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
            }else {
                // Matisse results come back in onActivityResult under REQUEST_CODE_CHOOSE. The
                // grid cells are sized to a third of the screen width.
                Matisse.from(PostAnnouncementActivity.this)
                        .choose(MimeType.ofAll())
                        .countable(true)
                        .maxSelectable( max)
                        .gridExpectedSize(ScreenUtil.getScreenWidth((Context) this) / 3)
                        .restrictOrientation(1)
                        .thumbnailScale(1.0f)
                        .imageEngine(new GlideEngine())
                        .theme(R.style.Matisse_Zhihu)
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        }else {
            //相册
            Matisse.from(PostAnnouncementActivity.this)
                    .choose(MimeType.ofAll())
                    .countable(true)
                    .maxSelectable( max)
                    .gridExpectedSize(ScreenUtil.getScreenWidth((Context) this) / 3)
                    .restrictOrientation(1)
                    .thumbnailScale(1.0f)
                    .imageEngine(new GlideEngine())
                    .theme(R.style.Matisse_Zhihu)
                    .forResult(REQUEST_CODE_CHOOSE);
        }

    }

    /**
     * After a response to the code-222 request, the permission is checked again rather than read
     * from grantResults, and the picker reopens with the allowance recomputed from the current
     * list sizes.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode==222)
        {
            int checkWriteCallPhonePermission = ContextCompat.checkSelfPermission(PostAnnouncementActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
            if(checkWriteCallPhonePermission == PackageManager.PERMISSION_GRANTED) {
                selectPhoto(6-mPhoto.size()-mAttachment.size());
            }
        }
    }

    @Override
    protected PostAnnouncementPresenter getBasePresenter() {
        return new PostAnnouncementPresenterIml();
    }

    /**
     * Routes taps on the post button, the add-attachment text, the column name and the receiver
     * field.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_release:
                postAnnouncement();
                 break;
            case R.id.tv_add_attachment:
                boolean isAddPhoto=false;

                // the add-photo placeholder is always the last item when present
                for (int i = 0; i < mPhoto.size(); i++) {
                    isAddPhoto = mPhoto.get(i).isAddPhoto();
                }
                // A document is only allowed while the photo grid still ends with its placeholder
                // and the combined count, placeholder included, is below six.
                if(isAddPhoto) {
                    if(mPhoto.size()+mAttachment.size()>=6) {
                        ToastUtil.showShort(PostAnnouncementActivity.this,"最多上传五个附件");
                    }else {
                        showFileChooser();
                    }
                }
                else
                {
                    ToastUtil.showShort(PostAnnouncementActivity.this,"最多上传五个附件");
                }
                break;
            case R.id.tv_name2:
                // The chosen column's name and id come back under SELECT_ANNOUNCEMENT_CLASSIFY.
                Intent intent1=new Intent(this, SelectAnnouncementClassifyActivity.class);
                startActivityForResult(intent1,SELECT_ANNOUNCEMENT_CLASSIFY);
                break;
            case R.id.tv_receiver:
                Intent intent2=new Intent(this, SelectReceiverActivity.class);
                intent2.putExtra("type",receiverType);

                // Joins the current receiver ids with commas so the selection screen can show them
                // as chosen. For example, keys a and b become "a,b", in HashMap iteration order.
                String ids = "";
                for (Map.Entry<String, String> entry: receivers.entrySet()) {
                    if (ids.equals(""))
                    {
                        ids = ids + entry.getKey();
                    }
                    else
                    {
                        ids = ids + "," + entry.getKey();
                    }
                }

                intent2.putExtra("ids",ids);
                startActivityForResult(intent2,ADD_RECEIVER);
                break;
        }
    }
    /**
     * Checks the column, the title length, the content, the receivers and that every upload has
     * finished, stopping at the first failure with a toast, then builds the model and hands it to
     * the presenter.
     */
    private void postAnnouncement() {
        // The column text stays empty until a column is chosen, so this check requires a chosen
        // column.
        String classify=tv_name2.getText().toString();
        if(TextUtils.isEmpty(classify)) {
            showToast("公告栏目不能为空");
            return;
        }
        String title=edt_title.getText().toString();
        // The measure is the title length plus whatever StringUtil.countChineseChars returns, and
        // it must fall between 4 and 100. For example, a five-character title for which that call
        // returns 2 scores 7 and passes.
        if(StringUtil.countChineseChars(title)+title.length()>100|| StringUtil.countChineseChars(title)+title.length()<4)
        {
            showToast("标题为4-100个字符");
            return;
        }
        String content=edt_content.getText().toString().trim();
        if(TextUtils.isEmpty(content)) {
            showToast("内容不能为空");
            return;
        }
        if(receivers.size()==0)
        {
            showToast("接受者不能为空");
            return;
        }

        // Every real photo and every attachment must be at status 3. Any item still waiting for a
        // token or still uploading stops the post.
        for (int i = 0; i < mPhoto.size(); i++) {
            if(!mPhoto.get(i).isAddPhoto()&&mPhoto.get(i).getStatus()!=3){
                showToast("请等待文件上传完成");
                return;
        } }
        for (int i = 0; i < mAttachment.size(); i++) {
           if(mAttachment.get(i).getStatus()!=3){
                showToast("请等待文件上传完成");
                return;
            }}
        // The loading dialog stays up until showPostSuccess or showPostFail cancels it.
        showLoadDialog("正在发布");
        PostAnnouncementModel postAnnouncementModel=new PostAnnouncementModel();
        postAnnouncementModel.setContent(edt_content.getText().toString().trim());
        postAnnouncementModel.setSender(AppConfig.memberInfo.getEmployee().getId());

        // Files are sent as the guids stored from the token responses, photos first (placeholder
        // skipped), then attachments.
        List<String> files = new ArrayList<String>();
        for (int i = 0; i < mPhoto.size(); i++) {
            if(!mPhoto.get(i).isAddPhoto()) {
                files.add(mPhoto.get(i).getGuid());
            }
        }
        for (int i = 0; i < mAttachment.size(); i++) {
            files.add(mAttachment.get(i).getGuid());
        }
        postAnnouncementModel.setTitle(title);

        postAnnouncementModel.setReceivers(receivers);
        postAnnouncementModel.setFiles(files);

        // Selected label texts are joined with commas and the trailing comma is cut off. For
        // example, with 重要 and 紧急 selected, "重要,紧急," becomes "重要,紧急"; with none selected, the flag
        // is empty.
        String flag = "";
        for (int i = 0; i < mDatas.size(); i++) {
            if (mDatas.get(i).isSelected() == true) {
                flag += mDatas.get(i).getContent() + ",";
            }
        }
        if (flag.endsWith(",")) {
            flag = flag.substring(0, flag.lastIndexOf(","));
        }
        postAnnouncementModel.setFlag(flag);
        postAnnouncementModel.setTypeId(typeId);
        postAnnouncementModel.setReceiverType(receiverType);
        postAnnouncementModel.setSubTitle("");

        presenter.postAnnouncement(postAnnouncementModel);
    }

    /**
     * Opens the document picker limited to one file of the listed types, with the previous
     * selection preselected. Its result arrives under FilePickerConst.REQUEST_CODE_DOC.
     */
    private void showFileChooser()
    {
        String[] DOC  = {".doc", ".docx"};
        String[] XLS  = {".xls", ".xlsx"};
        String[] PDF  = {".pdf"};
        String[] PPT  = {".ppt", ".pptx"};

        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setSelectedFiles(docPaths)
                .setActivityTheme(R.style.AppTheme)
                .showFolderView(true)
                .addFileSupport("TXT", new String[]{".txt"}, R.drawable.ic_txt)
                .addFileSupport("DOC", DOC, R.drawable.ic_word)
                .addFileSupport("XLS", XLS, R.drawable.ic_excel)
                .addFileSupport("PPT", PPT, R.drawable.ic_ppt)
                .addFileSupport("PDF", PDF, R.drawable.ic_pdf)
                .pickFile(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_ANNOUNCEMENT_CLASSIFY) {
                String name = data.getStringExtra("name");
                typeId=data.getStringExtra("id");
                tv_name2.setText(name);
            }
            else if (requestCode == ADD_RECEIVER) {
                // Clearing first means each new selection replaces the old receivers instead of
                // adding to them.
                receivers.clear();
                // The local variable shadows the field, and both end up holding the same value.
                int receiverType = data.getIntExtra("type", 0);
                this.receiverType = receiverType;
                if(receiverType == -1){
                    tv_receiver.setText("全体成员");
                    // The all-members choice stores one fixed entry, so receivers is not empty and
                    // posting can go ahead.
                    receivers.put("00000000-0000-0000-0000-000000000000", "全体成员");
                }
                if (receiverType == 1) {
                    String ids = data.getStringExtra("ids");
                    String names = data.getStringExtra("names");

                    if (ids != null) {
                        if (names == null) {
                            names = "";
                        }
                        // Ids and names are paired by index, and missing names map to "". For
                        // example, ids "a,b,c" with names "x,y" give a→x, b→y and c→"".
                        String[] idArray = ids.split(",");
                        String[] nameArray = names.split(",");
                        for (int i = 0; i < idArray.length; i++) {
                            if (i >= nameArray.length || nameArray[i] == null) {
                                receivers.put(idArray[i], "");
                            } else {
                                receivers.put(idArray[i], nameArray[i]);
                            }

                        }
                    } else {
                        // Without ids the map stays empty after the clear above, so
                        // postAnnouncement refuses to post until receivers are chosen again.
                        showToast("无法获取部门ID");
                    }
                    tv_receiver.setText(names);
                }
                else if(receiverType == 2) {
                    String userIds = data.getStringExtra("userIds");
                    String userNames = data.getStringExtra("userNames");
                    if (userIds != null) {
                        if (userNames == null) {
                            userNames = "";
                        }
                        String[] idArray = userIds.split(",");
                        String[] nameArray = userNames.split(",");
                        for (int i = 0; i < idArray.length; i++) {
                            if (i >= nameArray.length || nameArray[i] == null) {
                                receivers.put(idArray[i], "");
                            } else {
                                receivers.put(idArray[i], nameArray[i]);
                            }
                        }
                    }
                    tv_receiver.setText(userNames);
                }
            } else if (requestCode == 1002) {
                // Only the first returned path is used; it must pass the format check and be 10 MB
                // or less before it joins mAttachment and starts uploading.
                List<String> paths=data.getStringArrayListExtra("paths");
                String path=null;
                if (paths!=null&&paths.size()>0){
                    path = paths.get(0);}
                if(!MediaFileUtil.isCanUpLoad(path))
                {
                    ToastUtil.showShort(PostAnnouncementActivity.this, "请上传正确格式文件！");
                }
                else if(FileSizeUtil.getFileOrFilesSize(path,FileSizeUtil.SIZETYPE_MB)>10)
                {
                    ToastUtil.showShort(PostAnnouncementActivity.this, "请上传小于10M的文件！");
                }else  {
                    int type=MediaFileUtil.getUploadFileType(path);
                    UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                    upLoadFileBean.setClassify(type);
                    upLoadFileBean.setPath(path);
                    upLoadFileBean.setFileSize(FileSizeUtil.getAutoFileOrFilesSize(path));
                    mAttachment.add(upLoadFileBean);
                    handler.sendEmptyMessage(SHOW_ATTACHMENT);
                }

            }
            else if (requestCode == FilePickerConst.REQUEST_CODE_DOC) {
                String path=null;
                if (resultCode == RESULT_OK && data != null) {
                    // docPaths is replaced with the new selection so the next showFileChooser call
                    // opens with it preselected.
                    docPaths = new ArrayList<>();
                    docPaths.addAll(data.getStringArrayListExtra("SELECTED_DOCS"));
                    if (docPaths!=null&&docPaths.size()>0){
                        path = docPaths.get(0);}
                    if(!MediaFileUtil.isCanUpLoad(path))
                    {
                        ToastUtil.showShort(PostAnnouncementActivity.this, "请上传正确格式文件！");
                    }
                    else if(FileSizeUtil.getFileOrFilesSize(path,FileSizeUtil.SIZETYPE_MB)>10)
                    {
                        ToastUtil.showShort(PostAnnouncementActivity.this, "请上传小于10M的文件！");
                    }else  {
                        int type=MediaFileUtil.getUploadFileType(path);
                        UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                        upLoadFileBean.setClassify(type);
                        upLoadFileBean.setPath(path);
                        // The extension is lower-cased, and the name is the part between the last
                        // slash and the last dot. For example, "/d/Plan.DOCX" gives ".docx" and
                        // "Plan".
                        upLoadFileBean.setFileExtName(path.substring(path.lastIndexOf(".")).toLowerCase());
                        upLoadFileBean.setFileName(path.substring(path.lastIndexOf("/")+1,path.lastIndexOf(".")));
                        upLoadFileBean.setFileSize(FileSizeUtil.getAutoFileOrFilesSize(path));
                        mAttachment.add(upLoadFileBean);
                        handler.sendEmptyMessage(SHOW_ATTACHMENT);
                    }
                }
            }
            else if (requestCode == REQUEST_CODE_CHOOSE) {
                // The grid's last item is checked for the placeholder, and the placeholder is
                // removed so new items land before it is re-added.
                boolean isAddPhoto=false;

                for (int i = 0; i < mPhoto.size(); i++) {
                    isAddPhoto = mPhoto.get(i).isAddPhoto();
                }
                if(isAddPhoto) {
                    mPhoto.remove(mPhoto.size()-1);
                }
                // Each picked path over 10 MB is skipped with a toast, and the others are added at
                // status 0, ready to upload.
                for (int i=0;i<Matisse.obtainPathResult(data).size();i++) {
                    if(FileSizeUtil.getFileOrFilesSize(Matisse.obtainPathResult(data).get(i),FileSizeUtil.SIZETYPE_MB)>10)
                    {
                        ToastUtil.showShort(PostAnnouncementActivity.this, "请上传小于10M的文件");
                    }else
                    {
                        UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                        upLoadFileBean.setPath(Matisse.obtainPathResult(data).get(i));
                        upLoadFileBean.setFileSize(FileSizeUtil.getAutoFileOrFilesSize(Matisse.obtainPathResult(data).get(i)));
                        mPhoto.add(upLoadFileBean);
                    }
                }
                // The placeholder comes back only when at most four items remain. For example, two
                // photos plus three picks make five, so no placeholder; two photos plus two picks
                // make four, so it is re-added.
                if(isAddPhoto&&mPhoto.size()<=4) {
                    UpLoadFileBean upLoadFileBean = new UpLoadFileBean();
                    upLoadFileBean.setAddPhoto(true);
                    mPhoto.add(upLoadFileBean);
                }
                // SHOW_PHOTO starts token requests for the new status-0 items and redraws the
                // grid.
                handler.sendEmptyMessage(SHOW_PHOTO);
            }
        }

    }


    /**
     * On success the caller receives RESULT_OK and this screen closes.
     */
    @Override
    public void showPostSuccess(String data) {
        cancelLoadDialog();
        setResult(RESULT_OK);
        finishActivity();
    }

    /**
     * On failure the form stays as it is, so the user can post again after reading the error.
     */
    @Override
    public void showPostFail(String error) {
        cancelLoadDialog();
        ToastUtil.showShort(PostAnnouncementActivity.this,error);
    }

    @Override
    public void showUpLoad(List<UpLoadFileBean> data) {

    }

    @Override
    public void upLoadSuccess() {

    }

    /**
     * Shows the upload error reported through the view interface.
     */
    @Override
    public void uoLoadFailed(String error) {
        ToastUtil.showShort(PostAnnouncementActivity.this,error);
    }
}
