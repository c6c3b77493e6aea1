/*
 * Runs the settings screen: it shows the version label and the cache size, and it offers a
 * push-notification switch, a cache clear, an update check and logout. onCreate binds the views,
 * attaches the activity as click listener and then loads state, and onClick sends each tap to its
 * action. The push switch keeps its state in m_IsOpenPush, read from the preference key
 * is_receive_message_key. Each tap flips that flag, and setStyle then saves it, swaps the icon and
 * stops or resumes JPush to match. Logout clears the global token and returns RESULT_OK to the
 * caller.
 */
package com.pelratix.qixian.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.pelratix.qixian.R;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.ui.manager.DataCleanManager;
import com.pelratix.qixian.ui.manager.UpdateManager;
import com.pelratix.utils.Tools;

/**
 * 用户设置界面
 */
public class OwnerSettingActivity extends BaseActivity
{

    private TextView m_Txt_Version;
    /** 标题,退出登录按钮 */
    private TextView m_Txt_TitleName, m_Txt_Exit;
    ImageView m_ImgView_Back;
    private ImageView m_ImagView_Push;
    private RelativeLayout m_Relat_UpVersion;
    private RelativeLayout m_Relat_ClearData;
    private TextView m_TxtCachSize;
    /**
     * Holds the saved push preference once initData has read it; switchPush flips it and setStyle
     * writes each new value back, so the flag and the stored key stay in step.
     */
    private boolean m_IsOpenPush = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_owner_setting);
        // initView must run first, because registerListener and initData use the views it looks
        // up.
        initView();
        registerListener();
        initData();
        // Leaving by back or the title arrow reports a cancel; only logout replaces it with
        // RESULT_OK.
        setResult(RESULT_CANCELED);
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initView()
    {
        m_Txt_Version = (TextView) findViewById(R.id.setting_banbenhao);
        m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
        m_Txt_Exit = (TextView) findViewById(R.id.btn_login_out);
        m_Txt_TitleName.setText("设置");
        m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);
        m_ImagView_Push = (ImageView) findViewById(R.id.setting_push_switch);
        m_Relat_UpVersion = (RelativeLayout) findViewById(R.id.frame_owner_re_up);
        m_Relat_ClearData = (RelativeLayout) findViewById(R.id.frame_owner_re_clear);
        m_TxtCachSize = (TextView) findViewById(R.id.ower_tv_size);
        try
        {
            // If reading the size throws, the exception is only printed: the label keeps its
            // layout text and the screen still opens.
            m_TxtCachSize.setText("" + DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * 注册监听
     */
    @Override
    protected void registerListener()
    {
        m_Relat_ClearData.setOnClickListener(this);
        m_Relat_UpVersion.setOnClickListener(this);
        m_ImagView_Push.setOnClickListener(this);
        m_ImgView_Back.setOnClickListener(this);
        m_Txt_Exit.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData()
    {
        String versionName = Tools.getVersionName();
        m_Txt_Version.setText(versionName);
        // The logout button is shown only when HttpMain holds a token; a null or empty token hides
        // it.
        if (TextUtils.isEmpty(HttpMain.getToken()))
        {
            m_Txt_Exit.setVisibility(android.view.View.GONE);
        } else
        {
            m_Txt_Exit.setVisibility(android.view.View.VISIBLE);
        }
        m_IsOpenPush = m_ShareInstacen.getReceiver("is_receive_message_key");
        if (m_IsOpenPush)
        {
            m_ImagView_Push.setImageResource(R.drawable.ic_open);
        } else
        {
            m_ImagView_Push.setImageResource(R.drawable.ic_close);
        }
    }

    /**
     * view的点击事件
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
        case R.id.frame_owner_re_up:// 检查版本
            new UpdateManager(this).isUpdate(true);
            break;

        case R.id.setting_push_switch:// 消息推送开关
            switchPush();
            break;
        case R.id.frame_owner_re_clear:// 清除缓存
            Tools.showToast("清除缓存成功", true);
            // deleteCache reads the size again after clearing, so the label shows what is left.
            deleteCache();
            break;
        case R.id.btn_login_out:
            // The token is cleared before finish, so a caller that receives RESULT_OK already sees
            // the user as logged out.
            ApplicationData.m_GlobalContext.clearToken();
            setResult(RESULT_OK);
            finish();
            break;
        case R.id.pubtle_img_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 删除缓存
     */
    private void deleteCache()
    {
        DataCleanManager.clearAllCache(this);
        try
        {
            m_TxtCachSize.setText("" + DataCleanManager.getTotalCacheSize(this));
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 开关消息推送
     */
    private void switchPush()
    {
        // The flag is flipped before setStyle is called, so both branches pass it the new state.
        m_IsOpenPush = !m_IsOpenPush;
        if (m_IsOpenPush)
        {
            // 开启消息推送
            setStyle(m_IsOpenPush);
        } else
        {
            // 关闭消息推送
            setStyle(m_IsOpenPush);
        }
    }

    /**
     * 对消息推送进行设置
     * @param isOpen
     */
    private void setStyle(boolean isOpen)
    {
        // Logs whether JPush is stopped before the switch acts on it.
        System.out.println("检测推送服务是否关闭："+JPushInterface.isPushStopped(this));
	    if (isOpen)
	    {
		    m_ImagView_Push.setImageResource(R.drawable.ic_open);
		    m_ShareInstacen.setReceiver("is_receive_message_key",true);
		    // Push is resumed only if it is stopped and stopped only if it is running, so each
		    // call matches the service's current state.
		    if(JPushInterface.isPushStopped(this)){
			JPushInterface.resumePush(this);
	            }
		} else
	    {
		    m_ImagView_Push.setImageResource(R.drawable.ic_close);
		    m_ShareInstacen.setReceiver("is_receive_message_key",false);
	    	if(!JPushInterface.isPushStopped(this)){
	    		JPushInterface.stopPush(this);
	            }
		}
    }

}
