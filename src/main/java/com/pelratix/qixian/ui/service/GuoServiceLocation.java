/*
 * Keeps continuous high-accuracy positioning running through an AMapLocationClient, which onCreate
 * builds and onDestroy releases. The client reports each fix to onLocationChanged. A successful
 * fix overwrites the shared LocationTools singleton with latitude and longitude as strings plus
 * the address. A failed fix leaves the last stored values in place. The service cannot be bound,
 * so it works only when started.
 */
package com.pelratix.qixian.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelratix.utils.LocationTools;

/**
 * 定位服务: started and stopped by MainFrameActivity. It keeps locating and puts each good fix
 * into LocationTools, where the list and map screens read the current position.
 */
public class GuoServiceLocation extends Service implements AMapLocationListener {

	private AMapLocationClient mLocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means no client can bind; the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		initLocation();
	}

	/** 定位请求 **/
	private void initLocation() {
		// 初始化定位
		mLocationClient = new AMapLocationClient(getApplicationContext());
		// 设置定位回调监听
		mLocationClient.setLocationListener(this);
		// 初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		// 设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置是否返回地址信息
		mLocationOption.setNeedAddress(true);
		// 持续定位
		mLocationOption.setOnceLocation(false);
		// The options are applied before startLocation, so the first request already uses
		// continuous, address-returning Hight_Accuracy mode.
		mLocationClient.setLocationOption(mLocationOption);
		// 启动定位
		mLocationClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// 错误码 0 为定位成功，失败时保留上一次的位置
		if (location != null && location.getErrorCode() == 0) {
			LocationTools.getInstance().setLocation(String.valueOf(location.getLatitude()),
					String.valueOf(location.getLongitude()), location.getAddress());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mLocationClient != null) {
			mLocationClient.onDestroy();
			// Nulling the field makes the null check skip the release if onDestroy runs again.
			mLocationClient = null;
		}
	}
}
