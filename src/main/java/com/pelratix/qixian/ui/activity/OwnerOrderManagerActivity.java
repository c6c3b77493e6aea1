/*
 * Hosts six order-list fragments, one per tab, in the my_orders_body container. A tab tap moves
 * the indicator line under that tab. switchFrame then hides every fragment tracked in
 * hashFragments and either adds the chosen fragment the first time or shows it on later taps.
 * switchSelector disables the tapped tab view so the selector styles it as current. Fragments
 * register through setSelectedFragment to receive back presses. onCreate discards saved state and
 * opens the first tab by simulating a tap.
 */
package com.pelratix.qixian.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.fragment.OrderAllFragment;
import com.pelratix.qixian.ui.fragment.OrderNoConsumeFragment;
import com.pelratix.qixian.ui.fragment.OrderNoEvaluateFragment;
import com.pelratix.qixian.ui.fragment.OrderNoGoodsFragment;
import com.pelratix.qixian.ui.fragment.OrderNoPayFragment;
import com.pelratix.qixian.ui.fragment.OrderRefulseFragment;
import com.pelratix.qixian.ui.fragment.TravelBaseFragment;
import com.pelratix.qixian.ui.service.BackHandledInterface;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

@SuppressLint("NewApi")
public class OwnerOrderManagerActivity extends BaseActivity implements View.OnClickListener, BackHandledInterface
{
	// 定义全局变量
	public static final int ORDERS_ALL = 0;
	/**
	 * The tab indexes index isAdd and set the indicator offset, so their order has to match the
	 * left-to-right order of the tabs.
	 */
	public static final int ORDERS_NOPAY = 1;
	public static final int ORDERS_NOSHOUHUO = 2;
	public static final int ORDERS_NOCONSUME = 3;
	public static final int ORDERS_NOSAY = 4;
	public static final int ORDERS_RESULSE = 5;

	/**
	 * Number of tabs; the indicator's width is the screen width divided by it.
	 */
	private int	m_NumItem = 6;

	// 定义全局组件
	ImageView m_ImgView_Back;
	private TextView m_Txt_TitleName;

	private TextView m_Txt_OrderAll;
	private TextView m_Txt_OrderNopay;
	private TextView m_Txt_OrderNoGoods;
	private TextView m_Txt_OrderRefulse;
	private TextView m_TXT_OrderNoconsume;
	private TextView m_Txt_OrderNoEvaluate;

	private View m_ViewSelectItem;

	private LinearLayout	m_Liner_ParentConten;

	private OrderAllFragment allFragment;
	private OrderNoPayFragment orderNoPayFragment;
	private OrderNoGoodsFragment orderNoGoodsFragment;
	private OrderNoConsumeFragment orderNoConsumeFragment;
	private OrderNoEvaluateFragment orderNoEvaluateFragment;
	private OrderRefulseFragment orderRefulseFragment;
	private TravelBaseFragment travelBaseFragment;

	/**
	 * Stays -1 in this class. It is used only by the default branch of onClick, which sends it to
	 * switchFrame's default branch and so shows the all-orders fragment.
	 */
	private int curIndex = -1;

	/**
	 * Keyed by fragment class name. An entry is added when a fragment is first added, and
	 * hideFrames iterates over all of them.
	 */
	private HashMap<String, SoftReference<Fragment>> hashFragments = new HashMap<String, SoftReference<Fragment>>();
	private FragmentManager fragmentManager;
	private FragmentTransaction fragTransaction;

	@Override
	public void setSelectedFragment(Object obj) {
		// The fragment that reports itself here is the one later asked to handle back presses.
		if (obj instanceof TravelBaseFragment) {
			travelBaseFragment = (TravelBaseFragment) obj;
		}
	}

	@Override
	public void onBackPressed() {
		// A fragment that returns true from onBackPressed consumes the press; with no fragment
		// registered, the activity handles back as usual.
		if (travelBaseFragment == null || !travelBaseFragment.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// No saved state is handed on: fragments restored from it would be untracked beside the
		// ones the tabs add, so the screen starts afresh on the all-orders tab.
		super.onCreate(null);
		setContentView(R.layout.owner_order);

		initView();
		initData();
		registerListener();

		// Runs after initView because it resizes m_ViewSelectItem.
		initLine();

		// Must be set before performClick, since the click goes through onClick and switchFrame,
		// which both use it.
		fragmentManager = getSupportFragmentManager();

		m_Txt_OrderAll.performClick();
	}

	private void initLine()
	{
		int widthPixels = getWindowManager().getDefaultDisplay().getWidth();
		// Example: on a 1080 px wide screen, 1080 / 6 gives a 180 px indicator under each tab.
		m_ViewSelectItem.getLayoutParams().width = widthPixels / m_NumItem;
		m_ViewSelectItem.requestLayout();
	}

	/**
	 * 将选中指示线移动到对应的项下
	 *
	 * @param i
	 *            选中项的序号
	 */
	protected void scrollIndicator(int i)
	{
		int lineWidth = m_ViewSelectItem.getLayoutParams().width;
		// The line moves one indicator width per index; with a 180 px width, index 3 gives a 540
		// px offset.
		float tx = lineWidth * i;
		ViewHelper.setTranslationX(m_ViewSelectItem, tx);
	}

	@Override
	protected void initView()
	{
		m_Liner_ParentConten = (LinearLayout) findViewById(R.id.ll_title_root);
		m_ViewSelectItem = findViewById(R.id.selectTipLine);

		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);

		m_Txt_OrderAll = (TextView) findViewById(R.id.my_orders_all);
		m_Txt_OrderNopay = (TextView) findViewById(R.id.my_orders_nopay);
		m_TXT_OrderNoconsume = (TextView) findViewById(R.id.my_orders_noconsume);
		m_Txt_OrderNoEvaluate = (TextView) findViewById(R.id.my_orders_nosay);

		m_Txt_OrderRefulse = (TextView) findViewById(R.id.my_orders_refulse);
		m_Txt_OrderNoGoods = (TextView) findViewById(R.id.my_orders_noshouhuo);
	}

	@Override
	protected void registerListener()
	{
		m_ImgView_Back.setOnClickListener(this);

		m_Txt_OrderAll.setOnClickListener(this);
		m_Txt_OrderNopay.setOnClickListener(this);
		m_TXT_OrderNoconsume.setOnClickListener(this);
		m_Txt_OrderNoEvaluate.setOnClickListener(this);

		m_Txt_OrderRefulse.setOnClickListener(this);
		m_Txt_OrderNoGoods.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		m_Txt_TitleName.setText("我的订单");
	}

	/**
	 * One flag per tab index, set to true once that tab's fragment has been added. Its length has
	 * to equal the number of tabs.
	 */
	private boolean[] isAdd = {false,false,false,false,false,false};

	/**
	 * 切换显示的 frame
	 */
	private void switchFrame(int index)
	{
		// Each switch is its own transaction: all tracked fragments are hidden, then showFrame
		// adds or shows the target and commits.
		fragTransaction = fragmentManager.beginTransaction();
		hideFrames(fragTransaction);

		switch (index) {
			case ORDERS_ALL:
				if(!isAdd[index]){
					allFragment = new OrderAllFragment();
					showFrame(fragTransaction, allFragment, false);
					// The map entry is added after hideFrames has run, so the new fragment is not
					// hidden in this transaction; from the next switch on, hideFrames hides it.
					hashFragments.put(allFragment.getClass().toString(), new SoftReference<Fragment>(allFragment));
					isAdd[index] = true;
				}
				else{
					showFrame(fragTransaction, allFragment,true);
				}
				break;
			case ORDERS_NOPAY:
				if(!isAdd[index]){
					orderNoPayFragment = new OrderNoPayFragment();
					showFrame(fragTransaction, orderNoPayFragment, false);
					hashFragments.put(orderNoPayFragment.getClass().toString(),
							new SoftReference<Fragment>(orderNoPayFragment));
					isAdd[index] = true;
				}
				else{
					showFrame(fragTransaction, orderNoPayFragment,true);
				}
				break;
			case ORDERS_NOSHOUHUO:
				if(!isAdd[index]){
					orderNoGoodsFragment = new OrderNoGoodsFragment();
					showFrame(fragTransaction, orderNoGoodsFragment, false);
					hashFragments.put(orderNoGoodsFragment.getClass().toString(),
							new SoftReference<Fragment>(orderNoGoodsFragment));
					isAdd[index] = true;
				}
				else{
					showFrame(fragTransaction, orderNoGoodsFragment,true);
				}
				break;
			case ORDERS_NOCONSUME:
				if(!isAdd[index]){
					orderNoConsumeFragment = new OrderNoConsumeFragment();
					showFrame(fragTransaction, orderNoConsumeFragment, false);
					hashFragments.put(orderNoConsumeFragment.getClass().toString(),
							new SoftReference<Fragment>(orderNoConsumeFragment));
					isAdd[index] = true;
				}
				else{
					showFrame(fragTransaction, orderNoConsumeFragment,true);
				}
				break;
			case ORDERS_NOSAY:
				if(!isAdd[index]){
					orderNoEvaluateFragment = new OrderNoEvaluateFragment();
					showFrame(fragTransaction, orderNoEvaluateFragment, false);
					hashFragments.put(orderNoEvaluateFragment.getClass().toString(),
							new SoftReference<Fragment>(orderNoEvaluateFragment));
					isAdd[index] = true;
				}
				else{
					showFrame(fragTransaction, orderNoEvaluateFragment,true);
				}
				break;
			case ORDERS_RESULSE:
				if(!isAdd[index]){
					orderRefulseFragment = new OrderRefulseFragment();
					showFrame(fragTransaction, orderRefulseFragment, false);
					hashFragments.put(orderRefulseFragment.getClass().toString(),
							new SoftReference<Fragment>(orderRefulseFragment));
					isAdd[index] = true;
				}
				else{
					showFrame(fragTransaction, orderRefulseFragment,true);
				}
				break;
			default:
				// Any index outside 0 to 5, such as curIndex at -1, falls back to the all-orders
				// fragment and shares its flag.
				if(!isAdd[ORDERS_ALL]){
					allFragment = new OrderAllFragment();
					showFrame(fragTransaction, allFragment, false);
					hashFragments.put(allFragment.getClass().toString(), new SoftReference<Fragment>(allFragment));
					isAdd[ORDERS_ALL] = true;
				}
				else{
					showFrame(fragTransaction, allFragment,true);
				}
				break;
		}
	}

	private void showFrame(FragmentTransaction fragmentTransaction, Fragment fragment, boolean isAdd) {
		// This boolean parameter hides the field of the same name. False adds the fragment into
		// my_orders_body; true shows the existing instance.
		if (!isAdd) {
			fragmentTransaction.add(R.id.my_orders_body, fragment);
		} else {
			fragmentTransaction.show(fragment);
		}

		// Commits the transaction begun in switchFrame, so every tab switch is applied in a single
		// commit.
		fragmentTransaction.commit();
	}

	/**
	 * @Title: hideFrames
	 * @Description: 隐藏掉所有已经打开的frame
	 */
	private void hideFrames(FragmentTransaction fragmentTransaction) {
		Set<Map.Entry<String, SoftReference<Fragment>>> set = hashFragments.entrySet();
		Iterator<Map.Entry<String, SoftReference<Fragment>>> iterator = set.iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, SoftReference<Fragment>> entry = iterator.next();
			SoftReference<Fragment> softRef = entry.getValue();
			if (softRef != null) {
				Fragment frag = softRef.get();

				// The target fragment, if already tracked, is hidden here and shown again by
				// showFrame in the same transaction.
				fragmentTransaction.hide(frag);
			}
		}
	}

	@Override
	public void onClick(View v)
	{
		FragmentTransaction beginTransaction = fragmentManager.beginTransaction();// 开启事务

		int viewId = v.getId();

		switch (viewId)
		{
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.my_orders_all:
			// The indicator is moved before the fragment switch for each tab.
			scrollIndicator(ORDERS_ALL);
			switchFrame(ORDERS_ALL);
			break;
		case R.id.my_orders_nopay:
			scrollIndicator(ORDERS_NOPAY);
			switchFrame(ORDERS_NOPAY);
			break;
		case R.id.my_orders_noshouhuo:
			scrollIndicator(ORDERS_NOSHOUHUO);
			switchFrame(ORDERS_NOSHOUHUO);
			break;
		case R.id.my_orders_noconsume:
			scrollIndicator(ORDERS_NOCONSUME);
			switchFrame(ORDERS_NOCONSUME);
			break;
		case R.id.my_orders_nosay:
			scrollIndicator(ORDERS_NOSAY);
			switchFrame(ORDERS_NOSAY);
			break;
		case R.id.my_orders_refulse:
			scrollIndicator(ORDERS_RESULSE);
			switchFrame(ORDERS_RESULSE);
			break;
		default:
			scrollIndicator(ORDERS_ALL);
			switchFrame(curIndex);
			break;
		}
		// 设置标题的颜色
		switchSelector(viewId);
		beginTransaction.commit();
	}

	/**
	 * 切换选择器
	 */
	private void switchSelector(int viewId)
	{
		// 循环控制固定Item的状态
		for (int i = 0; i < m_Liner_ParentConten.getChildCount() ; i++)
		{

			// The tabs must be direct children of ll_title_root. The tapped one is disabled and
			// the rest enabled, and because a disabled view delivers no clicks, the current tab
			// cannot be tapped again.
			View view = m_Liner_ParentConten.getChildAt(i);
			if (view.getId() == viewId)
			{
				view.setEnabled(false);
			} else
			{
				view.setEnabled(true);
			}
		}
	}
}
