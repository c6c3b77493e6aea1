/*
 * Shows the user's push messages as a paged XListView with pull-to-refresh and load-more. Each
 * request sends an "iDisplayStart" offset equal to the number of messages already held, or 0 on
 * refresh. The size of the returned page picks the flags passed to updateXlistUI: a full page of
 * 10 gets one pair and a shorter or failed page gets the other. The back button and the back key
 * both go through back(), which first opens the main screen when the activity was started by the
 * notification-clear action.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.PushMessageBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.HistoryInfoAdapter;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.maxwin.view.XListView;

public class HistoryInfoActivity extends BaseActivity implements XListView.IXListViewListener,AdapterView.OnItemClickListener {
	//公共控件
    private XListView m_XListView;
    private HistoryInfoAdapter m_Adapter;
    private	TextView m_Txt_TitleName;
	ImageView  m_ImgView_Back;
	private List<PushMessageBean>  m_Data;
	private String m_StrTitle="我的消息";
	/**
	 * Page size: a response with exactly this many messages counts as a full page.
	 */
	private int m_NumGetLength=10;
	/**
	 * True while a pull-to-refresh request is in flight, so the response clears the old list
	 * before adding to it.
	 */
	private boolean m_IsRefresh=false;
	private Map<String,String>m_MapParams=new HashMap<String,String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_list);
		initView();
		initData();
		registerListener();
	}
	@Override
	protected void initView() {

		m_Txt_TitleName=(TextView)findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setVisibility(View.VISIBLE);
		m_Txt_TitleName.setText(m_StrTitle);	
		m_ImgView_Back=(ImageView)findViewById(R.id.pubtle_img_back);
		m_ImgView_Back.setVisibility(View.VISIBLE);
		
		m_XListView=(XListView)findViewById(R.id.hisory_xlist);
		m_Adapter=new HistoryInfoAdapter(HistoryInfoActivity.this);
		// One call binds the adapter and sets this activity as both the refresh/load listener and
		// the item-click listener.
		m_XListView.init(m_Adapter, HistoryInfoActivity.this,HistoryInfoActivity.this);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		m_Data=new ArrayList<PushMessageBean>();
		getWeb();
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			back();			
			break;
		default:
			break;
		}
	}
	//监听后退键，自定义返回
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:		
			back();
			break;

		default:
			break;
		}
		// back() runs first, and the key event still goes to the superclass afterwards.
		return super.onKeyDown(keyCode, event);
	}
	//从通知进入时先打开主页面
	private void back(){
		String action = getIntent().getAction();
		// Only this notification-clear action sends the user to MainFrameActivity before
		// finishing; every other entry just finishes.
		if (!TextUtils.isEmpty(action) && action.equals("com.pelratix.qixian.push.CLEAR_NOTI_ACTION")) {
			Tools.intentClass(this, MainFrameActivity.class, null);
			finish();
		} else {
			finish();
		}
	}
	@Override
	public void onRefresh() {
		m_IsRefresh=true;
		// The list is cleared here and again in the response, because m_IsRefresh is still true
		// when the response arrives.
		m_Data.clear();
		getWeb();
	}
	@Override
	public void onLoadMore() {
		// A load-more request uses the current list size as its offset.
		m_IsRefresh=false;
		getWeb();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	//获取外网数据
		public void getWeb(){
			m_MapParams.clear();
			// With 20 messages held the offset is "20"; a refresh replaces it with "0".
			m_MapParams.put("iDisplayStart", m_Data.size()+"");
			if(m_IsRefresh){
				m_MapParams.put("iDisplayStart", "0");
			}
			HttpMain.getMessageList(m_MapParams, new Response.Listener<Result<List<PushMessageBean>>>() {

				@Override
				public void onResponse(Result<List<PushMessageBean>> response) {
					if(response!=null){
						if(response.getRet()==1){
							if(m_IsRefresh){
								m_Data.clear();	
							}
							List<PushMessageBean> messages=response.getData("message", new TypeToken<List<PushMessageBean>>() {});
							// For example, 7 messages are appended and load-more ends, 10 are
							// appended and load-more stays on, and 0 add nothing and load-more
							// ends.
							if(messages.size()<m_NumGetLength&&messages.size()!=0){
								m_Data.addAll(messages);
								updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);	
							}else if(messages.size()==m_NumGetLength){
								m_Data.addAll(messages);
								updateXlistUI(m_XListView, m_Data, m_Adapter, true, false);											
							}else if(messages.size()==0){	
								updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);				
							}
						}else{
							// A non-success ret, a null response and a network error are all
							// handled like an empty page, and the messages already shown are kept.
							updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
						}
					}else{
						updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);
					}
				}}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						updateXlistUI(m_XListView, m_Data, m_Adapter, false, true);							
					}
				});;
		}
}
