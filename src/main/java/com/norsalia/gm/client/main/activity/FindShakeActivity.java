/*
 * Runs a shake-to-win draw. Accelerometer samples are throttled and turned into a speed figure. A
 * fast enough shake vibrates, plays a sound and asks the server for a draw, and the server's prize
 * details are passed to FindShakeResultActivity. The sensor listener is registered in onResume and
 * removed in onPause and onStop. A flag keeps a single draw request in flight: a shake sets it,
 * and either server callback clears it.
 */
package com.norsalia.gm.client.main.activity;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsalia.gm.client.main.R;
import com.norsalia.gm.client.main.base.BaseActiviy;
import com.norsalia.gm.client.main.base.G;
import com.norsalia.gm.client.main.net.HttpContextEntity;
import com.norsalia.gm.client.main.net.HttpUtil;
import com.norsalia.gm.client.main.net.SimpleListener;
import com.norsalia.gm.client.main.request.ShakeRequest;
import com.norsalia.gm.client.main.response.ShakeResponse;
import com.norsalia.gm.client.main.service.SoundService;
import com.norsalia.gm.client.main.utils.ApiUrlManage;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.LoginUtil;
import com.norsalia.gm.client.main.utils.TimeUtils;
import com.norsalia.gm.client.main.utils.ToastUtils;

import java.net.URLEncoder;

public class FindShakeActivity extends BaseActiviy implements SensorEventListener, OnClickListener {

    /**
     * Samples closer together than this many milliseconds are skipped.
     */
    private static final int UPTATE_INTERVAL_TIME = 300;

    /**
     * Minimum value of the scaled speed figure computed in onSensorChanged that counts as a shake.
     */
    private static final int SPEED_SHRESHOLD = 300;

    private SensorManager mSensorManager;

    private Vibrator mVibrator;

    /**
     * True from the moment a shake sends a draw request until the server answers or the request
     * fails.
     */
    private boolean isDealingShaking = false;

    private FindShakeActivity thisContext;

    private ImageView iv_back;

    private TextView tv_look;

    /**
     * The last processed reading on each axis and its time start at zero. As a result the first
     * sample always passes the interval check and is compared against a reading of (0, 0, 0).
     */
    private float lastX;

    private float lastY;

    private float lastZ;

    private long lastUpdateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shake);
        G.mustLoginPage = true;
        thisContext = this;
        tv_look = findViewById(R.id.tv_look);
        iv_back=findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mVibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_look:
            Intent intent=new Intent();
            intent.setClass(thisContext, MyPrizeActivity.class);
            startActivity(intent);
            break;

        default:
            break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        // Throttle: a sample is processed only when the minimum interval has passed since the last
        // processed one, and only processed samples move lastUpdateTime.
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;

        if (timeInterval < UPTATE_INTERVAL_TIME)
            return;
        lastUpdateTime = currentUpdateTime;

        // 传入的是三个加速度值
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;

        // Change in acceleration per millisecond, scaled by 10000. Example over 300 ms: deltas (3,
        // 4, 0) give 5 / 300 * 10000 ≈ 167, below the threshold. Deltas (6, 8, 0) give 10 / 300 *
        // 10000 ≈ 333, which triggers a draw.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;

        // While a draw is on its way, further shakes start no other one.
        if (speed >= SPEED_SHRESHOLD && !isDealingShaking) {
            isDealingShaking = true;
            // Vibrates for 100 ms and plays the shake sound as soon as the shake is detected,
            // before the server replies.
            mVibrator.vibrate(100);
            playSound(R.raw.shake_first_two_frame);
            request();

        }

    }

    private void unPrized() {
        // 遗憾
        playSound(R.raw.un_shake);
    }

    private void prized() {
        playSound(R.raw.shake_init_match);
    }


    /**
     * The sound is played by starting SoundService with the raw resource id in the "sound" extra.
     */
    private void playSound(int soundId) {// 播放声音
        Intent service = new Intent(this, SoundService.class);
        service.putExtra("sound", soundId);
        startService(service);
    }

    /**
     * 摇一摇
     * 
     */
    public void request() {
        ShakeRequest request = new ShakeRequest();
        request.Name = ApiUrlManage.getName();
        request.Key = ApiUrlManage.getKey();
        request.Token = DataHelper.GetStringWithKey(this, "GMZX", "token");
        request.PostTime = URLEncoder.encode(TimeUtils.getCurrentTime());
        request.apiUrl = ApiUrlManage.getShakeUrl(request);

        SimpleListener listener = new SimpleListener() {

            @Override
            public void onHttpRequestSuccess(HttpContextEntity httpResponse) {
                isDealingShaking = false;
                if (httpResponse == null) {
                    ToastUtils.showToast(thisContext, "服务器异常1");
                    return;
                }
                ShakeResponse response = (ShakeResponse) httpResponse.responseEntity;
                if (response == null) {
                    ToastUtils.showToast(thisContext, "服务器异常2");
                    return;
                }
                String status = response.getStatus();
                String message = response.getMessage();
                if ("200".equals(status)) {
                    isDealingShaking = false;
                    String type = response.Type;
                    String name = response.Name;
                    String pic = response.Pic;
                    String score = response.Score;
                    Log.d("dtgmzx", "类别：" + type + "奖品名:" + name + "图片:" + pic + "积分：" + score);
                    Intent it = new Intent();
                    it.putExtra(FindShakeResultActivity.SHAKE_RESULT_TYPE, type);
                    it.putExtra(FindShakeResultActivity.PRIZE_NAME, name);
                    it.putExtra(FindShakeResultActivity.PRIZE_PIC_URL, pic);
                    it.putExtra(FindShakeResultActivity.PRIZE_SCORE, score);
                    it.setClass(thisContext, FindShakeResultActivity.class);
                    startActivity(it);
                    // The result screen slides in from the top, and this screen gets no exit
                    // animation.
                    overridePendingTransition(R.anim.slide_top, 0);
                } else if ("1".equals(status)) {
                    LoginUtil.LoginOutForTokenErr(thisContext, LoginActivity.class);
                } else {
                    ToastUtils.showToast(thisContext, message);
                }

            }

            @Override
            public void onHttpRequestFailed(HttpContextEntity error) {
                isDealingShaking = false;
            }
        };
        HttpUtil.getInstance().doPostSimple(this, request, ShakeResponse.class, listener);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 注册listener，第一个参数是Listener，第二个参数是所得传感器类型，第三个参数值获取传感器信息的频率
        mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onStop() {
        // Unregistering in both onPause and onStop pairs with registration in onResume, so no
        // samples arrive while the screen is hidden.
        mSensorManager.unregisterListener(this);
        super.onStop();
    }

    @Override
    protected void onPause() {
        mSensorManager.unregisterListener(this);
        super.onPause();
    }

}
