package com.lorbefen.mall.custom.wheel.adapters;

import android.content.Context;

/**
 * Array wheel view adapter
 * 
 * @param <T>
 *            the element type
 * 将数组字符    渲染成文本内容
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	// items
	private T[] items;

	/**
	 * Constructor
	 * 
	 * @param context
	 *            the current context
	 * @param items
	 *            the items
	 */
	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);

		this.items = items;
		setTextSize(16);
	}

	/**
	 * Indices outside 0..length-1 return null rather than throwing; a null array element still
	 * fails at toString().
	 */
	@Override
	public CharSequence getItemText(int index) {
		if (index >= 0 && index < items.length) {
			T item = items[index];
			if (item instanceof CharSequence) {
				return (CharSequence) item;
			}
			return item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}

}
