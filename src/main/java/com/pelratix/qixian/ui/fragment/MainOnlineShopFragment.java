/*
 * Hosts five goods lists under one tab and shows one at a time, picked by the sub-tab buttons.
 * onCreateView makes every child of lv_root a click target, then initData shows the list named by
 * the TAG argument, or the last list used. switchFrame handles clicks, re-showing and the first
 * show. It creates a list on first use, hides every list already added, and shows or adds the
 * chosen one in a single transaction. It then disables the chosen button. m_ListAdded and m_CurId
 * outlive hide/show, so each list keeps its own state between switches.
 */
package com.pelratix.qixian.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelratix.qixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 在线商城: the sub-tab buttons tv_online_* switch between the ticket, hotel, food, play and local
 * goods lists. Each list fragment is added once into lv_online_fragment and afterwards only hidden
 * or shown. The argument TAG (a tv_online_* id) picks the sub-tab when the tab is created or shown
 * again.
 */
public class MainOnlineShopFragment extends TravelBaseFragment {

	private LinearLayout m_Liner_Root;

	private OnLineFoodFragment m_FoodFragment;
	private OnLineHetolFragment m_HetolFragment;
	private OnLinePlayFragment m_PlayFragment;
	private OnLineLocalFragment m_LocalFragment;
	private OnLineTicketFragment m_TicketFragment;
	/** 已添加的Fragment **/
	private List<TravelBaseFragment> m_ListAdded = new ArrayList<TravelBaseFragment>();
	/** 当前显示的Fragment **/
	private TravelBaseFragment m_CurFragment;
	/**
	 * The remembered sub-tab starts on food and is overwritten by every switchFrame, so a re-show
	 * without a TAG returns to the last list viewed.
	 */
	private int m_CurId = R.id.tv_online_food;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.frag_main_online_shop, null);
		initViews();
		registerListener();
		initData();
		return mMainView;
	}

	@Override
	protected void initViews() {
		m_Liner_Root = (LinearLayout) mMainView.findViewById(R.id.lv_root);
	}

	@Override
	protected void registerListener() {
		// Every child of lv_root gets this listener, so any child's id reaches switchFrame; an id
		// that matches no case falls through to the food list.
		for (int i = 0; i < m_Liner_Root.getChildCount(); i++) {
			m_Liner_Root.getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	protected void initData() {
		switchFrame(readTag(m_CurId));
	}

	@Override
	protected boolean hasCache() {
		return false;
	}

	@Override
	protected void initDebugDate() {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			// 重新显示当前(或TAG指定的)列表，列表自己判断是否刷新
			switchFrame(readTag(m_CurId));
		}
	}

	/** 读取并移除参数TAG，没有则返回 defaultId **/
	private int readTag(int defaultId) {
		// TAG is removed right after reading so it applies only once; without this, every later
		// re-show would jump back to the sub-tab it names instead of m_CurId.
		int tag = getArguments().getInt("TAG", defaultId);
		getArguments().remove("TAG");
		return tag;
	}

	@Override
	public void onClick(View v) {
		switchFrame(v.getId());
	}

	/** 切换显示的列表 **/
	private void switchFrame(int viewId) {
		TravelBaseFragment fragment;
		switch (viewId) {
		case R.id.tv_online_hotel:
			if (m_HetolFragment == null)
				m_HetolFragment = new OnLineHetolFragment();
			fragment = m_HetolFragment;
			break;
		case R.id.tv_online_play:
			if (m_PlayFragment == null)
				m_PlayFragment = new OnLinePlayFragment();
			fragment = m_PlayFragment;
			break;
		case R.id.tv_online_local:
			if (m_LocalFragment == null)
				m_LocalFragment = new OnLineLocalFragment();
			fragment = m_LocalFragment;
			break;
		case R.id.tv_online_ticket:
			if (m_TicketFragment == null)
				m_TicketFragment = new OnLineTicketFragment();
			fragment = m_TicketFragment;
			break;
		default:
			// Unknown ids are normalised to the food id, so m_CurId and the button states always
			// name a real sub-tab.
			viewId = R.id.tv_online_food;
			if (m_FoodFragment == null)
				m_FoodFragment = new OnLineFoodFragment();
			fragment = m_FoodFragment;
			break;
		}
		FragmentTransaction fragTransaction = getActivity().getSupportFragmentManager().beginTransaction();
		// 先隐藏所有已添加的，再显示选中的
		for (TravelBaseFragment added : m_ListAdded) {
			fragTransaction.hide(added);
		}
		// m_ListAdded records what is already in lv_online_fragment; FragmentManager does not
		// allow the same instance to be added twice, so later switches only show it.
		if (m_ListAdded.contains(fragment)) {
			fragTransaction.show(fragment);
		} else {
			fragTransaction.add(R.id.lv_online_fragment, fragment);
			m_ListAdded.add(fragment);
		}
		fragTransaction.commit();
		m_CurFragment = fragment;
		m_CurId = viewId;
		switchSelector(viewId);
	}

	/** 选中的按钮不可点击 **/
	private void switchSelector(int viewId) {
		for (int i = 0; i < m_Liner_Root.getChildCount(); i++) {
			View view = m_Liner_Root.getChildAt(i);
			// A disabled view delivers no clicks, so tapping the current sub-tab again does
			// nothing; every other button is re-enabled here.
			view.setEnabled(view.getId() != viewId);
		}
	}

	@Override
	public boolean onBackPressed() {
		// Back goes only to the visible list; it returns false before any list has been shown, or
		// when that list does not consume the key.
		return m_CurFragment != null && m_CurFragment.onBackPressed();
	}
}
