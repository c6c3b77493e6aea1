/*
 * Shows the details of one food product. The product id comes from the launch extras, and getWeb
 * sends it once to HttpMain.getShopGoodsDetails. Its callback parses a ComShopGoodsDetalisBean,
 * keeps it in mData and fills the name, price, rating, sales, address, bulleted info blocks,
 * description, labels, reviews and banner. The click handlers read mData afterwards, so before a
 * successful response the booking and navigation buttons do nothing and the phone button only
 * shows a toast. Banner playback follows pause and resume and is torn down in onDestroy.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComReMarkBean;
import com.pelratix.qixian.bean.ComShopGoodsDetalisBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.RemarkAdapter;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.qixian.ui.map.ComVisitActivity;
import com.pelratix.scroview.PullToRefreshBase;
import com.pelratix.scroview.PullToRefreshScrollView;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.Tools;
import com.pelratix.widget.GuoListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: FoodDetailsActivity
 * @Description: 美食，美店详情
 */
public class FoodDetailsActivity extends BaseActivity {
    /**
     * Header views filled from the product bean; each of them also gets "暂无数据"-style placeholder
     * text when the request returns no success result.
     */
    private TextView food_tv_name, food_tv_price, food_tv_sales, food_tv_reviewscore, food_tv_bookinfo,
            food_tv_refundinfo, food_tv_useinfo;
    /**
     * Holds the label chips; hidden with GONE when the product has no labels and made INVISIBLE
     * when the first label is empty.
     */
    private LinearLayout food_ll_labels;

    private TextView m_Txt_adress;/** ------地址------ */// 地址
    private RatingBar food_tv_start;
    private LinearLayout mLin_Navi;// 地图导航
    private LinearLayout mLin_Call;// 电话
    /**
     * Set to null in onDestroy, which is why every later use checks it first.
     */
    private GuoBannerScrollerView mBannerView;

    /**
     * The launch extras, or a fresh bundle when there were none; the navigation click clears and
     * refills it for ComVisitActivity.
     */
    private Bundle mBundle;
    private TextView m_Txt_RemarkCount, m_Txt_RemarkMore;// 评论
    private TextView text_content;
    private TextView text_content_more;
    /**
     * Null until a response with ret 1 is parsed; the booking, phone and navigation clicks test it
     * before use.
     */
    private ComShopGoodsDetalisBean mData; // 数据
    private GuoListview listView;
    /**
     * Reviews gathered from the response and handed whole to mRemarkAdapter; only appended to,
     * never cleared.
     */
    private List<ComReMarkBean> mDataRemark;
    private RemarkAdapter mRemarkAdapter;

    /**
     * Product id from the "product_id" extra, left as "" when there are no extras; both the
     * request and the more-reviews click pass it through Tools.getSubString with ".".
     */
    private String mStr_ProId = "";
    private TextView bt_advance_food;
    private TextView m_Txt_Title;
    private ImageView iv_Backe;
    private PullToRefreshScrollView mPullToView;
    /**
     * Request parameters reused for each call and cleared first, so no stale keys go out.
     */
    private Map<String, String> m_MapParams = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_details);
        // Extras are null when the activity is started without any; mStr_ProId then keeps its ""
        // default, and an empty bundle is kept for the navigation click.
        mBundle = getIntent().getExtras();
        if (mBundle != null) {
            mStr_ProId = mBundle.getString("product_id");
        } else {
            mBundle = new Bundle();
        }

        // Views must be bound before initData, because initData configures the list and scroll
        // view and starts the request whose callback writes into them.
        initView();
        initData();
        registerListener();
    }

    @Override
    protected void initView() {
        m_Txt_Title = (TextView) findViewById(R.id.pubtle_txt_name);
        iv_Backe = (ImageView) findViewById(R.id.pubtle_img_back);
        mPullToView = (PullToRefreshScrollView) findViewById(R.id.frag_main_scroview);

        food_tv_name = (TextView) findViewById(R.id.name);
        food_tv_price = (TextView) findViewById(R.id.price);
        food_tv_sales = (TextView) findViewById(R.id.sales);
        food_tv_reviewscore = (TextView) findViewById(R.id.reviewscore);
        m_Txt_adress = (TextView) findViewById(R.id.hotel_tv_adrss);
        food_tv_start = (RatingBar) findViewById(R.id.start);

        food_tv_bookinfo = (TextView) findViewById(R.id.food_tv_bookinfo);
        food_tv_refundinfo = (TextView) findViewById(R.id.food_tv_refundinfo);
        food_tv_useinfo = (TextView) findViewById(R.id.food_tv_useinfo);

        food_ll_labels = (LinearLayout) findViewById(R.id.food_ll_labels);

        // The banner is sized by Tools.getBannerLayout for this activity and then registered
        // through addStackView on the global context.
        mBannerView = (GuoBannerScrollerView) findViewById(R.id.public_banner_item);
        mBannerView.setLayoutParams(Tools
                .getBannerLayout(FoodDetailsActivity.this));
        ApplicationData.m_GlobalContext.addStackView(mBannerView);
        listView = (GuoListview) findViewById(R.id.food_bellow_listview);
        m_Txt_RemarkCount = (TextView) findViewById(R.id.fdb_tv_remar_count);
        m_Txt_RemarkMore = (TextView) findViewById(R.id.fdb_tv_remar_more);

        bt_advance_food = (TextView) findViewById(R.id.bt_advance_food);
        mLin_Call = (LinearLayout) findViewById(R.id.food_lin_phone);
        mLin_Navi = (LinearLayout) findViewById(R.id.food_lin_navi);
        text_content = (TextView) findViewById(R.id.text_content);
        text_content_more = (TextView) findViewById(R.id.text_content_more);

    }

    @Override
    protected void registerListener() {
        iv_Backe.setOnClickListener(this);
        m_Txt_RemarkMore.setOnClickListener(this);
        bt_advance_food.setOnClickListener(this);
        mLin_Call.setOnClickListener(this);
        mLin_Navi.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Pull-to-refresh is switched off, so getWeb runs once per activity, from here.
        mPullToView.setMode(PullToRefreshBase.Mode.DISABLED);
        m_Txt_Title.setText("美食详情");
        // The list starts empty; the adapter is attached before any data arrives and receives the
        // reviews later through setItemsAndUpdate.
        mDataRemark = new ArrayList<>();
        mRemarkAdapter = new RemarkAdapter(this);
        listView.setAdapter(mRemarkAdapter);
        // Keeps the list from taking focus inside the scroll view.
        listView.setFocusable(false);
        getWeb();

    }

    /**
     * Requests the product details and fills the screen in the callback. A network error only
     * shows the net_no_wifi toast and leaves the views as laid out.
     */
    private void getWeb() {
        m_MapParams.clear();
        m_MapParams.put("productId", Tools.getSubString(mStr_ProId, "."));
        HttpMain.getShopGoodsDetails(m_MapParams,
                new Response.Listener<Result<Object>>() {
                    @Override
                    public void onResponse(Result<Object> response) {
                        // Anything but a non-null result with ret 1 falls to the placeholder
                        // branch below, and mData is not assigned there.
                        if (response != null && response.getRet() == 1) {
                            // 处理数据
                            ComShopGoodsDetalisBean data = ComShopGoodsDetalisBean
                                    .parse(response);
                            mData = data;
                            // If parse yields null, mData becomes null and no view is touched.
                            if (data != null) {
                                food_tv_name.setText(data.getName());
                                Tools.setTextViewComm(food_tv_price, null, data.getPrice(), data.getPriceDisc());
                                // The percent value is shown as given with "满意" appended; an empty
                                // one shows "0%满意".
                                if (!TextUtils.isEmpty(data.getPercent())) {
                                    food_tv_reviewscore.setText(data.getPercent() + "满意");
                                } else {
                                    food_tv_reviewscore.setText("0%满意");
                                }
                                // A product without reviews has no score and shows no stars.
                                float rating = TextUtils.isEmpty(data.getReviewScore()) ? 0f : Float.parseFloat(data.getReviewScore());
                                food_tv_start.setRating(rating);
                                food_tv_sales
                                        .setText("已出售"+Tools.getSubString(data.getSales(), ".")+"份");
                                isShowView(food_tv_sales, data.getSales());
                                m_Txt_adress.setText(data.getShopAddress());

                                // Each non-empty entry becomes a line "● entry\n" and the final
                                // newline is cut. For example, entries ["A", "", "B"] give "● A\n●
                                // B". With no non-empty entry the text stays empty and "暂无" is
                                // shown.
                                String bulletText = "";
                                if (data.getBookinfo() != null
                                        && data.getBookinfo().size() > 0) {
                                    for (int i = 0; i < data.getBookinfo()
                                            .size(); i++) {
                                        if (!Tools.isEmpty(data.getBookinfo()
                                                .get(i))) {
                                            bulletText += "● " + data.getBookinfo()
                                                    .get(i) + "\n";
                                        }

                                    }
                                }
                                if (!Tools.isEmpty(bulletText)) {
                                    bulletText = bulletText.substring(0,
                                            bulletText.length() - 1);
                                    food_tv_bookinfo.setText(bulletText);
                                } else {
                                    food_tv_bookinfo.setText("暂无");
                                }

                                // The same bullet building for the refund entries, reusing the
                                // string after resetting it.
                                bulletText = "";
                                if (data.getRefundinfo() != null
                                        && data.getRefundinfo().size() > 0) {
                                    for (int i = 0; i < data.getRefundinfo()
                                            .size(); i++) {
                                        if (!Tools.isEmpty(data.getRefundinfo()
                                                .get(i))) {
                                            bulletText += "● " + data.getRefundinfo()
                                                    .get(i) + "\n";
                                        }

                                    }
                                }
                                if (!Tools.isEmpty(bulletText)) {
                                    bulletText = bulletText.substring(0,
                                            bulletText.length() - 1);
                                    food_tv_refundinfo.setText(bulletText);
                                } else {
                                    food_tv_refundinfo.setText("暂无");
                                }

                                // The same bullet building for the usage entries.
                                bulletText = "";
                                if (data.getUseinfo() != null
                                        && data.getUseinfo().size() > 0) {
                                    for (int i = 0; i < data.getUseinfo().size(); i++) {

                                        if (!Tools.isEmpty(data.getUseinfo().get(i))) {
                                            bulletText += "● " + data.getUseinfo()
                                                    .get(i) + "\n";
                                        }

                                    }
                                }
                                if (!Tools.isEmpty(bulletText)) {
                                    food_tv_useinfo.setText(bulletText);
                                } else {
                                    food_tv_useinfo.setText("暂无");
                                }

                                // An empty description is replaced by "暂无数据" before
                                // Tools.setTextView fills the text view and its "more" view.
                                if (!Tools.isEmpty(data.getDescription())) {
                                    Tools.setTextView(text_content,
                                            text_content_more, data.getDescription());

                                } else {
                                    Tools.setTextView(text_content,
                                            text_content_more, "暂无数据");
                                }
                                // No labels hides the whole row with GONE; otherwise addRunView
                                // chooses between building chips and INVISIBLE.
                                List<String> labels = data.getLabels();
                                if (labels == null || labels.size() == 0) {
                                    food_ll_labels.setVisibility(View.GONE);
                                } else {
                                    addRunView(labels);
                                }
                                // Reviews are appended to the accumulated list and the full list
                                // is pushed to the adapter; a null or empty list leaves the
                                // adapter untouched.
                                List<ComReMarkBean> reviews = data.getReviews();
                                if (reviews != null && reviews.size() != 0) {
                                    mDataRemark.addAll(reviews);
                                    mRemarkAdapter
                                            .setItemsAndUpdate(mDataRemark);
                                }
                                // The count, after Tools.getSubString with ".", is shown as "点评
                                // (count)"; for example, "12" gives "点评  (12)".
                                String count=Tools.getSubString(data.getReviewCount(), ".");
                                m_Txt_RemarkCount.setText("点评  (" + count + ")");

                                // The banner field is nulled in onDestroy, so a response arriving
                                // afterwards skips it.
                                if (mBannerView != null) {
                                    mBannerView.setDatas(data.getImg());
                                }
                            }
                        } else {
                            // Placeholders for a failed result; labels, description, reviews and
                            // banner stay as laid out.
                            food_tv_name.setText("暂无数据");
                            food_tv_price.setText("暂无数据");
                            food_tv_reviewscore.setText("暂无数据");
                            food_tv_sales.setText("已出售暂无数据");

                            food_tv_bookinfo.setText("暂无数据");
                            food_tv_refundinfo.setText("暂无数据");
                            food_tv_useinfo.setText("暂无数据");
                            food_tv_start.setRating(0.0F);
                            m_Txt_adress.setText("暂无数据");
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Tools.showToast(
                                Tools.getString(R.string.net_no_wifi),
                                false);
                    }
                });
    }

    /**
     * Builds the label chips with Tools.addRunView (arguments 10, 30, 10) only when the first
     * label is non-empty. An empty first label, or a null or empty list, makes the row INVISIBLE,
     * so it keeps its space, unlike the GONE set in getWeb.
     */
    private void addRunView(List<String> runs) {

        if (runs != null && runs.size() > 0) {
            if (!Tools.isEmpty(runs.get(0))) {
                Tools.addRunView(FoodDetailsActivity.this, food_ll_labels, 10,
                        30, 10, runs);
            } else {
                food_ll_labels.setVisibility(View.INVISIBLE);
            }

        } else {
            food_ll_labels.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 点击事件回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            // Opens MyReviewsActivity with type "1" and the product id in the same form used for
            // the details request.
            case R.id.fdb_tv_remar_more: {
                // 更多评论
                Bundle bundle = new Bundle();
                bundle.putString("type", "1");
                bundle.putString("id", Tools.getSubString(mStr_ProId, "."));
                Tools.intentClass(FoodDetailsActivity.this,
                        MyReviewsActivity.class, bundle);
            }
            break;
            case R.id.bt_advance_food: {
                // An empty token sends the user to NoLoginActivity. A logged-in user gets
                // MerchantSubmitOdersActivity with quantity "1" and tag "food", but only once
                // mData is loaded.
                if (!TextUtils.isEmpty(HttpMain.getToken())) {
                    if (mData != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("product_id", mData.getId());
                        bundle.putString("product_name", mData.getName());
                        bundle.putString("product_count", "1");
                        bundle.putString("price", mData.getPrice());
                        bundle.putString("tag", "food");//标记购买的是美食
                        Tools.intentClass(FoodDetailsActivity.this,
                                MerchantSubmitOdersActivity.class, bundle);
                    }
                } else {
                    Tools.intentClass(FoodDetailsActivity.this,
                            NoLoginActivity.class, null);

                }

            }
            break;

            case R.id.food_lin_phone: {// 电话
                // Only the first number is checked for emptiness, then the whole list goes to the
                // phone dialog; no data or an empty first number gives the same no-contact toast.
                if (mData != null && mData.getShopMobile().size() > 0) {
                    if (!TextUtils.isEmpty(mData.getShopMobile().get(0))) {
                        MyDialogManager.getManagerInstance().showPhoneDialog(this, mData.getShopMobile());
                    } else {
                        Tools.showToast("该商家暂不提供联系方式", false);
                    }
                } else {
                    Tools.showToast("该商家暂不提供联系方式", false);
                }
            }
            break;
            case R.id.pubtle_img_back:
                finish();
                break;
            case R.id.food_lin_navi: {// 导航
                // Reuses the launch bundle, so clearing it first drops the original product_id
                // extra and any keys from an earlier tap before the spot keys are set.
                mBundle.clear();
                // Nothing opens before the details have loaded.
                if (mData != null) {
                    mBundle.putString("spot_bundle_id", mData.getId());
                    mBundle.putString("spot_bundle_name", mData.getName());
                    mBundle.putString("spot_bundle_lant", mData.getLatitude());
                    mBundle.putString("spot_bundle_long", mData.getLongitude());

                    // Only the first image is passed on, and the key is left out when there are no
                    // images.
                    if (mData.getImg() != null && mData.getImg().size() > 0) {
                        mBundle.putString("spot_bundle_img_url",
                                mData.getImg().get(0));
                    }

                    goToActivity(ComVisitActivity.class, mBundle);
                }
            }
            break;
        }
    }

    // 下面是处理banner图的方法
    @Override
    protected void onPause() {
        super.onPause();
        // Banner playback stops while the activity is paused and restarts in onResume.
        if (mBannerView != null) {
            mBannerView.setIsPlay(false);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mBannerView != null) {
            mBannerView.setIsPlay(true);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops looping, drops the banner's child views and nulls the field; the null checks in
        // the callbacks and lifecycle methods rely on this.
        if (mBannerView != null) {
            mBannerView.setIsLoop(false);
            mBannerView.removeAllViews();
            mBannerView = null;
        }
    }

}
