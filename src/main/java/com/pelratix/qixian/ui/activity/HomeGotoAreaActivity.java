/*
 * Shows a list of columns fetched under one fixed code beside a web view that displays the
 * selected column's page. onLoad fetches the columns and selects the first one. loadUrl highlights
 * the row and has isLoadUrl check the URL on a new thread, and loadWebViewUrl returns to the UI
 * thread to show either the page or the error panel. mCurIndex holds the selected column and
 * decides what the retry button does.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ColumnsBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.HomeGoToAdapter;
import com.pelratix.utils.CheckUrlLegal;
import com.pelratix.utils.Tools;
import com.pelratix.widget.MyWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeGotoAreaActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	ImageView m_ImgView_Back;
	private TextView m_Txt_TitleName;
	private String m_StrTitleName = "";

	private ListView m_ListView;
	private HomeGoToAdapter m_Adapter;
	private List<ColumnsBean> m_Data;

	private MyWebView m_WebView;
	private LinearLayout m_LinLay_NetMain;
	private LinearLayout m_LinLay_NetClick;
	private TextView m_Txt_NetDesprice;

	private Map<String, String> m_MapParams = new HashMap<String, String>();

	/**
	 * Stays -1 until loadUrl accepts a position; after that it holds the selected column index.
	 */
	private int mCurIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			m_StrTitleName = bundle.getString("com_title_name");
		}

		// The title from the extras is cut to two characters, so "ABCD" becomes "AB" and is shown
		// after "走进"; an empty title falls back to a string resource.
		if (!Tools.isEmpty(m_StrTitleName) && m_StrTitleName.length() > 2) {
			m_StrTitleName = m_StrTitleName.substring(0, 2);
		}

		setContentView(R.layout.activity_go_area);
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void initView() {
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);

		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		if (!Tools.isEmpty(m_StrTitleName)) {
			m_Txt_TitleName.setText("走进" + m_StrTitleName);
		} else {
			m_Txt_TitleName.setText("走进"
					+ getString(R.string.com_title_adres_name));
		}
		m_ListView = (ListView) findViewById(R.id.goarea_act_listview);
		m_WebView = (MyWebView) findViewById(R.id.goarea_act_webview);
		m_WebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		m_LinLay_NetMain = (LinearLayout) findViewById(R.id.com_net_error_main);
		m_LinLay_NetClick = (LinearLayout) findViewById(R.id.com_net_error_click);
		m_Txt_NetDesprice = (TextView) findViewById(R.id.com_net_error_tv);
		// The single error panel is used for every failure, including a failed list request and an
		// invalid page URL.
		m_Txt_NetDesprice.setText(getString(R.string.net_error_404));
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_ListView.setOnItemClickListener(this);
		m_LinLay_NetClick.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		m_Data = new ArrayList<ColumnsBean>();
		m_Adapter = new HomeGoToAdapter(this);
		m_ListView.setAdapter(m_Adapter);
		onLoad();
	}

	/***
	 * 网络请求获取数据
	 */
	private void onLoad() {
		m_MapParams.clear();
		m_MapParams.put("code", "PLAY_KONGTONG");
		HttpMain.getKongTongList(m_MapParams,
				new Response.Listener<Result<List<ColumnsBean>>>() {

					@Override
					public void onResponse(Result<List<ColumnsBean>> response) {
						if (response != null) {
							if (response.getRet() == 1) {
								// m_Data is replaced as a whole and may be null, which the check
								// on the next line allows; the adapter gets it either way.
								m_Data = response.getData("columns",
										new TypeToken<List<ColumnsBean>>() {
										});
								m_Adapter.setItemsAndUpdate(m_Data);
								if (m_Data != null && m_Data.size() > 0) {
									// The first column loads automatically; an empty list leaves
									// the web view untouched.
									loadUrl(0, false);
								}
							} else {
								// A null response, a ret other than 1, or a network error shows
								// the error panel by passing false.
								loadWebViewUrl(null, false);
							}
						} else {
							loadWebViewUrl(null, false);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						loadWebViewUrl(null, false);
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		return super.onKeyDown(keyCoder, event);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.com_net_error_click:
			// Retry reloads the current column, or the column list while none has loaded yet.
			if (mCurIndex == -1) {
				onLoad();
			} else {
				loadUrl(mCurIndex, true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		loadUrl(position, false);
	}

	/****
	 * 加载其他网页
	 * 
	 * @param pos
	 *            表示点击的位置
	 * @param iscurrent
	 *            为 true 时重新加载当前位置的网页
	 */
	private void loadUrl(int pos, boolean iscurrent) {
		if (iscurrent) {
			// With iscurrent set, even the selected position reloads, which is how retry works;
			// otherwise tapping the selected row does nothing (mCurIndex 2, tap row 2: skipped).
			if (m_Data != null && pos >= 0 && pos <= m_Data.size() - 1) {
				m_Adapter.setCurIndex(pos);
				m_Adapter.notifyDataSetInvalidated();
				isLoadUrl(m_Data.get(pos).getHtmlUrl());
				// mCurIndex is set before the URL check finishes, so a page that fails still
				// counts as current and retry reloads it.
				mCurIndex = pos;
			}
		} else {
			if (m_Data != null && pos != mCurIndex && pos >= 0
					&& pos <= m_Data.size() - 1) {
				m_Adapter.setCurIndex(pos);
				m_Adapter.notifyDataSetInvalidated();
				isLoadUrl(m_Data.get(pos).getHtmlUrl());
				mCurIndex = pos;
			}

		}

	}

	/****
	 * 判断URL是否有效
	 * 
	 * @param url
	 *            需要加载的网页
	 */
	private void isLoadUrl(final String url) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// validStatusCode runs on this worker thread, not on the UI thread.
				boolean isValid = CheckUrlLegal.getInstence().validStatusCode(
						url);
				loadWebViewUrl(url, isValid);
			}
		}).start();
	}

	/******
	 * 在UI线程加载网页或显示网络错误提示
	 * 
	 * @param url
	 *            需要加载的网页
	 * @param isSuccess
	 *            URL是否有效
	 */
	private void loadWebViewUrl(final String url, final boolean isSuccess) {
		if (this != null) {
			// Called from the worker thread in isLoadUrl as well as from response callbacks, so
			// all view changes are posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (isSuccess) {
						m_LinLay_NetMain.setVisibility(View.GONE);
						m_WebView.loadUrl(url);
					} else {
						// On failure only the error panel is shown; the web view keeps whatever
						// page it last loaded.
						m_LinLay_NetMain.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}

}
