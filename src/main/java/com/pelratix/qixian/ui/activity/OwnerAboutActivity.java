/*
 * Shows an about screen with a title, a back button, an image loaded from GET_CODE_URL, and a
 * share button that appears only once the server returns share data. onCreate builds the Weibo
 * share API before initView, so onClick and onNewIntent can use it. initData then calls getWeb,
 * whose callback stores m_ShareBean and shows the share icon only when all four of its fields are
 * non-empty. Clicking share passes the bean and a formatted text to MyDialogManager's share
 * dialog. Weibo results come back through onNewIntent into onResponse, and QQ results through
 * onActivityResult into the dialog manager's shareListener.
 */
package com.pelratix.qixian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.Tencent;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ShareBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import org.json.JSONObject;

/**
 * Implements IWeiboHandler.Response so that handleWeiboResponse in onNewIntent can call back into
 * onResponse on this activity.
 */
public class OwnerAboutActivity extends BaseActivity implements
		IWeiboHandler.Response {

	ImageView m_ImgView_Back;

	private TextView m_Txt_TitleName;

	private ImageView m_ImgView_Share;

	/**
	 * Stays null until the share request succeeds with ret 1, and onClick checks it before opening
	 * the share dialog.
	 */
	private ShareBean m_ShareBean;

	private NetworkImageView m_ImgViewCode;
	
	/**
	 * Created in onCreate before initView, so it exists by the time onClick or onNewIntent needs
	 * it.
	 */
	private IWeiboShareAPI m_WeiboShareApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before content is set, which is why it comes before
		// setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_owner_about);
		m_WeiboShareApi = WeiboShareSDK.createWeiboAPI(ApplicationData.m_GlobalContext, MyGlobalManager.SHARE_WEIBO_KEY);
		initView();
		registerListener();
		initData();
	}

	@Override
	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_ImgView_Share = (ImageView) findViewById(R.id.pubtle_img_sendnote);
		// Kept hidden until getWeb's response shows that the share data is complete.
		m_ImgView_Share.setVisibility(View.GONE);
		m_ImgView_Share.setImageResource(R.drawable.btn_share_app);
		m_Txt_TitleName.setVisibility(View.VISIBLE);
		m_ImgViewCode = (NetworkImageView) findViewById(R.id.owner_about_code);
		// The image URL is a fixed constant, independent of the share response, so the image is
		// requested whatever the share request returns.
		ApplicationData.m_GlobalContext.setImageView(m_ImgViewCode, MyGlobalManager.GET_CODE_URL);

	}

	@Override
	protected void initData() {
		m_Txt_TitleName.setText("关于");
		// This runs after registerListener in onCreate, so the share icon already has its listener
		// when the response makes it visible.
		getWeb();
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_ImgView_Share.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pubtle_img_back:
			this.finish();
			break;

		case R.id.pubtle_img_sendnote:
			// share_app_name is used as a format pattern with share_app_url as its argument, and
			// the result travels alongside the bean's fields.
			String text = String.format(Tools.getString(R.string.share_app_name), Tools.getString(R.string.share_app_url));
			// Covers both a failed share request and one that has not returned yet.
			if(m_ShareBean != null){
				MyDialogManager.getManagerInstance().showShareDialog(this, m_WeiboShareApi, m_ShareBean.getShare(), text,
						m_ShareBean.getTitle(),
						m_ShareBean.getIntroduction(),
						m_ShareBean.getPicture());
			}else{
				Tools.showToast("暂时无法分享", false);
			}
			break;
		}
	}

	private void getWeb() {
		HttpMain.postShareMessage(null,
				new ResponseListener<JSONObject, ShareBean>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network failure leaves the share icon hidden, because visibility only
						// changes on a successful response.
						Tools.showToast(getResources().getString(
								R.string.net_no_wifi), false);
					}

					@Override
					public void onResponse(Result<ShareBean> response) {
						if (response != null) {
							// A ret of 1 means success; any other value shows the server's message
							// in a toast.
							if (response.getRet() == 1) {
								m_ShareBean = response.getData("result",
										new TypeToken<ShareBean>() {
										});
								// The icon is shown first, then hidden again if any field is
								// empty, so it stays visible only when introduction, picture,
								// share and title are all present.
								m_ImgView_Share.setVisibility(View.VISIBLE);
								if(TextUtils.isEmpty(m_ShareBean.getIntroduction())){
									m_ImgView_Share.setVisibility(View.GONE);
								}
								if(TextUtils.isEmpty(m_ShareBean.getPicture())){
									m_ImgView_Share.setVisibility(View.GONE);
								}
								if(TextUtils.isEmpty(m_ShareBean.getShare())){
									m_ImgView_Share.setVisibility(View.GONE);
								}
								if(TextUtils.isEmpty(m_ShareBean.getTitle())){
									m_ImgView_Share.setVisibility(View.GONE);
								}
							} else {
								Tools.showToast(response.getMsg(), true);
							}
						}
					}
				});
	}
	/**
	 * @see {@link Activity#onNewIntent}
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据；执行成功，返回 true，并调用
		// {@link IWeiboHandler.Response#onResponse}；失败返回 false，不调用上述回调
		m_WeiboShareApi.handleWeiboResponse(intent, this);
	}

	/**
	 * 接收微博客户端返回的分享结果。
	 * 
	 * @param baseResp
	 *            微博返回数据对象
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		// An errCode other than the three handled cases produces no toast.
		if (baseResp != null) {
			// 0: 成功, 1: 取消, 2: 失败
			switch (baseResp.errCode) {
			case 0:
				Tools.showToast(R.string.share_success, false);
				break;
			case 1:
				Tools.showToast(R.string.share_canceled, false);
				break;
			case 2:
				Tools.showToast(Tools.getString(R.string.share_failed) +"Error Message:" + baseResp.errMsg, false);
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result is logged to standard output before it is dispatched.
		System.out.println("-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		// 10103: QQ 分享, 10104: QQ 空间分享
		if (requestCode == 10103 || requestCode == 10104) {
			// QQ results go to the shareListener held by MyDialogManager's shared instance, not to
			// this activity.
			Tencent.onActivityResultData(requestCode, resultCode, data, MyDialogManager.getManagerInstance().shareListener);
		}else {
			// Request codes other than the two QQ ones are handled by the base class.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
