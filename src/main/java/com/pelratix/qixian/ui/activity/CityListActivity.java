/*
 * Lets the user pick a city from a full list, a history grid in the list header, or a keyword
 * search panel, then returns the choice to the caller. All three lists feed onItemClick, which
 * turns the clicked item into a HotCityBean and passes it to selectCity. selectCity records the
 * choice in the area database and shared settings before setting the result and finishing.
 * onCreate must run initView before initData and registerListener, since both use the views it
 * looks up.
 */
package com.pelratix.qixian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.CityBean;
import com.pelratix.qixian.bean.HotCityBean;
import com.pelratix.qixian.database.AreaDB;
import com.pelratix.qixian.ui.adapter.CityListAdapter;
import com.pelratix.qixian.ui.adapter.CitySearchAdapter;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市：城市列表（按拼音，首字母分组）、历史访问城市、按文字或拼音搜索。
 * 选中的城市记入历史和缓存，以 hotCityBean 返回（MainFrameActivity 请求码 11）
 */
public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener, TextWatcher {

	private AreaDB m_AreaDb;
	private TextView m_Txt_TitleName;
	private ImageView m_ImgView_Back;
	private TextView m_Txt_Search;
	/** 城市列表 **/
	private ListView m_ListView;
	private CityListAdapter m_Adapter;
	/** 历史访问城市 **/
	private LinearLayout m_Ll_History;
	private GridView m_GridView_History;
	private List<HotCityBean> m_Data_History;
	/** 搜索 **/
	private LinearLayout m_Ll_Search;
	private ImageView m_ImgView_SearchBack;
	private EditText m_Edit_Search;
	private TextView m_Txt_NoData;
	private ListView m_ListView_Search;
	private CitySearchAdapter m_SearchAdapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_city_list);
		// The same database handles history reads, keyword search and history writes.
		m_AreaDb = ApplicationData.m_GlobalContext.getCityDB();
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("选择城市");
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_Txt_Search = (TextView) findViewById(R.id.city_list_search_tv);
		m_ListView = (ListView) findViewById(R.id.city_list_lv);
		View header = LayoutInflater.from(this).inflate(R.layout.header_city_list, null);
		m_Ll_History = (LinearLayout) header.findViewById(R.id.history_city_ll);
		m_GridView_History = (GridView) header.findViewById(R.id.history_city_gridview);
		// The header is added as not selectable. ListView.getItemAtPosition counts the header, so
		// the default branch of onItemClick gets the right city without adjusting the position.
		m_ListView.addHeaderView(header, null, false);
		m_Adapter = new CityListAdapter(this);
		m_ListView.setAdapter(m_Adapter);

		m_Ll_Search = (LinearLayout) findViewById(R.id.my_city_search_list_ll);
		m_ImgView_SearchBack = (ImageView) findViewById(R.id.pubtle_img_back_search);
		m_Edit_Search = (EditText) findViewById(R.id.city_list_search_et);
		m_Txt_NoData = (TextView) findViewById(R.id.no_data_tv);
		m_ListView_Search = (ListView) findViewById(R.id.my_search_list);
		m_SearchAdapter = new CitySearchAdapter(this);
		m_ListView_Search.setAdapter(m_SearchAdapter);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_Search.setOnClickListener(this);
		m_ImgView_SearchBack.setOnClickListener(this);
		m_ListView.setOnItemClickListener(this);
		m_GridView_History.setOnItemClickListener(this);
		m_ListView_Search.setOnItemClickListener(this);
		m_Edit_Search.addTextChangedListener(this);
	}

	@Override
	protected void initData() {
		m_Adapter.setItemsAndUpdate(ApplicationData.getCityList());
		// 历史访问城市，按时间倒序；没有则不显示
		m_Data_History = m_AreaDb.findHishoryCity();
		if (m_Data_History == null || m_Data_History.isEmpty()) {
			m_Ll_History.setVisibility(View.GONE);
		} else {
			// The names are built in the same order as m_Data_History, so a grid position maps
			// straight back to its bean.
			List<String> names = new ArrayList<String>();
			for (HotCityBean hotCityBean : m_Data_History) {
				names.add(hotCityBean.getName());
			}
			m_GridView_History.setAdapter(new ArrayAdapter<String>(this, R.layout.hot_city_item, R.id.hot_city_name_item, names));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.city_list_search_tv:
			// The search panel opens over the list and keeps the results of the last query until
			// the text changes.
			m_Ll_Search.setVisibility(View.VISIBLE);
			break;
		case R.id.pubtle_img_back_search:
			// Clearing the text first fires afterTextChanged with an empty keyword, which empties
			// the results and hides the no-data hint before the panel goes away.
			m_Edit_Search.setText("");
			m_Ll_Search.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
		case R.id.history_city_gridview:
			// The grid position indexes the history list directly, because the grid adapter was
			// built from it in the same order.
			selectCity(m_Data_History.get(position));
			break;
		default:
			// 城市列表（头部已除去）与搜索结果
			selectCity(toHotCityBean((CityBean) parent.getItemAtPosition(position)));
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		List<CityBean> list = null;
		// Blank or whitespace-only input skips the query and passes null to the adapter. Otherwise
		// the search is narrowed by the current province id and city held in ApplicationData.
		if (!Tools.isEmpty(keyword)) {
			list = m_AreaDb.onTxtChangefindCity(keyword, String.valueOf(ApplicationData.m_IntProvid), ApplicationData.m_StrCity);
		}
		m_SearchAdapter.setItemsAndUpdate(list);
		// The hint appears only for a non-blank keyword with no matches. For example, typing only
		// spaces clears the list and shows no hint.
		if (!Tools.isEmpty(keyword) && (list == null || list.isEmpty())) {
			m_Txt_NoData.setVisibility(View.VISIBLE);
		} else {
			m_Txt_NoData.setVisibility(View.GONE);
		}
	}

	/** 同 ApplicationData 的转换：position 里的上级 id 定出省、市、县 **/
	private HotCityBean toHotCityBean(CityBean cityBean) {
		HotCityBean hotCityBean = new HotCityBean();
		String[] ids = Tools.getStringAllId(cityBean.getPosition());
		hotCityBean.setId(cityBean.getId());
		hotCityBean.setName(cityBean.getAreaname());
		hotCityBean.setLat(cityBean.getLat());
		hotCityBean.setLon(cityBean.getLng());
		// The number of ancestor ids decides the level. Ids [p, c] with item id k give province p,
		// city c and county k. One id [p] gives province p and city k. No ids make k the province.
		if (ids.length == 2) {
			hotCityBean.setProvince(ids[0]);
			hotCityBean.setCity(ids[1]);
			hotCityBean.setCounty(cityBean.getId());
		} else if (ids.length == 1) {
			hotCityBean.setProvince(ids[0]);
			hotCityBean.setCity(cityBean.getId());
		} else {
			hotCityBean.setProvince(cityBean.getId());
		}
		return hotCityBean;
	}

	/** 记入历史和缓存（HttpMain.getCityMessage），返回选中的城市 **/
	private void selectCity(HotCityBean hotCityBean) {
		m_AreaDb.onSaveHistory(hotCityBean);
		// The choice is written under the file_city_* keys. The county is set only when the picked
		// item was a county.
		m_ShareInstacen.setValue("file_city_name", hotCityBean.getName());
		m_ShareInstacen.setValue("file_city_province", hotCityBean.getProvince());
		m_ShareInstacen.setValue("file_city_city", hotCityBean.getCity());
		m_ShareInstacen.setValue("file_city_county", hotCityBean.getCounty());
		m_ShareInstacen.setValue("file_city_lon", hotCityBean.getLon());
		m_ShareInstacen.setValue("file_city_lat", hotCityBean.getLat());
		Intent intent = new Intent();
		intent.putExtra("hotCityBean", hotCityBean);
		// The bean goes back in the hotCityBean extra with RESULT_OK. The back button finishes
		// without setting any result.
		setResult(RESULT_OK, intent);
		finish();
	}
}
