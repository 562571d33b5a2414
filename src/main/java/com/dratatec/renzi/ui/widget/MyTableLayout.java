/*
 * Builds a tab strip for a ViewPager: a row of equal-width title labels above a thin indicator bar
 * that slides and stretches as pages scroll. setViewPagerTabTitle stores the titles, the pager and
 * an optional listener, and clears the isLoading flag. The next onMeasure pass that finds a
 * nonzero size then builds the labels and bar and registers a page-change listener on the pager.
 * That listener moves the bar by changing the padding of the row that holds it, recolors the
 * selected title and forwards every event to the optional listener.
 */
package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;

import java.util.ArrayList;
import java.util.List;

public class MyTableLayout extends LinearLayout{
    private Context context;
    private String TAG;
    private List<String> tabTitleList;
    private ViewPager viewPager;

    /**
     * 可设置属性
     * tabTextViewColor textView的颜色
     * tabTextViewSize  textView大小
     * tabSelectColor 选中状态颜色
     * lineHeight 底部的线的高度
     */
    private int tabTextViewColor;
    private int tabTextViewSize;
    private int tabSelectColor;
    private int lineHeight;
    /**
     *设置自定义滑动监听事假
     */
    private MyTabLayoutOnPageChangeListener myTabLayoutOnPageChangeListener;

    /**
     * Row that holds the indicator; the bar's position and width are set entirely through this
     * row's left and right padding.
     */
    private LinearLayout lineView ;
    /**
     * Title labels in tab order, indexed like the pager's pages; cleared and refilled on each
     * build.
     */
    private List<TextView> textViewList=new ArrayList<>();

    /**计算出来的view的宽和高*/
    private int viewWidth=0;
    /**
     * Last known size; the scroll handler reads the width to compute the per-tab step.
     */
    private int viewHeight=0;

    private int leftPad;
    private int rightPad;

    /**
     * True once tabs are built for the current title list, which stops later measure passes from
     * rebuilding until setViewPagerTabTitle resets it.
     */
    private boolean isLoading=false;

    public MyTableLayout(Context context) {
        super(context);
        init(context);
    }

    public MyTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTableLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context){
        this.context=context;
        TAG=getClass().getSimpleName();
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);

        tabTextViewColor=context.getResources().getColor(R.color.textColor);
        // Size 14 goes to TextView.setTextSize and so counts in sp, while lineHeight 5 is used as
        // a pixel height.
        tabTextViewSize=14;
        tabSelectColor=context.getResources().getColor(R.color.colorPrimary);
        lineHeight=5;

        lineView =new LinearLayout(getContext());
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
        lineView.setOrientation(LinearLayout.HORIZONTAL);

    /* 获取Paint对象 */
        TextPaint p = new TextPaint();
    /* 设置字体大小 */
        p.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * tabTextViewSize);
    /* 获取系统默认字体大小 */
        p.getFontMetrics();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first so the measured width and height read below are current.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**获取view的宽和高*/
        if(getWidth()==0){
            if(getMeasuredWidth()==0){
                if(viewWidth==0){
                    viewWidth=0;
                }
            }else{
                viewWidth=getMeasuredWidth();
            }
        }else{
            viewWidth=getWidth();
        }
        // When neither the laid-out height nor the measured height is known, viewHeight drops to
        // zero only if the width is also zero; otherwise it keeps its last value.
        if (getHeight()==0){
            if(getMeasuredHeight()==0){
                if(viewWidth==0){
                    viewHeight=0;
                }
            }else{
                viewHeight=getMeasuredHeight();
            }
        }else{
            viewHeight=getHeight();
        }

        // With either side zero nothing is built and a redraw is posted instead.
        if(viewWidth==0||viewHeight==0){
            this.postInvalidate();
        }else{
            if(tabTitleList!=null
                    &&viewPager!=null
                    &&viewWidth!=0
                    &&viewHeight!=0
                    &&!isLoading){
                isLoading=true;
                // Tabs built for an earlier title list are replaced.
                removeAllViews();
                lineView.removeAllViews();
                textViewList.clear();

                List<Float> textViewLengList=new ArrayList<>();

                LinearLayout llLayout=new LinearLayout(getContext());
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
                llLayout.setLayoutParams(params);
                llLayout.setOrientation(LinearLayout.HORIZONTAL);
                llLayout.measure(0,0);

            /* 获取Paint对象 */
                TextPaint p = new TextPaint();
            /* 设置字体大小 */
                p.setTextSize(context.getResources().getDisplayMetrics().scaledDensity * tabTextViewSize);
            /* 获取系统默认字体大小 */
                p.getFontMetrics();

                // Bar width: each title whose pixel width, measured at the sp size times
                // scaledDensity, exceeds the current value replaces it with 0.6 of that width,
                // truncated. Titles 100 and then 50 px wide give 60.
                int maxLeg=0;
                for(int i=0;i<tabTitleList.size();i++){
                    // Equal weights make the tabs share the width; each label is as tall as the
                    // view minus the bar.
                    LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,viewHeight-lineHeight);
                    llLp.weight=1;
                    llLp.gravity = Gravity.CENTER;

                    TextView tv=new TextView(getContext());
                    tv.setLayoutParams(llLp);
                    tv.setTextColor(tabTextViewColor);
                    tv.setTextSize(tabTextViewSize);
                    tv.setText(tabTitleList.get(i));
                    tv.setGravity(Gravity.CENTER);
                    textViewLengList.add(p.measureText(tabTitleList.get(i)));
                    // Copied to a final local so the click handler can capture the index. A tap
                    // moves the pager, whose selection callback then recolors the titles.
                    final int finall=i;
                    maxLeg=maxLeg<p.measureText(tabTitleList.get(i))?(int)((int)p.measureText(tabTitleList.get(i))*0.6):maxLeg;
                    tv.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            viewPager.setCurrentItem(finall);
                        }
                    });
                    textViewList.add(tv);
                    llLayout.addView(tv);
                }

                // The bar is a single view lineHeight tall filling lineView's content area, so its
                // width is whatever the padding leaves.
                RelativeLayout.LayoutParams llLp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,lineHeight);
                TextView tv=new TextView(getContext());
                tv.setLayoutParams(llLp);
                tv.setTextColor(tabTextViewColor);
                tv.setTextSize(tabTextViewSize);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundColor(tabSelectColor);
                tv.setBackgroundResource(R.drawable.background_item);
                lineView.addView(tv);
                // The first title starts highlighted. An empty title list makes get(0) throw
                // IndexOutOfBoundsException, so at least one title is required.
                textViewList.get(0).setTextColor(tabSelectColor);

                addView(llLayout);
                addView(lineView);
                // Centers a maxLeg-wide bar under the first tab. Width 1080 with 3 tabs and maxLeg
                // 60 gives a tab width of 360, left padding (360-60)/2 = 150 and right padding
                // 1080-150-60 = 870, so the bar spans 150 to 210.
                final double paddingLeft=(viewWidth*1.0/tabTitleList.size()-maxLeg)/2;
                final double paddingRight=viewWidth*1.0-paddingLeft-maxLeg;

                lineView.setPadding((int)paddingLeft,0,(int)paddingRight,0);
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float offset, int px) {

                        Log.d("tablog",offset+"");
                        Log.d("tablog",position+"position:");
                        // Integer division, so any remainder of the width is left out of the
                        // per-tab step.
                        int viewSize = viewWidth/tabTitleList.size();
                        // The bar stretches and then shrinks. Below offset 0.5 its left edge stays
                        // at the current tab while its right edge advances two tab widths per unit
                        // of offset; from 0.5 on, the right edge rests at the next tab and the
                        // left edge catches up. With the numbers above at position 0, offset 0.5
                        // gives right padding 870-360 = 510, so the right edge reaches 570, the
                        // end of the next tab's bar, and offset 1 brings the left padding to 510.
                        if (offset<0.5){
                            lineView.setPadding((int)(paddingLeft+viewSize*position),0,(int)(paddingLeft+(tabTitleList.size()-position-1)*viewSize-2*viewSize*offset),0);
                        }else {
                            lineView.setPadding((int)(paddingLeft+position*viewSize+viewSize-2*viewSize*(1-offset)),0,(int)(paddingLeft+(tabTitleList.size()-position-1)*viewSize-viewSize),0);
                        }
                        int totalwidht=0;
                        for(int i=0;i<position+1;i++){
                            if(position==i){
                                totalwidht += viewWidth*1.0/tabTitleList.size()*offset;
                            }else {
                                totalwidht += viewWidth*1.0/tabTitleList.size();
                            }
                        }
                        if(myTabLayoutOnPageChangeListener!=null){
                            myTabLayoutOnPageChangeListener.onPageScrolled(position, offset, px);
                        }
                    }

                    @Override
                    public void onPageSelected(int index) {
                        // Colors are read from the fields on each selection, so colors changed
                        // through setViewRules after the build appear here.
                        for(int i=0;i<textViewList.size();i++){
                            if(i==index){
                                textViewList.get(i).setTextColor(tabSelectColor);
                            }else {
                                textViewList.get(i).setTextColor(tabTextViewColor);
                            }
                        }
                        if(myTabLayoutOnPageChangeListener!=null){
                            myTabLayoutOnPageChangeListener.onPageSelected(index);
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                        if(myTabLayoutOnPageChangeListener!=null){
                            myTabLayoutOnPageChangeListener.onPageScrollStateChanged(i);
                        }
                    }
                });
            }
        }

        // Stores the latest measured height for the next pass.
        viewHeight=getMeasuredHeight();
    }

    /**
     * Resetting isLoading lets the next measure pass rebuild the tabs from this list; no labels
     * are created here.
     */
    public void setViewPagerTabTitle(List<String> tabTitleList,ViewPager viewPager,MyTabLayoutOnPageChangeListener myTabLayoutOnPageChangeListener){
        this.tabTitleList=tabTitleList;
        this.viewPager=viewPager;
        this.myTabLayoutOnPageChangeListener=myTabLayoutOnPageChangeListener;
        isLoading=false;
        this.invalidate();

    }

    /**
     * A null argument keeps the current value. Text size and bar height take effect only when the
     * tabs are next built.
     */
    public void setViewRules(Integer tabTextViewColor,Integer tabTextViewSize,Integer tabSelectColor,Integer lineHeight){
        this.tabTextViewColor=tabTextViewColor!=null?tabTextViewColor:this.tabTextViewColor;
        this.tabTextViewSize=tabTextViewSize!=null?tabTextViewSize:this.tabTextViewSize;
        this.tabSelectColor=tabSelectColor!=null?tabSelectColor:this.tabSelectColor;
        this.lineHeight=lineHeight!=null?lineHeight:this.lineHeight;
    }

    @Override
    public void setVisibility(int visibility) {
        // Becoming visible posts a redraw before the visibility itself changes.
        if(visibility==View.VISIBLE){
            this.postInvalidate();
        }
        super.setVisibility(visibility);
    }

    /**
     * Receives the pager's events unchanged, after the tab strip has updated itself.
     */
    public interface MyTabLayoutOnPageChangeListener{

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

}
