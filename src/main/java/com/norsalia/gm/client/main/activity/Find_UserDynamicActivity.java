/*
 * Shows a paged, pull-to-refresh feed of posts from the server, with a header for the current
 * user's cover, avatar and nickname and a full-screen pager for enlarged pictures. requestData
 * sends the current page with the stored token and merges the response into list, which the inner
 * adapter renders. onRefresh and onLoadMore set page and the isRefreshing or isLoading flag before
 * calling requestData, and the success branch or stopLoading clears them again. Each row offers
 * reply, like and delete actions; each posts its own request and, on success, sets page back to 1
 * and calls requestData. Thumbnail taps either open a web view or call showViewPager, and
 * hideBigView switches back to the list.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.BaseAdapterWrapper;
import com.norsalia.gm.client.main.adapter.PicLibBigPagerAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.FriendDynamicItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.FindFriendDeleteRequest;
import com.norsalia.gm.client.main.request.FindFriendRequest;
import com.norsalia.gm.client.main.request.FriendReplyRequest;
import com.norsalia.gm.client.main.request.SayGoodRequest;
import com.norsalia.gm.client.main.response.FindFriendDeleteResponse;
import com.norsalia.gm.client.main.response.FindFriendResponse;
import com.norsalia.gm.client.main.response.FriendReplayResponse;
import com.norsalia.gm.client.main.response.SayGoodResponse;
import com.norsalia.gm.client.main.selfview.ReplyLinearLayout;
import com.norsalia.gm.client.main.selfview.ZanLinearLayout;
import com.norsalia.gm.client.main.start.IndictorView;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.DensityUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.view.MyListView;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Registers itself with swipe_ly in onCreate as both the refresh listener and the load-more
 * listener, so the two gesture callbacks below drive the shared page and flag fields that
 * requestData reads.
 */
public class Find_UserDynamicActivity extends BaseActiviyWithTitleBar implements OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {

	/**
	 * Set in onCreate; the adapter uses it as its Context, and ClickSmallImg casts it back to this
	 * activity to reach showViewPager.
	 */
	Context thisContext;
	
	@Override
	public void initTitle() {
		setTitle("\u670b\u53cb\u5708");
		setLeftImg(R.drawable.icon_base_return);

		setRightText("\u6652\u4e00\u6652");

		HideRightPoint();

		// The right container is looked up in the activity's own layout, and tapping it opens the
		// posting screen.
		ll_right_container = findViewById(R.id.ll_right_container);
		ll_right_container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Find_UserDynamicActivity.this, FindPostUserDynamicActivity.class);
				startActivity(intent);
			}
		});
	}

	private ImageView iv_friend_user_cover;
	private ImageView mPhoto;
	private TextView tv_friend_nicheng;
	private TextView tv_friend_nicheng_bg;
	private MyListView lv_find_friend;
	private SwipeRefreshLayout swipe_ly;

	private ViewPager vp_user_dynamic_pic;
	private IndictorView ivBig; // provides informatioin for showing the view
								// which pic is now selected of big pic

	private PicLibBigPagerAdapter mViewPagerAdapter;
	private DisplayImageOptions options;
	/**
	 * The stored user id read in onCreate; rows compare each item's UserId with it to show the
	 * delete button, pick the like label and set isMyself.
	 */
	String UserIdString;
	FindFriendAdapter adapterFindFriend;

	private boolean isRefresh = false;
	/**
	 * The 1-based page number sent as request.Page. onLoadMore raises it, an empty or failed
	 * load-more lowers it again, and refresh, later resumes and successful reply, like or delete
	 * set it back to 1.
	 */
	int page = 1;
	private boolean isLoading = false; // when get  loadmore add
	private boolean isRefreshing = false; // when get refresh change
	
	LinearLayout ll_right_container;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_friend);
		
		thisContext = this;
		String PostDynamic = getIntent().getStringExtra("PostDynamic");
		// With the extra PostDynamic equal to "1", the posting screen opens at once, while this
		// activity still finishes its setup beneath it.
		if (StringUtils.isNotEmpty(PostDynamic) && PostDynamic.equals("1")) {
			Intent intent = new Intent( Find_UserDynamicActivity.this, FindPostUserDynamicActivity.class);
			startActivity(intent);
		}
		
		UserIdString=DataHelper.GetStringWithKey(thisContext, "GMZX", "UserId");
		// Uses transparent drawables for loading, empty and failed images so no placeholder shows,
		// and caches in memory and on disk; the header and every row share these options.
		options = new DisplayImageOptions.Builder().showImageOnLoading(new ColorDrawable(Color.TRANSPARENT))
				.showImageForEmptyUri(new ColorDrawable(Color.TRANSPARENT))
				.showImageOnFail(new ColorDrawable(Color.TRANSPARENT)).cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).build();
		
		// list header
		View view = getLayoutInflater().inflate(R.layout.layout_friend_header, null);
		iv_friend_user_cover = view.findViewById(R.id.iv_friend_user_cover);
		iv_friend_user_cover.setImageResource(R.drawable.bg_top_friend);
		mPhoto = view.findViewById(R.id.iv_friend_my_photo);
		tv_friend_nicheng = view.findViewById(R.id.tv_friend_nicheng);
		tv_friend_nicheng_bg = view.findViewById(R.id.tv_friend_nicheng_bg);
		lv_find_friend = findViewById(R.id.lv_find_friend);
		vp_user_dynamic_pic = findViewById(R.id.vp_user_dynamic_pic);
		ivBig = findViewById(R.id.iv_friend_big);
		swipe_ly = findViewById(R.id.swipe_ly);
		swipe_ly.setOnRefreshListener(this);
		swipe_ly.setOnLoadListener(this);
		// The header is added before the adapter is set, which ListView on older platforms
		// requires.
		lv_find_friend.addHeaderView(view);
		adapterFindFriend = new FindFriendAdapter(this);

		// This pager adapter stays empty until showViewPager hands it the picture list of a tapped
		// row.
		mViewPagerAdapter = new PicLibBigPagerAdapter(thisContext);

		vp_user_dynamic_pic.setAdapter(mViewPagerAdapter);

		lv_find_friend.setAdapter(adapterFindFriend);
		// keep the indicator in sync with the big picture pager
		vp_user_dynamic_pic.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			public void onPageSelected(int selectedPosition) {
				super.onPageSelected(selectedPosition);
				ivBig.updateIndicator(selectedPosition);
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// isClear becomes true only after a non-empty page was shown, so the first resume does not
		// clear anything and later resumes refetch from the first page.
		if (isClear) {
            list.clear();
            adapterFindFriend.notifyDataSetChanged();
            page = 1;
        }
		requestData();
	}

	Boolean isClear = false;
	public List<FriendDynamicItem> list = new ArrayList<FriendDynamicItem>();
	/**
	 * Each call fetches the page held in page; whether the result is appended or replaces the list
	 * depends on isLoading at the time the response arrives.
	 */
	public void requestData() {
		FindFriendRequest request = new FindFriendRequest();
		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.Token = DataHelper.GetStringWithKey(this, "GMZX", "token");
		// The current time is URL-encoded before it is placed on the request, as are the reply
		// content and time in the other requests.
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.Page = page + "";
		request.apiUrl = ApiUrlManage.getFindFriendUrl(request);
		SimpleListener listener=new SimpleListener() {
			
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContext) {
				if (httpContext == null) {
					ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
					return;
				}
				FindFriendResponse response = (FindFriendResponse) httpContext.responseEntity;
				if (response == null) {
					ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
					return;
				}

				String status = response.getStatus();
				String message = response.getMessage();

				if ("200".equals(status)) {
					String UserCover = response.ThisUserCover;
					String Nicheng = response.ThisUserNiChen;
					String UserImg = response.ThisUserImg;

					Log.d("dtgmzx", "[\u670b\u53cb\u5708\u5c01\u9762]" + UserCover);
					// The cover is replaced only when the server sends a non-empty URL, so the
					// bg_top_friend default set in onCreate otherwise stays.
					if (!TextUtils.isEmpty(UserCover)) {
						ImageLoader.getInstance().displayImage(UserCover, iv_friend_user_cover, options);
					}
					// user avatar
					ImageLoader.getInstance().displayImage(UserImg, mPhoto, options);
					// nickname
					tv_friend_nicheng.setText(Nicheng);
					tv_friend_nicheng_bg.setText(Nicheng);
					List<FriendDynamicItem> dynamicArr=response.DynamicArr;
					// A load-more that returns no items steps page back; for example, page 3 comes
					// back empty, page becomes 2, and the next pull asks for page 3 again.
					if (isLoading) {
						if (response.DynamicArr.size()>0) {
							swipe_ly.setLoading(false,"\u52a0\u8f7d\u6210\u529f");
						}else {
							swipe_ly.setLoading(false, "\u6682\u65e0\u66f4\u591a\u6570\u636e!");
							page--;
						}
					}
					if (isRefreshing) {
						swipe_ly.setRefreshing(false,"\u5237\u65b0\u6210\u529f");
					}
					// An empty page leaves list, the adapter and isClear untouched.
					if (response.DynamicArr.size()>0) {
						if (isLoading) {
							// Load-more appends to what is shown, while the first load or a
							// refresh replaces list with the response's own list object; for
							// example, 10 items on page 1 plus 5 on page 2 give 15 rows.
							list.addAll(dynamicArr);
						}else {
							list=dynamicArr;
						}
						adapterFindFriend.setData(list);
						adapterFindFriend.notifyDataSetChanged();
						// Once any items have been shown, onResume clears the list and restarts
						// from page 1 on the next resume.
						isClear=true;
					}
					
					// Both flags are cleared after every 200 response, so the next gesture starts
					// from a clean state.
					isLoading = false;
					isRefreshing = false;
				} else {
					// A non-200 status ends the indicators through stopLoading and shows the
					// server's message.
					stopLoading();
					ToastUtils.showToast(thisContext, message);
				}
				
			}
			
			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContext) {
				stopLoading();
				ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
			}
		};
		HttpUtil.getInstance().doPostSimple(this, request,
				FindFriendResponse.class, listener);
	}

	/**
	 * A page that did not come: the indicators stop and the flags clear, and a load-more's page
	 * number steps back so the next pull asks for that page again.
	 */
	private void stopLoading() {
		// For example, a failed load-more of page 2 steps page back to 1, so the next pull asks
		// for page 2 again.
		if (isLoading) {
			page--;
			swipe_ly.setLoading(false, "\u52a0\u8f7d\u5931\u8d25");
		}
		if (isRefreshing) {
			swipe_ly.setRefreshing(false, "\u5237\u65b0\u5931\u8d25");
		}
		isLoading = false;
		isRefreshing = false;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}
	/**  Shows the big picture pager at the given position */
	public void showViewPager(int pos, List<String> data) {
		lv_find_friend.setVisibility(View.GONE);
		ivBig.setVisibility(View.VISIBLE);
		ivBig.showIndicator(data.size());

		vp_user_dynamic_pic.setVisibility(View.VISIBLE);
		mViewPagerAdapter.setData(data);
		mViewPagerAdapter.notifyDataSetChanged();

		vp_user_dynamic_pic.setCurrentItem(pos);
	}
	
	/**
	 * Hides the big picture layer
	 */
	public void hideBigView() {
		vp_user_dynamic_pic.setVisibility(View.GONE);
		lv_find_friend.setVisibility(View.VISIBLE);
		ivBig.setVisibility(View.GONE);
	}

	/**
	 * Builds each feed row from listData and mInflater supplied by the base wrapper. It also
	 * handles reply and delete taps itself, finding the tapped row through view tags.
	 */
	class FindFriendAdapter extends BaseAdapterWrapper<FriendDynamicItem> implements OnClickListener {

		public FindFriendAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View findFriendView = null;
			ViewHolder holder = null;
			final FriendDynamicItem item = listData.get(position);
			// A new row is inflated and its views are cached in a ViewHolder; a recycled row
			// reuses the holder stored in its tag.
			if (convertView == null) {
				holder = new ViewHolder();
				findFriendView = mInflater.inflate(R.layout.item_user_dynamic, null);
				holder.tvNicheng = findFriendView.findViewById(R.id.tv_find_friend_nicheng);
				holder.tvContent = findFriendView.findViewById(R.id.tv_find_friend_content);
				holder.tvTime = findFriendView.findViewById(R.id.tv_find_friend_time);
				holder.ivUserPhoto = findFriendView.findViewById(R.id.iv_find_friend_photo);
				holder.tvDelete = findFriendView.findViewById(R.id.tv_find_friend_delete);
				holder.ivReplay = findFriendView.findViewById(R.id.iv_find_friend_replay);
				holder.tvZan = findFriendView.findViewById(R.id.tv_find_friend_zan);
				holder.vgReplayContainer = findFriendView.findViewById(R.id.vg_reply_container);
				holder.vgZanContainer = findFriendView.findViewById(R.id.vg_zan_container);

				holder.rl_find_friend_replay = findFriendView.findViewById(R.id.rl_find_friend_replay);
				holder.etReplay = findFriendView.findViewById(R.id.et_find_friend_replay);

				holder.ll_find_friend_images = findFriendView
						.findViewById(R.id.ll_find_friend_images);
				holder.ivReplay.setOnClickListener(this);
				holder.tvDelete.setOnClickListener(this);
				// This like listener is replaced on every bind by the per-row listener set further
				// down.
				holder.tvZan.setOnClickListener(this);

				// The reply box is attached to the reply icon, so onClick can hand it to
				// replayRequest without searching the row.
				holder.ivReplay.setTag(R.id.tag_replay, holder.rl_find_friend_replay);
				findFriendView.setTag(holder);
			} else {
				holder = (FindFriendAdapter.ViewHolder) convertView.getTag();
				findFriendView = convertView;
			}

			if (item.Reply == null || item.Reply.size() <= 0) {
				holder.vgReplayContainer.setVisibility(View.GONE);
			} else {
				holder.vgReplayContainer.setVisibility(View.VISIBLE);
			}

			if (item.SayGoodArr == null || item.SayGoodArr.size() <= 0) {
				holder.vgZanContainer.setVisibility(View.GONE);
			} else {
				holder.vgZanContainer.setVisibility(View.VISIBLE);
			}

			// Hidden on every bind, because a recycled view may still carry a reply box that was
			// opened for another row.
			holder.rl_find_friend_replay.setVisibility(View.GONE);

			holder.tvNicheng.setText(item.NiChen);
			holder.tvContent.setText(item.Content);
			holder.tvTime.setText(item.TimeStr);

			// The positions are refreshed on every bind so that recycled views report the row they
			// currently show to onClick.
			holder.ivReplay.setTag(R.id.tag_pos, position);
			holder.tvDelete.setTag(R.id.tag_pos, position);
			holder.tvZan.setTag(R.id.tag_pos,position);
			holder.ivUserPhoto.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// isMyself is an activity field, set again on each tap, so only the user's own
					// photo opens a profile flagged as their own.
					if (item.UserId.equals(UserIdString)) {
						isMyself=true;
					} else {
						isMyself=false;
					}
					Intent intent = new Intent(Find_UserDynamicActivity.this, Find_FriendHomePageActivity.class);
					intent.putExtra("UserId", item.UserId);
					intent.putExtra("isMyself", isMyself);
					startActivity(intent);
				} 
			});
			System.out.println("----"+UserIdString);
			// The delete button shows only on the user's own posts.
			if (listData.get(position).UserId.equals(UserIdString)) {
				holder.tvDelete.setVisibility(View.VISIBLE);
			}else {
				holder.tvDelete.setVisibility(View.GONE);
			}
			// The loop stops at the first liker whose id matches the user and sets the first
			// label; until then each non-match sets the default label. For example, likers A, the
			// user and B: A sets the default, the user sets the first label and the loop breaks.
			if (item.SayGoodArr != null && listData.get(position).SayGoodArr.size()>0) {
				for (int i = 0; i < listData.get(position).SayGoodArr.size(); i++) {
					System.out.println(listData.get(position).SayGoodArr.get(i).UserId+"-------"+UserIdString);
					if (listData.get(position).SayGoodArr.get(i).UserId.equals(UserIdString)) {
						holder.tvZan.setText("\u53d6\u6d88");
						break;
					}else {
						holder.tvZan.setText("\u8d5e");
					}
				}
			}else {
				holder.tvZan.setText("\u8d5e");
			}
			// Sends the like request for this row's DynamicId; the button text changes only after
			// the list reloads.
			holder.tvZan.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					SayGood(listData.get(position).DynamicId);
				}
			});
			
			((ZanLinearLayout) holder.vgZanContainer).setDatas(item.SayGoodArr);
			((ReplyLinearLayout) holder.vgReplayContainer).setDatas(item.Reply);

			String imgPicUrl = item.UserImg;
			ImageLoader.getInstance().displayImage(imgPicUrl, holder.ivUserPhoto, options);

			List<String> picList = item.PicArr;
			final List<String> UrlArr= item.UrlArr;
			final String DynamicType= item.DynamicType;
			// Cleared first because a recycled row may still hold the previous item's thumbnails.
			holder.ll_find_friend_images.removeAllViews();

			if (picList != null && picList.size() > 0) {
				// Every thumbnail is a 75dp square with a 10dp right margin, and all of them share
				// this one params object.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						DensityUtil.dip2px(thisContext, 75),
						DensityUtil.dip2px(thisContext, 75));
				params.rightMargin = DensityUtil.dip2px(thisContext, 10);

				// three thumbnails per row
				LinearLayout linearLayout = null;
				for (int i = 0; i < picList.size(); i++) {
					// A new horizontal row starts at indices 0, 3, 6 and so on; 5 pictures give
					// one row of 3 and one row of 2.
					if (i % 3 == 0) {
						linearLayout = new LinearLayout(thisContext);
						linearLayout.setOrientation(LinearLayout.HORIZONTAL);

						// The vertical padding is converted from dp, while the right padding of 10
						// is passed in raw pixels.
						linearLayout.setPadding(0, DensityUtil.dip2px(thisContext, 10), 10, DensityUtil.dip2px(thisContext, 10));
						holder.ll_find_friend_images.addView(linearLayout);
					}
					ImageView imageView = new ImageView(thisContext);
					// The index and the whole list ride on the view's tags, where ClickSmallImg
					// reads them back.
					imageView.setTag(R.id.tag_friend_img_pos, i);
					imageView.setTag(R.id.tag_friend_img_arr, picList);
					final int index=i;
					imageView.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
						// For one DynamicType value, a tap opens a web view with the UrlArr entry
						// at the same index, so UrlArr must hold at least as many entries as
						// PicArr; other types open the big picture pager.
						if (DynamicType.equals("\u6652\u5355")) {
							Intent intent =new Intent();
							intent.setClass(thisContext, WebViewActivity.class);
							intent.putExtra("WebViewURL", UrlArr.get(index));
							startActivity(intent);
						}else {
							ClickSmallImg(v);
						}
						}
					});
					
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					imageView.setLayoutParams(params);

					linearLayout.addView(imageView);
					
					String picUrl = picList.get(i);
					Log.d("dtgmzx", "\u56fe\u7247\u8fde\u63a5:"+picUrl);
					ImageLoader.getInstance().displayImage(picUrl, imageView, options);
				}
			}

			return findFriendView;
		}

		// opens the big picture pager for the tapped thumbnail
		private void ClickSmallImg(View view) {
            // The values read here are the ones getView stored on the thumbnail's tags.
            int mPosition = (Integer)view.getTag(R.id.tag_friend_img_pos);
            List<String> data = (List<String>)view.getTag(R.id.tag_friend_img_arr);
            Log.d("dtgmzx", "\u9009\u4e2d\u7b2c"+mPosition+"\u5f20\u56fe\u7247,\u5171 "+data.size()+" \u5f20\u56fe\u7247");
            ((Find_UserDynamicActivity) thisContext).showViewPager(mPosition,data);
		}

		class ViewHolder {
			TextView tvNicheng;
			TextView tvContent;
			TextView tvTime;
			ImageView ivUserPhoto;

			TextView tvDelete;
			ImageView ivReplay;
			TextView tvZan;

			TextView tvReplaySend;
			ViewGroup rl_find_friend_replay;
			EditText etReplay;

			LinearLayout ll_find_friend_images;

			ViewGroup vgReplayContainer, vgZanContainer;

		}

		/**
		 * The reply box currently open. Opening another one hides it first, so at most one box
		 * shows through this path.
		 */
		private ViewGroup mCurrentReplay;
		/**
		 * The position read from the tapped view's tag_pos; sendReplay reads it to choose the
		 * target item.
		 */
		private Integer clickPos;

		@Override
		public void onClick(View v) {
			// Reply taps pass the box stored under tag_replay, delete taps pass the row position,
			// and other ids do nothing.
			clickPos = (Integer) v.getTag(R.id.tag_pos);
			switch (v.getId()) {
			case R.id.iv_find_friend_replay:
				replayRequest(v.getTag(R.id.tag_replay));
				break;
			case R.id.tv_find_friend_delete:
				deleteDynamic(clickPos);
				break;

			default:
				break;
			}
		}

		private void replayRequest(Object object) {
			final ViewGroup vg = (ViewGroup) object;
			// The position is captured here and written back to clickPos when send is tapped, so a
			// tap on another row in the meantime does not redirect the reply.
			final Integer pos = clickPos;
			if (mCurrentReplay != null) {
				mCurrentReplay.setVisibility(View.GONE);
			}

			mCurrentReplay = vg;
			final EditText et_find_friend_replay = vg.findViewById(R.id.et_find_friend_replay);
			final TextView tvSendReplay = vg.findViewById(R.id.tv_find_friend_replay_send);

			et_find_friend_replay.requestFocus();

			InputMethodManager manager = (InputMethodManager) thisContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Toggles the soft keyboard, which shows it when it is hidden, so the user can type
			// into the focused box at once.
			manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			// The send listener is replaced on every open, so it always uses this box, this field
			// and this position.
			tvSendReplay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickPos = pos;
					sendReplay(vg, et_find_friend_replay, tvSendReplay);
				}
			});

			vg.setVisibility(View.VISIBLE);
		}

		/**
		 * The trimmed text is checked first; blank input only shows a toast and sends nothing.
		 */
		private void sendReplay(final ViewGroup vg, final EditText etReplay, TextView tvSend) {
			String content = etReplay.getText().toString().trim();

			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast(thisContext, "\u8bf7\u8f93\u5165\u8bc4\u8bba\u5185\u5bb9");
				return;
			}

			FriendReplyRequest request = new FriendReplyRequest();

			request.Name = ApiUrlManage.getName();
			request.Key = ApiUrlManage.getKey();
			request.Token = DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
			request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
			request.Content = URLEncoder.encode(content);
			// clickPos is the position of the row whose reply box was opened, set back by its send
			// button.
			request.DynamicId = listData.get(clickPos).DynamicId;
			// The reply goes to the post's author, with an empty ReplyUserId.
			request.ReplyUserId = "";
			request.ToUserId = listData.get(clickPos).UserId;
			request.apiUrl = ApiUrlManage.getFriendReplayUrl(request);

			SimpleListener listener=new SimpleListener() {
				
				@Override
				public void onHttpRequestSuccess(HttpContextEntity httpContext) {
					if (httpContext == null) {
						ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
						return;
					}
					FriendReplayResponse response = (FriendReplayResponse) httpContext.responseEntity;
					if (response == null) {
						ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
						return;
					}

					String status = response.getStatus();
					String message = response.getMessage();

					if ("200".equals(status)) {
						etReplay.setText("");
						// On success the field is emptied, and the box and keyboard are hidden
						// before the list reloads.
						vg.setVisibility(View.GONE);

						InputMethodManager manager = (InputMethodManager) thisContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						manager.hideSoftInputFromWindow(etReplay.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);

						// A successful reply reloads the list from the first page so the new reply
						// shows up in the item.
						page = 1;
						requestData();
					} else {
						ToastUtils.showToast(thisContext, message);
					}
					
				}


				// A failed send leaves the box open with its text, so the user can tap send again.
				@Override
				public void onHttpRequestFailed(HttpContextEntity httpContext) {
					
				}
			};
			HttpUtil.getInstance().doPostSimple(thisContext, request,
					FriendReplayResponse.class, listener);

		}
	
			/**
			 * Posts only the dynamic id; what the server does with it shows up when the reload
			 * after success redraws the row.
			 */
			private void SayGood(String DynamicId) {
			SayGoodRequest request = new SayGoodRequest();

			request.Name = ApiUrlManage.getName();
			request.Key = ApiUrlManage.getKey();
			request.Token =DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
			request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
			request.DynamicId = DynamicId;
			request.apiUrl = ApiUrlManage.getSayGood(request);

			SimpleListener listener=new SimpleListener() {
				
				@Override
				public void onHttpRequestSuccess(HttpContextEntity httpContext) {
					if (httpContext == null) {
						ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
						return;
					}
					SayGoodResponse response = (SayGoodResponse) httpContext.responseEntity;
					if (response == null) {
						ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
						return;
					}

					String status = response.getStatus();
					String message = response.getMessage();

					if ("200".equals(status)) {
						// After a like or unlike succeeds, the list is reloaded from the first page so
						// the button text and the like list reflect the server state.
						page = 1;
						requestData();
					} else {
						ToastUtils.showToast(thisContext, message);
					}
				}

				@Override
				public void onHttpRequestFailed(HttpContextEntity httpContext) {
				}
			};
			HttpUtil.getInstance().doPostSimple(thisContext, request,
					SayGoodResponse.class, listener);
		}
			
		/**
		 * position is the row index captured when delete was tapped, and it is used both for the
		 * request and for the local removal.
		 */
		private void deleteDynamic(final int position) {
		FindFriendDeleteRequest request = new FindFriendDeleteRequest();

		request.Name = ApiUrlManage.getName();
		request.Key = ApiUrlManage.getKey();
		request.Token =DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
		request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
		request.DynamicId = listData.get(position).DynamicId;
		request.apiUrl = ApiUrlManage.getDeleteDynamic(request);
		
		SimpleListener listener=new SimpleListener() {
			
			@Override
			public void onHttpRequestSuccess(HttpContextEntity httpContext) {
				if (httpContext == null) {
					ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
					return;
				}
				FindFriendDeleteResponse response = (FindFriendDeleteResponse) httpContext.responseEntity;
				if (response == null) {
					ToastUtils.showToast(thisContext, "\u670d\u52a1\u5668\u5f02\u5e38");
					return;
				}

				String status = response.getStatus();
				String message = response.getMessage();

				if ("200".equals(status)) {
					// The item is removed locally at the position captured when delete was tapped;
					// the list is then reloaded from the server's first page.
					listData.remove(position);
					page = 1;
					requestData();
				} else {
					ToastUtils.showToast(thisContext, message);
				}
				
			}

			@Override
			public void onHttpRequestFailed(HttpContextEntity httpContext) {
			}
		};
		HttpUtil.getInstance().doPostSimple(thisContext, request,
				FindFriendDeleteResponse.class, listener);
	}

	}

	/**
	 * Written by the photo tap handler just before it is sent as an extra to the profile screen.
	 */
	private Boolean isMyself=false;
	@Override
	public void onLoadMore() {
		// The request starts one second after the gesture; the flag, the page increase and the
		// indicator are all set inside the delayed run, before requestData.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				isLoading = true;
				// Page steps back when the page comes back empty or does not come, so the next
				// pull asks for it again.
				page++;
				swipe_ly.setLoading(true, "\u6b63\u5728\u52a0\u8f7d...");
				requestData();
			}
		}, 1000);
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				// list gets a fresh empty list and page goes back to 1, while the adapter keeps
				// showing its current data until the response arrives.
				list=new ArrayList<FriendDynamicItem>();
				page=1;
				isRefreshing=true;
				// The indicator shows before the request, and the success branch or stopLoading
				// turns it off again.
				swipe_ly.setRefreshing(true, "\u6b63\u5728\u5237\u65b0...");
				requestData();
			}
		}, 1000);
	}

	@Override
	public void onClick(View view) {
	}

}
