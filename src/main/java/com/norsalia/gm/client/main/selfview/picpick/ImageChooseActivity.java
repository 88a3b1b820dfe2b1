/*
 * Shows one album's images in a grid, lets the user toggle images up to a limit, then sends the
 * picked images to the posting screen. The image list, album name and limit arrive as intent
 * extras. selectedImgs tracks picks keyed by imageId while each item's isSelected flag drives the
 * grid, and every tap updates both together. The finish button label shows the picked count over
 * the limit.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.FindPostUserDynamicActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageChooseActivity extends Activity {
	
	private GridView gv_pic_list;
	private TextView tv_choose_pic;
	private TextView cancelTv;
	private Button mFinishBtn;
	
	private List<ImageItem> mDataList = new ArrayList<ImageItem>();
	/**
	 * Keyed by imageId, so the same image cannot be counted twice; the map starts empty each time
	 * the activity is created.
	 */
	private HashMap<String,ImageItem> selectedImgs = new HashMap<String,ImageItem>();
	private ImageGridAdapter imageGridAdapter;
	private String mBucketName;
	private int availableSize;
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_image_choose);
		mDataList = (List<ImageItem>) getIntent().getSerializableExtra("image_list");
		// A missing extra gives an empty grid rather than a null list.
		if (mDataList == null) {
			mDataList = new ArrayList<ImageItem>();
		}
		mBucketName = getIntent().getStringExtra("buck_name");
		availableSize = getIntent().getIntExtra("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE);
		initView();
		initListener();
	}
	
	private void initView() {
		((TextView)findViewById(R.id.tv_choose_pic)).setText("请选择相片");
		tv_choose_pic = findViewById(R.id.tv_choose_pic);
		gv_pic_list = findViewById(R.id.gv_pic_list);
		gv_pic_list.setSelector(new ColorDrawable(Color.TRANSPARENT));
		imageGridAdapter = new ImageGridAdapter(ImageChooseActivity.this, mDataList);
		gv_pic_list.setAdapter(imageGridAdapter);
		mFinishBtn = findViewById(R.id.finish_btn);
		cancelTv = findViewById(R.id.action);
		//选择图片的数量
		mFinishBtn.setText("完成("+selectedImgs.size()+"/"+availableSize+")");
		imageGridAdapter.notifyDataSetChanged();
	}
	
	private void initListener() {
		mFinishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ImageChooseActivity.this, FindPostUserDynamicActivity.class);
				// The map values are copied into an ArrayList, which is Serializable, so putExtra
				// accepts it; the order follows the HashMap, not the order of taps.
				ArrayList<ImageItem> tmpResultImgs = new ArrayList<ImageItem>(selectedImgs.values());
				intent.putExtra("image_list", tmpResultImgs);
				startActivity(intent);
				// finish() removes this grid from the back stack after the picks are handed off.
				finish();
			}
		});

		gv_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = mDataList.get(position);
				// Deselecting is checked first, so a tap on a picked image always succeeds even
				// when the limit is reached.
				if (item.isSelected) {
					item.isSelected = false;
					selectedImgs.remove(item.imageId);
				}
				else {
					// With availableSize 3 and three images picked, tapping a fourth unpicked
					// image shows the toast and returns before any state or label changes.
					if (selectedImgs.size()>=availableSize) {
						Toast.makeText(ImageChooseActivity.this,"最多选择"+availableSize+"张图片",Toast.LENGTH_SHORT).show();
						return;
					}
					item.isSelected = true;
					selectedImgs.put(item.imageId, item);
				}
				mFinishBtn.setText("完成("+selectedImgs.size()+"/"+availableSize+")");
				imageGridAdapter.notifyDataSetChanged();
			}
		});
		
		cancelTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//返回到发布动态界面
				Intent intent = new Intent(ImageChooseActivity.this, FindPostUserDynamicActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
}
