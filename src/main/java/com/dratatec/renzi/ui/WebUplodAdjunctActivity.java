/*
 * Lets the user pick photos or videos and office documents, uploads each one to Qiniu storage, and
 * hands the uploaded entries back to the caller as JSON. Picked items go into mPhotos or
 * mAttachments. A SHOW_PHOTO or SHOW_ATTACHMENT message then asks the presenter for an upload
 * token for each new entry, recording it in pendingUploads under a request id. The token callbacks
 * start one upload thread per file, and that thread's progress, success and failure callbacks
 * update the entry's status and post refresh messages to the handler. Saving or going back
 * collects the entries that got a key and returns them through setResult, asking first if any is
 * unfinished.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.alibaba.fastjson.JSON;
import com.qiniu.android.http.ResponseInfo;
import com.dratatec.renzi.R;
import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.data.UpLoadFileBean;
import com.dratatec.renzi.model.FileTokenModel;
import com.dratatec.renzi.presenter.WebUploadAdjunctPresenter;
import com.dratatec.renzi.presenter.iml.WebUploadAdjunctPresenterImpl;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.dialog.RemindDialog;
import com.dratatec.renzi.ui.widget.RecycleViewDivider;
import com.dratatec.renzi.util.FileSizeUtil;
import com.dratatec.renzi.util.GlideEngine;
import com.dratatec.renzi.util.IntentUtils;
import com.dratatec.renzi.util.MediaFileUtil;
import com.dratatec.renzi.util.QiniuUtils;
import com.dratatec.renzi.view.WebUploadAdjunctView;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements WebUploadAdjunctView so the presenter can report tokens through getFileTokenSuccess
 * and getPhotoTokenSuccess, passing back the request id it was given.
 */
public class WebUplodAdjunctActivity extends BasePresenterActivity<WebUploadAdjunctPresenter>implements WebUploadAdjunctView
{
    /**
     * Message that first starts token requests for new attachments and then redraws the attachment
     * list.
     */
    private static final int SHOW_ATTACHMENT = 7;
    TextView tv_add_attachment;
    RecyclerView recyclerview_adjunct;
    RecyclerView recyclerview_photo;

    /**
     * Photo and video entries for the horizontal row. In types 0 and 2 it may also hold one add
     * tile (isAddPhoto true) as its last entry, and that tile counts toward maxSize.
     */
    private List<UpLoadFileBean> mPhotos;
    /**
     * Document entries shown in the vertical list. They count toward maxSize together with
     * mPhotos.
     */
    private List<UpLoadFileBean> mAttachments;
    private CommonRecyclerAdapter<UpLoadFileBean> photoAdapter;
    private CommonRecyclerAdapter<UpLoadFileBean>  fileAdapter;
    /**
     * Size and margins shared by every photo tile, worked out once in initView.
     */
    private RelativeLayout.LayoutParams params;
    private static final int REQUEST_CAPTURE = 100;
    private static final int REQUEST_PICK = 101;
    private static final int REQUEST_CROP_PHOTO = 102;
    private static final int READ_EXTERNAL_STORAGE_REQUEST_CODE = 103;
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 104;
    /**
     * Request code under which the Matisse picker returns its selection.
     */
    private static final int REQUEST_CODE_CHOOSE = 587;

    /**
     * Last document selection, handed back to the file picker so it opens with those files
     * preselected.
     */
    private ArrayList<String> docPaths = new ArrayList<>();
    /**
     * SHOW_PHOTO starts token requests and redraws. UPLOAD_PHOTO and UPLOAD_ATTACHEMNT only redraw
     * after upload progress.
     */
    private static final int SHOW_PHOTO=218;
    private static final int UPLOAD_ATTACHEMNT=445;
    private static final int UPLOAD_PHOTO=830;
    /**
     * Optional comma-separated list such as "doc,pdf" that limits which document types
     * showFileChooser offers.
     */
    String typeChar;
    /**
     * 0 shows photos and documents, 1 documents only with no add tile, and 2 photos only with the
     * document button hidden.
     */
    int type;
    /**
     * Upper bound on mPhotos plus mAttachments. In types 0 and 2 the add tile takes up one slot.
     */
    int maxSize;


    /**
     * The handler is created along with the activity on the main thread, so messages sent from
     * upload threads are handled on the main thread, where adapters may be refreshed.
     */
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Token requests run before the redraw, so the rebound rows already show the entries
            // as waiting (status 1).
            if (msg.what == SHOW_PHOTO)
            {
                createPhotots();
                photoAdapter.notifyDataSetChanged();
            } else if (msg.what == SHOW_ATTACHMENT)
            {
                createAttchments();
                fileAdapter.notifyDataSetChanged();
            }else if (msg.what==UPLOAD_PHOTO){
                photoAdapter.notifyDataSetChanged();
            }else if (msg.what==UPLOAD_ATTACHEMNT){
                fileAdapter.notifyDataSetChanged();
            }
        }
    };


    @Override
    protected int getContentView()
    {
        return R.layout.activity_web_uplod_adjunct;
    }

    @Override
    protected void initView()
    {
        // Defaults apply when the extras are absent: maxSize 6 and type 0. A null typeChar offers
        // all document types.
        maxSize=getIntent().getIntExtra("maxSize",6);
        typeChar=getIntent().getStringExtra("typeChar");
        type=getIntent().getIntExtra("type",0);
        // A caller-given limit gets one extra slot for the add tile unless type is 1, which has no
        // tile. With "maxSize" 3 and type 0, maxSize becomes 4: the tile plus three files. The
        // default 6 is not raised, so it allows five files beside the tile.
        if (maxSize!=6){
            if (type!=1)
            maxSize++;
        }
        setTitle("附件上传");
        setRight("保存");
        mPhotos = new ArrayList<>();
        mAttachments = new ArrayList<>();

        // Five tiles fit across the screen. On a 1080 px screen at density 3, 10 dp is 30 px, so
        // each tile is (1080 - 30) / 5 = 210 px wide and 240 px high.
        int size = (ScreenUtil.getScreenWidth(this) - DensityUtil.dp2px(this, 10.0F)) / 5;
        params = new RelativeLayout.LayoutParams(size, size + DensityUtil.dp2px(this, 10.0F));
        params.topMargin = DensityUtil.dp2px(this, 10.0F);
        params.bottomMargin = DensityUtil.dp2px(this, 10.0F);
        params.leftMargin = DensityUtil.dp2px(this, 10.0F);


        recyclerview_photo = ((RecyclerView) findViewById(R.id.recyclerview_photo));
        recyclerview_adjunct = ((RecyclerView) findViewById(R.id.recyclerview_adjunct));
        tv_add_attachment=(TextView) findViewById(R.id.tv_add_attachment);
        tv_add_attachment.setOnClickListener(this);
        // A staggered grid with one span laid out horizontally gives a single scrolling row of
        // tiles.
        recyclerview_photo.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        photoAdapter = new CommonRecyclerAdapter<UpLoadFileBean>(this, R.layout.item_add_photo, mPhotos)
        {
            @Override
            protected void convert(ViewHolder holder, final UpLoadFileBean photo, final int position)
            {
                RelativeLayout lay_title = holder.getView(R.id.lay_title);
                lay_title.setLayoutParams(params);
                ImageView img = holder.getView(R.id.img);
                ImageView iv_delete = holder.getView(R.id.iv_delete);
                RoundCornerProgressBar progressBar = holder.getView(R.id.progress_bar);
                TextView tv_size = holder.getView(R.id.tv_size);
                ImageView iv_play_video = holder.getView(R.id.iv_play_video);
                View v_bottom = holder.getView(R.id.v_bottom);
                // The add tile shows only the plus image. Its click opens the picker for the slots
                // still free.
                if (photo.isAddPhoto())
                {
                    ImageRequest builder = new ImageRequest.Builder(img,R.drawable.img_add_photo).build();
                    ImageLoaderManager.getInstance().load(builder);
                    iv_delete.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tv_size.setVisibility(View.GONE);
                    iv_play_video.setVisibility(View.GONE);
                    v_bottom.setVisibility(View.GONE);
                    holder.setOnClickListener(R.id.lay_title, new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // Example with maxSize 6: the tile, 2 photos and 3 documents make 6,
                            // so the user is refused and told the limit is 5.
                            if ((mPhotos.size() + mAttachments.size()) >= maxSize)
                            {
                                ToastUtil.showShort(WebUplodAdjunctActivity.this, "附件最多上传" + (maxSize - 1) + "个！");
                            } else
                            {
                                // The tile is part of mPhotos, so this is exactly the number of
                                // real files that still fit. With maxSize 6, the tile, one photo
                                // and one document, 3 more can be picked.
                                selectPhoto(maxSize - mPhotos.size() - mAttachments.size());
                            }
                        }
                    });
                } else
                {
                    iv_delete.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    tv_size.setVisibility(View.VISIBLE);
                    iv_play_video.setVisibility(View.VISIBLE);
                    v_bottom.setVisibility(View.VISIBLE);
                    // All overlays were just made visible. The play icon is then hidden again
                    // unless the path is a video.
                    if (MediaFileUtil.isVideoFileType(photo.getPath()))
                    {
                        iv_play_video.setVisibility(View.VISIBLE);
                    } else
                    {
                        iv_play_video.setVisibility(View.GONE);
                    }
                    tv_size.setText(photo.getFileSize());
                    progressBar.setMax(100);
                    // Progress is 0 to 100, set by the upload thread from the Qiniu percentage.
                    progressBar.setProgress(mPhotos.get(position).getProcess());
                    ImageRequest builder = new ImageRequest.Builder(img,photo.getPath()).build();

                    ImageLoaderManager.getInstance().load(builder);
                    iv_play_video.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            scanVideo(photo.getPath());
                        }
                    });

                    iv_delete.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The loop overwrites isAdd on each pass, so it ends up holding the
                            // flag of the last entry only, which is where the add tile sits.
                            boolean isAdd=false;
                            for (int i = 0; i < mPhotos.size(); i++)
                            {
                                isAdd= mPhotos.get(i).isAddPhoto();
                            }
                            // If the row ends with the tile, removing the photo is enough. A full
                            // row has no tile, so after a removal one is appended to reopen a free
                            // slot.
                            if (isAdd)
                            {
                                mPhotos.remove(photo);
                                // Setting the adapter again rebinds every tile from the changed
                                // list.
                                recyclerview_photo.setAdapter(photoAdapter);
                            } else
                            {
                                mPhotos.remove(photo);
                                UpLoadFileBean bean = new UpLoadFileBean();
                                bean.setAddPhoto(true);
                                mPhotos.add(bean);
                                recyclerview_photo.setAdapter(photoAdapter);
                            }
                        }
                    });
                    img.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // A video opens in an external player, and an image opens
                            // ImageDetailActivity with the thumbnail's on-screen position and
                            // size.
                            if (MediaFileUtil.isVideoFileType(photo.getPath()))
                            {
                                scanVideo(photo.getPath());
                            } else
                            {
                                Intent intent = new Intent(WebUplodAdjunctActivity.this, ImageDetailActivity.class);
                                int[] viewLoc = new int[2];
                                v.getLocationOnScreen(viewLoc);
                                intent.putExtra("locationX", viewLoc[0]);
                                intent.putExtra("locationY", viewLoc[1]);

                                // 图片的真实路径
                                intent.putExtra("url", photo.getPath());

                                // 图片的宽高值
                                intent.putExtra("width", v.getWidth());
                                // The height passed on includes the status bar height added to the
                                // view height.
                                intent.putExtra("height", v.getHeight() + ScreenUtil.getStatusBarHeight(WebUplodAdjunctActivity.this));

                                startActivity(intent);
                                // Passing zero for both animations turns off the default activity
                                // transition.
                                overridePendingTransition(0, 0);
                            }
                        }
                    });
                }
            }
        };
        recyclerview_photo.setAdapter(photoAdapter);
        // Documents are shown in a vertical list with dividers between rows.
        recyclerview_adjunct.setLayoutManager(new LinearLayoutManager(this));
        recyclerview_adjunct.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
        fileAdapter = new CommonRecyclerAdapter<UpLoadFileBean>(this, R.layout.item_add_file, mAttachments)
        {
            @Override
            protected void convert(ViewHolder holder, final UpLoadFileBean bean, final int position)
            {
                final String path = bean.getPath();
                int status = bean.getStatus();
                final int classify = bean.getClassify();
                int process = bean.getProcess();

                ImageView iv_label = holder.getView(R.id.iv_label);
                RoundCornerProgressBar progressBar = holder.getView(R.id.progress_bar);
                progressBar.setMax(100);
                holder.setOnClickListener(R.id.tv_name, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Classify 1 and 5 both open as Word. Any value outside 1 to 5 does
                        // nothing on tap.
                        switch (classify)
                        {
                            case 1:
                                startActivity(IntentUtils.getWordFileIntent(path, WebUplodAdjunctActivity.this));
                                break;
                            case 2:
                                startActivity(IntentUtils.getExcelFileIntent(path, WebUplodAdjunctActivity.this));
                                break;
                            case 3:
                                startActivity(IntentUtils.getPPTFileIntent(path, WebUplodAdjunctActivity.this));
                                break;
                            case 4:
                                startActivity(IntentUtils.getPdfFileIntent(path, WebUplodAdjunctActivity.this));
                                break;
                            case 5:
                                startActivity(IntentUtils.getWordFileIntent(path, WebUplodAdjunctActivity.this));
                                break;

                        }
                    }
                });
                // The icon follows the same classify values, and any other value falls back to the
                // Word icon.
                switch (classify)
                {
                    case 1:
                    {
                        ImageRequest builder = new ImageRequest.Builder(iv_label,R.drawable.icon_word).build();

                        ImageLoaderManager.getInstance().load(builder);
                    }
                        break;
                    case 2:
                    {

                        ImageRequest builder = new ImageRequest.Builder(iv_label,R.drawable.icon_excel).build();
                        ImageLoaderManager.getInstance().load(builder);
                    }
                        break;
                    case 3:
                    {
                        ImageRequest builder = new ImageRequest.Builder(iv_label,R.drawable.icon_ppt).build();
                        ImageLoaderManager.getInstance().load(builder);
                    }
                        break;
                    case 4:
                    {

                        ImageRequest builder = new ImageRequest.Builder(iv_label,R.drawable.icon_pdf).build();
                        ImageLoaderManager.getInstance().load(builder);
                    }
                        break;
                    case 5:
                    {

                        ImageRequest builder = new ImageRequest.Builder(iv_label,R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(builder);
                    }
                        break;
                    default:
                    {

                        ImageRequest builder = new ImageRequest.Builder(iv_label,R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(builder);
                    }
                }

                // Status 1 (waiting for a token) hides the bar. Status 2 (uploading) and 3 (done)
                // show the last progress. Any other value, including new entries at 0, hides it.
                switch (status)
                {
                    case 1:
                        progressBar.setVisibility(View.GONE);
                        break;
                    case 2:
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(process);
                        break;
                    case 3:
                        progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(process);
                        break;
                    default:
                        progressBar.setVisibility(View.GONE);
                        break;

                }
                holder.setText(R.id.tv_name, bean.getFileName());
                // The size text is worked out from the file on disk each time the row is bound.
                holder.setText(R.id.tv_size, FileSizeUtil.getAutoFileOrFilesSize(path));
                holder.setOnClickListener(R.id.iv_cancel, new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // The entry is removed by its bound position. SHOW_ATTACHMENT then
                        // redraws. If the removed entry was still waiting for a token,
                        // getFileTokenSuccess no longer finds it and starts no upload.
                        mAttachments.remove(position);
                        handler.sendEmptyMessage(SHOW_ATTACHMENT);
                    }
                });
            }
        };
        recyclerview_adjunct.setAdapter(fileAdapter);

    }

    private void scanVideo(String path)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse("file://" + path), "video/*");
        startActivity(intent);
    }

    /**
     * The parameter is the number of files still allowed and hides the maxSize field. The toast
     * reads the field through this.maxSize.
     */
    private void selectPhoto(int maxSize)
    {
        if (maxSize<=0){
            ToastUtil.showShort(WebUplodAdjunctActivity.this, "附件最多上传"+(this.maxSize-1)+"个！");
        }else {
            // From Android 6.0 on, storage read access is a runtime permission. Request code 222
            // is answered in onRequestPermissionsResult, which calls this method again once access
            // is granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new
                            String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 222);
                } else {

                    // Opens Matisse for all media types with numbered selection, caps it at the
                    // free slots, sizes grid cells to a third of the screen width, and returns
                    // under REQUEST_CODE_CHOOSE.
                    Matisse.from(WebUplodAdjunctActivity.this)
                            .choose(MimeType.ofAll())
                            .countable(true)
                            .maxSelectable(maxSize)
                            .gridExpectedSize(ScreenUtil.getScreenWidth(WebUplodAdjunctActivity.this) / 3)
                            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .thumbnailScale(1.0f)
                            .imageEngine(new GlideEngine())
                            .theme(R.style.Matisse_Zhihu)
                            .forResult(REQUEST_CODE_CHOOSE);
                }
            } else
            {

                Matisse.from(WebUplodAdjunctActivity.this)
                        .choose(MimeType.ofAll())
                        .countable(true)
                        .maxSelectable(maxSize)
                        .gridExpectedSize(ScreenUtil.getScreenWidth(WebUplodAdjunctActivity.this) / 3)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        .thumbnailScale(1.0f)
                        .imageEngine(new GlideEngine())
                        .theme(R.style.Matisse_Zhihu)
                        .forResult(REQUEST_CODE_CHOOSE);
            }
        }

    }


    @Override
    protected void initData()
    {
            // Sets up the initial rows by type. Types 0 and 2 start the photo row with the add
            // tile.
            switch (type)
            {
                case 0:
                {
                    UpLoadFileBean profileBean = new UpLoadFileBean();
                    // Status -1 keeps the tile apart from new entries (status 0), although
                    // createPhotots skips tiles by their flag anyway.
                    profileBean.setStatus(-1);
                    profileBean.setAddPhoto(true);
                    mPhotos.add(profileBean);
                    break;
                }
                // Type 1 has no photo row tile, and onClick treats it as always having room for
                // documents.
                case 1:
                {

                    break;
                }
                case 2:
                {
                    UpLoadFileBean profileBean = new UpLoadFileBean();
                    profileBean.setStatus(-1);
                    profileBean.setAddPhoto(true);
                    mPhotos.add(profileBean);
                    // Type 2 takes photos only, so the document button is hidden.
                    tv_add_attachment.setVisibility(View.GONE);
                    break;
                }
            }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 222 is the storage permission request made in selectPhoto.
        if (requestCode == 222)
        {

            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                    PackageManager.PERMISSION_GRANTED)
            {
                    // The free slot count is worked out again here, since the lists may have
                    // changed while the dialog was open.
                    selectPhoto(maxSize - mPhotos.size() - mAttachments.size());

            }
        }
    }

    @Override
    public void onClick(View view)
    {
        super.onClick(view);
        int id = view.getId();
        switch (id)
        {
            case R.id.tv_add_attachment:
                boolean isAdd=false;
                // As elsewhere, isAdd ends up as the flag of the last photo entry. A row without a
                // trailing tile is full, so no document can be added either.
                for (int i = 0; i < mPhotos.size(); i++)
                {
                    isAdd= mPhotos.get(i).isAddPhoto();
                }
                // Type 1 never has a tile, so its check comes down to the count alone.
                if (type==1){
                    isAdd=true;
                }
                if (isAdd)
                {
                    // In type 1, maxSize is the real limit. In the other types one slot belongs to
                    // the tile, which is why the message shows maxSize - 1.
                    if (mPhotos.size()+mAttachments.size()>=maxSize){
                        if (type==1){
                            ToastUtil.showShort(WebUplodAdjunctActivity.this, "最多上传"+maxSize+"个附件");
                        }else {
                            ToastUtil.showShort(WebUplodAdjunctActivity.this, "最多上传"+(maxSize-1)+"个附件");
                        }
                    }else {
                        showFileChooser();

                    }
                } else
                {
                    if (type==1){
                        ToastUtil.showShort(WebUplodAdjunctActivity.this, "最多上传"+maxSize+"个附件");
                    }else {
                        ToastUtil.showShort(WebUplodAdjunctActivity.this, "最多上传"+(maxSize-1)+"个附件");
                    }
                }

                break;
        }
    }

    private void showFileChooser()
    {
        // Extension groups for the picker. Each group is registered under a label with its icon.
        String doc[] = {".doc", ".docx"};
        String excel[] = {".xls", ".xlsx"};
        String pdf[] = {".pdf"};
        String ppt[] = {".ppt", ".pptx"};
        droidninja.filepicker.FilePickerBuilder builder = droidninja.filepicker.FilePickerBuilder.getInstance();
        // One document per pick, and onActivityResult reads only the first path.
        builder.setMaxCount(1);
        builder.setSelectedFiles(docPaths);
        builder.setActivityTheme(R.style.AppTheme);
        builder.showFolderView(true);
        // With no typeChar all five kinds are offered. Otherwise each comma-separated token adds
        // its kind, so "doc,pdf" offers DOC and PDF, and tokens other than doc, xls, ppt, pdf and
        // txt are ignored.
        if (TextUtils.isEmpty(typeChar)){
            builder.addFileSupport("TXT", new String[]{".txt"}, R.drawable.ic_txt);
            builder.addFileSupport("DOC", doc, R.drawable.ic_word);
            builder.addFileSupport("XLS", excel, R.drawable.ic_excel);
            builder.addFileSupport("PPT", ppt, R.drawable.ic_ppt);
            builder.addFileSupport("PDF", pdf, R.drawable.ic_pdf);
        }else {
            String[] split = typeChar.split(",");
            for (int i = 0; i < split.length; i++)
            {
                switch (split[i])
                {
                    case "doc":
                        builder.addFileSupport("DOC", doc, R.drawable.ic_word);
                        break;
                    case "xls":
                        builder.addFileSupport("XLS", excel, R.drawable.ic_excel);
                        break;
                    case "ppt":
                        builder.addFileSupport("PPT", ppt, R.drawable.ic_ppt);
                        break;
                    case "pdf":
                        builder.addFileSupport("PDF", pdf, R.drawable.ic_pdf);
                        break;
                    case "txt":
                        builder.addFileSupport("TXT", new String[]{".txt"}, R.drawable.ic_txt);
                        break;
                }
            }
        }

        // The picker returns under FilePickerConst.REQUEST_CODE_DOC.
        builder.pickFile(WebUplodAdjunctActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, and the lists stay as they were.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case REQUEST_CODE_CHOOSE:
                    // isAdd ends as the last entry's flag, which tells whether the row currently
                    // ends with the add tile.
                    boolean isAdd=false;
                    for (int i = 0; i < mPhotos.size(); i++)
                    {
                        isAdd= mPhotos.get(i).isAddPhoto();
                    }
                    if (isAdd)
                    {
                        // The tile is taken off the end so that new photos go in before it. It is
                        // put back after the loop if room remains.
                        mPhotos.remove(mPhotos.size() - 1);
                    }

                     // Files over 10 MB are skipped with a toast, and the rest become new photo
                     // entries. A file of exactly 10 MB is accepted.
                     for (int i = 0; i < Matisse.obtainPathResult(data).size(); i++)
                    {
                       if(FileSizeUtil.getFileOrFilesSize(Matisse.obtainPathResult(data).get(i), FileSizeUtil.SIZETYPE_MB) > 10){
                           ToastUtil.showShort(WebUplodAdjunctActivity.this, "请上传小于10M的文件");
                       }else {
                           String path = Matisse.obtainPathResult(data).get(i);
                           UpLoadFileBean bean = new UpLoadFileBean();
                           bean.setPath(path);
                           bean.setFileSize(FileSizeUtil.getAutoFileOrFilesSize(Matisse.obtainPathResult(data).get(i)));
                           // For "/storage/DCIM/img_01.jpg" the name is "img_01" and the extension
                           // stored below is ".jpg".
                           bean.setFileName(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
                           // Classify 6 is set on every entry picked here.
                           bean.setClassify(6);
                           bean.setFileExtName(path.substring(path.lastIndexOf(".")).toLowerCase());
                           mPhotos.add(bean);
                       }
                    }
                     if (isAdd){
                         // The add tile comes back only while the row holds fewer than
                         // maxSize - 1 entries, so a full row has no add tile. It is never re-added
                         // when the list did not end with one before the pick.
                         if (mPhotos.size()<maxSize-1)
                         {
                             UpLoadFileBean profileBean = new UpLoadFileBean();
                             profileBean.setAddPhoto(true);
                             mPhotos.add(profileBean);
                         }
                     }
                    // SHOW_PHOTO requests tokens for the entries just added and redraws the row.
                    handler.sendEmptyMessage(SHOW_PHOTO);
                    break;

                case droidninja.filepicker.FilePickerConst.REQUEST_CODE_DOC:

                    String path = null;
                    if (resultCode == RESULT_OK && data != null){
                        // The list is replaced, not appended to, so the next chooser preselects
                        // only this pick.
                        docPaths = new ArrayList<>();
                        docPaths.addAll(data
                                .getStringArrayListExtra("SELECTED_DOCS"));
                        if (docPaths != null && docPaths.size() > 0) {

                            path = docPaths.get(0);
                        }
                        // The type check runs before the size check, and a rejected file leaves
                        // mAttachments unchanged.
                        if (!MediaFileUtil.isCanUpLoad(path)) {
                            ToastUtil.showShort(WebUplodAdjunctActivity.this, "请上传正确格式文件！");
                        } else {
                            // Anything over 10 MB is refused, while exactly 10 MB passes.
                            double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(path, FileSizeUtil.SIZETYPE_MB);
                            if (fileOrFilesSize > 10) {
                                ToastUtil.showShort(WebUplodAdjunctActivity.this, "请上传小于10M的文件！");

                            } else {
                                // The upload type becomes classify, which picks the list icon and
                                // the app used to open the file.
                                int uploadFileType = MediaFileUtil.getUploadFileType(path);
                                UpLoadFileBean fileBean = new UpLoadFileBean();
                                fileBean.setClassify(uploadFileType);
                                fileBean.setPath(path);

                                fileBean.setFileExtName(path.substring(path.lastIndexOf(".")).toLowerCase());
                                // For "/sdcard/Download/report.pdf" the name is "report" and the
                                // extension is ".pdf".
                                fileBean.setFileName(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
                                fileBean.setFileSize(FileSizeUtil.getAutoFileOrFilesSize(path));

                                mAttachments.add(fileBean);
                                // SHOW_ATTACHMENT requests a token for the new entry and redraws
                                // the list.
                                handler.sendEmptyMessage(SHOW_ATTACHMENT);
                            }

                        }
                    }
                    break;
                case 1002:


                    String filePath = null;
                    // Request code 1002 carries its selection under "paths". As with REQUEST_CODE_DOC, only the
                    // first path is taken.
                    List<String> paths = data.getStringArrayListExtra("paths");
                    if (paths != null && paths.size() > 0) {
                        filePath = paths.get(0);
                    }

                    if (!MediaFileUtil.isCanUpLoad(filePath)) {
                        ToastUtil.showShort(WebUplodAdjunctActivity.this, "请上传正确格式文件！");
                    } else {
                        double fileOrFilesSize = FileSizeUtil.getFileOrFilesSize(filePath, FileSizeUtil.SIZETYPE_MB);
                        if (fileOrFilesSize > 10) {
                            ToastUtil.showShort(WebUplodAdjunctActivity.this, "请上传小于10M的文件！");

                        } else {
                            // This is the same entry-building as the REQUEST_CODE_DOC branch,
                            // applied to the first path under "paths".
                            int uploadFileType = MediaFileUtil.getUploadFileType(filePath);
                            UpLoadFileBean fileBean = new UpLoadFileBean();
                            fileBean.setClassify(uploadFileType);
                            fileBean.setPath(filePath);

                            fileBean.setFileExtName(filePath.substring(filePath.lastIndexOf(".")).toLowerCase());
                            fileBean.setFileName(filePath.substring(filePath.lastIndexOf("/") + 1, filePath.lastIndexOf(".")));
                            fileBean.setFileSize(FileSizeUtil.getAutoFileOrFilesSize(filePath));

                            mAttachments.add(fileBean);
                            handler.sendEmptyMessage(SHOW_ATTACHMENT);
                        }

                    }
                    break;
            }

        }
    }

    private void createAttchments()
    {
        // Same scheme as createPhotots, using type 2. getFileTokenSuccess finds the entry in
        // mAttachments through pendingUploads.
        for (int i = 0; i < mAttachments.size(); i++) {
            if (!mAttachments.get(i).isAddPhoto()) {
                if (mAttachments.get(i).getStatus() == 0) {
                    file_path = mAttachments.get(i).getPath();
                    // The extension with its dot, such as ".docx", is what the presenter receives,
                    // together with upload type 2.
                    String s1 = file_path.substring(file_path.lastIndexOf("."));
                    // Marking the entry as waiting before the request keeps a later
                    // SHOW_ATTACHMENT from asking for a second token.
                    mAttachments.get(i).setStatus(1);
                    pendingUploads.put(++tokenRequestId, mAttachments.get(i));
                    presenter.createUploadToKen(s1, 2, tokenRequestId);
                }
            }
        }

    }

    private void createPhotots()
    {
        // This asks for an upload token for every real photo whose status is 0. Entries waiting
        // for a token (1), uploading (2) or done (3) are skipped. A request id goes along and comes
        // back in getPhotoTokenSuccess, which finds the entry through pendingUploads.
        for (int i = 0; i < mPhotos.size(); i++)
        {
            if (!mPhotos.get(i).isAddPhoto())
            {
                if (mPhotos.get(i).getStatus() == 0)
                {
                    p_path = mPhotos.get(i).getPath();
                    // For "/DCIM/a.mp4" the presenter gets ".mp4" with upload type 1.
                    String s1 = p_path.substring(p_path.lastIndexOf("."));
                    // The status changes before the request, so repeated SHOW_PHOTO messages
                    // request each entry only once.
                    mPhotos.get(i).setStatus(1);
                    pendingUploads.put(++tokenRequestId, mPhotos.get(i));
                    presenter.createUploadToKen(s1, 1, tokenRequestId);
                }

            }
        }

    }

    /**
     * These hold the path last handled by createAttchments and createPhotots, and they are read
     * only inside those loops.
     */
    String file_path, p_path;
    /**
     * Pre-incremented before each use, so the first id is 1. Photos and documents share one
     * counter, so ids never collide between the two lists.
     */
    private int tokenRequestId;
    /**
     * Maps each token request id to its entry until the matching token callback removes it.
     */
    private final SparseArray<UpLoadFileBean> pendingUploads = new SparseArray<>();


    /**
     * Starts one thread per photo that uploads the file at path under key with uptoken. The
     * listener finds the entry again by the key set in getPhotoTokenSuccess.
     */
    private void uploadPhotos(final String uptoken, final String key, final String file_guid
            , final String path)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                QiniuUtils qiniuUtils = new QiniuUtils();
                qiniuUtils.setUploadListener(new QiniuUtils.UpLoadListener()
                {
                    @Override
                    public void uploadProgress(String keys, double percent)
                    {
                        // percent runs from 0 to 1 and is stored as a whole percentage, so 0.375
                        // becomes 37. Each match marks the entry as uploading and posts a redraw.
                        LogUtils.debug("Key:" + keys + "上传进度" + ((int) (percent * 100)));
                        for (int i = 0; i < mPhotos.size(); i++)
                        {
                            if (keys.equals(mPhotos.get(i).getKey()))
                            {
                                UpLoadFileBean bean = mPhotos.get(i);
                                bean.setProcess((int) (percent * 100));
                                bean.setStatus(2);
                                mPhotos.set(i, bean);
                                handler.sendEmptyMessage(UPLOAD_PHOTO);
                            }
                        }
                    }

                    @Override
                    public void uploadSuccess(String keys, ResponseInfo info, JSONObject response)
                    {

                        for (int i = 0; i < mPhotos.size(); i++)
                        {
                            if (keys.equals(mPhotos.get(i).getKey()))
                            {
                                UpLoadFileBean bean = mPhotos.get(i);
                                // Status 3 is what checkIsFinsh counts as finished.
                                bean.setStatus(3);
                                mPhotos.set(i, bean);
                            }
                        }
                        handler.sendEmptyMessage(UPLOAD_PHOTO);
                    }

                    @Override
                    public void uploadFail()
                    {
                        // The entry is new again, so that the next round of uploads takes it.
                        for (int i = 0; i < mPhotos.size(); i++)
                        {
                            // This callback gets no key argument, so the key captured for this
                            // upload is used instead.
                            if (key.equals(mPhotos.get(i).getKey()))
                            {
                                mPhotos.get(i).setStatus(0);
                            }
                        }
                        // The toast is posted to the main thread handler because this callback is
                        // not run on it by this code.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ToastUtil.showShort(WebUplodAdjunctActivity.this, "附件上传失败");
                            }
                        });
                        handler.sendEmptyMessage(UPLOAD_PHOTO);
                    }
                });

                // The listener is attached before uploadFile starts, so the first progress report
                // is not missed.
                qiniuUtils.uploadFile(path, key, uptoken);
            }
        }).start();

    }

    /**
     * Same flow as uploadPhotos, working on mAttachments and redrawing through UPLOAD_ATTACHEMNT.
     */
    private void uploadAttachments(final String uptoken, final String key, final String file_guid
            , final String path)
    {
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                QiniuUtils qiniuUtils = new QiniuUtils();
                qiniuUtils.setUploadListener(new QiniuUtils.UpLoadListener()
                {
                    @Override
                    public void uploadProgress(String keys, double percent)
                    {
                        // Progress is scaled to 0 to 100 as for photos, and a redraw is posted for
                        // each matching entry.
                        LogUtils.e("Key:" + keys + "上传进度" + ((int) (percent * 100)));
                        for (int i = 0; i < mAttachments.size(); i++)
                        {
                            if (keys.equals(mAttachments.get(i).getKey()))
                            {
                                UpLoadFileBean bean = mAttachments.get(i);
                                bean.setProcess((int) (percent * 100));
                                bean.setStatus(2);
                                mAttachments.set(i, bean);
                                handler.sendEmptyMessage(UPLOAD_ATTACHEMNT);
                            }
                        }

                    }

                    @Override
                    public void uploadSuccess(String keys, ResponseInfo info, JSONObject response)
                    {

                        for (int i = 0; i < mAttachments.size(); i++)
                        {
                            if (keys.equals(mAttachments.get(i).getKey()))
                            {
                                UpLoadFileBean bean = mAttachments.get(i);
                                // A finished document is marked 3 and counts as complete in
                                // checkIsFinsh.
                                bean.setStatus(3);
                                mAttachments.set(i, bean);
                            }
                        }
                        handler.sendEmptyMessage(UPLOAD_ATTACHEMNT);
                    }

                    @Override
                    public void uploadFail()
                    {
                        // The entry is new again, so that the next round of uploads takes it.
                        for (int i = 0; i < mAttachments.size(); i++)
                        {
                            // The key captured for this upload finds the entry, which goes back to
                            // status 0.
                            if (key.equals(mAttachments.get(i).getKey()))
                            {
                                mAttachments.get(i).setStatus(0);
                            }
                        }
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                ToastUtil.showShort(WebUplodAdjunctActivity.this, "附件上传失败");
                            }
                        });
                        handler.sendEmptyMessage(UPLOAD_ATTACHEMNT);
                    }
                });
                qiniuUtils.uploadFile(path, key, uptoken);
            }
        }).start();


    }


    @Override
    protected WebUploadAdjunctPresenter getBasePresenter()
    {
        // The base class calls this to get its presenter, which issues token requests and reports
        // back through the two token callbacks.
        return new WebUploadAdjunctPresenterImpl();
    }

    /**
     * position is the request id from createAttchments, not a list index. The entry is looked up
     * in pendingUploads and dropped from it whatever happens next.
     */
    @Override
    public void getFileTokenSuccess(FileTokenModel model , int position)
    {
        UpLoadFileBean bean = pendingUploads.get(position);
        pendingUploads.remove(position);
        // A document cancelled while waiting is no longer in the list, so index is -1 and no
        // upload starts. An unknown id yields null, which the list does not hold.
        int index = mAttachments.indexOf(bean);
        if (index < 0)
        {
            return;
        }
        // The key both marks the entry as started for checkIsFinsh and lets the upload listener
        // find it again.
        bean.setKey(model.getKey());
        bean.setGuid(model.getFileGuid());
        mAttachments.set(index, bean);
        uploadAttachments(model.getToken(), model.getKey(), model.getFileGuid(), bean.getPath());
    }

    @Override
    public void getPhotoTokenSuccess(FileTokenModel model , int position)
    {
        // position is the request id from createPhotots. The entry is removed from pendingUploads
        // before the list check.
        UpLoadFileBean bean = pendingUploads.get(position);
        pendingUploads.remove(position);
        // A photo deleted while waiting for its token is missing from mPhotos, so it is never
        // uploaded.
        int index = mPhotos.indexOf(bean);
        if (index < 0)
        {
            return;
        }
        bean.setKey(model.getKey());
        bean.setGuid(model.getFileGuid());
        mPhotos.set(index, bean);
        uploadPhotos(model.getToken(), model.getKey(), model.getFileGuid(), bean.getPath());
    }
    /**
     * Rebuilt on every check and also read by the dialog's confirm callback.
     */
    List<UpLoadFileBean> fileBeans=new ArrayList<>();
    /**
     * The save button runs the same completion check as the back button.
     */
    @Override
    protected void onClickRight()
    {
        checkIsFinsh();

    }


    //是否完成附件上传
    private void checkIsFinsh()
    {
        fileBeans.clear();
        for (UpLoadFileBean bean:mPhotos){
            // Only entries that got a key are collected. Entries still new or waiting for a token
            // are neither waited on nor returned. A failed upload keeps its key at status 0 and
            // counts as unfinished.
            if (!TextUtils.isEmpty(bean.getKey())){
                fileBeans.add(bean);
            }
        }
        for (UpLoadFileBean bean:mAttachments){
            if (!TextUtils.isEmpty(bean.getKey())){
                fileBeans.add(bean);
            }
        }
        for (UpLoadFileBean bean:fileBeans){
            // The first unfinished entry opens the dialog and the method returns. Confirming
            // returns only the finished entries, and cancelling keeps the screen open.
            if (bean.getStatus()!=3){
                showRemindDialog("附件还在上传中,您确定要返回吗?\n返回后，未上传的附件无效。", true, new RemindDialog.OnBtnClickListener()
                {
                    @Override
                    public void btnSure()
                    {
                       List<UpLoadFileBean>list=new ArrayList<>();
                        for (UpLoadFileBean bean:fileBeans){
                            if (bean.getStatus()==3){
                                list.add(bean);
                            }
                        }
                        Intent intent = new Intent();

                        LogUtils.debug(JsonUtil.toJsonString(list));
                        // The finished entries go back to the caller as a fastjson array string
                        // under "upFiles".
                        intent.putExtra("upFiles", JSON.toJSON(list).toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void btnCancel()
                    {

                    }
                });
                return;
            }
        }
        // Every keyed entry is finished here. With none at all, "upFiles" holds the empty array
        // "[]".
        Intent intent = new Intent();

        LogUtils.debug(JSON.toJSON(fileBeans).toString());
        intent.putExtra("upFiles", JSON.toJSON(fileBeans).toString());
        setResult(RESULT_OK, intent);
        finish();

    }

    /**
     * Back runs the same check as save, so leaving the screen always returns whichever uploads
     * have finished.
     */
    @Override
    protected void onClickLeft()
    {
       checkIsFinsh();

    }
}
