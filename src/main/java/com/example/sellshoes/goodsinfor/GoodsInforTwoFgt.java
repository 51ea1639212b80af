/*
 * Shows the intro HTML and the eight specification fields for the goods id stored under
 * "goods_ised" in the application's user info. Both requests go out once from initialized, and
 * onComplete matches each reply by a substring of its URL. A radio group shows either the intro
 * WebView or the specification layout, starting on the intro.
 */
package com.example.sellshoes.goodsinfor;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.http.Detailsgoods;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.toocms.frame.ui.BaseFragment;

import java.util.Map;

/**
 * 商品参数
 *
 * */
public class GoodsInforTwoFgt extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    @ViewInject(R.id.goods_infor_two_radiogroup)
    private RadioGroup goods_infor_two_radiogroup;
    @ViewInject(R.id.goods_infor_two_rb_jieshao)
    private RadioButton goods_infor_two_rb_jieshao;
    @ViewInject(R.id.goods_infor_two_rb_canshu)
    private RadioButton goods_infor_two_rb_canshu;

    /**
     * 商品简介
     * */
    @ViewInject(R.id.goods_infor_two_img_jieshao)
    private WebView goods_infor_two_img_jieshao;
    /**
     * In this layout the specification panel carries the id goods_infor_one_layout, and
     * onCheckedChanged toggles it against the WebView.
     */
    @ViewInject(R.id.goods_infor_one_layout)
    private LinearLayout goods_infor_one_layout;

    private String goods_id;
    private Detailsgoods detailsgoods;
    /**
     * 规格
     * */
    @ViewInject(R.id.goods_infor_two_type1)
    private TextView goods_infor_two_type1;
    @ViewInject(R.id.goods_infor_two_type2)
    private TextView goods_infor_two_type2;
    @ViewInject(R.id.goods_infor_two_type3)
    private TextView goods_infor_two_type3;
    @ViewInject(R.id.goods_infor_two_type4)
    private TextView goods_infor_two_type4;
    @ViewInject(R.id.goods_infor_two_type5)
    private TextView goods_infor_two_type5;
    @ViewInject(R.id.goods_infor_two_type6)
    private TextView goods_infor_two_type6;
    @ViewInject(R.id.goods_infor_two_type7)
    private TextView goods_infor_two_type7;
    @ViewInject(R.id.goods_infor_two_type8)
    private TextView goods_infor_two_type8;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_goods_infor_two_fgt;
    }

    @Override
    protected void initialized() {
        detailsgoods = new Detailsgoods();
        // Same key that GoodsInforOneFgt reads, so both fragments request the same goods.
        goods_id = application.getUserInfo().get("goods_ised");
        // Requested in initialized rather than onResume, so these views are filled once per
        // fragment instance and do not refresh on return.
        detailsgoods.goodsIntro(goods_id,this);
        detailsgoods.goodsStandard(goods_id,this);

    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Attaching the listener before check() makes the initial check run onCheckedChanged, so
        // the intro starts visible and the specifications hidden.
        goods_infor_two_radiogroup.setOnCheckedChangeListener(this);
        goods_infor_two_radiogroup.check(R.id.goods_infor_two_rb_jieshao);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case shows one panel and hides the other; any other id leaves both as they are.
        switch (checkedId) {
            case R.id.goods_infor_two_rb_jieshao:
                goods_infor_two_img_jieshao.setVisibility(android.view.View.VISIBLE);
                goods_infor_one_layout.setVisibility(android.view.View.GONE);
                break;
            case R.id.goods_infor_two_rb_canshu:
                goods_infor_two_img_jieshao.setVisibility(android.view.View.GONE);
                goods_infor_one_layout.setVisibility(android.view.View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // The two ifs are independent substring checks, so each reply fills only the views of the
        // request it matches.
        if (requestUrl.contains("goodsIntro")){
            Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
            // The description is loaded as an HTML string with a null base URL, as in
            // GoodsInforOneFgt.
            goods_infor_two_img_jieshao.loadDataWithBaseURL(null, map1.get("goods_desc"), "text/html", "utf-8", null);
        }

        if (requestUrl.contains("goodsStandard")){
            // Each text view takes one field of the "data" map, and a missing key gives setText a
            // null value.
            Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
            goods_infor_two_type1.setText(map1.get("shoeshell"));
            goods_infor_two_type2.setText(map1.get("shoesstyle"));
            goods_infor_two_type3.setText(map1.get("season_name"));
            goods_infor_two_type4.setText(map1.get("color_name"));
            goods_infor_two_type5.setText(map1.get("size_name"));
            goods_infor_two_type6.setText(map1.get("shoessub"));
            goods_infor_two_type7.setText(map1.get("function_name"));
            goods_infor_two_type8.setText(map1.get("audience_name"));
        }
    }
}
