/*
 * Grid view that reports its full content height, so a scroll view around it can show every row.
 */
package cn.com.syvovik.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部内容高度的GridView（嵌在ScrollView中使用）
 */
public class DriverHelpGridView extends GridView {

	public DriverHelpGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The size field of a measure spec has only 30 bits, so MAX_VALUE >> 2 is the largest size
		// that fits; AT_MOST lets the grid take as much as its rows need.
		super.onMeasure(widthMeasureSpec,
				MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
