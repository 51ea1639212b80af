/*
 * Resets a forgotten password in two requests. The code button asks RegisterLogin.sendVerify for
 * an SMS in the retrieve scene. Submit validates the form and then calls resetPass with the phone,
 * the new password, the same scene and the code. onComplete matches replies by URL substring and
 * closes the screen after a successful reset.
 */
package com.example.sellshoes.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.RegisterLogin;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.Map;

/**
 * 忘记密码页面
 */

public class ForgetPasswordActivity extends BaseAty {
    @ViewInject(R.id.forget_password_edit_phone)
    private EditText forget_password_edit_phone;//号码
    @ViewInject(R.id.forget_password_edit_authcode)
    private EditText forget_password_edit_authcode;//验证码
    @ViewInject(R.id.forget_password_edit_password)
    private EditText forget_password_edit_password;//新密码
    @ViewInject(R.id.forget_password_edit_passwordtwo)
    private EditText forget_password_edit_passwordtwo;

    private RegisterLogin registerLogin;
    private String phone;
    private String verify;
    private String xinpassword;
    private String xinpasswordes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_forget_password;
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
        // The two checks are independent ifs on the request URL, and a reply whose flag is not
        // success gets no message in this method.
        if (requestUrl.contains("sendVerify")) {
            if (p.get("flag").equals("success")) {
                ToastUtils.show(ForgetPasswordActivity.this, "短信已发送");
            }
        }
        if (requestUrl.contains("resetPass")) {
            if (p.get("flag").equals("success")) {
                ToastUtils.show(ForgetPasswordActivity.this, "密码修改成功");
                // The screen closes only after the server reports success, so a failed reset
                // leaves the user on the filled-in form.
                this.finish();
            }

        }
    }

    @Override
    @OnClick(value = {R.id.forget_password_imgback, R.id.forget_password_tv_authcode,
            R.id.forget_password_bt})
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.forget_password_imgback:
                finish();
                break;
            case R.id.forget_password_tv_authcode:
                // Only the phone is needed for the SMS, and nothing is validated here, so an empty
                // field is still sent.
                phone = forget_password_edit_phone.getText().toString();
                registerLogin.sendVerify(phone, "retrieve", this);
                break;
            case R.id.forget_password_bt:
                phone = forget_password_edit_phone.getText().toString().trim();
                verify = forget_password_edit_authcode.getText().toString().trim();
                xinpassword = forget_password_edit_password.getText().toString().trim();
                xinpasswordes = forget_password_edit_passwordtwo.getText().toString().trim();
                if (!phone.equals("") && !verify.equals("") && !xinpassword.equals("") && !xinpasswordes.equals("") && phone != null && verify != null && xinpassword != null && xinpasswordes != null) {
                    // Each new password must be 6 to 15 characters: "secret1" (7) passes, while
                    // "abc" (3) or a 16-character value shows the length message. Only after that
                    // are the two compared.
                    if (xinpassword.length() < 6 || xinpassword.length() > 15 || xinpasswordes.length() < 6 || xinpasswordes.length() > 15) {
                        ToastUtils.show(this, "密码位数不得小于6位且不得超过15位");
                    } else {
                        if (xinpassword.equals(xinpasswordes)) {
                            // The scene string is the same one used for the SMS, and the
                            // verification code is passed last, after the scene.
                            registerLogin.resetPass(phone, xinpassword, "retrieve", verify, this);
                        } else {
                            ToastUtils.show(ForgetPasswordActivity.this, "两次输入的密码不一致");
                        }
                    }

                } else {
                    ToastUtils.show(ForgetPasswordActivity.this, "信息不完整");
                }

                break;
        }
    }
}
