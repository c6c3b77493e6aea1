/*
 * Base for the app's fragments. Subclasses inflate mMainView and call initViews, registerListener
 * and initData themselves, and also supply hasCache and initDebugDate. onStart and onHiddenChanged
 * both register a visible fragment with the activity, which covers both the first show and a show
 * after hide. The dialog and list-update helpers forward to BaseActivity.
 */
package com.pelratix.qixian.ui.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.pelratix.qixian.ui.activity.BaseActivity;
import com.pelratix.qixian.ui.adapter.BaseResultAdapter;
import com.pelratix.qixian.ui.service.BackHandledInterface;

import java.util.List;

import me.maxwin.view.XListView;

/**
 * Base for the tab and list fragments. The dialog and list helpers are those of the hosting
 * BaseActivity. A started or re-shown fragment hands itself to the activity's
 * BackHandledInterface, so the back key reaches its onBackPressed first.
 */
public abstract class TravelBaseFragment extends Fragment implements View.OnClickListener {

	protected View mMainView;

	/** 初始化控件 **/
	protected void initViews() {

	}

	/** 初始化监听器 **/
	protected void registerListener() {

	}

	/** 初始化数据 **/
	protected abstract void initData();

	protected abstract boolean hasCache();

	protected abstract void initDebugDate();

	/**
	 * 返回键
	 * @return true when the fragment consumed the back key
	 */
	public boolean onBackPressed() {
		// By default the back key is not consumed, so the activity handles it as usual.
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		// A fragment that starts hidden must not take back handling away from the visible one.
		if (!isHidden()) {
			setSelected();
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			setSelected();
		}
	}

	/** 设置为当前处理返回键的Fragment **/
	private void setSelected() {
		if (getActivity() instanceof BackHandledInterface) {
			((BackHandledInterface) getActivity()).setSelectedFragment(this);
		}
	}

	/**
	 * Needs an attached activity that is a BaseActivity, since the cast here is not checked first.
	 */
	public void showDialog() {
		((BaseActivity) getActivity()).showDialog();
	}

	/** A reply that comes after the fragment has left its activity finds none and does nothing. */
	public void hideDialog() {
		if (getActivity() != null)
			((BaseActivity) getActivity()).hideDialog();
	}

	/**
	 * mList is a raw List; isMore and isShow pass through unchanged, and nothing happens while
	 * detached, as in hideDialog.
	 */
	public void updateXlistUI(XListView mXlistView, List mList,
			BaseResultAdapter<?> baseResultAdapter, boolean isMore, boolean isShow) {
		if (getActivity() != null)
			((BaseActivity) getActivity()).updateXlistUI(mXlistView, mList,
					baseResultAdapter, isMore, isShow);
	}
}
