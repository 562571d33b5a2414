/*
 * Shows the details of one announcement. The id comes from the launching intent's "id" extra and
 * is passed to the presenter, which answers through the view callbacks: title, content, labels,
 * type name, time, receivers and file guids. Each guid is resolved to a URL. Keys ending in .jpg,
 * .png or .gif go into a horizontal photo strip, and other accepted keys go into an attachment
 * list. Tapping an attachment's download icon queues a FileDownloader task tagged with the file
 * key. The shared listener then finds the matching bean by that tag, updates its status, progress,
 * path and size, and refreshes the adapter.
 */
package com.dratatec.renzi.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import rx.Subscription;
import com.dratatec.renzi.R;
import com.dratatec.renzi.data.DownLoadFileBean;
import com.dratatec.renzi.data.UserBean;
import com.dratatec.renzi.model.FileTokenModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.presenter.AnnouncementDetailPresenter;
import com.dratatec.renzi.presenter.iml.AnnouncementDetailPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.widget.TagViewGroup;
import com.dratatec.renzi.util.FileSizeUtil;
import com.dratatec.renzi.util.IntentUtils;
import com.dratatec.renzi.util.MediaFileUtil;
import com.dratatec.renzi.view.AnnouncementDetailView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * description 公告详情
 */
public class AnnouncementDetailActivity extends BasePresenterActivity<AnnouncementDetailPresenter> implements ActivityCompat.OnRequestPermissionsResultCallback,AnnouncementDetailView {
    private TextView tv_title,tv_content;
    /**
     * Queue that runs the download tasks, with queueTarget as its listener; it is built in
     * initDownListener, so downLoadFile can only run after initData.
     */
    private FileDownloadQueueSet queueSet;
    /**
     * Reused task list; downLoadFile clears it before adding, so each start hands the queue just
     * the one file that was tapped.
     */
    private List<BaseDownloadTask> tasks;
    private TextView tv_time;
    private RecyclerView recycler_photo,recycler_view_attachment;
    /**
     * Backing lists of the two adapters, created in getContentView; download callbacks find
     * entries here by comparing each bean's key with the task tag.
     */
    private List<DownLoadFileBean> photos,attachments;
    /**
     * params sizes each photo cell from the screen width; params_tag is shared by every label and
     * type-name tag view.
     */
    private RelativeLayout.LayoutParams params,params_tag;
    private TagViewGroup tag_view_label,tag_view_head;
    private RelativeLayout lay_receiver;
    /**
     * Receiver type from the last showReceiver call (-1, 1 or 2 are the values it handles); the
     * receiver row's click handler reads it.
     */
    private int receicerType;
    private List<UserBean> userBeenList;
    private CommonRecyclerAdapter<DownLoadFileBean> adapterPhoto,adapterAttachment;
    /**
     * The one listener for all download tasks; each callback checks task.getListener() against it
     * so tasks with other listeners are ignored.
     */
    private FileDownloadListener queueTarget;
    private ApiService apiStores;
    /**
     * Subscriptions cancelled one by one in onDestroy.
     */
    private List<Subscription> subscriptionList=new ArrayList<>();
    /**
     * Announcement id from the "id" intent extra; getStringExtra gives null when the extra is
     * absent, and that value is still passed to the presenter.
     */
    private String announcementId;

    @Override
    protected AnnouncementDetailPresenter getBasePresenter() {
        // Presenter instance handed to the base class, which exposes it as presenter for initData.
        return new AnnouncementDetailPresenterIml ();
    }

    @Override
    protected int getContentView() {
        // Besides giving the layout, this builds the API service and the two file lists;
        // initView's adapters wrap these lists and showFiles uses the service, so this has to run
        // first.
        apiStores= RetrofitClient.getRetrofit().create(ApiService.class);
        photos=new ArrayList<>();
        attachments=new ArrayList<>();
        announcementId=getIntent().getStringExtra("id");
        return R.layout.activity_announcement_detail;
    }

    @Override
    protected void initView() {
        // Tag margins in raw pixels: setMargins takes left, top, right, bottom, so each tag gets
        // 10 px above and 10 px to the right.
        params_tag = new RelativeLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params_tag.setMargins (0, 10, 10, 0);
        // The downloader is set up here, before any FileDownloader.getImpl().create call in
        // downLoadFile.
        FileDownloader.setup(this);
        // Storage permission is only requested at runtime on API 23 and above; code 333 ties the
        // answer to onRequestPermissionsResult. The screen keeps loading whether or not it is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 333);
            }
        }
        setTitle(R.string.detail);
        // Right-hand share icon; tapping it reaches onClickRightImg1.
        setTitleImg1(R.drawable.icon_share);
        tv_title= (TextView) findViewById(R.id.tv_title);
        tv_content= (TextView) findViewById(R.id.tv_content);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tag_view_label= (TagViewGroup) findViewById(R.id.tag_view_label);
        recycler_photo= (RecyclerView) findViewById(R.id.recycler_photo);
        recycler_view_attachment= (RecyclerView) findViewById(R.id.recycler_view_attachment);
        lay_receiver= (RelativeLayout) findViewById(R.id.lay_receiver);
        tag_view_head= (TagViewGroup) findViewById(R.id.tag_view_head);
        lay_receiver.setOnClickListener(this);
        // Photo cell is a fifth of the screen width minus one 10 dp margin, and 10 dp taller than
        // wide. For example, on a 1080 px screen at density 3, 10 dp is 30 px, so width = (1080 -
        // 30) / 5 = 210 px and height = 240 px.
        int marge=DensityUtil.dp2px(this,10.0f);
        int width=(ScreenUtil.getScreenWidth(this)-marge)/5;
        params=new RelativeLayout. LayoutParams(width,width+marge);
        params.topMargin=DensityUtil.dp2px(this,10.0f);
        params.bottomMargin=DensityUtil.dp2px(this,10.0f);
        params.leftMargin=DensityUtil.dp2px(this,10.0f);
        // A staggered grid with one span and horizontal orientation lays the photos out as a
        // single scrolling row.
        recycler_photo.setLayoutManager(new StaggeredGridLayoutManager(1,StaggeredGridLayoutManager.HORIZONTAL));
        recycler_view_attachment.setLayoutManager(new LinearLayoutManager(this));
        adapterPhoto=new CommonRecyclerAdapter<DownLoadFileBean>(this, R.layout.item_add_photo,photos) {
            @Override
            protected void convert(ViewHolder holder, final DownLoadFileBean downLoadFileBean, int position) {
                RelativeLayout layLayout=holder.getView(R.id.lay_title);
                layLayout.setLayoutParams(params);
                // Thumbnail loaded straight from the file URL resolved in showFiles.
                ImageRequest request1=new ImageRequest.Builder(holder.getView(R.id.img),downLoadFileBean.getUrl()).build();
                ImageLoaderManager.getInstance().load(request1);
                final ImageView imageView=holder.getView(R.id.img);
                holder.setText(R.id.tv_size,downLoadFileBean.getSize());
                RoundCornerProgressBar progressBar=holder.getView(R.id.progress_bar);
                progressBar.setMax(100);
                // Progress is on a 0 to 100 scale, matching the percentages the download listener
                // stores in the bean.
                progressBar.setProgress(downLoadFileBean.getProcess());
                ImageView imageViewDelete=holder.getView(R.id.iv_delete);
                ImageRequest request2=new ImageRequest.Builder(imageViewDelete, R.drawable.icon_download).build();
                ImageLoaderManager.getInstance().load(request2);
                // The download icon is hidden for photos, so downloads are started only from the
                // attachment list.
                imageViewDelete.setVisibility(View.GONE);
                imageViewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });

                imageView.setOnClickListener (new OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        // Only non-video URLs open the full image screen; video URLs get no action
                        // on tap.
                        if(!MediaFileUtil.isVideoFileType(downLoadFileBean.getUrl ())){
                            Intent intent=new Intent(AnnouncementDetailActivity.this, ImageDetailActivity.class);
                            // The thumbnail's on-screen position and size go to
                            // ImageDetailActivity. The height adds the status bar height because
                            // getLocationOnScreen counts from the top of the screen.
                            int []location=new int[2];
                            imageView.getLocationOnScreen(location);
                            intent.putExtra ("locationX", location[0]);
                            intent.putExtra ("locationY", location[1]);
                            intent.putExtra ("url", downLoadFileBean.getUrl ());
                            intent.putExtra ("width", imageView.getWidth ());
                            intent.putExtra ("height", imageView.getHeight () + ScreenUtil.getStatusBarHeight(AnnouncementDetailActivity.this));
                            startActivity (intent);
                            // Zero enter and exit animations replace the default activity
                            // transition.
                            overridePendingTransition (0, 0);
                        }

                    }
                });
            }
        };
        adapterAttachment=new CommonRecyclerAdapter<DownLoadFileBean>(this,R.layout.item_add_file,attachments) {
            @Override
            protected void convert(ViewHolder holder, final DownLoadFileBean downLoadFileBean, int position) {
                // These values are read once per bind. The tv_name click handler uses the path
                // captured here, so a new path only takes effect after the listener's
                // notifyDataSetChanged rebinds the row.
                final  int status=downLoadFileBean.getStatus();
                final int classify=downLoadFileBean.getClassify();
                final int process=downLoadFileBean.getProcess();
                final String path=downLoadFileBean.getPath();
                ImageView imageViewLabel=holder.getView(R.id.iv_label);
                ImageView imageViewCancel=holder.getView(R.id.iv_cancel);
                ImageRequest request2=new ImageRequest.Builder(imageViewCancel, R.drawable.icon_download).build();
                ImageLoaderManager.getInstance().load(request2);
                holder.setText(R.id.tv_name,downLoadFileBean.getName());
                holder.setText(R.id.tv_size,downLoadFileBean.getSize());
                RoundCornerProgressBar progressBar=holder.getView(R.id.progress_bar);
                progressBar.setMax(100);
                // The cancel icon shows the download drawable and starts a download of this bean's
                // URL into local storage.
                imageViewCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        downLoadFile(downLoadFileBean);
                    }
                });
                holder.setOnClickListener(R.id.tv_name, new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                            // A file can be opened only after a download callback has stored a
                            // path. classify picks the viewer intent: 1 and 5 both use the Word
                            // intent, and any other value opens nothing.
                            if(path!=null&&!path.equals("")){
                                switch (classify){
                                    case 1:
                                        startActivity(IntentUtils.getWordFileIntent(path,AnnouncementDetailActivity.this));
                                        break;
                                    case 2:
                                        startActivity(IntentUtils.getExcelFileIntent(path,AnnouncementDetailActivity.this));
                                        break;
                                    case 3:
                                        startActivity(IntentUtils.getPPTFileIntent(path,AnnouncementDetailActivity.this));
                                        break;
                                    case 4:
                                        startActivity(IntentUtils.getPdfFileIntent(path,AnnouncementDetailActivity.this));
                                        break;
                                    case 5:
                                        startActivity(IntentUtils.getWordFileIntent(path,AnnouncementDetailActivity.this));
                                        break;
                                }
                            }
                    }
                });
                // Type icon follows the same classify codes; 1, 5 and any unknown value all show
                // the Word icon.
                switch (classify){
                    case 1:
                        ImageRequest request3=new ImageRequest.Builder(imageViewLabel, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(request3);
                        break;
                    case 2:
                        ImageRequest request4=new ImageRequest.Builder(imageViewLabel, R.drawable.icon_excel).build();
                        ImageLoaderManager.getInstance().load(request4);
                        break;
                    case 3:
                        ImageRequest request5=new ImageRequest.Builder(imageViewLabel, R.drawable.icon_ppt).build();
                        ImageLoaderManager.getInstance().load(request5);
                        break;
                    case 4:
                        ImageRequest request6=new ImageRequest.Builder(imageViewLabel, R.drawable.icon_pdf).build();
                        ImageLoaderManager.getInstance().load(request6);
                        break;
                    case 5:
                        ImageRequest request7=new ImageRequest.Builder(imageViewLabel, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(request7);
                        break;
                    default:
                        ImageRequest request8=new ImageRequest.Builder(imageViewLabel, R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(request8);
                        break;
                }
                // Status 2 (set while pending or in progress) and 3 (set on completion) show the
                // bar with the stored percentage; 1 and any other value hide it.
                switch (status){
                    case 1:
                        progressBar.setVisibility (View.GONE);
                        break;
                    case 2:
                        progressBar.setVisibility (View.VISIBLE);
                        progressBar.setProgress (process);
                        break;
                    case 3:
                        progressBar.setVisibility (View.VISIBLE);
                        progressBar.setProgress (process);
                        break;
                    default:progressBar.setVisibility (View.GONE);;
                }

            }
        };
        recycler_photo.setAdapter(adapterPhoto);
        recycler_view_attachment.setAdapter(adapterAttachment);
    }

    @Override
    protected void initData() {
        // The listener and queue must exist before the detail arrives, because showFiles lets the
        // user start downloads as soon as rows appear.
        initDownListener();
        // Loading state starts before the request; showAnnouncementTitle ends it with initSuccess.
        initLoading();
        presenter.getAnnouncementDetail(announcementId);
    }

    /**
     * Builds the shared download listener and the queue that uses it. Each bean is matched by key
     * against the task tag in both lists, so a key present in both lists, or repeated, updates
     * every matching entry.
     */
    private void initDownListener() {
        queueTarget = new FileDownloadListener() {
            @Override
            protected void error(final BaseDownloadTask task, Throwable e) {
                // Failures are only logged; the bean keeps its last status and progress.
                LogUtils.e("error");
            }

            @Override
            protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void pending(BaseDownloadTask task, int cumulativeOffset, int total) {
                // Every callback first checks that the task belongs to this screen's listener.
                if (task.getListener() == queueTarget) {
                    for(int i=0;i<photos.size();i++){
                        if(photos.get(i).getKey().equals(task.getTag())){
                            DownLoadFileBean downLoadFileBean=photos.get(i);
                            downLoadFileBean.setStatus(2);
                            // The percentage is cumulativeOffset * 100 / total, computed in long
                            // so the product cannot overflow int. For example, 30,000,000 bytes *
                            // 100 = 3,000,000,000, which is above Integer.MAX_VALUE; 2,500,000 of
                            // 10,000,000 gives 25. When total is 0 the previous percentage is
                            // kept.
                            downLoadFileBean.setSize(FileSizeUtil.FormetFileSize(total));
                            if(total!=0){
                                downLoadFileBean.setProcess((int) ((long) cumulativeOffset*100/total));
                            }
                            // While pending, the stored path is the task directory plus filename
                            // plus the key's extension, taken from the key's last dot onward.
                            downLoadFileBean.setPath(task.getPath()+File.separator+task.getFilename ()+photos.get(i).getKey().substring(photos.get(i).getKey().lastIndexOf(".")));
                            downLoadFileBean.setName(task.getFilename ());
                            photos.set(i,downLoadFileBean);
                            adapterPhoto.notifyDataSetChanged();
                        }
                    }
                    // Same update for attachments, so rows in either list show that the download
                    // has started.
                    for(int i=0;i<attachments.size();i++){
                        if(attachments.get(i).getKey().equals(task.getTag())){
                            DownLoadFileBean downLoadFileBean=attachments.get(i);
                            downLoadFileBean.setStatus(2);
                            downLoadFileBean.setSize(FileSizeUtil.FormetFileSize(total));
                            if(total!=0){
                                downLoadFileBean.setProcess((int) ((long) cumulativeOffset*100/total));
                            }
                            downLoadFileBean.setPath(task.getPath()+File.separator+task.getFilename ()+attachments.get(i).getKey().substring(attachments.get(i).getKey().lastIndexOf(".")));
                            downLoadFileBean.setName(task.getFilename ());
                            attachments.set(i,downLoadFileBean);
                            adapterAttachment.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            protected void progress(BaseDownloadTask task, int cumulativeOffset, int total) {
                if (task.getListener() == queueTarget) {


                    // During progress the bean's path is set to the task's own path, not the
                    // composed path that pending stores.
                    for(int i=0;i<photos.size();i++){
                        if(photos.get(i).getKey().equals(task.getTag())){
                            DownLoadFileBean downLoadFileBean=photos.get(i);
                            downLoadFileBean.setStatus(2);
                            downLoadFileBean.setSize(FileSizeUtil.FormetFileSize(total));
                            if(total!=0){
                                // Same long-based percentage as in pending; with
                                // setCallbackProgressTimes(10) this runs about ten times per
                                // download.
                                downLoadFileBean.setProcess((int) ((long) cumulativeOffset*100/total));
                            }
                            downLoadFileBean.setPath(task.getPath());
                            downLoadFileBean.setName(task.getFilename ());
                            photos.set(i,downLoadFileBean);
                            adapterPhoto.notifyDataSetChanged();
                        }
                    }

                    // Attachment rows get the same status, size, percentage, path and name update,
                    // and the list is redrawn.
                    for(int i=0;i<attachments.size();i++){
                        if(attachments.get(i).getKey().equals(task.getTag())){
                            DownLoadFileBean downLoadFileBean=attachments.get(i);
                            downLoadFileBean.setStatus(2);
                            downLoadFileBean.setSize(FileSizeUtil.FormetFileSize(total));
                            if(total!=0){
                                downLoadFileBean.setProcess((int) ((long) cumulativeOffset*100/total));
                            }
                            downLoadFileBean.setPath(task.getPath());
                            downLoadFileBean.setName(task.getFilename ());
                            attachments.set(i,downLoadFileBean);
                            adapterAttachment.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            protected void paused(BaseDownloadTask task, int cumulativeOffset, int total) {
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                if (task.getListener() == queueTarget) {

                    // On completion the status becomes 3 and progress is forced to 100. The size
                    // is re-read from the file at the task path rather than taken from the
                    // reported total.
                    for(int i=0;i<photos.size();i++){
                        if(photos.get(i).getKey().equals(task.getTag())){
                            DownLoadFileBean downLoadFileBean=photos.get(i);
                            downLoadFileBean.setStatus(3);
                            downLoadFileBean.setProcess(100);
                            // Photos keep the composed path with the key's extension, as in
                            // pending.
                            downLoadFileBean.setPath(task.getPath()+File.separator+task.getFilename ()+photos.get(i).getKey().substring(photos.get(i).getKey().lastIndexOf(".")));
                            downLoadFileBean.setName(task.getFilename ());
                            downLoadFileBean.setSize(FileSizeUtil.getAutoFileOrFilesSize(task.getPath()));
                            photos.set(i,downLoadFileBean);
                            adapterPhoto.notifyDataSetChanged();
                        }
                    }

                    for(int i=0;i<attachments.size();i++){
                        if(attachments.get(i).getKey().equals(task.getTag())){
                            DownLoadFileBean downLoadFileBean=attachments.get(i);
                            downLoadFileBean.setStatus(3);
                            downLoadFileBean.setProcess(100);
                            // Attachments store the task path directly, which is what the tv_name
                            // click later opens.
                            downLoadFileBean.setPath(task.getPath());
                            downLoadFileBean.setName(task.getFilename ());
                            downLoadFileBean.setSize(FileSizeUtil.getAutoFileOrFilesSize(task.getPath()));
                            // classify is set only on completion, from the key; it decides both
                            // the row's icon and which viewer intent the name click launches.
                            downLoadFileBean.setClassify(MediaFileUtil.getUploadFileType(attachments.get(i).getKey()));
                            attachments.set(i,downLoadFileBean);
                            adapterAttachment.notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            protected void blockComplete(BaseDownloadTask task) {
            }



            @Override
            protected void retry(final BaseDownloadTask task, Throwable e, int currentRetryTimes, int totalRetryTimes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
            }

        };

        // The queue shares queueTarget, so its callbacks pass the getListener() check above.
        queueSet=new FileDownloadQueueSet (queueTarget);
        tasks=new ArrayList<>();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; then only the receiver row is checked here.
        super.onClick (view);
        switch (view.getId()){
            case R.id.lay_receiver:
                if(receicerType==2){
                }
                break;
        }
    }

    @Override
    protected void onClickRightImg1() {
        // Shares whatever the title and content views show at tap time; before the detail loads,
        // that is the layout's initial text.
        Intent intent=new Intent(this,ShareAnnouncementActivity.class);
        intent.putExtra("title",tv_title.getText().toString());
        intent.putExtra("content",tv_content.getText().toString());
        startActivity(intent);
    }

    @Override
    public void showAnnouncementTitle(String title) {
        // Arrival of the title ends the loading state; the other show callbacks do not call
        // initSuccess.
        tv_title.setText(title);
        initSuccess();

    }

    @Override
    public void showContent(String context) {
        tv_content.setText(context);

    }


    @Override
    public void showLabel(List<String> labels) {
        // Clears the tag container before adding one styled TextView per label. showTypeName
        // appends to the same container without clearing, so a later showLabel call would remove
        // the type tag.
        tag_view_label.removeAllViews();
        for(int i=0;i<labels.size();i++){
            TextView textView=new TextView(this);
            textView.setPadding(10, 1, 10, 1);
            textView.setTextSize(14);
            textView.setLayoutParams (params_tag);
            textView.setText(labels.get(i));
            textView.setTextColor(getResources().getColor(R.color.color_main_press));
            textView.setBackground(getResources().getDrawable(R.drawable.bg_red_border_radio5));
            tag_view_label.addView(textView);
        }
    }

    @Override
    public void showTypeName(String typeName) {
        // A null or empty type name adds no tag.
        if(typeName!=null&&!typeName.equals("")){
            TextView textView=new TextView(this);
            textView.setPadding(10, 1, 10, 1);
            textView.setTextSize(14);
            textView.setLayoutParams (params_tag);
            textView.setText(typeName);
            textView.setTextColor(getResources().getColor(R.color.colorPrimaryGray));
            textView.setBackground(getResources().getDrawable(R.drawable.bg_blue_gray_border_radio_5));
            tag_view_label.addView(textView);
        }

    }

    @Override
    public void showTime(String time) {
        tv_time.setText(time);
    }

    @Override
    public void showFiles(List<String> fileGuids) {
        // A null list adds nothing. Otherwise one URL request is made per guid, and each
        // successful response appends its own entry.
        if(fileGuids!=null){
            for(int i=0;i<fileGuids.size();i++){
                addSubscription(apiStores.getFileUrlByGuid(fileGuids.get(i)),new ResponseSubscriber<FileTokenModel>(){

                    @Override
                    public void onSuccess(FileTokenModel fileTokenModel) {
                        // The extension runs from the key's last dot, for example ".png" for
                        // "a.png". The comparison is case-sensitive, so ".JPG" does not count as a
                        // photo and is checked by isCanUpLoad instead.
                        String type=fileTokenModel.getKey().substring(fileTokenModel.getKey().lastIndexOf("."));
                        if(type.equals(".jpg")||type.equals(".png")||type.equals(".gif")){
                            DownLoadFileBean loadFileBean=new DownLoadFileBean();
                            loadFileBean.setUrl(fileTokenModel.getUrl());
                            loadFileBean.setKey(fileTokenModel.getKey());
                            loadFileBean.setName(fileTokenModel.getKey());
                            // New photo beans carry only URL, key and name; status and progress
                            // are filled in later by the download listener.
                            photos.add(loadFileBean);
                            adapterPhoto.notifyDataSetChanged();
                        }else {
                            // Non-image keys become attachments only when
                            // MediaFileUtil.isCanUpLoad accepts them; other files are dropped.
                            if (MediaFileUtil.isCanUpLoad(fileTokenModel.getKey())) {
                                DownLoadFileBean loadFileBean = new DownLoadFileBean();
                                loadFileBean.setUrl(fileTokenModel.getUrl());
                                loadFileBean.setKey(fileTokenModel.getKey());
                                loadFileBean.setName(fileTokenModel.getKey());
                                attachments.add(loadFileBean);
                                adapterAttachment.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onFailure(ResponseModel model) {
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }
        }
    }

    /**
     * Downloads one bean into the "ohr" folder on external storage, naming the file after the
     * bean's key. The key becomes the tag that the listener uses to find the bean again.
     */
    private void downLoadFile(DownLoadFileBean loadFileBean) {
        File rootFile = new File(Environment.getExternalStorageDirectory()+"/ohr");
        if (!rootFile.exists()) {
            rootFile.mkdirs();
        }
        // The target is ohr/ plus the raw key. A key such as "../x.pdf" would resolve outside ohr,
        // so the containment check returns before any task is created.
        String targetPath=rootFile.getPath()+"/"+loadFileBean.getKey();
        if (!isInsideFolder(rootFile, new File(targetPath))) {
            return;
        }
        // The list is cleared so each start queues only this file. The tag is the key, progress is
        // reported about 10 times, and the queue retries a failed task once.
        tasks.clear();
        tasks.add(FileDownloader.getImpl ().create(loadFileBean.getUrl()).setTag(loadFileBean.getKey()).setListener (queueTarget).setPath(targetPath).setCallbackProgressTimes(10));
        queueSet.setAutoRetryTimes(1);
        queueSet.downloadTogether(tasks);
        queueSet.start();
    }

    /**
     * Uses canonical paths, which resolve ".." and symbolic links, so the check tests the real
     * locations. Appending the separator means a sibling such as "ohr2/x" does not pass for base
     * "ohr", and the folder itself does not pass either. An IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = folder.getCanonicalPath();
            return file.getCanonicalPath().startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    protected void onPause() {
        // Every task using this screen's listener is paused whenever the activity leaves the
        // foreground.
        FileDownloader.getImpl ().pause (queueTarget);
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each stored subscription is cancelled when the screen is destroyed.
        for(int i=0;i<subscriptionList.size();i++){
            subscriptionList.get(i).unsubscribe();
        }
    }

    @Override
    public void showReceiver(List<UserBean> checkedlist, int type) {
        // Type and list are stored before the header is rebuilt; receicerType is later read by the
        // receiver row's click handler.
        receicerType=type;
        userBeenList=checkedlist;
        tag_view_head.removeAllViews();
        // Type -1 shows the fixed all-members label and ignores the list.
        if(type==-1){
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pm.gravity=Gravity.CENTER;
            TextView textView=new TextView(this);
            textView.setText("全体成员");
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(pm);
            linearLayout.setOrientation (LinearLayout.HORIZONTAL);
            linearLayout.addView(textView);
            tag_view_head.addView(linearLayout);

        }else if(type==1){
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pm.gravity=Gravity.CENTER;
            TextView textView=new TextView(this);
            // Type 1 joins the receiver names with commas and no trailing comma, for example [A,
            // B, C] gives "A,B,C". An empty or null list shows the fixed department label.
            if (checkedlist!=null&&checkedlist.size()!=0){
                String name="";
                for(int i=0;i<checkedlist.size();i++){
                    if(i==checkedlist.size()-1){
                        name=name+checkedlist.get(i).getName();
                    }else {
                        name=name+checkedlist.get(i).getName()+",";
                    }
                }
                textView.setText(name);
            }else {
                textView.setText("部门");
            }
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(pm);
            linearLayout.setOrientation (LinearLayout.HORIZONTAL);
            linearLayout.addView(textView);
            tag_view_head.addView(linearLayout);

        }else if(type==2){
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            pm.gravity=Gravity.CENTER;
            TextView textView=new TextView(this);

            // Type 2 joins names the same way, but an empty or null list shows blank text. Any
            // type other than -1, 1 or 2 leaves the header empty.
            if (checkedlist!=null&&checkedlist.size()!=0){
                String name="";
                for(int i=0;i<checkedlist.size();i++){
                    if(i==checkedlist.size()-1){
                        name=name+checkedlist.get(i).getName();
                    }else {
                        name=name+checkedlist.get(i).getName()+",";
                    }
                }
                textView.setText(name);
            }else {
                textView.setText("");
            }
            LinearLayout linearLayout = new LinearLayout(this);
            linearLayout.setLayoutParams(pm);
            linearLayout.setOrientation (LinearLayout.HORIZONTAL);
            linearLayout.addView(textView);
            tag_view_head.addView(linearLayout);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode){
            // 333 matches the request made in initView. Only the first result is checked; a denial
            // shows a toast saying attachments cannot be downloaded, and a grant needs no action.
            case 333:
                if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_DENIED){
                    showToast("无法下载附件，请开启相应权限");
                }
                break;
        }
    }
}
