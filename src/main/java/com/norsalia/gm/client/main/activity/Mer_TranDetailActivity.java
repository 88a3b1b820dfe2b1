/*
 * Shows a brand's receipt records as a pull-to-refresh, load-more list that can be filtered by
 * shop, cashier and month, and opens one record's detail when it is tapped. On start it asks the
 * server for the shops (each with its cashiers) and the month list, and separately for page one of
 * the records. Each filter popup writes its choice into the shared filter fields, resets page to 1
 * and reloads. Refresh and load-more use the same request builder, and a load type tells the
 * response handler whether to replace or append. The page counter is shared state: load-more
 * raises it before sending and lowers it again on an empty or failed page.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.adapter.DropDownAdapter;
import com.norsalia.gm.client.main.adapter.MerTranAdapter;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.IdAndNameInfo;
import com.norsalia.gm.client.main.bean.MerTranItem;
import com.norsalia.gm.client.main.bean.ShopItem;
import com.norsalia.gm.client.main.bean.ShopResManItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.GetMerListAndResManListRequest;
import com.norsalia.gm.client.main.request.MerTranDetailRequest;
import com.norsalia.gm.client.main.response.MerTranDetailResponse;
import com.norsalia.gm.client.main.response.ShopListResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.PopupWindowUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;
import com.norsalia.gm.client.main.widgets.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 收银明细
 *
 */
public class Mer_TranDetailActivity extends BaseActiviyWithTitleBar implements SwipeRefreshLayout.OnLoadListener,SwipeRefreshLayout.OnRefreshListener,View.OnClickListener{
	private Context mContext;
	private TextView tv_shopList,tv_resManList,tv_monthList,tv_no_result;
	private ListView lv_mer_tran;
	private SwipeRefreshLayout swipe_ly;
	private TextView tv_blackBg;//半透明背景
	/**
	 * Filter state read by GetMerTranDetail. An empty ID is both the starting value and the value
	 * the 'all' popup rows carry, so requests go out with empty filters until a row is picked;
	 * zhuDianId comes from the launching intent.
	 */
	private String ResManId="",ResMan="",CsMonth="",CsMonthName="",ShopId="",ShopName="",zhuDianId="";
	/**
	 * Totals from the latest successful record response; each "200" reply overwrites both,
	 * load-more replies included.
	 */
	public String TranMoney="",CouponMoney="";
	/**
	 * ShopItemList and MonthList stay null until the shop/month request returns "200", and
	 * ShopResManItemList stays null until a shop is picked; each popup opens nothing while its
	 * list is null.
	 */
	List<ShopItem> ShopItemList;
	List<ShopResManItem> ShopResManItemList;
	/**
	 * Rows shown in the list: replaced on first load, on a filter change and on refresh, and
	 * extended on load-more.
	 */
	List<MerTranItem> MerTranItemList;
	List<String> MonthList;
	private View v_list_line;
	DropDownAdapter adapterShop,adapterResMan,adapterMonth;//下拉列表适配器
	MerTranAdapter adpaterMerTran;
	/**
	 * 1-based page number sent to the server; every filter pick and every refresh sets it back to
	 * 1.
	 */
	int page =1; //商家订单列表页数

	@Override
	public void initTitle(){
		setTitle("收款明细");
		setLeftText("返回");
		setLeftImg(R.drawable.icon_base_return);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mer_tran_list);
		mContext = this;
		// Brand ID sent with the shop/month request; getStringExtra gives null if the extra is
		// absent.
		zhuDianId = getIntent().getStringExtra("ZhuDianId");
		
		tv_shopList = findViewById(R.id.btn_shopList);
		tv_resManList = findViewById(R.id.btn_resManList);
		tv_monthList = findViewById(R.id.btn_monthList);
		tv_no_result = findViewById(R.id.tv_no_result);//没有数据时显示的view
		tv_blackBg = findViewById(R.id.tv_blackBg);
		v_list_line = findViewById(R.id.v_list_line);
		lv_mer_tran = findViewById(R.id.lv_mer_tran);
		swipe_ly = findViewById(R.id.swipe_ly);
		tv_shopList.setOnClickListener(this);
		tv_resManList.setOnClickListener(this);
		tv_monthList.setOnClickListener(this);
		
		swipe_ly.setOnRefreshListener(this); // 下拉刷新监听
		swipe_ly.setOnLoadListener(this);// 上拉加载更多监听


		adpaterMerTran = new MerTranAdapter(Mer_TranDetailActivity.this);
		lv_mer_tran.setAdapter(adpaterMerTran);
		
		lv_mer_tran.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Log.d("dtgmzx","position:"+position);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// This key must match the one Mer_TranOrderDetailActivity reads the item back
				// with.
				bundle.putSerializable("MerTranItem",adpaterMerTran.getItemData(position));
				intent.putExtras(bundle);
				intent.setClass(mContext,Mer_TranOrderDetailActivity.class);
				startActivity(intent);
			}
		});

		//获取筛选项目列表
		GetMerListAndResManList(mContext);
		//获取订单列表


		GetMerTranDetail("");

	}

	//显示所有店面
	private void showAllShop(){
		// 店面列表尚未加载时不弹出
		List<IdAndNameInfo> datas = ShopItemList != null ? GetAllShop() : null;
		// Null means the shop list has not arrived yet; onClick has already shown the backdrop, so
		// it is hidden again here.
		if(datas != null){
			final PopupWindow p = PopupWindowUtil.createPopupWindow(Mer_TranDetailActivity.this,
					R.layout.layout_popup_win_list,tv_blackBg);
			ListView lvPop = p.getContentView().findViewById(R.id.lv_id_name);
			//自定义适配器
			adapterShop = new DropDownAdapter(mContext);
			lvPop.setAdapter(adapterShop);
			//传入数据
			adapterShop.setData(datas);
			adapterShop.notifyDataSetChanged();
			p.showAsDropDown(v_list_line);

			lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Row 0 is the 'all shops' entry with an empty ID.
					ShopId = adapterShop.getItemData(position).getId();
					ShopName = adapterShop.getItemData(position).getName();
					ResManId = "";//重新选择店面时应清除收银人ID
					tv_shopList.setText(ShopName);
					// Finds the picked shop by ID, makes its cashiers the source for the cashier
					// popup and reveals the cashier button.
					for (int i=0;i<ShopItemList.size();i++){
						if(ShopItemList.get(i).getShopId().equals(ShopId)){
							ShopResManItemList = ShopItemList.get(i).getShopResMan();
							tv_resManList.setVisibility(View.VISIBLE);
							tv_resManList.setText("选择收款人");
						}
					}
					// An empty ID is the 'all shops' row, so the cashier label goes back to the
					// 'all' wording, which matches the cleared ResManId.
					if(ShopId.equals("")){
						tv_resManList.setText("所有收款人");
					}
					// Changing the filter reloads from the first page.
					page = 1;
					GetMerTranDetail("");
					p.dismiss();
				}
			});
		}else{
			hideBlackBg();
		}


	}

	/**
	 * 显示半透明
	 */
	public void showBlackBg(){
		tv_blackBg = findViewById(R.id.tv_blackBg);
		tv_blackBg.setVisibility(View.VISIBLE);//显示灰色背景
		Drawable background = tv_blackBg.getBackground();
		if (background != null){
			// Drawable alpha runs from 0 to 255, so 70 leaves the backdrop about 27% opaque.
			background.setAlpha(70);
		}
	}


	/**
	 * 显示所有月份
	 */
	public void showMonth(){
		// Returns before showBlackBg, so nothing is left dimmed while the month list has not
		// arrived.
		if(MonthList==null){
			return;
		}
		showBlackBg();
		final PopupWindow p = PopupWindowUtil.createPopupWindow(Mer_TranDetailActivity.this,
				R.layout.layout_popup_win_list,tv_blackBg);
		ListView lvPop = p.getContentView().findViewById(R.id.lv_id_name);
		//自定义适配器
		adapterMonth = new DropDownAdapter(mContext);
		lvPop.setAdapter(adapterMonth);
		//传入所有月份数据
		adapterMonth.setData(GetAllMonth());
		adapterMonth.notifyDataSetChanged();
		lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// CsMonth is the tapped row's index as text, not the row's ID: the 'all months'
				// row at index 0 sends "0", and index 2 (the last-month entry) sends "2".
				CsMonth = ""+position;
				CsMonthName = adapterMonth.getItemData(position).getName();
				page = 1;
				GetMerTranDetail("");
				tv_monthList.setText(CsMonthName);
				p.dismiss();
			}
		});

		p.showAsDropDown(v_list_line);
	}


	/**
	 * 隐藏半透明
	 */
	public void hideBlackBg(){
		tv_blackBg = findViewById(R.id.tv_blackBg);
		tv_blackBg.setVisibility(View.GONE);//隐藏灰色背景
	}

	//显示选定店面下的所有收款人
	private void showAllMan(){
		// No shop has been picked yet, so there is no cashier list to show.
		if(ShopResManItemList==null){
			return;
		}
		showBlackBg();
		final PopupWindow p = PopupWindowUtil.createPopupWindow(Mer_TranDetailActivity.this,
				R.layout.layout_popup_win_list,tv_blackBg);
		ListView lvPop = p.getContentView().findViewById(R.id.lv_id_name);
		//自定义适配器
		adapterResMan = new DropDownAdapter(mContext);
		lvPop.setAdapter(adapterResMan);
		//传入数据
		adapterResMan.setData(GetAllMan());
		adapterResMan.notifyDataSetChanged();
		lvPop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {

				// Row 0 carries an empty ID, which clears the cashier filter.
				ResManId = adapterResMan.getItemData(position).getId();
				ResMan = adapterResMan.getItemData(position).getName();
				page = 1;
				GetMerTranDetail("");
				tv_resManList.setText(ResMan);
				p.dismiss();
			}
		});
		p.showAsDropDown(v_list_line);
	}

	//获取选定店面下的所有收款人
	public List<IdAndNameInfo> GetAllMan(){
		// Returns null when no shop is picked. Otherwise an 'all cashiers' row with an empty ID
		// comes first, then one row per cashier in server order, so a shop with 3 cashiers gives 4
		// rows.
		if (ShopResManItemList!=null){
			List<IdAndNameInfo> shopManList = new ArrayList<>();
			IdAndNameInfo allM = new IdAndNameInfo();
			//首先添加所有收款人
			allM.setName("所有收款人");
			allM.setId("");
			shopManList.add(allM);

			for (int i=0;i<ShopResManItemList.size();i++){
				String resManId = ShopResManItemList.get(i).getResManId();
				String resManName = ShopResManItemList.get(i).getResManName();
				IdAndNameInfo idInfo = new IdAndNameInfo();
				idInfo.setName(resManName);
				idInfo.setId(resManId);
				shopManList.add(idInfo);
			}
			return shopManList;
		}else {
			return null;
		}
	}

	// 获取月份数组
	public List<IdAndNameInfo> GetAllMonth(){
		if (MonthList!=null){
			List<IdAndNameInfo> shopMonthList = new ArrayList<>();
			IdAndNameInfo allM = new IdAndNameInfo();
			//首先添加所有月份
			allM.setName("所有月份");
			allM.setId("");
			shopMonthList.add(allM);

			for (int i=0;i<MonthList.size();i++){
				String month = MonthList.get(i);
				String monthName = "";
				// The first two server entries are labelled this month and last month. From index
				// 2 on, the raw value gets a month suffix, so "10" becomes "10月"; the ID keeps the
				// raw value.
				if (i==0){

					monthName="本月";
				}else if(i==1){
					monthName="上月";
				}else {
					monthName = month+"月";
				}

				IdAndNameInfo idInfo = new IdAndNameInfo();
				idInfo.setName(monthName);
				idInfo.setId(month);
				shopMonthList.add(idInfo);
			}
			return shopMonthList;
		}else {
			return null;
		}
	}

	/**
	 * ShopItemList must be non-null here; showAllShop checks this before calling. Row 0 is the
	 * 'all shops' row with an empty ID.
	 */
	public List<IdAndNameInfo> GetAllShop(){
		List<IdAndNameInfo> shopList = new ArrayList<>();
		IdAndNameInfo allS = new IdAndNameInfo();
		//首先添加所有店面
		allS.setName("所有店面");
		allS.setId("");
		shopList.add(allS);

		for (int i=0;i<ShopItemList.size();i++){
			String shopId = ShopItemList.get(i).getShopId();
			String shopName = ShopItemList.get(i).getShopName();
			IdAndNameInfo idInfo = new IdAndNameInfo();
			idInfo.setName(shopName);
			idInfo.setId(shopId);
			shopList.add(idInfo);
		}
		return shopList;
	}

	/**
	 * The parameter shadows the field, and the listener uses the parameter. With no stored token
	 * the request is never sent, and the shop and month lists stay null.
	 */
	public void GetMerListAndResManList(Context mContext){
		//1.验证是否登陆，获取token
		String token = LoginUtil.GetToken(mContext);
		if(!TextUtils.isEmpty(token)){
			final GetMerListAndResManListRequest request = new GetMerListAndResManListRequest();
			request.setToken(token);
			request.setName(ApiUrlManage.getName());
			request.setKey(ApiUrlManage.getKey());
			// The timestamp pattern has no separator between the day and the hour.
			request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
			//2.设置品牌zhudianID
			request.setZhuDianId(zhuDianId);
			request.apiUrl = ApiUrlManage.GetMerListAndResManListAndMonthListUrl(request);
			SimpleListener listener = new SimpleListener() {

				@Override
				public void onHttpRequestSuccess(HttpContextEntity httpContext) {

					if(httpContext==null){
						ToastUtils.showToast(mContext, "服务器异常");
						return;
					}else{

						final ShopListResponse response = (ShopListResponse)httpContext.responseEntity;
						if(response == null){
							ToastUtils.showToast(mContext, "服务器异常");
							return;
						}
						String responseCode = response.getStatus();
						String responseMsg = response.getMessage();

						// Only a "200" status fills the lists. Any other status shows the server's
						// message and leaves them as they were.
						if("200".equals(responseCode)){
							ShopItemList = response.getData();
							MonthList = response.getMonthList();
						}else{
							ToastUtils.showToast(mContext, responseMsg);
						}
					}

				}
				@Override
				public void onHttpRequestFailed(HttpContextEntity errorContext) {
					ToastUtils.showToast(mContext, "请求失败！");
				}
			};
			HttpUtil.getInstance().doPostSimple(mContext, request, ShopListResponse.class, listener);
		}


	}

	//获取商家订单数据
	public void GetMerTranDetail(final String loadType){
		//1.验证是否登陆，获取token
		String token = LoginUtil.GetToken(mContext);
		// Without a token no request goes out, and neither the list nor the indicators change.
		if(!TextUtils.isEmpty(token)){
			final MerTranDetailRequest request = new MerTranDetailRequest();
			request.setName(ApiUrlManage.getName());
			request.setKey(ApiUrlManage.getKey());
			request.setToken(token);
			request.setPostTime(TimeUtils.getCurrentTime("yyyy/MM/ddHH:mm:ss"));
			// The page goes out as a decimal string, so page 3 is sent as "3". The date range is
			// always empty, which leaves the month as the only time filter.
			request.Page = page+"";
			request.ShopId = ShopId;
			request.ResManId = ResManId;
			request.Month = CsMonth;
			request.sTime = "";
			request.eTime = "";
			request.apiUrl = ApiUrlManage.GetMerTranDetailUrl(request);
			SimpleListener listener = new SimpleListener() {

				@Override
				public void onHttpRequestSuccess(HttpContextEntity httpContext) {

					// A null context only shows a toast, while a null response also goes through
					// loadFailed.
					if(httpContext==null){
						ToastUtils.showToast(mContext, "服务器异常");
						return;
					}else{

						final MerTranDetailResponse response = (MerTranDetailResponse)httpContext.responseEntity;
						if(response == null){
							loadFailed(loadType);
							ToastUtils.showToast(mContext, "服务器异常");
							return;
						}
						String responseCode = response.getStatus();
						String responseMsg = response.getMessage();

						if("200".equals(responseCode)){
							TranMoney = response.getTranMoney();
							CouponMoney = response.getCouponMoney();
							Log.d("dtgmzx","交易金额："+TranMoney+"优惠券金额："+CouponMoney);
							List<MerTranItem> data = response.getData();

							if(loadType.equals("loadMore")){
								//加载更多
								if(data.size()>0){ // 判断是不是最后一页数据，
									swipe_ly.setLoading(false, "加载成功");
									if(MerTranItemList != null){
										MerTranItemList.addAll(data);
									}else{
										MerTranItemList = data;
									}
								}else{
									swipe_ly.setLoading(false,"暂无更多数据!");
									// Stepping back makes the next load-more ask for this page
									// again: page 4 came back empty, page returns to 3, and the
									// next pull requests 4.
									page--;
								}
							}else if (loadType.equals("refresh")){ //刷新
								MerTranItemList = data;
								swipe_ly.setRefreshing(false,"刷新成功");

							}else{
								//首次加载
								MerTranItemList = data;
							}


							// A null or empty list swaps the list view for the no-data text, and
							// the adapter still receives that list.
							if(MerTranItemList==null){
								swipe_ly.setVisibility(View.GONE);
								tv_no_result.setVisibility(View.VISIBLE);
								tv_no_result.setText("暂无数据！");
							}else if(MerTranItemList.size() == 0){
								swipe_ly.setVisibility(View.GONE);
								tv_no_result.setVisibility(View.VISIBLE);
								tv_no_result.setText("暂无数据！");
							}else{
								swipe_ly.setVisibility(View.VISIBLE);
								tv_no_result.setVisibility(View.GONE);
							}
							adpaterMerTran.setData(MerTranItemList);
							adpaterMerTran.notifyDataSetChanged();

						}else{
							loadFailed(loadType);
							ToastUtils.showToast(mContext, responseMsg);
						}
					}
				}
				@Override
				public void onHttpRequestFailed(HttpContextEntity errorContext) {
					loadFailed(loadType);
					ToastUtils.showToast(mContext, "请求失败！");
				}
			};
			HttpUtil.getInstance().doPostSimple(mContext, request, MerTranDetailResponse.class, listener);
		}
	}

	/**
	 * A refresh or load-more that brought no page: its indicator stops, and load-more steps the
	 * page back so that the next one asks for the same page again.
	 */
	private void loadFailed(String loadType) {
		// The first load and filter reloads pass an empty type, so they touch neither the page nor
		// an indicator.
		if (loadType.equals("loadMore")) {
			page--;
			swipe_ly.setLoading(false, "加载失败");
		} else if (loadType.equals("refresh")) {
			swipe_ly.setRefreshing(false, "刷新失败");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_monthList:
				showMonth();
				break;
			case R.id.btn_resManList:
				showAllMan();
				break;
			case R.id.btn_shopList:
				// The shop button dims the backdrop before checking for data, so showAllShop
				// undoes it when the shop list is missing. The other two buttons dim only inside
				// their own methods, after their null check.
				showBlackBg();
				showAllShop();
				break;
		}
	}

	@Override
	public void onRefresh() {

		// Runs after a 1-second delay on a Handler bound to this thread's looper. Clearing the
		// list and resetting page to 1 lets the 'refresh' response replace the list from the first
		// page.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				MerTranItemList = null;
				page =1; //restore
				swipe_ly.setRefreshing(true,"正在刷新...");

				GetMerTranDetail("refresh");
			}
		}, 1000);

	}

	@Override
	public void onLoadMore() {

		// The page is incremented before the request goes out, so the request asks for the next
		// page; an empty or failed page steps it back.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page++;
				swipe_ly.setLoading(true,"正在加载...");
				GetMerTranDetail("loadMore");

			}
		}, 1000);
	}
}
