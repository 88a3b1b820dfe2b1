/*
 * Records a finger gesture over the shared dots and draws its lines into an off-screen bitmap,
 * which onDraw copies to the screen. Each dot touched appends its number to passWordSb. When the
 * finger lifts, the sequence is either checked against the pattern stored under "key_handPwd" or
 * used in a two-step setup that needs two equal drawings. Results go to the GestureCallBack.
 * firstPwd and oldPwdChecked carry state from one gesture to the next.
 */
package com.norsalia.gm.client.main.selfview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norsalia.gm.client.main.bean.Point;
import com.norsalia.gm.client.main.utils.DataHelper;
import com.norsalia.gm.client.main.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 可以做自由触摸落笔的view
 *
 */
public class Drawl extends View {
	Context thisContext;//上下文
    private Paint paint;
    private Bitmap bitmap;
    private int[] screenDispaly;//屏幕尺寸
    private Canvas canvas;
    // 存储九个点的容器
    private List<Point> list;
    // 定义一个连线的封装容器
    private List<Pair<Point, Point>> lineList;
    // 定义一个回调监听
    private GestureCallBack callBack;
    /**
     * Holds the dot numbers in touch order; touching dots 1, 5 and 9 gives "159". It is replaced
     * with an empty builder after every lift.
     */
    private StringBuilder passWordSb;
    private String passWord;
    TextView tvTip;//提示文字，用来显示设置手势密码的结果
	private String firstPwd = "";
	private String secondPwd = "";
	private boolean oldPwdChecked = false;//旧手势已核对，下一次滑动设置新手势

    /**
     * The last dot joined; lines start from its centre.
     */
    private Point currentPoint;// 设定手指从哪一个圆内开始移动
    private int mov_x, mov_y;

    public Drawl(Context context, List<Point> list,String handPwd,GestureCallBack callBack,TextView tvTip) {
        super(context);
		this.thisContext = context;
		this.tvTip = tvTip;
		screenDispaly = ScreenUtil.getScreenDispaly(context);
        paint = new Paint(Paint.DITHER_FLAG);
        // The backing bitmap is square at screen width, like the view and its dot grid.
        bitmap = Bitmap.createBitmap(screenDispaly[0],screenDispaly[0], Bitmap.Config.ARGB_8888);
        canvas = new Canvas();
        canvas.setBitmap(bitmap);
        paint.setStyle(Paint.Style.STROKE);
        // Stroke width is 4 pixels on the bitmap canvas.
        paint.setStrokeWidth(4);
        paint.setColor(Color.rgb(4, 115, 157));
        paint.setAntiAlias(true);

        this.list = list;
        lineList = new ArrayList<Pair<Point, Point>>();
        this.callBack = callBack;

        passWordSb = new StringBuilder();
        passWord = handPwd;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // All line drawing happens on the bitmap canvas in onTouchEvent; invalidate there triggers
        // this copy.
        canvas.drawBitmap(bitmap, 0, 0, null);// 将bitmap绘制在画布上 0 0表示以该View的左上角为起点绘制图片
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mov_x = (int) event.getX();
                mov_y = (int) event.getY();
                // 判断当前触摸点是否在某个点的响应范围之内
                currentPoint = getPointAt(mov_x,mov_y);
                // If the touch starts outside every dot, currentPoint stays null, and the first
                // dot is picked up in ACTION_MOVE instead.
                if (currentPoint != null) {
                    currentPoint.setHighLighted(true);
					passWordSb.append(currentPoint.getNum());
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // Each move wipes the bitmap and redraws only the finished segments, so the line
                // that follows the finger is redrawn fresh and leaves no trail.
                clearScreenAndDrawList();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // 手指移动的时候 重绘直线
                Point point = getPointAt(x,y);
                // 第一次连接  当前点和移动点都是null的情况
                //如果这个时候坐标不恰好是某一个点就不做任何动作
                if (currentPoint == null && point == null) {
                    return true;// 没有点和线了
                }
                // 第一次链接
                if (currentPoint == null) {
                    currentPoint = point;// 当前点就被选中
                    currentPoint.setHighLighted(true);// 修改属性
					passWordSb.append(currentPoint.getNum());
                }
                //如果这个点恰好在某个点的范围内，并且和当前点不是同一个点，以及这个点不是高亮的点，便画连线
                if (point != null && !currentPoint.equals(point) && !point.isHighLighted()) {
                    canvas.drawLine(currentPoint.getCenterX(), currentPoint.getCenterY(), point.getCenterX(), point.getCenterY(), paint);
                    point.setHighLighted(true);
                    //把connection加入lineList集合中
                    Pair<Point,Point> connection = new Pair<Point, Point>(currentPoint,point);
                    lineList.add(connection);
                    currentPoint = point;
					passWordSb.append(currentPoint.getNum());

                    //否则，连线是连到MoveTo位置
                }else {
                    float currentX = currentPoint.getCenterX();
                    float currentY = currentPoint.getCenterY();
                    float moveX = event.getX();
                    float moveY = event.getY();
                    canvas.drawLine(currentX, currentY, moveX, moveY,paint);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:// 手抬起了
                // The stored pattern is re-read on every lift, so a pattern saved earlier in this
                // session is seen.
                String savedPwd = DataHelper.GetStringWithKey(thisContext,"GMZX","key_handPwd");//直接从SP中取最新的
                // Once the old gesture has been checked, the next drawings set the new one; the
                // old one stays stored until the new one is saved.
                if(savedPwd.equals("") || savedPwd.equals(null) || oldPwdChecked){ //如果还没有设置过手势密码
                	//如果还没有设置过，再看是否是第一次设置

					if(firstPwd.equals("")){//是第一次设置
						// A lift with no dots touched gives "", which leaves firstPwd empty, so
						// the next drawing again counts as the first entry.
						firstPwd = passWordSb.toString();
						tvTip.setText("请再次输入密码！");
						tvTip.setTextColor(thisContext.getResources().getColor(android.R.color.white));


					}else{//第二次设置
						secondPwd = passWordSb.toString();

						if(firstPwd.equals(secondPwd)){//如果相等则设置成功

							tvTip.setText("设置成功！");
							tvTip.setTextColor(thisContext.getResources().getColor(android.R.color.white));
							// Writes "0" under frist_login_key together with the pattern.
							DataHelper.writeStrToSharedPreferences(thisContext,"GMZX","frist_login_key","0");
							//存储手势密码
							DataHelper.writeStrToSharedPreferences(thisContext,"GMZX","key_handPwd",firstPwd);
							// Resetting this sends the next lift back to checking against the
							// pattern just saved.
							oldPwdChecked = false;
							callBack.handPwdSettingOk();

						}else{//如果两次密码不一致

							tvTip.setText("您两次输入的密码不正确！请重新输入");
							tvTip.setTextColor(thisContext.getResources().getColor(android.R.color.holo_red_light));
							// Clearing both means the next drawing starts the two-step setup over.
							firstPwd = "";
							secondPwd = "";
						}
					}

				}else{//如果已经设置过手势密码，则本次是要核对手势密码是否正确
					// Compared with savedPwd just read, so a gesture saved in this session counts.
					if(savedPwd.equals(passWordSb.toString())){// 密码正确  选中不变
						// After this, the next lifts go through the setup branch even though a
						// pattern is stored.
						oldPwdChecked = true;
						callBack.checkedSuccess();
					}else {// 密码错误回显
						// A failed check changes no state here; the callback decides what happens
						// next.
						callBack.checkedFail();
					}
				}

                // 初始化passWordSb 便于下次记录
                passWordSb = new StringBuilder();
                // 清空lineList即可
                lineList.clear();
                // 清空画布及点的记录 invalidate重绘即可
                clearScreenAndDrawList();
                // Clears the highlight flag on all nine dots so the next gesture can use any of
                // them again.
                for (Point p : list) {
                    p.setHighLighted(false);
                }
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    // 获取当前触摸点所在的圆的点
    private Point getPointAt(int downX, int downY) {
        // Returns the first Point, in list order, whose bounds hold the coordinate. Left and top
        // are inclusive; right and bottom are exclusive. With the 1080-pixel example, x = 450 hits
        // the middle column but x = 630 does not. Touches in the gaps between dots return null.
        for (Point p : list) {
        	int left = p.getLeftX();
        	int right = p.getRightX();
        	//判断x轴是否符合
            if (downX >= left && downX < right) {
                // 判断y轴是否合如
            	int topY = p.getTopY();
            	int bottomY = p.getBottomY();
                if (downY >= topY && downY < bottomY) {
                    //到这里说面可以返回当前点了
                    return p;
                }
            }
        }
        return null;
    }

    // 清空画布  清空线路记录
    private void clearScreenAndDrawList() {
        // 清屏
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);// 绘制透明背景
        // Redraws only the finished dot-to-dot segments; the segment to the finger is added by the
        // caller.
        for (Pair<Point, Point> pair : lineList) {
            canvas.drawLine(pair.first.getCenterX(), pair.first.getCenterY(), pair.second.getCenterX(), pair.second.getCenterY(), paint);
        }
    }

     // 定义一个回调的接口
    public interface GestureCallBack {
        //校验成功
		void checkedSuccess();
		//校验失败
		void checkedFail();
		//设置手势密码成功
		void handPwdSettingOk();

    }
}
