/*
 * Static helpers shared across screens. They cover toasts and resource strings through
 * ApplicationData.m_GlobalContext, string parsing and number formatting, and view set-up for
 * prices, collapsible text and tag rows. Others handle phone and password input, a 60-second code
 * countdown, screen metrics and dp conversion, and starting activities. The class itself keeps no
 * state. The only per-view state is the expand flag held by the listener that setTextView
 * installs.
 */
package com.pelratix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelratix.qixian.R;
import com.pelratix.qixian.ui.activity.ApplicationData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 公共工具类
 */
public class Tools {

	/** 简介收起时显示的行数 */
	private static final int TEXT_MAX_LINES = 4;

	/**
	 * 提示信息
	 * @param msg
	 * @param isLong true 长时间显示
	 */
	public static void showToast(String msg, boolean isLong) {
		// The application context lets a toast be shown from any screen, but the call must still
		// happen on a thread with a Looper, normally the main thread.
		Toast.makeText(ApplicationData.m_GlobalContext, msg,
				isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId, boolean isLong) {
		showToast(getString(resId), isLong);
	}

	public static String getString(int resId) {
		return ApplicationData.m_GlobalContext.getString(resId);
	}

	public static boolean isEmpty(String str) {
		// Only null and length 0 count as empty; a string of spaces does not.
		return str == null || str.length() == 0;
	}

	/**
	 * 截取 separator 之前的部分，如 ("12.0", ".") 得到 "12"；没有 separator 时原样返回，null 得到 ""
	 */
	public static String getSubString(String str, String separator) {
		if (str == null) {
			return "";
		}
		// Only the first occurrence splits, so ("1.2.3", ".") gives "1".
		int index = str.indexOf(separator);
		if (index == -1) {
			return str;
		}
		return str.substring(0, index);
	}

	/**
	 * position 中的上级id，如 "tr_0 tr_14 tr_1407" 得到 {"14","1407"}（顶级 0 不算）
	 */
	public static String[] getStringAllId(String position) {
		List<String> ids = new ArrayList<String>();
		if (position != null) {
			// Splits on runs of whitespace or commas, keeps only the digits of each token, and
			// drops tokens left with no digits. Order is preserved and duplicates are kept.
			for (String item : position.split("[\\s,]+")) {
				String id = item.replaceAll("\\D", "");
				if (id.length() > 0 && !id.equals("0")) {
					ids.add(id);
				}
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	/**
	 * 两位小数，如 7.5 显示 "7.50"
	 */
	public static String formatFloat1(double value) {
		// DecimalFormat rounds half-even by default, so 0.125 gives "0.12".
		return new DecimalFormat("0.00").format(value);
	}

	/**
	 * 价格样式：head + "￥" + 价格（放大）+ 价格说明
	 * @param head 前缀，可为 null
	 * @param priceDisc 价格后的说明，可为 null
	 */
	public static void setTextViewComm(TextView textView, String head, String price, String priceDisc) {
		String strHead = head == null ? "" : head;
		String strPrice = price == null ? "" : price;
		String strDisc = priceDisc == null ? "" : priceDisc;
		SpannableStringBuilder builder = new SpannableStringBuilder(strHead + "￥" + strPrice + strDisc);
		// The +1 skips the one-character ￥ sign. Example: head "From " and price "99" give "From
		// ￥99…", with the enlarged span covering indices 6 to 8.
		int start = strHead.length() + 1;
		builder.setSpan(new RelativeSizeSpan(1.4f), start, start + strPrice.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		textView.setText(builder);
	}

	/**
	 * 简介：超过 TEXT_MAX_LINES 行时收起，点击 more 展开/收起
	 */
	public static void setTextView(final TextView content, final TextView more, String text) {
		content.setText(text);
		// Lines are uncapped first so getLineCount can report the full text, and more stays hidden
		// until the check shows it is needed.
		content.setMaxLines(Integer.MAX_VALUE);
		more.setVisibility(View.GONE);
		// post defers the check until after layout, when getLineCount has a real value; before
		// layout it returns 0.
		content.post(new Runnable() {
			@Override
			public void run() {
				if (content.getLineCount() > TEXT_MAX_LINES) {
					content.setMaxLines(TEXT_MAX_LINES);
					more.setText("展开全部");
					more.setVisibility(View.VISIBLE);
				}
			}
		});
		more.setOnClickListener(new View.OnClickListener() {
			// Each call installs a new listener whose isOpen starts false, matching the collapsed
			// state set by the posted check.
			private boolean isOpen = false;

			@Override
			public void onClick(View v) {
				isOpen = !isOpen;
				if (isOpen) {
					content.setMaxLines(Integer.MAX_VALUE);
					more.setText("收起");
				} else {
					content.setMaxLines(TEXT_MAX_LINES);
					more.setText("展开全部");
				}
			}
		});
	}

	/**
	 * 服务标签：每一项一个 TextView，依次加到 parent 中
	 * @param margin 标签间距 dp
	 * @param height 标签高度 dp
	 * @param padding 标签左右内边距 dp
	 */
	public static void addRunView(Context context, LinearLayout parent, int margin, int height,
			int padding, List<String> list) {
		// Old tags are removed first, so another call replaces the row instead of appending to it.
		parent.removeAllViews();
		parent.setVisibility(View.VISIBLE);
		for (String name : list) {
			if (isEmpty(name)) {
				continue;
			}
			TextView textView = new TextView(context);
			textView.setText(name);
			textView.setGravity(Gravity.CENTER);
			textView.setSingleLine(true);
			textView.setPadding(dip2px(context, padding), 0, dip2px(context, padding), 0);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(context, height));
			// Every tag, including the last one, gets the right margin.
			params.rightMargin = dip2px(context, margin);
			parent.addView(textView, params);
		}
	}

	/**
	 * 手机号校验
	 */
	public static boolean isMobileNO(String mobiles) {
		// Accepts exactly 11 digits starting with 1 and then 3 to 9, such as 13812345678; a +86
		// prefix, spaces or dashes make it fail.
		return mobiles != null && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}

	/**
	 * 显示/隐藏密码
	 * @param isLook true 显示明文
	 */
	public static void upEditPassWord(boolean isLook, EditText editText, ImageView imageView) {
		if (isLook) {
			editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			imageView.setImageResource(R.drawable.registerpasswordshow);
		} else {
			editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
			imageView.setImageResource(R.drawable.registerpasswordhide);
		}
		// Changing the transformation method resets the cursor, so it is placed back after the
		// last character.
		editText.setSelection(editText.getText().length());
	}

	/**
	 * 获取验证码倒计时（60秒），结束后显示 text 并恢复可点击
	 */
	public static CountDownTimer getDownTimer(final TextView textView, final String text) {
		// 60 000 ms with ticks every 1 000 ms. The caller must call start() and disable the view
		// itself, since only onFinish enables it again.
		return new CountDownTimer(60 * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 59 999 ms left shows 59秒.
				textView.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				textView.setText(text);
				textView.setEnabled(true);
			}
		};
	}

	/**
	 * UTF-8 编码，失败时返回 ""
	 */
	public static String getURLEncoder(String str) {
		try {
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 当前时间，如 "2016-05-01 12:30:00"（按字符串排序即按时间排序）
	 */
	public static String getDate() {
		// Uses the default locale and time zone; a new formatter is made on each call, so no
		// formatter instance is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getVersionName() {
		return ApplicationData.m_GlobalContext.getVersionName();
	}

	/**
	 * 是否有网络连接
	 */
	public static boolean isConnnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when there is no default network, and that counts as
		// not connected.
		return info != null && info.isConnected();
	}

	/**
	 * 广告图大小：屏幕宽，高为宽的一半（父控件须为 LinearLayout）
	 */
	public static ViewGroup.LayoutParams getBannerLayout(Context context) {
		int width = getScreenWidth(context);
		// Example: a 1080 px wide screen gives a height of 540.
		return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width / 2);
	}

	public static int getScreenWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public static int getScreenHeight(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}

	public static int dip2px(Context context, int dp) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
		// 27.5 + 0.5 = 28 px.
		return (int) (dp * scale + 0.5f);
	}

	/**
	 * 拨打电话（打开拨号界面）
	 */
	public static void callPhone(Context context, String phone) {
		// ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
		// needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/**
	 * 跳转activity，bundle 为 null 时不带参数
	 */
	public static void intentClass(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	public static void intentFlagClass(Context context, int flags, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// setFlags replaces any flags already on the intent rather than adding to them.
		intent.setFlags(flags);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	public static void intentResultClass(Activity activity, int requestCode, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		// The result arrives in activity.onActivityResult with the same requestCode.
		activity.startActivityForResult(intent, requestCode);
	}
}
