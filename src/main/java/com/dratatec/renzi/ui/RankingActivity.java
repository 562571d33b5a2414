/*
 * Shows a paged list of people who received one kind of gift (type 1 flower, 2 cake, 3 egg), with
 * a total count and a ranking, all loaded through RankingPresenter. Type, company and user come
 * from intent extras, or from the "extraMap" JSON string when it is present. getData builds the
 * request, and the presenter answers through the showRanking and showCount callbacks. The datas
 * list is shared by the adapter and the paging arithmetic. Footer views in HeadAndFootWrapper mark
 * "loading" or "no data".
 */
package com.dratatec.renzi.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dratatec.renzi.R;
import com.dratatec.renzi.app.ServerUrl;
import com.dratatec.renzi.data.RankingBean;
import com.dratatec.renzi.model.GetEmployeeCareModel;
import com.dratatec.renzi.presenter.RankingPresenter;
import com.dratatec.renzi.presenter.iml.RankingPresenterIml;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.adapter.recyclerview.wrapper.HeadAndFootWrapper;
import com.dratatec.renzi.ui.base.BasePresenterActivity;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;
import com.dratatec.renzi.util.ImageUtils;
import com.dratatec.renzi.view.RankingView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends BasePresenterActivity<RankingPresenter> implements RankingView {

    private int type;
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private ImageView iv_title;
    private TextView tv_get_type;
    private TextView tv_count;
    private TextView tv_ranking;
    private RecyclerView recycler_view;
    private List<RankingBean> datas;
    private CommonRecyclerAdapter<RankingBean> adapter;
    private HeadAndFootWrapper headAndFootWrapper;
    private View no_data_view;
    private String companyId;
    private String u_id;
    private int totalCount;

    @Override
    protected RankingPresenter getBasePresenter() {
        return new RankingPresenterIml();
    }

    @Override
    protected int getContentView() {
        // The plain extras are read first so that a non-empty extraMap can replace all three
        // values.
        type = getIntent().getIntExtra("type", 0);
        companyId = getIntent().getStringExtra("companyId");
        u_id = getIntent().getStringExtra("u_id");

        datas = new ArrayList<>();

        String extraMap = getIntent().getStringExtra("extraMap");
        if (!TextUtils.isEmpty(extraMap)) {
            JSONObject jsonObject = JSON.parseObject(extraMap);
            // A key missing from the JSON yields 0 for type and null for the strings, overriding
            // any plain extra.
            type = jsonObject.getIntValue("type");
            companyId = jsonObject.getString("companyId");
            u_id = jsonObject.getString("u_id");
        }

        return R.layout.activity_ranking;
    }

    /**
     * 获取排行榜信息
     *
     * @param page
     * @param size
     */
    private void getData(int page, int size) {
        GetEmployeeCareModel mode = new GetEmployeeCareModel();
        mode.setPage(page);
        mode.setSize(size);

        GetEmployeeCareModel.Parameter parameter = new GetEmployeeCareModel.Parameter();
        // Only received gifts are requested. funType comes from type, and any other type leaves it
        // unset.
        parameter.setFlag("receive");

        if (type == 1) {
            parameter.setFunType("flower");
        } else if (type == 2) {
            parameter.setFunType("cake");
        } else if (type == 3) {
            parameter.setFunType("egg");
        }

        parameter.setSource(0);
        parameter.setCompany(companyId);
        parameter.setEmployee(u_id);

        mode.setParameter(parameter);

        presenter.getList(mode);
    }

    @Override
    protected void initView() {
        swipe_refresh_view = findViewById(R.id.swipe_refresh_view);
        iv_title = findViewById(R.id.iv_title);
        tv_get_type = findViewById(R.id.tv_get_type);
        tv_count = findViewById(R.id.tv_count);
        tv_ranking = findViewById(R.id.tv_ranking);

        // The list view belongs to the refresh widget, so it is taken from the widget and not
        // looked up by id.
        recycler_view = swipe_refresh_view.getRecyclerView();

        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Returning false declines the pull gesture. When a refresh does begin, it clears
                // the footers and the data and then reloads page 1.
                return false;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                headAndFootWrapper.removeAllFooterView();
                headAndFootWrapper.notifyDataSetChanged();

                datas.clear();
                getData(1, 20);
            }
        });

        swipe_refresh_view.setOnLoadMoreListener(new SwipeAnimRefreshRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // totalCount comes from showCount, and paging stops once every counted item is
                // loaded.
                if (datas.size() == totalCount) {
                    showToast("没有更多了");
                } else {
                    View view = LayoutInflater.from(RankingActivity.this).inflate(R.layout.item_load_more, recycler_view, false);
                    headAndFootWrapper.addFootView(view);
                    headAndFootWrapper.notifyDataSetChanged();

                    // The page number is derived from the loaded count at 20 per page. For
                    // example, 40 items gives 40/20+1 = 3, which fetches items 41 to 60. This 20
                    // must match the size used in getData calls.
                    getData(((datas.size() / 20) + 1), 20);
                }
            }
        });

        // Type also selects the title, the header image and the label. Any other value leaves an
        // empty title and default views.
        if (type == 1) {
            setTitle(R.string.flower);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_mail_list_flower);
            iv_title.setImageBitmap(bitmap);
            tv_get_type.setText(getResources().getString(R.string.get_flower));
        } else if (type == 2) {
            setTitle(R.string.cake);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_mail_list_cake);
            iv_title.setImageBitmap(bitmap);
            tv_get_type.setText(getResources().getString(R.string.get_cake));
        } else if (type == 3) {
            setTitle(R.string.egg);
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_mail_list_egg);
            iv_title.setImageBitmap(bitmap);
            tv_get_type.setText(getResources().getString(R.string.get_egg));
        } else {
            setTitle("");
        }

        // Inflated once and reused as the footer whenever a page comes back empty.
        no_data_view = LayoutInflater.from(this).inflate(R.layout.layout_no_data, recycler_view, false);
    }

    @Override
    protected void initData() {
        adapter = new CommonRecyclerAdapter<RankingBean>(this, R.layout.item_get_gift, datas) {
            @Override
            protected void convert(ViewHolder holder, RankingBean item, int position) {
                // Head URLs from the server are relative, so the image server address is prefixed.
                ImageUtils.showHeadImg(RankingActivity.this, (ImageView) holder.getView(R.id.iv_head), ServerUrl.SERVER_ADDRESS_IMG.getUrl() + item.getHeadUrl());
                holder.setText(R.id.tv_name, item.getName());
                holder.setText(R.id.tv_time, item.getTime());
            }
        };

        // The raw cast lets the typed adapter fit the wrapper's generic parameter.
        headAndFootWrapper = new HeadAndFootWrapper<>((RecyclerView.Adapter) adapter);

        recycler_view.setAdapter(headAndFootWrapper);

        // The first page is requested as page 1 with 20 items.
        getData(1, 20);
    }

    @Override
    public void showRanking(List<RankingBean> list) {
        // An empty page leaves datas unchanged and shows the no-data footer.
        if (list.size() == 0) {
            headAndFootWrapper.addFootView(no_data_view);
            headAndFootWrapper.notifyDataSetChanged();
        } else {
            datas.addAll(list);

            // setLoading(false) ends the widget's load-more state. removeFootView(0) drops the
            // first footer, which is the loading view that onLoadMore added.
            swipe_refresh_view.setLoading(false);
            headAndFootWrapper.removeFootView(0);
            headAndFootWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public void showCount(int count) {
        // Stored so that onLoadMore can compare it with datas.size() to decide whether another
        // page exists.
        this.totalCount = count;
        tv_count.setText(String.valueOf(count));
    }

    /**
     * This overload takes an int and shows the user's rank, unlike the list-taking showRanking.
     */
    @Override
    public void showRanking(int ranking) {
        tv_ranking.setText(String.valueOf(ranking));
    }
}
