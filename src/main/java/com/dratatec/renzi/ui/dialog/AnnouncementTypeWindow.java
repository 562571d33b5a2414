/*
 * Shows announcement types as a vertical list inside a popup and reports which one the user
 * tapped. The constructor inflates the layout, sizes the window from the list length, and binds
 * each TypeBean's name into a row through a CommonRecyclerAdapter. A tap looks up the bean by its
 * adapter position in the same list given to the constructor and hands it to the OnClick set
 * through setOnClick. The window itself stays open after a tap.
 */
package com.dratatec.renzi.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dratatec.renzi.R;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class AnnouncementTypeWindow extends PopupWindow {
    public AnnouncementTypeWindow(Context context, final List<TypeBean> datas) {
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.window_announcement_type, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Cap the height when the list has more than six entries
        if (datas.size() > 6) {
            // Seven or more entries get the fixed dp_240 height so the list scrolls inside it,
            // while six or fewer, for example five, let the window grow to fit them.
            setHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_240));
        } else {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lay_view = view.findViewById(R.id.lay_view);
        recycler_view = view.findViewById(R.id.recycler_view);
        recycler_view.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonRecyclerAdapter<TypeBean>(context, R.layout.item_announcement_type, datas) {
            @Override
            protected void convert(ViewHolder holder, TypeBean typeBean, int position) {
                // Only the name is shown; the id stays in the bean for whoever receives the click.
                holder.setText(R.id.tv_name, typeBean.getAnnouncementTypeName());
            }
        };
        recycler_view.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The listener is read at click time, so setOnClick can be called any time before
                // the first tap; with none set the tap is ignored.
                if (onClick != null) {
                    onClick.onClick(datas.get(position));
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });
    }

    private Context context;
    private View view;
    private RelativeLayout lay_view;
    private RecyclerView recycler_view;
    private CommonRecyclerAdapter<TypeBean> adapter;

    public static class TypeBean {
        private String announcementTypeId;
        private String announcementTypeName;

        public String getAnnouncementTypeId() {
            return announcementTypeId;
        }

        public void setAnnouncementTypeId(String announcementTypeId) {
            this.announcementTypeId = announcementTypeId;
        }

        public String getAnnouncementTypeName() {
            return announcementTypeName;
        }

        public void setAnnouncementTypeName(String announcementTypeName) {
            this.announcementTypeName = announcementTypeName;
        }
    }

    public interface OnClick {
        void onClick(TypeBean bean);
    }

    private OnClick onClick;

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }
}
