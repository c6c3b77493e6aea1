/*
 * Shows the stored avatar and sends each row of the owner page to its screen. initData reads the
 * avatar URL from shared preferences and loads it only when one is stored. It runs at creation and
 * again whenever the tab is re-shown, so a changed avatar shows up after returning here. Every
 * click first checks the HTTP token; when it is empty, any row opens NoLoginActivity instead of
 * its own target.
 */
package com.pelratix.qixian.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.qixian.ui.activity.MainFrameActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.activity.OwnerAboutActivity;
import com.pelratix.qixian.ui.activity.OwnerAdressActivity;
import com.pelratix.qixian.ui.activity.OwnerOrderManagerActivity;
import com.pelratix.qixian.ui.activity.OwnerSettingActivity;
import com.pelratix.qixian.ui.activity.OwnerSubmitActivity;
import com.pelratix.qixian.ui.activity.OwnerUserActivity;
import com.pelratix.qixian.ui.activity.ShopBusActivity;
import com.pelratix.utils.SharePreferenceManager;
import com.pelratix.utils.Tools;

/**
 * 我的: the user's avatar and the entries to the owner screens. Without a token every entry opens
 * the login screen. Shown again, it reloads the avatar.
 */
public class MainOwnerFragment extends TravelBaseFragment {

	private NetworkImageView m_ImgView_Icon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mMainView = inflater.inflate(R.layout.frag_main_owner, null);
		initViews();
		registerListener();
		initData();
		return mMainView;
	}

	@Override
	protected void initViews() {
		m_ImgView_Icon = (NetworkImageView) mMainView.findViewById(R.id.fram_owner_login_icon);
	}

	@Override
	protected void registerListener() {
		mMainView.findViewById(R.id.frame_owner_re_login).setOnClickListener(this);
		mMainView.findViewById(R.id.frame_owner_re_order).setOnClickListener(this);
		mMainView.findViewById(R.id.frame_owner_re_info).setOnClickListener(this);
		mMainView.findViewById(R.id.frame_owner_re_adress).setOnClickListener(this);
		mMainView.findViewById(R.id.frame_owner_re_shop).setOnClickListener(this);
		mMainView.findViewById(R.id.frame_owner_re_sub).setOnClickListener(this);
		mMainView.findViewById(R.id.frame_owner_re_about).setOnClickListener(this);
		mMainView.findViewById(R.id.frame_owner_re_setting).setOnClickListener(this);
	}

	@Override
	protected void initData() {
		String icon = SharePreferenceManager.getInstance().getValue("user_info_icon");
		// When no icon URL is stored, nothing is loaded and the view keeps what it already shows.
		if (!Tools.isEmpty(icon)) {
			ApplicationData.m_GlobalContext.setImageView(m_ImgView_Icon, icon);
		}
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
			// Reloads the avatar after another screen may have changed it; the super call above
			// keeps the back-key registration from TravelBaseFragment.
			initData();
		}
	}

	@Override
	public void onClick(View v) {
		// The token check comes before the switch, so no row, not even about or settings, opens
		// its screen while logged out.
		if (Tools.isEmpty(HttpMain.getToken())) {
			Tools.intentClass(getActivity(), NoLoginActivity.class, null);
			return;
		}
		switch (v.getId()) {
		// The login header and the info row deliberately share one target, the user screen.
		case R.id.frame_owner_re_login:
		case R.id.frame_owner_re_info:
			Tools.intentClass(getActivity(), OwnerUserActivity.class, null);
			break;
		case R.id.frame_owner_re_order:
			Tools.intentClass(getActivity(), OwnerOrderManagerActivity.class, null);
			break;
		case R.id.frame_owner_re_adress:
			Tools.intentClass(getActivity(), OwnerAdressActivity.class, null);
			break;
		case R.id.frame_owner_re_shop:
			Tools.intentClass(getActivity(), ShopBusActivity.class, null);
			break;
		case R.id.frame_owner_re_sub:
			Tools.intentClass(getActivity(), OwnerSubmitActivity.class, null);
			break;
		case R.id.frame_owner_re_about:
			Tools.intentClass(getActivity(), OwnerAboutActivity.class, null);
			break;
		// Started through getActivity() rather than this fragment, so the result arrives in the
		// activity's onActivityResult with REQUEST_LOGIN_OUT_CODE.
		case R.id.frame_owner_re_setting:
			// 退出账户后回到首页 (MainFrameActivity.onActivityResult)
			getActivity().startActivityForResult(new Intent(getActivity(), OwnerSettingActivity.class),
					MainFrameActivity.REQUEST_LOGIN_OUT_CODE);
			break;
		default:
			break;
		}
	}
}
