/*
 * Acts as one name-entry form for seven operations chosen by the integer "TYPE" extra: adding,
 * renaming or creating child departments, creating or editing positions, and creating or editing
 * categories. getContentView reads the type, and initView sets the title, hint or prefilled text
 * for that type. The confirm button checks the trimmed name against a length range for that type.
 * A valid name goes back to the caller as the "name" extra with RESULT_OK. For types 3 and 5, the
 * incoming "pId" and "id" are also sent back unchanged so the caller can tell which department was
 * meant.
 */
package com.dratatec.renzi.ui;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dratatec.renzi.R;
import com.dratatec.renzi.StringUtil;
import com.dratatec.renzi.ToastUtil;
import com.dratatec.renzi.ui.base.BaseActivity;

public class AddAndModifyActivity extends BaseActivity {
    private EditText edt_content;
    private Button btn_determine;
    private TextView tv_content;
    /**
     * Filled only for types 3 and 5, from the launching intent, and returned in the result for
     * those same types.
     */
    private String pId,id;
    /**
     * Read from the "TYPE" extra in getContentView, defaulting to 0. With 0 or any value above 7,
     * no branch in initView matches and only the empty-name check applies on confirm.
     */
    private int type;

    @Override
    protected int getContentView() {
        type = getIntent().getIntExtra("TYPE", 0);
        return R.layout.activity_add_modify;
    }

    @Override
    protected void initView() {
        tv_content = (TextView) findViewById(R.id.tv_content);
        edt_content = (EditText) findViewById(R.id.edt_content);
        btn_determine = (Button) findViewById(R.id.btn_determine);
        //设置监听
        btn_determine.setOnClickListener(this);
        //判断进来的类型
        if (type == 1) {
            //1.添加部门
            setTitle(R.string.add_department);
            tv_content.setVisibility(View.GONE);
            edt_content.setHint(getResources().getString(R.string.please_input_department_name));
        } else if (type == 2){
            //2.新建岗位
            setTitle(R.string.new_jobs);
            tv_content.setVisibility(View.GONE);
            edt_content.setHint(getResources().getString(R.string.please_input_pos_name));
        } else if (type == 3){
            //3.添加子部门
            setTitle(R.string.add_child_department);
            String name = getIntent().getStringExtra("name");
            pId = getIntent().getStringExtra("pId");
            id = getIntent().getStringExtra("id");
            // The resource string takes the parent name as a format argument and is parsed as
            // HTML, so any markup in it is rendered in tv_content.
            tv_content.setText(Html.fromHtml(getResources().getString(R.string.add_child_str_department,name)));
            edt_content.setHint(getResources().getString(R.string.please_input_department_name));
        } else if (type == 4){
            //4.修改岗位
            setTitle(R.string.modify_pos);
            tv_content.setVisibility(View.GONE);
            edt_content.setText(getIntent().getStringExtra("name"));
        } else if (type == 5){
            //5.重命名部门
            setTitle(R.string.rename_department);
            String name = getIntent().getStringExtra("name");
            pId = getIntent().getStringExtra("pId");
            id = getIntent().getStringExtra("id");
            tv_content.setText(getResources().getString(R.string.modify_department_name));
            edt_content.setText(name);
        } else if (type == 6){
            //6.新建分类
            setTitle(R.string.new_classify);
            tv_content.setVisibility(View.GONE);
            edt_content.setHint(getResources().getString(R.string.please_input_class_name));
        }else if (type == 7){
            //7.修改分类
            setTitle("修改分类");
            tv_content.setVisibility(View.GONE);
            edt_content.setText(getIntent().getStringExtra("name"));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.btn_determine:
                //确定
                String name = edt_content.getText().toString().trim();
                if (name.equals("")){
                    ToastUtil.showShort(this,getResources().getString(R.string.input_is_null));
                    return;
                }
                // The measured length is name.length() plus StringUtil.countChineseChars(name).
                // For example, a 2-character name for which countChineseChars returns 2 measures 4
                // and passes the minimum of 4; if countChineseChars returned 0, the same name
                // would measure 2 and be rejected.
                if (type == 1 || type == 3 || type == 5){
                    //部门名称长度为4-32个字符
                    if (name.length() + StringUtil.countChineseChars(name) > 32 || name.length() + StringUtil.countChineseChars(name) < 4) {
                        showToast("部门长度为4-32个字符");
                        return;
                    }
                }else if (type == 2 || type == 4){
                    // Positions (types 2 and 4) accept 2 to 32, type 6 accepts 4 to 20 and type 7
                    // accepts 4 to 32. Each failure shows a toast and returns without setting any
                    // result.
                    if (name.length() + StringUtil.countChineseChars(name) > 32 || name.length() + StringUtil.countChineseChars(name) < 2) {
                        showToast("岗位长度为2-32个字符");
                        return;
                    }
                }else if (type == 6){
                    if (name.length() + StringUtil.countChineseChars(name) > 20 || name.length() + StringUtil.countChineseChars(name) < 4) {
                        showToast("分类长度为4-20个字符");
                        return;
                    }
                }else if (type == 7){
                    if (name.length() + StringUtil.countChineseChars(name) > 32 || name.length() + StringUtil.countChineseChars(name) < 4) {
                        showToast("分类长度为4-32个字符");
                        return;
                    }
                }
                // A new empty Intent carries only the result extras; it is not the intent that
                // launched this screen.
                Intent intent = new Intent();
                intent.putExtra("name",name);
                if (type == 3 || type == 5){
                    intent.putExtra("pId",pId);
                    intent.putExtra("id",id);
                }
                setResult(RESULT_OK,intent);
                finishActivity();
                break;
                default:break;
        }
    }
}
