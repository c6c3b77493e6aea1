/*
 * Sets up process-wide services at startup and exposes them through static fields: the Volley
 * request queue, two image caches, push and speech services, and a city database copied from
 * assets. onCreate opens the database before reading the current city, saving it to preferences
 * and loading the city list, because those steps query m_AreaDb. It also keeps soft references to
 * open activities so exitActivity can finish them, tracks the current activity, and trims a stack
 * of banner views so only the bottom one stays.
 */
package com.pelratix.qixian.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.CityBean;
import com.pelratix.qixian.bean.HotCityBean;
import com.pelratix.qixian.database.AreaDB;
import com.pelratix.qixian.ui.cache.ImageCacheManager;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.qixian.ui.manager.WeChatManager;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.DebugUtil;
import com.pelratix.utils.SharePreferenceManager;
import com.pelratix.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class ApplicationData extends  Application{

	/**
	 * Assigned in onCreate; BaseActivity and addRequest read it, so it is null until the
	 * application object has been created.
	 */
	public static ApplicationData m_GlobalContext;
	
	public static RequestQueue m_Queue;
	
	/**
	 * The number of bytes available on disk for image cache files.
	 * 用于磁盘图像操作的字节
	 */
	private static int DISK_IMAGECACHE_SIZE = 1024 * 1024 * 10;
	
	/**
	 * The format used to compresses disk cache files.
	 * 用于缓存文件的压缩
	 */
	private static Bitmap.CompressFormat DISK_IMAGECACHE_COMPRESS_FORMAT = Bitmap.CompressFormat.PNG;
	
	/**
	 * The quality of compression used when storing disk cache files. 0-100
	 * 用户缓存存储的压缩质量
	 */
	private static int DISK_IMAGECACHE_QUALITY = 100;
	
	/**
	 * Filled lazily by getImageLoader from ImageCacheManager.
	 */
	public static ImageLoader m_ImageLoader;
	//城市数据库操作对象
	public static AreaDB m_AreaDb;
	//城市数据
	public static List<CityBean> m_List_AllCityData;
	//用户选择城市 id
	public static int m_IntProvid=140727;
	//用户选择城市name
	public static String m_StrCity="祁县";
	//用户选择城市spot id
	private static String m_StrDistrictID="140727";
	/**
	 * Cache for getCityBean; it is queried once from m_AreaDb and not reloaded while non-null.
	 */
	public static CityBean m_CityBean;
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, because the request queue and the image loader setup below pass
		// m_GlobalContext.
		m_GlobalContext = this;
		//初始化讯飞
		SpeechUtility.createUtility(ApplicationData.this, "appid="
				+ getString(R.string.xunfei_appid));
		// 初始化请求队列
		m_Queue = Volley.newRequestQueue(m_GlobalContext);	
		// 调试模式 上线时候删除或改为false
		JPushInterface.setDebugMode(false);
		JPushInterface.init(this);
		//城市数据库
		m_AreaDb = openDb();
		createImageCache();
		settingImageloader();
		//获取当前城市数据
		getCityBean();
		// Only a city found in the database is converted and stored; saveCityMessage also keeps
		// any city already saved.
		if(m_CityBean!=null){
			HotCityBean transCityBean=transformationBean(m_CityBean);
			if(transCityBean!=null){
				//数据存在文件缓存
				saveCityMessage(transCityBean);
			}
		}
		//总的城市数据
		getCityList();
		DebugUtil.init(this);
	}

	/**        
	 * 获取图片单例
	 * 
	 * @return ImageLoader
	 */
	public static ImageLoader getImageLoader() {
		// Relies on createImageCache having initialised ImageCacheManager during onCreate.
		if (m_ImageLoader == null)
			m_ImageLoader = ImageCacheManager.getInstance().getImageLoader();
		return m_ImageLoader;
	}

	/**
	 * 图片加载 并 设置默认显示图片
	 * 
	 * @param netWorkImg
	 *            imageview
	 * @param downUrl
	 *            url
	 */
	public void setImageView(NetworkImageView netWorkImg, String downUrl) {
		// banner2 is shown while the image loads and again if it fails.
		netWorkImg.setDefaultImageResId(R.drawable.banner2);
		netWorkImg.setErrorImageResId(R.drawable.banner2);
		netWorkImg.setImageUrl(downUrl, getImageLoader());
	}
	
	/**
	 * 创建图片内存缓存
	 */
	private void createImageCache() {
		// Set up as a memory cache; the disk size, PNG format and quality 100 constants are passed
		// along with that type.
		ImageCacheManager.getInstance().init(this, this.getPackageCodePath(),
				DISK_IMAGECACHE_SIZE, DISK_IMAGECACHE_COMPRESS_FORMAT,
				DISK_IMAGECACHE_QUALITY, ImageCacheManager.CacheType.MEMORY);
	}

	/*************************** 下面是universalimageloader的图片缓存*** **********************************/
	public void settingImageloader() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner2)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.banner2)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();
		// Separate from the Volley cache: this loader gets a disk cache of 50 * 1024 * 1024 =
		// 52,428,800 bytes capped at 100 files, with banner2 for empty or failed URIs.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				m_GlobalContext).defaultDisplayImageOptions(options)
				.discCacheSize(50 * 1024 * 1024).discCacheFileCount(100)
				// 缓存一百张图片
				.writeDebugLogs().build();
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
	}
	
	public int getVersionCode() {
		int version = 0;
		PackageManager manager=this.getPackageManager();  
		try {      
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);      
			// Falls back to 0 when the package lookup throws.
			version = info.versionCode;  
		} catch (PackageManager.NameNotFoundException e) {      
			e.printStackTrace();  
		}     
		return version;
	}
	
	public String getVersionName() {
		String version = "";
		PackageManager manager=this.getPackageManager();  
		try {      
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);      
			version = info.versionName;  
		} catch (PackageManager.NameNotFoundException e) {      
			e.printStackTrace();  
		}     
		return version;
	}
	
	public String getPhonimei() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 添加请求
	 * 
	 * @param req
	 */
	public static void addRequest(Request req) {
		// Offline with a context present, the request is never queued; a toast is shown and
		// deliverError(null) runs the request's error path. With a null context the request goes
		// straight to m_Queue.
		if (m_GlobalContext != null
				&& !Tools.isConnnected(m_GlobalContext)) {
			Tools.showToast(
					m_GlobalContext.getString(R.string.net_no_wifi), false);
			req.deliverError(null);
		} else
			m_Queue.add(req);
	}
	
/**
 * Keyed by each activity's toString(); soft references keep the map from holding the activities
 * strongly. BaseActivity.onCreate adds entries and only exitActivity removes them.
 */
private final HashMap<String, SoftReference<FragmentActivity>> m_MapActivitys = new HashMap<String, SoftReference<FragmentActivity>>();
	
	public void addActivityMaps(FragmentActivity activity) {
		m_MapActivitys.put(activity.toString(), new SoftReference<FragmentActivity>(activity));
	}
	
	/**
	 * Finishes every activity that is still reachable, empties the map, then ends the process with
	 * System.exit(0).
	 */
	public void exitActivity() {
		for (Map.Entry<String, SoftReference<FragmentActivity>> entry : m_MapActivitys.entrySet()) {
			SoftReference<FragmentActivity> activityReference = entry.getValue();
			FragmentActivity activity = activityReference.get();
			if (activity != null)
				activity.finish();
		}
		m_MapActivitys.clear();
		System.exit(0);
		System.gc();
	}
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Closes only a database that is still open.
		if(m_AreaDb!=null &&m_AreaDb.isOpen()){
			m_AreaDb.close();
		}
	}

	/**
	 * 加锁数据库 打开
	 * 
	 * @return
	 */
	public synchronized AreaDB getCityDB() {
		// Synchronized so two threads cannot reopen at once; a null or closed database is reopened
		// and replaces the shared static m_AreaDb.
		if (m_AreaDb == null || !m_AreaDb.isOpen()) {
			m_AreaDb = openDb();
		}
		return m_AreaDb;
	}
	/**
	 *打开数据库 
	 */
	private AreaDB openDb() {
		// On first run, copies the bundled area.db asset to dbPath, because AreaDB opens it by
		// file path. Any copy error removes the partial copy and ends the process.
		File db = new File(MyGlobalManager.dbPath);
		if (!db.exists()) {
			String pathfile = "area.db";
			try {
				InputStream is = this.getAssets().open(pathfile);
				FileOutputStream fos = new FileOutputStream(db);
				int len = -1;
				byte[] buffer = new byte[1024];
				// Copies in 1024-byte chunks until read returns -1 at end of stream.
				while ((len = is.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					fos.flush();
				}
				fos.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				db.delete();
				System.exit(0);
			}
		}
		return new AreaDB(this, MyGlobalManager.dbPath);
	}
	
	/**
	 * 查找所有的城市信息
	 * @return
	 */
	public static List<CityBean> getCityList() {
		// Cached after the first query; changing m_IntProvid or m_StrCity later does not refresh a
		// list that is already non-null.
		if (m_List_AllCityData == null) {
			m_List_AllCityData = m_AreaDb.findCity(m_IntProvid, m_StrCity);
		}
		return m_List_AllCityData;
	}
	
	/**
	 * 根据区县id查找城市信息
	 * @return
	 */
	public static CityBean getCityBean() {
		if (m_CityBean == null) {
			m_CityBean = m_AreaDb.findCityId(m_StrDistrictID);
		}
		return m_CityBean;
	}
	
	/**
	 * 将cityBean 转换成 hotCity
	 */
	private HotCityBean transformationBean(CityBean cityBean) {
		HotCityBean hotCityBean=new HotCityBean();
		// The number of ids derived from the position sets the level: two ids fill province and
		// city and make this bean the county, one id makes it the city, and any other count makes
		// it the province. For example, ids {p, c} give province p, city c, county = the bean's
		// id.
		String[] ids=Tools.getStringAllId(cityBean.getPosition());
		hotCityBean.setId(cityBean.getId());
		hotCityBean.setName(cityBean.getAreaname());
		hotCityBean.setLat(cityBean.getLat());
		hotCityBean.setLon(cityBean.getLng());
		if(ids.length==2){//石家庄
			hotCityBean.setProvince(ids[0]);
			hotCityBean.setCity(ids[1]);
			hotCityBean.setCounty(cityBean.getId());
		}else if(ids.length==1){//丽江,省直辖问题
			hotCityBean.setProvince(ids[0]);
			hotCityBean.setCity(cityBean.getId());
		}else{//全国这种情况
			hotCityBean.setProvince(cityBean.getId());
		}
		return hotCityBean;
	}
	
	
	/**
	 * 数据存入到缓存里面
	 */
	private void saveCityMessage(HotCityBean hotCityBean) {
		SharePreferenceManager mShareInstacen=SharePreferenceManager.getInstance();
		// Writes only when no city name is saved yet, so the first stored city is kept across
		// later launches.
		if(Tools.isEmpty(mShareInstacen.getValue("file_city_name"))){
			mShareInstacen.setValue("file_city_name", hotCityBean.getName());
			mShareInstacen.setValue("file_city_province", hotCityBean.getProvince());
			mShareInstacen.setValue("file_city_city", hotCityBean.getCity());
			mShareInstacen.setValue("file_city_county", hotCityBean.getCounty());
			mShareInstacen.setValue("file_city_lon", hotCityBean.getLon());
			mShareInstacen.setValue("file_city_lat", hotCityBean.getLat());
		}
	}
	
	public void clearToken(){
		// Clears the token by writing an empty value under its key.
		SharePreferenceManager.getInstance().setValue(
				"user_info_token", "");
	}
	/*******************************************微信分享位置***************************************************************/	
	private WeChatManager weChatManager = null; // 微信管理器
	
	private Activity m_CurActivity; // 当前界面
	
	public void setCurrentActivity(Activity activty) {
		m_CurActivity = activty;
	}

	public Activity getCurrentActivity() {
		return m_CurActivity;
	}
	
	/**
	 * 获取微信操作类
	 * @return WeChatManager
	 */
	public WeChatManager getWeChatManager() {
		// Created on first request and reused after that.
		if (weChatManager != null)
			return weChatManager;
		weChatManager = new WeChatManager();
		return weChatManager;
	}
	/***********************************添加view的stack栈*****************************************/
	//截图 循环里面的数据，和自动循环的bannerLunBo
	private Stack  m_Stack=	new Stack<GuoBannerScrollerView>();
	//截图 循环里面的数据，和自动循环的bannerLunBo
	private Stack  m_StackCopyStack=new Stack<GuoBannerScrollerView>();
	/**
	 * 将view放入到stack中
	 * @param view
	 */
	public void addStackView(GuoBannerScrollerView view ){
		// Pushes on top; clearScroView keeps only the bottom view, at index 0.
		m_Stack.push(view);
	}
	
	/**
	 *  从Stack中取出view，并停止其自动循环
	 */
	public void clearScroView(){
		try{
			// With two or more views, every view above index 0 has looping turned off, is copied
			// aside and is then removed from m_Stack. For example, [A, B, C] stops B and C and
			// leaves [A]. With fewer than two views nothing changes, and any exception is
			// swallowed.
			if(m_Stack.size()>=2){
				m_StackCopyStack.clear();
				for (int i = 1; i <m_Stack.size(); i++) {
					m_StackCopyStack.push(m_Stack.get(i));
					if( m_Stack.get(i) instanceof GuoBannerScrollerView ){
						if(m_Stack.get(i)!=null){
							((GuoBannerScrollerView)m_Stack.get(i)).setIsLoop(false);
						}
					}
				}
				for (int i = 0; i <m_StackCopyStack.size(); i++) {
					m_Stack.remove(m_StackCopyStack.get(i));
				}
				//stack中最多保留两个 view
				while(m_Stack.size()>2){
					m_Stack.pop();
				}
			}
		}catch(Exception e){
			
		}
	}
}
