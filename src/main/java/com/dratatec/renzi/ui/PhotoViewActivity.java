/*
 * Builds a list of image beans from a fixed set of URLs, each given a random width and height, and
 * shows them in a three-column staggered grid. Each cell is one column wide and as tall as its
 * bean's random aspect ratio dictates, and its image is fetched through the shared image loader.
 * The list is filled in getContentView, and the adapter built in initView wraps it, so the list
 * holds its entries only if getContentView has run first. Tapping a cell opens ImageDetailActivity
 * with the cell's screen position, size and URL, with the default transition suppressed.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ImageLoaderManager;
import com.dratatec.renzi.ImageRequest;
import com.dratatec.renzi.data.ImgBean;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewActivity extends BaseActivity{
    private RecyclerView recyclerView;
    private CommonRecyclerAdapter<ImgBean> adapter;

    private LinearLayout mMain;

    /**
     * Holds 24 URLs: the same eight entries added three times, so every image appears three times
     * in the grid.
     */
    private List<String> strList = new ArrayList<>();
    /**
     * One bean per entry of strList, in the same order; this is the list passed to the adapter.
     */
    private List<ImgBean> imgList = new ArrayList<>();

    @Override
    protected int getContentView() {
        strList.add("http://pic1.sc.chinaz.com/files/pic/pic9/201707/zzpic5026.jpg");
        strList.add("http://pic2.sc.chinaz.com/files/pic/pic9/201705/zzpic4073.jpg");
        strList.add("http://pic.sc.chinaz.com/Files/pic/pic9/201707/zzpic5256_s.jpg");
        strList.add("http://pic.sc.chinaz.com/Files/pic/pic9/201707/zzpic4902_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4535_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4607_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4090_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201705/zzpic3738_s.jpg");

        strList.add("http://pic1.sc.chinaz.com/files/pic/pic9/201707/zzpic5026.jpg");
        strList.add("http://pic2.sc.chinaz.com/files/pic/pic9/201705/zzpic4073.jpg");
        strList.add("http://pic.sc.chinaz.com/Files/pic/pic9/201707/zzpic5256_s.jpg");
        strList.add("http://pic.sc.chinaz.com/Files/pic/pic9/201707/zzpic4902_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4535_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4607_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4090_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201705/zzpic3738_s.jpg");

        strList.add("http://pic1.sc.chinaz.com/files/pic/pic9/201707/zzpic5026.jpg");
        strList.add("http://pic2.sc.chinaz.com/files/pic/pic9/201705/zzpic4073.jpg");
        strList.add("http://pic.sc.chinaz.com/Files/pic/pic9/201707/zzpic5256_s.jpg");
        strList.add("http://pic.sc.chinaz.com/Files/pic/pic9/201707/zzpic4902_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4535_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4607_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201706/zzpic4090_s.jpg");
        strList.add("http://pic2.sc.chinaz.com/Files/pic/pic9/201705/zzpic3738_s.jpg");

        // Math.random() lies in [0, 1), so width falls in 100..299 and height in 200..399; width
        // is never zero, which the cell-height division in convert depends on.
        for (int i=0; i<strList.size(); i++) {
            ImgBean imgBean = new ImgBean();
            imgBean.setUrl(strList.get(i));
            int width = (int)(Math.random()*200) + 100;
            int height = (int)(Math.random()*200) + 200;
            imgBean.setWidth(width);
            imgBean.setHeight(height);
            imgList.add(imgBean);
        }
        return R.layout.activity_photo_view;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setTitle("图片裁剪");
        recyclerView = (RecyclerView)findViewById(R.id.swipe_refresh_view);
        // Three vertical spans; the cell width in convert divides the screen width by the same 3.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // convert runs for each bound row, resizing the reused item view before starting its image
        // load.
        adapter = new CommonRecyclerAdapter<ImgBean>(PhotoViewActivity.this, R.layout.item_photo, imgList) {
            @Override
            protected void convert(ViewHolder holder, ImgBean imgBean, final int position) {
                ImageView imageView = holder.getView(R.id.img);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                int width = imgBean.getWidth();
                int height = imgBean.getHeight();
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Fixes the cell to one column's share of the screen width, e.g. 360 px on a 1080
                // px screen.
                layoutParams.width = ScreenUtil.getScreenWidth(PhotoViewActivity.this) / 3;
                // Keeps the bean's aspect ratio: with width 150, height 300 and a 360 px column,
                // 300 * 360 / 150 gives 720 px; multiplying before dividing avoids losing the
                // column width to integer truncation.
                layoutParams.height = (height * (ScreenUtil.getScreenWidth(PhotoViewActivity.this) / 3)) / width;
                imageView.setLayoutParams(layoutParams);


                // The request ties the URL to this ImageView, so the loader draws into the
                // recycled view it was given.
                final ImageRequest imageRequest = new ImageRequest.Builder(imageView, imgBean.getUrl())
                        .build();
                ImageLoaderManager.getInstance().load(imageRequest);

            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {

                // The position from the click maps directly onto the adapter's data list.
                ImgBean imgBean = adapter.getDatas().get(position);
                Intent intent = new Intent(PhotoViewActivity.this, ImageDetailActivity.class);
                // getLocationOnScreen writes the view's absolute x into index 0 and y into index
                // 1.
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                intent.putExtra("locationX", location[0]);
                intent.putExtra("locationY", location[1]);
                intent.putExtra("url", imgBean.getUrl());
                // Width and height are the tapped item view's measured pixel size, sent with its
                // position so the detail screen knows the rectangle the image started in.
                intent.putExtra("width", view.getWidth());
                intent.putExtra("height", view.getHeight());
                startActivity(intent);
                // Passing 0 for both enter and exit animations turns off the default activity
                // transition.
                overridePendingTransition(0,0);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves the long click unconsumed.
                return false;
            }
        });
        mMain = (LinearLayout) findViewById(R.id.main);
    }





}
