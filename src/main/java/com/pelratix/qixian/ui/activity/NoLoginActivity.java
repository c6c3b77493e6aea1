/*
 * Login screen: a phone number and password are checked for blankness, posted through
 * HttpMain.login, and on success the returned profile and token are stored through m_ShareInstacen
 * before the screen closes. The title-bar back button and the system back key behave alike: when
 * started with the BACK_HOME extra set, they first bring MainFrameActivity forward with
 * FLAG_ACTIVITY_CLEAR_TOP and FROM_HIDE true. The forgot-password and register links open their
 * screens and finish this one.
 */
package com.pelratix.qixian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.USerInfoBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoLoginActivity extends BaseActivity implements
		View.OnClickListener {

	ImageView m_ImgView_Back;
	private TextView m_Txt_TitleName;
	private TextView m_Txt_FGPWClick;
	private TextView m_Txt_RGSClick;
	private TextView m_Txt_LoginClick;
	private ImageView m_ImgView_ShowPW;
	/**
	 * Whether the password is shown in plain text; flipped on each tap of the eye icon, then
	 * applied by Tools.upEditPassWord.
	 */
	private boolean m_IsLook = false;
	private EditText m_EdtTxt_User;
	private EditText m_EdtTxt_PassWord;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/**
	 * Read from the BACK_HOME extra in onCreate; stays false when the activity starts without
	 * extras.
	 */
	private boolean m_IsBackMain = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			m_IsBackMain = bundle.getBoolean(MyGlobalManager.BACK_HOME, false);
		}
		setContentView(R.layout.activity_nologin);
		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("登录");
		m_Txt_FGPWClick = (TextView) findViewById(R.id.nologin_act_txt_fgp);
		m_Txt_RGSClick = (TextView) findViewById(R.id.nologin_act_txt_rgst);
		m_ImgView_ShowPW = (ImageView) findViewById(R.id.nologin_act_img_islook);
		m_Txt_LoginClick = (TextView) findViewById(R.id.nologin_act_txt_login);
		m_EdtTxt_User = (EditText) findViewById(R.id.nologin_act_edt_user);
		m_EdtTxt_PassWord = (EditText) findViewById(R.id.nologin_act_edt_pass);

	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_FGPWClick.setOnClickListener(this);
		m_Txt_RGSClick.setOnClickListener(this);
		m_ImgView_ShowPW.setOnClickListener(this);
		m_Txt_LoginClick.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.nologin_act_img_islook:
			upIsUILookPass(v);
			break;

		case R.id.nologin_act_txt_fgp:
			Tools.intentClass(this, ForgetPassWordActivity.class, null);
			finish();
			break;

		case R.id.nologin_act_txt_login:
			onEnterLogin();
			break;

		case R.id.nologin_act_txt_rgst:
			Tools.intentClass(this, RegisterActivity.class, null);
			finish();
			break;

		case R.id.pubtle_img_back:
			if (m_IsBackMain) {
				Bundle bundler = new Bundle();
				bundler.putBoolean("FROM_HIDE", true);
				Tools.intentFlagClass(this,
						Intent.FLAG_ACTIVITY_CLEAR_TOP,
						MainFrameActivity.class, bundler);
			}
			finish();
			break;

		default:
			break;
		}
	}

	private void upIsUILookPass(View v) {
		m_IsLook = !m_IsLook;
		Tools.upEditPassWord(m_IsLook, m_EdtTxt_PassWord, m_ImgView_ShowPW);
	}

	private void onEnterLogin() {
		// Both fields are trimmed, so input of only spaces counts as empty; the phone is checked
		// first, so one tap shows at most one toast.
		if (Tools.isEmpty(m_EdtTxt_User.getText().toString().trim())) {
			Tools.showToast("请输入手机号", false);
		} else if (Tools
				.isEmpty(m_EdtTxt_PassWord.getText().toString().trim())) {
			Tools.showToast("请输入密码", false);
		} else {
			getWeb();
		}
	}

	private void getWeb() {
		// The progress dialog opened here is closed in both callbacks, whatever the result.
		showDialog();
		m_MapParams.clear();
		m_MapParams.put("userName", m_EdtTxt_User.getText().toString().trim());
		m_MapParams.put("password", m_EdtTxt_PassWord.getText().toString()
				.trim());
		HttpMain.login(m_MapParams, new ResponseListener<JSONObject, USerInfoBean>() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// The Volley error message is shown only when MyDebugManager.IS_DEBUG_TEST is on;
				// otherwise the dialog just closes.
				if (MyDebugManager.IS_DEBUG_TEST)Tools.showToast(error.getMessage(), true);
				hideDialog();
			}

			@Override
			public void onResponse(Result<USerInfoBean> response) {
				if (response != null) {
					// ret 1 means success; any other ret shows the server message and keeps the
					// screen open, and a null result shows a fixed invalid-parameter toast.
					if (response.getRet() == 1) {
						USerInfoBean info = response.getData(new TypeToken<USerInfoBean>(){});
						// A null data object stores nothing, but the screen still closes.
						onSaveUserInfo(info);
						finish();
					} else {
						Tools.showToast(response.getMsg(), true);
					}
				} else {
					Tools.showToast("非法参数", true);
				}
				hideDialog();
			}
		});
	}

	private void onSaveUserInfo(USerInfoBean info) {
		if (info != null) {
			// The nickname is stored under the key user_info_atlas, next to the icon, phone and
			// token keys.
			m_ShareInstacen.setValue("user_info_icon",info.getAvatar());
			m_ShareInstacen.setValue("user_info_phone",info.getPhone());
			m_ShareInstacen.setValue("user_info_atlas",info.getNickname());
			m_ShareInstacen.setValue("user_info_token",info.getToken());
		}
	}

	@Override
	public void onBackPressed() {
		// Same as the title-bar back button: return to MainFrameActivity only when BACK_HOME was
		// set.
		if (m_IsBackMain) {
			Bundle bundler = new Bundle();
			bundler.putBoolean("FROM_HIDE", true);
			Tools.intentFlagClass(this, Intent.FLAG_ACTIVITY_CLEAR_TOP,
					MainFrameActivity.class, bundler);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

}
