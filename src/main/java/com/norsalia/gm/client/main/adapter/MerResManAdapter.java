/*
 * Lists a merchant's payees by name, shop and phone, with change and delete actions. Change passes
 * the row's MerResManItem to Mer_ChangeResManActivity. Delete asks for confirmation, and DelResMan
 * then sends a GET request while the owning activity's progress dialog shows. On status "200" the
 * row leaves the shared listData and the adapter refreshes. The delete action is hidden on the
 * signed-in user's own row.
 */
package com.norsalia.gm.client.main.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.activity.Mer_ChangeResManActivity;
import com.norsalia.gm.client.main.activity.Mer_ResManManageActivity;
import com.norsalia.gm.client.main.base.BaseResponseEntity;
import com.norsalia.gm.client.main.bean.MerResManItem;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.DelMerResManRequest;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.CommonLoadingProgressDialog;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.StringManage;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

public class MerResManAdapter extends BaseAdapterWrapper<MerResManItem> {

  public CommonLoadingProgressDialog commonLoadingProgressDialog;

  /**
   * mContext holds the same context as the base class's thisContext; the change action casts it to
   * Activity, so the adapter must be built with an Activity context.
   */
  Context mContext;
  
  Mer_ResManManageActivity activity;
  
  /**
   * Holds this adapter so the anonymous HTTP listener can call notifyDataSetChanged on it after a
   * removal.
   */
  MerResManAdapter merResManAdapter;
  
  public MerResManAdapter(Context context,Mer_ResManManageActivity activity) {
    super(context);
    this.mContext = context;
    this.activity = activity;
    merResManAdapter = this;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    if (convertView == null) {
      holder = new ViewHolder();
      convertView = mInflater.inflate(R.layout.item_mer_res_man, null);

      holder.tv_res_name = convertView.findViewById(R.id.tv_res_name);
      holder.tv_shop_name = convertView.findViewById(R.id.tv_shop_name);
      holder.tv_res_man_phone = convertView.findViewById(R.id.tv_res_man_phone);
      holder.tv_del_resman = convertView.findViewById(R.id.tv_del_resman);
      holder.tv_change_resman = convertView.findViewById(R.id.tv_change_resman);

      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // ResManId and position are final because the delete listeners below capture them and pass
    // them to DelResMan.
    final String ResManId = listData.get(position).ResManId;
    String shopName = listData.get(position).ShopName;
    String shopId = listData.get(position).ShopId;
    final String resManName = listData.get(position).ResManName;
    String resManPhone = listData.get(position).ResManPhone;
    String resManUserId = listData.get(position).ResManUserId;
    
    // Looked up under the "GMZX" / "UserId" keys through DataHelper; the equals below throws if it
    // returns null.
    String userId = DataHelper.GetStringWithKey(mContext, "GMZX", "UserId");
    
    holder.tv_res_name.setText(resManName);
    holder.tv_shop_name.setText(shopName);
    holder.tv_res_man_phone.setText(resManPhone);
    // Visibility is set in both branches because rows are recycled: a view last used for the
    // user's own row must get its delete action back for another payee.
    if(userId.equals(resManUserId)){
      holder.tv_del_resman.setVisibility(View.GONE);
    }else{
      holder.tv_del_resman.setVisibility(View.VISIBLE);
      holder.tv_del_resman.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
          final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
          alertDialog.show();
          Window window = alertDialog.getWindow();
          window.setContentView(R.layout.layout_dialog_sure);
          TextView tv_message = window.findViewById(R.id.tv_message);
          String message = "确定要删除此收款人吗？删除后他/她将无法再进行收款操作！";
          tv_message.setText(message);
          
          Button btn_cancel = window.findViewById(R.id.btn_cancel);
          btn_cancel.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
              alertDialog.dismiss();
            }
          });
          Button btn_sure = window.findViewById(R.id.btn_sure);
          btn_sure.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
              // Confirming closes the dialog before the request starts; on success the row at the
              // position captured at bind time is the one removed.
              alertDialog.dismiss();
              DelResMan(ResManId,position);
            }
          });
          
        }
      });
    }
    
    holder.tv_change_resman.setOnClickListener(new View.OnClickListener() {
      
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The item is fetched at click time by the captured position and sent whole as a
        // Serializable extra under "MerResManItem", so MerResManItem must stay Serializable.
        MerResManItem merResManItem = listData.get(position);
        bundle.putSerializable("MerResManItem", merResManItem);
        intent.putExtras(bundle);
        intent.setClass(mContext, Mer_ChangeResManActivity.class);
        ((Activity)mContext).startActivity(intent);
      }
    });

    return convertView;
  }
  
  /**
   * 
   *删除收款人
   */
  public void DelResMan(String ResManId,final int position) {
    // A missing or empty token stops before any dialog or request, with a toast asking the user to
    // log in.
    final String token = LoginUtil.GetToken(mContext);
    if (!StringManage.IsNotNullAndEmty(token)) {
      ToastUtils.showToast(mContext, "请登录后再操作");
      return;
    }
    activity.ShowDialog("正在删除...", true);
    DelMerResManRequest request = new DelMerResManRequest();
    request.setName(ApiUrlManage.getName());
    request.setKey(ApiUrlManage.getKey());
    request.setToken(token);
    request.ResManId = ResManId;
    // PostTime is the current time URL-encoded for the query string; DelMerResManUrl builds the
    // GET URL from the request's fields, so they must all be set before that call.
    request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
    request.apiUrl = ApiUrlManage.DelMerResManUrl(request);
    SimpleListener listener = new SimpleListener()
    {
        @Override
        public void onHttpRequestSuccess(HttpContextEntity context)
        {
            activity.HideDialog();
            // A null context and a null response entity both end in a server-error toast, after
            // the progress dialog is already hidden.
            if (context == null)
            {
                ToastUtils.showToast(mContext, "服务器异常");
                return;
            }  
            BaseResponseEntity responseEntity = context.responseEntity;
            if(responseEntity == null){
                         ToastUtils.showToast(mContext, "服务器异常");
                         return;
              }
            String status = responseEntity.getStatus();
            String message = responseEntity.getMessage();
            // Only the exact status string "200" counts as success; any other status shows the
            // server's message.
            if("200".equals(status)){
              Log.d("dtgmzx", "删除成功！");
              listData.remove(position);
              merResManAdapter.notifyDataSetChanged();
            }else{
              ToastUtils.showToast(mContext, message);
            }
        }

        @Override
        public void onHttpRequestFailed(HttpContextEntity context)
        {
            activity.HideDialog();
            ToastUtils.showToast(mContext, "请求失败！");
        }
    };
    HttpUtil.getInstance().doGet(mContext, request, BaseResponseEntity.class, listener);
  }
  

  static class ViewHolder {
    TextView tv_res_name;
    TextView tv_shop_name;
    TextView tv_res_man_phone;
    TextView tv_del_resman;
    TextView tv_change_resman;

  }

}
