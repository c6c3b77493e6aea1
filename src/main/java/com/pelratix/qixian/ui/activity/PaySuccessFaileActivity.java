/*
 * Shows the outcome of a payment from the "pay_state" extra: "-1" sets the success image, "-2" the
 * failure image, and any other value leaves the layout's default. "Look at order" opens the order
 * list when a token exists, and otherwise opens login with the back-home flag set. "Home" opens
 * the main frame with FROM_PAY set. Each button, and the back icon, finishes this screen.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

public class PaySuccessFaileActivity extends BaseActivity {
	private Bundle bundle;
	private TextView pubtle_txt_name;
	private ImageView pubtle_img_back;
	private ImageView iv_pay_state;
	private String pay_state;
	private TextView look_order;
	private TextView go_to_home;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.pay_success_faile);
		bundle = getIntent().getExtras();
		if(bundle!=null){
			pay_state = bundle.getString("pay_state");
		}
		initView();
		initData();
		registerListener();
	}


	@Override
	protected void initView() {
		pubtle_txt_name = (TextView) findViewById(R.id.pubtle_txt_name);
		pubtle_img_back = (ImageView) findViewById(R.id.pubtle_img_back);
		iv_pay_state = (ImageView) findViewById(R.id.iv_pay_state);
		look_order = (TextView) findViewById(R.id.look_order);
		go_to_home = (TextView) findViewById(R.id.go_to_home);

	}


	@Override
	protected void registerListener() {
		pubtle_img_back.setOnClickListener(this);	
		look_order.setOnClickListener(this);
		go_to_home.setOnClickListener(this);
	}


	@Override
	protected void initData() {
		pubtle_txt_name.setText("支付结果");
		// The literal is on the left, so a missing extra (null pay_state) matches neither branch
		// instead of throwing.
		if("-1".equalsIgnoreCase(pay_state)){
			iv_pay_state.setImageResource(R.drawable.pay_success);
		}else if("-2".equalsIgnoreCase(pay_state)){
			iv_pay_state.setImageResource(R.drawable.pay_faile);
		}
	}
    /**
     * Reused for the login intent; cleared first so that only BACK_HOME is sent.
     */
    private Bundle mBundle=new Bundle();
	@Override
	public void onClick(View v) {
		// The base class handles the click first, and then the switch acts on this screen's own
		// views.
		super.onClick(v);
		switch(v.getId()){
		case R.id.look_order:
			if (!TextUtils.isEmpty(HttpMain.getToken())) {
				Tools.intentClass(PaySuccessFaileActivity.this,OwnerOrderManagerActivity.class, null);
			}else{
	         	mBundle.clear();
	    	    mBundle.putBoolean(MyGlobalManager.BACK_HOME, true);
	    	    Tools.intentClass(PaySuccessFaileActivity.this, NoLoginActivity.class, mBundle);
			}	
			// This screen finishes on both branches, so going back from the next screen does not
			// return to this result.
			finish();
			break;
		case R.id.go_to_home:
			Bundle bundle=new Bundle();
			bundle.putBoolean("FROM_PAY", true);
			Tools.intentClass(PaySuccessFaileActivity.this,MainFrameActivity.class, bundle);			
	        finish();
	        break;
		case R.id.pubtle_img_back:
			finish();
			break;
		}
	}
}
