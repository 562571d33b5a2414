/*
 * Shows a three-page introduction once, and on later launches goes straight to MainActivity. A
 * "guide" preference, read and then set to true in getContentView, decides which path runs.
 * initView inflates the three pages into a fixed list, MyAdapter hands those same views to the
 * ViewPager, and a page transformer shrinks pages as they scroll away. The button on the third
 * page opens MainActivity and closes the guide.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @Override
    protected int getContentView() {


        // isFirst is true only when the flag was already stored, that is on every launch after the
        // first; the flag is written right after reading, so the guide shows once.
        boolean isFirst = (boolean) PrefsUtil.get(this, "guide", false);

        PrefsUtil.put(this, "guide", true);

        if (isFirst) {
            startActivity(new Intent(this, MainActivity.class));
            finishActivity();


        }
        // The layout id is returned even after MainActivity has been started, since the method
        // must return one.
        return R.layout.activity_guide;
    }

    private ViewPager view_pager;
    private List<View> views = new ArrayList<>();

    @Override
    protected void initView() {

        view_pager = (ViewPager) findViewById(R.id.view_pager);


        View page1 = LayoutInflater.from(this).inflate(R.layout.view_page1, view_pager, false);
        View page2 = LayoutInflater.from(this).inflate(R.layout.view_page2, view_pager, false);
        View page3 = LayoutInflater.from(this).inflate(R.layout.view_page3, view_pager, false);
        TextView view_page_btn = (TextView) page3.findViewById(R.id.view_page_btn);

        view_page_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GuideActivity.this, MainActivity.class));
                finishActivity();
            }
        });


        views.add(page1);
        views.add(page2);
        views.add(page3);

        MyAdapter adapter = new MyAdapter();
        view_pager.setAdapter(adapter);

        // Passing true makes ViewPager draw pages in reverse order. Pages within one width of
        // center shrink as they move off: position 0.3 gives scale 0.7, while 0.8 would give 0.2
        // and is clamped to 0.5.
        view_pager.setPageTransformer(true, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {

                if (position >= -1 && position <= 1) {

                    // Pages to the right scale from their left edge; the current page and pages to
                    // the left scale from their horizontal center.
                    page.setPivotX(position > 0 ? 0 : page.getWidth() / 2);

                    page.setScaleX(1 - Math.abs(position) < 0.5 ? 0.5f : 1 - Math.abs(position));
                    page.setScaleY(1 - Math.abs(position) < 0.5 ? 0.5f : 1 - Math.abs(position));


                }

            }
        });

    }

    /**
     * Serves the three prebuilt views. Each view is its own page key, so isViewFromObject compares
     * by identity and the views are reused, never reinflated.
     */
    class MyAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {


            // Adds the stored view for this position and returns it as the key that destroyItem
            // later receives.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(views.get(position));
        }
    }


    @Override
    protected void initData() {

    }
}
