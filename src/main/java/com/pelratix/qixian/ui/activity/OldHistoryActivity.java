/*
 * Shows a paged list of PlayerBean items fetched by HttpMain.playKongTong with code "NEWS", and
 * opens ActivityDetailsActivity with an item's page and picture URLs when it is tapped. initView
 * builds the title and binds the adapter to the XListView, initData creates m_Data and requests
 * the first page, and refresh and load-more call getWeb again. m_Data holds every loaded row and
 * its size is the next request's start offset.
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
import com.pelratix.qixian.ui.adapter.ActivityAdapter;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class OldHistoryActivity extends BaseActivity implements
		XListView.IXListViewListener, AdapterView.OnItemClickListener {

	private TextView m_Txt_TitleName;
	ImageView m_ImgView_Back;
	private XListView m_XListView;
	private List<PlayerBean> m_Data;
	private ActivityAdapter m_Adapter;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/**
	 * Expected page size: exactly this many rows keeps load-more on, fewer marks the end.
	 */
	private int m_NumGetLength = 10;
	private String m_StrTitleName = "";
	private boolean m_IsRefresh = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_old_history);
		// The title extra is read before initView, which uses it to build the heading.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			m_StrTitleName = bundle.getString("com_title_name");
		}
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_Txt_TitleName.setVisibility(View.VISIBLE);
		if (!Tools.isEmpty(m_StrTitleName)) {
			// A name such as X gives the heading "今日X"; without one a default string resource is
			// used.
			m_Txt_TitleName.setText("今日" + m_StrTitleName);
		} else {
			m_Txt_TitleName.setText(getString(R.string.com_today_city_name));
		}
		m_XListView = (XListView) findViewById(R.id.old_hisory_xlist);
		m_Adapter = new ActivityAdapter(this);
		m_XListView.init(m_Adapter, this, this);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// m_Data exists only from here on; refresh, load-more and item clicks all rely on it.
		m_Data = new ArrayList<PlayerBean>();
		getWeb();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		m_IsRefresh = true;
		m_Data.clear();
		getWeb();
	}

	@Override
	public void onLoadMore() {
		m_IsRefresh = false;
		getWeb();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions are shifted by one against m_Data: position 1 maps to index 0, while 0 and
		// anything past m_Data.size() are ignored.
		if (position >= 1 && position <= m_Data.size()) {
			if (m_Data.get(position - 1) != null) {
				Bundle bundle = new Bundle();
				String htmlUrl = m_Data.get(position - 1).getHtmlUrl();
				String photoUrl = m_Data.get(position - 1).getPhotoUrl();
				bundle.putString(MyGlobalManager.JUST_KEY_HTML, htmlUrl);
				bundle.putString(MyGlobalManager.JUST_KEY_PICTURE, photoUrl);
				Tools.intentClass(this, ActivityDetailsActivity.class, bundle);
			}
		}
	}

	public void getWeb() {
		showDialog();
		m_MapParams.clear();
		m_MapParams.put("code", "NEWS");
		// Offset is the number of rows already held, e.g. "20" after two full pages; a refresh
		// sends "0".
		m_MapParams.put("start", "" + m_Data.size());
		if (m_IsRefresh)
			m_MapParams.put("start", "0");
		HttpMain.playKongTong(m_MapParams,
				new Response.Listener<Result<List<PlayerBean>>>() {
					@Override
					public void onResponse(Result<List<PlayerBean>> response) {
						if (response != null) {
							if (response.getRet() == 1) {
								if (m_IsRefresh)
									m_Data.clear();
								List<PlayerBean> data = response.getData(
										"list", new TypeToken<List<PlayerBean>>() {});
								if (data != null) {
									// A short page (1 to 9 rows) and an empty page both pass
									// (false, true) to updateXlistUI; a full page passes (true,
									// false).
									if (data.size() < m_NumGetLength
											&& data.size() != 0) {
										m_Data.addAll(data);
										updateXlistUI(m_XListView, m_Data,
												m_Adapter, false, true);
									} else if (data.size() == m_NumGetLength) {
										m_Data.addAll(data);
										updateXlistUI(m_XListView, m_Data,
												m_Adapter, true, false);
									} else if (data.size() == 0) {
										updateXlistUI(m_XListView, m_Data,
												m_Adapter, false, true);
									}
								} else {
									// A null list is handled like an empty page, keeping the rows
									// already shown.
									updateXlistUI(m_XListView, m_Data,
											m_Adapter, false, true);
								}
							} else {
								// The server message is shown only when
								// MyDebugManager.IS_DEBUG_TEST is on.
								if (MyDebugManager.IS_DEBUG_TEST)
									Tools.showToast(response.getMsg(), true);
								updateXlistUI(m_XListView, m_Data, m_Adapter,
										false, true);
							}
						} else {
							updateXlistUI(m_XListView, m_Data, m_Adapter, false,
									true);
						}
						hideDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						updateXlistUI(m_XListView, m_Data, m_Adapter, false,
								true);
						hideDialog();
					}
				});
	}

	@Override
	public void onBackPressed() {
		// While a pull-to-refresh is running, Back stops it instead of leaving the screen.
		if (m_XListView != null && m_XListView.ismPullRefreshing()) {
			m_XListView.stopRefresh();
		} else {
			super.onBackPressed();
		}

	}
}
