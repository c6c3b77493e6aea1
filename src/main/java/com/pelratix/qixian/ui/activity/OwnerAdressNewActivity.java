/*
 * Creates a new delivery address or edits an existing one, then posts it to the server. If the
 * launching intent carries an AdressBean under "spot_bundle_data", its values fill the form and
 * the screen switches to update mode; otherwise a blank bean is used. Province, city and county
 * are picked from bottom-sheet lists read from the local area database. Each pick writes its id
 * into m_AdressBean and its name into a TextView. Saving checks the fields in form order, sends
 * them with HttpMain.postUpdateArea, and returns OwnerAdressActivity.resultCode on success.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.AdressBean;
import com.pelratix.qixian.bean.AreaBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.adapter.MyDialogListAdapter;
import com.pelratix.qixian.ui.dialog.CustomBottomSlideOutDialog;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OwnerAdressNewActivity extends BaseActivity
{
	ImageView	m_ImgView_Back;

	/**
	 * initView shows this title; editText replaces it with the edit title when an existing address
	 * is loaded.
	 */
	private String	m_StrTitleName	= "新建收货地址";
	private TextView m_Txt_TitleName;

	private EditText m_EdiTxt_Receive;
	private EditText m_EdiTxt_Phone;
	private TextView m_Txt_Provice;
	private TextView m_Txt_City;
	private TextView m_Txt_County;
	private EditText m_EdiTxt_Details;
	private TextView m_Txt_Save;

	/**
	 * Server id of the address being edited; it is sent as receiverId only in update mode.
	 */
	private String m_StrReceiverId;
	/**
	 * Values copied from the incoming bean for prefilling the form; the three area names are
	 * looked up by id in ApplicationData.m_AreaDb.
	 */
	private String m_StrReceive;
	private String m_StrPhone;
	private String m_StrProvice;
	private String m_StrCity;
	private String m_StrCounty;
	private String m_StrDetails;

	/**
	 * Holds the selected province, city and county ids. The list dialog writes them and getWeb and
	 * onClick read them, so the bean has to exist before any pick or save.
	 */
	private AdressBean m_AdressBean;

	/**
	 * Decides whether receiverId is sent and which success toast is shown.
	 */
	private boolean m_isUpdate = false;

	/**
	 * Request parameters, reused across saves and cleared at the start of each getWeb so keys from
	 * an earlier attempt are not carried over.
	 */
	private Map<String, String> m_MapParams = new HashMap<>();

	/**
	 * Reused for the login redirect and cleared before each use.
	 */
	private Bundle	m_Bundle = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.owner_adress_new);

		// The views must be looked up here, before the bundle handling below, because editText
		// writes into them.
		initView();
		registerListener();
		initData();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			m_AdressBean = (AdressBean) bundle.getSerializable("spot_bundle_data");

			if (m_AdressBean != null)
			{
				// Every stored id, here and below, is passed through Tools.getSubString with "."
				// before it is used for a lookup or a request.
				m_StrReceiverId = Tools.getSubString(m_AdressBean.getId(), ".");
				m_StrReceive = m_AdressBean.getName();
				m_StrPhone = m_AdressBean.getMobile();
				m_StrProvice = ApplicationData.m_AreaDb.getArea(Tools.getSubString(m_AdressBean.getProvinceId(), "."));
				m_StrCity = ApplicationData.m_AreaDb.getArea(Tools.getSubString(m_AdressBean.getCityId(), "."));
				m_StrCounty = ApplicationData.m_AreaDb.getArea(Tools.getSubString(m_AdressBean.getCountyId(), "."));
				m_StrDetails = m_AdressBean.getAddress();
				m_isUpdate = true;
			}
				editText();
		}
		else
		{
			// Gives area picks somewhere to store their ids; no receiverId is sent in this mode.
			m_AdressBean = new AdressBean("","","","","","","","","0");
			m_isUpdate = false;
		}
	}

	@Override
	protected void initView()
	{
		m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
		m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);

		m_EdiTxt_Receive = (EditText) findViewById(R.id.owner_adres_edi_receive);
		m_EdiTxt_Phone = (EditText) findViewById(R.id.owner_adres_edi_phone);

		m_Txt_Provice = (TextView) findViewById(R.id.owner_adres_edi_provice);
		m_Txt_City = (TextView) findViewById(R.id.owner_adres_edi_city);
		m_Txt_County = (TextView) findViewById(R.id.owner_adres_edi_county);

		m_EdiTxt_Details = (EditText) findViewById(R.id.owner_adres_edi_detailes);


		m_Txt_Save = (TextView) findViewById(R.id.owner_btn_save);

		m_Txt_TitleName.setText(m_StrTitleName);
	}

	private void editText()
	{
		m_EdiTxt_Receive.setText(!TextUtils.isEmpty(m_StrReceive)?m_StrReceive:"");
		m_EdiTxt_Phone.setText(!TextUtils.isEmpty(m_StrPhone)?m_StrPhone:"");
		m_Txt_Provice.setText(!TextUtils.isEmpty(m_StrProvice)?m_StrProvice:"");
		m_Txt_City.setText(!TextUtils.isEmpty(m_StrCity)?m_StrCity:"");
		m_Txt_County.setText(!TextUtils.isEmpty(m_StrCounty)?m_StrCounty:"");
		m_EdiTxt_Details.setText(!TextUtils.isEmpty(m_StrDetails)?m_StrDetails:"");

		m_StrTitleName = "编辑收货地址";
		m_Txt_TitleName.setText(!TextUtils.isEmpty(m_StrTitleName)?m_StrTitleName:"");
	}

	@Override
	protected void registerListener()
	{
		m_ImgView_Back.setOnClickListener(this);
		m_Txt_Save.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		// The area TextViews act as pickers that open list dialogs instead of taking typed input.
		m_Txt_Provice.setOnClickListener(this);
		m_Txt_City.setOnClickListener(this);
		m_Txt_County.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.pubtle_img_back:
			finish();
			break;
		case R.id.owner_btn_save:
			getWeb();
			break;
		case R.id.owner_adres_edi_provice:		// 点击选择省份
			getProvinces("0", 0);
			break;
		case R.id.owner_adres_edi_city:			// 点击选择城市
			// The city list needs a province id; while no province is shown, the tap opens the
			// province list instead.
			if(!TextUtils.isEmpty(m_Txt_Provice.getText().toString().trim()))
			{
				getProvinces(Tools.getSubString(m_AdressBean.getProvinceId(), "."), 1);
			}
			else
			{
				getProvinces("0", 0);
			}
			break;
		case R.id.owner_adres_edi_county:		// 点击选择区县
			// The county list cascades upward. With province and city shown it lists counties
			// under the city id (level 2). With only a province shown it lists that province's
			// cities (level 1). Otherwise it lists provinces.
			if(!TextUtils.isEmpty(m_Txt_Provice.getText().toString().trim()))
			{
				if(!TextUtils.isEmpty(m_Txt_City.getText().toString().trim()))
				{
					getProvinces(Tools.getSubString(m_AdressBean.getCityId(), "."), 2);
				}
				else
				{
					getProvinces(Tools.getSubString(m_AdressBean.getProvinceId(), "."), 1);
				}
			}
			else
			{
				getProvinces("0", 0);
			}
			break;
		}
	}

	public void getWeb()
	{
		m_MapParams.clear();

		// Without a token nothing is sent; the user is sent to NoLoginActivity with BACK_HOME set
		// to true.
		if(TextUtils.isEmpty(HttpMain.getToken()))
		{
			m_Bundle.clear();
			m_Bundle.putBoolean(MyGlobalManager.BACK_HOME, true);
			Tools.intentClass(this, NoLoginActivity.class,m_Bundle);
		}
		else
		{
			m_MapParams.put("Token", HttpMain.getToken());
			if(m_isUpdate)
			{
				m_MapParams.put("receiverId", m_StrReceiverId);
			}

			// The first empty field stops the save with its own toast. The area checks test the
			// visible TextViews, whose text is cleared when a higher level changes, so lower-level
			// ids left in m_AdressBean are sent only after that level has been picked again.
			if(!TextUtils.isEmpty(m_EdiTxt_Receive.getText().toString().trim()))
			{
				m_MapParams.put("name",  m_EdiTxt_Receive.getText().toString().trim());
				if(!TextUtils.isEmpty(m_EdiTxt_Phone.getText().toString().trim()))
				{
					m_MapParams.put("mobile", m_EdiTxt_Phone.getText().toString().trim());
					if(!TextUtils.isEmpty(m_Txt_Provice.getText().toString().trim()))
					{
						m_MapParams.put("provinceId", Tools.getSubString(m_AdressBean.getProvinceId(), "."));
						if(!TextUtils.isEmpty(m_Txt_City.getText().toString().trim()))
						{
							m_MapParams.put("cityId", Tools.getSubString(m_AdressBean.getCityId(), "."));
							if(!TextUtils.isEmpty(m_Txt_County.getText().toString().trim()))
							{
								m_MapParams.put("countyId", Tools.getSubString(m_AdressBean.getCountyId(), "."));
								if(!TextUtils.isEmpty(m_EdiTxt_Details.getText().toString().trim()))
								{
									m_MapParams.put("address", m_EdiTxt_Details.getText().toString().trim());
									// Every saved address is sent with isDefault set to "1".
									m_MapParams.put("isDefault", "1");

									// The loading dialog is hidden in both callbacks, on success
									// and on error.
									showDialog();
									HttpMain.postUpdateArea(m_MapParams, new ResponseListener<JSONObject, String>()
									{
										@Override
										public void onErrorResponse(VolleyError error)
										{
											hideDialog();
										}

										@Override
										public void onResponse(Result<String> response)
										{
											if(null != response)
											{
												// A ret of 1 counts as success. Any other ret shows
												// the server's message and keeps the form open for
												// another try.
												if(1 == response.getRet())
												{
													if(m_isUpdate)
													{
														Tools.showToast("更新地址成功", false);
													}
													else
													{
														Tools.showToast("添加地址成功", false);
													}
												// Hands OwnerAdressActivity.resultCode back to the
												// launching activity before this screen closes.
												setResult(OwnerAdressActivity.resultCode);
												finish();
												}
												else
												{
													Tools.showToast(response.getMsg(), false);
												}
											}
											else
											{
												// A null response is reported with the net_no_wifi
												// string resource.
												Tools.showToast(getApplicationContext().getString(R.string.net_no_wifi), false);
											}
											hideDialog();
										}
									});
								}
								else
								{
									Tools.showToast("请完善详细地址信息", false);
								}
							}
							else
							{
								Tools.showToast("请完善区县信息", false);
							}
						}
						else
						{
							Tools.showToast("请完善城市信息", false);
						}
					}
					else
					{
						Tools.showToast("请完善省份信息", false);
					}
				}
				else
				{
					Tools.showToast("联系方式不能为空", false);
				}
			}
			else
			{
				Tools.showToast("收货人不能为空", false);
			}
		}
	}

	/**
	 * level is the area level: 0 province, 1 city, 2 county. parentid "0" lists the top-level
	 * provinces. A null or empty list shows a toast instead of a dialog.
	 */
	private void getProvinces(String parentid, final int level)
	{
		final List<AreaBean> arealist = ApplicationData.m_AreaDb.findArea(parentid);
		if(null != arealist && 0 < arealist.size())
		{
			showListDialog(arealist, level);
		}
		else
		{
			// Also shown when the area database has no children for parentid, for example when a
			// stored id has no entries under it.
			Tools.showToast("获取地区列表失败！", false);
		}
	}

	/**
	 * Shared with the item listener, which dismisses it. It is assigned below before show, so it
	 * is already set by the time any item can be tapped.
	 */
	private CustomBottomSlideOutDialog dialog = null;
	public void showListDialog(final List<AreaBean> list, final int level)
	{
		View view = View.inflate(this, R.layout.dialog_list, null);
		ListView listView = (ListView) view.findViewById(R.id.my_dialog_list);
		listView.setAdapter(new MyDialogListAdapter(this, list));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, final View view, int position, long id)
			{
				switch (level)
				{
				// A province pick clears the city and county text so both must be chosen again
				// under the new province; a city pick clears only the county.
				case 0:
					m_AdressBean.setProvinceId(list.get(position).getProvincesId());
					m_Txt_Provice.setText(list.get(position).getProvincesName());
					m_Txt_City.setText("");
					m_Txt_County.setText("");
					break;
				case 1:
					// AreaBean uses the same id and name getters at every level.
					m_AdressBean.setCityId(list.get(position).getProvincesId());
					m_Txt_City.setText(list.get(position).getProvincesName());
					m_Txt_County.setText("");
					break;
				case 2:
					m_AdressBean.setCountyId(list.get(position).getProvincesId());
					m_Txt_County.setText(list.get(position).getProvincesName());
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});

		dialog = new CustomBottomSlideOutDialog(this, view, true, true, false);
		dialog.show();
	}
}
