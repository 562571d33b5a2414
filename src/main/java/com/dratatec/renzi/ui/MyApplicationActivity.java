/*
 * Shows a grid of function tiles as the header of a pull-to-refresh list. initView wires the
 * refresh handler, creates the tile group, fills it with six tiles through addApplication, and
 * puts the group as a header in a HeadAndFootWrapper set on the list. Each completed pull adds one
 * more tile after a one-second delay and rebinds clicks on all tiles. A tile's tag holds its
 * index, which setTagViewClick reads to choose the click action.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ScreenUtil;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.ui.widget.TagViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class MyApplicationActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private CommonRecyclerAdapter<String> commonRecyclerAdapter;
    private HeadAndFootWrapper headAndFootWrapper;
    private TagViewGroup tagViewGroup;
    private SwipeAnimRefreshRecyclerView swipeAnimRefreshRecycleView;
    @Override
    protected int getContentView() {
        return R.layout.activity_my_application;
    }

    @Override
    protected void initView() {
        swipeAnimRefreshRecycleView=(SwipeAnimRefreshRecyclerView)findViewById(R.id.swipe_refresh_view);
        swipeAnimRefreshRecycleView.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list cannot scroll further up, that is,
                // when it is at the top.
                return !recyclerView.canScrollVertically(-1);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Posting on the tile group runs the work 1000 ms later on the UI thread, and
                // refreshComplete then ends the pull animation.
                tagViewGroup.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The new tile's index equals the current child count, so after the first
                        // six tiles (0 to 5) the first refresh adds tile 6.
                        int index=tagViewGroup.getChildCount();
                        addTagView(index);
                        setTagViewClick();
                        swipeAnimRefreshRecycleView.refreshComplete();
                    }
                },1000);
            }
        });
        recyclerView=swipeAnimRefreshRecycleView.getRecyclerView();
        // The group must exist before addApplication runs, because addApplication adds tiles to
        // it.
        tagViewGroup=new TagViewGroup(MyApplicationActivity.this);
        addApplication();
        headAndFootWrapper=new HeadAndFootWrapper(commonRecyclerAdapter);
        recyclerView.setAdapter(headAndFootWrapper);
        headAndFootWrapper.addHeadView(tagViewGroup);
        setTitle("我的应用");
    }


    @Override
    protected void initData() {

    }
    /**
     * Builds a vertical tile with the icon over the label and a width of a quarter of the screen,
     * e.g. 270 px on a 1080 px screen. The tile is tagged with i so the click handler can read it
     * back.
     */
    private void addTagView(int i){
        LinearLayout linearLayout=new LinearLayout(this);
        ImageView imageView =new ImageView(this);
        TextView textView=new TextView(this);
        imageView.setImageResource(R.drawable.ic_contact_chat);
        textView.setGravity(Gravity.CENTER);
        textView.setText("功能"+i);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.width=ScreenUtil.getScreenWidth(this)/4;
        layoutParams.gravity=Gravity.CENTER;
        linearLayout.setLayoutParams(layoutParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(imageView);
        linearLayout.addView(textView);
        linearLayout.setPadding(10,10,10,10);
        linearLayout.setTag(i);
        tagViewGroup.addView(linearLayout);
    }
    /**
     * Rebinds a listener on every child, so tiles added later get one too. Index 0 opens
     * WebActivity, and any other index shows a reminder dialog named after the tile.
     */
    private void setTagViewClick(){
        for (int i=0;i<tagViewGroup.getChildCount();i++){
            final LinearLayout ll=(LinearLayout) tagViewGroup.getChildAt(i);
            final int index=(int)ll.getTag();
            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(index==0){
                        startActivity(new Intent(MyApplicationActivity.this,WebActivity.class));
                    }else {
                        showRemindDialog("功能"+index,true,null);
                    }
                }
            });
        }
    }
    private void addApplication(){
        // Clearing first keeps the tiles from doubling if this method runs again.
        tagViewGroup.removeAllViews();
        for (int i=0;i<6;i++){
            addTagView(i);
        }
        setTagViewClick();
    }

}
