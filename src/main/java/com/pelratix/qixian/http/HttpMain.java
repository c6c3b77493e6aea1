/*
 * Turns each server endpoint into a static call. Every method wraps the caller's map in HttpParams
 * and hands HOST, a path equal to its own name, and the listener to HttpClient. Results arrive
 * only through the listener, so no method here returns data or waits. GET-style calls take a
 * separate error callback, while form POST calls do not. Token and current-city lookups read
 * shared preferences written elsewhere, and HOST is read on every call, so a new value applies
 * only to later requests.
 */
package com.pelratix.qixian.http;

import com.android.volley.Response;
import com.pelratix.qixian.bean.AdressBean;
import com.pelratix.qixian.bean.ColumnsBean;
import com.pelratix.qixian.bean.ComBaseBean;
import com.pelratix.qixian.bean.ComDeatilsBaseBean;
import com.pelratix.qixian.bean.ComHomeBaseBean;
import com.pelratix.qixian.bean.ComParentBean;
import com.pelratix.qixian.bean.ComReMarkBean;
import com.pelratix.qixian.bean.ComShopGoodsBaseBean;
import com.pelratix.qixian.bean.FoodBean;
import com.pelratix.qixian.bean.MyOrderBean;
import com.pelratix.qixian.bean.OrdersDetailsBean;
import com.pelratix.qixian.bean.OrdersMailBean;
import com.pelratix.qixian.bean.OrdersScheduledBean;
import com.pelratix.qixian.bean.PlayerBean;
import com.pelratix.qixian.bean.PushMessageBean;
import com.pelratix.qixian.bean.ShareBean;
import com.pelratix.qixian.bean.SpotBean;
import com.pelratix.qixian.bean.USerInfoBean;
import com.pelratix.qixian.bean.WeChatPayBean;
import com.pelratix.qixian.http.form.FormImage;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.utils.SharePreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 接口调用：接口名为 "/" 加方法名。监听为 Response.Listener 的走 Get（参数在查询串里），
 * 监听为 ResponseListener 的走 Post（表单），图片走 multipart 上传
 */
public class HttpMain {

	/** 服务器地址（不带 http://） */
	public static String HOST = "127.0.0.1:8080";

	/**
	 * 登录后保存的 token，未登录为空
	 */
	public static String getToken() {
		// Reads the key on every call rather than caching it, so a token saved or cleared after
		// login is seen by the next request.
		return SharePreferenceManager.getInstance().getValue("user_info_token");
	}

	/**
	 * 当前城市：名称、省、市、县、经度、纬度（ApplicationData.saveCityMessage 存入的顺序）
	 */
	public static List<String> getCityMessage() {
		// Builds a fresh list on each call, so callers can keep or change it without affecting the
		// stored values.
		SharePreferenceManager share = SharePreferenceManager.getInstance();
		List<String> list = new ArrayList<String>();
		// Callers pick values by position, so this order must stay fixed from index 0 (name) to
		// index 5 (latitude); for example, get(4) is longitude and get(5) is latitude.
		list.add(share.getValue("file_city_name"));
		list.add(share.getValue("file_city_province"));
		list.add(share.getValue("file_city_city"));
		list.add(share.getValue("file_city_county"));
		list.add(share.getValue("file_city_lon"));
		list.add(share.getValue("file_city_lat"));
		return list;
	}

	/** 最新版本 */
	public static void getVersion(Response.Listener<Result<Object>> listener, Response.ErrorListener errorListener) {
		// Passes an empty HttpParams rather than a caller map, because this call takes no inputs.
		HttpClient.get(HOST, "/getVersion", new HttpParams(), listener, errorListener);
	}

	/** 登录 */
	public static void login(Map<String, String> params, ResponseListener<JSONObject, USerInfoBean> listener) {
		// Sent as a form POST; the listener is typed to deliver a USerInfoBean, which includes a
		// token field.
		HttpClient.post(HOST, "/login", new HttpParams(params), listener);
	}

	/** 注册验证码 */
	public static void getRegisterCaptcha(Map<String, String> params, Response.Listener<Result<String>> listener,
			Response.ErrorListener errorListener) {
		// GET with the caller's map as query values; the reply is typed as a string result, and
		// failures go to errorListener.
		HttpClient.get(HOST, "/getRegisterCaptcha", new HttpParams(params), listener, errorListener);
	}

	/** 注册 */
	public static void register(Map<String, String> params, Response.Listener<Result<String>> listener,
			Response.ErrorListener errorListener) {
		// Same GET pattern as getRegisterCaptcha. Nothing in the map is checked here, so the
		// caller must supply everything the server needs.
		HttpClient.get(HOST, "/register", new HttpParams(params), listener, errorListener);
	}

	/** 找回密码验证码 */
	public static void getRepassWordCaptcha(Map<String, String> params, Response.Listener<Result<String>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to a string result; it has the same shape as the registration captcha call but
		// uses its own path.
		HttpClient.get(HOST, "/getRepassWordCaptcha", new HttpParams(params), listener, errorListener);
	}

	/** 校验验证码 */
	public static void getCheckCaptcha(Map<String, String> params, Response.Listener<Result<String>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to a string result, with errors routed to errorListener.
		HttpClient.get(HOST, "/getCheckCaptcha", new HttpParams(params), listener, errorListener);
	}

	/** 重设密码 */
	public static void postSavePassWord(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST; unlike the captcha steps, it takes no separate error callback parameter.
		HttpClient.post(HOST, "/postSavePassWord", new HttpParams(params), listener);
	}

	/** 个人信息 */
	public static void getUserInfo(Map<String, String> params, Response.Listener<Result<USerInfoBean>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to a single USerInfoBean rather than a list.
		HttpClient.get(HOST, "/getUserInfo", new HttpParams(params), listener, errorListener);
	}

	/** 提交个人信息 */
	public static void postUserInfo(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST that sends whatever profile fields the map carries.
		HttpClient.post(HOST, "/postUserInfo", new HttpParams(params), listener);
	}

	/** 上传图片 */
	public static void postImage(FormImage image, ResponseListener<String, String> listener) {
		// The only multipart call in this class: a FormImage takes the place of the parameter map,
		// and the listener uses String for both of its type arguments.
		HttpClient.uploadImage(HOST, "/postImage", image, listener);
	}

	/** 意见反馈 */
	public static void getSuggest(Map<String, String> params, Response.Listener<Result<String>> listener,
			Response.ErrorListener errorListener) {
		// Although it submits feedback, this call goes out as a GET with the map as query values.
		HttpClient.get(HOST, "/getSuggest", new HttpParams(params), listener, errorListener);
	}

	/** 分享内容 */
	public static void postShareMessage(Map<String, String> params, ResponseListener<JSONObject, ShareBean> listener) {
		// Form POST typed to a ShareBean, which carries the link, title, introduction and picture.
		HttpClient.post(HOST, "/postShareMessage", new HttpParams(params), listener);
	}

	/** 收货地址列表 */
	public static void postReceiverList(Map<String, String> params, Response.Listener<Result<List<AdressBean>>> listener,
			Response.ErrorListener errorListener) {
		// Despite the post prefix, this goes through HttpClient.get with a Response.Listener and
		// is typed to a list of AdressBean.
		HttpClient.get(HOST, "/postReceiverList", new HttpParams(params), listener, errorListener);
	}

	/** 删除收货地址 */
	public static void postDeleteAdress(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST; the address to remove is identified only by what the caller's map carries,
		// because this method adds nothing.
		HttpClient.post(HOST, "/postDeleteAdress", new HttpParams(params), listener);
	}

	/** 设为默认地址 */
	public static void postSettingDefaultAdress(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST typed to a string result; the params map alone decides which address becomes
		// the default.
		HttpClient.post(HOST, "/postSettingDefaultAdress", new HttpParams(params), listener);
	}

	/** 新增/修改收货地址 */
	public static void postUpdateArea(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// One path serves both adding and editing an address, so whatever tells them apart must be
		// in the map; this method adds nothing.
		HttpClient.post(HOST, "/postUpdateArea", new HttpParams(params), listener);
	}

	/** 首页模块 */
	public static void getApp(Map<String, String> params, Response.Listener<Result<List<ComHomeBaseBean>>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to a list of ComHomeBaseBean, one per home-page block.
		HttpClient.get(HOST, "/getApp", new HttpParams(params), listener, errorListener);
	}

	/** 美食/特产列表 */
	public static void getLCFDList(Map<String, String> params, Response.Listener<Result<List<FoodBean>>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to a list of FoodBean; FoodBean's id-based equals is what lets a caller
		// recognise a page it has already shown.
		HttpClient.get(HOST, "/getLCFDList", new HttpParams(params), listener, errorListener);
	}

	/** 栏目列表 */
	public static void getKongTongList(Map<String, String> params, Response.Listener<Result<List<ColumnsBean>>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to a list of ColumnsBean.
		HttpClient.get(HOST, "/getKongTongList", new HttpParams(params), listener, errorListener);
	}

	/** 玩转/资讯文章 */
	public static void playKongTong(Map<String, String> params, Response.Listener<Result<List<PlayerBean>>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to a list of PlayerBean articles.
		HttpClient.get(HOST, "/playKongTong", new HttpParams(params), listener, errorListener);
	}

	/** 消息列表 */
	public static void getMessageList(Map<String, String> params, Response.Listener<Result<List<PushMessageBean>>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to a list of PushMessageBean.
		HttpClient.get(HOST, "/getMessageList", new HttpParams(params), listener, errorListener);
	}

	/** 景区列表 */
	public static void getScenicList(Map<String, String> params, Response.Listener<Result<List<ComBaseBean>>> listener,
			Response.ErrorListener errorListener) {
		// Shares the ComBaseBean list type with getSellerList, so both results have the same
		// shape.
		HttpClient.get(HOST, "/getScenicList", new HttpParams(params), listener, errorListener);
	}

	/** 景区详情 */
	public static void getScenicDetails(Map<String, String> params, Response.Listener<Result<List<ComDeatilsBaseBean>>> listener,
			Response.ErrorListener errorListener) {
		// Typed as a list of ComDeatilsBaseBean, whereas getSellerDetails is typed as a single
		// one, so callers unwrap a list here but not there.
		HttpClient.get(HOST, "/getScenicDetails", new HttpParams(params), listener, errorListener);
	}

	/** 景点详情 */
	public static void getSpotDetails(Map<String, String> params, Response.Listener<Result<List<SpotBean>>> listener,
			Response.ErrorListener errorListener) {
		// Typed as a list of SpotBean, like the scenic detail call.
		HttpClient.get(HOST, "/getSpotDetails", new HttpParams(params), listener, errorListener);
	}

	/** 商户列表（酒店、美食、娱乐） */
	public static void getSellerList(Map<String, String> params, Response.Listener<Result<List<ComBaseBean>>> listener,
			Response.ErrorListener errorListener) {
		// The kind of merchant returned is not set here; it comes only from whatever the map
		// carries.
		HttpClient.get(HOST, "/getSellerList", new HttpParams(params), listener, errorListener);
	}

	/** 商户详情 */
	public static void getSellerDetails(Map<String, String> params, Response.Listener<Result<ComDeatilsBaseBean>> listener,
			Response.ErrorListener errorListener) {
		// Typed as one ComDeatilsBaseBean, not a list.
		HttpClient.get(HOST, "/getSellerDetails", new HttpParams(params), listener, errorListener);
	}

	/** 商户的产品和点评 */
	public static void getShopList(Map<String, String> params, Response.Listener<Result<ComShopGoodsBaseBean>> listener,
			Response.ErrorListener errorListener) {
		// Typed as one ComShopGoodsBaseBean holding both the product list and the reviews.
		HttpClient.get(HOST, "/getShopList", new HttpParams(params), listener, errorListener);
	}

	/** 产品详情 */
	public static void getShopGoodsDetails(Map<String, String> params, Response.Listener<Result<Object>> listener,
			Response.ErrorListener errorListener) {
		// Typed as Result<Object>; ComShopGoodsDetalisBean.parse turns that result into a product
		// detail by reading its productDetail entry.
		HttpClient.get(HOST, "/getShopGoodsDetails", new HttpParams(params), listener, errorListener);
	}

	/** 导游地图的景点 */
	public static void getSpotList(Map<String, String> params, Response.Listener<Result<ComParentBean>> listener,
			Response.ErrorListener errorListener) {
		// Typed as one ComParentBean that holds the spot and poi lists together.
		HttpClient.get(HOST, "/getSpotList", new HttpParams(params), listener, errorListener);
	}

	/** 导游地图的周边 */
	public static void getPoiList(Map<String, String> params, Response.Listener<Result<List<ComParentBean>>> listener,
			Response.ErrorListener errorListener) {
		// Typed as a list of ComParentBean, unlike getSpotList, which returns a single object.
		HttpClient.get(HOST, "/getPoiList", new HttpParams(params), listener, errorListener);
	}

	/** 产品点评 */
	public static void postProductReviews(Map<String, String> params, ResponseListener<JSONObject, List<ComReMarkBean>> listener) {
		// Form POST typed to a list of ComReMarkBean; the shop variant below returns the same type
		// from its own path.
		HttpClient.post(HOST, "/postProductReviews", new HttpParams(params), listener);
	}

	/** 商户点评 */
	public static void postShopReviews(Map<String, String> params, ResponseListener<JSONObject, List<ComReMarkBean>> listener) {
		// Same result type as postProductReviews.
		HttpClient.post(HOST, "/postShopReviews", new HttpParams(params), listener);
	}

	/** 动态点评 */
	public static void postSocialReviews(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST typed to a string result, not to a review list.
		HttpClient.post(HOST, "/postSocialReviews", new HttpParams(params), listener);
	}

	/** 发布动态 */
	public static void postSocialInfo(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST of the map only; no image data passes through this method.
		HttpClient.post(HOST, "/postSocialInfo", new HttpParams(params), listener);
	}

	/** 预订下单 */
	public static void getOrders(Map<String, String> params, Response.Listener<Result<OrdersScheduledBean>> listener,
			Response.ErrorListener errorListener) {
		// Despite placing an order, this is a GET; its OrdersScheduledBean result holds the
		// serial, the amount and the payment options.
		HttpClient.get(HOST, "/getOrders", new HttpParams(params), listener, errorListener);
	}

	/** 订单详情 */
	public static void getOrderDetails(Map<String, String> params, Response.Listener<Result<OrdersDetailsBean>> listener,
			Response.ErrorListener errorListener) {
		// GET typed to one OrdersDetailsBean, the serializable type that is passed on to the
		// payment screen.
		HttpClient.get(HOST, "/getOrderDetails", new HttpParams(params), listener, errorListener);
	}

	/** 我的订单 */
	public static void postMyOder(Map<String, String> params, ResponseListener<JSONObject, List<MyOrderBean>> listener) {
		// Form POST typed to a list of MyOrderBean, whose id-based equals supports removing
		// duplicates across pages.
		HttpClient.post(HOST, "/postMyOder", new HttpParams(params), listener);
	}

	/** 取消订单 */
	public static void postCancleDingdan(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST typed to a string result; the order is identified only by what the map
		// carries.
		HttpClient.post(HOST, "/postCancleDingdan", new HttpParams(params), listener);
	}

	/** 确认收货 */
	public static void postOkGetShoping(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST typed to a string result.
		HttpClient.post(HOST, "/postOkGetShoping", new HttpParams(params), listener);
	}

	/** 订单的支付方式 */
	public static void postPayList(Map<String, String> params, ResponseListener<JSONObject, OrdersMailBean> listener) {
		// Form POST typed to OrdersMailBean, the same type postShopCarOrder delivers, so both give
		// the serial, amount and payment options in one shape.
		HttpClient.post(HOST, "/postPayList", new HttpParams(params), listener);
	}

	/** 微信支付参数 */
	public static void postPayWeChat(Map<String, String> params, ResponseListener<JSONObject, WeChatPayBean> listener) {
		// Form POST typed to WeChatPayBean, the set of fields needed to start that payment.
		HttpClient.post(HOST, "/postPayWeChat", new HttpParams(params), listener);
	}

	/** 支付宝支付签名 */
	public static void postPayAli(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST typed to a plain string rather than a bean.
		HttpClient.post(HOST, "/postPayAli", new HttpParams(params), listener);
	}

	/** 购物车 */
	public static void getShopCar(Map<String, String> params, Response.Listener<Result<Object>> listener,
			Response.ErrorListener errorListener) {
		// Typed as Result<Object>, so the caller has to take the cart structure apart itself.
		HttpClient.get(HOST, "/getShopCar", new HttpParams(params), listener, errorListener);
	}

	/** 加入购物车 */
	public static void postAddShopCar(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST typed to a string result.
		HttpClient.post(HOST, "/postAddShopCar", new HttpParams(params), listener);
	}

	/** 修改购物车商品数量 */
	public static void postUpdateShopCar(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST; the cart entry and the new quantity come only from the map.
		HttpClient.post(HOST, "/postUpdateShopCar", new HttpParams(params), listener);
	}

	/** 删除购物车商品 */
	public static void postDeleteShopCar(Map<String, String> params, ResponseListener<JSONObject, String> listener) {
		// Form POST typed to a string result.
		HttpClient.post(HOST, "/postDeleteShopCar", new HttpParams(params), listener);
	}

	/** 购物车结算下单 */
	public static void postShopCarOrder(Map<String, String> params, ResponseListener<JSONObject, OrdersMailBean> listener) {
		// Checkout from the cart, typed to OrdersMailBean like postPayList.
		HttpClient.post(HOST, "/postShopCarOrder", new HttpParams(params), listener);
	}
}
