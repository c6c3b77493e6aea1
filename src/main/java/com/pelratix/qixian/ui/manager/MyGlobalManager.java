package com.pelratix.qixian.ui.manager;

import android.net.Uri;

import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.activity.ApplicationData;

import java.io.File;

/**
 * 全局的 key、地址和路径
 */
public class MyGlobalManager {

	/** Bundle key：返回时回到首页 */
	public static final String BACK_HOME = "back_home";
	/** Bundle key：网页地址 */
	public static final String JUST_KEY_HTML = "just_key_html";
	/** Bundle key：网页的配图 */
	public static final String JUST_KEY_PICTURE = "just_key_picture";

	/** QQ 分享的 app id */
	public static final String SHARE_TENCENT_ID = "YOUR_TENCENT_APP_ID";
	/** 微博分享的 app key */
	public static final String SHARE_WEIBO_KEY = "YOUR_WEIBO_APP_KEY";

	/** 二维码图片 */
	public static String GET_CODE_URL = "http://" + HttpMain.HOST + "/img/code.png";

	/** 应用自己的文件目录（getFilesDir 会建好它），以 / 结尾 */
	public static String KTROOT = ApplicationData.m_GlobalContext.getFilesDir().getAbsolutePath() + File.separator;
	/** 城市数据库，首次启动时从 assets 复制到这里 */
	public static String dbPath = KTROOT + "area.db";

	/** 拍照的输出文件 */
	public static Uri fileUri;
}
