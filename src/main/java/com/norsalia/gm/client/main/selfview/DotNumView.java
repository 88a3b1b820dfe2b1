/*
 * Shows a red dot with a number for unread items. It starts GONE and becomes visible only once a
 * number is set.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;

/**
 * 红点未读消息通知，加数字
 */
public class DotNumView  extends RelativeLayout{
    private TextView mTvNum;

    public DotNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        inflate(getContext(), R.layout.layout_dot_num,this);
        setVisibility(GONE);
        mTvNum = findViewById(R.id.tv_red_dot_num);
    }

    public void setNum(String num){
        // num must not be null, because isEmpty is called on it. "0" and "" hide the dot with
        // INVISIBLE, so it keeps its layout space.
        if ("0".equals(num) || num.isEmpty()){
            setVisibility(INVISIBLE);
            return;
        }
        setVisibility(VISIBLE);
        mTvNum.setText(num);
    }

    /**
     * The argument is ignored; the dot is shown with empty text.
     */
    public void setNumCanZero(String num){
        mTvNum.setText("");
        setVisibility(VISIBLE);
    }
}
