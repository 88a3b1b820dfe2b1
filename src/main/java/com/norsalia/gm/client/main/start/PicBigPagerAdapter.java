/*
 * Feeds a ViewPager one full-size, center-cropped ImageView for each Drawable in the public
 * PicCollectionInfo list. Each page's view also serves as its key object. That is why
 * isViewFromObject compares by identity and destroyItem removes the object directly.
 */
package com.norsalia.gm.client.main.start;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * @功能描述: 	图片加载拼装
 */
public class PicBigPagerAdapter extends PagerAdapter
{
    public List<Drawable> PicCollectionInfo;
    private Context mContext;

    public PicBigPagerAdapter(Context context)
    {
        mContext = context;
    }

    @Override
    public int getCount()
    {
        // PicCollectionInfo must be assigned before the adapter is attached. The list is read
        // live, so its size at each call sets the page count.
        return PicCollectionInfo.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        ImageView iv = new ImageView(this.mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setImageDrawable(PicCollectionInfo.get(position));

        container.addView(iv);
        return iv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        container.removeView((View) object);
    }

}
