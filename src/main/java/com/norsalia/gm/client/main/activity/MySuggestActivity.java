/*
 * Lets the user send feedback. A spinner is filled with feedback types fetched from the server,
 * and the message box counts its characters and stops at 100. The commit button checks the
 * contact, the message and the chosen type before posting them. The spinner's selection listener
 * copies the chosen type's ID into typeString, which SubmitSuggest reads, so a submit can only go
 * through after the type list has arrived and an item is selected.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviyWithTitleBar;
import com.norsalia.gm.client.main.bean.SuggestTypeBean;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.SubmitSuggestRequest;
import com.norsalia.gm.client.main.request.SuggestTypeRequest;
import com.norsalia.gm.client.main.response.SubmitSuggestResponse;
import com.norsalia.gm.client.main.response.SuggestTypeResponse;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MySuggestActivity extends BaseActiviyWithTitleBar implements View.OnClickListener
{
    Spinner mSpinner;
    EditText et_message;
    EditText et_contact;
    TextView limit_textview;
    Context mContext;
    LayoutInflater _LayoutInflater;
    MyAdapter myAdapter;
    Button bt_commit;
    /**
     * The watcher cuts the message down to this many characters.
     */
    int maxLength = 100;
    /**
     * Feedback types shared by the adapter, the selection listener and getSuggestType; it starts
     * empty and is only ever appended to.
     */
    List<SuggestTypeBean> mList = new ArrayList<SuggestTypeBean>();
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.activity_my_suggest);
        mSpinner = findViewById(R.id.spinner);
        et_message = findViewById(R.id.et_message);
        et_contact = findViewById(R.id.et_contact);
        et_contact.setInputType(35);
        bt_commit = findViewById(R.id.bt_commit);
        bt_commit.setOnClickListener(this);
        limit_textview = findViewById(R.id.limit_textview);
        _LayoutInflater = LayoutInflater.from(this);
        myAdapter = new MyAdapter();
        mSpinner.setAdapter(myAdapter);
        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions match mList because the adapter reads rows from the same list, so this
                // is the ID of the row the user picked.
                typeString = mList.get(position).getID();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        et_message.addTextChangedListener(new TextWatcher()
        {
            // Holds the same text that afterTextChanged receives, captured in onTextChanged.
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                // The counter is set before any cut. A paste that makes 120 characters shows 120
                // at first; deleting down to 100 below fires this watcher again, and the counter
                // then reads 100.
                limit_textview.setText(s.length() + "");
                // Once the text goes past maxLength (100) characters, a length filter is set, the text
                // is cut back to 100 and the cursor is put at the end. The filter stays set from
                // then on, so the limit cannot be raised later at run time.
                if (temp.length() > maxLength)
                {
                    et_message.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
                    s.delete(maxLength, s.length());
                    et_message.setSelection(maxLength);
                }
            }
        });
        getSuggestType();
    }

    @Override
    public void initTitle()
    {
        setLeftImg(R.drawable.icon_base_return);
        setTitle("反馈意见");
    }

    /**
     * Spinner adapter over mList; each row shows the type's getType text, and the item id is just
     * the position.
     */
    public class MyAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return mList.size();
        }

        @Override
        public Object getItem(int position)
        {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View itemView = _LayoutInflater.inflate(R.layout.activity_my_feedback_spinner_item, null);
            if (itemView != null)
            {
                TextView tv_feedbackType = itemView.findViewById(R.id.tv_feedbackType);
                // Each type needs a non-null getType(), since toString is called on it.
                tv_feedbackType.setText(mList.get(position).getType().toString());
            }
            return itemView;
        }
    }
    /**
     * Empty until the spinner reports a selection; SubmitSuggest refuses to send while it is
     * empty.
     */
    String typeString = "";

    @Override
    public void onClick(View v)
    {
        // Only the commit button is registered with this listener in onCreate.
        if (v.getId() == R.id.bt_commit)
        {
            SubmitSuggest();
        }
    }

    /**
     * Fetches the feedback types using the API name and key. On status "200" they are appended to
     * mList and the spinner redraws. Any other status is only logged, and a failed request does
     * nothing, so the spinner can stay empty.
     */
    private void getSuggestType()
    {
        SuggestTypeRequest suggestTypeRequest = new SuggestTypeRequest();
        suggestTypeRequest.Name = ApiUrlManage.getName();
        suggestTypeRequest.Key = ApiUrlManage.getKey();
        suggestTypeRequest.apiUrl = ApiUrlManage.getSuggestType(suggestTypeRequest);
        SimpleListener listener = new SimpleListener()
        {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpContextEntity)
            {
                if (httpContextEntity == null)
                {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                SuggestTypeResponse respnseEntity = (SuggestTypeResponse) httpContextEntity.responseEntity;
                if (respnseEntity == null)
                {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                String status = respnseEntity.getStatus();
                String message = respnseEntity.getMessage();
                if (TextUtils.equals(status, "200"))
                {
                    List<SuggestTypeBean> suggestTypeList = respnseEntity.getData();
                    // Appending rather than replacing relies on this running once, from onCreate;
                    // a second call would list every type twice.
                    mList.addAll(suggestTypeList);
                    myAdapter.notifyDataSetChanged();
                }
                else
                {
                    Log.d("dtgmzx", message);
                }
            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity httpContextEntity)
            {

            }
        };
        HttpUtil.getInstance().doPostSimple(this, suggestTypeRequest, SuggestTypeResponse.class, listener);
    }
  
    /**
     * Checks run in this order: contact, message, type. The first empty one shows its toast and
     * stops, so with all three empty only the contact prompt appears. The text fields keep their
     * contents after sending.
     */
    private void SubmitSuggest()
    {
        String contact = et_contact.getText().toString();
        String message = et_message.getText().toString();
        if (StringUtils.isEmpty(contact))
        {
            ToastUtils.showToast(mContext, "请填写联系方式");
            return;
        }
        if (StringUtils.isEmpty(message))
        {
            ToastUtils.showToast(mContext, "请选择意见");
            return;
        }
        if (StringUtils.isEmpty(typeString))
        {
            ToastUtils.showToast(mContext, "请反馈类型");
            return;
        }
        SubmitSuggestRequest submitSuggestRequest = new SubmitSuggestRequest();
        submitSuggestRequest.Name = ApiUrlManage.getName();
        submitSuggestRequest.Key = ApiUrlManage.getKey();
        submitSuggestRequest.Token=DataHelper.GetStringWithKey(this, "GMZX", "token");
        // Time, content and contact are URL-encoded before the URL is built from the request; for
        // example, a space in the message becomes a plus sign.
        submitSuggestRequest.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime()) ;
        submitSuggestRequest.TypeId = typeString;
        submitSuggestRequest.Content = URLEncoder.encode(message);
        submitSuggestRequest.Contact = URLEncoder.encode(contact);
        submitSuggestRequest.apiUrl = ApiUrlManage.getSubmitSuggest(submitSuggestRequest);
        SimpleListener listener = new SimpleListener()
        {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpContextEntity)
            {
                
                if (httpContextEntity == null)
                {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                SubmitSuggestResponse respnseEntity = (SubmitSuggestResponse) httpContextEntity.responseEntity;
                if (respnseEntity == null)
                {
                    ToastUtils.showToast(mContext, "服务器异常");
                    return;
                }
                String status = respnseEntity.getStatus();
                String message = respnseEntity.getMessage();
                // The server's message is shown whatever the status, so both success and refusal
                // reach the user only through this toast; a failed request shows nothing.
                ToastUtils.showToast(mContext, message);
            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity httpContextEntity)
            {

            }
        };
        HttpUtil.getInstance().doPostSimple(this, submitSuggestRequest, SubmitSuggestResponse.class, listener);
    }
}
