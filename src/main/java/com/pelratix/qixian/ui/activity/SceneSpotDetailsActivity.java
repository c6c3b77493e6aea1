/*
 * Shows the details of one scenic spot: it reads the spot id and name from the intent extras, asks
 * the server for the spot, then fills the banner, name, introduction and an audio bar. Audio takes
 * one of two paths, chosen by m_IsVoice: a MediaPlayer streaming the first returned URL when it
 * ends in .mp3, or speech synthesis of the introduction text when it does not. For the stream, a
 * background thread posts a message every 100 ms to the handler, which refreshes the elapsed time
 * and seek bar on the main thread. For synthesis, the engine's progress callbacks drive the same
 * views against an estimated length. onDestroy ends the polling, releases the player under the
 * activity's lock, destroys the synthesizer and empties the banner.
 */
package com.pelratix.qixian.ui.activity;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.SpotBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.ui.manager.MyDebugManager;
import com.pelratix.qixian.ui.manager.MyGlobalManager;
import com.pelratix.scroview.banner.view.GuoBannerScrollerView;
import com.pelratix.utils.Tools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 景点详情界面
 */
public class SceneSpotDetailsActivity extends BaseActivity 
                  implements  SynthesizerListener, InitListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
                              MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnPreparedListener, SeekBar.OnSeekBarChangeListener{
	
	// 标题
	private TextView  m_Txt_TitleName;
	ImageView m_ImgView_Back ;
	
	// 当前数据传递过来的名字
	private TextView  m_Txt_Name;
	
	// 当前景点介绍
	private TextView  m_Txt_Content;
	
	// 其余UI
	private ScrollView     m_ScroView;
	private GuoBannerScrollerView mBannerView; // banner容器
	
	// 语音播放条容器
	private LinearLayout mLiner_ViewPlayerMain;
	// 开始按钮
	private ImageView  m_ImgView_Player;
	// 暂停按钮
	private ImageView  m_ImgView_Pause;
	// 开始时间
	private TextView   m_Txt_StartTime;
	/**
	 * Shows the total length, taken from the player's duration for a stream or from the
	 * per-character estimate for synthesis.
	 */
	private TextView   m_Txt_EndTime;
	// 滑动条
	private SeekBar    m_SeekBar;
	
	// 数据源Bundle
	private Bundle     m_Bundle;
	// 数据源ID
	private String     m_Str_Id;
	// 数据源传递过来的名字
	private String     m_Str_Name;
	// 语音地址
	private String     m_Str_UrlVoice;
	
	// 请求服务器参数
	private Map<String, String>  m_MapParams = new HashMap<String, String>();
	
	// 语言合成对象
	private SpeechSynthesizer mTts;
	// 默认的发音人
	private String voicer = "xiaoyan";
	// 要转语音的文字信息
	private String mStrVoice ;
	// 表示当前是否正在播放状态
	private boolean isPlayer =false;
	// 文字合成语音的估算时长（毫秒）
	private float    mTextDurtion = 0;
	// 是否是多媒体播放音乐
	private boolean  m_IsVoice = false;
	// 流媒体
	private MediaPlayer mediaPlayer;
	// 判断是否是第一次多媒体语音播放
	private boolean    m_IsFirst = false;
	// 准备取得语音集
	private List<String> m_DataVoice;
	
	// 是否在加载渲染
	private boolean  m_IsRun = true;
		
	/**
	 * The extras are read first because initView shows the name, and the player and synthesizer
	 * are built before initData so that a server reply can already prepare the stream.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置layout
		setContentView(R.layout.activity_scene_spot_details);
		// 取得景点的id信息
		m_Bundle = getIntent().getExtras();
		// Without extras the id and name stay null, so the request sends a null partyId.
		if (m_Bundle != null) {
			m_Str_Id  = m_Bundle.getString("spot_bundle_id");
			// The raw id is cut at "." by Tools.getSubString before it is sent as partyId.
			m_Str_Id  = Tools.getSubString(m_Str_Id, ".");
			// 取得当前的名字
			m_Str_Name  = m_Bundle.getString("spot_bundle_name");
		}
		
		initVoiceSet();
		initView();
		initData();
		registerListener();
	}
	
	/**
	 * 语音播放设置初始化
	 */
	private void initVoiceSet() {
		// 语音
		mTts = SpeechSynthesizer.createSynthesizer(SceneSpotDetailsActivity.this, SceneSpotDetailsActivity.this);
		// The activity is the player's listener for every event, so onPrepared is where the audio
		// bar first becomes visible on the stream path.
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.setOnPreparedListener(this);
	}
	
	@Override
	protected void initView() {
		
		// 标题
		m_Txt_TitleName = (TextView)findViewById(R.id.pubtle_txt_name);
		// 返回按钮
		m_ImgView_Back = (ImageView)findViewById(R.id.pubtle_img_back);
		// 数据名称
		m_Txt_Name  = (TextView)findViewById(R.id.act_scene_spot_name);
		// 数据文字介绍
		m_Txt_Content = (TextView)findViewById(R.id.act_scene_spot_content);
		
		// The same name fills both the title bar and the heading.
		m_Txt_TitleName.setText(m_Str_Name);
		m_Txt_Name.setText(m_Str_Name);

		// 初始化一个ScrollView
		m_ScroView = (ScrollView)findViewById(R.id.activity_scene_spot_detail_scrollview);
		// Puts the scroll view back at its top.
		m_ScroView.smoothScrollTo(0, 0); //使具有滚动功能的滚动控件滚动到0.0的位置
		// banner视图容器
		mBannerView = (GuoBannerScrollerView)findViewById(R.id.public_banner_item);
		mBannerView.setLayoutParams(Tools.getBannerLayout(SceneSpotDetailsActivity.this));
		ApplicationData.m_GlobalContext.addStackView(mBannerView);
		// 音乐容器
		mLiner_ViewPlayerMain = (LinearLayout)findViewById(R.id.activity_scene_spot_view_player);
		m_ImgView_Player = (ImageView)findViewById(R.id.view_music_img_player);
		m_ImgView_Pause  = (ImageView)findViewById(R.id.view_music_img_pause);
		m_Txt_StartTime  = (TextView)findViewById(R.id.view_music_tv_start);
		m_Txt_EndTime    = (TextView)findViewById(R.id.view_music_tv_end);
		m_SeekBar        = (SeekBar)findViewById(R.id.view_music_seekbar);
		// Seek bar drags only move the stream, in onStopTrackingTouch.
		m_SeekBar.setOnSeekBarChangeListener(this);
	}

	@Override
	protected void registerListener() {
		// All three buttons are routed through onClick, which switches on the view id.
		m_ImgView_Back.setOnClickListener(this);
		m_ImgView_Player.setOnClickListener(this);
		m_ImgView_Pause.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// 请求景点详情
		getWeb();
	}
	
	/**
	 * 拿到当前传过来的Bean对象以后，你去显示UI
	 * @param info
	 */
	private void setUiData(SpotBean info) {
		// A null bean leaves the page as it is.
		if (null != info) {
			// 景点Banner图
			if (null != mBannerView) {
				mBannerView.setDatas(info.getImgUrl());
			}
			// 文本
			mStrVoice = info.getIntroduction();
			m_DataVoice = info.getAudioUrl();
			// Only the first audio URL is used, and the field stays unchanged when the list is
			// null or empty.
			if (m_DataVoice != null && m_DataVoice.size() > 0) {
				m_Str_UrlVoice = m_DataVoice.get(0);
			}
			// 优先采用多媒体播放信息，轻播放语音
			if (!Tools.isEmpty(m_Str_UrlVoice) && m_Str_UrlVoice.endsWith(".mp3")) {
				m_IsVoice = true;
				// 做多媒体播放和UI更新
				prepareVoice(m_Str_UrlVoice);
			}else {
				// 没有可用的多媒体音频，播放文本数据
				if (!Tools.isEmpty(mStrVoice)) {
					m_IsVoice = false;
					// 语音播放
					mLiner_ViewPlayerMain.setVisibility(View.VISIBLE);
				}
			}
			// 显示文字信息
			m_Txt_Content.setText(mStrVoice);
		}
	}
	
	/**
	 * 准备多媒体播放语音
	 * @param url
	 */
	private void prepareVoice(String url) {
		// A reply that comes after onDestroy finds no player and prepares nothing.
		if (null == mediaPlayer) {
			return;
		}
		try {
			// reset puts a reused player back into the idle state, where setDataSource may be
			// called again.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Preparation finishes off the main thread and is reported through onPrepared.
		mediaPlayer.prepareAsync();// 异步准备
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.pubtle_img_back:
			finish();
			break;
		// 语音播放
		case R.id.view_music_img_player:
			// 表示流媒体
			if (m_IsVoice) {
				// 播放多媒体
				onResumeVoice();
			}else {
				// 尚未开始合成，表示第一次启动语音合成
				if (!isPlayer) {
					// The first press starts synthesis. isPlayer stays true until onCompleted, so
					// later presses resume, and a press after the text has finished starts it
					// again from the beginning.
					onPlayerVoice(mStrVoice);
				}else {
					onResumeVoice();
				}
			}
			// 暂停按钮显示
			m_ImgView_Pause.setVisibility(View.VISIBLE);
			break;
		// 暂停按钮
		case R.id.view_music_img_pause:
			// 暂停播放语音
			onPauseVoice();
			// 暂停按钮隐藏
			m_ImgView_Pause.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 数据联网交互
	 */
	private void getWeb() {
		// 参数加载
		m_MapParams.clear();
		// The map is cleared and refilled on each call, so only this one parameter is sent.
		m_MapParams.put("partyId", m_Str_Id);
		// 请求一个方法
		HttpMain.getSpotDetails(m_MapParams, new Response.Listener<Result<List<SpotBean>>>() {

			@Override
			public void onResponse(	Result<List<SpotBean>> response) {
				if (null != response) {
					// Ret 1 means success, and the bean is read from the "soptDetail" entry of the
					// data. Every other code is shown as a toast, but only in debug builds.
					if (response.getRet() == 1) {
						
						// 得到一个SpotBean
						SpotBean info = response.getData("soptDetail", new TypeToken<SpotBean>(){});
						// 渲染UI
						setUiData(info);
					}else if(response.getRet() == 11010){
						
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(response.getMsg(), true);
						}
					}else {
						if (MyDebugManager.IS_DEBUG_TEST) {
							Tools.showToast(response.getMsg(), true);
						}
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors are likewise shown only in debug builds.
				if (null != error) {
					if (MyDebugManager.IS_DEBUG_TEST) {
						Tools.showToast(error.getMessage(), true);
					}
				}
			}
		});
		
	}
	
    // 应用程序切换到后台去的时候回到此方法
	@Override
	protected void onPause() {
		// Stops the banner's automatic scrolling while the screen is hidden.
		super.onPause();
		// 找到当前Banner，设置停止自动滚动调用方法
		if (null != mBannerView) {
			/** 停止图片的轮播 */
			mBannerView.setIsPlay(false);
		}
	}
	
	// 应用程序又回来了
	@Override
	protected void onResume() {
		// Restarts the banner's automatic scrolling when the screen comes back.
		super.onResume();
		if (null != mBannerView) {
			/** 开始图片的轮播 */
			mBannerView.setIsPlay(true);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing m_IsRun makes the polling loop stop at its next check.
		m_IsRun = false;
		// free assets
		synchronized (this) {
			// The player is released while this lock is held. Since the polling thread reads the
			// player only under the same lock, it never reads a released player. After the player
			// is set to null, upUiView and prepareVoice return early.
			if (null != mediaPlayer) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
		
		// Stops any speech still playing before the synthesizer is destroyed, then drops the
		// reference.
		if (null != mTts) {
			/** 销毁自动播放器对象 */
			if (mTts.isSpeaking()) {
				mTts.stopSpeaking();
			}
			mTts.destroy();
			mTts = null;
		}
		// Stops the banner from looping and removes its child views.
		if (null != mBannerView) {
			mBannerView.setIsLoop(false);
			mBannerView.removeAllViews();
			mBannerView = null;
		}
	}
	
	/**
	 * 第一次播放语音
	 */
	private void onPlayerVoice(String strVoice ) {
		// 语音播放
		if (!Tools.isEmpty(strVoice)) {
			//合成监听器
			// 设置语音的参数信息
			setParam();
			// A non-zero return is an engine error code, which is shown in a toast, and the flags
			// and seek bar are then left untouched.
			int code = mTts.startSpeaking(strVoice, this);
			if (code != 0) {
				Tools.showToast("语音合成失败,错误码: "+ code,false);
			}else {
				// 设置标志位
				isPlayer = true;
				// 解析语音速度，一秒钟解析四个字
				float seconds = (float) (strVoice.length()*0.249);
				mTextDurtion = seconds * 1000;
				m_SeekBar.setMax((int)mTextDurtion);
				m_Txt_EndTime.setText(ShowTime((int)mTextDurtion));
			}
		}
	}
	
	/**
	 * 其余的播放语音
	 */
	private void onResumeVoice() {
		// 多媒体
		if (m_IsVoice) {
			if (mediaPlayer != null) {
				// start also resumes a paused stream. Before onPrepared has run, it is called on a
				// player that is not yet prepared.
				mediaPlayer.start();
				// Only one polling thread is started per playback. onCompletion clears the flag,
				// which ends that thread, so the next start after the track ends launches a new one.
				if (!m_IsFirst) {
					m_IsFirst = true;
					// 定时器渲染UI
					new Thread(new Runnable() {
				
						@Override
						public void run() {
							// Posts a refresh every 100 ms. The views are only touched in the
							// handler on the main thread. The loop ends once onCompletion clears
							// m_IsFirst or onDestroy clears m_IsRun; the player is read under the
							// activity's lock, which onDestroy holds while it releases it, and
							// wait lets the lock go between refreshes.
							synchronized (SceneSpotDetailsActivity.this) {
								while (m_IsRun && m_IsFirst && mediaPlayer.getCurrentPosition() <= mediaPlayer.getDuration() ) {
									handler.sendEmptyMessage(1);
									try {
										SceneSpotDetailsActivity.this.wait(100);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}).start();
				}
			}
		}else {
			// 合成
			if (mTts != null) {
				// 语音播放
				if (mTts.isSpeaking()) {
					// Resumes only when the engine still reports speaking, which includes a paused
					// session.
					mTts.resumeSpeaking();
				}
			}
		}
	}
	
	/**
	 * 暂停播放
	 */
	private void onPauseVoice() {
		// 多媒体
		if (m_IsVoice) {
			// The isPlaying check keeps pause from being called on a player that is stopped or has
			// not been started.
			if (mediaPlayer != null  && mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			}
		}else {
			// 合成
			if (mTts != null) {
				// 语音播放
				if (mTts.isSpeaking()) {
					// Pauses only a session the engine still reports as active.
					mTts.pauseSpeaking();
				}
			}
		}
	}
	
	/**
	 * 更新UI的handler
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Every message triggers a refresh, and msg.what is ignored. The handler is created
			// with the activity, on the main thread, so the view updates run there.
			upUiView();
		}
	};
	
	/**
	 * 更新UI
	 */
	private void upUiView() {
		// Refreshes still queued when onDestroy released the player are dropped.
		if (null == mediaPlayer) {
			return;
		}
		// The position is in milliseconds, the same unit as the seek bar max set in onPrepared, so
		// it can be used as progress directly.
		m_Txt_StartTime.setText(ShowTime(mediaPlayer.getCurrentPosition()));
		m_SeekBar.setProgress(mediaPlayer.getCurrentPosition());
	}
	
	/**
	 * 时间格式转换方法（将毫秒值变成00:00）
	 * @param time 耗时毫秒值
	 * @return
	 */
	public String ShowTime(int time) {
		// For example, 125400 ms becomes 125 s, which is 2 min 5 s, shown as "02:05". Minutes are
		// taken modulo 60 and hours are not printed, so 3725000 ms also shows "02:05".
		time /= 1000;
		int second = time % 60;
		int minute = time / 60;
		int hour = minute / 60;
		minute = minute % 60;
		return String.format("%02d:%02d",minute, second );
	}

	/**
	 * 参数设置
	 */
	private void setParam() {
		// 清空参数
		mTts.setParameter("params", null);
		// 根据合成引擎设置相应参数
		mTts.setParameter("engine_type", "cloud");
		// 设置在线合成发音人
		mTts.setParameter("voice_name", voicer);

		// 设置合成语速
		mTts.setParameter("speed", "50");
		// 设置合成音调
		mTts.setParameter("pitch", "50");
		// 设置合成音量
		mTts.setParameter("volume", "50");

		// 设置播放器音频流类型
		mTts.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		mTts.setParameter("request_audio_focus", "true");

		// 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
		mTts.setParameter("audio_format", "wav");
		// Each synthesis writes its audio as WAV to the same tts.wav file under
		// MyGlobalManager.KTROOT.
		mTts.setParameter("tts_audio_path", MyGlobalManager.KTROOT+ "tts.wav");
	}
	
	

	@Override
	public void onInit(int code) {}

	@Override
	public void onBufferProgress(int percent, int beginPos, int endPos, String info) {}

	@Override
	public void onCompleted(SpeechError error) {
		// Clearing isPlayer means the next play press starts a new synthesis instead of a resume.
		isPlayer = false;
		m_ImgView_Pause.setVisibility(View.GONE);
	}

	@Override
	public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {}

	@Override
	public void onSpeakBegin() {}

	@Override
	public void onSpeakPaused() {}

	@Override
	public void onSpeakProgress(int percent, int beginPos, int endPos) {
		    //百分比
			float progressMillis = mTextDurtion * percent / 100;
			// The progress percent is mapped onto the estimated length. For example, 50% of 49800
			// ms gives 24900, which is shown as "00:24".
			m_SeekBar.setProgress((int) progressMillis);
			m_Txt_StartTime.setText(ShowTime((int) progressMillis));
	}

	@Override
	public void onSpeakResumed() {}
	
	@Override
	public void onPrepared(MediaPlayer mp) {
		// 准备完成
		m_SeekBar.setMax(mediaPlayer.getDuration());
		// The duration in milliseconds becomes the seek bar max, so the positions polled later map
		// straight onto it.
		m_Txt_EndTime.setText(ShowTime(mediaPlayer.getDuration()));
		mLiner_ViewPlayerMain.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false means the player then calls onCompletion, which hides the pause button
		// and ends the polling.
		return false;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Ends the progress thread and lets the next start spawn a fresh one.
		m_IsFirst = false;
		// The pause button is hidden here, just as it is when synthesis completes.
		m_ImgView_Pause.setVisibility(View.GONE);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
    
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		if (m_IsVoice) {
			// Only the stream seeks, to the millisecond position of the bar. During synthesis a
			// drag changes the bar but not the speech.
			mediaPlayer.seekTo(seekBar.getProgress());
		}
	}
}
