/*
 * Second step of the shop-opening application: it gathers the owner's name, licence number,
 * address, email, a referrer and two photos, then submits them with the phone and password
 * received from ApplyOneActivity. Photos come back from PopupSelectImage under request code 2083,
 * and the referrer comes back from RecommendActivity; both arrive through onActivityResult. The
 * location text comes back through public static fields read in onResume. A successful register
 * reply starts a chat-account registration on a background thread. Only when that succeeds is the
 * user told to wait for review and the Config-registered screens finished.
 */
package com.example.sellshoes.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.DemoApplication;
import com.easemob.exceptions.EaseMobException;
import com.example.sellshoes.R;
import com.example.sellshoes.address.LocationAddressActivity;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.RegisterLogin;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.ui.PopupSelectImage;

import java.io.File;
import java.util.Map;

/**
 * 申请开店页面2
 */

public class ApplyTwoActivity extends BaseAty {
    @ViewInject(R.id.apply_two_edt_name)
    private EditText apply_two_edt_name;
    @ViewInject(R.id.apply_two_edit_businesslicense)
    private EditText apply_two_edit_businesslicense;//营业执照注册号
    @ViewInject(R.id.apply_two_edt_address)
    private EditText apply_two_edt_address;//店铺地址  编辑
    @ViewInject(R.id.apply_two_tv_address)
    private TextView apply_two_tv_address;   //店铺地址  位置
    @ViewInject(R.id.apply_two_edt_email)
    private EditText apply_two_edt_email;//邮箱
    @ViewInject(R.id.apply_two_imag1)
    private ImageView apply_two_imag1;//身份证照片
    @ViewInject(R.id.apply_two_imag2)
    private ImageView apply_two_imag2;//营业执照照片
    private File file;
    private File photo1;
    private File photo2;
    private ImageLoader imageLoader;
    private String img_type;
    private RegisterLogin registerLogin;

    private String phone;
    private String password;
    private String legal_pernm;  //姓名
    private String business_license_no;  //营业执照号
    private String shop_address;
    private String email;
    /**
     * These four are public static so another screen can set them and this one can read them
     * without a result Intent. The ids default to the string "false" and are sent as-is when no
     * location has been chosen.
     */
    public static String apply_address = "";//详细地址
    public static String province_id = "false";
    public static String city_id = "false";
    public static String area_id = "false";
    /**
     * Stays null until RecommendActivity returns with flag true, and while it is null submission
     * is blocked.
     */
    private String referral_id;//推荐人id
    /**
     * Request code used when opening RecommendActivity; onActivityResult matches on it to read the
     * referrer.
     */
    private final int REQUSE_ADDRESS = 564;
    @ViewInject(R.id.apply_two_img3)
    private ImageView apply_two_img3 ;//三角图
    @ViewInject(R.id.apply_two_tv_name)
    private TextView apply_two_tv_name;//推荐人姓名
    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_two;
    }


    @Override
    protected void initialized() {
        imageLoader = new ImageLoader(this);
        // ApplyOneActivity starts this screen with a bundle holding both keys. The two values are
        // forwarded to register and to the chat sign-up.
        phone = getIntent().getExtras().getString("phone");
        password = getIntent().getExtras().getString("password");
        registerLogin = new RegisterLogin();
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the address chosen on the location screen appears when the
        // user returns here.
        apply_two_tv_address.setText(apply_address);
    }

    //request返回json解析
    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        Map<String, String> p = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Only the register request is sent from this screen, so any successful reply is taken as
        // a completed application. It starts the chat sign-up with the same phone and password.
        if (p.get("flag").equals("success")) {
            /** 环信注册 */
            HuanXin(phone, password);
        }
    }

    @Override
    @OnClick(value = {R.id.apply_two_imgback, R.id.apply_two_lay_identitycard, R.id.apply_two_lay_businesslicense,
            R.id.apply_two_tv_address,R.id.apply_two_layout_name,R.id.apply_two_bt
            })
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.apply_two_imgback:
                this.finish();
                break;
            case R.id.apply_two_lay_identitycard:
                img_type = "1";
                // 2083: 选择图片的请求码
                startActivityForResult(PopupSelectImage.class, null, 2083);
                break;
            case R.id.apply_two_lay_businesslicense:
                startActivityForResult(PopupSelectImage.class, null, 2083);
                img_type = "2";
                break;
            case R.id.apply_two_tv_address:
                Bundle bundle = new Bundle();
                // "apply" is passed under location_address. No result is awaited because the
                // address is read back from apply_address in onResume.
                bundle.putString("location_address", "apply");
                startActivity(LocationAddressActivity.class,bundle);
              break;
            case R.id.apply_two_layout_name:
               startActivityForResult(RecommendActivity.class, null, REQUSE_ADDRESS);

                break;
            case R.id.apply_two_bt:
                legal_pernm = apply_two_edt_name.getText().toString().trim();
                business_license_no = apply_two_edit_businesslicense.getText().toString().trim();
                shop_address = apply_two_edt_address.getText().toString().trim();
                email = apply_two_edt_email.getText().toString().trim();
                System.out.println("-------referral_id----------"+referral_id);
                // shop_address and email may be empty. The name, the licence number, both photos
                // and a chosen referrer are required, along with the phone and password carried
                // over from the first step.
                if ( !phone.equals("")&&!password.equals("")&&!legal_pernm.equals("")&&!business_license_no.equals("")
                        &&photo1 != null &&  photo2 != null && phone != null && password != null && legal_pernm != null && referral_id != null
                        && business_license_no != null) {

                    // This screen is registered with Config before the request;
                    // Config.finishActivity is called once the chat sign-up succeeds.
                    Config.addActivity(this);
                    // The business-licence photo is passed before the identity-card photo. The
                    // province, city and area ids come from the static fields.
                    registerLogin.register(phone, password, legal_pernm, shop_address, email, referral_id, business_license_no, photo2, photo1, province_id, city_id, area_id, this);


                    System.out.println("-------注册申请1----------");
                } else {
                    ToastUtils.show(this, "请填写完整必填项");
                }
                break;
        }
    }


    //注册环信
    private void HuanXin(String username, String pwd) {

        // The chat-server account call runs on a new thread. Both the success path and the failure
        // path post their toasts and screen finishing back to the main thread with runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMChatManager.getInstance().createAccountOnServer(username, pwd);
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // 保存用户名到全局变量中
                            DemoApplication.getInstance_2().setUserName(phone);
                            ToastUtils.show(ApplyTwoActivity.this, "注册成功,请耐心等待后台对您信息的审核...！");
                            // Reached only when the chat sign-up succeeds; on failure both screens
                            // stay open and only a toast is shown.
                            Config.finishActivity();
                        }
                    });
                } catch (final EaseMobException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            // The error code chooses the message, and any code other than the
                            // three listed falls back to the exception's own message.
                            int errorCode = e.getErrorCode();
                            // -1001: 无网络, -1015: 用户已存在, -1021: 无权限
                            if (errorCode == -1001) {
                                Toast.makeText(getApplicationContext(), "网络异常，请检查网络！", Toast.LENGTH_SHORT).show();
                            } else if (errorCode == -1015) {
                                Toast.makeText(getApplicationContext(), "用户已存在！", Toast.LENGTH_SHORT).show();
                            } else if (errorCode == -1021) {
                                Toast.makeText(getApplicationContext(), "注册失败，无权限！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "注册失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does not return RESULT_OK and changes nothing, so a previously chosen
        // photo or referrer is kept.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUSE_ADDRESS:
                    if (data != null) {
                        Boolean aBoolean = data.getBooleanExtra("flag", false);
                        if (aBoolean) {
                            // The referrer's name and id are read from the "test" preferences
                            // file; of the returned Intent, only the flag extra is read.
                            SharedPreferences sp = getSharedPreferences("test", MODE_PRIVATE);
                            name = sp.getString("name", "");
                            referral_id = sp.getString("referral_id", "");
                            apply_two_img3.setVisibility(View.GONE);
                            apply_two_tv_name.setText(name);
                        }
                    }

                    break;
                case 2083:
                    if (data != null) {
                        // img_type, set by the button that opened the picker, decides whether the
                        // file becomes photo1 (identity card) or photo2 (business licence). With
                        // any other value the file is kept only in file.
                        file = (File) data.getSerializableExtra("file");
                        if (img_type.equals("1")) {
                            photo1 = file;
                            imageLoader.disPlay(apply_two_imag1, file.getAbsolutePath());
                        } else if (img_type.equals("2")) {
                            photo2 = file;
                            imageLoader.disPlay(apply_two_imag2, file.getAbsolutePath());
                        }
                    }
                    break;
            }
        }
    }
}
