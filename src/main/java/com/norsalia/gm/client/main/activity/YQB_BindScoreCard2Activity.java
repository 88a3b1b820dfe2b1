/*
 * Lists the score cards handed over by the previous screen and forwards the tapped card to the
 * next step. onCreate reads the card list, the TurnScore flag and the card type name and id from
 * the launching intent. A non-empty list fills the adapter and gets a row listener; a null or
 * empty list hides the list and shows the no-result text instead. A tap copies the row's mobile
 * and card_no, plus the two type extras, into a new intent. The target is the transfer screen or
 * the bind-confirm screen, and this screen finishes.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.ScoreCardAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.response.CardItem;

import java.util.List;

/*
 * 选择要绑定的积分卡
 */
public class YQB_BindScoreCard2Activity extends BaseActiviyWithTitleBar implements View.OnClickListener {
    private ListView lv_score_card;
    private TextView tv_noResult;
    ScoreCardAdapter adpaterScoreCard;
    Context mContext;
    /**
     * Set once in onCreate from the "TurnScore" extra and read only by the row listener to choose
     * the target screen.
     */
    boolean TurnScore;// 是否是积分转移跳转过来的判断，默认不是
    /**
     * Unchecked cast of the serializable extra; null when the extra is absent, which leads to the
     * no-result branch.
     */
    List<CardItem> CardItemList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.UseHandPwdLockThisActivity();
        setContentView(R.layout.activity_yqb_bind_score_card2);
        mContext = this;

        Intent intent = getIntent();
        CardItemList = (List<CardItem>) intent.getSerializableExtra("CardItemList");
        TurnScore = intent.getBooleanExtra("TurnScore", false);// 用来判断是否是积分转移跳转过来的，默认不是
        // Declared final so the anonymous row listener can capture them; a missing extra is passed
        // on as null.
        final String CsScoreCardType = intent.getStringExtra("CsScoreCardType");
        final String CsScoreCardTypeId = intent.getStringExtra("CsScoreCardTypeId");

        lv_score_card = findViewById(R.id.lv_score_card);
        tv_noResult = findViewById(R.id.tv_noResult);

        if (CardItemList != null && CardItemList.size() > 0) {
            adpaterScoreCard = new ScoreCardAdapter(YQB_BindScoreCard2Activity.this);
            adpaterScoreCard.setData(CardItemList);
            lv_score_card.setAdapter(adpaterScoreCard);

            lv_score_card.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int seletePos, long id) {
                    // seletePos is the adapter row index, so both values come from the same
                    // CardItem.
                    String selectedPhoneNum = adpaterScoreCard.getItemData(seletePos).mobile;
                    String selectedScoreCardNum = adpaterScoreCard.getItemData(seletePos).card_no;

                    // Both destinations get the same extras (the exchange screen reads card_no,
                    // card_type and card_id). Only the target class depends on TurnScore.
                    Intent intent = new Intent();
                    intent.putExtra("PhoneNum", selectedPhoneNum);
                    intent.putExtra("ScoreCardNum", selectedScoreCardNum);
                    intent.putExtra("CsScoreCardType", CsScoreCardType);
                    intent.putExtra("CsScoreCardTypeId", CsScoreCardTypeId);
                    intent.putExtra("card_no", selectedScoreCardNum);
                    intent.putExtra("card_type", CsScoreCardType);
                    // card_id gets the selected card number, the same value as card_no, not
                    // CsScoreCardTypeId.
                    intent.putExtra("card_id", selectedScoreCardNum);
                    if (TurnScore) {
                        intent.setClass(mContext, YQB_TurnScoreCardActivity.class);
                    } else {
                        intent.setClass(mContext, YQB_BindScoreCard3Activity.class);
                    }
                    startActivity(intent);
                    // Finishing removes the selection list from the back stack, so pressing back
                    // on the next screen skips it.
                    finish();
                }
            });
        } else {
            // No adapter or listener is set on this path, so nothing can be tapped.
            lv_score_card.setVisibility(View.GONE);
            tv_noResult.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initTitle() {
        setLeftImg(R.drawable.icon_base_return);
        setTitle("请选择要绑定的积分卡");
        HideRightPoint();
    }

    @Override
    public void onClick(View v) {

    }

}
