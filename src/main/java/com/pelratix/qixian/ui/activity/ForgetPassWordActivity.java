/*
 * Checks a phone number with a server-sent captcha before a password reset. getCode asks the
 * server to send a captcha to the entered number and starts a resend countdown, and checkCapChar
 * sends the number and captcha back for verification. On success the returned captchaToken is
 * stored in m_ShareInstacen under "check_token_key" and passed, with the phone and captcha, to
 * ResetPasswordActivity, after which this screen finishes. The "type" extra switches the title and
 * is forwarded when it matches ResetPasswordActivity.TYPE_PARA_ONE.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * @ClassName: ForgetPassWordActivity
 * @Description: 忘记密码
 */
public class ForgetPassWordActivity extends BaseActivity implements View.OnClickListener{
	public static final String TYPE_KEY = "type";
	/**
	 * Compared, ignoring case, with the "type" extra to choose the title.
	 */
	public static String TYPE_PARA_ONE = "resetPass";

	private TextView m_Txt_ResetPass, m_Txt_GetCaptChar;
	private EditText m_EdtTxt_Phone, m_EdtTxt_CaptChar;
	private TextView m_Txt_TitleName;
	private Bundle mBundle;
	private String m_StrType;
	ImageView m_ImgView_Back;
	/**
	 * Shared by both requests and cleared before each one, so the captcha request carries only the
	 * phone.
	 */
	private Map<String, String> m_MapParams = new HashMap<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgetpassword);
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			m_StrType = mBundle.getString(TYPE_KEY);
		}

		initView();
		registerListener();
	}

	@Override
	protected void initView() {
		m_Txt_ResetPass = (TextView) findViewById(R.id.reset_act_txt_save);
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		// A missing type or any other value gives the "找回密码" title.
		if (!TextUtils.isEmpty(m_StrType)
				&& m_StrType.equalsIgnoreCase(TYPE_PARA_ONE)) {
			m_Txt_TitleName.setText("修改密码");

		} else {
			m_Txt_TitleName.setText("找回密码");
		}
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_Txt_GetCaptChar = (TextView) findViewById(R.id.forget_act_txt_getcapcha);
		m_EdtTxt_Phone = (EditText) findViewById(R.id.forget_act_edt_phone);
		m_EdtTxt_CaptChar = (EditText) findViewById(R.id.forget_act_edt_captcha);
	}

	@Override
	protected void registerListener() {
		m_Txt_ResetPass.setOnClickListener(this);
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_GetCaptChar.setOnClickListener(this);
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.reset_act_txt_save:
			//重置密码
			checkCapChar();
			break;
		case R.id.forget_act_txt_getcapcha:
			//获取验证码
			getCode();
			break;
		case R.id.pubtle_img_back:
			finish();
			break;
		}

	}
    private void getCode(){
    	// An invalid number stops here with a toast and no request.
    	if (!Tools.isMobileNO(m_EdtTxt_Phone.getText().toString().trim())) {
			Tools.showToast("请输入正确的手机号", false);
			return;
		}
    	m_MapParams.clear();
		m_MapParams.put("phone", m_EdtTxt_Phone.getText().toString().trim());
    	HttpMain.getRepassWordCaptcha(m_MapParams, new Response.Listener<Result<String>>() {

			@Override
			public void onResponse(Result<String> response) {
				// On ret 1 the button counts down through Tools.getDownTimer and is disabled. Any
				// other ret shows the server message, and a null response does nothing.
				if (response!=null&&response.getRet()==1) {
				   Tools.getDownTimer(m_Txt_GetCaptChar, "重新获取验证码").start();
				   m_Txt_GetCaptChar.setEnabled(false);
				   
				}else if (response != null) {
					Tools.showToast(response.getMsg(), true);
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are shown only when MyDebugManager.IS_DEBUG_TEST is set;
				// otherwise the failure is silent.
				if (MyDebugManager.IS_DEBUG_TEST) {
					Tools.showToast(error.getMessage(), true);
				}
				
			}
		});
    }
   
    private void checkCapChar() {
		if (!Tools.isMobileNO(m_EdtTxt_Phone.getText().toString().trim())) {
			Tools.showToast("请输入正确的手机号", false);
			return;
		}
		// Both checks run before any request, phone first.
		if (Tools.isEmpty(m_EdtTxt_CaptChar.getText().toString().trim())) {
			Tools.showToast("请输入验证码", false);
			return;
		}
		m_MapParams.clear();
		m_MapParams.put("phone", m_EdtTxt_Phone.getText().toString().trim());
		m_MapParams.put("captcha", m_EdtTxt_CaptChar.getText().toString().trim());
		HttpMain.getCheckCaptcha(m_MapParams, new Response.Listener<Result<String>>() {

			@Override
			public void onResponse(Result<String> response) {
				if (response !=null &&response.getRet()==1) {
					Bundle bundle=new Bundle();
					Map<String, String> datas = response.getData();
					for (Map.Entry<String, String> entry : datas.entrySet()) {
						System.out.println("key= "+ entry.getKey());
						// Only a "captchaToken" key, matched ignoring case, fills the bundle;
						// without one, ResetPasswordActivity still starts, with an empty bundle.
						if (entry.getKey().equalsIgnoreCase("captchaToken")) {
							m_ShareInstacen.setValue("check_token_key", entry.getValue());
							
							bundle.putString("check_phone_key", m_EdtTxt_Phone.getText().toString().trim());
							bundle.putString("check_CAPTCH_key", m_EdtTxt_CaptChar.getText().toString().trim());
							bundle.putString("check_token_key", entry.getValue());
							// Forwards the type only when it matches ResetPasswordActivity's
							// constant.
							if (!TextUtils.isEmpty(m_StrType)&&m_StrType.equalsIgnoreCase(ResetPasswordActivity.TYPE_PARA_ONE)) {
								bundle.putString("type", ResetPasswordActivity.TYPE_PARA_ONE);
							}
						}
					}
					Tools.intentClass(ForgetPassWordActivity.this, ResetPasswordActivity.class, bundle);
					// Finishing removes this screen, so going back from the reset screen skips the
					// captcha step.
					finish();
				}else if (response != null) {
					Tools.showToast(response.getMsg(), true);
				}
				
				
			}
		}, new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
        	if (MyDebugManager.IS_DEBUG_TEST) {
				Tools.showToast(error.getMessage(), true);
			}
        }
    });
    }

}
