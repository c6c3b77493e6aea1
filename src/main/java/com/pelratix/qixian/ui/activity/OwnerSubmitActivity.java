/*
 * Collects a suggestion and a phone number and posts them as feedback. A tap on send runs
 * onSubmit, which checks the phone format and that both fields are filled. getWeb then reads the
 * fields again, URL-encodes the suggestion and checks the encoded length. It shows a progress
 * dialog and sends phone and content through HttpMain.getSuggest. A ret of 1 closes the screen,
 * while any other answer, a null reply or a network error keeps it open with a toast, and each of
 * those paths hides the dialog.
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
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户反馈界面
 */
public class OwnerSubmitActivity extends BaseActivity
{
    /** 文本输入框,联系方式,提交按钮 */
	private TextView m_Txt_Submit;
	private EditText m_EdtTxt_Suggest,m_EdtTxt_Contact;
	
	/** 标题，返回按钮 */
	private TextView m_Txt_TitleName;
	private ImageView m_ImgView_Back;
	
	/**
	 * Shared by every request; getWeb clears it first, so keys from an earlier attempt are not
	 * carried into the next.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_submit);
		initView();
		// initData only sets the title again, so here it can run before the listeners are
		// attached.
		initData();
		registerListener();
	}
	
	/**
	 * 控件初始化
	 */
	@Override
	protected void initView() 
	{
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("反馈");
		
		m_EdtTxt_Suggest = (EditText) findViewById(R.id.owner_submit_suggest);
		m_EdtTxt_Contact = (EditText) findViewById(R.id.owner_submit_contact_tv);
		
		m_Txt_Submit = (TextView) findViewById(R.id.owner_submit_sent_btn);
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
	}
	
	/**
	 * 注册监听
	 */
	@Override
	protected void registerListener()
	{
		m_Txt_Submit.setOnClickListener(this);
		m_ImgView_Back.setOnClickListener(this);
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData()
	{
		m_Txt_TitleName.setText("反馈");
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) 
	{
		int id = v.getId();
		switch (id) 
		{
	        case R.id.owner_submit_sent_btn:
	        	onSubmit();
	        	break;
	        case R.id.pubtle_img_back:
	        	finish();
	        	break;
	        default:
	        	break;
		}
	}

	/**
	 * 提交之前的验证
	 */
	private void onSubmit() 
	{
		String strSuggit = m_EdtTxt_Suggest.getText().toString().trim();
		String strContact = m_EdtTxt_Contact.getText().toString().trim();
		
		// The emptiness test below is reached only for a contact that isMobileNO has already
		// accepted.
		if ( !Tools.isMobileNO(strContact))
		{
			Tools.showToast("请输入正确的手机号", false);
		}
		else if ( Tools.isEmpty(strSuggit) || Tools.isEmpty(strContact))
		{
			Tools.showToast("请输入建议和联系方式，才能正确提交，谢谢！", false);
		}
		else
		{
			getWeb();
		}
	}

	/**
	 * 发起请求，提交数据
	 */
	public void getWeb()
	{
		// The fields are read again instead of being passed in, so the request uses what the
		// inputs hold when getWeb runs.
		String strSuggit = m_EdtTxt_Suggest.getText().toString().trim();
		String strContact = m_EdtTxt_Contact.getText().toString().trim();
		
		m_MapParams.clear();
		m_MapParams.put("phone", strContact);
		String strEncodedSuggest = Tools.getURLEncoder(strSuggit);
		// An empty encoder result counts as failure and returns before the dialog is shown, so no
		// dialog is left open.
		if (TextUtils.isEmpty(strEncodedSuggest))
		{
		    Tools.showToast("加密错误！", true);
		    return;
		}
		else if( strEncodedSuggest.length() > 2250)
		{
		    Tools.showToast("评论内容过长！", true);
		    return ;
		}
		// The dialog is shown only after both checks pass, and both response paths below hide it
		// again.
		showDialog();
		m_MapParams.put("content", strEncodedSuggest);
		
		HttpMain.getSuggest(m_MapParams, new Response.Listener<Result<String>>()
		{

			@Override
			public void onResponse(Result<String> response)
			{
				if(response !=null)
				{
					// When ret is not 1, the server's message is shown and the page stays open;
					// the dialog is still hidden below.
					if(response.getRet() == 1)
					{
						Tools.showToast(response.getMsg() +",谢谢反馈", false);
						finish();
					}
					else
					{
						Tools.showToast(response.getMsg(), false);
					}
				}
				else
				{
					Tools.showToast("提交失败", false);
				}
				hideDialog();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				hideDialog();
				Tools.showToast("提交失败", false);
			}
		});
	}
}
