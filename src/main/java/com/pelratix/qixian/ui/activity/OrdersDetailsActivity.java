/*
 * Shows one order, fetched from the server by the orderId extra: the header fields, receiver
 * block, goods, coupon and payment lists, and a pay button for unpaid orders. getWeb posts the
 * token and order id through HttpMain. When ret is 1, the data is parsed into m_Data, then
 * updateView fills the views from m_Data and from the goods, coupons and payments sections of the
 * same response. The pay button hands m_Data to PayActivity, and updateView decides whether the
 * button is visible.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersCargoListBean;
import com.pelratix.qixian.bean.OrdersCouponBean;
import com.pelratix.qixian.bean.OrdersDetailsBean;
import com.pelratix.qixian.bean.OrdersPaymentBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.PayInfoListAdapter;
import com.pelratix.qixian.ui.adapter.StoreListAdpter;
import com.pelratix.qixian.ui.adapter.xiaofeiquanAdapter;
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情：订单号、状态、时间、电话、合计，收货信息，商品、消费券与支付记录；待付款的订单可去付款
 */
public class OrdersDetailsActivity extends BaseActivity {

	/** 状态 "1".."6" 的名称，同 OrderAllAdapter */
	private static final String[] STATUS_NAMES = { "", "待付款", "待收货", "待消费", "待评价", "退款", "" };

	private ImageView pubtle_img_back;
	private TextView pubtle_txt_name;
	private TextView orders_orders_number;// 订单号
	private TextView orders_status;// 状态
	private TextView orders_shop_data;// 下单时间
	private TextView orders_shop_phone;// 联系电话
	private TextView orders_shop_totalprice;// 合计
	private LinearLayout ll_shouhuoinfo_all;// 收货信息
	private TextView orders_name;
	private TextView orders_adress;
	private LinearLayout ll_xiaofeiquan_all;// 消费券
	private LinearLayout pay_ll_all;// 支付记录
	private TextView shoping_tv_pay;// 去付款

	private StoreListAdpter m_StoreAdapter;
	private xiaofeiquanAdapter m_CouponAdapter;
	private PayInfoListAdapter m_PayInfoAdapter;

	private String orderId;
	private OrdersDetailsBean m_Data;
	/**
	 * Reused for every request, and cleared before it is refilled.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_order_details);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// The id passes through Tools.getSubString with "." before use. With no extras,
			// orderId stays null.
			orderId = Tools.getSubString(bundle.getString("orderId"), ".");
		}
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		pubtle_img_back = (ImageView) findViewById(R.id.pubtle_img_back);
		pubtle_txt_name = (TextView) findViewById(R.id.pubtle_txt_name);
		orders_orders_number = (TextView) findViewById(R.id.orders_orders_number);
		orders_status = (TextView) findViewById(R.id.orders_status);
		orders_shop_data = (TextView) findViewById(R.id.orders_shop_data);
		orders_shop_phone = (TextView) findViewById(R.id.orders_shop_phone);
		orders_shop_totalprice = (TextView) findViewById(R.id.orders_shop_totalprice);
		ll_shouhuoinfo_all = (LinearLayout) findViewById(R.id.ll_shouhuoinfo_all);
		orders_name = (TextView) findViewById(R.id.orders_name);
		orders_adress = (TextView) findViewById(R.id.orders_adress);
		ll_xiaofeiquan_all = (LinearLayout) findViewById(R.id.ll_xiaofeiquan_all);
		pay_ll_all = (LinearLayout) findViewById(R.id.pay_ll_all);
		shoping_tv_pay = (TextView) findViewById(R.id.shoping_tv_pay);

		m_StoreAdapter = new StoreListAdpter(this);
		((ListView) findViewById(R.id.order_catagary_store_list)).setAdapter(m_StoreAdapter);
		m_CouponAdapter = new xiaofeiquanAdapter(this);
		((ListView) findViewById(R.id.order_catagary_xiaofeiquan_list)).setAdapter(m_CouponAdapter);
		m_PayInfoAdapter = new PayInfoListAdapter(this);
		((ListView) findViewById(R.id.order_catagary_payinfo_list)).setAdapter(m_PayInfoAdapter);
	}

	@Override
	protected void initData() {
		pubtle_txt_name.setText("订单详情");
		getWeb();
	}

	@Override
	protected void registerListener() {
		pubtle_img_back.setOnClickListener(this);
		shoping_tv_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.shoping_tv_pay:// 去付款：支付界面按订单取支付方式
			Bundle bundle = new Bundle();
			// The "4" value of isMailBean goes with the order-details path of PayActivity. m_Data
			// holds whatever the last successful load parsed and is null before one.
			bundle.putString("isMailBean", "4");
			bundle.putSerializable("orders_details", m_Data);
			Tools.intentClass(this, PayActivity.class, bundle);
			break;
		}
	}

	/** 订单详情 */
	public void getWeb() {
		// The dialog is hidden in both callbacks, so every reply closes it.
		showDialog();
		m_MapParams.clear();
		m_MapParams.put("token", HttpMain.getToken());
		m_MapParams.put("orderId", orderId);
		HttpMain.getOrderDetails(m_MapParams, new Response.Listener<Result<OrdersDetailsBean>>() {
			@Override
			public void onResponse(Result<OrdersDetailsBean> response) {
				hideDialog();
				// ret 1 means success. Any other ret shows the server message, and a null response
				// only closes the dialog.
				if (response != null && response.getRet() == 1) {
					// The anonymous TypeToken subclass keeps the generic type so the parser knows
					// the target class.
					m_Data = response.getData(new TypeToken<OrdersDetailsBean>() {
					});
					updateView(response);
				} else if (response != null) {
					Tools.showToast(response.getMsg(), false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideDialog();
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}
		});
	}

	private void updateView(Result<OrdersDetailsBean> response) {
		// Only a single digit from 1 to 6 indexes STATUS_NAMES. For example, "2" shows 待收货 and "6"
		// an empty name, while any other value leaves the label blank.
		String status = Tools.getSubString(m_Data.getOrderStatus(), ".");
		orders_orders_number.setText("订单号：" + m_Data.getOrderSn());
		orders_status.setText(status.matches("[1-6]") ? STATUS_NAMES[Integer.parseInt(status)] : "");
		orders_shop_data.setText(m_Data.getCreateTime());
		orders_shop_phone.setText(m_Data.getPhone());
		Tools.setTextViewComm(orders_shop_totalprice, "合计：", m_Data.getTotalPrice(), "");
		// The receiver block is only ever made visible here and never hidden, so without a name it
		// keeps its layout state.
		if (!TextUtils.isEmpty(m_Data.getReceiverName())) {
			orders_name.setText(m_Data.getReceiverName());
			orders_adress.setText(m_Data.getReceiverAddress());
			ll_shouhuoinfo_all.setVisibility(View.VISIBLE);
		}
		// Goods, coupons and payments are separate keys of the same response, and each is parsed
		// into its own list type.
		m_StoreAdapter.setItemsAndUpdate(response.getData("goods", new TypeToken<List<OrdersCargoListBean>>() {
		}));
		List<OrdersCouponBean> coupons = response.getData("coupons", new TypeToken<List<OrdersCouponBean>>() {
		});
		m_CouponAdapter.setItemsAndUpdate(coupons);
		// The coupon and payment sections are hidden when their list is null or empty.
		ll_xiaofeiquan_all.setVisibility(coupons != null && coupons.size() > 0 ? View.VISIBLE : View.GONE);
		List<OrdersPaymentBean> payments = response.getData("payments", new TypeToken<List<OrdersPaymentBean>>() {
		});
		m_PayInfoAdapter.setItemsAndUpdate(payments);
		pay_ll_all.setVisibility(payments != null && payments.size() > 0 ? View.VISIBLE : View.GONE);
		// The pay button shows only for status "1", the unpaid state.
		shoping_tv_pay.setVisibility("1".equals(status) ? View.VISIBLE : View.GONE);
	}
}
