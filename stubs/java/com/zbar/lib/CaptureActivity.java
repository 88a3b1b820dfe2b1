// Stand-in for the ZBar camera scanner screen CaptureActivity: a plain screen, built in code, with
// the scanner's title, an empty viewfinder and its hint; there is no camera scanning here.
package com.zbar.lib;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(this);
        title.setText("扫一扫");
        title.setTextSize(20);
        title.setTextColor(Color.WHITE);
        title.setPadding(0, 24, 0, 24);
        root.addView(title);
        View frame = new View(this);
        GradientDrawable box = new GradientDrawable();
        box.setStroke(4, Color.GREEN);
        frame.setBackground(box);
        int side = (int) (220 * getResources().getDisplayMetrics().density);
        root.addView(frame, new LinearLayout.LayoutParams(side, side));
        TextView hint = new TextView(this);
        hint.setText("将二维码放入框内，即可自动扫描");
        hint.setTextColor(Color.WHITE);
        hint.setPadding(0, 24, 0, 0);
        root.addView(hint);
        setContentView(root);
    }
}
