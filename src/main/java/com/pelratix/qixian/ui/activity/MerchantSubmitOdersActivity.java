/*
 * Collects a quantity and a contact phone for a single product order and submits it. onCreate
 * reads product_id, product_name and price from the intent extras before initView, initData and
 * registerListener run, so the unit price is ready when the total is first shown. The plus and
 * minus views change the quantity text and recompute the total through setNumber. Submitting
 * checks the quantity and phone, then getWeb posts the order with the stored token; on success it
 * opens PayActivity with the returned order and closes this screen.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.OrdersScheduledBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.utils.Tools;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

/*****酒店，商户预定*****/

public class MerchantSubmitOdersActivity extends BaseActivity implements View.OnClickListener {

	private TextView order_zongjia;// 总价
	private TextView phone_et_older;// 联系人

	private LinearLayout ll_submit_oders;// 提交订单
	private ImageView title_back_iv;
	private TextView title_tv_name;

	private TextView tv_oders_zengjia;// 增加
	private TextView room_shuliang;// 数量
	private TextView tv_oders_jianshao;// 减少
	private TextView hotel_tv_count;// 标题数量
	private TextView hotel_tv_name;// 商品名str
	private Bundle mBundle;// 跳转传过来的参数

	private String product_id;
	private String product_name;
	private String price; // 单价
	/**
	 * Stays 0 when the activity was started without extras, because the parsing block in onCreate
	 * is skipped.
	 */
	private float parseFloat_price;// float类型的单价格
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hotel_oders_pay);

		mBundle = this.getIntent().getExtras();
		if (mBundle != null) {

			product_id = mBundle.getString("product_id");// 商品id
			product_name = mBundle.getString("product_name");// 商品名
			price = mBundle.getString("price");// 价格
			// An empty or missing price becomes "0", so the total shown is 0 for any quantity.
			if (TextUtils.isEmpty(price)) {
				price = "0";
			}
			parseFloat_price = Float.parseFloat(price);

		}

		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		title_tv_name = (TextView) findViewById(R.id.pubtle_txt_name);// title
		ll_submit_oders = (LinearLayout) findViewById(R.id.ll_submit_oders);
		title_back_iv = (ImageView) findViewById(R.id.pubtle_img_back);
		tv_oders_zengjia = (TextView) findViewById(R.id.tv_oders_zengjia);
		tv_oders_jianshao = (TextView) findViewById(R.id.tv_oders_jianshao);
		room_shuliang = (TextView) findViewById(R.id.room_shuliang);
		order_zongjia = (TextView) findViewById(R.id.order_zongjia);
		hotel_tv_count = (TextView) findViewById(R.id.hotel_tv_count);
		phone_et_older = (TextView) findViewById(R.id.phone_et_older);
		hotel_tv_name = (TextView) findViewById(R.id.hotel_tv_name);// 商品名str

	}

	@Override
	protected void initData() {
		title_tv_name.setText("提交订单");// title
		// The contact phone is pre-filled from the stored user_info_phone value, and submission is
		// refused while it is empty.
		phone_et_older.setText(m_ShareInstacen.getValue("user_info_phone"));// 手机号
		hotel_tv_count.setText("数量");// 标题 数量
		hotel_tv_name.setText(product_name);// 商品名str
		// Shows the unit price as the initial total, before any plus or minus click.
		order_zongjia.setText("￥" + Tools.formatFloat1(parseFloat_price));
	}

	@Override
	protected void registerListener() {

		ll_submit_oders.setOnClickListener(this);
		title_back_iv.setOnClickListener(this);
		tv_oders_zengjia.setOnClickListener(this);
		tv_oders_jianshao.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {

		case R.id.ll_submit_oders:// 提交订单
			String number = room_shuliang.getText().toString().trim();
			// The quantity is read back from the view's text, the same text setNumber writes.
			int shuliang = Integer.parseInt(number);
			// 数量不能小于1
			if (shuliang < 1) {
				Tools.showToast("数量不能小于1", false);
				return;
			}

			String phone = phone_et_older.getText().toString().trim();
			if (!TextUtils.isEmpty(phone)) {
				getWeb();// 提交订单
			} else {
				Tools.showToast("联系人不能为空", false);
			}
			break;

		case R.id.pubtle_img_back:
			finish();
			break;

		case R.id.tv_oders_zengjia:// 增加数量
			String countText = room_shuliang.getText().toString().trim();
			// Increment has no upper limit; each click re-parses the displayed count and adds one.
			int roomnum = Integer.parseInt(countText);
			roomnum++;
			setNumber(roomnum);

			break;

		case R.id.tv_oders_jianshao:// 减少数量
			countText = room_shuliang.getText().toString().trim();
			roomnum = Integer.parseInt(countText);

			roomnum--;
			// The minimum is 1: at 1, a minus click gives 0, shows the toast and leaves the text
			// at 1.
			if (roomnum < 1) {
				Tools.showToast("数量不能小于1", false);
			} else {
				setNumber(roomnum);
			}
			break;

		}
	}

	private void setNumber(int roomnum) {
		room_shuliang.setText(roomnum + "");// 设置数量
		// The total is computed in float, then new BigDecimal takes its exact binary value and
		// rounds it HALF_UP to two places; for example, price 0.1 and quantity 3 give a float
		// slightly above 0.3, which becomes 0.30.
		float total = parseFloat_price * roomnum;// 算出总价
		BigDecimal totalDecimal = new BigDecimal(total);// 保留两位小数
		double roundedTotal = totalDecimal.setScale(2, RoundingMode.HALF_UP).doubleValue();
		order_zongjia.setText("￥" + Tools.formatFloat1(roundedTotal));// 设置总价钱

	}

	private Map<String, String> m_MapParams = new HashMap<String, String>();
	private Bundle bundle = new Bundle();

	public void getWeb() {// 提交订单

		// Cleared first so that a repeated submit sends only this call's values.
		m_MapParams.clear();
		if (!TextUtils.isEmpty(HttpMain.getToken())) {
			m_MapParams.put("token", HttpMain.getToken());
			m_MapParams.put("productId", Tools.getSubString(product_id, "."));
			m_MapParams.put("num", room_shuliang.getText().toString().trim());
			m_MapParams.put("phone", phone_et_older.getText().toString().trim());

			// On ret 1 with data, the order bean, isMailBean "2" and isbackshow true go to
			// PayActivity, and this activity finishes. Ret 1 without data, or any other ret, shows
			// the server message; a null response or a network error shows a generic failure
			// toast.
			HttpMain.getOrders(m_MapParams, new Response.Listener<Result<OrdersScheduledBean>>() {

				@Override
				public void onResponse(Result<OrdersScheduledBean> response) {

					if (response != null && response.getRet() == 1) {
						OrdersScheduledBean data = response.getData(new TypeToken<OrdersScheduledBean>() {
						});

						if (data != null) {

							// The reused bundle field is cleared so that no earlier extras are
							// carried into the PayActivity launch.
							bundle.clear();
							bundle.putSerializable("OrdersScheduledBean", data);
							bundle.putString("isMailBean", "2");
							bundle.putBoolean("isbackshow", true);
							Tools.intentClass(MerchantSubmitOdersActivity.this, PayActivity.class, bundle);// 去支付页面
							finish();// 关闭
						} else {
							Tools.showToast(response.getMsg(), false);
						}
					} else {
						Tools.showToast(response != null ? response.getMsg() : "提交订单失败", false);
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {

					Tools.showToast("提交订单失败", false);
				}
			});
		} else {

			// Without a token no request is made, and NoLoginActivity opens instead.
			Tools.intentClass(MerchantSubmitOdersActivity.this, NoLoginActivity.class, null);// 未登录页面
		}
	}
}
