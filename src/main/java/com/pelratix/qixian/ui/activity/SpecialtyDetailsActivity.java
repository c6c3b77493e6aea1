/*
 * Shows one specialty product fetched by its id and lets a logged-in user open the cart or add one
 * unit of the product to it. onCreate reads product_id from the intent extras and binds the views.
 * initData then sets the title and starts the details request. The success callback fills the
 * name, price, sales, description and first image, and keeps the parsed bean in mData. The details
 * and add-to-cart requests share m_MapParams, so each clears it before filling it. Adding is only
 * possible after mData has been loaded.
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
import com.android.volley.toolbox.NetworkImageView;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComShopGoodsDetalisBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @ClassName: SpecialtyDetailsActivity
 * @Description: 特产详情，加入购物车
 */
public class SpecialtyDetailsActivity extends BaseActivity {
	private TextView m_Txt_Title;
	private ImageView iv_Backe;
	private NetworkImageView m_Img_Product;
	private TextView m_Txt_Name, m_Txt_Price, m_Txt_Sales;
	private TextView text_content, text_content_more;
	private LinearLayout m_Lin_ShopBus;// 购物车
	private TextView m_Txt_AddShopBus;// 加入购物车

	/**
	 * Keeps this empty default when the intent carries no extras.
	 */
	private String mStr_ProId = "";
	/**
	 * Null until a details response with ret 1 parses; the add-to-cart click checks it so
	 * addShopCar can read its id.
	 */
	private ComShopGoodsDetalisBean mData; // 数据
	/**
	 * Reused by both requests and cleared before each, so keys from the other request are never
	 * sent along.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details_center);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mStr_ProId = bundle.getString("product_id");
		}
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		m_Txt_Title = (TextView) findViewById(R.id.pubtle_txt_name);
		iv_Backe = (ImageView) findViewById(R.id.pubtle_img_back);
		m_Img_Product = (NetworkImageView) findViewById(R.id.img_product);
		m_Txt_Name = (TextView) findViewById(R.id.name);
		m_Txt_Price = (TextView) findViewById(R.id.price);
		m_Txt_Sales = (TextView) findViewById(R.id.sales);
		text_content = (TextView) findViewById(R.id.text_content);
		text_content_more = (TextView) findViewById(R.id.text_content_more);
		m_Lin_ShopBus = (LinearLayout) findViewById(R.id.ll_shopping_bus);
		m_Txt_AddShopBus = (TextView) findViewById(R.id.add_shoppingbus);
	}

	@Override
	protected void registerListener() {
		iv_Backe.setOnClickListener(this);
		m_Lin_ShopBus.setOnClickListener(this);
		m_Txt_AddShopBus.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		m_Txt_Title.setText("特产详情");
		getWeb();
	}

	private void getWeb() {
		m_MapParams.clear();
		// The id goes through Tools.getSubString with "." before it is sent, the same treatment
		// the id gets in addShopCar.
		m_MapParams.put("productId", Tools.getSubString(mStr_ProId, "."));
		HttpMain.getShopGoodsDetails(m_MapParams, new Response.Listener<Result<Object>>() {
			@Override
			public void onResponse(Result<Object> response) {
				// Only ret 1 counts as success. A null response or any other ret leaves mData
				// untouched and shows the no-data text in the name field.
				if (response != null && response.getRet() == 1) {
					mData = ComShopGoodsDetalisBean.parse(response);
					if (mData != null) {
						m_Txt_Name.setText(mData.getName());
						// Price and discounted price go to the shared price formatter together,
						// with a null prefix.
						Tools.setTextViewComm(m_Txt_Price, null, mData.getPrice(), mData.getPriceDisc());
						m_Txt_Sales.setText("已出售" + Tools.getSubString(mData.getSales(), ".") + "份");
						// An empty description is replaced by the no-data text in both description
						// views.
						if (!Tools.isEmpty(mData.getDescription())) {
							Tools.setTextView(text_content, text_content_more, mData.getDescription());
						} else {
							Tools.setTextView(text_content, text_content_more, "暂无数据");
						}
						// Only the first image is shown; a null or empty list falls back to the
						// bundled banner2 drawable.
						if (mData.getImg() != null && mData.getImg().size() > 0) {
							ApplicationData.m_GlobalContext.setImageView(m_Img_Product, mData.getImg().get(0));
						} else {
							m_Img_Product.setImageResource(R.drawable.banner2);
						}
					}
				} else {
					m_Txt_Name.setText("暂无数据");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only shows a toast; mData stays null, so later add-to-cart
				// taps do nothing.
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}
		});
	}

	/** 加入购物车，数量为1 */
	private void addShopCar() {
		m_MapParams.clear();
		// The token is sent with the request; the click handler has already checked that it is
		// non-empty.
		m_MapParams.put("token", HttpMain.getToken());
		m_MapParams.put("productId", Tools.getSubString(mData.getId(), "."));
		// Quantity is fixed at one per tap, so repeated taps send repeated requests.
		m_MapParams.put("num", "1");
		HttpMain.postAddShopCar(m_MapParams, new ResponseListener<JSONObject, String>() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}

			@Override
			public void onResponse(Result<String> response) {
				// The server message is shown whether the add succeeded or not.
				Tools.showToast(response.getMsg(), false);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.ll_shopping_bus:
			// 购物车需要登录
			if (!TextUtils.isEmpty(HttpMain.getToken())) {
				Tools.intentClass(this, ShopBusActivity.class, null);
			} else {
				Tools.intentClass(this, NoLoginActivity.class, null);
			}
			break;
		case R.id.add_shoppingbus:
			// 未登录先登录；详情未加载时不处理
			if (!TextUtils.isEmpty(HttpMain.getToken())) {
				// Taps before the details arrive, or after they failed, are ignored silently.
				if (mData != null) {
					addShopCar();
				}
			} else {
				Tools.intentClass(this, NoLoginActivity.class, null);
			}
			break;
		}
	}
}
