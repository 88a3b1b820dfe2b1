/*
 * Loads the user's friend list from the server each time the screen resumes and shows it
 * alphabetically, with a side letter index and a search filter. Each server item is one
 * comma-separated user-info string, which filledData wraps in a SortModel tagged with an
 * upper-case first letter taken from its pinyin. The list is then sorted with PinyinComparator and
 * handed to a SortAdapter. After each load with at least one friend, an AsyncTask reads call
 * records off the UI thread, then rebuilds the adapter and attaches the filter listener. Tapping a
 * row splits its info string and opens MyFriendDetailActivity with those fields.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.SortAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.SortModel;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MyFriendRequest;
import com.norsalia.gm.client.main.response.MyFriendResponse;
import com.norsalia.gm.client.main.selfview.ClearEditText;
import com.norsalia.gm.client.main.selfview.SideBar;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.CharacterParser;
import com.norsalia.gm.client.main.utils.ConstactUtil;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.PinyinComparator;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyFriend extends BaseActiviyWithTitleBar{
	private ListView friendListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	private InputMethodManager manager;

	private Context mContext;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full, sorted result of the last successful load; filterData treats it as the unfiltered
	 * source, so it must be set before any filtering runs.
	 */
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;

	/**
	 * Written on the background thread in doInBackground and read afterwards in onPostExecute on
	 * the UI thread.
	 */
	private Map<String, String> callRecords;
	@Override
	public void initTitle() {
		setTitle("我的朋友");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_friend);
		mContext = this;

		findView();
		init();
        // Starts with the soft keyboard hidden, so focus on the filter field does not raise it on
        // entry.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// 在服务器获取数据
		requestData();
	}
	private void findView(){
		sideBar = findViewById(R.id.sidrbar);
		dialog = findViewById(R.id.dialog);
		friendListView = findViewById(R.id.country_lvcountry);
		mClearEditText = findViewById(R.id.filter_edit);
	}
	private void init(){
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		// The side bar uses this TextView to show the letter currently under the finger.
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				try {
					// adapter stays null until the first load with data succeeds, so touching the
					// side bar before then throws a NullPointerException, which the catch below
					// absorbs; -1 means no row has that letter.
					int position = adapter.getPositionForSection(s.charAt(0));

					if (position != -1) {
						friendListView.setSelection(position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		friendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				/**
				 * 获取用户信息
				 */
				String user_info = ((SortModel) adapter.getItem(position))
						.getUserInfo();
				// Fields are positional: 0 nickname, 1 friend id, 2 chat id, 3 head image, 6
				// account. A string with fewer than seven fields throws
				// ArrayIndexOutOfBoundsException here, e.g. "Tom,12,hx12,a.png" fails when index 6
				// is read.
				String[] user_infos = user_info.split(",");// 通过split进行分割
				String nichen = user_infos[0];
				String friendId=user_infos[1];
				String headimg=user_infos[3];
				  String hx_user_id=user_infos[2];
				  String friendCount=user_infos[6];
				  String userImg = user_infos[4];
				Log.d("dtgmzx","[我的好友信息]"+user_info);
				// These extra keys must match the ones MyFriendDetailActivity.onCreate reads.
				Intent intent = new Intent(MyFriend.this,MyFriendDetailActivity.class);
				intent.putExtra("friendName", nichen);
				intent.putExtra("friendHxCount", hx_user_id);
				intent.putExtra("friendHeadImg", headimg);
				intent.putExtra("friendId", friendId);
				intent.putExtra("friendCount", friendCount);
				startActivity(intent);
			}
		});
	}
	private void requestData(){
		// Every exit from the success and failure callbacks calls HideDialog.
		ShowDialog("正在加载数据...", true);
		MyFriendRequest request = new MyFriendRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.Token=DataHelper.GetStringWithKey(mContext,"GMZX", "token");
      
		// The URL is built from the request object, so Name, Key and Token have to be set before
		// this call.
		request.apiUrl = ApiUrlManage.geMyFriendUrl(request);        
		SimpleListener listener  = new SimpleListener() {
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContEntity) {
				HideDialog();
				if(httpContEntity == null){
					ToastUtils.showToast(mContext, "服务器异常");
					return ;
				}
				MyFriendResponse responseEntity = (MyFriendResponse)httpContEntity.responseEntity;
				if(responseEntity == null){
					ToastUtils.showToast(mContext, "服务器异常");
					return ;
				}
				
				String status = responseEntity.getStatus();
				String message = responseEntity.getMessage();
				
				// Status arrives as a string, so success is a text match on "200", not a number.
				if("200".equals(status)){
					List<String> datas = responseEntity.getData();
					// With zero friends the list is hidden and neither the adapter nor the side
					// bar is touched.
					if(datas.size()>0){
						friendListView.setVisibility(View.VISIBLE);
						SourceDateList = filledData(datas);
						sideBar.setVisibility(View.VISIBLE);
						// 根据a-z进行排序源数据
						Collections.sort(SourceDateList, pinyinComparator);
						adapter = new SortAdapter(mContext, SourceDateList);
						friendListView.setAdapter(adapter);
						// An empty filter passes the full list through, re-sorts it and pushes it
						// into the new adapter.
						filterData("");
						// Runs only on a non-empty load; its onPostExecute replaces the adapter
						// again and wires up the search box.
						new AsyncTaskConstact().execute();
					}else {
						friendListView.setVisibility(View.GONE);
					}
				}else {
					ToastUtils.showToast(mContext,message);
				}
			}
			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContEntity) {
				HideDialog();
				ToastUtils.showToast(mContext, "服务器异常");
			}
		};
		HttpUtil.getInstance().doPostSimple(mContext, request, MyFriendResponse.class, listener);
		
	}

	
	/**
	 * The sort letter comes from the first pinyin character of the whole info string, which begins
	 * with the nickname. If that character, upper-cased, is A–Z it becomes the section letter, so
	 * pinyin "zhang…" gives "Z"; anything else, such as "3…", goes under "#". An empty pinyin
	 * string makes substring throw.
	 */
	private List<SortModel> filledData(List<String> datas){
		List<SortModel> userInfos = new ArrayList<SortModel>();
		for(int i=0;i<datas.size();i++){
			String user_info = datas.get(i);
			SortModel sortModel = new SortModel();
			// 按照字母进行匹配和排序
			sortModel.setUserInfo(user_info);
			// 首字母转拼音
			String pinyin = characterParser.getSelling(user_info);// 拼音
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			userInfos.add(sortModel);
		}
		return userInfos ;
		
	}
	
	/**
	 * A row matches if the typed text appears anywhere in its raw info string, which includes ids
	 * and image fields, or if the row's pinyin starts with it; both tests are case-sensitive. For
	 * an empty filter the list is SourceDateList itself, so the sort below reorders the source in
	 * place.
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();

		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (SortModel sortModel : SourceDateList) {
				String name = sortModel.getUserInfo();
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// Updates the existing adapter instead of creating one, so the ListView keeps the same
		// adapter while typing.
		adapter.updateListView(filterDateList);
	}
	/**
	 * doInBackground runs off the UI thread and always returns 1, so onPostExecute, which runs on
	 * the UI thread, always takes its branch.
	 */
	private class AsyncTaskConstact extends AsyncTask<Integer, Integer,Integer>{
		@Override
		protected Integer doInBackground(Integer... params) {
			callRecords = ConstactUtil.getAllCallRecords(mContext);
			return 1;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(result==1){
				//数据库（通讯录）返回
				List<String> phoneList = new ArrayList<String>();
				Iterator<String> iterator = callRecords.keySet().iterator() ;
				while (iterator.hasNext()) {
					String key = iterator.next();
					phoneList.add(key);
				}
			  String[] phones=phoneList.toArray(new String[0]);
				
				sideBar.setVisibility(View.VISIBLE);
				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				// Builds a fresh adapter over the full sorted list, replacing the one set in
				// requestData.
				adapter = new SortAdapter(mContext, SourceDateList);
				friendListView.setAdapter(adapter);

				// 根据输入框输入值的改变来过滤搜索
				mClearEditText.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						// Re-filters on every keystroke, including deletions back to an empty box,
						// which restores the full list.
						filterData(s.toString());
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
			}
			
		}
	}
	private void hideKeyboard() {
		// Acts only when the window's soft input mode differs from the hidden state set in
		// onCreate and some view currently has focus.
		if (getWindow().getAttributes().softInputMode !=  WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (getCurrentFocus() != null)
				manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
