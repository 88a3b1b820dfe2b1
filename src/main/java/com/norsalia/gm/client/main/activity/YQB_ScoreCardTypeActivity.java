/*
 * Lets the user pick a score card type from a list passed in by the caller. The list comes from
 * the serializable extra "ScoreCardTypeItemList" and is shown through ScoreCardTypeAdapter.
 * Tapping a row writes that item's ID and type into the launching intent as "CsScoreCardTypeId"
 * and "CsScoreCardType", returns result code 0, and finishes.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.ScoreCardTypeAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.ScoreCardTypeItem;

import java.util.List;

public class YQB_ScoreCardTypeActivity extends BaseActiviyWithTitleBar {
	private ListView lv_score_card_type_list;
	private ScoreCardTypeAdapter adapterScoreCardType;
	private Context mContext;
	@Override
	public void initTitle() {
		setTitle("请选择积分卡类别");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
		HideRightPoint();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yqb_score_card_type);
		mContext = this;
		// The list is final so the anonymous click listener can read it. The adapter is given this
		// same list, so row positions line up with list indices.
		final List<ScoreCardTypeItem> ScoreCardTypeItemList = (List<ScoreCardTypeItem>) getIntent().getSerializableExtra("ScoreCardTypeItemList");
		adapterScoreCardType = new ScoreCardTypeAdapter(mContext);
		adapterScoreCardType.setData(ScoreCardTypeItemList);
		lv_score_card_type_list = findViewById(R.id.lv_score_card_type_list);
		lv_score_card_type_list.setAdapter(adapterScoreCardType);
		lv_score_card_type_list.setOnItemClickListener(new OnItemClickListener(){
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view ,
					int position, long id) {
				Intent intent = getIntent();
				// The tapped position indexes the list directly, so tapping the third row reads
				// get(2).
				intent.putExtra("CsScoreCardTypeId", ScoreCardTypeItemList.get(position).getID());
				intent.putExtra("CsScoreCardType", ScoreCardTypeItemList.get(position).getScoreCardType());
				setResult(0, intent);
				finish();
			}
			
		});
	}
}
