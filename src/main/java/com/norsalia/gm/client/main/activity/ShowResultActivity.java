/*
 * Shows a result screen whose icon, message and button text come from the launching intent. When
 * the button is pressed, the GoWhere extra decides whether the screen just closes or first hands
 * over to the home screen.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.utils.DataHelper;

public class ShowResultActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {

    ImageView iv_result;
    TextView tv_result;
    Button btn_goback;
    Context mContext;
    String GoWhere = "";

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setLeftText("返回");
        setTitle("提示");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_result);
        mContext = this;
        Intent intent = getIntent();
        String ImageName = intent.getStringExtra("ImageName");
        String ShowMessage = intent.getStringExtra("ShowMessage");
        String BtnWords = intent.getStringExtra("BtnWords");
        GoWhere = intent.getStringExtra("GoWhere");
        iv_result = findViewById(R.id.iv_result);
        tv_result = findViewById(R.id.tv_result);
        btn_goback = findViewById(R.id.btn_goback);

        // A null ImageName keeps the layout's own image; "icon_unhappy" picks the unhappy icon,
        // and every other name picks the success icon.
        if (ImageName != null) {
            if (ImageName.equals("icon_unhappy")) {
                iv_result.setImageResource(R.drawable.icon_unhappy);
            } else {
                iv_result.setImageResource(R.drawable.icon_success);
            }
        }

        tv_result.setText(ShowMessage);
        // Without BtnWords the button keeps the text from the layout.
        if (BtnWords != null) {
            btn_goback.setText(BtnWords);
        }

        btn_goback.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_goback) {
            // A missing or empty GoWhere just closes the screen. "GoMy" stores "5" under key gomy
            // in the GMZX preferences, then starts HomeActivity and closes this screen; any other
            // non-empty value leaves the press with no effect.
            if (!TextUtils.isEmpty(GoWhere)) {
                if (GoWhere.equals("GoMy")) {
                    DataHelper.writeStrToSharedPreferences(mContext, "GMZX", "gomy", "5");
                    Intent i = new Intent();
                    i.setClass(mContext, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
            } else {
                finish();
            }
        }
    }
}
