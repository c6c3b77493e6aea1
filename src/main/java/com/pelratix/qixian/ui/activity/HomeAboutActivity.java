/*
 * Shows an about screen with a back button, a code image loaded from a fixed URL, and a share
 * button that stays hidden until share data arrives. onCreate sets up the Weibo share API before
 * the views are built, then getWeb fetches the share data into m_ShareBean and shows the share
 * button only when all four of its fields are non-empty. Tapping share opens the dialog manager's
 * share dialog with those fields. Weibo results come back through onNewIntent into onResponse, and
 * the two Tencent request codes come back through onActivityResult.
 */
package com.pelratix.qixian.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
 * Implements IWeiboHandler.Response so that handleWeiboResponse can deliver Weibo share results to
 * onResponse(BaseResponse).
 */
public class HomeAboutActivity extends BaseActivity implements
		IWeiboHandler.Response {
	private TextView m_Txt_TitleName;
	ImageView m_ImgView_Back;
	private ImageView m_ImgView_Share;

	/**
	 * Stays null until a response with ret 1 arrives; onClick checks for null and shows a toast
	 * instead of the dialog.
	 */
	private ShareBean m_ShareBean;
	private NetworkImageView m_Img_Code;

	private IWeiboShareAPI m_WeiboShareApi;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_about);

		m_WeiboShareApi = WeiboShareSDK.createWeiboAPI(
				ApplicationData.m_GlobalContext,
				MyGlobalManager.SHARE_WEIBO_KEY);
		m_WeiboShareApi.registerApp();
		// The launching intent is passed to the Weibo API only when the activity is recreated with
		// saved state; a fresh launch skips this, and later results arrive through onNewIntent.
		if (savedInstanceState != null) {
			m_WeiboShareApi.handleWeiboResponse(getIntent(), this);
		}

		initView();
		registerListener();
		initData();
	}

	@Override
	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText(getString(R.string.aboutour));
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_ImgView_Share = (ImageView) findViewById(R.id.pubtle_img_sendnote);

		// The share button starts hidden, and only getWeb's success path can make it visible.
		m_ImgView_Share.setVisibility(View.GONE);
		m_ImgView_Share.setImageResource(R.drawable.btn_share_app);
		m_Img_Code = (NetworkImageView) findViewById(R.id.owner_about_code);
		ApplicationData.m_GlobalContext.setImageView(m_Img_Code,
				MyGlobalManager.GET_CODE_URL);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_ImgView_Share.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		getWeb();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			this.finish();
			break;
		case R.id.pubtle_img_sendnote:
			// share_app_name is used as the format string, with share_app_url as its argument.
			String text = String.format(
					Tools.getString(R.string.share_app_name),
					Tools.getString(R.string.share_app_url));
			if (m_ShareBean != null) {
				MyDialogManager.getManagerInstance().showShareDialog(this,
						m_WeiboShareApi, m_ShareBean.getShare(), text,
						m_ShareBean.getTitle(),
						m_ShareBean.getIntroduction(),
						m_ShareBean.getPicture());
			} else {
				Tools.showToast("暂时无法分享", false);
			}
			break;
		default:
			break;
		}
	}

	/****
	 * 分享平台信息数据
	 */
	private void getWeb() {
		// Posts with null parameters; a network error shows the no-network toast and keeps the
		// share button hidden.
		HttpMain.postShareMessage(null,
				new ResponseListener<JSONObject, ShareBean>() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showToast(getResources().getString(
								R.string.net_no_wifi), false);
						m_ImgView_Share.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(Result<ShareBean> response) {
						// A null response changes nothing, so the button keeps its current
						// visibility.
						if (response != null) {
							if (response.getRet() == 1) {
								m_ShareBean = response
										.getData(
												"result",
												new TypeToken<ShareBean>() {
												});
								// The button is shown first and then hidden by any empty field:
								// with a title but an empty picture, it goes VISIBLE and then GONE
								// at the picture check.
								m_ImgView_Share.setVisibility(View.VISIBLE);
								// All four share fields must be non-empty; any one empty hides the
								// share button.
								if (TextUtils.isEmpty(m_ShareBean
										.getIntroduction())) {
									m_ImgView_Share.setVisibility(View.GONE);
								}

								if (TextUtils.isEmpty(m_ShareBean.getPicture())) {
									m_ImgView_Share.setVisibility(View.GONE);
								}

								if (TextUtils.isEmpty(m_ShareBean.getShare())) {
									m_ImgView_Share.setVisibility(View.GONE);
								}

								if (TextUtils.isEmpty(m_ShareBean.getTitle())) {
									m_ImgView_Share.setVisibility(View.GONE);
								}

							} else {
								// When ret is not 1, the server's message is shown and the button
								// is hidden.
								Tools.showToast(
										response.getMsg(), true);
								m_ImgView_Share.setVisibility(View.GONE);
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
	 * 微博客户端返回数据的回调函数。
	 * 
	 * @param baseResp
	 *            微博请求返回的数据
	 */
	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			// Codes 0, 1 and 2 map to success, cancel and failure toasts, and the failure toast
			// has errMsg appended; any other code shows nothing.
			switch (baseResp.errCode) {
			case 0:
				Tools.showToast(R.string.share_success, false);
				break;
			case 1:
				Tools.showToast(R.string.share_canceled, false);
				break;
			case 2:
				Tools.showToast(getString(R.string.share_failed) + "Error Message:"
						+ baseResp.errMsg, false);
				break;
			}
		}
	}

	/**
	 * 分享结果数据处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		System.out.println("-->onActivityResult " + requestCode
				+ " resultCode=" + resultCode);

		// These two request codes go to the Tencent SDK with the dialog manager's shareListener;
		// every other code goes to the base class.
		if (requestCode == 10103
				|| requestCode == 10104) {
			Tencent.onActivityResultData(requestCode, resultCode, data,
					MyDialogManager.getManagerInstance().shareListener);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the activity's intent reference once it is destroyed.
		setIntent(null);
	}

}
