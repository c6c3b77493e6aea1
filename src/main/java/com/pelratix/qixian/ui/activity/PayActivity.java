/*
 * Shows the payment methods for one order, lets the user pick one, and starts an Alipay or WeChat
 * payment for it. onCreate reads a mode string from the extras. Modes "1" and "2" carry a bean
 * with the method list and total. Other modes fetch the list from the server in getWeb, keyed by
 * the order id of the passed bean. The chosen item's id is kept in payconfigId, and the pay button
 * routes on it. Alipay results come back from a worker thread through mHandler, which opens
 * PaySuccessFaileActivity with pay_state "-1" (success) or "-2" (failure).
 */
package com.pelratix.qixian.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.MyOrderBean;
import com.pelratix.qixian.bean.OrdersDetailsBean;
import com.pelratix.qixian.bean.OrdersMailBean;
import com.pelratix.qixian.bean.OrdersPaymentMethodBean;
import com.pelratix.qixian.bean.OrdersScheduledBean;
import com.pelratix.qixian.bean.PayResult;
import com.pelratix.qixian.bean.WeChatPayBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.adapter.PayListAdapter;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * @Description:</p>支付宝、微信支付并且有接口配置列表
 */

public class PayActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ListView payment_xlist;
	private TextView title_tv_name;
	private LinearLayout pay_list_ll;
	private TextView no_data;
	private Button ll_pay;
	private ImageView title_back_iv;
	private List<OrdersPaymentMethodBean> orderItems;
	private PayListAdapter payListAdapter;
	/**
	 * Value of Message.what that marks an Alipay result posted from the payment thread, so
	 * mHandler can tell it apart from other messages.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private OrdersMailBean paylistdata;
	private String orderSn;// 订单编号
	private Bundle bundle;
	private String payInfo;
	private MyOrderBean mOrderData;
	private OrdersDetailsBean mOrderDataDetails;
    /**
     * One request-parameter map shared by getWeb, getWeChatPay and getWebPay; each clears it
     * before filling, so only the last request's keys remain.
     */
    private Map<String, String> keyValues = new HashMap<String, String>();
    /**
     * Id of the selected payment method, taken from the list item through Tools.getSubString. "4"
     * routes the pay button to Alipay and "8" to WeChat. It starts as "4", so tapping pay before
     * any list has loaded goes the Alipay way.
     */
    private String payconfigId = "4";
    private OrdersScheduledBean ordersScheduledBean=null;
    
    /**
     * Mode chosen by the caller: "1" and "2" bring the list in a bean, "3" and "4" bring an order
     * whose list is fetched. Without extras it stays "0" and updateView falls into the fetch
     * branch with no orderId.
     */
    private String isMailBean="0";//是否传递邮配信息
    
    /**
     * When true, leaving the page first asks for confirmation in onback.
     */
    private boolean isbackshow=false;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.pay_ali_wx);
		bundle = getIntent().getExtras();
		orderItems = new ArrayList<OrdersPaymentMethodBean>();
		if (bundle != null) {
			isMailBean = bundle.getString("isMailBean");
			isbackshow=bundle.getBoolean("isbackshow");
			// Only the bean matching the mode is read; the other bean fields stay null, and
			// updateView relies on that.
			if(isMailBean.equals("1")){
				paylistdata = (OrdersMailBean) bundle
						.getSerializable("payListBean");
			}else if(isMailBean.equals("2")){//我的预约传递
				ordersScheduledBean = (OrdersScheduledBean) bundle.getSerializable("OrdersScheduledBean");				
			}else if(isMailBean.equals("3")){
				mOrderData=(MyOrderBean) bundle.getSerializable("orderid_id");
			}else if(isMailBean.equals("4")){
				mOrderDataDetails=(OrdersDetailsBean) bundle.getSerializable("orders_details");
			}
			
		}
		// The views must be looked up before initData sets text and the adapter on them, and
		// before listeners are attached.
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		payment_xlist = (ListView) findViewById(R.id.payment_xlist);
		title_tv_name = (TextView) findViewById(R.id.pubtle_txt_name);
		pay_list_ll=(LinearLayout)findViewById(R.id.pay_list_ll);
		no_data=(TextView)findViewById(R.id.no_data);
		ll_pay=(Button)findViewById(R.id.ll_pay);
		title_back_iv=(ImageView)findViewById(R.id.pubtle_img_back);
	}

	@Override
	protected void initData() {
		title_tv_name.setText("支付订单");
		payListAdapter=new PayListAdapter(PayActivity.this, orderItems);
		payment_xlist.setAdapter(payListAdapter);
		// The scheduled bean is passed for every mode, but updateView only reads it in mode "2".
		updateView(ordersScheduledBean);
	}

	@Override
	protected void registerListener() {
		title_back_iv.setOnClickListener(this);
		ll_pay.setOnClickListener(this);
		payment_xlist.setOnItemClickListener(this);
		no_data.setOnClickListener(this);

	}

	/*************************************************************************
	 * Description: </p>后台返回列表，更新界面
	 * 
	 * @param data
	 *************************************************************************/
	private void updateView(OrdersScheduledBean data) {
		// Modes "1" and "2" fill the list at once from the passed bean; an empty or missing list
		// shows the no-data text instead of the list.
		if(isMailBean.equals("1")){
			if (paylistdata != null && paylistdata.getPayconfigList().size() > 0) {				
				// The total is parsed with Float.parseFloat, so a non-numeric total throws
				// NumberFormatException here.
				ll_pay.setText("确认支付    ￥"+Tools.formatFloat1(Float.parseFloat(paylistdata.getTotalPayment())));
				orderItems.clear();
				orderItems.addAll(paylistdata.getPayconfigList());
				orderSn=paylistdata.getOrderSn();
			}else{
				no_data.setText("暂无支付列表，请稍后重试！");
				pay_list_ll.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
			}
		}else if(isMailBean.equals("2")){//预约传递
			if (data != null && data.getPayconfigList().size() > 0) {
				ll_pay.setText("确认支付    ￥"+Tools.formatFloat1(Float.parseFloat(data.getTotalPayment())));
				orderItems.clear();
				orderItems.addAll(data.getPayconfigList());
				orderSn=data.getOrderSn();
			}else{
				no_data.setText("暂无支付列表，请稍后重试！");
				pay_list_ll.setVisibility(View.GONE);
				no_data.setVisibility(View.VISIBLE);
			}
		}else{
			if (mOrderData!=null) {
				ll_pay.setText("确认支付    ￥"+Tools.formatFloat1(Float.parseFloat(mOrderData.getTotalPrice())));
			}
			// If both order beans were set, this second assignment wins on the button label.
			if (mOrderDataDetails!=null) {
				ll_pay.setText("确认支付    ￥"+Tools.formatFloat1(Float.parseFloat(mOrderDataDetails.getTotalPrice())));
			}
			orderItems.clear();
			// getWeb answers later, so orderItems is still empty when the check below runs; in
			// this branch the first item is preselected inside the response callback instead.
			getWeb();//没有传递信息，说明不是从接口传过来的或则是重新获取
		}
		// Preselects the first method and copies its id into payconfigId, so that tapping pay
		// without choosing uses it.
		if((!isMailBean.equals("3") && !isMailBean.equals("4")) && orderItems!=null && orderItems.size()>0){
			orderItems.get(0).setDefault(true);//默认第一项为选中
			payconfigId=Tools.getSubString(orderItems.get(0).getPayconfigId(), ".");
			payListAdapter.notifyDataSetChanged();
            pay_list_ll.setVisibility(View.VISIBLE);
            no_data.setVisibility(View.GONE);
		}
         
	}

	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables the pay button on return, for example after the WeChat client hands control
		// back, since the WeChat path disables it until the request ends.
		ll_pay.setClickable(true);
	}

	@Override
	public void onClick(View v) {
		 int id = v.getId();
	        switch (id) {
	            case R.id.ll_pay:// 确认支付
	            	// Routes on the selected method id; any id other than "4" or "8" only shows a
	            	// toast.
	            	if(payconfigId.equalsIgnoreCase("4")){
	            		getWebPay();
	            	}else if(payconfigId.equalsIgnoreCase("8")){//支付接口配置列表中的某个属性id
	            		if(ApplicationData.m_GlobalContext.getWeChatManager().getWxapi().isWXAppInstalled()){//判断是否安装微信客户端
            	            // Sends the WeChat request only if app registration succeeds and the
            	            // client reports an API level of at least 0x22000001; otherwise the
            	            // button stays enabled and a toast explains why.
            	            if (ApplicationData.m_GlobalContext.getWeChatManager().getWxapi().registerApp("YOUR_WECHAT_APP_ID")&&ApplicationData.m_GlobalContext.getWeChatManager().getWxapi().getWXAppSupportAPI() >= 0x22000001) {
            	            	// Disabled to block a second request while this one is in flight;
            	            	// both response callbacks re-enable it.
            	            	ll_pay.setClickable(false);
            	            	getWeChatPay();
            	            } else {
            	            	 Tools.showToast(R.string.wechatVersion_noMatching, false);	
            	            	 ll_pay.setClickable(true);
            	            }
            	        }else{
            	        	 Tools.showToast(R.string.message_noWeChat, false);	
            	        	 ll_pay.setClickable(true);
            	        }
	            	}else{
	            	Tools.showToast("正在开发，敬请期待", false);
	            	}
	                break;
	            case R.id.no_data://点击刷新页面
	            	// Reloads only when the text is the refresh prompt that getWeb sets for ret
	            	// -5; taps on the "no list" message do nothing.
	            	if(no_data.getText().toString().trim().equals("点击刷新页面")){
	            	  updateView(ordersScheduledBean);
	            	}
	            	break;
	            case R.id.pubtle_img_back://返回
	            	 onback();
	            	break;
	        }
	}

	/*************************************************************************
	 * Description: </p>判断该页面是否需要返回提示
	 *************************************************************************/
	private void onback(){
		// Asks for confirmation first, and only the confirm button finishes; cancel just closes
		// the dialog.
		if(isbackshow){
			MyDialogManager.getManagerInstance().showCommonDialog(PayActivity.this,
					"订单已生成，确定要返回么？", "提示", "确定", "取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
							finish();
						}

					}, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
		}else{
			finish();
		}
	}
	/*************************************************************************
	 * Description: </p>将点击后的效果恢复至点击前
	 *************************************************************************/
	private void clearType() {
		// Clears every item's selected flag, so that exactly one item is marked after onItemClick
		// sets the tapped one.
		for (int i = 0; i < orderItems.size(); i++) {
			orderItems.get(i).setDefault(false);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Consumed here: onback() itself finishes, or leaves that to the dialog's buttons.
			onback();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/*************************************************************************
	 * Description: </p>获取订单支付接口配置列表
	 *************************************************************************/
      public void getWeb(){
		// The order id comes from the list-page bean if present, else from the details bean. With
		// neither, only the token is sent.
		keyValues.clear();
		if(mOrderData!=null){
			keyValues.put("orderId", Tools.getSubString(mOrderData.getId(), "."));
		}else if(mOrderDataDetails!=null){
			keyValues.put("orderId", Tools.getSubString(mOrderDataDetails.getOrderId(), "."));
		}
		// Without a token no request is made and the login screen is opened instead.
		if (!TextUtils.isEmpty(HttpMain.getToken())) {
			keyValues.put("token", HttpMain.getToken());
			HttpMain.postPayList(keyValues, new ResponseListener<JSONObject, OrdersMailBean>(){
				@Override
				public void onErrorResponse(VolleyError error) {
					Tools.showToast("请求失败", false);
				}

				@Override
				public void onResponse(Result<OrdersMailBean> response) {
		            List<OrdersPaymentMethodBean> data = null;
		            if(response!=null&&response.getRet()==1){
						
		            	// On ret 1 the response replaces paylistdata and orderSn, which the later
		            	// pay requests send as "orderSn".
		            	paylistdata=response.getData(new TypeToken<OrdersMailBean>(){});   	
						orderSn=paylistdata.getOrderSn();
		            	data = paylistdata.getPayconfigList();
		            }
		            	// data stays null unless ret was 1, so every failure falls into the else
		            	// branch below.
		            	if(data!=null&&data.size()>0){                  
		            	                               
								pay_list_ll.setVisibility(View.VISIBLE);
	                            no_data.setVisibility(View.GONE);
					         	orderItems.clear();
								orderItems.addAll(data);
                                orderItems.get(0).setDefault(true);//默认第一项为选中
                                payconfigId=Tools.getSubString(orderItems.get(0).getPayconfigId(), ".");
								payListAdapter.notifyDataSetChanged();
	                      }else{
		                     	 // ret -5 shows a tap-to-refresh prompt that onClick recognises;
		                     	 // any other failure shows the plain "no list" message.
		                     	 if(response!=null&&response.getRet()==-5){
		                     	    no_data.setText("点击刷新页面");
		                     		pay_list_ll.setVisibility(View.GONE);
			                        no_data.setVisibility(View.VISIBLE);
		                     	 }else{
		                     		no_data.setText("暂无支付列表，请稍后重试！");
		                            pay_list_ll.setVisibility(View.GONE);
		                            no_data.setVisibility(View.VISIBLE);
		                     	 }
	                      }
				}
				
			});
		} else {
			Tools.intentClass(PayActivity.this, NoLoginActivity.class, null);
		}
	}
    /*************************************************************************
	 * Description: </p>微信支付
	 *************************************************************************/
	public void getWeChatPay(){
		keyValues.clear();
        // A missing id or "-1" means no method is chosen, and no request is made.
        if (!Tools.isEmpty(payconfigId) && !payconfigId.equalsIgnoreCase("-1")) {
		if (!TextUtils.isEmpty(HttpMain.getToken())) {
			keyValues.put("token", HttpMain.getToken());
			showDialog();
			keyValues.put("paymentconfigId", payconfigId);
			keyValues.put("orderSn", orderSn);

			HttpMain.postPayWeChat(keyValues, new ResponseListener<JSONObject, WeChatPayBean>(){

				@Override
				public void onResponse(Result<WeChatPayBean> response) {
		            if(response!=null){
		            	if(response.getRet()==1){
		            		// The WeChat pay parameters are read from the "tenpayInfo" field of
		            		// the response data.
		            		WeChatPayBean data = response.getData("tenpayInfo",new TypeToken<WeChatPayBean>(){});  
		            		if(data!=null){
				            	// Hands the parameters to the WeChat client. It then stores this
				            	// activity's toString under "my_order" in shared storage, so later
				            	// code can tell which pay page started the payment.
				            	ApplicationData.m_GlobalContext.getWeChatManager().sendPayReq(data);
				            	//记录当前支付页面标志
								m_ShareInstacen.setValue("my_order", PayActivity.this.toString());
		            		}else{
		            			Tools.showToast(response.getMsg(), false);
		            		}
                          }else if(response.getRet()==-5){
		                     	pay_list_ll.setVisibility(View.GONE);
		                        no_data.setVisibility(View.VISIBLE);
		                  }
	                  }
			        // The progress dialog is hidden and the pay button enabled again after every
			        // response, whatever ret it carries.
			        ll_pay.setClickable(true);
			        hideDialog();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ll_pay.setClickable(true);
					hideDialog();
					Tools.showToast("请求微信支付失败",false);
				}				
			});
		} else {
			Tools.intentClass(PayActivity.this, NoLoginActivity.class, null);
		}
       }else{
    	Tools.showToast("请您选择支付方式，谢谢！", true);
	   }
	}
	
	/*************************************************************************
	 * Description: </p>获取支付信息签名定单支付
	 *************************************************************************/
	public void getWebPay(){
		// Unlike the WeChat path, the button is not disabled here, so repeated taps can send
		// repeated requests.
		if (!Tools.isEmpty(payconfigId) && !payconfigId.equalsIgnoreCase("-1")) {
			keyValues.clear();
			keyValues.put("paymentconfigId", payconfigId);
			if (!TextUtils.isEmpty(HttpMain.getToken())) {
				keyValues.put("token", HttpMain.getToken());
				keyValues.put("orderSn", orderSn);
				HttpMain.postPayAli(keyValues, new ResponseListener<JSONObject, String>(){

					@Override
					public void onResponse(Result<String> response) {
						if(response!=null){
							if(response.getRet()==1){
								Map<String, String> data = response.getData();
			            		if(data!=null){
			            			// The server-signed order string is taken from "payInfo" and
			            			// passed unchanged to the Alipay SDK.
			            			payInfo=data.get("payInfo");
			            			goPay(payInfo);
			            		}else{
			            			Tools.showToast(response.getMsg(), false);
			            		}
							 }else if(response!=null&&response.getRet()==-5){
			                     	pay_list_ll.setVisibility(View.GONE);
			                        no_data.setVisibility(View.VISIBLE);
							 }
						}						
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showToast("请求支付宝失败",false);						
					}
					
				});
			} else {
				Tools.intentClass(PayActivity.this, NoLoginActivity.class, null);
			}		
		}else{
			Tools.showToast("请您选择支付方式，谢谢！", true);
		}
	}
	
	private void goPay(final String payInfo){
		// A null payInfo starts nothing and shows nothing.
		if(payInfo!=null){	
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// PayTask.pay blocks until the payment ends, so it runs off the main thread, and
				// its result string is posted to mHandler so the UI work happens on the main
				// thread.
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	  }		
	}
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult splits the raw SDK string; only resultStatus drives the outcome.
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();

				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// Reuses the intent's extras bundle, cleared, to carry only pay_state. For
					// example, status "9000" sends "-1", "8000" leaves the page open with a toast,
					// and "6001" or any other value sends "-2".
					bundle.clear();
					bundle.putString("pay_state", "-1");
					Tools.intentClass(PayActivity.this, PaySuccessFaileActivity.class, bundle);
					finish();
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Tools.showToast("支付结果确认中", true);
					} else {
						// 其他值就可以判断为支付失败
						bundle.clear();
						bundle.putString("pay_state", "-2");
						Tools.intentClass(PayActivity.this, PaySuccessFaileActivity.class, bundle);
				        finish();
					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// Moves the single selection to the tapped row and makes its id the one the pay button
		// uses.
		if(orderItems!=null&&orderItems.size()>0){
			clearType();
		    orderItems.get(position).setDefault(true);//选中点击项
		    payListAdapter.notifyDataSetChanged();
		    payconfigId=Tools.getSubString(orderItems.get(position).getPayconfigId(), ".");
		}
       
	}
}
