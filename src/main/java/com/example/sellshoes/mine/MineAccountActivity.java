/*
 * Shows and edits the logged-in member's profile. initialized asks Member.Memberdetail for the
 * profile, and onComplete fills the fields from the reply, keeping it in map1 as the baseline for
 * spotting changes. onResume copies pending values from the public static fields new_address and
 * sexes into the labels. Saving compares the fields with map1. If the name changed, the judge
 * check must succeed before editMember runs; otherwise editMember runs at once. An avatar picked
 * through PopupSelectImage (request 2083) is kept in file and sent with the edit.
 */
package com.example.sellshoes.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.SexActivity;
import com.example.sellshoes.address.LocationAddressActivity;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.liu.frame.circularimg.CircularImage;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.ui.PopupSelectImage;

import java.io.File;
import java.util.Map;

/**
 * 我的页面-我的账户
 */
public class MineAccountActivity extends BaseAty {
	// 实例化
	@ViewInject(R.id.mine_account_addresses)
	private EditText mine_account_addresses;                 // 详细地址
	@ViewInject(R.id.mine_account_name)
	private EditText mine_account_name;                      // 账户名
	@ViewInject(R.id.mine_account_email)
	private EditText mine_account_email;                      // 电子邮箱
	@ViewInject(R.id.mine_account_phone)
	private TextView mine_account_phone;                      // 手机号
	@ViewInject(R.id.mine_account_address)
	private TextView mine_account_address;                  // 所在地区
	@ViewInject(R.id.mine_account_sex)
	private TextView mine_account_sex;                        // 性别
	@ViewInject(R.id.mine_account_baocun)
	private TextView mine_account_baocun;                       // 保存
	@ViewInject(R.id.mine_account_heads)
	private CircularImage mine_account_heads;               // 头像

	// 定义成员变量
	public static String new_address = "false";      // 设置新地址-设置正确有效的数值
	/**
	 * Uses the same "false" convention as new_address, but for the sex label.
	 */
	public static String sexes = "false";            // 设置性别-设置正确有效的数值

	/**
	 * The three region ids are passed unchanged to editMember. This class never sets them, so they
	 * stay "" unless set from outside.
	 */
	public static String province_id = "";
	public static String city_id = "";
	public static String area_id = "";

	private Member member;
	private ImageLoader imageLoader;
	private String name_id;
	private String name;
	private String sex;
	private String contact;
	private String shop_address;
	private String email;
	private String account;
	/**
	 * Holds the loaded contact value. It is sent with account to the phone-change screen.
	 */
	private String accounted;
	private String user_name;
	private String file_type ="false";

	/**
	 * The avatar image picked in onActivityResult, or null if none was picked. It is passed to
	 * editMember as it is.
	 */
	private File file;
	/**
	 * The profile as loaded. It stays null until the Memberdetail reply arrives, so a save pressed
	 * before then is ignored.
	 */
	private Map<String,String> map1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_mine_account;
	}

	@Override
	protected void initialized() {
		imageLoader = new ImageLoader(this);
		member = new Member();
		name_id = application.getUserInfo().get("id");
		// The request is asynchronous; its reply reaches onComplete with a URL containing
		// "Memberdetail".
		member.Memberdetail(name_id, this);
	}

	@Override
	protected void requestData() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs again when the sex or region screens opened from onClick close, so a pending value
		// shows at once. Resetting to "false" stops it being applied again on the next resume.
		if (!new_address.equals("false")) {
			mine_account_address.setText(new_address);
			new_address = "false";
		}
		if (!sexes.equals("false")) {
			mine_account_sex.setText(sexes);
			sexes="false";
		}
	}

	/**
	 * 网络请求完成后运行
	 * @param requestUrl
	 * @param jsonStr
	 */
	@Override
	public void onComplete(String requestUrl, String jsonStr) {
		super.onComplete(requestUrl, jsonStr);
		// Each reply is routed by a substring of its request URL.
		if (requestUrl.contains("Memberdetail")) {
			Map<String,String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
			// The "data" field is itself a JSON object string, so it is parsed a second time into
			// a flat map.
			map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
			//头像照片
			imageLoader.disPlay(mine_account_heads, map1.get("a_picture"));
			// Kept so that a save can tell whether the name changed.
			user_name = map1.get("name");
			account = map1.get("account");
			accounted = map1.get("contact");
			//账户名
			if (map1.get("name").equals("null")) {
				mine_account_name.setText("");
			} else {
				mine_account_name.setText(map1.get("name"));
			}
			//性别
			if (map1.get("sex").equals("null")) {
				mine_account_sex.setText("");
			} else {
				mine_account_sex.setText(map1.get("sex"));
			}
			//手机号码
			mine_account_phone.setText(map1.get("contact"));
			//所在地区
			mine_account_address.setText(map1.get("dq_name"));
			//详细地址
			if (map1.get("shop_address").equals("null")) {
				mine_account_addresses.setText("");
			} else {
				mine_account_addresses.setText(map1.get("shop_address"));
			}
			//电子邮箱
			if (map1.get("email").equals("null")) {
				mine_account_email.setText("");
			} else {
				mine_account_email.setText(map1.get("email"));
			}
		}
		if (requestUrl.contains("judge")) {
			Map<String, String> map6 = JSONUtils.parseKeyAndValueToMap(jsonStr);
			// The name check passed, so the edit goes ahead with the values captured when save was
			// tapped.
			if (map6.get("flag").equals("success")) {
				showProgressDialog();
				member.editMember(name,name_id, sex,contact,shop_address,email,province_id,city_id,area_id,file,this);
			}
		}

		if (requestUrl.contains("editMember")) {
			Map<String,String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
			// Only a success flag shows the toast and closes the screen; any other flag leaves it
			// open with no message.
			if (map.get("flag").equals("success")) {
				ToastUtils.show(this,"已修改成功");
				finish();
			}
		}

	}

	@OnClick({R.id.mine_account_imgback, R.id.mine_account_baocun, R.id.mine_account_head, R.id.mine_account_sex, R.id.mine_account4, R.id.mine_account5})
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.mine_account_imgback:
				finish();
				break;
			// 保存
			case R.id.mine_account_baocun:
				// Nothing to compare with or save over until the profile has loaded.
				if (map1 == null) {
					break;
				}
				// The values are stored in fields so that the judge reply can later send the same
				// values to editMember.
				name = mine_account_name.getText().toString();
				sex =mine_account_sex.getText().toString();
				contact = mine_account_phone.getText().toString();
				shop_address = mine_account_addresses.getText().toString();
				email = mine_account_email.getText().toString();
				// Shows the "no changes" toast when every value matches the loaded profile.
				if (name.equals(map1.get("name"))&&sex.equals(map1.get("sex"))&&contact.equals(map1.get("contact"))&&shop_address.equals(map1.get("shop_address"))
				&&new_address.equals(map1.get("dq_name"))&&email.equals(map1.get("email"))&&file.equals("")) {
					ToastUtils.show(this,"您未作任何修改");
				} else {
					// A changed name is checked first by judge, and the edit follows in
					// onComplete. An unchanged name skips the check.
					if (!user_name.equals(name)) {
						member.judge(name,this);
					} else {
						showProgressDialog();
						member.editMember(name,name_id, sex,contact,shop_address,email,province_id,city_id,area_id,file,this);
					}
				}
				break;
			// 头像
			case R.id.mine_account_head:
				startActivityForResult(PopupSelectImage.class, null, 2083);
				break;
			// 性别
			case R.id.mine_account_sex:
				startActivity(SexActivity.class,null);
				break;
			// 手机号
			case R.id.mine_account4:
				Bundle bundles = new Bundle();
				bundles.putString("account", account);
				bundles.putString("accounted",accounted);
				startActivity(ChangePhonenumOneActivity.class, bundles);
				break;
			// 地区
			case R.id.mine_account5:
				Bundle bundle = new Bundle();
				bundle.putString("location_address", "MineAccoun_address");
				startActivity(LocationAddressActivity.class, bundle);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a null Intent leaves the previous file and avatar in place.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 2083:
					if (data != null) {
						file_type = "true";
						file = (File) data.getSerializableExtra("file");
						// Shows the picked image locally before it is uploaded.
						imageLoader.disPlay(mine_account_heads, file.getAbsolutePath());	//使用imageLoader显示图像
					}
					break;
			}
		}
	}

}
