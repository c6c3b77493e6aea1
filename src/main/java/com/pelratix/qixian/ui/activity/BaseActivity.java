/*
 * Base class for the app's screens. onCreate drops the title bar, gets the shared preferences
 * manager and registers the activity with ApplicationData so it can be finished on exit; onDestroy
 * asks ApplicationData to trim its banner views. Subclasses supply initView, initData and
 * registerListener and call them themselves. It also offers shared helpers: refreshing an
 * XListView after a load, routing a home item to a detail screen by its resource type, hiding
 * views for zero values, and a progress dialog whose dismissal also ends a pull-to-refresh.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.umeng.analytics.MobclickAgent;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComHomeBaseBean;
import com.pelratix.qixian.bean.ComHomeExtendBean;
import com.pelratix.qixian.ui.adapter.BaseResultAdapter;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.scroview.PullToRefreshScrollView;
import com.pelratix.utils.SharePreferenceManager;
import com.pelratix.utils.Tools;

import java.util.List;

import me.maxwin.view.XListView;

public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected SharePreferenceManager m_ShareInstacen = null;
	//record relative to message---<key,value>
	private Bundle m_Bundle=new Bundle();
	/**
	 * Set by subclasses; hideDialog completes its refresh when it is non-null.
	 */
	public PullToRefreshScrollView m_PullToView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before any content is set, so subclasses call
		// setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if(m_ShareInstacen == null){
			m_ShareInstacen = SharePreferenceManager.getInstance();
		}
		// Relies on ApplicationData.onCreate having already set m_GlobalContext.
		ApplicationData.m_GlobalContext.addActivityMaps(this);
	}
	
	protected abstract void initView();

	protected abstract void initData();

	protected abstract void registerListener();

	@Override
	public void onClick(View v) {
		
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume calls are paired across onPause and onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * update xlistview ui
	 * @param mXlistView
	 * @param mList
	 * @param baseResultAdapter
	 * @param isMore
	 * @param isShow
	 */
	public void updateXlistUI( final XListView mXlistView,
			List mList, BaseResultAdapter<?> baseResultAdapter,final boolean isMore,
			final boolean isShow) {
		if (mList != null) {
			if (mList.size() >= 0 && baseResultAdapter != null) {
				//移除相同的对象
				for (int i = 0; i < mList.size() - 1; i++) {
					// For each i, j moves from the end down to i + 1 and removes later equals()
					// duplicates, keeping the first one; going backwards keeps the indices still
					// to visit valid after a removal. For example, [a, b, a, c, b] becomes [a, b,
					// c, b] and then [a, b, c]. The caller's list itself is changed.
					for (int j = mList.size() - 1; j > i; j--) {
						if (mList.get(j).equals(mList.get(i))) {
							mList.remove(j);
						}
					}
				}
				baseResultAdapter.setItemsAndUpdate(mList);
			}
		}
		//xlistView背景板的判断条件
		Handler mHandler = new Handler();
		// The Handler binds to the calling thread's looper, so these view updates run on that
		// thread after the current message ends.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				mXlistView.stopRefresh();
				mXlistView.stopLoadMore();
				mXlistView.setRefreshTime("刚刚");
				mXlistView.setShowFooterView(true);
				// With no more data the footer shows the end hint, and isShow then hides the
				// footer entirely; loading more stays enabled only when isMore is true.
				if(!isMore){
					mXlistView.setFootTextId(R.string.xlistview_footer_hint_end);
					if(isShow){
						mXlistView.setShowFooterView(false);
					}
				}
				mXlistView.setPullLoadEnable(isMore);
			}
		});
	}
	/**
	 * 跳转activity
	 * @param comHomeBaseBean
	 */
	public void intentActivityFromType(ComHomeBaseBean comHomeBaseBean) {
		if(comHomeBaseBean!=null){
			List<ComHomeExtendBean>list=comHomeBaseBean.getFunResourceExtends();
			if(list!=null&&list.size()>0){
				// m_Bundle is shared, so each route clears it first to keep an earlier route's
				// keys out of the next intent.
				m_Bundle.clear();
				// Extend entries take priority: the first entry's set value opens the scene area
				// list, whatever the resource type.
				isGoToActivity("spot_bundle_name", list.get(0).getSetValue(), HomeSceneAreaListActivity.class, m_Bundle);
			}else{
				String type=Tools.getSubString(comHomeBaseBean.getResourceType(), ".");
				if(!TextUtils.isEmpty(type)){
					// Integer.parseInt throws on a non-numeric piece. 1000 opens a web page, 2001
					// a product, 2003 a hotel by partyId and 2004 a travel item; any other code
					// does nothing.
					int intType=Integer.parseInt(type);
					switch (intType) {
					//url
					case 1000:
						m_Bundle.clear();
						isGoToActivity(MyGlobalManager.JUST_KEY_HTML, comHomeBaseBean.getUrl(), ActivityDetailsActivity.class, m_Bundle);
						break;
					//产品
					case 2001:
						m_Bundle.clear();
						isGoToActivity("product_id", comHomeBaseBean.getResourceId(), SceneAreaDetailsActivity.class, m_Bundle);
						break;
					//酒店
					case 2003:
						m_Bundle.clear();
						isGoToActivity("partyId", comHomeBaseBean.getResourceId(), HotelDetailsActivity.class, m_Bundle);
						break;
					//旅游
					case 2004:
						m_Bundle.clear();
						isGoToActivity("product_id", comHomeBaseBean.getResourceId(), TravelDetailsActivity.class, m_Bundle);
						break;
					default:
						break;
					}
				}
			}
		}
	}
	
	/** 启动activity
	 * @param activityType
	 */
	public void goToActivity(Class<?> activityType,Bundle mBundle) {
		Tools.intentClass(this, activityType, mBundle);
	}
	/**
	 * 判断跳转activity
	 * @param key
	 * @param keyId
	 */
	public void isGoToActivity(String key,String keyId,Class<?> activityType,Bundle mBundle){
		// An empty or null id shows a "no details yet" toast instead of opening the screen.
		if(!TextUtils.isEmpty(keyId)){
			mBundle.putString(key, keyId);
			goToActivity(activityType, mBundle);
		}else{
			Tools.showToast("暂无详情，敬请期待！", false);
		}
	}
	/**
	 * 根据数值显示或隐藏view
	 * @param view
	 * @param value
	 */
	public void isShowView(View view, String value) {
		// value must not be null. "0" and "0.0" hide the view but keep its space in the layout.
		if(value.equals("0")||value.equals("0.0")){
			view.setVisibility(View.INVISIBLE);
		}else{
			view.setVisibility(View.VISIBLE);
		}
	}
	public void showDialog(){
		MyDialogManager.getManagerInstance().showDialog(this);
	}
	//--- dismiss dialog
	public void hideDialog(){
		MyDialogManager.getManagerInstance().hideDialog();
		// Also ends a pending pull-to-refresh, so its indicator does not stay after the dialog
		// closes.
		if (null != m_PullToView) {
			m_PullToView.onRefreshComplete();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Each time a screen is destroyed, the shared banner stack is trimmed.
		ApplicationData.m_GlobalContext.clearScroView();
	}
}
