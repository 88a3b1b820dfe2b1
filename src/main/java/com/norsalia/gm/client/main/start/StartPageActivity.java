/*
 * Shows an optional timed home ad, then a swipeable set of guide pictures, and goes on to
 * HomeActivity from the enter button. All inputs arrive as intent extras: an ad stay time in
 * seconds, an ad image name and a comma-separated list of slider image names, each relative to
 * getFilesDir(). With a numeric stay time and an ad image, a MyCountTimer is started for that many
 * seconds. It is given the button, the ad view, the pager, the indicator and the picture count.
 * Otherwise only the pager and its indicator are shown.
 */
package com.norsalia.gm.client.main.start;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.HomeActivity;
import com.norsalia.gm.client.main.base.BaseActiviy;
import com.norsalia.gm.client.main.utils.MyCountTimer;
import com.norsalia.gm.client.main.utils.StringManage;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述: 开机广告与引导页界面
 */
public class StartPageActivity extends BaseActiviy implements  OnClickListener{
    private ViewPager adv_pager;
    private IndictorView indictor;
    private ImageView iv_enter;
    private PagerAdapter pagerAdapter;
    List<Drawable> SliderPicList;
    ImageView iv_homeAd;
    Context mContext;
    Button btn_sec;
    CountDownTimer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_start_page);
        mContext = this;

     	 final Intent dtIntent = getIntent();
        SliderPicList = new ArrayList<Drawable>();
        String timeTemp ="" ;
        timeTemp = dtIntent.getStringExtra("HomeAdStayTime");
        dtIntent.getStringExtra("HomeAdUrl");
        String HomeAdImgStr = dtIntent.getStringExtra("AndroidHomeAd");

        // An empty ad name stays empty so the check below can detect that there is no ad.
        // Otherwise it becomes a full path under getFilesDir().
        if(!HomeAdImgStr.equals("")) //如果图址为空。就不拼起来
        {
        	HomeAdImgStr = getFilesDir() + "/" +HomeAdImgStr;
        }
        String sliderStr = dtIntent.getStringExtra("AndroidAdArr");

        int quantity =0;
        if (StringManage.IsNotNullAndEmty(sliderStr)) {
            String[] itemsArray = sliderStr.split(",");
            for (int i = 0; i < itemsArray.length; i++)
            {
                // One page per listed name, in order. quantity ends equal to the list size and is
                // passed to the timer.
                SliderPicList.add(Drawable.createFromPath(getFilesDir() + "/"+ itemsArray[i]));
                quantity ++;
            }
        }

        //实例化控件
        adv_pager = findViewById(R.id.adv_pager);
        indictor = findViewById(R.id.indictor);
        iv_enter = findViewById(R.id.iv_enter);
        btn_sec = findViewById(R.id.btn_sec);
        iv_homeAd = findViewById(R.id.iv_homeAd);

        // A missing or non-numeric stay time, or an empty ad image name, falls back to showing the
        // guide pages alone.
        if(!StringManage.IsNumber(timeTemp) || HomeAdImgStr.equals("") ) //无。。就只显示引导页
        {
        	btn_sec.setVisibility(View.GONE);
        	iv_homeAd.setVisibility(View.GONE);
        	adv_pager.setVisibility(View.VISIBLE);
            indictor.setVisibility(View.VISIBLE);
        }
        else // 有新的广告页
        {
        	btn_sec.setOnClickListener(this);

        	 Drawable HomeAd = Drawable.createFromPath(HomeAdImgStr);
        	iv_homeAd.setImageDrawable(HomeAd); //更换开机新的广告吧。
        	iv_homeAd.setScaleType(ScaleType.CENTER_CROP);

            // The stay time is in seconds. For example, "5" gives a 5000 ms countdown that ticks
            // every 1000 ms.
            final int times = Integer.parseInt(timeTemp)*1000;
            MyCountTimer timer = new MyCountTimer(times, 1000, btn_sec,"关闭广告", iv_homeAd,adv_pager, indictor,quantity,mContext);
            timer.start();
        }

        //初始化pagerAdapter
        PicBigPagerAdapter adapter = new PicBigPagerAdapter(this);
        // The list must be filled before the adapter is set, since getCount reads it.
        adapter.PicCollectionInfo = SliderPicList;
        this.pagerAdapter = adapter;
        adv_pager.setAdapter(pagerAdapter);

        // With zero pictures no dots are drawn.
        indictor.showIndicator(SliderPicList.size());

        // With exactly one picture the last page is already showing, and onPageSelected does not
        // fire for the initial page. The enter button is therefore shown up front.
        if (SliderPicList.size() == 1)
        {
            iv_enter.setVisibility(View.VISIBLE);
            indictor.setVisibility(View.GONE);
        }

        iv_enter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();

                intent.setClass(StartPageActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        });


        adv_pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
        {

            @Override
            public void onPageSelected(int position)
            {
                super.onPageSelected(position);
                // Reaching the last page swaps the dots for the enter button. For example, with 3
                // pictures, position 2 shows the button, while positions 0 and 1 move the checked
                // dot.
                if (position == SliderPicList.size() - 1)
                {
                    iv_enter.setVisibility(View.VISIBLE);
                    indictor.setVisibility(View.GONE);
                }
                else
                {
                    iv_enter.setVisibility(View.GONE);
                    indictor.setVisibility(View.VISIBLE);
                    indictor.updateIndicator(position);

                }

            }
        });

    }


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_sec:
			break;

		default:
			break;
		}
		
	}

}
