/*
 * Bill screen with two pages in a LazyViewPager, each a MoneyDetailFragment, switched by two
 * radio-button tabs. A tab click moves the pager, and a page change checks the matching tab, so
 * the two stay in step either way. Each fragment learns which page it is from a "title" argument
 * equal to its position, 0 or 1.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.fragment.MoneyDetailFragment;
import com.norsalia.gm.client.main.view.LazyViewPager;

/**
 * 账单
 */
public class YQB_MoneyDetailActivity extends BaseActiviyWithTitleBar {

    private Context mContext;
    /**
     * Holds only the arguments of the fragment most recently created in getItem.
     */
    Bundle data;

    RadioButton deal_tab,detail_tab;
    private LazyViewPager viewpager;
    /**
     * Like data, this only ever points at the last fragment getItem built.
     */
    MoneyDetailFragment moneyDetailFragment;
    @Override
    public void initTitle() {
        setTitle("账单");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置全局变量，交易成功后返回的页面
        G.PayOkGoBackActivity = this.getClass();
        mContext=this;
        super.UseHandPwdLockThisActivity();
        setContentView(R.layout.activity_yqb_money_detail);
        initView();
    }
    private void initView(){
        deal_tab = findViewById(R.id.deal_tab);
        detail_tab = findViewById(R.id.detail_tab);
        viewpager = findViewById(R.id.viewpager);
        MyAdapter adapter = new MyAdapter(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        // Page 0 shows first, paired with deal_tab.
        viewpager.setCurrentItem(0);
        deal_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(0);
            }
        });
        detail_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewpager.setCurrentItem(1);
            }
        });

        /**
         * ViewPager页面切换事件的监听
         */
        viewpager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 and 1 are the only pages, as getCount returns 2.
                switch (position){
                    case 0:
                        deal_tab.setChecked(true);
                        break;
                    case 1:
                        detail_tab.setChecked(true);
                        break;
                }
            }
        });
    }
    class MyAdapter extends FragmentPagerAdapter{

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // held, so each call builds a new fragment with its position as the "title" argument.
            data = new Bundle();
            data.putInt("title", position);
            moneyDetailFragment = new MoneyDetailFragment();
            moneyDetailFragment.setArguments(data);
            return moneyDetailFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Defers to the base adapter, which gives no title; the tabs are the radio buttons.
            return super.getPageTitle(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

    }

}
