package com.dratatec.renzi.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Pull-to-refresh list: a PtrFrameLayout whose content is a vertical RecyclerView and whose
 * default header is a RefreshHeadView. When a scroll stops with the last row visible, the
 * load-more listener fires once; it fires again only after setLoading(false). The move listener
 * hears the header being pulled under the finger, and the finger lifting after such a pull.
 */
public class SwipeAnimRefreshRecyclerView extends PtrFrameLayout {

    private RecyclerView mRecyclerView;
    private RefreshHeadView mDefaultHeader;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnMoveRefresh mOnMoveListener;
    private boolean mLoading;
    /** Whether the header has moved under the finger since it went down. */
    private boolean mMovedUnderTouch;

    public SwipeAnimRefreshRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeAnimRefreshRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeAnimRefreshRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRecyclerView = new RecyclerView(context);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mRecyclerView);
        mContent = mRecyclerView;

        mDefaultHeader = new RefreshHeadView(context);
        setHeaderView(mDefaultHeader);
        addPtrUIHandler(mDefaultHeader);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState != RecyclerView.SCROLL_STATE_IDLE || mLoading || mOnLoadMoreListener == null) {
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int itemCount = layoutManager.getItemCount();
                if (itemCount > 0 && layoutManager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition() == itemCount - 1) {
                    mLoading = true;
                    mOnLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /** A header set by the caller replaces the default one, which then gets no more pull events. */
    @Override
    public void setHeaderView(View header) {
        if (mDefaultHeader != null && header != mDefaultHeader) {
            removePtrUIHandler(mDefaultHeader);
            mDefaultHeader = null;
        }
        super.setHeaderView(header);
    }

    @Override
    protected void onPositionChange(boolean isInTouching, byte status, PtrIndicator ptrIndicator) {
        super.onPositionChange(isInTouching, status, ptrIndicator);
        if (isInTouching) {
            mMovedUnderTouch = true;
            if (mOnMoveListener != null) {
                mOnMoveListener.onMove();
                mOnMoveListener.onMoveing(ptrIndicator.getCurrentPosY());
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        boolean handled = super.dispatchTouchEvent(e);
        int action = e.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && mMovedUnderTouch) {
            mMovedUnderTouch = false;
            if (mOnMoveListener != null) {
                mOnMoveListener.onMoveUp();
            }
        }
        return handled;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        mOnLoadMoreListener = onLoadMoreListener;
    }

    /** true while a page is loading (no load-more then); false lets the next load-more fire. */
    public void setLoading(boolean loading) {
        mLoading = loading;
    }

    public void setOnMoveListener(OnMoveRefresh onMoveListener) {
        mOnMoveListener = onMoveListener;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnMoveRefresh {
        /** The header is being pulled under the finger. */
        void onMove();

        /** The finger lifted after pulling the header. */
        void onMoveUp();

        /** The header's pulled distance in pixels, while under the finger. */
        void onMoveing(float distance);
    }
}
