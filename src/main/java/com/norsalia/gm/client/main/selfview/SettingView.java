/*
 * A settings row built from one inflated layout: a left icon and text, a right text, a right icon,
 * and a second right image used as a red-dot marker. The XML constructor reads the setting_view
 * attributes and passes them to initExtendView. That method hides absent icons, always hides the
 * marker, and sets texts and colours; showRedDot later shows the marker. The one-argument
 * constructor only inflates the layout and leaves initExtendView to the caller.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;

public class SettingView extends RelativeLayout {

    private TextView mTvLeft, mTvRight;

    private ImageView mIvLeft, mIvRight1;
    private ImageView ivRedDot;


    public SettingView(Context context) {
        super(context);
        initView();
    }

    public SettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();

        // The TypedArray is recycled in the finally block, so it is released even if reading an
        // attribute throws.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.setting_view, 0, 0);

        try {
            Drawable ivLeft = ta.getDrawable(R.styleable.setting_view_sv_leftIcon);
            String tvLeft = ta.getString(R.styleable.setting_view_sv_leftText);
            Drawable ivRight1 = ta.getDrawable(R.styleable.setting_view_sv_rightIcon);
            Drawable ivRight2 = ta.getDrawable(R.styleable.setting_view_sv_rightIcon2);
            String tvRight = ta.getString(R.styleable.setting_view_sv_rightText);
            // keepLeftVisible is false here, so a row declared in XML without sv_leftIcon hides
            // its left icon.
            initExtendView(ivLeft,tvLeft,ivRight1,ivRight2,tvRight,false);
        } finally {
            ta.recycle();
        }

    }

    /**
     * 初始化自定义View
     *
     * @param ivLeft
     * @param tvLeft
     * @param ivRight1
     * @param ivRight2
     * @param tvRight
     * @param keepLeftVisible 为true时即使没有左侧图片也不隐藏左侧图标
     */
    public void initExtendView(Drawable ivLeft, String tvLeft, Drawable ivRight1, Drawable ivRight2, String tvRight,
            boolean keepLeftVisible) {
        // Views are only hidden here and never set VISIBLE, so a later call that passes an icon
        // does not bring back one that an earlier call hid.
        if (ivLeft == null && !keepLeftVisible) {
            mIvLeft.setVisibility(GONE);
        }
        if (ivRight1 == null) {
            mIvRight1.setVisibility(GONE);
        }
        // The marker starts hidden whatever ivRight2 is, and appears only after showRedDot.
        ivRedDot.setVisibility(GONE);

        if(ivRight1==null&&ivRight2==null){
        	 // With neither right image present, the right text is pinned to the parent's right
        	 // edge; the rule changes its existing layout params in place.
        	 android.widget.RelativeLayout.LayoutParams rllp = (LayoutParams) mTvRight.getLayoutParams();
        	 rllp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        
        
        mIvLeft.setImageDrawable(ivLeft);
        mTvLeft.setText(tvLeft);
        mTvLeft.setTextColor(0xff666666);
        mIvRight1.setImageDrawable(ivRight1);
        ivRedDot.setImageDrawable(ivRight2);
        mTvRight.setText(tvRight);
        // setTextSize(float) takes scaled pixels, so this sets 12sp.
        mTvRight.setTextSize(12);
        mTvRight.setTextColor(0xff999999);
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_setting, this);
        mTvLeft = findViewById(R.id.tv_left);
        mIvLeft = findViewById(R.id.iv_left);
        mIvRight1 = findViewById(R.id.iv_right1);
        ivRedDot = findViewById(R.id.iv_right2);
        mTvRight = findViewById(R.id.tv_right);
    }

    public String getRightText(){
        if (mTvRight != null){
            return mTvRight.getText().toString();
        }
        return "";
    }
    public ImageView getLeftImageView(){
        if (mIvLeft != null){
            return mIvLeft;
        }
        return null;
    }

    public void showRedDot() {
    	ivRedDot.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        if (mTvRight != null) {
            mTvRight.setText(text);
        }
    }

    public void setLeftText(String text) {
        if (mTvLeft != null) {
            mTvLeft.setText(text);
        }
    }


}
