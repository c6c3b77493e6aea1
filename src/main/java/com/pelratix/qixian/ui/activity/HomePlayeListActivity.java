/*
 * Shows a paged list of play entries requested with the fixed code PLAY_KONGTONG, with a title
 * taken from an optional extra. onCreate reads and shortens that title, builds the views, and
 * initData fetches the first page. Pull-to-refresh and scroll-to-end both call getWeb, which pages
 * by m_Data's current size. A tapped row opens ActivityDetailsActivity with that item's page and
 * picture addresses.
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
import com.pelratix.qixian.bean.PlayerBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.PlayKongTongAdapter;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

/**
 * 首页 玩乐列表
 */
public class HomePlayeListActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener
{

	private List<PlayerBean> m_Data;
	private XListView m_XListView;
	private PlayKongTongAdapter m_Adapter;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/**
	 * Page size; only a page of exactly 10 items gets the true,false flag pair in updateXlistUI.
	 */
	private int m_NumGetLength = 10; //数据获取变量
	private boolean m_IsRefresh = false;
	private TextView m_Txt_TitleName;
	ImageView m_ImgView_Back;
	/**
	 * Stays empty when no extra is passed, and the header then falls back to the string resource.
	 */
	private String m_StrTitleName=""; //玩转标题
	
	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.activity_play_area);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			m_StrTitleName=bundle.getString("com_title_name");
		}
		// Titles longer than two characters keep only their first two, so a four-character name
		// becomes two characters and the header reads "玩在" followed by those two.
		if(!Tools.isEmpty(m_StrTitleName)&&m_StrTitleName.length()>2){
			m_StrTitleName=m_StrTitleName.substring(0, 2);
		}
		initView();
		initData();
		registerListener();
	}
	
	@Override
	protected void initView()
	{
		m_Txt_TitleName=(TextView) findViewById(R.id.pubtle_txt_name);
		
		m_XListView=(XListView) findViewById(R.id.home_play_xlist);
		m_Adapter=new PlayKongTongAdapter(this);

		m_ImgView_Back=(ImageView) findViewById(R.id.pubtle_img_back);
		
		m_XListView.init(m_Adapter, this, this);
		if(!Tools.isEmpty(m_StrTitleName))
		{
			m_Txt_TitleName.setText("玩在"+m_StrTitleName);
		}else{
			m_Txt_TitleName.setText(getString(R.string.home_play));
		}
	}
	
	@Override
	protected void registerListener()
	{
		m_ImgView_Back.setOnClickListener(this);
	}
	
	@Override
	protected void initData()
	{
		m_Data=new ArrayList<PlayerBean>();
		// m_IsRefresh is still false here, so the first request sends start "0" and appends to the
		// empty list.
		getWeb();
	}
	
	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		switch (id)
		{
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
		// Clearing before the request makes getWeb send start "0"; the response handler clears
		// again before adding.
		m_Data.clear();
		getWeb();
	}

	@Override
	public void onLoadMore()
	{
		m_IsRefresh=false;
		getWeb();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		try
		{
			// The tapped position is shifted down by one before indexing m_Data. Position 0 gives
			// index -1, which throws and is caught, so the tap does nothing.
			if (m_Data.get(position-1) != null)
			{
				Bundle bundle = new Bundle();
				String l_Url = m_Data.get(position-1).getHtmlUrl();
				String l_ImageUrl = m_Data.get(position-1).getPhotoUrl();
				bundle.putString(MyGlobalManager.JUST_KEY_HTML, l_Url);
				bundle.putString(MyGlobalManager.JUST_KEY_PICTURE,l_ImageUrl);
				Tools.intentClass(HomePlayeListActivity.this, ActivityDetailsActivity.class, bundle);
			}
		}
		catch (Exception e)
		{
		}
	}

	//*****************************************Http请求********************************************//
	
	
	/**
	 * 通用列表数据获取
	 */
	public void getWeb()
	{
		showDialog();
		m_MapParams.clear();
		m_MapParams.put("code","PLAY_KONGTONG");
		// The offset equals the rows already held, for example "10" after one full page.
		m_MapParams.put("start", ""+m_Data.size());
		HttpMain.playKongTong(m_MapParams, new Response.Listener<Result<List<PlayerBean>>>()
		{
			@Override
			public void onResponse(Result<List<PlayerBean>> response)
			{
				if ((response != null && response.getRet() == 1))
				{
					if (m_IsRefresh)
					{
						m_Data.clear();
					}
					List<PlayerBean> l_Data = response.getData("list",new TypeToken<List<PlayerBean>>(){});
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
				} 
				else
				{
					updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
				}
				hideDialog();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				// A failed refresh still shows an empty list, because onRefresh cleared m_Data
				// before sending.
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
		} else
		{
			super.onBackPressed();
		}
	}


}
