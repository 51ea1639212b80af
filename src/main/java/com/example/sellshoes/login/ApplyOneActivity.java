/*
 * First step of the shop-opening application: it collects a phone number, an SMS verification code
 * and a password entered twice. Tapping the code button asks RegisterLogin.sendVerify for an SMS
 * in the activate scene. Submitting validates the form locally and then calls check with the same
 * scene. onComplete tells the two replies apart by the request URL, and only a successful check
 * moves on to ApplyTwoActivity, carrying the phone and password.
 */
package com.example.sellshoes.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.RegisterLogin;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 申请开店页面
 */

public class ApplyOneActivity extends BaseAty {
    /**
     * Created in initialized and used for both the SMS request and the check request.
     */
    private RegisterLogin registerLogin;
    @ViewInject(R.id.apply_one_edit_phone)
    private EditText apply_one_edit_phone;//输入号码
    @ViewInject(R.id.apply_one_edit_authcode)
    private EditText apply_one_edit_authcode;//输入验证码
    @ViewInject(R.id.apply_one_edit_password)
    private EditText apply_one_edit_password;//密码
    @ViewInject(R.id.apply_one_edit_passwordtwo)
    private EditText apply_one_edit_passwordtwo;//再次输入密码
    private String phone;
    private String vc;
    private String password;
    private String passwordes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_apply_one;
    }

    @Override
    protected void initialized() {
        registerLogin = new RegisterLogin();
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        Map<String, String> p = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Replies are matched by a substring of the request URL, not by a request id. The two
        // branches are separate ifs, and each acts only when flag is success.
        if (requestUrl.contains("sendVerify")) {

            if (p.get("flag").equals("success")) {
                ToastUtils.show(ApplyOneActivity.this, "短信已发送");
            }
        }
        if (requestUrl.contains("check")) {

            if (p.get("flag").equals("success")) {
                // The password travels in the bundle because the second step sends it with the
                // final registration; the verification code is not passed on.
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                bundle.putString("password", password);
                startActivity(ApplyTwoActivity.class, bundle);
                // This screen is registered with Config, whose finishActivity ApplyTwoActivity
                // calls after a successful sign-up.
                Config.addActivity(this);
            }

        }

    }

    @Override
    @OnClick(value = {R.id.apply_one_imgback, R.id.apply_one_tv_authcode,
            R.id.apply_one_bt})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.apply_one_imgback:
                finish();
                break;
            case R.id.apply_one_tv_authcode:
                phone = apply_one_edit_phone.getText().toString().trim();
                registerLogin.sendVerify(phone, "activate", this);
                System.out.println("---------------短信---------");
                break;
            case R.id.apply_one_bt:
                phone = apply_one_edit_phone.getText().toString().trim();
                vc = apply_one_edit_authcode.getText().toString().trim();
                password = apply_one_edit_password.getText().toString().trim();
                passwordes = apply_one_edit_passwordtwo.getText().toString().trim();
                if (!phone.equals("") && !vc.equals("") && !password.equals("") && !passwordes.equals("") && phone != null && vc != null && password != null && passwordes != null) {
                    // Both entries must be 6 to 15 characters after trimming. "abc12" (5) or a
                    // 16-character password is rejected before the equality check, so the mismatch
                    // message only appears for two in-range values.
                    if (password.length() < 6 || password.length() > 15 || passwordes.length() < 6 || passwordes.length() > 15) {
                        ToastUtils.show(this, "密码位数不得小于6位且不得超过15位");
                    } else {
                        if (password.equals(passwordes)) {
                            registerLogin.check(phone, vc, "activate", this);
                        } else {
                            ToastUtils.show(this, "两次输入的密码不一致");
                        }
                    }
                } else {
                    ToastUtils.show(this, "信息不完整");
                }
                break;
        }
    }
}
