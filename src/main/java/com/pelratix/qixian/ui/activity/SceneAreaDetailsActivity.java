/*
 * Shows one scenic spot, with its details, tickets and reviews, for the id passed as the
 * product_id extra. onCreate finds the views, initData reads the id and attaches both list
 * adapters, and registerListener wires the clicks. Each onResume then reloads through getWeb,
 * which sends the detail request and, straight after it, the ticket request in getWebTick. The
 * detail reply fills the header through setUiData and stores mInfo, which the map and phone clicks
 * need; the ticket reply fills both lists. The adapter's callback reaches onBackActivity, which
 * fetches one product's details for the reserve dialog.
 */
package com.pelratix.qixian.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.ComDeatilsBaseBean;
import com.pelratix.qixian.bean.ComProductBean;
import com.pelratix.qixian.bean.ComReMarkBean;
import com.pelratix.qixian.bean.ComShopGoodsBaseBean;
import com.pelratix.qixian.bean.ComShopGoodsDetalisBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.adapter.PublicParentInterBack;
import com.pelratix.qixian.ui.adapter.RemarkAdapter;
import com.pelratix.qixian.ui.adapter.TickAdapter;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.qixian.ui.map.GuideVisitActivity;
import com.pelratix.scroview.PullToRefreshBase;
import com.pelratix.scroview.PullToRefreshScrollView;
import com.pelratix.utils.Tools;
import com.pelratix.widget.GuoListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SceneAreaDetailsActivity extends BaseActivity implements AdapterView.OnItemClickListener,PublicParentInterBack
{
	private GuoListview mGuolistView_Tick;
	private GuoListview mGuolistView_Recomm;
	
	private TextView goto_remark;
	private TextView text_content;
	private TextView text_content_more;
	private TextView scene_area_image_more;
	
	private ImageView iv_Backe;// 返回键
	private LinearLayout mLiner_Service;
	
	private NetworkImageView scene_area_image;//景区图片
	
	//地图相关信息
	private LinearLayout  map_xiangqing;//景点名字、咨询电话、景点路线
	
	private FrameLayout scene_area_fl;//放图片的外框
	
  private LinearLayout mLiner_Call;//电话
	
	
	private TextView m_Txt_Name;//景区名字
	private TextView ticket;//门票
	
	private TextView m_Txt_Score;  //满意程度
	private TextView m_Txt_Price; //价格
	private TextView m_Txt_CellCount; //已售出
	private TextView m_Txt_commont; //已有***人点评
	
	
	private TextView scene_area_name;//景点名字
	
	private TextView m_Txt_Phone;//联系电话
	private TextView m_Txt_Time;//营业开门时间
	private TextView m_Txt_Line;//路线
	
	private TextView m_Txt_titleName;
	private TextView m_Txt_Recommon_Adress;/////推荐景点地址
	private TextView m_Txt_RemarkCount;//点评总量
	private TextView m_Txt_RemarkMore;//点评阅读更多
	
	private RatingBar  mRatBar;//星级
	
	/**
	 * Body of the last ticket reply; replaced on each reply with ret 1.
	 */
	private ComShopGoodsBaseBean mDataBase;
	/**
	 * The same list object is handed to the ticket adapter in initData; it is cleared in onResume
	 * and refilled from each ticket reply.
	 */
	private List<ComProductBean> mDataTick;
	private List<ComReMarkBean> mDataRemark;
	
	private TickAdapter mTickAdaper;
	private RemarkAdapter mRemarkAdapter;
	
	/**
	 * Read from the product_id extra and passed through Tools.getSubString. It is sent as partyId
	 * in the detail request and as shopId in the ticket request, and passed on to the map and
	 * review screens.
	 */
	private String mPartyId = "";////////////////////商品ID
	/**
	 * Shared by all three requests; each one clears it before filling in its own key.
	 */
	private Map<String, String> m_MapParams = new HashMap<String, String>();
	
	/**
	 * Reused for every screen launched from onClick and cleared before each use.
	 */
	private Bundle mBundle = new Bundle();
	
	/**
	 * Set only by setUiData from a non-null detail reply. Until then it is null, so the map click
	 * does nothing and the phone click shows the no-contact toast.
	 */
	private ComDeatilsBaseBean mInfo;
	/**
	 * Image urls from the last detail reply, used for the header image and for the full-screen
	 * pager.
	 */
	private List<String> imageList;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scene_area_details);
		initView();
		initData();
		registerListener();
	}

	@Override
	protected void initView()
	{
		m_PullToView = (PullToRefreshScrollView) findViewById(R.id.frag_main_scroview);
		m_Txt_titleName = (TextView)findViewById(R.id.pubtle_txt_name);//标题名称
		iv_Backe = (ImageView)findViewById(R.id.pubtle_img_back);
		
		
		mLiner_Service = (LinearLayout)findViewById(R.id.scene_lin_service);
		map_xiangqing = (LinearLayout) findViewById(R.id.map_xiangqing);
		
		mLiner_Call = (LinearLayout)findViewById(R.id.scene_lin_phone);//电话
		
		scene_area_fl = (FrameLayout)findViewById(R.id.scene_area_fl);
		
		scene_area_image  = (NetworkImageView)findViewById(R.id.scene_area_image);
		scene_area_image_more = (TextView)findViewById(R.id.scene_area_image_more);
		
	    m_Txt_Name = (TextView)findViewById(R.id.name);//景区名字
	    m_Txt_Score = (TextView)findViewById(R.id.reviewscore); //满意程度
	    m_Txt_Price = (TextView)findViewById(R.id.price);//价格
	    
	    m_Txt_CellCount = (TextView)findViewById(R.id.sales);//已售
	    m_Txt_commont = (TextView)findViewById(R.id.commentnumber);//点评数

	    scene_area_name = (TextView)findViewById(R.id.scene_area_name);//景点名字
	    
	    m_Txt_Phone = (TextView)findViewById(R.id.scene_tv_phone);//联系电话
	    m_Txt_Time = (TextView)findViewById(R.id.scene_tv_time);//营业时间
	    m_Txt_Line = (TextView)findViewById(R.id.scene_tv_line);//景点路线
	    
	    mRatBar = (RatingBar)findViewById(R.id.start);//星级
        m_Txt_Recommon_Adress = (TextView)findViewById(R.id.scene_area_recommon_adress);//推荐景点
        mGuolistView_Tick = (GuoListview)findViewById(R.id.category_bellow_tick_listview);
        mGuolistView_Recomm = (GuoListview)findViewById(R.id.food_bellow_listview);
        m_Txt_RemarkCount = (TextView)findViewById(R.id.fdb_tv_remar_count);//点评总量

        m_Txt_RemarkMore = (TextView)findViewById(R.id.fdb_tv_remar_more);//查看全部点评 
        
        text_content = (TextView)findViewById(R.id.text_content);
        text_content_more = (TextView)findViewById(R.id.text_content_more);
        
        
        ticket  = (TextView)findViewById(R.id.ticket); 
        goto_remark = (TextView)findViewById(R.id.goto_remark);
        
	}

	@Override
	protected void initData()
	{
        Bundle extras = getIntent().getExtras();
        if(null != extras)
        {
        	mPartyId = extras.getString("product_id");
        	// If there are no extras, mPartyId stays empty and both requests are sent with an
        	// empty id.
        	mPartyId = Tools.getSubString(mPartyId, ".");
        }
        
        //不需要刷新，只做展示
        m_PullToView.setMode(PullToRefreshBase.Mode.DISABLED);
        
        // Sizes the image frame using the banner layout params from Tools.
        scene_area_fl.setLayoutParams(Tools.getBannerLayout(this));//设置控件
        
        mTickAdaper = new TickAdapter(this,this);//门票适配器
        mGuolistView_Tick.setAdapter(mTickAdaper);
        
        mRemarkAdapter = new RemarkAdapter(this);//////点评适配器
        mGuolistView_Recomm.setAdapter(mRemarkAdapter);
        
        // The lists are created after the adapters, and only the ticket list is handed over here.
        // The review list first reaches its adapter when a ticket reply brings reviews.
        mDataTick = new ArrayList<ComProductBean>();//门票列表
        mDataRemark = new ArrayList<ComReMarkBean>();//点评列表
        
        mTickAdaper.setItemsAndUpdate(mDataTick);
	}

	@Override
	protected void registerListener()
	{
		mGuolistView_Tick.setFocusable(false);//(使其不成为焦点，不然直接跳到最下面)
		mGuolistView_Recomm.setFocusable(false);
		// Registers this activity as the ticket adapter's callback, so the adapter's events reach
		// onBackActivity.
		mTickAdaper.setInterFace(this);
		iv_Backe.setOnClickListener(this);
		goto_remark.setOnClickListener(this);
		map_xiangqing.setOnClickListener(this);
		
		scene_area_image_more.setOnClickListener(this);
		
		m_Txt_RemarkMore.setOnClickListener(this);//查看景区全部点评
		
		mLiner_Call.setOnClickListener(this);//电话点击事件
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Tickets from an earlier visit are dropped here; getWebTick's reply replaces them.
		mDataTick.clear();
		// getWeb also calls getWebTick, so every resume, including the first, reloads both the
		// details and the tickets.
		getWeb();
	}
	
	 /**
     * 页面赋值
     */
	private void setUiData(ComDeatilsBaseBean info)
	{
		// A null detail leaves every view and mInfo unchanged.
		if(null != info)
		{
		mInfo = info;
		m_Txt_titleName.setText(info.getName());
		
		m_Txt_Name.setText(info.getName());//景区名字
		
		if(!TextUtils.isEmpty(info.getSatisfaction()))
		{
		// Satisfaction is shown as sent with 满意 appended; when it is empty, the text falls back to
		// 0%满意.
		m_Txt_Score.setText(info.getSatisfaction() + "满意");//满意程度
		}
		else
		{
			m_Txt_Score.setText("0%" + "满意");//满意程度
		}
		
		Tools.setTextView(text_content,text_content_more,info.getIntroduction());
		
		Tools.setTextViewComm(m_Txt_Price, null, info.getPrice(), info.getPriceDisc());   //价格样式
		
		// The sales and comment counts go through Tools.getSubString with "." before display,
		// while isShowView is given the raw value.
		m_Txt_CellCount.setText("已售出" + Tools.getSubString(info.getTotalSales(), ".") + "份");
		isShowView(m_Txt_CellCount, info.getTotalSales());
		
		
		scene_area_name.setText(mInfo.getName());//景点名字
		m_Txt_Recommon_Adress.setText(mInfo.getAddress());//景点地址
		
		
		m_Txt_commont.setText("已有" + Tools.getSubString(info.getCommentNumber(), ".") + "人点评"); //点评数
		isShowView(m_Txt_commont, info.getCommentNumber());
		
		// Only the first service number is shown; the phone click passes the whole list to the
		// dialog.
		if(null != info.getServiceMobile() && info.getServiceMobile().size() > 0)  //景区电话
		{
		   m_Txt_Phone.setText(info.getServiceMobile().get(0));
		}
		
		
		m_Txt_Time.setText(info.getServiceTime()); //营业开门时间
		m_Txt_Line.setText(info.getLine());//景点路线
		// The star score is a numeric string, for example "4.5"; a missing or empty one gives no stars.
		mRatBar.setRating(TextUtils.isEmpty(info.getScoreStar()) ? 0f : Float.parseFloat(info.getScoreStar()));
		
		//设置景区图片
		imageList = info.getImgUrl();
		
		// Only the first url is loaded into the header. The more button is made visible when at
		// least one url exists, and the pager opened from it starts at that same first image.
		if(null != imageList && imageList.size() > 0)
        {
			ApplicationData.m_GlobalContext.setImageView(scene_area_image, imageList.get(0));
			scene_area_image_more.setVisibility(View.VISIBLE);
        }
        else
        {
        	ApplicationData.m_GlobalContext.setImageView(scene_area_image, "");
        }
		
		// The service-support names feed the scrolling tag row built by addRunView.
		addRunView(info.getServiceSupportName());
	  }
	}

	@Override
	public void onClick(View v)
	{
		int nId = v.getId();
		// Only the buy case uses the tag. A ComShopGoodsDetalisBean on the clicked view supplies
		// the product id, name and price; with any other tag, info stays null.
		ComShopGoodsDetalisBean info = null;
		if(v.getTag() instanceof ComShopGoodsDetalisBean)
		{
		info = (ComShopGoodsDetalisBean) v.getTag();
		}
		switch (nId)
		{
		case R.id.map_xiangqing://地理位置
			// Needs the detail reply: the coordinates, name and first image come from mInfo, and
			// the id comes from mPartyId.
			if(null != mInfo)
			{
			mBundle.clear();
			mBundle.putString("spot_bundle_id", mPartyId);
			mBundle.putString("spot_bundle_lant", mInfo.getLatitude());
			mBundle.putString("spot_bundle_long", mInfo.getLongitude());
			mBundle.putString("spot_bundle_name", mInfo.getName());
			if(null != mInfo.getImgUrl() && mInfo.getImgUrl().size() > 0)
			{
			mBundle.putString("spot_bundle_img_url", mInfo.getImgUrl().get(0));
			}
			goToActivity(GuideVisitActivity.class, mBundle);
			}
			break;
	     case R.id.fdb_tv_remar_more://查看更多点评
	    	 mBundle.clear();
	    	 mBundle.putString("type", "2");////景区或商家
	    	 mBundle.putString("id", mPartyId);
	    	 goToActivity(MyReviewsActivity.class, mBundle);
	    	 break;
	     case R.id.pop_item_buy://立即购买
	    	 mBundle.clear();
	    	 // Without a token, the login screen opens instead. With a token, the order screen
	    	 // opens only if the tag held product details.
	    	 if(Tools.isEmpty(HttpMain.getToken()))
	    	 {
	    		 goToActivity(NoLoginActivity.class, null);
	    	 }
	    	 else
	    	 {
	    		 if(null != info)
	    		 {
	    	   mBundle.putString("product_id", info.getId());
	    	   mBundle.putString("product_name", info.getName());
	    	   mBundle.putString("price", info.getPrice());
		       goToActivity(MerchantSubmitOdersActivity.class, mBundle);
	    		 }
	    	 }
	    	 break;
	    case R.id.pubtle_img_back:
	          finish();
			break;
	    case R.id.scene_lin_phone:
	    	  // The dialog opens only when the first number is non-empty, and it then receives
	    	  // every number in the list.
	    	  if(null != mInfo && null != mInfo.getServiceMobile() && mInfo.getServiceMobile().size() > 0 && !TextUtils.isEmpty(mInfo.getServiceMobile().get(0)))
	    	  {
	    		  MyDialogManager.getManagerInstance().showPhoneDialog(this,mInfo.getServiceMobile());
	    	  }
	    	  else
	    	  {
	    		  Tools.showToast("该商家暂不提供联系方式", false);
	    	  }
	    	 break;
	    case R.id.scene_area_image_more:
	    	if(null != imageList && imageList.size() > 0)
	    	{
	    	// Copies the urls into the array the pager reads under image_urls; an entry that is
	    	// not a String stays null in the array.
	    	String[] urls = new String[imageList.size()];
			for (int i = 0; i < urls.length; i++) 
			{
				Object imageUrl = imageList.get(i);
				if(imageUrl instanceof String)
				{
				   urls[i] = (String)imageUrl;
				}
			}
			if(null != urls && urls.length >0)
			{
			Intent intent = new Intent(this, ImagePagerActivity.class);
			intent.putExtra("image_urls", urls);
			// The pager starts at index 0, the image already shown in the header.
			intent.putExtra("image_index", 0);
			startActivity(intent);
			}
	    	}
	    	break;
		default:
			break;
		}
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	@Override
	public void onBackActivity(View v, Object object)
	{
	  // Called through the adapter interface. A ComProductBean starts the product detail request;
	  // anything else only calls hideDialog.
	  if(null != object && object instanceof ComProductBean)
	  {
		getWebGoodsDetails((ComProductBean) object);
	  }
	  else
	  {
		  hideDialog();
	  }
	}
	
	 /**
     * 获取产品详细信息
     */
    private void getWebGoodsDetails(final ComProductBean comProductBean)
    {
    	// The product id is passed through Tools.getSubString with ".", as mPartyId is, before
    	// being sent as productId.
    	String goodsId = Tools.getSubString(comProductBean.getId(), ".");
    	
		m_MapParams.clear();
		m_MapParams.put("productId", goodsId);//产品Id
		HttpMain.getShopGoodsDetails(m_MapParams, new Response.Listener<Result<Object>>()
		{
			@Override
			public void onResponse(Result<Object> response)
			{
           if(null != response && response.getRet() == 1)
           {
        	   // A reply with ret 1 that parses to null shows neither the dialog nor a toast.
        	   ComShopGoodsDetalisBean data = ComShopGoodsDetalisBean.parse(response);
        	   
        	   if(null != data)
        	   {
        		   MyDialogManager.instance.showComReserveDialog(SceneAreaDetailsActivity.this, data, false,comProductBean);
        	   }
           }
           else
           {
        	   Tools.showToast(getString(R.string.no_data), false);
           }
           // hideDialog runs on every outcome: success, a failed reply, or a network error in the
           // error listener.
           hideDialog();
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				hideDialog();
				Tools.showToast(Tools.getString(R.string.net_no_wifi), false);
			}
		});
    }
    
    /**
   	 * 滚动图
   	 * 
   	 * @param list
   	 */
   	private void addRunView(List<String> list)
   	{
   		// The tag row is built only when the list is non-empty and its first name is non-empty.
   		// Otherwise the row is made INVISIBLE, which keeps its space in the layout.
   		if (null != list && list.size() > 0)
   		{
   			if(!Tools.isEmpty(list.get(0)))
   			{
   			Tools.addRunView(this, mLiner_Service, 10, 30, 10, list);
   			}
   			else
   			{
   				mLiner_Service.setVisibility(View.INVISIBLE);
   			}
   		}
   		else
   		{
   			mLiner_Service.setVisibility(View.INVISIBLE);
   		}
   	}
    
	private void getWeb()
	{
		m_MapParams.clear();
		m_MapParams.put("partyId", mPartyId);//产品Id
		
		HttpMain.getScenicDetails(m_MapParams, new Response.Listener<Result<List<ComDeatilsBaseBean>>>()
	    {
          @Override
          public void onResponse(Result<List<ComDeatilsBaseBean>> response)
          {
        	  if(null != response)
        	  {
        	 // Only ret 1 updates the screen. Any other reply is shown as a toast only when
        	 // MyDebugManager.IS_DEBUG_TEST is set, and network errors are ignored.
        	 if(response.getRet() == 1)
        	 {
        	  // The detail object is read from the scenicDetail key of the reply.
        	  ComDeatilsBaseBean info = response.getData("scenicDetail",new TypeToken<ComDeatilsBaseBean>()
        	  {
        	   });
        	  
        	  setUiData(info);
        	 }
        	 else
        	 {
        		 if(MyDebugManager.IS_DEBUG_TEST)
        		 {
        			 Tools.showToast(response.getMsg(),true);
        		 }
        	 }
        	  }
          }
   }, new Response.ErrorListener()
    {
    	@Override
    	public void onErrorResponse(VolleyError error)
         {
      
    	 }
    });
		
		// Sent right after the detail request without waiting for its reply; the two callbacks
		// fill different views.
		getWebTick();
	}
	
	
	private void getWebTick()
	{
		m_MapParams.clear();
		// The ticket request sends the same id under shopId.
		m_MapParams.put("shopId", mPartyId);//产品Id
		HttpMain.getShopList(m_MapParams, new Response.Listener<Result<ComShopGoodsBaseBean>>()
	    {
         @Override
         public void onResponse(Result<ComShopGoodsBaseBean> response)
         {
       if(null != response && response.getRet() == 1)
       {
    	 mDataBase = response.getData(new TypeToken<ComShopGoodsBaseBean>()
		 {
		 });
    	 
    	 if(null != mDataBase)
    	 {
    	   // Replaces the tickets, so a second reply after one onResume does not list them twice.
    	   mDataTick.clear();
    	   List<ComProductBean> products = mDataBase.getProducts();
    	   // The adapter is refreshed only when products arrive, but the count text is always
    	   // rewritten. For example, three products give 门票  ( 3 ) and none give 门票  ( 0 ).
    	   if(null != products && products.size() > 0)
    	   {
    	   mDataTick.addAll(products);
    	   mTickAdaper.setItemsAndUpdate(mDataTick);
    	   }
    	   ticket.setText("门票  ( "+mDataTick.size()+" )");
    	   List<ComReMarkBean> reviews = mDataBase.getReviews();
          // Reviews are replaced only when the reply has some; an empty review list keeps the
          // previous ones on screen.
          if(null != reviews && reviews.size() > 0)
          {
        	 mDataRemark.clear();
        	 mDataRemark.addAll(reviews);
        	 mRemarkAdapter.setItemsAndUpdate(mDataRemark);
          }
          // The count shown comes from the reply's total, passed through Tools.getSubString, not
          // from the number of reviews listed.
          m_Txt_RemarkCount.setText("点评  ( "+ Tools.getSubString(mDataBase.getTotalreviews(), ".")+" )");
    	 }
    	 else
    	 {
    		 // Reached when ret is 1 but the body parses to null.
    		 if(MyDebugManager.IS_DEBUG_TEST)
    		 {
    			 Tools.showToast(response.getMsg(),true);
    		 }
    	 }
       }
      }
    }, new Response.ErrorListener()
    {
    	@Override
    	public void onErrorResponse(VolleyError error)
         {
    	 }
    });
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

}
