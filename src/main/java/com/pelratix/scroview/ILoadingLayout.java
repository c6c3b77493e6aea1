package com.pelratix.scroview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Font, drawable and label setters for a pull-to-refresh header; each label belongs to one state:
 * pulling, ready to release, refreshing, or last updated.
 */
public interface ILoadingLayout {

	/**
	 * Allows you to change font in LoadingLayout
	 * @param tf - new Font
	 */
	public void setTextTypeface(Typeface tf);
	
	/**
	 * Change loading drawable
	 * @param drawable - new Drawable
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Change text label that shows when user should release to refresh
	 * @param releaseLabel - text label
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * Change text label that shows then user can pull to refresh
	 * @param pullLabel - text label
	 */
	public void setPullLabel(CharSequence pullLabel);
	
	/**
	 * Change text label that shows while loading
	 * @param refreshingLabel - text label
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Change text label that show in "lastupdate" textview
	 * @param label text label
	 */
	public void setLastUpdatedLabel(CharSequence label);
}
