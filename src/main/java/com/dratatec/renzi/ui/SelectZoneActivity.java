/*
 * Lets the user pick a region in a TypeSelectView and returns its name and code when the right
 * title button is pressed. If the view has no city data on start, the region dictionary is
 * fetched. The fetched rows replace the old rows in the region table and are handed to the view.
 * The item click listener keeps the latest picked name and code in fields that onClickRight
 * checks.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;

import com.dratatec.renzi.R;
import com.dratatec.renzi.app.APP;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.PrefsUtil;
import com.dratatec.renzi.greendao.bean.Region;
import com.dratatec.renzi.model.RegionModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.TypeSelectView;

import java.util.List;

public class SelectZoneActivity extends BaseActivity {
    private TypeSelectView type_select;
    private String regionName;
    private String regionCode;

    @Override
    protected int getContentView() {
        return R.layout.activity_select_zone;
    }

    @Override
    protected void initView() {
        setTitle(R.string.select_zone);
        setRight(R.string.determine);
        type_select = (TypeSelectView) findViewById(R.id.type_select);
        // Fetches only when the view's city data is null or empty; otherwise the view is used as
        // it is.
        if (type_select.getCityBean() == null || type_select.getCityBean().size() == 0) {
            getRegionFromServer();
        }
        type_select.setOnItemClick(new TypeSelectView.OnItemClick() {
            @Override
            public void onClick(TypeSelectView.TitleBean titleBean) {
                // Each click overwrites the earlier pick, so only the last chosen region is
                // returned.
                regionName = titleBean.getName();
                regionCode = titleBean.getCode();
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onClickRight() {
        // Until an item is clicked, regionName is null, so the toast is shown and the screen stays
        // open.
        if (regionName == null || regionName.equals("")) {
            showToast("请选择地区");
        } else {
            Intent intent = new Intent();
            intent.putExtra("region", regionName);
            intent.putExtra("code", regionCode);
            setResult(RESULT_OK, intent);
            finishActivity();
        }
    }

    private void getRegionFromServer() {
        ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);
        addSubscription(apiService.getRegionDictionary(3), new ResponseSubscriber<RegionModel>() {
            @Override
            public void onSuccess(RegionModel model) {
                List<Region> list = model.getDatas();
                try {
                    // Old rows are deleted before inserting, so the table holds only the latest
                    // dictionary. A failed delete is only logged, and insertion still goes ahead.
                    APP.getDaoSession().getRegionDao().deleteAll();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < list.size(); i++) {
                    Region region = list.get(i);
                    // Ids are reassigned from the list index, counting up from 0, so they follow
                    // server order. A failed insert is logged and the loop moves on to the next
                    // row.
                    region.setId(i);
                    try {
                        APP.getDaoSession().getRegionDao().insert(region);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The view always gets the full server list, even when some inserts failed.
                type_select.setData(list);
            }

            @Override
            public void onFailure(ResponseModel rm) {
                // A failed request stores an empty string under REGION, and the view gets no data.
                PrefsUtil.put(SelectZoneActivity.this, "REGION", "");
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
