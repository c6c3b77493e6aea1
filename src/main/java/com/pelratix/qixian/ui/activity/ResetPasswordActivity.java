/*
 * Lets the user set a new password after a phone captcha step. The phone number, captcha and
 * captcha token arrive as intent extras, and the type extra picks the title. onCreate must read
 * those extras before initView runs, because initView chooses between the change and recover
 * titles from m_StrType. Tapping save runs onSavePass, which checks the two fields and, if they
 * pass, posts the four values. A reply with ret 1 clears the stored token, opens the logged-out
 * screen and closes this one.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ResetPasswordActivity extends BaseActivity implements View.OnClickListener
{	
    /** 修改密码 resetPass */
    public static String TYPE_PARA_ONE = "resetPass";
    /** 处理类型(跳入页面的类型)key键 */
    public static final String TYPE_KEY = "type";
	private EditText m_EdtTxt_Pass;
	private EditText m_EdtTxt_PassConfirm; 
	private TextView m_Txt_SavePass;
	
	private TextView m_Txt_TitleName;// 标题名字
	ImageView m_ImgView_Back;// 返回键
	
	
	private String m_Str_Phone = "";  			//手机号
	private String m_Str_Captcha = "";          //验证码
	private String m_Str_CapToken = "";         //返回token
	private String m_StrType;                   // resetPass 修改密码
	/**
	 * Rebuilt on every save attempt: onSavePass clears it first, so only the four request keys are
	 * sent.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With no extras, the three request fields stay empty strings and m_StrType stays null, so
		// the recover title is shown.
		Bundle extras = getIntent().getExtras();
		if(null != extras)
		{
		  m_Str_Phone = extras.getString("check_phone_key");
		  m_Str_Captcha = extras.getString("check_CAPTCH_key");
		  m_Str_CapToken = extras.getString("check_token_key");
		  m_StrType = extras.getString(TYPE_KEY);
		  
		}
		setContentView(R.layout.activity_reset_password);
		initView();
		registerListener();
	}
	
	@Override
	protected void initView()
	{
		m_Txt_TitleName = (TextView)findViewById(R.id.pubtle_txt_name);
		m_ImgView_Back = (ImageView)findViewById(R.id.pubtle_img_back);
		
		m_EdtTxt_Pass = (EditText)findViewById(R.id.reset_act_edt_pass);
		m_EdtTxt_PassConfirm = (EditText)findViewById(R.id.reset_act_edt_passaffirm);
		m_Txt_SavePass = (TextView)findViewById(R.id.reset_act_txt_save);
		
		// The type match ignores case, so "RESETPASS" also gives the change title; anything else,
		// including a missing type, gives the recover title.
		if(!TextUtils.isEmpty(m_StrType) && m_StrType.equalsIgnoreCase(TYPE_PARA_ONE))
		{
		m_Txt_TitleName.setText("修改密码");
		}
		else
		{
		m_Txt_TitleName.setText("找回密码");
		}
	}

	@Override
	protected void initData()
	{
		
		
	}

	@Override
	protected void registerListener()
	{
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_SavePass.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		int nId = v.getId();
		switch (nId)
		{
		case R.id.reset_act_txt_save: //保存密码
		      onSavePass();
			break;
		case R.id.pubtle_img_back: //返回
            finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 保存密码
	 */
    private void onSavePass()
    {
        //判断密码格式
		if(!m_EdtTxt_Pass.getText().toString().trim().equals(m_EdtTxt_PassConfirm.getText().toString().trim()))
		  {
			Tools.showToast("两次密码不一致", true);
		 }
		else if(m_EdtTxt_Pass.getText().toString().trim().length() < 6)
		  {
			// Both fields are trimmed before each check. With the short and long checks together,
			// only a trimmed length of exactly 6 passes: "12345" is rejected here and "1234567" by
			// the next branch.
			Tools.showToast("密码长度不能小于6位", true);
		  }
		else if(m_EdtTxt_Pass.getText().toString().trim().length() > 6)
		  {
			Tools.showToast("密码长度不能大于6位", true);
		  }
		else
		{
		// Reached only when both trimmed fields match and are 6 characters long; the trimmed first
		// field is what is sent as the password.
		m_MapParams.clear();
		m_MapParams.put("phone", m_Str_Phone);
		m_MapParams.put("captcha", m_Str_Captcha);
		m_MapParams.put("password", m_EdtTxt_Pass.getText().toString().trim());
		m_MapParams.put("captchaToken", m_Str_CapToken);
		
		HttpMain.postSavePassWord(m_MapParams, new ResponseListener<JSONObject, String>()
	    {

			@Override
			public void onErrorResponse(VolleyError error)
			{
				 Tools.showToast("修改失败，请您重试 ", true);
			}

			@Override
			public void onResponse(Result<String> response)
			{
	            // A null result is reported as a network problem; a non-null one with ret other
	            // than 1 shows the server's message.
	            if(null != response)
	            {
	            	if(response.getRet() == 1)
	            	{
	            		// Clears the stored token first, then opens the logged-out screen and
	            		// finishes, so going back does not return to this screen.
	            		ApplicationData.m_GlobalContext.clearToken();
	            		//修改密码后注销，跳转到未登陆界面
	            		Tools.intentClass(ResetPasswordActivity.this, NoLoginActivity.class,null);
	                 finish();
	            	}
	                else
	                {
	                Tools.showToast(response.getMsg(), false);
	                }
	            }
	            else
	            {
	            Tools.showToast("请检查网络！", false);
	            }
			}
		  
	    });
		}
    }
}
