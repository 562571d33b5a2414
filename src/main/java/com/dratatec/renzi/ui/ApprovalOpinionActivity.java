/*
 * Shows one approval opinion: the approver's header from an ApprovalBean passed in the Intent, the
 * opinion text, and two lists of DownLoadFileBean, with images in a horizontal strip and documents
 * in a vertical list. getContentView reads the extras and creates the two backing lists. initView
 * binds the header views and builds one adapter over each list. The ApprovalOpinionView callbacks
 * later append items to those lists and refresh the matching adapter. Document rows take both
 * their icon and their viewer from the item's classify code, and show a progress bar only for some
 * status codes.
 */
package com.dratatec.renzi.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.R;
import com.dratatec.renzi.data.ApprovalBean;
import com.dratatec.renzi.data.DownLoadFileBean;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.util.IntentUtils;
import com.dratatec.renzi.view.ApprovalOpinionView;

import java.util.ArrayList;
import java.util.List;

public class ApprovalOpinionActivity extends BaseActivity implements ApprovalOpinionView{
    private ImageView iv_head;
    private TextView tv_status,tv_name,tv_time,tv_content,tv_attachment;
    private RecyclerView recycler_view_add_photo,recycler_view_attachment;
    /**
     * Read from the "approvalId" extra, which gives 0 when the Intent does not carry it.
     */
    private int approvalId;
    /**
     * Supplies the name, time, status and head image URL, and initView uses it without a null
     * check, so the launching Intent must carry the "ApprovalBean" extra.
     */
    private ApprovalBean approvalBean;
    /**
     * Applied to each photo row's lay_title only when it is non-null; otherwise the row keeps the
     * layout params it was inflated with.
     */
    private RelativeLayout.LayoutParams params;

    /**
     * The backing lists are created once and only ever grown with addAll in this class, so the
     * references handed to the adapters in initView stay the ones that showPhotos and
     * showAttachments fill.
     */
    private List<DownLoadFileBean> mPhoto;
    private List<DownLoadFileBean> mAttachment;
    private CommonRecyclerAdapter<DownLoadFileBean> photoAdapter;
    private CommonRecyclerAdapter<DownLoadFileBean> fileAdapter;

    @Override
    protected int getContentView() {
        // initView reads approvalBean and passes mPhoto and mAttachment to its adapters, so these
        // fields must be set before initView runs.
        approvalId=getIntent().getIntExtra("approvalId",0);
        approvalBean= (ApprovalBean) getIntent().getSerializableExtra("ApprovalBean");
        mPhoto=new ArrayList<>();
        mAttachment=new ArrayList<>();
        return R.layout.activity_approval_opinion;
    }

    @Override
    protected void initView() {
        setTitle(R.string.approval_opinion);
        iv_head= (ImageView) findViewById(R.id.iv_head);
        tv_status= (TextView) findViewById(R.id.tv_status);
        tv_name= (TextView) findViewById(R.id.tv_name);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_content= (TextView) findViewById(R.id.tv_content);
        recycler_view_add_photo= (RecyclerView) findViewById(R.id.recycler_view_add_photo);
        recycler_view_attachment= (RecyclerView) findViewById(R.id.recycler_view_attachment);
        tv_attachment= (TextView) findViewById(R.id.tv_attachment);

        tv_name.setText(approvalBean.getName());
        tv_time.setText(approvalBean.getTime());
        tv_status.setText(approvalBean.getStatus());
        ImageUtils.showHeadImg(this,iv_head,approvalBean.getHeadUrl());


        // A staggered grid with one span and horizontal orientation gives a single row of photo
        // thumbnails that scrolls sideways.
        recycler_view_add_photo.setLayoutManager(new
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        photoAdapter=new CommonRecyclerAdapter<DownLoadFileBean>(this,R.layout.item_add_photo,mPhoto) {
            @Override
            protected void convert(ViewHolder holder, final DownLoadFileBean item, int position) {
                RelativeLayout lay_title= (RelativeLayout) holder.getView(R.id.lay_title);
                if(params!=null)
                    lay_title.setLayoutParams(params);
                View img= holder.getView(R.id.img);
                ImageRequest imageRequest=new ImageRequest.Builder(img,item.getUrl()).build();
                ImageLoaderManager.getInstance().load(imageRequest);
                holder.setText(R.id.tv_size,item.getSize());
                RoundCornerProgressBar progress_bar= (RoundCornerProgressBar) holder.getView(R.id.progress_bar);
                progress_bar.setMax(100);
                progress_bar.setProgress(item.getProcess());
                ImageView iv_delete= (ImageView) holder.getView(R.id.iv_delete);
                ImageRequest imageRequest2=new ImageRequest.Builder(iv_delete,R.drawable.icon_download).build();
                ImageLoaderManager.getInstance().load(imageRequest2);
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });

            }
        };
        recycler_view_add_photo.setAdapter(photoAdapter);


        recycler_view_attachment.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter=new CommonRecyclerAdapter<DownLoadFileBean>(this,R.layout.item_add_file,mAttachment) {
            @Override
            protected void convert(ViewHolder holder, final DownLoadFileBean b, int position) {
                final int status=b.getStatus();
                final int classify=b.getClassify();
                final int process=b.getProcess();
                final String path=b.getPath();
                ImageView iv_label= (ImageView) holder.getView(R.id.iv_label);
                ImageView iv_cancel= (ImageView) holder.getView(R.id.iv_cancel);
                ImageRequest imageRequest=new ImageRequest.Builder(iv_cancel,R.drawable.icon_download).build();
                ImageLoaderManager.getInstance().load(imageRequest);
                holder.setText(R.id.tv_name,b.getName());
                holder.setText(R.id.tv_size,b.getSize());
                final RoundCornerProgressBar progress_bar=(RoundCornerProgressBar) holder.getView(R.id.progress_bar);
                iv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                });
                holder.setOnClickListener(R.id.tv_name,new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap does nothing when path is null or empty, and no intent is built in
                        // that case.
                        if(path==null||path.equals(""))
                            return;
                        // open the local file with a viewer matching its type
                        switch (classify){
                            case 1:
                                startActivity(IntentUtils.getWordFileIntent(path,ApprovalOpinionActivity.this));
                                break;
                            case 2:
                                startActivity(IntentUtils.getExcelFileIntent(path,ApprovalOpinionActivity.this));
                                break;
                            case 3:
                                startActivity(IntentUtils.getPPTFileIntent(path,ApprovalOpinionActivity.this));
                                break;
                            case 4:
                                startActivity(IntentUtils.getPdfFileIntent(path,ApprovalOpinionActivity.this));
                                break;
                            // Code 5 reuses the Word viewer, and any code outside 1 to 5 falls to
                            // the default branch, which opens nothing.
                            case 5:
                                startActivity(IntentUtils.getWordFileIntent(path,ApprovalOpinionActivity.this));
                                break;
                            default:
                                break;
                        }
                    }
                });

                // The icon follows the same classify codes as the viewer switch: 1 and 5 are Word,
                // 2 is Excel, 3 is PPT and 4 is PDF. Unknown codes also get the Word icon, but
                // tapping such a row starts no viewer.
                switch (classify){
                    case 1:
                        ImageRequest imageRequest2=new ImageRequest.Builder(iv_label,R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequest2);
                        break;
                    case 2:
                        ImageRequest imageRequest3=new ImageRequest.Builder(iv_label,R.drawable.icon_excel).build();
                        ImageLoaderManager.getInstance().load(imageRequest3);
                        break;
                    case 3:
                        ImageRequest imageRequest4=new ImageRequest.Builder(iv_label,R.drawable.icon_ppt).build();
                        ImageLoaderManager.getInstance().load(imageRequest4);
                        break;
                    case 4:
                        ImageRequest imageRequest5=new ImageRequest.Builder(iv_label,R.drawable.icon_pdf).build();
                        ImageLoaderManager.getInstance().load(imageRequest5);
                        break;
                    case 5:
                        ImageRequest imageRequest6=new ImageRequest.Builder(iv_label,R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequest6);
                        break;
                    default:
                        ImageRequest imageRequest7=new ImageRequest.Builder(iv_label,R.drawable.icon_word).build();
                        ImageLoaderManager.getInstance().load(imageRequest7);
                        break;
                }

                // Statuses 2 and 3 show the bar at the current process value, while status 1 and
                // any other value hide it; for example, status 2 with process 65 shows a bar at
                // 65.
                switch(status){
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
            }
        };
        recycler_view_attachment.setAdapter(fileAdapter);


    }

    @Override
    protected void initData() {
    }

    @Override
    public void showPhotos(List<DownLoadFileBean> list) {
        tv_attachment.setVisibility(View.VISIBLE);
        mPhoto.addAll(list);
        photoAdapter.notifyDataSetChanged();
    }

    @Override
    public void showAttachments(List<DownLoadFileBean> list) {
        // Works like showPhotos but for documents. Both callbacks reveal tv_attachment, so it
        // becomes visible once either list arrives, even an empty one.
        tv_attachment.setVisibility(View.VISIBLE);
        mAttachment.addAll(list);
        fileAdapter.notifyDataSetChanged();
    }

    @Override
    public void showApprovalContent(String content) {
        tv_content.setText(content);
    }

}
