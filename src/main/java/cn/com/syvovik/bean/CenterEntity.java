/*
 * Holds an int image reference and a text string for a centred display. Plain getters and setters
 * are the only access, and nothing is validated.
 */
package cn.com.syvovik.bean;

/**
 * 中心显示数据实体对象
 * 
 */
public class CenterEntity {

	/**
	 * 中心显示的Drawable
	 */
	private int drawableImag;

	public int getDrawableImag() {
		return drawableImag;
	}

	public void setDrawableImag(int drawableImag) {
		this.drawableImag = drawableImag;
	}

	/**
	 * 中心显示的文字
	 */
	private String centerText;

	public String getCenterText() {
		return centerText;
	}

	public void setCenterText(String centerText) {
		this.centerText = centerText;
	}
}
