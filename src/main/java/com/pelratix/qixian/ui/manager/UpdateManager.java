/*
 * Compares the server's latest version with the installed one and offers the new package. isUpdate
 * asks HttpMain.getVersion for it. When ret is 1, the parsed versionCode is compared with the
 * app's own, and a newer one opens the dialog. A manual check also reports "no update", a server
 * message or a network failure; an automatic check stays silent unless there is an update. The
 * dialog passes the URL on to whatever app handles ACTION_VIEW.
 */
package com.pelratix.qixian.ui.manager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.activity.ApplicationData;
import com.pelratix.utils.Tools;

import java.util.Map;

/**
 * 版本更新：向服务器查询最新版本，有新版本时提示用户下载
 */
public class UpdateManager {

	private Context mContext;

	public UpdateManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 检查更新。服务器返回 data {"versionCode": "2", "url": 安装包下载地址}
	 * @param isManual true 用户手动检查：已是最新版本或检查失败时也提示
	 */
	public void isUpdate(final boolean isManual) {
		HttpMain.getVersion(new Response.Listener<Result<Object>>() {
			@Override
			public void onResponse(Result<Object> response) {
				if (response != null && response.getRet() == 1) {
					Map<String, Object> data = response.getData();
					String code = Tools.getSubString(String.valueOf(data.get("versionCode")), ".");
					// An empty versionCode counts as 0, which never exceeds an installed version
					// code, so no dialog appears.
					int serverCode = Tools.isEmpty(code) ? 0 : Integer.parseInt(code);
					if (serverCode > ApplicationData.m_GlobalContext.getVersionCode()) {
						showNoticeDialog(String.valueOf(data.get("url")));
					} else if (isManual) {
						Tools.showToast("当前已是最新版本", false);
					}
				} else if (isManual && response != null) {
					Tools.showToast(response.getMsg(), false);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (isManual) {
					Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
				}
			}
		});
	}

	/**
	 * 提示有新版本；更新时交给系统（浏览器/下载管理）下载安装包
	 */
	private void showNoticeDialog(final String url) {
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The URL is opened as-is by whichever app handles ACTION_VIEW; nothing is
						// downloaded or installed here.
						mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				})
				.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create().show();
	}
}
