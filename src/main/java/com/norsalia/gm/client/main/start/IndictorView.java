/*
 * A row of dot ImageViews that marks which page of a pager is showing. showIndicator rebuilds the
 * row with one dot per page and checks the first dot. updateIndicator then moves the checked
 * state, so it must only be called after showIndicator.
 */
package com.norsalia.gm.client.main.start;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norsalia.gm.client.main.R;

/**
 * @功能描述: 	图片轮播指示器
 */
public class IndictorView extends LinearLayout
{

    public IndictorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // 顯示指示器数量（⚪点）
    public void showIndicator(int count)
    {
        // A count of zero or less returns early, leaving any existing dots in place instead of
        // clearing them.
        if (count <= 0)
        {
            return;
        }

        removeAllViews();

        for (int i = 0; i < count; i++)
        {
            ImageView iv = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(lp);
            if (i == 0)
            {
                iv.setImageResource(R.drawable.indicator_checked);
            }
            else
            {
                iv.setImageResource(R.drawable.indicator_unchecked);
            }
            addView(iv);
        }
    }

    // 更新指示器
    public void updateIndicator(int position)
    {

        // Every dot is reset before one is checked, so exactly one ends up checked. position must
        // be below getChildCount(), for example 0..2 after showIndicator(3).
        for (int i = 0; i < getChildCount(); i++)
        {
            ImageView iv = (ImageView) getChildAt(i);
            iv.setImageResource(R.drawable.indicator_unchecked);
        }

        ImageView iv = (ImageView) getChildAt(position);
        iv.setImageResource(R.drawable.indicator_checked);
    }

}
