/*
 * Reads the shop's latitude, longitude and name from the launching intent in initView, centres the
 * map on that point at zoom 18, and draws the my-location indicator there. It then asks the
 * application's location service for the device position and adds a marker where it is reported.
 * The three intent values stay in fields because both navigation intents built in onClick read
 * them. onClick first probes which of the two map apps is present and offers only those in
 * OpenMapDialog. onDestroy turns the location layer off and passes destruction on to the MapView.
 */
package com.norsalia.gm.client.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviy;
import com.norsalia.gm.client.main.base.MyApplication;
import com.norsalia.gm.client.main.utils.Tip;
import com.norsalia.gm.client.main.widgets.OpenMapDialog;

import java.io.File;
import java.net.URISyntaxException;

/**
 * Shows the shop's position on a Baidu map, marks the device position once located, and
 * hands navigation off to the Baidu or Amap app.
 */
public class ShopMapLocation extends BaseActiviy implements View.OnClickListener {

    private ImageView back;
    private MapView mapView;
    private BaiduMap mBaiduMap;
    private Button open_map;
    private double lat, lng;
    private String shopname;
    /**
     * onClick sets each flag to true when the matching package folder exists; nothing resets them,
     * so once detected they stay true for the life of this activity.
     */
    private boolean bdInstalled = false, gdInstanlled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shopmap);
        // A missing or non-numeric lat or lng extra makes Double.parseDouble throw inside
        // initView; the catch leaves the map partly set up instead of crashing the screen.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * 初始化地图控件
    * */
    private void initView() {
        back = findViewById(R.id.iv_map_back);
        back.setOnClickListener(this);
        open_map = findViewById(R.id.btn_open_map);
        open_map.setOnClickListener(this);
        mapView = findViewById(R.id.mv_shopmap);
        mBaiduMap = mapView.getMap();
        //设置地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The location layer has to be enabled for setMyLocationData below to draw the indicator.
        mBaiduMap.setMyLocationEnabled(true);
        // Shop coordinates and name come from the page's OpenMap call. Both navigation intents
        // read lat, lng and shopname.
        lat = Double.parseDouble(getIntent().getStringExtra("lat"));
        lng = Double.parseDouble(getIntent().getStringExtra("lng"));
        shopname = getIntent().getStringExtra("shopname");
        // The indicator is placed on the shop's coordinates, not the device's; accuracy 100 gives
        // its circle a radius of 100 metres and direction 100 its heading in degrees.
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(100)
                .direction(100).
                        latitude(lat)
                .longitude(lng)
                .build();
        mBaiduMap.setMyLocationData(locationData);
        LatLng laLng = new LatLng(lat, lng);
        //得到缩放后地图的状态
        MapStatus.Builder builder = new MapStatus.Builder();
        // Zoom 18 is a street-level close-up, and the move to it is animated from the current
        // view.
        builder.target(laLng).zoom(18.0f);
        //用MapStatusUpdateFactory.newMapStatus(builder.build())构造mapStatusUpdate对象，再用animateMapStatus调用动画
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        //定位成功后在当前位置添加覆盖物标示
        MyApplication.getInstance().StartLoacation(new MyApplication.LocationCallBack() {
            @Override
            public void getPoistion(BDLocation location) {
                double mlng = location.getLongitude();
                double mlat = location.getLatitude();
                Log.e("经纬度", "lng:" + mlng + ".lat:" + mlat + ".radius:" + location.getRadius());
                //构造地图的坐标实例
                LatLng latLng = new LatLng(mlat, mlng);
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
                //把经纬度存入到MarkerOptions内
                MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                //添加mark
                mBaiduMap.addOverlay(markerOptions);
            }
        });
    }
    /*
    * 判断手机是否安装了百度或者高德地图
    * */

    private boolean isInstallByread(String packageName) {
        // Counts a package as installed when its folder under /data/data exists, so the answer
        // depends only on whether that path is visible to this app.
        return new File("/data/data/" + packageName).exists();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_map: {
                if (isInstallByread("com.autonavi.minimap")) {
                    Log.e("本机地图", "高德地图已安装");
                    gdInstanlled = true;
                }
                if (isInstallByread("com.baidu.BaiduMap")) {
                    Log.e("本机地图", "百度地图已安装");
                    bdInstalled = true;
                }
                // With neither app found only a toast is shown; otherwise the dialog is told which
                // apps exist and gets one click listener per app.
                if (!gdInstanlled && !bdInstalled) {
                    Tip.showToast(ShopMapLocation.this, "请先安装百度地图或高德地图");
                } else {
                    OpenMapDialog.Builder builder = new OpenMapDialog.Builder(ShopMapLocation.this);
                    builder.setGdInstalled(gdInstanlled);
                    builder.setBdInstalled(bdInstalled);
                    builder.setBdOnlickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e("打开本机地图", "点击了百度地图");
                            dialog.dismiss();
                            try {
                                // Intent.getIntent parses the intent: URI form. The destination is
                                // latlng:lat,lng followed by |name: and the shop name, so lat 31.2
                                // and lng 121.5 give latlng:31.2,121.5; origin and region stay
                                // empty, and the part after # sets the bdapp scheme and the target
                                // package.
                                Intent intent = Intent.getIntent("intent://map/direction?" +
                                        "origin=&" + "destination=latlng:" + lat + "," + lng +
                                        "|name:" + shopname +
                                        "&mode=driving&" +
                                        "region=" +
                                        "&src=exampletech|com.example.shop#Intent;" +
                                        "scheme=bdapp;" +
                                        "package=com.baidu.BaiduMap;" +
                                        "end");
                                startActivity(intent); //启动调用

                            } catch (URISyntaxException e) {

                                e.printStackTrace();

                            }

                        }
                    });
                    builder.setGdOnlickListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.e("打开本机地图", "点击了高德地图");
                            dialog.dismiss();
                            // A plain VIEW intent with the navi URI; lat and lon carry the shop
                            // position and shopname is appended as poiname, while dev and style
                            // are fixed values.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            intent.addCategory("android.intent.category.DEFAULT");
                            intent.setData(Uri.parse("androidamap://navi?sourceApplication=" + "longhiyigou" + "&poiname=" + shopname + "&lat=" +
                                    lat + "&lon=" + lng + "&dev=0&style=2"));
                            startActivity(intent);

                        }
                    });
                    builder.create().show();
                }
            }
            break;
            case R.id.iv_map_back: {
                Log.e("asda", "asda");
                finish();
            }
            break;
        }
    }

    @Override
    protected void onDestroy() {
        try {
            // Both calls are wrapped so that a view which initView never reached cannot stop
            // super.onDestroy from running.
            mBaiduMap.setMyLocationEnabled(false);
            mapView.onDestroy();
            mapView = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
