/*
 * Runs the phone-number registration screen. The user enters a phone number and requests a
 * captcha, and a successful reply starts a resend countdown. register then validates the form in
 * order, and getWeb submits phone, captcha, password and nickname. A successful reply opens
 * NoLoginActivity and closes this screen, while any other reply shows the server message. The eye
 * icon toggles password visibility, and the agreement text opens a details page.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity {
	public RegisterActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();
		registerListener();
	}

	ImageView m_ImgView_Back;
	private TextView m_Txt_TitleName;
	private EditText m_EdtTxt_User;
	private EditText m_EdtTxt_Captcha;
	private EditText m_EdtTxt_NickName;
	private EditText m_EdtTxt_PassWord;
	private TextView m_Txt_RGSDetal;
	private TextView m_Txt_GetCaptcha;
	private ImageView m_ImgView_ShowPW;
	private TextView m_Txt_Save;
	/**
	 * Password visibility state; it starts false and flips on each eye tap.
	 */
	private boolean m_IsLook = false;
	/**
	 * Reused by both requests, and each one clears it before putting its own keys.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();

	@Override
	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("注册");
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_EdtTxt_User = (EditText) findViewById(R.id.register_act_edt_phone);
		m_EdtTxt_Captcha = (EditText) findViewById(R.id.register_act_edt_captcha);
		m_EdtTxt_NickName = (EditText) findViewById(R.id.register_act_edt_nickname);
		m_EdtTxt_PassWord = (EditText) findViewById(R.id.register_act_edt_pass);
		m_Txt_RGSDetal = (TextView) findViewById(R.id.register_act_txt_agree);
		m_ImgView_ShowPW = (ImageView) findViewById(R.id.register_act_img_islook);
		m_Txt_GetCaptcha = (TextView) findViewById(R.id.register_act_txt_captcha);
		m_Txt_Save = (TextView) findViewById(R.id.register_act_txt_save);
	}

	@Override
	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_GetCaptcha.setOnClickListener(this);
		m_Txt_Save.setOnClickListener(this);
		m_ImgView_ShowPW.setOnClickListener(this);
		m_Txt_RGSDetal.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		
	}


	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.register_act_img_islook:
			upLookPaas(v);
			break;
		case R.id.register_act_txt_agree:
			// Opens ActivityDetailsActivity through isGoToActivity with the agreement page address
			// and a new empty Bundle.
			isGoToActivity(MyGlobalManager.JUST_KEY_HTML, "http://api.mp.example/html/agreement/index.html",
					ActivityDetailsActivity.class, new Bundle());
			break;
		case R.id.register_act_txt_captcha:
			getCode();
			break;
		case R.id.register_act_txt_save:
			register();
			break;
		default:
			break;
		}
	}

	private void upLookPaas(View v) {
		m_IsLook = !m_IsLook;
		Tools.upEditPassWord(m_IsLook, m_EdtTxt_PassWord, m_ImgView_ShowPW);
	}

	private void getCode() {
		
		// An invalid number only shows a toast and sends nothing.
		if (!Tools.isMobileNO(m_EdtTxt_User.getText().toString().trim())) {
			Tools.showToast("请输入正确的手机号", false);
		}else{
			m_MapParams.clear();
			m_MapParams.put("phone", m_EdtTxt_User.getText().toString().trim());
			HttpMain.getRegisterCaptcha(m_MapParams, new Response.Listener<Result<String>>() {
				@Override
				public void onResponse(Result<String> response) {
					if (response != null) {
						if (response.getRet() == 1) {
							// With ret == 1 a countdown starts on the captcha button and the
							// button is disabled; a null response changes nothing.
							Tools.getDownTimer(m_Txt_GetCaptcha, "重新获取验证码").start();
							m_Txt_GetCaptcha.setEnabled(false);
						} else {
							Tools.showToast(response.getMsg(), false);
						}
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					// Network errors show a toast only when MyDebugManager.IS_DEBUG_TEST is set.
					if (MyDebugManager.IS_DEBUG_TEST) {
						Tools.showToast("未知错误", true);
					}
				}
			});
		}
		
	}

	private void register() {
		// Checks run in order, and only the first failure shows its toast. The nickname is not
		// checked and may be sent empty.
		if (!Tools.isMobileNO(m_EdtTxt_User.getText().toString().trim())) {
			Tools.showToast("请输入正确的手机号", false);
		} else if (Tools.isEmpty(m_EdtTxt_Captcha.getText().toString().trim())) {
			Tools.showToast("请输入验证码", false);
		} else if (Tools.isEmpty(m_EdtTxt_PassWord.getText().toString().trim())) {
			Tools.showToast("请输入密码", false);
		}else if(m_EdtTxt_PassWord.getText().toString().trim().length()<6){
			Tools.showToast("密码长度不能小于6位", true);
		}else if(m_EdtTxt_PassWord.getText().toString().trim().length()>6){
			Tools.showToast("密码长度不能大于6位", true);
		} else {
			getWeb();
		}
	}

	private void getWeb() {
		// The progress dialog is hidden on every reply, including a null one, and on network
		// errors.
		showDialog();
		m_MapParams.clear();
		m_MapParams.put("phone", m_EdtTxt_User.getText().toString().trim());
		m_MapParams.put("captcha", m_EdtTxt_Captcha.getText().toString().trim());
		m_MapParams.put("password", m_EdtTxt_PassWord.getText().toString().trim());
		m_MapParams.put("nickname", m_EdtTxt_NickName.getText().toString().trim());
		HttpMain.register(m_MapParams, new Response.Listener<Result<String>>() {
			@Override
			public void onResponse(Result<String> response) {
				if (response != null) {
					if (response.getRet() == 1) {
						
						Tools.intentClass(RegisterActivity.this, NoLoginActivity.class,
								null);
						// Finishing after NoLoginActivity starts removes this form from the back
						// stack.
						finish();
					
					} else {
						Tools.showToast(response.getMsg(), true);
					}
				}
				hideDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				hideDialog();
			}
		});
	}
	

}
