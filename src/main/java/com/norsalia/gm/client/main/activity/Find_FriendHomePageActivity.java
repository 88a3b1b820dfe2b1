/*
 * Shows one user's feed of posts as a paged list under a header with that user's cover, photo and
 * nickname, and lets the viewer reply to, like or delete posts and open their pictures full
 * screen. requestData fetches the page held in page. onRefresh and onLoadMore set isRefreshing or
 * isLoading and move page before calling it. The response handler and stopLoading stop the
 * spinners, clear those flags, and step page back when a load-more brings nothing or fails. Every
 * onResume fetches again, first emptying the list once a response has filled it. The inner adapter
 * binds rows and sends like, reply and delete requests: a like success refetches page one, and a
 * delete success removes the row locally.
 */
package com.norsalia.gm.client.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.norsalia.gm.client.main.request.FriendReplyRequest;
import com.norsalia.gm.client.main.request.OtherFindFriendRequest;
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

/**
 * Acts as its own refresh and load-more listener for swipe_ly; its View.OnClickListener method has
 * an empty body.
 */
public class Find_FriendHomePageActivity extends BaseActiviyWithTitleBar implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshLayout.OnLoadListener {
    private ImageView mCover;
    private ImageView mPhoto;
    private TextView tv_friend_nicheng_bg;
    private TextView tv_friend_nicheng;
    private MyListView lv_find_friend;
    private ViewPager mViewPager;
    private IndictorView ivBig;
    private PicLibBigPagerAdapter mViewPagerAdapter;
    private DisplayImageOptions options;
    private SwipeRefreshLayout swipe_ly;
    private boolean isRefresh = false;
    /**
     * Page number sent with each request, starting at 1. onLoadMore raises it before fetching, and
     * it is lowered again when that fetch returns no items or fails, so it stays on the last page
     * actually received.
     */
    int page = 1;
    /**
     * isLoading and isRefreshing tell the response handler which spinner to stop and whether to
     * append or replace. Both are set inside the delayed runnables and cleared after each handled
     * answer.
     */
    private boolean isLoading = false; //上拉加载
    private boolean isRefreshing = false;//下来刷新
    /**
     * Whose feed is fetched, from the intent extra UserId; it is separate from UserIdString, which
     * is the logged-in user's id.
     */
    private String UserId;

    /**
     * From the intent extra isMyself, default false; getView reads it, but the ownership check
     * that follows there overrides what it sets.
     */
    private Boolean isMyself;
    /**
     * The reference is replaced, not only filled: refresh assigns a new empty list and a
     * non-load-more response assigns the server's list, so read the field afresh rather than
     * keeping a copy of it.
     */
    public List<FriendDynamicItem> list = new ArrayList<>();

    /**
     * Becomes true after the first response with items and is never reset to false, so each later
     * onResume starts over from page 1.
     */
    Boolean isClear = false;
    @Override
    public void initTitle() {
        setTitle("朋友圈");
        setLeftImg(R.drawable.icon_base_return);
    }

    @Override
    public void onClick(View v) {

    }

    Context thisContext;
    /**
     * Logged-in user's id from stored preferences, read once in onCreate and compared with post
     * and liker ids in getView.
     */
    private String UserIdString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_friend);
        thisContext=this;
        UserIdString = DataHelper.GetStringWithKey(thisContext, "GMZX", "UserId");
        Intent intent = getIntent();
        UserId = intent.getStringExtra("UserId");
        isMyself = intent.getBooleanExtra("isMyself", false);
        // A transparent placeholder is shown while an image loads, for an empty URL and on
        // failure, so no default picture appears; images are cached in memory and on disk and
        // rotated according to their EXIF data.
        ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(colorDrawable)
                .showImageForEmptyUri(colorDrawable)
                .showImageOnFail(colorDrawable)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        // Header view is inflated without a parent; its cover, photo and two nickname views are
        // filled from every successful response.
        View view = getLayoutInflater().inflate(R.layout.layout_friend_header, null);
        mCover = view.findViewById(R.id.iv_friend_user_cover);
        mPhoto = view.findViewById(R.id.iv_friend_my_photo);
        tv_friend_nicheng = view.findViewById(R.id.tv_friend_nicheng);
        tv_friend_nicheng_bg = view.findViewById(R.id.tv_friend_nicheng_bg);
        lv_find_friend = findViewById(R.id.lv_find_friend);
        mViewPager = findViewById(R.id.vp_user_dynamic_pic);
        ivBig = findViewById(R.id.iv_friend_big);

        swipe_ly = findViewById(R.id.swipe_ly);
        swipe_ly.setOnRefreshListener(this);
        swipe_ly.setOnLoadListener(this);


        // The header goes in before setAdapter, the order older ListView versions require; header
        // and both adapters are bound once, here.
        lv_find_friend.addHeaderView(view);
        mAdapter = new FindFriendAdapter(this);
        mViewPagerAdapter = new PicLibBigPagerAdapter(thisContext);
        mViewPager.setAdapter(mViewPagerAdapter);
        lv_find_friend.setAdapter(mAdapter);


        // Keeps the full-screen viewer's indicator in step with the page swiped to.
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                ivBig.updateIndicator(position);
            }
        });


    }

    FindFriendAdapter mAdapter;


    @Override
    protected void onResume() {
        super.onResume();
        // isClear only becomes true after a response has filled the list. Returning to the screen
        // after that empties the list and fetches it again from the first page.
        if(isClear){
            list.clear();
            mAdapter.notifyDataSetChanged();
            page = 1;
        }
        // Runs on every resume, including the first one after onCreate, so the initial page is
        // loaded from here.
        requestData();
    }







    /**
     * Posts one page request for the feed of UserId, signed with the shared name and key, the
     * stored token and the URL-encoded current time. The page sent is whatever page holds at call
     * time, so callers set page and the flags before calling.
     */
    public void requestData() {
        OtherFindFriendRequest request = new OtherFindFriendRequest();
        request.UserId = this.UserId;
        request.Name = ApiUrlManage.getName();
        request.Key = ApiUrlManage.getKey();
        request.Token = DataHelper.GetStringWithKey(this, "GMZX", "token");
        request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());

        request.Page = page+"";
        request.apiUrl = ApiUrlManage.getOtherFindFriendUrl(request);


        SimpleListener listener = new SimpleListener() {
            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
                if (httpContextEntity == null) {
                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }

                FindFriendResponse responseEntity = ((FindFriendResponse) httpContextEntity.responseEntity);
                if (responseEntity == null) {
                    ToastUtils.showToast(thisContext, "服务器异常");
                    return;
                }
                String Status = responseEntity.getStatus();

                String Message = responseEntity.getMessage();

                // Only the status string "200" counts as success; any other status stops the
                // spinners through stopLoading and shows the server's message.
                if ("200".equals(Status)) {
                    // The header is redrawn from every successful page, load-more pages included.
                    ImageLoader.getInstance().displayImage(responseEntity.ThisUserCover, mCover, options);
                    ImageLoader.getInstance().displayImage(responseEntity.ThisUserImg, mPhoto, options);
                    String ThisUserNiChen = responseEntity.ThisUserNiChen;
                    tv_friend_nicheng.setText(ThisUserNiChen);
                    tv_friend_nicheng_bg.setText(ThisUserNiChen);
                    List<FriendDynamicItem> dynamicArr = responseEntity.DynamicArr;


                    // For a load-more answer, an empty page steps page back. Example: page 2 was
                    // asked for and came back empty, so page returns to 1 and the next pull asks
                    // for 2 again.
                    if (isLoading) {
                        if (responseEntity.DynamicArr.size() > 0) {
                            swipe_ly.setLoading(false, "加载成功");
                        } else {
                            swipe_ly.setLoading(false, "暂无更多数据!");
                            page -= 1;
                        }
                    }

                    if (isRefreshing) {
                        swipe_ly.setRefreshing(false, "刷新成功");
                    }

                    // An empty page leaves both list and the adapter's data unchanged; after a
                    // refresh that returns nothing, the adapter is not handed the new empty list.
                    if (responseEntity.DynamicArr.size() >0){
                        if (isLoading) {
                            list.addAll(dynamicArr);

                        } else {
                            // Any success that is not a load-more replaces the list with the
                            // server's page, so refresh, resume and the refetch after a like all
                            // end with page one only. Example: after pages 1 to 3 were loaded, a
                            // like refetch leaves only page 1's items.
                            list = dynamicArr;
                        }
                        // The adapter is given the current list reference on every success,
                        // because the field may have just been replaced above.
                        mAdapter.setData(list);
                        mAdapter.notifyDataSetChanged();
                        isClear=true;

                    }

                    isLoading = false;
                    isRefreshing = false;



                } else {
                    stopLoading();
                    ToastUtils.showToast(thisContext, Message);
                }
            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
                stopLoading();
                ToastUtils.showToast(thisContext, "服务器异常");
            }
        };
        HttpUtil.getInstance().doPostSimple(this, request, FindFriendResponse.class, listener);
    }

    /**
     * A page that did not come: the spinners stop and the flags clear, and a load-more's page
     * number steps back so the next pull asks for that page again.
     */
    private void stopLoading() {
        if (isLoading) {
            page -= 1;
            swipe_ly.setLoading(false, "加载失败");
        }
        if (isRefreshing) {
            swipe_ly.setRefreshing(false, "刷新失败");
        }
        isLoading = false;
        isRefreshing = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * Swaps the list for the full-screen pager: the pager gets the post's picture URLs and opens
     * at the tapped index, and the indicator is sized to the number of pictures.
     */
    public void showViewPager(int pos, List<String> list) {
        mViewPager.setVisibility(View.VISIBLE);
        lv_find_friend.setVisibility(View.GONE);
        ivBig.setVisibility(View.VISIBLE);
        ivBig.showIndicator(list.size());
        mViewPagerAdapter.setData(list);
        mViewPagerAdapter.notifyDataSetChanged();
        mViewPager.setCurrentItem(pos);
    }

    /**
     * Reverses the three visibility changes of showViewPager; the pager keeps its data until the
     * next showViewPager call.
     */
    public void hideBigView() {
        mViewPager.setVisibility(View.GONE);
        lv_find_friend.setVisibility(View.VISIBLE);
        ivBig.setVisibility(View.GONE);
    }

    @Override
    public void onLoadMore() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                isLoading = true;
                page += 1;
                swipe_ly.setLoading(true, "正在加载...");
                requestData();

            }
        }, 1000);

    }

    @Override
    public void onRefresh() {

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The shared list reference is dropped here for an empty one; the next successful
                // response with items assigns the server's list in its place, because isRefreshing
                // is set and isLoading is not.
                list = new ArrayList<>();
                page =1;
                isRefreshing = true;
                swipe_ly.setRefreshing(true, "正在刷新...");
                requestData();

            }
        }, 1000);

    }


    /**
     * Binds each post row and handles its reply, like and delete actions, reading posts from
     * listData held by BaseAdapterWrapper. The reply icon and delete button share the adapter's
     * own onClick, while the like button gets a per-row listener in getView.
     */
    class FindFriendAdapter extends BaseAdapterWrapper<FriendDynamicItem> implements View.OnClickListener {

        public FindFriendAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FriendDynamicItem item = listData.get(position);
            ViewHolder viewHolder = null;
            // A new row view does its child lookups and listener setup once; the reply icon is
            // tagged with this row view's own reply box, and that tag stays with the view when it
            // is recycled.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_user_dynamic, null);
                viewHolder.tvNicheng = convertView.findViewById(R.id.tv_find_friend_nicheng);
                viewHolder.tvContent = convertView.findViewById(R.id.tv_find_friend_content);
                viewHolder.tvTime = convertView.findViewById(R.id.tv_find_friend_time);
                viewHolder.ivUserPhoto = convertView.findViewById(R.id.iv_find_friend_photo);
                viewHolder.tvDelete = convertView.findViewById(R.id.tv_find_friend_delete);
                viewHolder.ivReplay = convertView.findViewById(R.id.iv_find_friend_replay);
                viewHolder.tvZan = convertView.findViewById(R.id.tv_find_friend_zan);
                viewHolder.vgReplayContainer = convertView.findViewById(R.id.vg_reply_container);
                viewHolder.vgZanContainer = convertView.findViewById(R.id.vg_zan_container);
                viewHolder.vgReplay = convertView.findViewById(R.id.rl_find_friend_replay);
                viewHolder.etReplay = convertView.findViewById(R.id.et_find_friend_replay);
                viewHolder.imagesContainer = convertView.findViewById(R.id.ll_find_friend_images);
                viewHolder.ivReplay.setOnClickListener(this);
                viewHolder.tvDelete.setOnClickListener(this);
                viewHolder.tvZan.setOnClickListener(this);
                viewHolder.ivReplay.setTag(R.id.tag_replay, viewHolder.vgReplay);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Whatever this sets is overwritten below by the owner check, so the final delete
            // visibility follows post ownership, not isMyself.
            if (isMyself) {
                viewHolder.tvDelete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvDelete.setVisibility(View.GONE);
            }

            // Reply and like areas collapse when their list is null or empty.
            if (item.Reply != null && item.Reply.size() > 0) {

                viewHolder.vgReplayContainer.setVisibility(View.VISIBLE);

            } else {
                viewHolder.vgReplayContainer.setVisibility(View.GONE);
            }

            if (item.SayGoodArr != null && item.SayGoodArr.size() > 0) {

                viewHolder.vgZanContainer.setVisibility(View.VISIBLE);

            } else {
                viewHolder.vgZanContainer.setVisibility(View.GONE);
            }

            // A recycled row may have had its reply box open, so each bind closes it.
            viewHolder.vgReplay.setVisibility(View.GONE);
            viewHolder.tvNicheng.setText(item.NiChen);
            viewHolder.tvContent.setText(item.Content);
            viewHolder.tvTime.setText(item.TimeStr);
            // Position tags are refreshed on every bind because recycled views keep the tags of
            // the row they showed before; onClick reads them to find the post.
            viewHolder.ivReplay.setTag(R.id.tag_pos, position);
            viewHolder.tvDelete.setTag(R.id.tag_pos, position);
            viewHolder.tvZan.setTag(R.id.tag_pos, position);

            System.out.println("----"+UserIdString);
            // Delete is shown only on posts whose UserId equals the logged-in id.
            if(listData.get(position).UserId.equals(UserIdString)){
                viewHolder.tvDelete.setVisibility(View.VISIBLE);
            }else {
                viewHolder.tvDelete.setVisibility(View.GONE);
            }

            // The label is the cancel word when the viewer is among the likers and the like word
            // otherwise; the loop writes the like word for each non-matching entry until a match
            // writes cancel and breaks. Example: likers A, viewer, B gives like, then cancel, then
            // stop.
            if(item.SayGoodArr != null && listData.get(position).SayGoodArr.size()>0){
                for (int i = 0; i < listData.get(position).SayGoodArr.size(); i++) {
                    System.out.println(listData.get(position).SayGoodArr.get(i).UserId+"-------"+UserIdString);
                    if(listData.get(position).SayGoodArr.get(i).UserId.equals(UserIdString)){
                        viewHolder.tvZan.setText("取消");
                        break;
                    }else {
                        viewHolder.tvZan.setText("赞");
                    }
                }

            }else {
                viewHolder.tvZan.setText("赞");
            }

            // This replaces the adapter listener set when the view was created, so like taps never
            // reach onClick below; the same SayGood request is sent whichever label is showing.
            viewHolder.tvZan.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SayGood(listData.get(position).DynamicId);
                }
            });

            // The casts rely on the layout's containers being these two custom types; they receive
            // the lists even when null.
            ZanLinearLayout zanContainer = (ZanLinearLayout) viewHolder.vgZanContainer;
            zanContainer.setDatas(item.SayGoodArr);

            ReplyLinearLayout replayContainer = (ReplyLinearLayout) viewHolder.vgReplayContainer;
            replayContainer.setDatas(item.Reply);

            ImageLoader.getInstance().displayImage(item.UserImg, viewHolder.ivUserPhoto, options);
            // Thumbnails from a previous bind are removed first, since the row view may be
            // recycled.
            viewHolder.imagesContainer.removeAllViews();
            List<String> list = item.PicArr;
            if (list != null && list.size() > 0) {
                LinearLayout currentLinear = null;
                // One 75dp square layout with a 10dp right margin is shared by all thumbnails of
                // this row.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DensityUtil.dip2px(thisContext, 75), DensityUtil.dip2px(thisContext, 75));
                lp.rightMargin = DensityUtil.dip2px(thisContext, 10);
                for (int i = 0; i < list.size(); i++) {
                    // three thumbnails per row
                    if (i % 3 == 0) {
                        // Example: seven pictures open rows at i = 0, 3 and 6, holding 3, 3 and 1
                        // images; currentLinear is set before first use because i = 0 always opens
                        // a row.
                        currentLinear = new LinearLayout(thisContext);
                        currentLinear.setOrientation(LinearLayout.HORIZONTAL);
                        currentLinear.setPadding(0, DensityUtil.dip2px(thisContext, 10), 10, DensityUtil.dip2px(thisContext, 10));
                        viewHolder.imagesContainer.addView(currentLinear);
                    }
                    ImageView img = new ImageView(thisContext);
                    // Each image carries its index and the whole URL list, so a tap can open the
                    // pager at that picture.
                    img.setTag(R.id.tag_friend_img_pos, i);
                    img.setTag(R.id.tag_friend_img_arr, list);
                    img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            smallImaClick(view);
                        }
                    });
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img.setLayoutParams(lp);
                    currentLinear.addView(img);
                    ImageLoader.getInstance().displayImage(list.get(i), img, options);
                }

            }
            return convertView;
        }

        /**
         * Reads the tags set in getView and passes them to the activity; thisContext is assigned
         * this activity in onCreate, so the cast holds.
         */
        private void smallImaClick(View img) {
            int pos = (int) img.getTag(R.id.tag_friend_img_pos);
            List<String> list = (List<String>) img.getTag(R.id.tag_friend_img_arr);
            ((Find_FriendHomePageActivity) thisContext).showViewPager(pos, list);
        }

        private Integer clickPos;

        @Override
        public void onClick(final View view) {
            // clickPos is stored on the adapter and reflects the last icon clicked; an open reply
            // box sets it back to its own row before sendReplay reads it.
            clickPos = (Integer) view.getTag(R.id.tag_pos);
            switch (view.getId()) {
                case R.id.iv_find_friend_replay:

                    View contentView = mInflater.inflate(R.layout.layout_replay, null);
                    final TextView tvSendReplay = contentView.findViewById(R.id.tv_find_friend_replay);

                    // The popup is created focusable and is placed offset from the tapped icon by
                    // -90dp and -25dp. Its button sends nothing itself: it opens the row's inline
                    // reply box through replayRequest and dismisses the popup.
                    final PopupWindow popup = new PopupWindow(contentView,ViewGroup.LayoutParams.WRAP_CONTENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    popup.setOutsideTouchable(false);
                    popup.setBackgroundDrawable(new ColorDrawable());
                    popup.showAsDropDown(view, DensityUtil.dip2px(thisContext,-90), DensityUtil.dip2px(thisContext,-25));
                    tvSendReplay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // view is the tapped reply icon, whose tag_replay tag is its own row's
                            // reply box.
                            replayRequest(view.getTag(R.id.tag_replay));
                            popup.dismiss();
                        }
                    });
                    break;

                case R.id.tv_find_friend_delete:
                    // Sends the delete at once for the row whose position was tagged on the
                    // button.
                    deleteDynamic(clickPos);
                    break;
            }
        }

        /**
         * Reply box currently open, kept so that opening another row's box closes the previous
         * one.
         */
        private ViewGroup mCurrentReplay;

        /**
         * Opens the inline reply box for the row in clickPos and moves focus and the keyboard to
         * it. The position is copied into pos because clickPos can change before send is tapped;
         * the send listener writes it back so sendReplay reads the right post.
         */
        private void replayRequest(Object viewTag) {
            final ViewGroup vg = (ViewGroup) viewTag;
            final Integer pos = clickPos;
            if (mCurrentReplay != null) {
                mCurrentReplay.setVisibility(View.GONE);
            }
            mCurrentReplay = vg;
            final EditText etReplay = vg.findViewById(R.id.et_find_friend_replay);
            final TextView tvSendReplay = vg.findViewById(R.id.tv_find_friend_replay_send);

            etReplay.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) thisContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's state, so it opens when it was hidden.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            tvSendReplay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPos = pos;
                    sendReplay(vg, etReplay, tvSendReplay);
                }
            });
            vg.setVisibility(View.VISIBLE);
        }

        /**
         * Empty or whitespace-only text shows a prompt and sends nothing. Otherwise the reply
         * targets the post at clickPos and that post's author, with ReplyUserId left empty.
         */
        private void sendReplay(final ViewGroup vg, EditText etReplay, final TextView tvSendReplay) {
            String content = etReplay.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                ToastUtils.showToast(thisContext, "请输入评论内容");
                return;
            }
            FriendReplyRequest request = new FriendReplyRequest();
            request.Name = ApiUrlManage.getName();
            request.Key = ApiUrlManage.getKey();
            request.Token = DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
            request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
            // Content is URL-encoded with URLEncoder's single-argument form, which uses the
            // platform default charset.
            request.Content = URLEncoder.encode(content);
            request.DynamicId = listData.get(clickPos).DynamicId;
            request.ReplyUserId = "";
            request.ToUserId = listData.get(clickPos).UserId;
            request.apiUrl = ApiUrlManage.getFriendReplayUrl(request);


            SimpleListener listener = new SimpleListener() {
                @Override
                public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
                    if (httpContextEntity == null) {
                        ToastUtils.showToast(thisContext, "服务器异常");
                        return;
                    }

                    FriendReplayResponse responseEntity = ((FriendReplayResponse) httpContextEntity.responseEntity);
                    if (responseEntity == null) {
                        ToastUtils.showToast(thisContext, "服务器异常");
                        return;
                    }
                    String Status = responseEntity.getStatus();

                    String Message = responseEntity.getMessage();

                    // On success the text is cleared, the box hidden and the keyboard dismissed;
                    // listData is not changed here, so the redraw shows the post's existing
                    // replies until the list is fetched again.
                    if ("200".equals(Status)) {
                        etReplay.setText("");
                        vg.setVisibility(View.GONE);

                        InputMethodManager inputMethodManager = (InputMethodManager) thisContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(etReplay.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(thisContext, Message);
                    }
                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
                }
            };
            HttpUtil.getInstance().doPostSimple(thisContext, request, FriendReplayResponse.class, listener);
        }

        /**
         * Sends the like request for one post id; the like list is not edited locally, and the
         * refetch on success brings the new state.
         */
        private void SayGood(String DynamicId ) {
            SayGoodRequest request = new SayGoodRequest();
            request.Name = ApiUrlManage.getName();
            request.Key = ApiUrlManage.getKey();
            request.Token = DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
            request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
            request.DynamicId=DynamicId;
            request.apiUrl = ApiUrlManage.getSayGood(request);

            SimpleListener listener = new SimpleListener() {
                @Override
                public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
                    if (httpContextEntity == null) {
                        ToastUtils.showToast(thisContext, "服务器异常");
                        return;
                    }

                    SayGoodResponse responseEntity = ((SayGoodResponse) httpContextEntity.responseEntity);
                    if (responseEntity == null) {
                        ToastUtils.showToast(thisContext, "服务器异常");
                        return;
                    }
                    String Status = responseEntity.getStatus();

                    String Message = responseEntity.getMessage();

                    if ("200".equals(Status)) {
                        // After a like or unlike succeeds, the list is fetched again from the first
                        // page, so the like list and the button label come from the server.
                        page = 1;
                        requestData();

                    } else {
                        ToastUtils.showToast(thisContext, Message);
                    }
                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
                }
            };
            HttpUtil.getInstance().doPostSimple(thisContext, request, SayGoodResponse.class, listener);
        }

        /**
         * position is fixed when the request is built; after the server confirms, the row at that
         * index is removed from listData and the list redrawn.
         */
        private void deleteDynamic(int position) {
            FindFriendDeleteRequest request = new FindFriendDeleteRequest();
            request.Name = ApiUrlManage.getName();
            request.Key = ApiUrlManage.getKey();
            request.Token = DataHelper.GetStringWithKey(thisContext, "GMZX", "token");
            request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
            request.DynamicId = listData.get(position).DynamicId;
            request.apiUrl = ApiUrlManage.getDeleteDynamic(request);


            SimpleListener listener = new SimpleListener() {
                @Override
                public void onHttpRequestSuccess(HttpContextEntity httpContextEntity) {
                    if (httpContextEntity == null) {
                        ToastUtils.showToast(thisContext, "服务器异常");
                        return;
                    }

                    FindFriendDeleteResponse responseEntity = ((FindFriendDeleteResponse) httpContextEntity.responseEntity);
                    if (responseEntity == null) {
                        ToastUtils.showToast(thisContext, "服务器异常");
                        return;
                    }
                    String Status = responseEntity.getStatus();

                    String Message = responseEntity.getMessage();

                    if ("200".equals(Status)) {
                        listData.remove(position);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(thisContext, Message);
                    }
                }

                @Override
                public void onHttpRequestFailed(HttpContextEntity httpContextEntity) {
                }
            };
            HttpUtil.getInstance().doPostSimple(thisContext, request, FindFriendDeleteResponse.class, listener);
        }


        /**
         * Holds a row's child views, stored as the row view's tag so recycled views skip the
         * lookups.
         */
        class ViewHolder {
            TextView tvNicheng;
            TextView tvContent;
            TextView tvTime;
            ImageView ivUserPhoto;
            TextView tvDelete;
            ImageView ivReplay;
            TextView tvZan;
            ViewGroup vgReplayContainer;
            ViewGroup vgZanContainer;
            ViewGroup vgReplay;
            EditText etReplay;
            LinearLayout imagesContainer;
            TextView tvReplaySend;

        }
    }
}
