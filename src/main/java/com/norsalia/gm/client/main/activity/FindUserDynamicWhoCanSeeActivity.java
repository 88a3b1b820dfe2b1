/*
 * Lets the user pick who can see a post, public (公开) or friends (朋友), and hands the choice back to
 * the calling screen. The label arrives in the quanxian extra and preselects the matching radio
 * button. The group's change listener keeps it current, and it is returned under the same key with
 * RESULT_OK when PostUseDynamic runs.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;

public class FindUserDynamicWhoCanSeeActivity extends BaseActiviyWithTitleBar {

    // 可见范围: 公开 朋友
    private String currentSelect = "公开";

    RadioGroup rg;
    RadioButton rbPublic;
    RadioButton rbFriend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        G.mustLoginPage = true;
        setContentView(R.layout.activity_who_can_see);


        String quanxian = getIntent().getStringExtra("quanxian");
        // The extra overrides the field's default; when it is absent currentSelect is null and
        // stays so until a button is checked.
        this.currentSelect = quanxian;
        rg = findViewById(R.id.feeGroup);
        rbPublic = findViewById(R.id.rb_public);
        rbFriend = findViewById(R.id.rb_friend);

        if("朋友".equals(quanxian)){
            rbFriend.setChecked(true);
        }else if("公开".equals(quanxian)){
            rbPublic.setChecked(true);
        }

        //可见范围 单选框 切换时记录当前选择
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group,int checkedId) {
                // Only the two known buttons change currentSelect; any other id leaves the last
                // label in place.
                if (checkedId == rbPublic.getId()) {
                    currentSelect = "公开";
                }else if(checkedId == rbFriend.getId()){
                    currentSelect = "朋友";
                }
                System.out.println(currentSelect);
            }
        });
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setLeftText("谁可以看");
        setRightText("完成");
    }

    @Override
    public void PostUseDynamic() {
        super.PostUseDynamic();
        Intent intent = new Intent();
        // Same quanxian key as the incoming extra, so the caller reads the result under the key it
        // used for the request.
        intent.putExtra("quanxian", currentSelect);
        setResult(RESULT_OK, intent);

        finish();
    }
}
