/*
 * Second step of a region picker: shows the cities of one province and records the choice for the
 * screen that started the picking. initialized reads the province name, id and a caller tag from
 * the intent extras, then requests the province's cities with this activity passed as the callback
 * target. onComplete parses the reply's 'data' list into list and attaches the adapter, which
 * reads list directly. A row tap either writes province and city straight into static fields of
 * the caller screen named by the tag, or forwards everything to LocationAddressThreeActivity so a
 * district can be chosen.
 */
package com.example.sellshoes.address;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.Address;
import com.example.sellshoes.login.ApplyTwoActivity;
import com.example.sellshoes.mine.MineAccountActivity;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LocationAddressTwoActivity extends BaseAty {
    @ViewInject(R.id.location_address_two_list)
    private ListView location_address_two_list;
    @ViewInject(R.id.location_address_two_name)
    private TextView location_address_two_name;
    @ViewInject(R.id.location_address_two_tv)
    private TextView location_address_two_tv;
    /**
     * Rows of the current province's cities, each map keyed by 'area_name' and 'area_id'; replaced
     * wholesale by onComplete and read directly by MyAdapter.
     */
    private List<Map<String, String>> list;
    private MyAdapter myAdapter;
    private Address address;
    private String province_name;
    private String province_id;
    /**
     * Caller tag from the extras; its value ('add_address', 'edit_address', 'apply' or
     * 'MineAccoun_address') picks the title text and which screen's static fields receive the
     * choice.
     */
    private String location_address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_location_address_two;
    }

    @Override
    protected void initialized() {
        list = new ArrayList<Map<String, String>>();
        myAdapter = new MyAdapter();
        address = new Address();
        location_address = getIntent().getExtras().getString("location_address");
        // Only the MineAccoun_address caller gets the shop-region title; every other tag,
        // including one matching no branch below, gets the shipping-address title.
        if (location_address.equals("MineAccoun_address")){
            location_address_two_tv.setText("店铺地区");
        }else {
            location_address_two_tv.setText("收货地址");
        }
        province_name = getIntent().getExtras().getString("province_name");
        province_id = getIntent().getExtras().getString("province_id");
        // The request is sent with this activity as the callback target, so the city rows arrive
        // later in onComplete rather than here.
        address.getProvince(province_id, this);

        location_address_two_name.setText(province_name);
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // Assigning a new list object works because MyAdapter reads the outer field on every call;
        // setting the adapter afterwards makes the ListView rebuild its rows from it.
        list = JSONUtils.parseKeyAndValueToMapList(map1.get("data"));
        location_address_two_list.setAdapter(myAdapter);
    }

    @Override
    @OnClick({R.id.location_address_two_imgback})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.location_address_two_imgback:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    @OnItemClick({R.id.location_address_two_list})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Plain ListView with no header rows, so position indexes list directly.
        String city_name = list.get(position).get("area_name");
        String city_id = list.get(position).get("area_id");
        // Registered before branching; the direct-pick branch calls Config.finishActivity() once
        // the static fields are set, while the other branch opens the district step with this
        // screen still registered.
        Config.addActivity(this);
        if (province_name.equals("海南") && !city_name.equals("海口")) {// 海南省内海口以外的城市直接选定，不再选区县
            if (location_address.equals("add_address")) {
                // Province and city are joined by two spaces and area_id is cleared, because no
                // district is picked on this path; e.g. province_name '海南' and city_name '三亚' give
                // '海南  三亚'. A tag matching none of the four branches sets no fields.
                AddNewAddressActivity.add_new_address = province_name + "  " + city_name;
                AddNewAddressActivity.province_id = province_id;
                AddNewAddressActivity.city_id = city_id;
                AddNewAddressActivity.area_id = "";

            } else if (location_address.equals("edit_address")) {
                EditAddressActivity.edit_address = province_name + "  " + city_name;
                EditAddressActivity.province_id = province_id;
                EditAddressActivity.city_id = city_id;
                EditAddressActivity.area_id = "";

            } else if (location_address.equals("apply")) {
                ApplyTwoActivity.apply_address = province_name + "  " + city_name;
                ApplyTwoActivity.province_id = province_id;
                ApplyTwoActivity.city_id = city_id;
                ApplyTwoActivity.area_id = "";

            } else if (location_address.equals("MineAccoun_address")) {
                MineAccountActivity.new_address = province_name + "  " + city_name;
                MineAccountActivity.province_id = province_id;
                MineAccountActivity.city_id = city_id;
                MineAccountActivity.area_id = "";

            }
            Config.finishActivity();

        } else {
            // The caller tag travels on with province and city so the third step can write the
            // same screen's fields.
            Bundle bundle = new Bundle();
            bundle.putString("province_name", province_name);
            bundle.putString("province_id", province_id);
            bundle.putString("city_name", city_name);
            bundle.putString("city_id", city_id);
            bundle.putString("location_address", location_address);
            startActivity(LocationAddressThreeActivity.class, bundle);

        }
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            return list.size();
        }

        @Override
        public Map<String, String> getItem(int position) { // 写这个的方法是把position和name数据关系实体化

            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View contentView, ViewGroup parent) {
            final Map<String, String> map = getItem(position);
            if (contentView == null) {
                // Inflated without a parent; the ViewHolder stored as the tag lets recycled rows
                // skip the view lookup.
                contentView = LayoutInflater.from(LocationAddressTwoActivity.this).inflate(R.layout.item_location_address, null);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, contentView);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            viewHolder.item_location_address_name.setText(map.get("area_name"));
            return contentView;
        }

        private ViewHolder viewHolder;

        private class ViewHolder {
            @ViewInject(R.id.item_location_address_name)
            private TextView item_location_address_name;
        }
    }
}
