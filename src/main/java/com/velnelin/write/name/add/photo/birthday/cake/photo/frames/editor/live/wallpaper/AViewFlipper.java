/*
 * Draws a row of page-indicator circles over the flipper's children, after they have drawn. The
 * circle for the displayed child is filled yellow, and every other child gets a red outline
 * circle. One circle is drawn per child.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

public class AViewFlipper extends ViewFlipper {
	Paint paint = new Paint();

	public AViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The children are drawn first, so the circles are painted on top of them.
		super.dispatchDraw(canvas);
		float circleRadius = 8;
		float circlePadding = 5;
		// getWidth() / 2 is integer division. With width 1080 and 3 children, cx starts at 540 -
		// (13 * 2 * 3) / 2 = 501, and each circle centre is 26 pixels apart.
		float cx = getWidth() / 2
				- ((circleRadius + circlePadding) * 2 * getChildCount()) / 2;
		float cy = getHeight() - 15;
		canvas.save();
		for (int i = 0; i < getChildCount(); i++) {
			if (i == getDisplayedChild()) {
				paint.setColor(Color.YELLOW);// 圆的颜色
				paint.setStyle(Style.FILL);// 设置圆内是实心的
			} else {
				paint.setColor(Color.RED);// 圆的颜色
				paint.setStyle(Style.STROKE);// 圆为空心圆
				paint.setStrokeWidth(3);// 线的宽度
			}
			canvas.drawCircle(cx, cy, circleRadius, paint);
			cx += (circleRadius + circlePadding) * 2;// 设置各个圆之间的间距
		}
		canvas.restore();
	}

}
