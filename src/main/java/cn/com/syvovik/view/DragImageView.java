/*
 * Image view that moves with the finger: each move shifts the view by the raw-screen distance
 * travelled since the last event.
 */
package cn.com.syvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * 查看图片的ImageView，手指拖动可移动图片
 */
public class DragImageView extends ImageView {

	private float lastX;
	private float lastY;

	public DragImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// 随手指移动
			int dx = (int) (event.getRawX() - lastX);
			int dy = (int) (event.getRawY() - lastY);
			offsetLeftAndRight(dx);
			offsetTopAndBottom(dy);
			// Adding the truncated dx, instead of storing the raw position, carries the fractional
			// remainder into the next move, so slow drags do not lose distance.
			lastX += dx;
			lastY += dy;
			break;
		}
		// Returning true takes every event, including DOWN, so the MOVE events keep arriving.
		return true;
	}
}
