/*
 * Opens and closes the app's dialogs through one shared manager: a static progress dialog, bottom
 * slide-out sheets for taking or picking a photo, calling a number and choosing a share target, a
 * product reservation sheet, and a plain confirm dialog. The photo, phone and share sheets are all
 * stored in userHeaderDialog, so closeUserHeaderDialog closes whichever of them was opened last.
 * Sharing runs in this order: showShareDialog, then getWebBmp (which fetches a thumbnail on a
 * worker thread), then handler, then share, which sends position 0 to QQ, 1 to Weibo and 2 to QQ
 * zone. The reservation sheet keeps its views in fields so that setPopData can fill them after
 * showComReserveDialog inflates the layout, and closeComReserveDialog stops its banner before
 * dismissing.
 */
package com.pelratix.qixian.ui.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComProductBean;
import com.pelratix.qixian.bean.ComShopGoodsDetalisBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.qixian.ui.activity.MerchantSubmitOdersActivity;
import com.pelratix.qixian.ui.activity.NoLoginActivity;
import com.pelratix.qixian.ui.adapter.PhoneCallAdapter;
import com.pelratix.qixian.ui.adapter.ShareAdapter;
import com.pelratix.qixian.ui.dialog.CustomBottomSlideOutDialog;
import com.pelratix.qixian.ui.dialog.CustomDialog;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.Tools;
import com.pelratix.utils.WxUtil;
import com.pelratix.widget.GuoProgressDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 类名称：MyDialogManager.java
 * 类描述：对话框管理类
 */

public class MyDialogManager {

	
	/**
	 * Created on the first getManagerInstance call and reused after that; the field is public, so
	 * callers may also read it directly.
	 */
	public static MyDialogManager instance;

	/**
	 * Static, so one progress dialog is shared by every caller; showDialog creates it on demand
	 * and hideDialog sets it back to null.
	 */
	private static GuoProgressDialog diaLog = null;
	/** 用户个人设置弹出框 */
	private CustomBottomSlideOutDialog userHeaderDialog = null;
	
	/** 商户预定弹出框 */
	private CustomBottomSlideOutDialog comReserveDialog =null;

	/**
	 * 进度条类
	 */
	private AnimationDrawable mAnimation;

	private ImageView iv;

	/** 上下文 */
	private Context mContext;
	/**
	 * Views of the reservation sheet, looked up in showComReserveDialog and written by setPopData;
	 * each *_key view holds the label and its partner holds the value of one attribute slot.
	 */
	private GuoBannerScrollerView mPopBannerView;
	private TextView mPop_Tv_Reserve;
	private TextView mPop_Tv_Reserve_tv;

	private TextView mPop_Tv_Refund;
	private TextView mPop_Tv_User;
	private TextView mPop_Tv_net;
	private TextView mPop_Tv_net_key;

	private TextView mPop_Tv_window;
	private TextView mPop_Tv_window_key;

	private TextView mPop_Tv_eat;
	private TextView mPop_Tv_eat_key;

	private TextView mPop_Tv_type;
	private TextView mPop_Tv_type_key;

	private TextView mPop_Tv_bath;
	private TextView mPop_Tv_bath_key;

	private TextView mPop_Tv_count;
	private TextView mPop_Tv_count_key;

	private TextView mPop_Tv_name;
	private TextView mPop_Tv_price;
	private TextView mPop_Tv_buy;

	private LinearLayout mLiner;
	private ImageView mPop_mImg_Close;
	/**
	 * Root of the reservation sheet layout, replaced by a fresh inflation on each
	 * showComReserveDialog call.
	 */
	private View view;

	/**
	 * Reused for every buy click; it is cleared first so extras from an earlier product are not
	 * carried into the next order screen.
	 */
	private Bundle mBundle = new Bundle();

	/**
	 * Lazy creation with no locking; every later call returns the same object, so its fields
	 * persist between dialogs.
	 */
	public static MyDialogManager getManagerInstance() {
		if (instance == null) {
			instance = new MyDialogManager();
		}
		return instance;
	}
	
	/**
	 * An existing progress dialog is reused as it is, even when context differs from the one it
	 * was built with; a new one is built only after hideDialog or when the check below finds it
	 * empty.
	 */
	public void showDialog(Context context) {
		mContext = context;
		if (diaLog == null) {
			diaLog = new GuoProgressDialog(context);
		}
		// When the dialog's mImageView and mAnimation are both null, the old dialog is cancelled
		// and dropped, and a replacement is built from the current context.
		if (diaLog.mImageView == null && diaLog.mAnimation == null) {
			hideDialog();
			diaLog = new GuoProgressDialog(context);
		}
		if (diaLog instanceof GuoProgressDialog) {
			diaLog.setMyParent(diaLog);
			diaLog.show();
		}

	}

	/**
	 * Cancels and dismisses the dialog, then clears the field so the next showDialog builds a new
	 * one; it does nothing when no dialog exists.
	 */
	public void hideDialog() {
		if (diaLog != null) {
			diaLog.cancel();
			diaLog.dismiss();
			diaLog = null;
		}
	}

	/**
	 * 修改用户头像
	 * 
	 * @param fragmentActivity
	 */
	public void showUserHeaderDialog(final FragmentActivity fragmentActivity) {
		// Builds the avatar sheet: the camera option starts capture with request code 1, the
		// gallery option starts a picker with code 2, and the back icon only closes the sheet; the
		// results arrive in fragmentActivity's onActivityResult.
		View view = View.inflate(fragmentActivity, R.layout.dialog_user_header, null);

		TextView photo_upload = (TextView) view.findViewById(R.id.photo_upload);
		ImageView pubtle_img_back = (ImageView) view.findViewById(R.id.pubtle_img_back);

		TextView local_upload = (TextView) view.findViewById(R.id.local_upload);
		((TextView) view.findViewById(R.id.pubtle_txt_name)).setText("修改头像");

		photo_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// Because EXTRA_OUTPUT is set, the camera writes the photo to this file, and the
				// URI is kept in MyGlobalManager so the activity can find it when code 1 returns;
				// on null the toast shows and the sheet stays open.
				MyGlobalManager.fileUri = getOutputMediaFileUri(MyDialogManager.MEDIA_TYPE_IMAGE);
				if (MyGlobalManager.fileUri == null) {
					Tools.showToast("无法保存照片", false);
					return;
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, MyGlobalManager.fileUri);
				fragmentActivity.startActivityForResult(intent, 1);

				// Closed only after the intent is started, so the sheet stays visible if the URI
				// step returned early.
				closeUserHeaderDialog();
			}

		});

		local_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				fragmentActivity.startActivityForResult(i, 2);
				closeUserHeaderDialog();
			}

		});

		pubtle_img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeUserHeaderDialog();
			}
		});

		// Kept in userHeaderDialog so closeUserHeaderDialog, called from the click handlers above,
		// dismisses this sheet.
		userHeaderDialog = new CustomBottomSlideOutDialog(fragmentActivity, view, true, true, false);
		userHeaderDialog.show();
	}

	/**
	 * Select the file name prefix and extension in getOutputMediaFile; any other value makes it
	 * return null.
	 */
	private static final int MEDIA_TYPE_IMAGE = 1;
	private static final int MEDIA_TYPE_VIDEO = 2;

	/**
	 * Gives a file URI for the camera intent, or null when no file path could be prepared.
	 */
	private static Uri getOutputMediaFileUri(int type) {
		File file = getOutputMediaFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	/** Create a File for saving an image */
	private static File getOutputMediaFile(int type) {

		// The folder sits under the shared public Pictures directory, so photos stay after the app
		// is removed.
		File mediaStorageDir = null;
		try {
			mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "KONGTONG_MyCamera");
			Log.d("TAG", "Successfully created mediaStorageDir: " + mediaStorageDir);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Create the storage directory if it does not exist
		if (!mediaStorageDir.exists()) {
			// If the folder is missing and cannot be created, null is returned, and the caller
			// shows a toast instead of starting the camera.
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = null;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		} else if (type == MEDIA_TYPE_VIDEO) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator + "VID_" + timeStamp + ".mp4");
		} else {
			return null;
		}

		// Only a path is built here; no file is created, as the camera app writes it.
		return mediaFile;
	}

	/**
	 * Same camera and gallery flow as the avatar sheet, with the same request codes 1 and 2 and a
	 * different title; it has no back-icon handler, and it is also stored in userHeaderDialog.
	 */
	public void showSendPictureDialog(final FragmentActivity fragmentActivity) {
		View view = View.inflate(fragmentActivity, R.layout.dialog_user_header, null);
		TextView photo_upload = (TextView) view.findViewById(R.id.photo_upload);
		TextView local_upload = (TextView) view.findViewById(R.id.local_upload);
		((TextView) view.findViewById(R.id.pubtle_txt_name)).setText("上传图片");
		photo_upload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				MyGlobalManager.fileUri = getOutputMediaFileUri(MyDialogManager.MEDIA_TYPE_IMAGE);
				if (MyGlobalManager.fileUri == null) {
					Tools.showToast("无法保存照片", false);
					return;
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, MyGlobalManager.fileUri);
				fragmentActivity.startActivityForResult(intent, 1);

				closeUserHeaderDialog();
			}

		});

		local_upload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				fragmentActivity.startActivityForResult(i, 2);
				closeUserHeaderDialog();
			}

		});

		userHeaderDialog = new CustomBottomSlideOutDialog(fragmentActivity, view, true, true, false);
		userHeaderDialog.show();
	}

	/**
	 * A null or empty list opens nothing; otherwise each number is listed, and tapping one calls
	 * the entry at that position in data, then closes the sheet.
	 */
	public void showPhoneDialog(final FragmentActivity fragmentActivity, final List<String> data) {
		if (data == null || data.isEmpty()) {
			return;
		}
		View view = View.inflate(fragmentActivity, R.layout.dialog_phone_call, null);
		TextView titleView = (TextView) view.findViewById(R.id.dialog_phone_pubtle_txt_name);
		ListView mListView = (ListView) view.findViewById(R.id.dialog_phone_listview);
		PhoneCallAdapter adapter = new PhoneCallAdapter(fragmentActivity);
		mListView.setAdapter(adapter);
		adapter.setItemsAndUpdate(data);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Tools.callPhone(fragmentActivity, data.get(position));
				closeUserHeaderDialog();
			}
		});
		userHeaderDialog = new CustomBottomSlideOutDialog(fragmentActivity, view, true, true, false);
		userHeaderDialog.show();
	}

	/**
	 * Shared close for the photo, phone and share sheets; safe to call when nothing is open,
	 * because of the null check.
	 */
	public void closeUserHeaderDialog() {
		if (userHeaderDialog != null) {
			userHeaderDialog.dismiss();
			userHeaderDialog = null;
		}
	}

	/**
	 * Creates and shows a new CustomDialog on each call; it is not kept in a field, so no method
	 * here closes it.
	 */
	public void showCommonDialog(Context context, String message, String title, String okStr, String cancelStr, DialogInterface.OnClickListener okClickListener,
			DialogInterface.OnClickListener cancelClickListener) {
		CustomDialog.Builder builder = new CustomDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(okStr, okClickListener);
		builder.setNegativeButton(cancelStr, cancelClickListener);
		builder.create().show();
	}

	/**
	 * ITEM 底部弹出框
	 * 
	 * @param context
	 *            上下文
	 */
	public void showComReserveDialog(final Context context, final ComShopGoodsDetalisBean data, boolean isHotel, final ComProductBean comProductBean) {
		// Inflates the reservation sheet, binds every view field, sizes the content to three
		// quarters of the screen, fills it with setPopData and wires the close and buy buttons;
		// context is cast to FragmentActivity below, so callers must pass one.
		view = View.inflate(context, R.layout.pop_item_style_one, null);

		mPopBannerView = (GuoBannerScrollerView) view.findViewById(R.id.public_banner_item);

		mPop_Tv_name = (TextView) view.findViewById(R.id.pop_item_name);

		mPop_Tv_Reserve = (TextView) view.findViewById(R.id.pop_item_tv_reserve);
		mPop_Tv_Refund = (TextView) view.findViewById(R.id.pop_item_tv_refund);
		mPop_Tv_User = (TextView) view.findViewById(R.id.pop_item_tv_use);

		mPop_Tv_net = (TextView) view.findViewById(R.id.pop_item_tv_net);
		mPop_Tv_window = (TextView) view.findViewById(R.id.pop_item_tv_window);
		mPop_Tv_eat = (TextView) view.findViewById(R.id.pop_item_tv_eat);
		mPop_Tv_type = (TextView) view.findViewById(R.id.pop_item_tv_type);
		mPop_Tv_bath = (TextView) view.findViewById(R.id.pop_item_tv_bath);
		mPop_Tv_count = (TextView) view.findViewById(R.id.pop_item_tv_count);

		mPop_Tv_net_key = (TextView) view.findViewById(R.id.pop_item_tv_net_key);
		mPop_Tv_window_key = (TextView) view.findViewById(R.id.pop_item_tv_window_key);
		mPop_Tv_eat_key = (TextView) view.findViewById(R.id.pop_item_tv_eat_key);
		mPop_Tv_type_key = (TextView) view.findViewById(R.id.pop_item_tv_type_key);
		mPop_Tv_bath_key = (TextView) view.findViewById(R.id.pop_item_tv_bath_key);
		mPop_Tv_count_key = (TextView) view.findViewById(R.id.pop_item_tv_count_key);

		mPop_Tv_price = (TextView) view.findViewById(R.id.pop_item_tv_price);
		mPop_Tv_buy = (TextView) view.findViewById(R.id.pop_item_buy);

		mPop_mImg_Close = (ImageView) view.findViewById(R.id.pop_item_close);
		mPop_Tv_Reserve_tv = (TextView) view.findViewById(R.id.mPop_Tv_Reserve_tv);
		mLiner = (LinearLayout) view.findViewById(R.id.pop_liner);
		if (mLiner != null) {
			// Integer division runs first: on a 1921 px screen, 1921 / 4 = 480, and 480 * 3 = 1440
			// px.
			mLiner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Tools.getScreenHeight(context) / 4 * 3));
		}
		mPopBannerView.setLayoutParams(Tools.getBannerLayout(context));
		ApplicationData.m_GlobalContext.addStackView(mPopBannerView);
		mPop_Tv_Reserve_tv.setText("可预订说明");
		mPop_Tv_buy.setText("在线预定");
		// Must come after the findViewById calls above, because setPopData writes straight into
		// those fields.
		setPopData(data, isHotel);

		mPop_mImg_Close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				closeComReserveDialog();
			}
		});

		mPop_Tv_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBundle.clear();
				// Without a login token the login screen opens and the sheet stays open, so the
				// user can return to it.
				if (Tools.isEmpty(HttpMain.getToken())) {
					Tools.intentClass(context, NoLoginActivity.class, null);
				} else {
					// With a null comProductBean no order screen opens, but the sheet still
					// closes.
					if (comProductBean != null) {
						mBundle.putString("product_id", comProductBean.getId());
						mBundle.putString("product_name", comProductBean.getName());
						mBundle.putString("price", comProductBean.getPrice());
						Tools.intentClass(context, MerchantSubmitOdersActivity.class, mBundle);
					}
					closeComReserveDialog();
				}
			}
		});

		// The sheet is kept in comReserveDialog, separate from userHeaderDialog, so it can be open
		// alongside the other sheets and is closed only through closeComReserveDialog.
		comReserveDialog = new CustomBottomSlideOutDialog((FragmentActivity) context, view, true, true, false);
		comReserveDialog.show();
	}
	
	/**
	 * 关闭底部弹出框
	 */
	public void closeComReserveDialog() {
		// Stops the banner loop and removes its child views before dismissing, then clears
		// mPopBannerView, so setPopData skips the banner until the next showComReserveDialog.
		if (comReserveDialog != null) {
			if (mPopBannerView != null) {
				mPopBannerView.setIsLoop(false);
				mPopBannerView.removeAllViews();
				mPopBannerView = null;
			}

			comReserveDialog.dismiss();
			comReserveDialog = null;
		}
	}
	
	/**
	 * @param info
	 *            展示数据
	 */
	public void setPopData(ComShopGoodsDetalisBean info, boolean isHotel) {
		// A null info leaves the views as inflated. When isHotel is false, the six attribute rows
		// are hidden; when it is true, they are filled from two parallel lists.
		if (info != null) {
			if (mPopBannerView != null) {
				mPopBannerView.setDatas(info.getImg());
			}
			if (!isHotel) {
				mPop_Tv_name.setText(info.getName());
				mPop_Tv_net.setVisibility(View.GONE);
				mPop_Tv_bath.setVisibility(View.GONE);
				mPop_Tv_window.setVisibility(View.GONE);
				mPop_Tv_count.setVisibility(View.GONE);
				mPop_Tv_eat.setVisibility(View.GONE);
				mPop_Tv_type.setVisibility(View.GONE);

				mPop_Tv_net_key.setVisibility(View.GONE);
				mPop_Tv_bath_key.setVisibility(View.GONE);
				mPop_Tv_window_key.setVisibility(View.GONE);
				mPop_Tv_count_key.setVisibility(View.GONE);
				mPop_Tv_eat_key.setVisibility(View.GONE);
				mPop_Tv_type_key.setVisibility(View.GONE);
			} else {
				List<String> keyData = info.getAttributeName();
				List<String> valueData = info.getAttributeValue();

				int i = 0, j = 0;
				mPop_Tv_name.setText(info.getName());
				if (keyData != null && valueData != null) {
					// The slots take values in a fixed order: net, bath, window, count, eat, type.
					// With two values, net gets index 0 and bath gets index 1, and the other four
					// show the fallback text; the last slot skips the increment since nothing
					// follows it.
					mPop_Tv_net.setText(i < valueData.size() ? valueData.get(i++) : "没有");
					mPop_Tv_bath.setText(i < valueData.size() ? valueData.get(i++) : "没有");
					mPop_Tv_window.setText(i < valueData.size() ? valueData.get(i++) : "没有");
					mPop_Tv_count.setText(i < valueData.size() ? valueData.get(i++) : "没有");
					mPop_Tv_eat.setText(i < valueData.size() ? valueData.get(i++) : "没有");
					mPop_Tv_type.setText(i < valueData.size() ? valueData.get(i) : "没有");

					// Labels are read the same way from keyData with their own counter, so labels
					// and values line up only when both lists follow the same order; each label
					// gets a trailing colon.
					mPop_Tv_net_key.setText(j < keyData.size() ? keyData.get(j++) + ":" : "没有");
					mPop_Tv_bath_key.setText(j < keyData.size() ? keyData.get(j++) + ":" : "没有");
					mPop_Tv_window_key.setText(j < keyData.size() ? keyData.get(j++) + ":" : "没有");
					mPop_Tv_count_key.setText(j < keyData.size() ? keyData.get(j++) + ":" : "没有");
					mPop_Tv_eat_key.setText(j < keyData.size() ? keyData.get(j++) + ":" : "没有");
					mPop_Tv_type_key.setText(j < keyData.size() ? keyData.get(j) + ":" : "没有");
				}
			}
			// A non-empty price must parse as a float, or Float.parseFloat throws; it is shown
			// with a currency sign after Tools.formatFloat1.
			if (!TextUtils.isEmpty(info.getPrice())) {
				mPop_Tv_price.setText("￥" + Tools.formatFloat1(Float.parseFloat(info.getPrice())));
			} else {
				mPop_Tv_price.setText("暂无");
			}

			// Joins the non-empty entries as bullet lines and trims the final newline: ["a", "",
			// "b"] becomes "● a\n● b".
			String content = "";
			if (info.getBookinfo() != null && info.getBookinfo().size() > 0) {
				for (int i = 0; i < info.getBookinfo().size(); i++) {
					if (Tools.isEmpty(info.getBookinfo().get(i))) {
						continue;
					}
					content = content + "● " + info.getBookinfo().get(i) + "\n";
				}
			}
			if (!Tools.isEmpty(content)) {
				content = content.substring(0, content.length() - 1);
				mPop_Tv_Reserve.setText(content);
			} else {
				mPop_Tv_Reserve.setText("暂无");
			}

			content = "";
			if (info.getRefundinfo() != null && info.getRefundinfo().size() > 0) {
				for (int i = 0; i < info.getRefundinfo().size(); i++) {
					if (Tools.isEmpty(info.getRefundinfo().get(i))) {
						continue;
					}
					content = content + "● " + info.getRefundinfo().get(i) + "\n";
				}
			}
			if (!Tools.isEmpty(content)) {
				content = content.substring(0, content.length() - 1);
				mPop_Tv_Refund.setText(content);
			} else {
				mPop_Tv_Refund.setText("暂无");
			}

			content = "";
			if (info.getUseinfo() != null && info.getUseinfo().size() > 0) {
				for (int i = 0; i < info.getUseinfo().size(); i++) {
					if (Tools.isEmpty(info.getUseinfo().get(i))) {
						continue;
					}
					content = content + "● " + info.getUseinfo().get(i) + "\n";
				}
			}
			// Unlike the two lists above, the use-info text keeps its trailing newline.
			if (!Tools.isEmpty(content)) {
				mPop_Tv_User.setText(content);
			} else {
				mPop_Tv_User.setText("暂无");
			}
			// The bean is attached to the buy button as its tag.
			mPop_Tv_buy.setTag(info);

		}
	}
	
	/**
	 * 分享dialog
	 * 
	 * @param fragmentActivity
	 *            上下文
	 */
	public void showShareDialog(final FragmentActivity fragmentActivity, final IWeiboShareAPI mWeiboShareAPI, final String content, final String text,
			final String webTitle, final String webDescription, final String imgUrl) {
		// Shows the share targets from ShareAdapter; the grid position of the tapped cell is what
		// share() switches on, so the adapter's order must match 0 for QQ, 1 for Weibo and 2 for
		// QQ zone.
		View view = View.inflate(fragmentActivity, R.layout.dialog_share, null);
		GridView mGridView = (GridView) view.findViewById(R.id.dialog_share_gridview);
		ShareAdapter adapter = new ShareAdapter(fragmentActivity);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The sheet is closed and the progress dialog shown before the fetch. getWebBmp
				// closes it again on each path.
				closeUserHeaderDialog();
				showDialog(fragmentActivity);
				getWebBmp(fragmentActivity, mWeiboShareAPI, content, text, webTitle, webDescription, imgUrl, position);
			}
		});
		userHeaderDialog = new CustomBottomSlideOutDialog(fragmentActivity, view, true, true, false);
		userHeaderDialog.show();
	}
	
	public void getWebBmp(final FragmentActivity fragmentActivity, final IWeiboShareAPI mWeiboShareAPI, final String content, final String text,
			final String webTitle, final String webDescription, final String imgUrl, final int position) {
		// With no image URL there is nothing to download, so the progress dialog is closed and the
		// share runs at once on the calling thread using the launcher icon.
		if (!TextUtils.isEmpty(imgUrl)) {
			// Extra values ride in one HashMap because a Message carries a single obj; the keys
			// must match the ones handleMessage reads.
			Thread thread = new Thread() {
				public void run() {
					try {
						Message message = new Message();
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("fragmentActivity", fragmentActivity);
						map.put("mWeiboShareAPI", mWeiboShareAPI);
						map.put("content", content);
						map.put("text", text);
						map.put("webTitle", webTitle);
						map.put("webDescription", webDescription);
						map.put("imgUrl", imgUrl);
						// QQ 与 QQ空间直接使用图片链接，其余渠道需要下载缩略图
						if (position != 0 && position != 2) {
							InputStream is = new URL(imgUrl).openStream();
							// The decoded image is scaled and cropped to a 200 x 200 thumbnail;
							// the download blocks this worker thread, not the UI.
							Bitmap bmp = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeStream(is), 200, 200, 0);
							is.close();
							map.put("bmp", bmp);
						}

						map.put("position", position);
						message.obj = map;
						// The handler uses the looper of the thread that built this manager, so
						// share and hideDialog run there and not on the worker thread.
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						// Reached on any failure in the block above, such as a bad URL or a failed
						// read.
						final Bitmap myBitmap = BitmapFactory.decodeResource(ApplicationData.m_GlobalContext.getApplicationContext().getResources(),
								R.drawable.ic_launcher);
						// Shares through the handler's thread using the launcher icon in place of the
						// failed download. It then sends arg1 = 1, so the handler only closes the
						// progress dialog and does not share a second time.
						handler.post(new Runnable() {
							public void run() {
								share(fragmentActivity, mWeiboShareAPI, content, text, webTitle, webDescription, imgUrl, myBitmap, position);
							}
						});
						Message message = new Message();
						message.arg1 = 1;
						handler.sendMessage(message);
					}
				}
			};
			thread.start();
		} else {
			hideDialog();
			Bitmap myBitmap = BitmapFactory.decodeResource(ApplicationData.m_GlobalContext.getApplicationContext().getResources(), R.drawable.ic_launcher);
			share(fragmentActivity, mWeiboShareAPI, content, text, webTitle, webDescription, imgUrl, myBitmap, position);
		}
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * creates this manager.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Runs for every message, so the progress dialog closes whether or not a share
			// follows.
			hideDialog();
			// arg1 == 1 表示已在下载线程中完成分享，只需关闭进度框
			if (msg.arg1 != 1) {
				HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
				FragmentActivity fragmentActivity = (FragmentActivity) map.get("fragmentActivity");
				IWeiboShareAPI mWeiboShareAPI = (IWeiboShareAPI) map.get("mWeiboShareAPI");
				String content = (String) map.get("content");
				String text = (String) map.get("text");
				String webTitle = (String) map.get("webTitle");
				String webDescription = (String) map.get("webDescription");
				String imgUrl = (String) map.get("imgUrl");
				// Null for positions 0 and 2, because the worker thread only stores "bmp" for
				// other positions.
				Bitmap bmp = (Bitmap) map.get("bmp");
				// Stored as an autoboxed Integer, so it is unboxed here.
				int position = (Integer) map.get("position");
				share(fragmentActivity, mWeiboShareAPI, content, text, webTitle, webDescription, imgUrl, bmp, position);
			}
		}
	};

	private void share(FragmentActivity fragmentActivity, IWeiboShareAPI mWeiboShareAPI, String content, String text, String webTitle, String webDescription,
			String imgUrl, Bitmap bmp, int position) {
		// Positions other than 0, 1 and 2 share nothing, although a thumbnail may already have
		// been downloaded for them.
		switch (position) {
		case 0:
			if (bmp != null) {
				// QQ takes the image by URL, so any bitmap passed in is not needed and is freed at
				// once.
				bmp.recycle();
			}
			shareToQq(fragmentActivity, content, webTitle, webDescription, imgUrl);
			break;
		case 1:
			// The bitmap goes to Weibo, and shareToSina's listener recycles it once the request
			// completes, is cancelled or fails.
			shareToSina(fragmentActivity, mWeiboShareAPI, content, text, webTitle, webDescription, bmp);
			break;
		case 2:
			ArrayList<String> list = new ArrayList<String>();
			// The QQ zone call takes a list of image URLs, so the single URL is wrapped in a
			// one-item list.
			list.add(imgUrl);
			shareToQzone(fragmentActivity, content, webTitle, webDescription, list);
			break;
		default:
			break;
		}

	}

	/**
	 * Result callback shared by the QQ and QQ zone shares; it only shows a toast for error,
	 * success or cancel.
	 */
	public IUiListener shareListener = new IUiListener() {

		public void onError(UiError e) {
			Tools.showToast(R.string.share_failed, false);
		}

		public void onComplete(Object response) {
			Tools.showToast(R.string.share_success, false);
		}

		public void onCancel() {
			Tools.showToast(R.string.share_canceled, false);
		}
	};

	// 微信分享文本
	@SuppressWarnings("unused")
	private void shareStrToWx(IWXAPI wxapi, int position, String content) {
		// Empty or null text sends nothing. Position -1, -2 or -3 picks chat, timeline or
		// favorites, and any other value leaves the request's default scene.
		if (content == null || content.length() == 0)
			return;
		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = content;
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = content;
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		if (position == -1) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else if (position == -2) {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		} else if (position == -3) {
			req.scene = SendMessageToWX.Req.WXSceneFavorite;
		}
		// 调用api接口发送数据到微信
		wxapi.sendReq(req);
	}

	// 微信分享图片
	private void shareImgToWx(IWXAPI wxapi, int position, String imgUrl) {
		// Downloads the image on the calling thread and scales it to a 150 x 150 thumbnail,
		// recycling the full image; any failure, including a network error, is printed and nothing
		// is sent.
		try {
			// 初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject();
			imgObj.imagePath = imgUrl;
			// 初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
			Bitmap bmp = BitmapFactory.decodeStream(new URL(imgUrl).openStream());
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
			bmp.recycle();
			msg.thumbData = WxUtil.bmpToByteArray(thumbBmp, true);
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("img");
			req.message = msg;
			if (position == -1) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (position == -2) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else if (position == -3) {
				req.scene = SendMessageToWX.Req.WXSceneFavorite;
			}
			// 调用api接口发送数据到微信
			wxapi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 微信分享一个网页
	private void shareWebToWx(IWXAPI wxapi, int position, String content, String webTitle, String webDescription, Bitmap bmp) {
		// content is used as the web page URL, and bmp is turned into the thumbnail bytes; the
		// scene is chosen from position as in the text share, and failures are printed and
		// dropped.
		try {
			// 初始化一个WXWebpageObject对象
			WXWebpageObject webpage = new WXWebpageObject();
			webpage.webpageUrl = content;
			// 用WXWebpageObject对象初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage(webpage);
			msg.title = webTitle;
			msg.description = webDescription;
			msg.thumbData = WxUtil.bmpToByteArray(bmp, true);
			// 构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("webpage");
			req.message = msg;
			if (position == -1) {
				req.scene = SendMessageToWX.Req.WXSceneSession;
			} else if (position == -2) {
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
			} else if (position == -3) {
				req.scene = SendMessageToWX.Req.WXSceneFavorite;
			}
			// 调用api接口发送数据到微信
			wxapi.sendReq(req);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 生成唯一标识符
	private String buildTransaction(final String type) {
		// Gives the type followed by the current milliseconds, such as "img" plus the digits, or
		// only the digits when type is null.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}

	/**
	 * QQ分享
	 * 
	 * @param fragmentActivity
	 * @param content
	 *            分享内容
	 * @param webTitle
	 *            网页标题
	 * @param webDescription
	 *            网页描述
	 * @param imageUrl
	 *            网页缩略图链接地址
	 */
	private void shareToQq(final FragmentActivity fragmentActivity, String content, String webTitle, String webDescription, String imageUrl) {
		// Makes a Tencent instance for each call; content becomes the page the share links to,
		// imageUrl is passed as a remote link, and the result goes to shareListener.
		Tencent mTencent = Tencent.createInstance(MyGlobalManager.SHARE_TENCENT_ID, ApplicationData.m_GlobalContext);

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", webTitle);
		params.putString("summary", webDescription);
		params.putString("targetUrl", content);
		params.putString("imageUrl", imageUrl);
		params.putString("appName", "天枢朔州" + MyGlobalManager.SHARE_TENCENT_ID);
		mTencent.shareToQQ(fragmentActivity, params, shareListener);
	}

	/**
	 * QQ空间分享
	 * 
	 * @param fragmentActivity
	 * @param content
	 *            分享内容
	 * @param webTitle
	 *            网页标题
	 * @param webDescription
	 *            网页描述
	 * @param imageList
	 *            网页缩略图链接地址
	 */
	private void shareToQzone(final FragmentActivity fragmentActivity, String content, String webTitle, String webDescription, ArrayList<String> imageList) {
		Tencent mTencent = Tencent.createInstance(MyGlobalManager.SHARE_TENCENT_ID, ApplicationData.m_GlobalContext);
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", webTitle);
		params.putString("summary", webDescription);
		params.putString("targetUrl", content);
		if (imageList != null && imageList.size() > 0) {
			// When no URLs are given, an empty list is put under the key instead, so the key is
			// always present.
			params.putStringArrayList("imageUrl", imageList);
		} else {
			ArrayList<String> strList = new ArrayList<String>();
			params.putStringArrayList("imageUrl", strList);
		}
		params.putString("appName", "天枢朔州" + MyGlobalManager.SHARE_TENCENT_ID);
		mTencent.shareToQzone(fragmentActivity, params, shareListener);
	}

	/**
	 * 新浪微博分享
	 * 
	 * @param fragmentActivity
	 * @param content
	 *            分享内容
	 * @param text
	 *            分享text
	 * @param webTitle
	 *            网页标题
	 * @param webDescription
	 *            网页描述
	 * @param bmp
	 *            网页缩略图
	 */
	private void shareToSina(final FragmentActivity fragmentActivity, IWeiboShareAPI mWeiboShareAPI, String content, String text, String webTitle,
			String webDescription, final Bitmap bmp) {
		// Puts the text, the image and a web page card with the same bitmap into one Weibo
		// message.
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage(); // 初始化微博的分享消息

		TextObject textObject = new TextObject();
		textObject.text = text;
		weiboMessage.textObject = textObject;
		ImageObject imageObject = new ImageObject();
		imageObject.setImageObject(bmp);
		weiboMessage.imageObject = imageObject;
		weiboMessage.mediaObject = getWebpageObj(webTitle, webDescription, content, bmp);
		SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		// The app key, redirect address and scope list are handed to the SDK for the case where it
		// must authorize before sending.
		AuthInfo mAuthInfo = new AuthInfo(fragmentActivity, MyGlobalManager.SHARE_WEIBO_KEY, "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

		// Uses the saved access token if one exists, otherwise an empty string.
		Oauth2AccessToken mAccessToken = AccessTokenKeeper.readAccessToken(ApplicationData.m_GlobalContext.getApplicationContext());
		String token = "";
		if (mAccessToken != null) {
			token = mAccessToken.getToken();
		}
		mWeiboShareAPI.sendRequest(fragmentActivity, request, mAuthInfo, token, new WeiboAuthListener() {

			@Override
			public void onComplete(Bundle bundle) {
				// A token returned by the SDK is saved, so later shares can use it without
				// authorizing again.
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(ApplicationData.m_GlobalContext.getApplicationContext(), newToken);
				if (bmp != null) {
					bmp.recycle();
				}
			}

			@Override
			public void onCancel() {
				Tools.showToast(R.string.login_errcode_cancel, false);
				if (bmp != null) {
					bmp.recycle();
				}
			}

			@Override
			public void onWeiboException(WeiboException err) {
				if (bmp != null) {
					bmp.recycle();
				}
				Tools.showToast(err.getMessage(), false);

			}
		});
	}

	/**
	 * Builds the Weibo web page card: a fresh GUID identifies it, content is the link it opens,
	 * and bmp is the cover thumbnail.
	 */
	private WebpageObject getWebpageObj(String webTitle, String webDescription, String content, Bitmap bmp) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = webTitle;
		mediaObject.description = webDescription;
		// 设置封面图片
		mediaObject.setThumbImage(bmp);
		mediaObject.actionUrl = content;
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}

}
