/*
 * Shows a single-choice list whose content depends on the integer "type" extra: 0 picks a company
 * industry, 1 a company size and 2 a post. Industry and size lists are read first from the local
 * greenDAO session and are requested from the network dictionary service only when that table
 * comes back empty or null; posts are always fetched. A tap marks an item by setting a selected
 * flag on the shared list object and redrawing the adapter. The right title-bar button then
 * returns the flagged item's name and code as the activity result, or in post mode opens a
 * management screen and reloads the posts when it returns OK. initView reads type and apiStores,
 * which getContentView sets, so it relies on getContentView having run first.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.app.APP;
import com.dratatec.renzi.RetrofitClient;
import com.dratatec.renzi.ApiService;
import com.dratatec.renzi.ResponseSubscriber;
import com.dratatec.renzi.greendao.bean.CompanyIndustry;
import com.dratatec.renzi.greendao.bean.CompanyScale;
import com.dratatec.renzi.model.CompanyPostModel;
import com.dratatec.renzi.model.CompanyScaleModel;
import com.dratatec.renzi.model.IndustryModel;
import com.dratatec.renzi.model.PostModel;
import com.dratatec.renzi.model.ResponseModel;
import com.dratatec.renzi.ui.adapter.recyclerview.CommonRecyclerAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.MultiItemTypeAdapter;
import com.dratatec.renzi.ui.adapter.recyclerview.base.ViewHolder;
import com.dratatec.renzi.ui.base.BaseActivity;
import com.dratatec.renzi.ui.widget.SwipeAnimRefreshRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建行业
 */
public class SelectIndustryActivity extends BaseActivity {
    private SwipeAnimRefreshRecyclerView swipe_refresh_view;
    private RecyclerView recycler_view;
    private ApiService apiStores;
    /**
     * Mode selector read from the intent: 0 is industry, 1 is size and 2 is post. Any other value
     * sets no title and loads no list.
     */
    private int type;
    private CommonRecyclerAdapter<CompanyIndustry> adapter;
    private CommonRecyclerAdapter<CompanyScale> adapterScale;
    private CommonRecyclerAdapter<PostModel> adapterPost;
    /**
     * These lists are shared by the adapters, hideAll and onClickRight, and the selection is
     * stored in the items themselves rather than in a separate index.
     */
    List<CompanyScale> companyScaleList = new ArrayList<>();
    List<CompanyIndustry> industryList = new ArrayList<CompanyIndustry>();
    List<PostModel> postModelList = new ArrayList<>();

    /**
     * Request code for ManagerPostActivity, checked again in onActivityResult before reloading
     * posts.
     */
    private static final int MANAGER_POST = 0x34c;

    @Override
    protected int getContentView() {
        // Built here rather than in initView because initView uses it right away to request the
        // dictionaries.
        apiStores = RetrofitClient.getRetrofit().create(ApiService.class);
        // A missing extra gives 0, so the screen falls back to industry mode.
        type = getIntent().getIntExtra("type", 0);
        return R.layout.activity_select_industry;
    }

    @Override
    protected void initView() {
        // Size and industry use a confirm button; post mode uses the right button to open post
        // management instead.
        if (type == 0) {
            setTitle(R.string.create_industry);
            setRight(R.string.determine);
        } else if (type == 1) {
            setTitle(R.string.select_size);
            setRight(R.string.determine);
        } else if (type == 2) {
            setTitle(R.string.select_pos);
            setRight(R.string.manager);
        }
        swipe_refresh_view = (SwipeAnimRefreshRecyclerView) findViewById(R.id.swipe_refresh_view);
        recycler_view = swipe_refresh_view.getRecyclerView();
        // checkCanDoRefresh always returns false, so pull-to-refresh never starts and the empty
        // onRefreshBegin is never reached; the widget serves only as a RecyclerView holder.
        swipe_refresh_view.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        if (type == 0) {
            // If loading from the DAO throws, the stack trace is printed and industryList keeps
            // its empty initial list, so the code below falls through to the network request.
            try {
                industryList = APP.getDaoSession().loadAll(CompanyIndustry.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A non-empty local table is used as is; an empty or null result triggers
            // getIndustryDictionary(1) instead.
            if (industryList != null && industryList.size() != 0) {
                adapter = new CommonRecyclerAdapter<CompanyIndustry>(this, R.layout.item_select_industry, industryList) {
                    @Override
                    protected void convert(ViewHolder holder, CompanyIndustry industry, int i) {
                        holder.setText(R.id.tv_name, industry.getName());
                        ImageView selectIv = holder.getView(R.id.iv_select);
                        if (industry.getIsSelected()) {
                            selectIv.setVisibility(View.VISIBLE);
                        } else {
                            selectIv.setVisibility(View.GONE);
                        }
                    }
                };
                recycler_view.setAdapter(adapter);
                adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // Single choice is kept by clearing every flag first and then setting the
                        // tapped one. For example, with item 0 selected, tapping position 2 clears
                        // item 0, sets item 2 and redraws both rows.
                        hideAll();
                        CompanyIndustry industry = industryList.get(position);
                        industry.setIsSelected(true);
                        // set stores the same object back, so it is the setIsSelected call on the
                        // element that changes what the adapter shows.
                        industryList.set(position, industry);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            } else {
                addSubscription(apiStores.getIndustryDictionary(1), new ResponseSubscriber<IndustryModel>() {
                    @Override
                    public void onSuccess(IndustryModel model) {
                        // Replacing the field matters because the click listener, hideAll and
                        // onClickRight all read industryList at the moment they run, not the list
                        // the adapter was given earlier.
                        industryList = model.getDatas();
                        adapter = new CommonRecyclerAdapter<CompanyIndustry>(SelectIndustryActivity.this, R.layout.item_select_industry, industryList) {
                            @Override
                            protected void convert(ViewHolder holder, CompanyIndustry industry, int i) {
                                holder.setText(R.id.tv_name, industry.getName());
                                ImageView selectIv = holder.getView(R.id.iv_select);
                                if (industry.getIsSelected()) {
                                    selectIv.setVisibility(View.VISIBLE);
                                } else {
                                    selectIv.setVisibility(View.GONE);
                                }
                            }
                        };
                        recycler_view.setAdapter(adapter);
                        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                                hideAll();
                                CompanyIndustry industry = industryList.get(position);
                                industry.setIsSelected(true);
                                industryList.set(position, industry);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                                return false;
                            }
                        });
                    }

                    @Override
                    public void onFailure(ResponseModel model) {
                        // On failure only the server message is shown; no adapter is set, so the
                        // list stays empty.
                        showToast(model.getResultMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });

            }
        } else if (type == 1) {
            try {
                companyScaleList = APP.getDaoSession().loadAll(CompanyScale.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (companyScaleList != null && companyScaleList.size() != 0) {
                setCompanyData();
            } else {
                // Same cache-then-network pattern as industries, with dictionary argument 2 and a
                // shared setCompanyData for both paths.
                addSubscription(apiStores.getCompanyScaleDictionary(2), new ResponseSubscriber<CompanyScaleModel>() {
                    @Override
                    public void onSuccess(CompanyScaleModel model) {
                        companyScaleList = model.getDatas();
                        setCompanyData();
                    }

                    @Override
                    public void onFailure(ResponseModel model) {
                        showToast(model.getResultMsg());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
            }

        } else if (type == 2) {
            getPostInfo();
        }
    }

    /**
     * Builds the size adapter over the current companyScaleList and attaches it. The tap logic
     * matches industry mode: clear all flags with hideAll, then flag the tapped item.
     */
    private void setCompanyData() {
        adapterScale = new CommonRecyclerAdapter<CompanyScale>(this, R.layout.item_select_industry, companyScaleList) {
            @Override
            protected void convert(ViewHolder holder, CompanyScale industry, int i) {
                holder.setText(R.id.tv_name, industry.getName());
                ImageView selectIv = holder.getView(R.id.iv_select);
                if (industry.getIsSelected()) {
                    selectIv.setVisibility(View.VISIBLE);
                } else {
                    selectIv.setVisibility(View.GONE);
                }
            }
        };
        recycler_view.setAdapter(adapterScale);
        adapterScale.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                hideAll();
                CompanyScale industry = companyScaleList.get(position);
                industry.setIsSelected(true);
                companyScaleList.set(position, industry);
                adapterScale.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Fetches the post list from a freshly created service rather than apiStores. It is called on
     * start and again after post management returns OK. On failure nothing happens and the current
     * list stays on screen.
     */
    private void getPostInfo() {
        addSubscription(RetrofitClient.getRetrofit().create(ApiService.class).getCompanyPost(), new ResponseSubscriber<CompanyPostModel>() {
            @Override
            public void onSuccess(CompanyPostModel model) {
                // The field is replaced before setPostInfo so that the click listener indexes the
                // same list the new adapter shows.
                postModelList = model.getDatas();
                setPostInfo();
            }

            @Override
            public void onFailure(ResponseModel model) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Each call builds and attaches a new adapter, replacing the previous one. A tap returns its
     * result immediately instead of flagging it, so the check icon reflects only the flag carried
     * by the loaded PostModel.
     */
    private void setPostInfo() {
        adapterPost = new CommonRecyclerAdapter<PostModel>(this, R.layout.item_select_industry, postModelList) {
            @Override
            protected void convert(ViewHolder holder, PostModel model, int i) {
                holder.setText(R.id.tv_name, model.getPostName());
                ((TextView) holder.getView(R.id.tv_name)).setGravity(Gravity.LEFT);
                ImageView selectIv = holder.getView(R.id.iv_select);
                if (model.isSelected()) {
                    selectIv.setVisibility(View.VISIBLE);
                } else {
                    selectIv.setVisibility(View.GONE);
                }
            }
        };
        recycler_view.setAdapter(adapterPost);
        adapterPost.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returns the post name under "post" and its id under "id", then closes the
                // screen.
                Intent intent = new Intent();
                intent.putExtra("post", postModelList.get(position).getPostName());
                intent.putExtra("id", postModelList.get(position).getId());
                setResult(RESULT_OK, intent);
                finishActivity();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Clears flags only in the industry and size lists. Post mode never calls this because a post
     * tap finishes the screen directly.
     */
    private void hideAll() {
        for (int i = 0; i < industryList.size(); i++) {
            industryList.get(i).setIsSelected(false);
        }
        for (int i = 0; i < companyScaleList.size(); i++) {
            companyScaleList.get(i).setIsSelected(false);
        }
    }

    @Override
    protected void onClickRight() {
        // Scans for the flagged item and, on the first match, returns its name and code. If no
        // item is flagged, the button does nothing and the screen stays open.
        if (type == 0) {
            for (int i = 0; i < industryList.size(); i++) {
                if (industryList.get(i).getIsSelected()) {
                    Intent intent = new Intent();
                    intent.putExtra("industry", industryList.get(i).getName());
                    intent.putExtra("code", industryList.get(i).getCode());
                    setResult(RESULT_OK, intent);
                    finishActivity();
                }
            }
        } else if (type == 1) {
            // Same as industry mode, but the name is returned under "scale" instead of "industry",
            // with the code still under "code".
            for (int i = 0; i < companyScaleList.size(); i++) {
                if (companyScaleList.get(i).getIsSelected()) {
                    Intent intent = new Intent();
                    intent.putExtra("scale", companyScaleList.get(i).getName());
                    intent.putExtra("code", companyScaleList.get(i).getCode());
                    setResult(RESULT_OK, intent);
                    finishActivity();
                }
            }
        } else if (type == 2) {
            // In post mode the right button opens post management; the result is handled in
            // onActivityResult.
            startActivityForResult(new Intent(SelectIndustryActivity.this, ManagerPostActivity.class), MANAGER_POST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for MANAGER_POST reloads the posts, so a cancelled management screen
        // leaves the current list in place.
        if (requestCode == MANAGER_POST && resultCode == RESULT_OK) {
            getPostInfo();
        }
    }
}
