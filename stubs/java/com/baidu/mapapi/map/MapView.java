// Stand-in for the Baidu map SDK's MapView: a plain View (no map tiles here) that holds the map
// state (BaiduMap) the app gives it.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xe4, 0xd8));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Only switches the location layer off; the Baidu SDK releases the map here.
     */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }
}
