/*
 * Shows and edits the signed-in user's profile: user name, nickname, phone, email, gender and
 * avatar. onResume fetches the profile with the stored token until one load succeeds, and setInfo
 * fills the fields. A new photo comes back through onActivityResult, where it is displayed and
 * handed at once to postImage. postImage keeps the file name the server returns in m_StrFileName.
 * commitInfo checks the fields and posts them with that file name, so the avatar reference is sent
 * only when the form is saved. m_BmpIcon links the picking, the upload and onDestroy, which
 * recycles the bitmap only while the field still holds it.
 */
package com.pelratix.qixian.ui.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.reflect.TypeToken;
import com.pelratix.qixian.R;
import com.pelratix.qixian.bean.USerInfoBean;
import com.pelratix.qixian.http.HttpMain;
import com.pelratix.qixian.http.Result;
import com.pelratix.qixian.http.form.FormImage;
import com.pelratix.qixian.http.network.ResponseListener;
import com.pelratix.qixian.ui.manager.MyDialogManager;
import com.pelratix.utils.BitMapTools;
import com.pelratix.utils.Tools;
import com.pelratix.widget.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户界面
 */
public class OwnerUserActivity extends BaseActivity
{
    /** 用户名,昵称,电子邮箱 */
    private EditText m_EdtTxt_Name, m_EdtTxt_Nick, m_EdtTxt_PostBox;
    /** 头像, 单选框（男，女，保密） */
    private CircleImageView m_ImgView_Icon;
    private RadioButton m_RaoBtn_Boy, m_RaoBtn_Girl, m_RaoBtn_Unknow;
    /** 手机号码,保存要修改的信息 */
    private TextView m_Txt_Phone, m_Txt_SaveInfo;
    /** 头像图片 */
    private Bitmap m_BmpIcon = null;
    /**
     * Server-side name of the last uploaded avatar; only a successful upload changes it, and
     * commitInfo sends it as avatar even when it is still empty.
     */
    private String m_StrFileName = "";
    /** 标题 */
    private TextView m_Txt_TitleName;
    ImageView m_ImgView_Back;
    /** 找回密码布局,头像布局 */
    private LinearLayout m_linLay_RetPass;
    private RelativeLayout m_RetLay_Icon;

    /**
     * Reused by getWeb and commitInfo, and cleared at the start of each so their keys never mix.
     */
    private Map<String, String> m_MapParams = new HashMap<String, String>();
    /** 个人信息已加载 */
    private boolean m_IsLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persioninfo);
        initView();
        registerListener();
        initData();
    }

    /**
     * 控件初始化
     */
    @Override
    protected void initView()
    {
        m_Txt_TitleName = (TextView) findViewById(R.id.pubtle_txt_name);
        m_Txt_TitleName.setText("个人信息");
        m_ImgView_Back = (ImageView) findViewById(R.id.pubtle_img_back);

        /** 头像，重置密码 */
        m_ImgView_Icon = (CircleImageView) findViewById(R.id.perinfo_act_img_icon);
        m_linLay_RetPass = (LinearLayout) findViewById(R.id.perinfo_act_linlay_resetpass);
        m_RetLay_Icon = (RelativeLayout) findViewById(R.id.perinfo_act_relay_photo);

        /** 用户名，昵称，手机号，邮箱，性别 */
        m_EdtTxt_Name = (EditText) findViewById(R.id.person_edi_username);
        m_EdtTxt_Nick = (EditText) findViewById(R.id.perinfo_act_edt_nick);
        m_Txt_Phone = (TextView) findViewById(R.id.perinfo_act_txt_phone);
        m_EdtTxt_PostBox = (EditText) findViewById(R.id.perinfo_act_edt_postbox);
        m_RaoBtn_Boy = (RadioButton) findViewById(R.id.perinfo_act_radbtn_boy);
        m_RaoBtn_Girl = (RadioButton) findViewById(R.id.perinfo_act_radbtn_girl);
        m_RaoBtn_Unknow = (RadioButton) findViewById(R.id.perinfo_act_radbtn_secrecy);

        /** 保存修改的信息 */
        m_Txt_SaveInfo = (TextView) findViewById(R.id.perinfo_act_txt_saveinfo);
    }

    /**
     * 注册监听
     */
    @Override
    protected void registerListener()
    {
        m_ImgView_Back.setOnClickListener(this);
        m_linLay_RetPass.setOnClickListener(this);
        m_RetLay_Icon.setOnClickListener(this);
        m_Txt_SaveInfo.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData()
    {

    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // This runs each time the screen comes back to the front until the profile has loaded
        // once (e.g. after logging in again), so unsaved edits and a new photo outlive the return
        // of the camera or album.
        if (!m_IsLoaded)
        {
            getWeb();
        }
    }

    /**
     * 监听点击事件
     */
    @Override
    public void onClick(View v)
    {
        int id = v.getId();
        switch (id)
        {
        case R.id.perinfo_act_relay_photo:
            MyDialogManager.getManagerInstance().showUserHeaderDialog(this);
            break;
        case R.id.perinfo_act_linlay_resetpass:
        {
            Bundle bundle = new Bundle();
            bundle.putString("type", ForgetPassWordActivity.TYPE_PARA_ONE);
            Tools.intentClass(this, ForgetPassWordActivity.class, bundle);
            // This screen closes after it starts the password page, so leaving that page does not
            // come back here.
            finish();
            break;
        }
        case R.id.perinfo_act_txt_saveinfo:
            commitInfo();
            break;
        case R.id.pubtle_img_back:
            finish();
            break;
        default:
            break;
        }
    }

    /**
     * 往服务器提交头像
     */
    private void postImage()
    {
        // With no bitmap nothing is sent, and m_StrFileName keeps its earlier value.
        if (m_BmpIcon != null)
        {
            HttpMain.postImage(new FormImage(m_BmpIcon), new ResponseListener<String, String>()
            {

                @Override
                public void onResponse(Result<String> response)
                {
                    if (response != null)
                    {
                        if (response.getRet() == 1)
                        {
                            // Only a ret of 1 stores a file name; any other answer leaves the
                            // earlier name for commitInfo to send.
                            m_StrFileName = response.getData().get("fileName");
                        }
                    }
                    // The field is cleared after every outcome, so gcBitmap and a later upload
                    // never touch this bitmap again; the view still shows it, so it is not recycled.
                    m_BmpIcon = null;
                }

                @Override
                public void onErrorResponse(VolleyError error)
                {
                    Tools.showToast("头像更新失败", true);
                    m_BmpIcon = null;
                }
            });
        }
    }

    /**
     * 获取个人信息
     */
    private void getWeb()
    {
        m_MapParams.clear();
        // getUserInfo receives the current token from HttpMain as its only parameter.
        m_MapParams.put("token", HttpMain.getToken());
        HttpMain.getUserInfo(m_MapParams, new Response.Listener<Result<USerInfoBean>>()
        {

            @Override
            public void onResponse(Result<USerInfoBean> response)
            {

                if (response != null)
                {
                    if (response.getRet() == 1)
                    {
                        // The flag is set only on ret 1, so an error reply or a network failure
                        // lets the next onResume try again.
                        m_IsLoaded = true;
                        USerInfoBean info = response.getData(new TypeToken<USerInfoBean>()
                        { });
                        setInfo(info);
                        // The remote avatar is loaded only when the address is non-empty;
                        // otherwise the view keeps its current image.
                        if (info != null && !TextUtils.isEmpty(info.getAvatar()))
                        {
                            ApplicationData.m_GlobalContext.setImageView(m_ImgView_Icon, info.getAvatar());
                        }
                    } else
                    {
                        Tools.showToast(response.getMsg(), true);
                    }
                } else
                {
                    Tools.showToast("非法参数", true);
                }
            }
        }, new Response.ErrorListener()
        {

            @Override
            public void onErrorResponse(VolleyError error)
            {
                Tools.showToast("获取失败，请您重试", true);

            }
        });
    }

    /**
     * 显示个人信息
     * 
     * @param info
     */
    private void setInfo(USerInfoBean info)
    {
        if (info != null)
        {
            m_EdtTxt_Name.setText(info.getUserName());
            m_EdtTxt_Nick.setText(info.getNickname());
            m_Txt_Phone.setText(info.getPhone());
            m_EdtTxt_PostBox.setText(info.getEmail());
            // The gender text goes through Tools.getSubString with "." before it is parsed, and
            // the resulting number picks the radio button in setGender.
            setGender(Integer.parseInt(Tools.getSubString(info.getGender(), ".")));
        }
    }

    /**
     * 提交个人信息
     */
    private void commitInfo()
    {
        m_MapParams.clear();
        m_MapParams.put("token", HttpMain.getToken());
        // Each check returns after its toast, so the request goes out only when every check
        // passes.
        if (TextUtils.isEmpty(m_EdtTxt_Nick.getText().toString().trim()))
        {
            Tools.showToast("昵称不得为空", false);
            return;
        }
        // The trimmed nickname must be shorter than 15 characters: 14 pass and 15 are rejected.
        if (!(m_EdtTxt_Nick.getText().toString().trim().length() < 15))
        {
            Tools.showToast("昵称过长，请修改", false);
            return;
        }
        m_MapParams.put("nickname", m_EdtTxt_Nick.getText().toString().trim());
        /* 电话验证 */
        if (TextUtils.isEmpty(m_Txt_Phone.getText().toString().trim()))
        {
            Tools.showToast("手机号码不得为空", false);
            return;
        }
        if (!Tools.isMobileNO(m_Txt_Phone.getText().toString().trim()))
        {
            Tools.showToast("手机号码格式错误", false);
            return;
        }
        m_MapParams.put("phone", m_Txt_Phone.getText().toString().trim());

        if (TextUtils.isEmpty(m_EdtTxt_PostBox.getText().toString().trim()))
        {
            Tools.showToast("电子邮箱不得为空", false);
            return;
        }
        // The email is checked only for emptiness, and the user name below is sent with no check.
        m_MapParams.put("email", m_EdtTxt_PostBox.getText().toString().trim());
        m_MapParams.put("userName", m_EdtTxt_Name.getText().toString().trim());
        // Sent as "1", "2" or "0" from the checked radio button.
        m_MapParams.put("gender", getRadioBtn() + "");
        // Empty unless an upload has succeeded since the screen opened.
        m_MapParams.put("avatar", m_StrFileName);

        HttpMain.postUserInfo(m_MapParams, new ResponseListener<JSONObject, String>()
        {

            @Override
            public void onResponse(Result<String> response)
            {
                if (response != null)
                {
                    if (response.getRet() == 1)
                    {
                        Tools.showToast("保存成功", true);
                        // The screen closes only on ret 1; any other answer keeps the edits on
                        // screen with the server's message.
                        finish();
                    } else
                    {
                        Tools.showToast(response.getMsg(), true);
                    }
                } else
                {
                    Tools.showToast("获取失败，请您重试", true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error)
            {
                Tools.showToast("获取失败，请您重试", true);
            }
        });
    }

    /**
     * 设置单选按钮（1 男，2 女，其他 保密）
     * 
     * @param gender
     */
    private void setGender(int gender)
    {
        // Maps the loaded code to a button: 1 checks boy, 2 checks girl, and any other value, such
        // as 0 or 3, checks the secrecy button.
        if (gender == 1)
        {
            m_RaoBtn_Boy.setChecked(true);
        } else if (gender == 2)
        {
            m_RaoBtn_Girl.setChecked(true);
        } else
        {
            m_RaoBtn_Unknow.setChecked(true);
        }
    }

    /**
     * 获取当前选中的单选按钮
     * 
     * @return 1 男，2 女，0 保密
     */
    private int getRadioBtn()
    {
        // This reverses setGender, but every other case sends 0, so a loaded 3 comes back as 0 on
        // save.
        int gender;
        if (m_RaoBtn_Boy.isChecked())
        {
            gender = 1;
        } else if (m_RaoBtn_Girl.isChecked())
        {
            gender = 2;
        } else
        {
            gender = 0;
        }
        return gender;
    }

    /**
     * 用户头像的结果选择（1 拍照，2 相册）
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 passes only RESULT_OK on to setUserHeader; cancel returns, and any other
        // result code falls through to the request-2 test, which skips it.
        if (1 == requestCode)
        {
            if (RESULT_OK == resultCode)
            {
                setUserHeader(data);
            } else if (RESULT_CANCELED == resultCode)
            {
                return;
            }
        }
        if (2 == requestCode)
        {
            if (requestCode == 2)
            {
                // The album result is used only when it is RESULT_OK and carries an intent whose
                // Uri names the picked image.
                if (resultCode == RESULT_OK && data != null)
                {
                    Uri uri = data.getData();
                    ContentResolver contentResolver = this.getContentResolver();
                    /**
                     * 得到来自相册的照片
                     */
                    m_BmpIcon = BitMapTools.ImageScale(contentResolver, uri, true, m_ImgView_Icon.getWidth(),
                            m_ImgView_Icon.getHeight());
                    // The view's current width and height go to ImageScale; a null result keeps
                    // the shown avatar and skips the upload.
                    if (m_BmpIcon != null)
                    {
                        m_ImgView_Icon.setImageBitmap(m_BmpIcon);
                        postImage();
                    }
                }
            }
        }
    }

    /**
     * 设置用户头像
     * 
     * @param data 拍照的数据
     */
    private void setUserHeader(Intent data)
    {
        // A camera result with an intent is used only if it carries a "data" extra; without one,
        // nothing changes.
        if (null != data)
        {
            // A bitmap taken from the "data" extra is displayed and uploaded, as in the album path.
            if (data.hasExtra("data"))
            {
                m_BmpIcon = (Bitmap) data.getParcelableExtra("data");
                m_ImgView_Icon.setImageBitmap(m_BmpIcon);
                postImage();
            }
        } else
        {
            // With no result intent, the bitmap comes from ImageScale called with no resolver or
            // Uri, false and the view's size, and it is used only if not null.
            m_BmpIcon = BitMapTools.ImageScale(null, null, false, m_ImgView_Icon.getWidth(), m_ImgView_Icon.getHeight());
            if (m_BmpIcon != null)
            {
                m_ImgView_Icon.setImageBitmap(m_BmpIcon);
                postImage();
            }
        }
    }

    @Override
    protected void onDestroy()
    {
        // The bitmap is released before super.onDestroy; gcBitmap checks for null, so one already
        // handed to an upload, which leaves it to the view, is skipped.
        gcBitmap();
        super.onDestroy();
    }

    /**
     * 销毁bitmap
     */
    private void gcBitmap()
    {
        if (m_BmpIcon != null)
        {
            // Recycling frees the bitmap's pixel memory, and the field is set to null so it cannot
            // be recycled twice.
            m_BmpIcon.recycle();
            m_BmpIcon = null;
        }
    }
}
