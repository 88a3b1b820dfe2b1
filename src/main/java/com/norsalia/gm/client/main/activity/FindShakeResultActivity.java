/*
 * Shows the outcome of a shake draw, using the extras set by FindShakeActivity. The type code
 * chooses which layout is inflated into the result container: "4" means no points left to shake
 * with, "0" means no prize, "2" means points won, and "1" or "3" means goods or a coupon. Any
 * other code, or no code, leaves the container empty. The close button finishes the screen in
 * every case.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviy;

public class FindShakeResultActivity extends BaseActiviy {
    /**
     * Intent extra keys that the caller must use to pass the prize type, picture URL, name and
     * score.
     */
    public static final String SHAKE_RESULT_TYPE = "shake_result_type";
    public static final String PRIZE_PIC_URL = "prize_pic_url";
    public static final String PRIZE_NAME = "prize_name";
    public static final String PRIZE_SCORE = "prize_score";
    private static final String NO_JIFEN = "4"; //没有积分可摇
    private static final String NO_PRIZE = "0"; //没有摇中
    private static final String PRIZE_GOODS = "1";  //实物商品
    private static final String PRIZE_JIFEN = "2";  //积分
    private static final String PRIZE_COUPON = "3"; //优惠券
    private ViewGroup rl_shake_result_container;
    /**
     * The picture shows a transparent drawable while loading, for an empty URL and on failure.
     * Images are cached in memory and on disk, and EXIF orientation is applied.
     */
    private DisplayImageOptions options;
    private TextView mTvJifen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shake_result);

        rl_shake_result_container = findViewById(R.id.rl_shake_result_container);
        ColorDrawable noMapPic = new ColorDrawable(Color.TRANSPARENT);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(noMapPic)
                .showImageForEmptyUri(noMapPic)
                .showImageOnFail(noMapPic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        String shakeResultType = getIntent().getStringExtra(SHAKE_RESULT_TYPE);

        if (NO_JIFEN.equals(shakeResultType)) {
            getLayoutInflater().inflate(R.layout.layout_shake_result_no_jifen, rl_shake_result_container, true);
        } else if (NO_PRIZE.equals(shakeResultType)) {
            getLayoutInflater().inflate(R.layout.layout_shake_result_no_prize, rl_shake_result_container, true);
        } else if (PRIZE_JIFEN.equals(shakeResultType)) {
            showJifen();
        } else if (PRIZE_GOODS.equals(shakeResultType) || PRIZE_COUPON.equals(shakeResultType)) {
            showGoods();
        }

        findViewById(R.id.iv_shake_result_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Goods and coupons share one layout. It is attached to the container first, so the
     * activity-level findViewById calls can then find its views. "Check prize" opens
     * MyPrizeActivity.
     */
    private void showGoods() {
        getLayoutInflater().inflate(R.layout.layout_shake_result_prize_goods, rl_shake_result_container, true);
        ImageView ivPic = findViewById(R.id.iv_my_account_pic);
        TextView tvName = findViewById(R.id.tv_my_account_goods_name);
        TextView tvCheckPrize = findViewById(R.id.tv_my_account_goods_check);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra(PRIZE_PIC_URL),
                ivPic, options);
        tvName.setText(getIntent().getStringExtra(PRIZE_NAME));

        tvCheckPrize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(FindShakeResultActivity.this, MyPrizeActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * A missing or empty score is shown as 0. For example, a score of "50" reads "恭喜你获得 50 积分",
     * with the number in red and in a larger font size than the black text around it.
     */
    private void showJifen() {
        String score = getIntent().getStringExtra(PRIZE_SCORE);
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }

        // The layout is inflated into the container before the score view is looked up, because
        // that view only exists once inflated.
        getLayoutInflater().inflate(R.layout.layout_shake_result_prize_jifen, rl_shake_result_container, true);
        mTvJifen = findViewById(R.id.tv_my_account_jifen_num);

        Spanned spannedText = Html.fromHtml("<font size=\"3\" color=\"black\">恭喜你获得  </font><font size=\"5\" color=\"red\">" + score + "</font>" +
                "<font size=\"3\" color=\"black\"> 积分</font>");
        mTvJifen.setText(spannedText);
    }

}
