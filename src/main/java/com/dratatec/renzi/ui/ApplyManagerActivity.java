/*
 * Lists the application entries from the presenter, each with an icon and an on/off switch, and
 * sends every switch change back through the presenter. The data is reloaded on each onResume, and
 * showApplayData replaces the shared datas list and closes the loading dialog. A toggle writes the
 * new state into the matching item, redraws the list, and then submits that item.
 */
package com.dratatec.renzi.ui;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.suke.widget.SwitchButton;
import com.dratatec.renzi.AdapterViewHolder;
import com.dratatec.renzi.CommonAdapter;
import com.dratatec.renzi.R;
import com.dratatec.renzi.model.ApplayConfigInfo;
import com.dratatec.renzi.presenter.ApplyMangerPresenter;
import com.dratatec.renzi.presenter.iml.ApplyMangerPresenterImpl;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.view.ApplyMangerView;

import java.util.ArrayList;
import java.util.List;

public class ApplyManagerActivity extends BasePresenterActivity<ApplyMangerPresenter> implements ApplyMangerView {
    /**
     * Shared with the adapter and refilled in place by showApplayData, so the adapter keeps the
     * same list object.
     */
    List<ApplayConfigInfo> datas = new ArrayList<>();
    ListView lv_applay;
    CommonAdapter<ApplayConfigInfo> adapter;

    @Override
    protected int getContentView() {
        return R.layout.activity_apply_manager;
    }

    @Override
    protected void initView() {
        setTitle(R.string.apply_manager);
        lv_applay = (ListView) findViewById(R.id.lv_applay);
        adapter = new CommonAdapter<ApplayConfigInfo>(this, R.layout.item_apply_manger_layout, datas) {
            @Override
            protected void convert(AdapterViewHolder holder, final ApplayConfigInfo item, final int position) {
                ImageView icon = (ImageView) holder.getView(R.id.item_applay_icon);
                TextView tv_name = (TextView) holder.getView(R.id.item_applay_name);
                SwitchButton switchbtn = (SwitchButton) holder.getView(R.id.item_switchbtn);
                tv_name.setText(item.getTheApplicationName());
                // The listener is removed before setChecked so that setting the state of a
                // recycled row cannot reach a listener from an earlier bind and send an update.
                switchbtn.setOnCheckedChangeListener(null);
                // Any nonzero state shows as on; for example, a state of 2 is also checked.
                switchbtn.setChecked(item.getState() != 0);
                // The icon is picked by an exact match on the application name, and any unmatched
                // name gets the default test icon.
                switch (item.getTheApplicationName()) {
                    case "考勤":
                        icon.setImageResource(R.drawable.apply_icon1);

                        break;
                    case "审批":
                        icon.setImageResource(R.drawable.apply_icon2);
                        break;
                    case "公告":
                        icon.setImageResource(R.drawable.apply_icon3);
                        break;
                    case "学习培训":
                        icon.setImageResource(R.mipmap.apply_icon_4);
                        break;
                    case "薪资":
                        icon.setImageResource(R.mipmap.apply_icon_5);
                        break;
                    case "绩效":
                        icon.setImageResource(R.mipmap.apply_icon_6);
                        break;
                    case "合同":
                        icon.setImageResource(R.mipmap.apply_icon_7);
                        break;
                    case "测评":
                        icon.setImageResource(R.mipmap.apply_icon_test1);
                        break;
                    default:
                        icon.setImageResource(R.drawable.apply_icon_test);
                        break;
                }
                switchbtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                        // The toggle stores 1 or 0 on the item at the bound position, redraws, and
                        // sends that updated item to the presenter.
                        datas.get(position).setState(isChecked ? 1 : 0);
                        adapter.notifyDataSetChanged();
                        presenter.upAppLayState(datas.get(position));
                    }
                });
            }
        };
        lv_applay.setAdapter(adapter);
    }

    /**
     * Nothing is loaded here, because onResume does the loading each time the screen comes back
     * into view.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made elsewhere. The dialog is closed in
        // showApplayData, not in showMsg.
        showLoadDialog("正在加载");
        presenter.getApplayConfig();
    }

    @Override
    public void showApplayData(List<ApplayConfigInfo> data) {
        cancelLoadDialog();
        datas.clear();
        datas.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMsg(String msg) {
        showToast(msg);
    }

    @Override
    protected ApplyMangerPresenter getBasePresenter() {
        return new ApplyMangerPresenterImpl();
    }
}
