/*
 * Shows a paged list of goods from getLCFDList that can be sorted by price or sales, and opens a
 * product's detail screen on tap. Every load goes through getWeb, which sends the sort field, the
 * current location and the number of items already held as the paging offset. Refresh and sort
 * changes clear m_Data and set m_IsRefresh so the response replaces the list, while load-more
 * keeps it and appends. The cart icon opens the cart screen when HttpMain holds a token and the
 * login prompt otherwise.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.FoodBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.LCFDAdapter;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 首页-旅行购物列表界面
 *
 */
public class HomeShopListActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {
		
	// 排序字段
    private int m_IntType = 0;
    // 请求参数，按什么查询
    private Map<String, String> m_MapParams = new HashMap<String, String>();
    // 位置数据类
 	LocationTools m_Tools = LocationTools.getInstance();
 	
 	
	/** view **/
	ImageView m_ImgView_Back;
	private ImageView m_ImgView_Shop;
	/** title **/
	private TextView m_Txt_TitleName;
	/** list **/ 
	private XListView m_XListView;
	private LCFDAdapter m_Adapter;
	/**
	 * Backing list for the adapter. Its size is the offset of the next page, so it must be cleared
	 * before any request that should start from the first item.
	 */
	private List<FoodBean> m_Data;
	// 价格，距离，销量
	private TextView m_Txt_SortPrice, m_Txt_SortDistance, m_Txt_SortScales;
	

	/** 设置请求是刷新数据还是加载更多**/
	private boolean m_IsRefresh  = false;
	/**
	 * Page size that each response is compared against: exactly this many items counts as a full
	 * page, and fewer counts as the last one.
	 */
	private int m_NumGetLength = 10;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.com_activity_view);
		initView();
		initData();
		registerListener();
	}
	
	@Override
	protected void initView() {
		/** title **/
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("旅行购物");
		// 购物车
		m_ImgView_Shop = (ImageView) findViewById(R.id.pubtle_img_shop);
		m_ImgView_Shop.setVisibility(View.VISIBLE);
		/** list **/ 
		m_XListView = (XListView) findViewById(R.id.activity_home_xlistview);
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_Adapter = new LCFDAdapter(this);
		m_XListView.init(m_Adapter,this, this);
		m_Txt_SortPrice = (TextView) findViewById(R.id.activity_home_txt_price);
		m_Txt_SortDistance = (TextView) findViewById(R.id.activity_home_txt_nearby);
		m_Txt_SortDistance.setVisibility(View.GONE);
		m_Txt_SortScales = (TextView) findViewById(R.id.activity_home_txt_scales);
		m_Txt_SortScales.setVisibility(View.VISIBLE);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_SortPrice.setOnClickListener(this);
		m_Txt_SortScales.setOnClickListener(this);
		m_ImgView_Shop.setOnClickListener(this);
	}
	@Override
	protected void initData() {
		// Starts with an empty list, so the first onLoadMore requests offset 0 with no sort field
		// because m_IntType is still 0.
		m_Data = new ArrayList<FoodBean>();
		onLoadMore();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			finish();
			break;
		// 售卖价格
		case R.id.activity_home_txt_price:
			// Choosing a sort restarts from offset 0. The chosen label is disabled and the other
			// enabled, so the active sort cannot be picked again until the other one is.
			m_IsRefresh=true;
			m_IntType = 1;
			m_Data.clear();
			m_Txt_SortPrice.setEnabled(false);
			m_Txt_SortScales.setEnabled(true);
			getWeb(m_IntType);
			break;
		// 销量
		case R.id.activity_home_txt_scales:
			m_IsRefresh=true;
			m_IntType = 2;
			m_Data.clear();
			m_Txt_SortPrice.setEnabled(true);
			m_Txt_SortScales.setEnabled(false);
			getWeb(m_IntType);	
			break;
		case R.id.pubtle_img_shop:
			System.out.println("token:" + !TextUtils.isEmpty(HttpMain.getToken()));
			if(!TextUtils.isEmpty(HttpMain.getToken())){
				Tools.intentClass(HomeShopListActivity.this, ShopBusActivity.class, null);
			}else{
				Tools.intentClass(HomeShopListActivity.this, NoLoginActivity.class, null);
			}
			break;
		default:
			break;
		}
	}	


	@Override
	public void onRefresh(){
		m_IsRefresh = true;
		m_Data.clear();
		getWeb(m_IntType);
	}
	
	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
		getWeb(m_IntType);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions are read one lower than the tapped row, so row 0 maps to no item. Any
		// exception, such as an index past the list, ends the click with no action.
		try{
			if(m_Data.get(position-1) == null){
				return;
			}
			Bundle bundle = new Bundle();
	        bundle.putString("product_id", m_Data.get(position-1).getId());
			Tools.intentClass(HomeShopListActivity.this, SpecialtyDetailsActivity.class,
					bundle);
		}catch (Exception e) {
		 } 
	}
	
	private void getWeb(int type){
		showDialog();
		m_MapParams.clear();
		switch (type) {
		case 1:
			m_MapParams.put("orderby", "price");
			break;
		case 2:
			m_MapParams.put("orderby", "sales");
			break;

		default:
			break;
		}
		m_MapParams.put("typeCode", "goods");
		m_MapParams.put("longitude", m_Tools.getLongitude());
		m_MapParams.put("latitude", m_Tools.getLatitude());
		// Offset of the next page. For example, after two full pages of 10 it sends 20, and after
		// a refresh has cleared m_Data it sends 0.
		m_MapParams.put("iDisplayStart", m_Data.size()+"");
		HttpMain.getLCFDList(m_MapParams,
				new Response.Listener<Result<List<FoodBean>>>() {
					@Override
					public void onResponse(Result<List<FoodBean>> response) {
						if (response != null && response.getRet() == 1) {
							/** 判断刷新还是加载数据 **/  
							if(m_IsRefresh){
								m_Data.clear();
							}
							// A page is appended only if m_Data does not already contain all of
							// its items. A short non-empty page, for example 4 items, is appended
							// with flags false,true, and a full page of 10 with true,false. An
							// empty or missing list only updates the view with false,true, the
							// same pair used for a non-1 ret and for network errors.
							List<FoodBean> l_Data = response.getData("products",new TypeToken<List<FoodBean>>() {
									});
							// 返回数据小于10
							if (l_Data != null && l_Data.size() < m_NumGetLength && l_Data.size() !=0
									&& m_Data.containsAll(l_Data) == false ) {
								m_Data.addAll(l_Data);
								updateXlistUI(m_XListView, m_Data, m_Adapter,
										false,true);
							}else if(l_Data != null && l_Data.size() == m_NumGetLength && m_Data.containsAll(l_Data) == false){
								m_Data.addAll(l_Data);
								updateXlistUI(m_XListView, m_Data, m_Adapter,
										true,false);
							}else if(l_Data == null || l_Data.size() == 0){
								updateXlistUI(m_XListView, m_Data, m_Adapter,
										false,true);
							}
						} else {
							updateXlistUI(m_XListView, m_Data, m_Adapter,
									false,true);
						}
						hideDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error a refresh still ends with an empty list, while a failed
						// load-more keeps what was already shown.
						if(m_IsRefresh){
							m_Data.clear();
						}
						updateXlistUI(m_XListView, m_Data, m_Adapter, false,true);
						hideDialog();
					}
					
				});
	}
	
	
	
	/**
	 * <li>点击返回按键，正在下拉刷新时停止刷新，否则关闭界面
	 */
	@Override
	public void onBackPressed() {
		if (m_XListView != null && m_XListView.ismPullRefreshing()){
        	m_XListView.stopRefresh();
		}else{
			super.onBackPressed();
		}
	}
}
