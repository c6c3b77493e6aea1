/*
 * Lists the user's delivery addresses from the server and lets each row be set as default, deleted
 * after confirmation, or edited. When started with the "CHECK_ADDRESS" extra set true it acts as a
 * picker: tapping a row returns that address with RESULT_OK, and backing out returns the first
 * address. Row actions arrive from the adapter through onBackActivity and go out through
 * getItemWeb. They share one responseListener that relies on m_IsDelete to tell delete from
 * set-default, and each success reloads the list through updateView. Without a token the user is
 * sent to NoLoginActivity instead. The new and edit screens are started with the static
 * requestCode, and only a reply carrying resultCode triggers a reload.
 */
package com.pelratix.qixian.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.AdressBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.adapter.AdressAdapter;
import com.pelratix.qixian.ui.adapter.PublicParentInterBack;
import com.pelratix.qixian.ui.dialog.CustomDialog;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的收货地址列表
 */
public class OwnerAdressActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PublicParentInterBack {
	/**
	 * Initial value of the static requestCode used to launch OwnerAdressNewActivity; the expected
	 * result code is one more, 257.
	 */
	public final static int CHECK_ADDRESS = 256;
	private ListView m_ListView;
	private TextView m_Txt_NoData;
	ImageView m_ImgView_Back;
	/**
	 * Rebuilt on each updateView, first cleared and then filled from the response. onItemClick and
	 * both back handlers index into it, so it must match the adapter's rows.
	 */
	private List<AdressBean> m_Data;
	private AdressAdapter m_Adapter;
	private TextView m_Txt_TitleName, m_Txt_NewAdress;

	/**
	 * One flag serves both kinds of request, so a reply is reported according to whichever action
	 * set it last.
	 */
	private boolean m_IsDelete = true;// 是不是删除 默认为删除
	private boolean m_IsInOrderType = false;// 当前是不是在我的订单中进入的
	/**
	 * Id of the address the caller currently has selected, read from the "id" extra and null when
	 * that extra is missing; responseListener compares it with m_StrItemId.
	 */
	private String m_StrId = "";
	/**
	 * Id of the address last confirmed for deletion, taken as String.valueOf of the adapter's
	 * object.
	 */
	private String m_StrItemId = "";
	/**
	 * Reused for every launch; each use clears it first so extras from an earlier launch don't
	 * carry over.
	 */
	private Bundle m_Bundle = new Bundle();
	/**
	 * Shared by getWeb and getItemWeb, each of which clears it before filling it.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();

	protected void onCreate(android.os.Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.owner_adress);
		// A true "CHECK_ADDRESS" extra switches the screen into picker mode.
		m_IsInOrderType = getIntent().getBooleanExtra("CHECK_ADDRESS", false);
		m_StrId = getIntent().getStringExtra("id");
		initView();
		initData();
		registerListener();
	};

	protected void initView() {
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_Txt_TitleName.setText("我的地址");
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
		m_ListView = (ListView) findViewById(R.id.adress_xlist);
		m_Txt_NoData = (TextView) findViewById(R.id.no_data_ondata);
		// The adapter reports row button taps back to this activity's onBackActivity.
		m_Adapter = new AdressAdapter(this);
		m_Adapter.setBackInter(this);
		m_Txt_NewAdress = (TextView) findViewById(R.id.owner_btn_new);
	};

	protected void registerListener() {
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_NewAdress.setOnClickListener(this);
		m_ListView.setOnItemClickListener(this);
	};

	protected void initData() {
		m_Data = new ArrayList<AdressBean>();
		m_ListView.setAdapter(m_Adapter);
		updateView();
	};

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.owner_btn_new:
			// Launched with the static requestCode; onActivityResult reloads only when the child
			// replies with resultCode.
			Tools.intentResultClass(OwnerAdressActivity.this, requestCode,
					OwnerAdressNewActivity.class, null);
			break;
		case R.id.pubtle_img_back:
			// In picker mode the first address is returned, or RESULT_CANCELED if the list is
			// empty; outside picker mode no result is set.
			if (m_IsInOrderType) {
				if (m_Data.size() >= 1) {
					Intent result = getIntent().putExtra("address",
							m_Data.get(0));
					setResult(Activity.RESULT_OK, result);
				} else {
					setResult(Activity.RESULT_CANCELED);
				}
			}
			finish();
			break;
		default:
			break;
		}
	}

	private void updateView() {
		// Emptied before fetching so that addAll in the response does not append duplicates of the
		// previous load.
		m_Data.clear();
		getWeb();
	}

	private void getWeb() {
		m_MapParams.clear();

		// With no token no request is made, and the login screen opens with BACK_HOME set to true.
		if (TextUtils.isEmpty(HttpMain.getToken())) {
			m_Bundle.clear();
			m_Bundle.putBoolean(MyGlobalManager.BACK_HOME, true);
			Tools.intentClass(OwnerAdressActivity.this, NoLoginActivity.class,
					m_Bundle);
		} else {
			m_MapParams.put("token", HttpMain.getToken());
			HttpMain.postReceiverList(m_MapParams,
					new Response.Listener<Result<List<AdressBean>>>() {

						@Override
						public void onResponse(Result<List<AdressBean>> response) {
							if (response != null) {
								List<AdressBean> mData = response.getData(
										"receivers",
										new TypeToken<List<AdressBean>>() {

										});

								// On a missing or empty list the adapter gets the already cleared
								// m_Data, and the empty-state text replaces the list.
								if (mData == null || mData.size() == 0) {
									m_Adapter.setItemsAndUpdate(m_Data);
									m_Txt_NoData.setVisibility(View.VISIBLE);
									m_ListView.setVisibility(View.GONE);
								} else {
									m_Txt_NoData.setVisibility(View.GONE);
									m_ListView.setVisibility(View.VISIBLE);
									// m_Data was cleared in updateView, so it now holds only this
									// response's addresses; for example, 3 returned addresses give
									// 3 rows.
									m_Data.addAll(mData);
									m_Adapter.setItemsAndUpdate(m_Data);
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
						}
					});
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Outside picker mode a row tap does nothing.
		if (m_IsInOrderType) {
			Intent result = getIntent()
					.putExtra("address", m_Data.get(position));
			setResult(Activity.RESULT_OK, result);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// Same as the toolbar back button, except that nothing is set when the list is empty,
			// so the caller gets the default RESULT_CANCELED.
			if (m_IsInOrderType) {
				if (m_Data.size() >= 1) {
					Intent result = getIntent().putExtra("address",
							m_Data.get(0));
					setResult(Activity.RESULT_OK, result);
				}
			}
			finish();
			break;
		default:
			break;
		}
		// Returns false for every key, including back after finish has already been called.
		return false;
	};

	// 设置为默认地址 和 删除
	@Override
	public void onBackActivity(View v, final Object object) {
		switch (v.getId()) {
		case R.id.list_item_adress_icon_lin:
			// m_IsDelete is set before each request because the shared responseListener reads it to
			// pick its messages.
			m_IsDelete = false;
			// For set-default, the id is the bean's id passed through Tools.getSubString with ".";
			// for delete, the object itself goes through String.valueOf.
			getItemWeb(m_IsDelete, Tools.getSubString(
					((AdressBean) object).getId(), "."));
			break;
		case R.id.list_item_adress_delete:// 删除
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("确定要删除吗?");
			builder.setTitle("提示");
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Set only after the user confirms; cancelling leaves m_IsDelete and
							// m_StrItemId unchanged.
							m_IsDelete = true;
							m_StrItemId = String.valueOf(object);
							getItemWeb(m_IsDelete, String.valueOf(object));
						}
					});

			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();

			break;
		case R.id.list_item_adress_eidt:// 编辑
			m_Bundle.clear();
			// The row object is passed as "spot_bundle_data" for editing, and the cast throws
			// ClassCastException if it is not Serializable.
			m_Bundle.putSerializable("spot_bundle_data",
					(Serializable) object);
			Tools.intentResultClass(this, requestCode,
					OwnerAdressNewActivity.class, m_Bundle);

			break;
		}
	}

	/**
	 * Both endpoints take the same receiverId and token parameters; only the HttpMain call
	 * differs.
	 */
	private void getItemWeb(boolean isDelete, String id) {
		m_MapParams.clear();
		m_MapParams.put("receiverId", id);
		m_MapParams.put("token", HttpMain.getToken());
		if (isDelete) {
			HttpMain.postDeleteAdress(m_MapParams, responseListener);
		} else {
			HttpMain.postSettingDefaultAdress(m_MapParams, responseListener);
		}
	}

	ResponseListener<JSONObject, String> responseListener = new ResponseListener<JSONObject, String>() {

		@Override
		public void onErrorResponse(VolleyError error) {
			if (m_IsDelete) {
				Tools.showToast("删除失败", false);
			} else {
				Tools.showToast("设置失败", false);
			}
		}

		@Override
		public void onResponse(Result<String> response) {
			// A ret other than 1 shows nothing and leaves the list as it is.
			if (response.getRet() == 1) {
				if (m_IsDelete) {
					Tools.showToast("删除成功", false);
					// Deleting the address the caller had chosen returns RESULT_FIRST_USER with
					// "isdelete" set to true.
					if (m_IsInOrderType && !Tools.isEmpty(m_StrId)
							&& m_StrId.equals(m_StrItemId)) {
						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putBoolean("isdelete", true);
						intent.putExtras(bundle);
						setResult(Activity.RESULT_FIRST_USER, intent);
					}
					// Reloads the list so the deleted row disappears.
					updateView();
				} else {
					Tools.showToast("设置成功", false);
					updateView();
					m_Adapter.setItemsAndUpdate(m_Data);
				}
			}
		}

	};

	/**
	 * Both are public and static, and resultCode is computed once from requestCode's initial
	 * value: 256 + 1 = 257.
	 */
	public static int requestCode = CHECK_ADDRESS;
	public static int resultCode = requestCode + 1;

	protected void onActivityResult(int request, int result,
			android.content.Intent data) {
		// Matches only when the child returns resultCode 257; any other result, RESULT_OK
		// included, causes no reload.
		if (request == requestCode && result == resultCode) {
			updateView();
		}
	}
}
