/*
 * Lets the user write a text post, attach pictures and publish it. A tap on the grid cell after
 * the last picture opens the picture dialog. onActivityResult scales the returned image to 480 by
 * 480 and hands it to postImage for upload. Each successful upload adds the bitmap to mImgData,
 * which the grid adapter was built with, and appends the returned fileId to mBufFileId. getWeb
 * then checks the text and login token and posts the content, location, role, column code and
 * joined file ids, closing the screen on success.
 */
package com.pelratix.qixian.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.form.FormImage;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.adapter.PictureShowAdapter;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.utils.BitMapTools;
import com.pelratix.utils.LocationTools;
import com.pelratix.utils.Tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布帖子界面
 */
public class WriteCardActivity extends BaseActivity implements View.OnClickListener {

	private RadioButton nan;
	private TextView pubtle_txt_name;
	private ImageView pubtle_img_back;
	private EditText mEdt_Content;
	/**
	 * Bitmaps whose upload succeeded, in the order the answers arrived; the same list is given to
	 * PictureShowAdapter, so a notifyDataSetChanged shows additions, and onDestroy sets it to
	 * null.
	 */
	public List<Bitmap> mImgData = new ArrayList<Bitmap>();
	private PictureShowAdapter adapter;
	private GridView noScrollgridview;
	private TextView mBtn_Send;
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	/**
	 * Uploaded fileIds, each followed by a comma, e.g. "a1,b2,"; getWeb strips the last comma
	 * before sending.
	 */
	public StringBuffer mBufFileId = new StringBuffer();
	private LocationTools locationTools = LocationTools.getInstance();
	/**
	 * Most recently picked bitmap, written by onActivityResult and read by postImage; only this
	 * one is recycled in onDestroy.
	 */
	private Bitmap bitmap = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData and registerListener, which use the views it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhaodizhu_tiezi);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView() {
		nan = (RadioButton) findViewById(R.id.nan);
		pubtle_txt_name = (TextView) findViewById(R.id.pubtle_txt_name);
		pubtle_img_back = (ImageView) findViewById(R.id.pubtle_img_back);
		mEdt_Content = (EditText) findViewById(R.id.zhaodizhu_tiezi_content);
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		mBtn_Send = (TextView) findViewById(R.id.zhaodizhu_tiezi_btn_send);
	}

	@Override
	protected void initData() {
		pubtle_txt_name.setText("写帖子");
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new PictureShowAdapter(this, mImgData);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// Only the cell at index mImgData.size() opens the dialog (index 2 when two
				// pictures are shown); taps on existing pictures do nothing.
				if (position == mImgData.size()) {
					MyDialogManager.getManagerInstance().showSendPictureDialog(WriteCardActivity.this);
				}
			}
		});
	}

	@Override
	protected void registerListener() {
		pubtle_img_back.setOnClickListener(this);
		mBtn_Send.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.pubtle_img_back:
				this.finish();
				break;
			case R.id.zhaodizhu_tiezi_btn_send:
				getWeb();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the grid on return so pictures added while another screen was in front appear.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1 == requestCode) {
			//拍照
			if (RESULT_OK == resultCode) {
				// Camera result: the image is loaded with no resolver or uri, scaled with 480 by
				// 480 limits, and uploaded only when a bitmap comes back.
				bitmap = BitMapTools.ImageScale(null, null, false, 480, 480);
				if(bitmap != null){
					postImage();
				}
			} else if (resultCode == RESULT_CANCELED) {
				return;
			}
		}
		if (2 == requestCode) {
			//相册
			if (requestCode == 2) {
				if (resultCode == RESULT_OK && data != null) {
					// Gallery result: the picked image is read through the content resolver by its
					// uri; a null intent or a non-OK result adds nothing.
					Uri uri = data.getData();
					ContentResolver resolver = this.getContentResolver();
					bitmap = BitMapTools.ImageScale(resolver, uri, true, 480, 480);
					if(bitmap != null){
						postImage();
					}
				}
			}
		}
	}

	/**
	 * 发布帖子
	 */
	private void getWeb() {
		// The map is reused between sends, so it is emptied first to drop fields from an earlier
		// attempt.
		m_MapParams.clear();
		if (Tools.isEmpty(mEdt_Content.getText().toString())) {
			Tools.showToast("发布内容不能为空，谢谢！", true);
			return;
		}
		if (!TextUtils.isEmpty(HttpMain.getToken())) {
			m_MapParams.put("token", HttpMain.getToken());
		} else {
			// Without a token the user is sent to NoLoginActivity and nothing is posted.
			Tools.intentClass(this, NoLoginActivity.class, null);
			return;
		}
		String content = Tools.getURLEncoder(mEdt_Content.getText().toString().trim());
		// Both checks run on the encoded string, so the 2250 limit counts encoded characters, not
		// typed ones.
		if (TextUtils.isEmpty(content)) {
			Tools.showToast("加密出错", true);
			return;
		}
		if (content.length() > 2250) {
			Tools.showToast("发布内容过长！", true);
			return;
		}
		m_MapParams.put("content", content);// 内容
		m_MapParams.put("address", locationTools.getAddress() != null ? locationTools.getAddress() : "");// 地址
		m_MapParams.put("longitude", locationTools.getLongitude()!= null ? locationTools.getLongitude() : "");// 经度
		m_MapParams.put("latitude", locationTools.getLatitude()!= null ? locationTools.getLatitude() : "");// 纬度
		m_MapParams.put("role", getRole());
		m_MapParams.put("columnsCode", "1001");
		// Drops the trailing comma: "a1,b2," becomes "a1,b2"; with no uploads the value is "".
		String tagerIdStr = mBufFileId.toString().length() > 0 ? mBufFileId.toString().substring(0,mBufFileId.toString().length() - 1) : "";
		m_MapParams.put("tagerIdStr", tagerIdStr);
		HttpMain.postSocialInfo(m_MapParams,new ResponseListener<JSONObject, String>() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Tools.showToast("暂不支持当前语法格式", true);
					}

					@Override
					public void onResponse(Result<String> response) {
						// A null response leaves the screen open; ret 1 closes it, and any other
						// ret shows the server's message.
						if (response == null) {
							return;
						}
						if (response.getRet() == 1) {
							WriteCardActivity.this.finish();
						} else {
							Tools.showToast(response.getMsg(), true);
							return;
						}
					}
				});
	}

	/**
	 * 上传图片
	 */
	private void postImage(){
		if(bitmap != null){
			// The local copy fixes which bitmap this answer adds, even if a later pick replaces
			// the bitmap field before it arrives.
			final Bitmap picked = bitmap;
			HttpMain.postImage(new FormImage(bitmap),new ResponseListener<String, String>() {
				@Override
				public void onErrorResponse(VolleyError error) {}

				@Override
				public void onResponse(Result<String> result) {
					// An answer that comes after onDestroy finds mImgData null and is dropped.
					if(result != null && mImgData != null){
						if(result.getRet() == 1){
							Map<String, String> map = result.getData();
							// A success without a non-empty fileId still shows the picture but
							// sends no id for it.
							if (map.get("fileId") != null && map.get("fileId").length() > 0) {
								mBufFileId.append(map.get("fileId"));
								mBufFileId.append(",");
							}
							mImgData.add(picked);
							adapter.notifyDataSetChanged();
						}
					}
				}
			});
		}
	}
	
	private String getRole(){
		String role = "1";
		if(nan.isChecked()){
			role = "0";
		}
		return role;
	}

	@Override
	protected void onDestroy() {
		// Clearing the lists here is what upload callbacks arriving later check for.
		if (mImgData != null) {
			mImgData.clear();
			mImgData = null;
		}
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDestroy();
	}
}
