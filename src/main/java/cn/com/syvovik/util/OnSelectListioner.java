/*
 * Callbacks for deleting or selecting an item by position, plus two operations that take no
 * position.
 */
package cn.com.syvovik.util;

public interface OnSelectListioner {
	public void onDelete(int position);
	public void onOperationE();
	public void onOperationS();
	public void onSelect(int position);
}
