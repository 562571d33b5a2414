/*
 * Lets the user choose receivers as everyone, a set of departments or a set of members, and
 * returns that choice to the caller. The launching intent's type and ids describe the previous
 * choice. They are read in getContentView, so they are set before any click. Department and member
 * choices are delegated to SelectDepartmentActivity and SelectPersonalActivity. onActivityResult
 * repackages their answer with type 1 or 2 and finishes, while the all row returns type -1 at
 * once.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.JsonUtil;
import com.dratatec.renzi.model.SelectDepartmentModel;
import com.dratatec.renzi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SelectReceiverActivity extends BaseActivity {
    private RelativeLayout lay_all, lay_department, lay_member;
    /**
     * Request codes for the two picker screens; onActivityResult uses them to tell the results
     * apart.
     */
    private static final int SELECT_DEPARTMENT = 0x35a;
    private static final int SELECT_PERSON = 0x125;
    private TextView tv_all;
    private ImageView iv_selected;
    //1.上次配置部门，2.上次配置人员
    private int type;
    /**
     * Comma-separated ids of the previous choice. They are only read when type is 1 (departments)
     * or 2 (members).
     */
    private String ids;
    @Override
    protected int getContentView() {
        // Defaults to 0 when the extra is absent; 0 matches neither branch in onClick, so no
        // earlier choice is passed on.
        type = getIntent().getIntExtra("type", 0);
        ids = getIntent().getStringExtra("ids");
        return R.layout.activity_select_receiver;
    }

    @Override
    protected void initView() {
        setTitle(R.string.select_receiver);
        lay_all = (RelativeLayout) findViewById(R.id.lay_all);
        lay_department = (RelativeLayout) findViewById(R.id.lay_department);

        lay_member = (RelativeLayout) findViewById(R.id.lay_member);
        tv_all = (TextView) findViewById(R.id.tv_all);
        iv_selected = (ImageView) findViewById(R.id.iv_selected);
        lay_all.setOnClickListener(this);
        lay_department.setOnClickListener(this);

        lay_member.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.lay_all:
                // The check mark is shown just before finishing. The result carries the row's
                // trimmed label as name and type -1, with no ids.
                iv_selected.setVisibility(View.VISIBLE);
                Intent intent1 = new Intent();
                intent1.putExtra("name", tv_all.getText().toString().trim());
                intent1.putExtra("type", -1);
                setResult(RESULT_OK, intent1);
                finishActivity();
                break;
            case R.id.lay_department:
                intent = new Intent(this, SelectDepartmentActivity.class);
                intent.putExtra("type", 2);
                //如果上次选择项是部门，就传入上次选中的项
                if (type == 1) {
                    List<SelectDepartmentModel> infos = new ArrayList<>();
                    // Each comma-separated id becomes a SelectDepartmentModel with only its id
                    // set, and the list is sent as JSON under departmentInfo. For example, "3,7"
                    // gives two entries, with ids "3" and "7".
                    String[] arr = ids.split(",");
                    for (int i=0;i<arr.length;i++){
                        SelectDepartmentModel info=new SelectDepartmentModel();
                        info.setId(arr[i]);
                        infos.add(info);
                    }
                    intent.putExtra("departmentInfo", JsonUtil.toJsonString(infos));
                }
                startActivityForResult(intent, SELECT_DEPARTMENT);
                break;
            case R.id.lay_member:
                intent = new Intent(this, SelectPersonalActivity.class);
                intent.putExtra("type", 2);
                // Member ids are passed on as the raw string, unlike department ids, which are
                // turned into JSON models.
                if (type==2) {
                    intent.putExtra("ids", ids);
                }
                startActivityForResult(intent, SELECT_PERSON);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker sets no result here, so this screen stays open for another choice.
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_DEPARTMENT) {
                // The department picker returns ids under "Ids" with a capital I; this screen
                // passes them on under "ids".
                String ids = data.getStringExtra("Ids");
                String names = data.getStringExtra("names");
                Intent intent = new Intent();
                intent.putExtra("type", 1);
                intent.putExtra("ids", ids);
                intent.putExtra("names", names);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
            if (requestCode == SELECT_PERSON) {
                String userNames = data.getStringExtra("userNames");
                String userIds = data.getStringExtra("userIds");
                Intent intent = new Intent();
                // Member results keep the picker's userNames and userIds keys rather than names
                // and ids, so callers read different keys for type 1 and type 2.
                intent.putExtra("type", 2);
                intent.putExtra("userNames", userNames);
                intent.putExtra("userIds", userIds);
                setResult(RESULT_OK, intent);
                finishActivity();
            }
        }
    }
}
