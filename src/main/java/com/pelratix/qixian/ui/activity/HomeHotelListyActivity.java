/*
 * Shows a paged list of hotel-type sellers fetched from the server, sortable by price or by
 * distance. onCreate builds the views, and initData loads the first page through onLoadMore. Every
 * later pull-to-refresh, scroll-to-end or sort tap goes through getWeb, which reads the current
 * sort from m_IntType. getWeb uses m_Data's size as the paging offset, so each path that starts
 * over clears m_Data and sets m_IsRefresh before sending. The response handler appends the page
 * and hands the list to updateXlistUI.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.ComAdapter;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 首页 列表
 *         1001 商家类型酒店
 */
public class HomeHotelListyActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener
{

	/**
	 * Current sort passed to getWeb: 0 means none, 1 means price and 2 means distance. It is kept
	 * between requests so refresh and load-more reuse the sort chosen last.
	 */
	private int m_IntType = 0;
	private List<ComBaseBean> m_Data;
	private XListView m_XListView;
	private ComAdapter m_Adapter;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	LocationTools m_Tools = LocationTools.getInstance();
	private String mStr_Type = "1001";  //所需要参数（商家类型，固定值）
	/**
	 * Page size each response is compared against; only a page of exactly this many items gets the
	 * true,false flag pair in updateXlistUI.
	 */
	private int m_NumGetLength = 10; //数据获取变量
	/**
	 * Set before each request so the response and error handlers know whether to drop the old rows
	 * first.
	 */
	private boolean m_IsRefresh = false;
	private TextView m_Txt_TitleName;
	private TextView m_Txt_SortPrice;
	private TextView m_Txt_SortDistance;
	ImageView m_ImgView_Back;
	
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.com_activity_view);
		initView();
		initData();
		registerListener();
	}
	
	@Override
	protected void initView()
	{
		m_Txt_TitleName=(TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("酒店住宿");
		
		m_Txt_SortPrice=(TextView) findViewById(R.id.activity_home_txt_price);
		m_Txt_SortDistance=(TextView) findViewById(R.id.activity_home_txt_nearby);
		
		m_XListView=(XListView) findViewById(R.id.activity_home_xlistview);
		
		m_ImgView_Back=(ImageView) findViewById(R.id.pubtle_img_back);
		
		m_Adapter=new ComAdapter(this);
		m_XListView.init(m_Adapter, this, this);
	}
	
	@Override
	protected void registerListener()
	{
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_SortPrice.setOnClickListener(this);
		m_Txt_SortDistance.setOnClickListener(this);
	}
	
	@Override
	protected void initData()
	{
		m_Data=new ArrayList<ComBaseBean>();
		// m_IsRefresh is false, m_Data is empty and m_IntType is 0, so the first request sends
		// offset "0" with no sort.
		onLoadMore();
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
		case R.id.activity_home_txt_price:
		{   
			m_IsRefresh=true;
			m_IntType=1;
			m_Data.clear();
			// Disabling the tapped sort button and enabling the other means only the sort not
			// currently shown can be tapped.
			m_Txt_SortPrice.setEnabled(false);
			m_Txt_SortDistance.setEnabled(true);
			getWeb(m_IntType);
		}
			break;
		case R.id.activity_home_txt_nearby:
		{   
			m_IsRefresh=true;
			m_IntType=2;
			m_Data.clear();
			m_Txt_SortPrice.setEnabled(true);
			m_Txt_SortDistance.setEnabled(false);
			getWeb(m_IntType);
		}
			break;
			case R.id.pubtle_img_back:
				finish();
				break;
		default:
			break;
		}
	}
	
	@Override
	public void onRefresh()
	{   //刷新数据
		m_IsRefresh=true;
		m_Data.clear();
		getWeb(m_IntType);
	}

	@Override
	public void onLoadMore()
	{
		m_IsRefresh=false;
		getWeb(m_IntType);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// The tapped position is shifted down by one before indexing m_Data. A tap at position
			// 0 asks for index -1, which throws and is caught by the empty catch, so nothing
			// opens.
			if (m_Data.get(position-1) != null)
			{
				Bundle bundle = new Bundle();
				bundle.putString("partyId",m_Data.get(position-1).getId());
				Tools.intentClass(HomeHotelListyActivity.this, HotelDetailsActivity.class, bundle);
			}
		}
		catch (Exception e)
		{
		}
		
	}
	
	
	//*****************************************Http请求********************************************//
	
	
	/**
	 * 商家列表数据获取
	 * @param type 排序方式：1 按价格，2 按距离，其他不排序
	 */
	private void getWeb(int type)
	{
		showDialog();
		m_MapParams.clear();
		switch (type)
		{
		    case 1:
			{
				// Price sort sends the type itself, so priceOrder is "1".
				m_MapParams.put("priceOrder", ""+type);
				System.out.println("价格集合长度："+m_Data.size());
			}
				break;
				case 2:
		      {
			    // Distance sort sends the current longitude and latitude from LocationTools along
			    // with the order flag.
			    m_MapParams.put("lon",m_Tools.getLongitude());
			    m_MapParams.put("lat",m_Tools.getLatitude());
			    m_MapParams.put("distanceOrder","52");
		      }
			      break;
		default:
			break;
		}
		m_MapParams.put("typeCode",mStr_Type);
		// The offset is the number of rows already held: after two full pages of 10 it sends "20",
		// and after a clear it sends "0".
		m_MapParams.put("iDisplayStart", ""+m_Data.size());
		HttpMain.getSellerList(m_MapParams, new Response.Listener<Result<List<ComBaseBean>>>()
		{
			@Override
			public void onResponse(Result<List<ComBaseBean>> response)
			{
				if ((response != null && response.getRet() == 1))
				{
					if (m_IsRefresh)
					{
						// Old rows go before the new page is added, so a refresh replaces the list
						// instead of growing it.
						m_Data.clear();
					}
					List<ComBaseBean> l_Data = response.getData("seller",new TypeToken<List<ComBaseBean>>(){});

					if (l_Data != null)
					{
						// Pages of 1 to 9 items and empty pages pass false,true; exactly 10 items
						// passes true,false.
						if (l_Data.size() < m_NumGetLength && l_Data.size()!=0)
						{
							m_Data.addAll(l_Data);
							updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
						} else if(l_Data.size() == m_NumGetLength)
						{
							m_Data.addAll(l_Data);
							updateXlistUI(m_XListView, m_Data, m_Adapter, true, false);
						}else if(l_Data.size()==0){
							updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
						}
								
					}else
						updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
				} else
				updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
				hideDialog();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{   if(m_IsRefresh)m_Data.clear();
				updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
				hideDialog();
			}
		});
	}
	
	/**
	 * 返回键：正在下拉刷新时先停止刷新
	 */
	@Override
	public void onBackPressed()
	{
		if (m_XListView != null && m_XListView.ismPullRefreshing())
		{
			m_XListView.stopRefresh();
		} else {
			super.onBackPressed();
		}
	}


}
