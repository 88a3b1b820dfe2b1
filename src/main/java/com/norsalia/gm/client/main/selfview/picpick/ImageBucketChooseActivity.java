/*
 * Lists photo albums from ImageFetcher; tapping one marks it selected and opens
 * ImageChooseActivity with that album's images, its name and the pick limit. The limit arrives as
 * the can_add_image_size extra, defaulting to MAX_IMAGE_SIZE, and is passed on unchanged.
 */
package com.norsalia.gm.client.main.selfview.picpick;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.FindPostUserDynamicActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageBucketChooseActivity extends Activity {
	
	// 相册列表
	private ListView lv_pic_list;

	private ImageFetcher mHelper;
	/**
	 * 相册列表的数据list
	 */
	private List<ImageBucket> mDataList = new ArrayList<ImageBucket>();
	
	// 相册列表的adapter
	private ImageBucketAdapter adapter_images;
	private int availableSize;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_dynamic_album_choose);
		mHelper = ImageFetcher.getInstance(getApplicationContext());
		// initData must run before initView, because the adapter is built over mDataList and would
		// otherwise get the empty initial list.
		initData();
		initView();
	}
	
	private void initData() {
		mDataList = mHelper.getImagesBucketList(false);
		availableSize = getIntent().getIntExtra("can_add_image_size", CustomConstants.MAX_IMAGE_SIZE);
		
	}

	private void initView() {
		lv_pic_list = findViewById(R.id.listview);
		adapter_images = new ImageBucketAdapter(this,mDataList);
		lv_pic_list.setAdapter(adapter_images);
		lv_pic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectOne(position);
				Intent intent = new Intent(ImageBucketChooseActivity.this, ImageChooseActivity.class);
				// The list is passed as Serializable through a cast, so the list from
				// getImagesBucketList must be serializable at runtime or the cast throws.
				intent.putExtra("image_list", (Serializable)mDataList.get(position).imageList);
				intent.putExtra("buck_name", mDataList.get(position).bucketName);
				intent.putExtra("can_add_image_size",availableSize);
				startActivity(intent);
			}
		});
		
		
		((TextView)findViewById(R.id.tv_choose_pic)).setText("相册");
		findViewById(R.id.action).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//返回到发布动态界面
				Intent intent = new Intent(ImageBucketChooseActivity.this, FindPostUserDynamicActivity.class);
				// This starts the posting screen without calling finish, so this activity stays on
				// the back stack.
				startActivity(intent);
			}
		});
	}

	/**
	 * 选中当前的position，其他的都设为未选中
	 * @param position：当前选中条目的索引位置
	 */
	private void selectOne(int position) {
		int size = mDataList.size();
		// Exactly one bucket ends up selected: with 4 buckets and position 2, indices 0, 1 and 3
		// become false and index 2 becomes true.
		for (int i=0; i!=size; i++) {
			if (i==position) {
				// 选中当前的item
				mDataList.get(i).selected = true;
			}
			else {
				// 不选中
				mDataList.get(i).selected = false;
			}
		}
		adapter_images.notifyDataSetChanged();
	}
}
