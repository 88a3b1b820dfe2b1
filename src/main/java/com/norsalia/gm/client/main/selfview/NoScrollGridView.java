/*
 * A GridView that measures tall enough to hold all of its rows instead of scrolling inside itself.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NoScrollGridView extends GridView
{

public NoScrollGridView(Context context)
{
	super(context);
}

public NoScrollGridView(Context context, AttributeSet attrs)
{
	super(context, attrs);
}

public NoScrollGridView(Context context, AttributeSet attrs, int defStyle)
{
	super(context, attrs, defStyle);
}

@Override
public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
{
	// The size is shifted right by two because MeasureSpec keeps the mode in the top two bits;
	// AT_MOST with this bound lets the grid take its full content height.
	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
		MeasureSpec.AT_MOST);
	super.onMeasure(widthMeasureSpec, expandSpec);

}
}
