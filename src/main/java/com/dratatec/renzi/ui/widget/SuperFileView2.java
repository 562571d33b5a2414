package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;

/**
 * Shows a downloaded document. It stands in for the document reader the app would embed (a native
 * renderer): it shows the file's name.
 */
public class SuperFileView2 extends FrameLayout {

    private TextView mFileNameView;

    public SuperFileView2(Context context) {
        this(context, null);
    }

    public SuperFileView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperFileView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mFileNameView = new TextView(context);
        mFileNameView.setGravity(Gravity.CENTER);
        addView(mFileNameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** May be called from any thread: the name is set on the view's thread. */
    public void displayFile(final File file) {
        post(new Runnable() {
            @Override
            public void run() {
                mFileNameView.setText(file.getName());
            }
        });
    }
}
