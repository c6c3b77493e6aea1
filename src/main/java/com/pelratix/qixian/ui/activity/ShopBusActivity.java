/*
 * Cart screen backed by the server. Every change, whether a quantity or a deletion, is posted and
 * then followed by a full reload through getWeb, which rebuilds m_Data, the total and the views.
 * Selection exists only on the client, in m_Selected keyed by item id, and the row adapter reads
 * it when binding. The checkout panel reuses the loaded items and total and gets a receiver
 * address from OwnerAdressActivity. It then posts an order whose result opens PayActivity. One
 * map, m_MapParams, is cleared and refilled for each request.
 */
package com.pelratix.qixian.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.AdressBean;
import com.pelratix.qixian.bean.OrdersMailBean;
import com.pelratix.qixian.bean.ProductBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.adapter.BaseResultAdapter;
import com.pelratix.qixian.ui.adapter.CommitAdapter;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * @ClassName: ShopBusActivity
 * @Description: 购物车（保存在服务器）：数量加减、勾选删除、合计；结算时选收货地址，提交后去支付
 */
public class ShopBusActivity extends BaseActivity {
	private TextView m_Txt_Title;
	private ImageView iv_Backe;
	private LinearLayout m_Lin_Empty;// 空购物车，去逛逛
	private LinearLayout m_Lin_Normal;// 购物车列表
	private ListView m_ListView;
	private CheckBox m_Cb_All;
	private TextView m_Txt_Delete, m_Txt_Total, m_Txt_GoJieSuan;
	/** 结算 **/
	private LinearLayout m_Lin_JieSuan;
	private LinearLayout m_Lin_Address, m_Lin_NoAddress, m_Lin_HaveAddress;
	private TextView m_Txt_Name, m_Txt_Phone, m_Txt_IsDefault, m_Txt_Address, m_Txt_Price;
	private LinearLayout m_Lin_Submit;
	private ListView m_ListView_JieSuan;

	private ShopBusAdapter m_Adapter;
	private CommitAdapter m_CommitAdapter;
	/**
	 * Cleared and refilled in place on each reload instead of being replaced.
	 */
	private List<ProductBean> m_Data = new ArrayList<ProductBean>();
	/** 勾选的 shopCarId **/
	private Set<String> m_Selected = new HashSet<String>();
	/**
	 * The total is taken as the server sends it, and the client never sums the checked items.
	 */
	private String m_StrTotal = "0";
	/**
	 * Null until an address is picked; submitting is refused while it is null.
	 */
	private AdressBean m_Address;// 选中的收货地址
	private Map<String, String> m_MapParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoping_bus);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		m_Txt_Title = (TextView) findViewById(R.id.pubtle_txt_name);
		iv_Backe = (ImageView) findViewById(R.id.pubtle_img_back);
		m_Lin_Empty = (LinearLayout) findViewById(R.id.empty_layout);
		m_Lin_Normal = (LinearLayout) findViewById(R.id.normal_layout);
		m_ListView = (ListView) findViewById(R.id.lv_store);
		m_Cb_All = (CheckBox) findViewById(R.id.cb_select_all);
		m_Txt_Delete = (TextView) findViewById(R.id.btn_delete);
		m_Txt_Total = (TextView) findViewById(R.id.tv_total);
		m_Txt_GoJieSuan = (TextView) findViewById(R.id.bt_go_jiesuan);

		m_Lin_JieSuan = (LinearLayout) findViewById(R.id.goto_jiesuan_user);
		m_Lin_Address = (LinearLayout) findViewById(R.id.address_ll);
		m_Lin_NoAddress = (LinearLayout) findViewById(R.id.no_address_ll);
		m_Lin_HaveAddress = (LinearLayout) findViewById(R.id.have_address_ll);
		m_Txt_Name = (TextView) findViewById(R.id.txt_name);
		m_Txt_Phone = (TextView) findViewById(R.id.txt_phone);
		m_Txt_IsDefault = (TextView) findViewById(R.id.txt_isdefault);
		m_Txt_Address = (TextView) findViewById(R.id.txt_address);
		m_Txt_Price = (TextView) findViewById(R.id.txt_price);
		m_Lin_Submit = (LinearLayout) findViewById(R.id.ll_submit_oders);
		m_ListView_JieSuan = (ListView) findViewById(R.id.goto_jiesuan_listview);
	}

	@Override
	protected void registerListener() {
		iv_Backe.setOnClickListener(this);
		m_Lin_Empty.setOnClickListener(this);
		m_Cb_All.setOnClickListener(this);
		m_Txt_Delete.setOnClickListener(this);
		m_Txt_GoJieSuan.setOnClickListener(this);
		m_Lin_Address.setOnClickListener(this);
		m_Lin_Submit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		m_Txt_Title.setText("购物车");
		m_Adapter = new ShopBusAdapter(this);
		m_ListView.setAdapter(m_Adapter);
		m_CommitAdapter = new CommitAdapter(this);
		m_ListView_JieSuan.setAdapter(m_CommitAdapter);
		getWeb();
	}

	/** 读取购物车 **/
	private void getWeb() {
		// m_Selected is not touched here, so check marks survive a reload, such as the one after a
		// quantity change.
		m_MapParams.clear();
		m_MapParams.put("token", HttpMain.getToken());
		HttpMain.getShopCar(m_MapParams, new Response.Listener<Result<Object>>() {
			@Override
			public void onResponse(Result<Object> response) {
				if (response != null && response.getRet() == 1) {
					List<ProductBean> data = response.getData("shopCar", new TypeToken<List<ProductBean>>() {
					});
					m_Data.clear();
					if (data != null) {
						m_Data.addAll(data);
					}
					// The total is read from its own key in the same response as the list.
					m_StrTotal = response.getData("totalPrice", String.class);
					updateView();
				} else if (response != null) {
					Tools.showToast(response.getMsg(), false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}
		});
	}

	private void updateView() {
		// An empty cart switches to the empty layout, whose click leads back to the main screen.
		if (m_Data.size() == 0) {
			m_Lin_Empty.setVisibility(View.VISIBLE);
			m_Lin_Normal.setVisibility(View.GONE);
		} else {
			m_Lin_Empty.setVisibility(View.GONE);
			m_Lin_Normal.setVisibility(View.VISIBLE);
		}
		m_Adapter.setItemsAndUpdate(m_Data);
		// Select-all is on only when the cart is not empty and every item is checked. For example,
		// 2 checked out of 3 leaves it off.
		m_Cb_All.setChecked(m_Data.size() > 0 && m_Selected.size() == m_Data.size());
		Tools.setTextViewComm(m_Txt_Total, "合计：", m_StrTotal, null);
	}

	/** 修改数量 **/
	private void updateCount(ProductBean bean, int num) {
		m_MapParams.clear();
		m_MapParams.put("token", HttpMain.getToken());
		m_MapParams.put("shopCarId", Tools.getSubString(bean.getId(), "."));
		// num is the new absolute quantity, not a change.
		m_MapParams.put("num", String.valueOf(num));
		HttpMain.postUpdateShopCar(m_MapParams, new ResponseListener<JSONObject, String>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}

			@Override
			public void onResponse(Result<String> response) {
				// On success the cart is reloaded, so the new quantity and total come from the
				// server instead of being edited locally.
				if (response.getRet() == 1) {
					getWeb();
				} else {
					Tools.showToast(response.getMsg(), false);
				}
			}
		});
	}

	/** 逐个删除勾选的商品，删完重新读取购物车 **/
	private void deleteSelected() {
		// The recursion ends when the set is empty. Each successful delete removes its id and
		// calls this again, so the posts run one after another. For example, three checked items
		// make three posts and then one reload.
		if (m_Selected.isEmpty()) {
			getWeb();
			return;
		}
		// Takes any id from the set, so the deletion order follows HashSet iteration.
		final String id = m_Selected.iterator().next();
		m_MapParams.clear();
		m_MapParams.put("token", HttpMain.getToken());
		m_MapParams.put("shopCarId", id);
		HttpMain.postDeleteShopCar(m_MapParams, new ResponseListener<JSONObject, String>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error stops the chain without a reload, and the ids not yet deleted
				// stay selected.
				Tools.showToast("删除失败", false);
			}

			@Override
			public void onResponse(Result<String> response) {
				if (response.getRet() == 1) {
					m_Selected.remove(id);
					deleteSelected();
				} else {
					// A server refusal stops the chain and reloads the cart to show what remains.
					Tools.showToast(response.getMsg(), false);
					getWeb();
				}
			}
		});
	}

	/** 购物车下单，成功后去支付 **/
	private void submitOrder() {
		m_MapParams.clear();
		m_MapParams.put("token", HttpMain.getToken());
		// Only the token and receiver id are sent; the checked set plays no part in the order.
		m_MapParams.put("receiverId", Tools.getSubString(m_Address.getId(), "."));
		HttpMain.postShopCarOrder(m_MapParams, new ResponseListener<JSONObject, OrdersMailBean>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast("提交订单失败", false);
			}

			@Override
			public void onResponse(Result<OrdersMailBean> response) {
				if (response.getRet() == 1) {
					// The payable order is read from the payListBean key and passed on with the
					// isMailBean "1" and isbackshow extras.
					OrdersMailBean data = response.getData("payListBean", new TypeToken<OrdersMailBean>() {
					});
					Bundle bundle = new Bundle();
					bundle.putSerializable("payListBean", data);
					bundle.putString("isMailBean", "1");
					bundle.putBoolean("isbackshow", true);
					Tools.intentClass(ShopBusActivity.this, PayActivity.class, bundle);// 去支付页面
					// This screen finishes as soon as PayActivity is started.
					finish();
				} else {
					Tools.showToast(response.getMsg(), false);
				}
			}
		});
	}

	/** 显示/隐藏结算 **/
	private void showJieSuan(boolean show) {
		// The checkout list and price reuse the already loaded m_Data and m_StrTotal, and no new
		// request is made.
		if (show) {
			m_Txt_Title.setText("确认订单");
			m_CommitAdapter.setItemsAndUpdate(m_Data);
			Tools.setTextViewComm(m_Txt_Price, "合计：", m_StrTotal, null);
			m_Lin_JieSuan.setVisibility(View.VISIBLE);
			m_Lin_Normal.setVisibility(View.GONE);
		} else {
			m_Txt_Title.setText("购物车");
			m_Lin_JieSuan.setVisibility(View.GONE);
			m_Lin_Normal.setVisibility(View.VISIBLE);
		}
	}

	private void showAddress() {
		// Shows the placeholder when no address is chosen. Otherwise it fills the name, phone and
		// full address, and shows the default tag when isDefault is "1".
		if (m_Address == null) {
			m_Lin_NoAddress.setVisibility(View.VISIBLE);
			m_Lin_HaveAddress.setVisibility(View.GONE);
		} else {
			m_Lin_NoAddress.setVisibility(View.GONE);
			m_Lin_HaveAddress.setVisibility(View.VISIBLE);
			m_Txt_Name.setText(m_Address.getName());
			m_Txt_Phone.setText(m_Address.getMobile());
			m_Txt_Address.setText(m_Address.getAllAddress());
			m_Txt_IsDefault.setVisibility("1".equals(Tools.getSubString(m_Address.getIsDefault(), ".")) ? View.VISIBLE
					: View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubtle_img_back:
			// Routed through onBackPressed so the title back button also closes checkout before
			// leaving.
			onBackPressed();
			break;
		case R.id.empty_layout: {// 去逛逛：回到首页的商城特产
			Bundle bundle = new Bundle();
			bundle.putBoolean("FROM_CAR", true);
			// CLEAR_TOP with the FROM_CAR flag returns to an existing MainFrameActivity, and this
			// screen then finishes.
			Tools.intentFlagClass(this, Intent.FLAG_ACTIVITY_CLEAR_TOP, MainFrameActivity.class, bundle);
			finish();
		}
			break;
		case R.id.cb_select_all:
			// The set is rebuilt from the checkbox state, and notifyDataSetChanged rebinds the
			// rows so each row checkbox matches it.
			m_Selected.clear();
			if (m_Cb_All.isChecked()) {
				for (ProductBean bean : m_Data) {
					m_Selected.add(bean.getId());
				}
			}
			m_Adapter.notifyDataSetChanged();
			break;
		case R.id.cb_select: {
			// Every clickable row view carries its ProductBean as the tag, set in
			// ShopBusAdapter.getView.
			ProductBean bean = (ProductBean) v.getTag();
			if (((CheckBox) v).isChecked()) {
				m_Selected.add(bean.getId());
			} else {
				m_Selected.remove(bean.getId());
			}
			// Keeps select-all in step when single rows are checked or unchecked.
			m_Cb_All.setChecked(m_Selected.size() == m_Data.size());
		}
			break;
		case R.id.btn_decrease: {
			ProductBean bean = (ProductBean) v.getTag();
			int num = Integer.parseInt(Tools.getSubString(bean.getQuantity(), "."));
			// The decrease is refused at 1 or below. For example, 1 shows a toast and 3 posts 2.
			if (num <= 1) {
				Tools.showToast("数量不能小于1", false);
			} else {
				updateCount(bean, num - 1);
			}
		}
			break;
		case R.id.btn_increase: {
			ProductBean bean = (ProductBean) v.getTag();
			// The client sets no upper bound on the quantity; the server reply decides.
			updateCount(bean, Integer.parseInt(Tools.getSubString(bean.getQuantity(), ".")) + 1);
		}
			break;
		case R.id.btn_delete:
			if (m_Selected.isEmpty()) {
				Tools.showToast("请选择要删除的商品", false);
			} else {
				deleteSelected();
			}
			break;
		case R.id.bt_go_jiesuan:
			// Opening checkout also refreshes the address block from m_Address.
			showJieSuan(true);
			showAddress();
			break;
		case R.id.address_ll: {// 选择收货地址
			Bundle bundle = new Bundle();
			bundle.putBoolean("CHECK_ADDRESS", true);
			// The current address id is sent so the picker knows the present choice, and an empty
			// string is sent when none is chosen.
			bundle.putString("id", m_Address == null ? "" : m_Address.getId());
			Tools.intentResultClass(this, OwnerAdressActivity.CHECK_ADDRESS, OwnerAdressActivity.class, bundle);
		}
			break;
		case R.id.ll_submit_oders:
			if (m_Address == null) {
				Tools.showToast("请选择收货地址", false);
			} else {
				submitOrder();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data is ignored. RESULT_OK carries the picked address; otherwise an
		// isdelete flag clears m_Address, and the address block is redrawn either way.
		if (requestCode == OwnerAdressActivity.CHECK_ADDRESS && data != null) {
			if (resultCode == Activity.RESULT_OK) {
				m_Address = (AdressBean) data.getSerializableExtra("address");
			} else if (data.getBooleanExtra("isdelete", false)) {
				// 选中的地址被删除了
				m_Address = null;
			}
			showAddress();
		}
	}

	@Override
	public void onBackPressed() {
		// 结算中返回购物车
		if (m_Lin_JieSuan.getVisibility() == View.VISIBLE) {
			showJieSuan(false);
		} else {
			finish();
		}
	}

	/** 购物车列表 **/
	private class ShopBusAdapter extends BaseResultAdapter<ProductBean> {

		public ShopBusAdapter(Activity context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are fully rebound (checkbox, texts, image and tags), so no value from
			// an earlier item remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.shopping_bus_catagory, null);
			}
			ProductBean data = mItems.get(position);
			CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_select);
			// The check state comes from m_Selected and not from the view, so it survives
			// scrolling and reloads.
			cb.setChecked(m_Selected.contains(data.getId()));
			((TextView) convertView.findViewById(R.id.shoping_tv_title)).setText(data.getName());
			Tools.setTextViewComm((TextView) convertView.findViewById(R.id.shoping_tv_price1), null, data.getPrice(), null);
			((TextView) convertView.findViewById(R.id.shoping_tv_num1)).setText(Tools.getSubString(data.getQuantity(), "."));
			NetworkImageView img = (NetworkImageView) convertView.findViewById(R.id.shoping_iv_img);
			if (!TextUtils.isEmpty(data.getImg())) {
				ApplicationData.m_GlobalContext.setImageView(img, data.getImg());
			} else {
				// Items without an image URL show the banner2 drawable.
				img.setImageResource(R.drawable.banner2);
			}
			// 点击交给 ShopBusActivity.onClick，tag 为该行商品
			int[] ids = { R.id.cb_select, R.id.btn_decrease, R.id.btn_increase };
			for (int id : ids) {
				View view = convertView.findViewById(id);
				view.setTag(data);
				// One listener serves every row. ShopBusActivity.onClick tells the buttons apart
				// by view id and finds the row from the tag.
				view.setOnClickListener(ShopBusActivity.this);
			}
			return convertView;
		}
	}
}
