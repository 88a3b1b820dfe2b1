/*
 * Shows the user's bank cards so one can be picked as the receiving account, then hands the choice
 * back to the screen that opened it. onCreate sets up image options and the list, then posts a
 * card-list request; on a "200" reply the cards are appended to the shared list and the adapter
 * redraws. Each row shows the bank name, a masked number and a logo. Tapping a row puts the card's
 * name, number, icon and ID on the launching intent, returns it with result code 0 and finishes.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.MyBankBean;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.MyBankCardRequest;
import com.norsalia.gm.client.main.response.MyBankResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 收款银行
 */

public class YQB_CashBankListActivity extends BaseActiviyWithTitleBar implements View.OnClickListener {

    /**
     * Set in initView and used by the adapter to inflate every row, so initView must run before
     * the list draws.
     */
    private LayoutInflater inflater;
    private ListView lv_mybank;
    /**
     * Shared by the network callback, which fills it, and the adapter, which reads it; it starts
     * empty, so the list shows no rows until the reply arrives.
     */
    public List<MyBankBean> list=new ArrayList<>();
    /**
     * The transparent drawable shows while a logo loads, when its URL is empty and when loading
     * fails; images are cached in memory and on disk.
     */
    private DisplayImageOptions options;
    Intent intent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.UseHandPwdLockThisActivity();
        setContentView(R.layout.activity_yqb_mybank);
        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);//默认背景色
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(cd)
                .showImageForEmptyUri(cd)
                .showImageOnFail(cd)
                .cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .build();
        initView();
        requestApiData();
    }

    @Override
    public void initTitle() {
        setTitle("我的银行卡");
        setLeftText("返回");
        setLeftImg(R.drawable.icon_base_return);
    }

    public void initView(){
        inflater = LayoutInflater.from(this);
        // The launching intent, kept so a row tap can put the chosen card on it and return it as
        // the result.
        intent=getIntent();
        lv_mybank=findViewById(R.id.lv_mybank);
        // The adapter must exist before requestApiData runs, because the success callback calls
        // notifyDataSetChanged on it.
        adapter=new Adapter();
        lv_mybank.setAdapter(adapter);
    }


    private void requestApiData(){
        MyBankCardRequest request = new MyBankCardRequest();
        request.Name = ApiUrlManage.getName();
        request.Key = ApiUrlManage.getKey();
        String postTime = TimeUtils.getCurrentTime();
        // The post time is URL-encoded before it goes on the request.
        request.PostTime = URLEncoder.encode(postTime);
        request.Token = DataHelper.GetStringWithKey(this, "GMZX", "token");
        request.ShowPassCard = "0";
        // The URL builder takes the whole request, so this line comes after every field above is
        // set.
        request.apiUrl = ApiUrlManage.getMyBankCardUrl(request);


        SimpleListener listener = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity hce) {
                if(hce == null) {
                    ToastUtils.showToast(YQB_CashBankListActivity.this, "服务器异常");
                    return;
                }
                MyBankResponse response = (MyBankResponse)hce.responseEntity;
                if(response == null) {
                    ToastUtils.showToast(YQB_CashBankListActivity.this, "服务器异常");
                    return;
                }
                String status = response.getStatus();
                String message = response.getMessage();
                // The server message is toasted for every status, not only for errors.
                ToastUtils.showToast(YQB_CashBankListActivity.this, message);
                // Only status "200" fills the list; any other status just leaves the toast above.
                if("200".equals(status)){
                    List<MyBankBean> data = response.getData();
                    if (data != null){
                        // Appends rather than replaces; requestApiData runs once from onCreate, so
                        // the list is empty at this point.
                        list.addAll(data);
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showToast(YQB_CashBankListActivity.this, "数据不能为空！");
                    }
                }
            }
            @Override
            public void onHttpRequestFailed(HttpContextEntity hce) {
            }
        };
        HttpUtil.getInstance().doPostSimple(this, request, MyBankResponse.class, listener);

    }



    @Override
    public void onClick(View view) {
    }

    Adapter adapter;
    class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item ID.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; its child views go in a
            // ViewHolder stored as the tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.activity_yqb_cashbanklist_item, null);
                holder = new ViewHolder();
                holder.rl_bankitem=convertView.findViewById(R.id.rl_bankitem);
                holder.iv_bank=convertView.findViewById(R.id.iv_bank);
                holder.tv_bank_name=convertView.findViewById(R.id.tv_bank_name);
                holder.tv_bank_num=convertView.findViewById(R.id.tv_bank_num);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_bank_name.setText(list.get(position).getBankName());
            // The stored number follows a fixed masked prefix, so a value of "1234" shows as "****
            // **** **** 1234".
            holder.tv_bank_num.setText("**** **** **** "+list.get(position).getBankNum());
            ImageLoader.getInstance().displayImage(list.get(position).getBankPic(),holder.iv_bank,options);
            // The listener is set on each bind so a recycled row carries the position it now
            // shows, not the one it was first made for.
            holder.rl_bankitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent.putExtra("bank_name",list.get(position).getBankName());
                    intent.putExtra("bank_num",list.get(position).getBankNum());
                    intent.putExtra("bank_icon",list.get(position).getBankPic());
                    intent.putExtra("bank_id",list.get(position).getID());
                    // The caller reads the card from the bank_name, bank_num, bank_icon and
                    // bank_id extras.
                    setResult(0, intent);
                    finish();
                }
            });
            return convertView;
        }


        class ViewHolder {
            RelativeLayout rl_bankitem;
            ImageView iv_bank;

            TextView title;
            TextView tv_bank_name;
            TextView tv_bank_num;


        }
    }
}
