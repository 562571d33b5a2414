/*
 * Sticky section decoration that groups RecyclerView rows by fives. Positions 0, 5, 10 and so on
 * get a band above them labelled with their position followed by "title", and onDrawOver keeps the
 * current group's label pinned at the top. getItemOffsets and onDraw apply the same position test,
 * so every band lands in the gap reserved for it. onDrawOver casts the layout manager, so it
 * requires a LinearLayoutManager.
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

import com.dratatec.renzi.R;
import com.dratatec.renzi.DensityUtil;

public class DividerItemDecoration extends RecyclerView.ItemDecoration
{

    private Paint mPaint;
    private int mTitleHeight;
    private Paint mTextPaint;
    private Rect mBounds;
    private Context mContext;

    public DividerItemDecoration(Context context, int orientation) {
        mContext=context;
        // 100 raw pixels, not scaled by density, unlike the 14dp text.
        mTitleHeight = 100;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(context.getResources().getColor(R.color.textColor2));
        mBounds=new Rect();

        mTextPaint=new Paint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(DensityUtil.dp2px(context,14));
    }

    private void drawTitleArea(Canvas c, int left, int right, View child,
                               RecyclerView.LayoutParams params,int itemPosition)
    {
        c.drawRect(left, child.getTop() - params.topMargin - mTitleHeight, right,
                child.getTop() - params.topMargin, mPaint);

        // The label is the group's first position followed by "title", for example "10title" above
        // position 10.
        mTextPaint.getTextBounds(itemPosition+"title",0,(itemPosition+"title").length(),mBounds);

        Paint.FontMetricsInt fontMetricsInt=mTextPaint.getFontMetricsInt();
        // This centres the text vertically in the band from child top minus 100 to child top,
        // using the same formula as the contact decoration.
        int baseline=(child.getTop() - mTitleHeight +child.getTop()-fontMetricsInt.bottom-fontMetricsInt.top)/2;
        c.drawText(itemPosition+"title",child.getPaddingLeft(),baseline,mTextPaint);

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
            int position=params.getViewLayoutPosition();
            if (position==0){
                drawTitleArea(c, left, right, child, params, position);
            }else if (position%5==0){
                drawTitleArea(c, left, right, child, params, position);
            }
        }
    }
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state)
    {
        // Views with no layout position give -1 here. In Java -1%5 is -1, so they take the last
        // branch and get zero offsets.
        int pos = parent.getChildLayoutPosition(view);
        if (pos == 0)
        {
            outRect.set(0, mTitleHeight, 0, 0);
        }else if (pos%5==0){
            outRect.set(0, mTitleHeight, 0, 0);
        }else {
            outRect.set(0,0,0,0);
        }

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state)
    {
        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent
                .getLayoutManager();
        // The pinned label uses the group's first position. At position 7, it reads "5title".
        int pos = layoutManager.findFirstVisibleItemPosition();
        String tag = (pos - pos%5)+"title";
        View child = parent.getChildAt(0);
        if (pos == RecyclerView.NO_POSITION || child == null) {
            return;
        }

        // 当前item是所在组的最后一个时，标题随之被顶出
        if (pos%5==4) {
            int bottom = child.getBottom();
            // With bottom 70 the band covers 0 to 70, and the baseline
            // (140-100-fontBottom-fontTop)/2 centres the text in the band's full span of -30 to
            // 70.
            if (bottom < mTitleHeight) {
                c.drawRect(0, 0, parent.getRight(), bottom, mPaint);

                mPaint.getTextBounds(tag,0,tag.length(),mBounds);
                Paint.FontMetricsInt fontMetricsInt=mTextPaint.getFontMetricsInt();
                int baseline=(bottom + bottom - mTitleHeight -fontMetricsInt.bottom-fontMetricsInt.top)/2;
                c.drawText(tag,child.getPaddingLeft(),baseline,mTextPaint);
                return;
            }
        }
            //执行到这里表示紧跟着的item也是同一个title
            c.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + mTitleHeight, mPaint);

            mTextPaint.getTextBounds(tag,0,tag.length(),mBounds);
            Paint.FontMetricsInt fontMetricsInt=mTextPaint.getFontMetricsInt();
            // This centres the text in 0 to 100. With font top -30 and bottom 8, b = (100-8+30)/2
            // = 61, so the glyphs span 31 to 69.
            int b=(mTitleHeight-fontMetricsInt.bottom-fontMetricsInt.top)/2;
            c.drawText(tag,child.getPaddingLeft(),b,mTextPaint);

    }
}
