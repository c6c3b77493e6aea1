/*
 * Shows a web page named in the launching intent inside a WebView, using the page's title as the
 * screen title. onCreate reads the URL and a picture value from the extras, and initView
 * configures the WebView and the error panel. loadUrl then checks the URL on a background thread,
 * and loadWebViewUrl switches to the UI thread to load the page or show the error panel. The back
 * image finishes the activity; the pull-to-refresh callbacks do nothing.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.scroview.PullToRefreshBase;
import com.pelratix.utils.CheckUrlLegal;

/*活动列表，景点的详情页面*/
public class ActivityDetailsActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ScrollView>{

	ImageView m_ImgView_Back;
	private TextView m_Txt_TitleName;
	//record message arguments;
	private Bundle m_Bundle;
	//webview
	private WebView m_WebView;
	private LinearLayout m_Liner_main;
	private TextView m_Txt_Code;
	private String m_StrUrl;
	private String m_StrPicture;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huodong_catagary);
		// Extras may be absent; then m_StrUrl and m_StrPicture stay null, and null is what loadUrl
		// receives.
		m_Bundle=this.getIntent().getExtras();
		if(m_Bundle!=null){
			m_StrUrl=m_Bundle.getString(MyGlobalManager.JUST_KEY_HTML);
			m_StrPicture=m_Bundle.getString(MyGlobalManager.JUST_KEY_PICTURE);
		}
		System.out.println("=============>"+m_StrUrl+m_StrPicture);
		// initView must run before registerListener, because registerListener uses m_ImgView_Back,
		// which initView looks up.
		initView();
		registerListener();
	}
	
	@Override
	protected void initView() {
		m_Txt_TitleName=(TextView) findViewById(R.id.pubtle_txt_name);
		m_ImgView_Back=(ImageView) findViewById(R.id.pubtle_img_back);
		//加载url
		m_WebView=(WebView) findViewById(R.id.paly_wv_kongtong);
		 WebSettings webSettings = m_WebView.getSettings();  
	        // JavaScript is on so scripted pages work, file access is off and no zoom controls are
	        // shown.
	        webSettings.setJavaScriptEnabled(true);  
	        webSettings.setAllowFileAccess(false);
	        webSettings.setBuiltInZoomControls(false);  
	        m_WebView.setWebChromeClient(new WebChromeClient() {
				/**
				 * 获得网页返回的标题
				 */
				@Override
				public void onReceivedTitle(WebView view, String title) {
					// Replaces the title bar text with each title the page reports.
					m_Txt_TitleName.setText(title);
				}
				/**
				 * 获得网页加载进度(100表示加载完成)
				 */
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					super.onProgressChanged(view, newProgress);

				}

			});
	        //错误页面初始化
	        m_Liner_main=(LinearLayout) findViewById(R.id.com_net_error_main);
	        m_Txt_Code=(TextView) findViewById(R.id.com_net_error_tv);
	        // The error panel text is fixed to the 404 message, whatever made the check fail.
	        m_Txt_Code.setText(getString(R.string.net_error_404));
	        
		// Loading starts only after the error panel views are found, since loadWebViewUrl toggles
		// m_Liner_main.
		loadUrl(m_StrUrl);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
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
	protected void initData() {

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
		
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	}
	

	/**
	 * 在子线程中检查url是否可用，然后加载
	 */
	private void loadUrl(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// compute validation...
				boolean isValid = CheckUrlLegal.getInstence().validStatusCode(url);
				loadWebViewUrl(url, isValid);
			}
		}).start();
	}
	/**
	 * 在主线程中加载url，或显示错误页面
	 * @param url
	 * @param isValid
	 */
	private void loadWebViewUrl(final String url, final boolean isValid) {
		if(this != null){
			// View changes must happen on the UI thread, so the check's result is posted back
			// here; a valid URL hides the error panel and loads the page, otherwise the panel is
			// shown and the WebView is left as it was.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {
					if (isValid) {
						m_Liner_main.setVisibility(View.GONE);
						m_WebView.loadUrl(url);
					} else{
						m_Liner_main.setVisibility(View.VISIBLE);
					}
				}
			});
		}
	}
}
