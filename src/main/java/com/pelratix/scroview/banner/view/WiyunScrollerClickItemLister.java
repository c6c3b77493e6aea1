/*
 * Callback for banner item clicks, by index or by object.
 */
package com.pelratix.scroview.banner.view;

public interface WiyunScrollerClickItemLister {

	public void onClickItem(int pos);

	public void onClickItem(Object object);
}
