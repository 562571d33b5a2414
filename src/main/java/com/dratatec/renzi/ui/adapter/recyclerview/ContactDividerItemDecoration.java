/*
 * Draws first-letter group headers for a contact RecyclerView. getItemOffsets reserves space above
 * each contact that starts a new letter, and onDraw paints a band in the view_line colour with
 * that letter inside it. onDrawOver pins the current group's letter at the top and pushes it up as
 * the next group arrives. Layout positions are mapped to mDatas by subtracting titleCount. mDatas
 * must therefore hold the contacts in display order, with equal letters next to each other, after
 * exactly titleCount leading rows.
 */
package com.dratatec.renzi.ui.adapter.recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dratatec.renzi.R;
import com.dratatec.renzi.DensityUtil;
import com.dratatec.renzi.LogUtils;
import com.dratatec.renzi.data.ContactBean;

import java.util.List;

public class ContactDividerItemDecoration extends RecyclerView.ItemDecoration
{

    private Paint mPaint;
    private int mTitleHeight;
    private int mDividerHeight;
    private Paint mTextPaint;
    private Rect mBounds;
    private Context mContext;
    private int titleCount;
    private List<ContactBean>mDatas;
    private Paint mDividerPaint;

    public ContactDividerItemDecoration(Context context, int orientation,List<ContactBean>data,int titleCount) {
        this.titleCount=titleCount;
        mContext=context;
        mDatas=data;
        // The heights are raw pixels, so the 60px band does not scale with screen density, while
        // the 16dp text size is converted through dp2px.
        mTitleHeight = 60;
        mDividerHeight = 0;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(context.getResources().getColor(R.color.view_line));
        mBounds=new Rect();

        mTextPaint=new Paint();
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(DensityUtil.dp2px(context,16));

        mDividerPaint=new Paint();
        mDividerPaint.setAntiAlias(true);
        mDividerPaint.setStrokeCap(Paint.Cap.ROUND);
        mDividerPaint.setColor(context.getResources().getColor(R.color.text_color_light));
    }

    /**
     * itemPosition is an index into mDatas, not a layout position. The band fills the gap that
     * getItemOffsets reserved above the child, from child top minus margin minus mTitleHeight up
     * to child top minus margin.
     */
    private void drawTitleArea(Canvas c, int left, int right, View child,
                               RecyclerView.LayoutParams params, int itemPosition)
    {
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right,
                child.getTop() - params.topMargin, mPaint);

        mTextPaint.getTextBounds(mDatas.get(itemPosition).getFirstLetter(),0,mDatas.get(itemPosition).getFirstLetter().length(),mBounds);

        Paint.FontMetricsInt fontMetricsInt=mTextPaint.getFontMetricsInt();
        // This centres the text in the band. With child top 200, mTitleHeight 60, font top -40 and
        // bottom 10, the result is (200-60+200-10+40)/2 = 185, so the glyphs span 145 to 195
        // inside the 140 to 200 band.
        int baseline=(child.getTop() - mTitleHeight +child.getTop()-fontMetricsInt.bottom-fontMetricsInt.top)/2;
        LogUtils.log(child.getPaddingLeft()+"padding");
        c.drawText(mDatas.get(itemPosition).getFirstLetter(),child.getPaddingLeft(),baseline,mTextPaint);

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // Rows ahead of the contacts come out negative here and get nothing drawn. Position 0
            // always starts a group, because it has no previous contact to compare with.
            int position=params.getViewLayoutPosition()-titleCount;
            if (position==0){
                drawTitleArea(c, left, right, child, params, position);
            }else if (position>=0){
                //非首行判断是否有有一个字母相同
                if (!mDatas.get(position).getFirstLetter().equals(mDatas.get(position-1).getFirstLetter())){
                    // The letter differs from the previous contact's letter, so this row opens a
                    // new group. Otherwise it gets the thin divider instead.
                    drawTitleArea(c, left, right, child, params, position);
                }else if (position>0){
                    drawDividerArea(c,left,right,child,params,position);
                }
            }
        }
    }

    /**
     * 在同一字母下的item上方绘制一条分割线
     */
    private void drawDividerArea(Canvas c, int left, int right, View child, RecyclerView.LayoutParams params, int itemPosition) {
        // The line starts at the child's left padding, so it aligns with the row's text. Its
        // height and the offset in getItemOffsets both come from mDividerHeight and change
        // together.
        c.drawRect(child.getPaddingLeft()+left,child.getTop() - params.topMargin - mDividerHeight, right,
                child.getTop() - params.topMargin, mDividerPaint);
    }

    private int getPaddingLeft(ViewGroup parent){
        int count=0;
        int w=parent.getChildCount();
        for (int i=0;i<w;i++){
            count=parent.getChildAt(i).getPaddingLeft()+count;
            if (parent.getChildAt(i) instanceof ViewGroup){
                getPaddingLeft((ViewGroup) parent.getChildAt(i));
            }
        }

        return count;
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state)
    {
        // The offsets must match onDraw's choice. A group start gets 60px of room for its band;
        // other contacts get mDividerHeight. Rows before the contacts, and views with no layout
        // position, get no offset.
        int pos = parent.getChildLayoutPosition(view)-titleCount;
        if (pos<0){
            return;
        }

        if (pos==0){
            outRect.set(0, mTitleHeight, 0, 0);
        }else {
            if (!mDatas.get(pos).getFirstLetter().equals(mDatas.get(pos-1).getFirstLetter())){
                outRect.set(0, mTitleHeight, 0, 0);

            }else {
                outRect.set(0, mDividerHeight, 0, 0);
            }
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                .getLayoutManager();
        // On an empty list findFirstVisibleItemPosition returns NO_POSITION (-1), which also falls
        // below zero and returns.
        final int pos = layoutManager.findFirstVisibleItemPosition()-titleCount;
        if (pos<0){
            return;
        }
        String tag = mDatas.get(pos).getFirstLetter();

        // The child at index 0 is taken as the view of the first visible item.
        View child = parent.getChildAt(0);

        //判断是否更新title
        try {
            // A different next letter means the first visible contact ends its group. When pos is
            // the last contact, get(pos+1) throws; the exception is caught and the full pinned
            // band below is drawn.
            if (!mDatas.get(pos).getFirstLetter().equals(mDatas.get(pos+1).getFirstLetter())) {
                //刚刚离开title view
                int bottom = child.getBottom();

                // The band shrinks to end at the row's bottom, so the next group's header pushes
                // it up. With mTitleHeight 60 and bottom 45, the band covers 0 to 45 and the text
                // is centred in -15 to 45.
                if (bottom < mTitleHeight) {
                    c.drawRect(0, 0, parent.getRight(), bottom, mPaint);

                    mPaint.getTextBounds(tag,0,tag.length(),mBounds);
                    Paint.FontMetricsInt fontMetricsInt=mTextPaint.getFontMetricsInt();
                    int baseline=(bottom + bottom - mTitleHeight -fontMetricsInt.bottom-fontMetricsInt.top)/2;
                    c.drawText(mDatas.get(pos).getFirstLetter(),child.getPaddingLeft(),baseline,mTextPaint);
                    return;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        //执行到这里表示紧跟着的item也是同一个title
        c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);

        mTextPaint.getTextBounds(tag,0,tag.length(),mBounds);
        Paint.FontMetricsInt fontMetricsInt=mTextPaint.getFontMetricsInt();
        // This centres the text in 0 to mTitleHeight. With 60, font top -40 and bottom 10, b =
        // (60-10+40)/2 = 45, so the glyphs span 5 to 55.
        int b=(mTitleHeight-fontMetricsInt.bottom-fontMetricsInt.top)/2;
        c.drawText(tag,child.getPaddingLeft(),b,mTextPaint);
    }



}
