/*
 * Paged list of the user's shipping addresses that also serves as an address picker for order
 * submission and as the entry point for adding and editing addresses. initialized reads the member
 * id and the 'Where' extra, onResume fetches page 1, and pull-down or pull-up gestures fetch page
 * 1 or the next page. onComplete uses the shared page counter p to decide whether a reply replaces
 * or extends list. The title button toggles tv_title_type between a view mode and a manage mode,
 * and the adapter redraws each row's icon and click behaviour from that flag.
 */
package com.example.sellshoes.address;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.R;
import com.example.sellshoes.Tools.Toouitls;
import com.example.sellshoes.bank.OrderSubmitActivity;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RecieverAddressActivity extends BaseAty {

    @ViewInject(R.id.reciever_address_tv_title)
    private TextView reciever_address_tv_title;
    @ViewInject(R.id.reciever_address_list)
    private PullToRefreshListView reciever_address_list;
    private MyAdapter myAdapter;
    private List<Map<String, String>> list;
    /**
     * Holds only the latest fetched page before it is appended to list.
     */
    private List<Map<String, String>> add_list;
    /**
     * Mode flag kept as a string: 'true' is view mode with the title showing '管理', 'false' is
     * manage mode with '完成'; getView and the icon click listener both read it.
     */
    private String tv_title_type = "true";
    private Member member;
    private String name_id;
    /**
     * Extra 'Where'; only the value 'OrderSubmit' makes a row tap select that address and return
     * it.
     */
    private String Where;
    /**
     * Page number of the request in flight; onComplete reads it to choose between replacing and
     * appending, so it must be set before each myAddress call.
     */
    private int p = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /***
         * 设置上拉加载更多listview
         ***/

        reciever_address_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts at page 1 so the reply replaces the rows rather than
                // extending them.
                p = 1;
                member.myAddress(name_id, p, RecieverAddressActivity.this);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances the page before requesting; e.g. with pages 1 and 2 loaded, p
                // becomes 3 and that reply is appended to list.
                ++p;
                member.myAddress(name_id, p, RecieverAddressActivity.this);

            }
        });
    }

    @Override
    protected int getLayoutResId() {

        return R.layout.activity_reciever_address_one;
    }

    @Override
    protected void initialized() {
        list = new ArrayList<Map<String, String>>();
        add_list = new ArrayList<Map<String, String>>();
        myAdapter = new MyAdapter();
        member = new Member();
        name_id = application.getUserInfo().get("id");
        Where = getIntent().getExtras().getString("Where");
    }

    @Override
    protected void requestData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so addresses added or edited elsewhere show up.
        // From page 1, so that the reply replaces the rows instead of appending a page again.
        p = 1;
        member.myAddress(name_id, p, this);
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // When 'data' fails the list check, list keeps its old rows and only a toast is shown.
        if (Toouitls.IsList(map1, "data")) {
            if (p == 1) {
                list = JSONUtils.parseKeyAndValueToMapList(map1.get("data"));

            } else {
                add_list = JSONUtils.parseKeyAndValueToMapList(map1.get("data"));
                list.addAll(add_list);
            }
            // Setting the adapter again rebuilds the rows from the list field, which MyAdapter
            // reads directly.
            reciever_address_list.setAdapter(myAdapter);
        } else {
            ToastUtils.show(this, "暂无收货地址");
        }

        // Reached on both branches, so the pull indicator stops even when the reply holds no
        // addresses.
        reciever_address_list.onRefreshComplete();

    }

    @Override
    @OnClick({R.id.reciever_address_one_imgback, R.id.reciever_address_tv_title
            , R.id.reciever_address_fbt})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.reciever_address_one_imgback:
                finish();
                break;
            case R.id.reciever_address_tv_title:
                // Toggles between the two modes; notifyDataSetChanged then re-runs getView so
                // every visible row swaps its icon and click behaviour.
                if (tv_title_type.equals("true")) {
                    reciever_address_tv_title.setText("完成");
                    tv_title_type = "false";
                } else if (tv_title_type.equals("false")) {
                    reciever_address_tv_title.setText("管理");
                    tv_title_type = "true";
                }
                myAdapter.notifyDataSetChanged();
                break;
            case R.id.reciever_address_fbt:
                // No extras are passed; the new address appears through the page-1 reload in
                // onResume when this screen comes back.
                startActivity(AddNewAddressActivity.class, null);
                break;
            default:
                break;
        }
    }

    @Override
    @OnItemClick({R.id.reciever_address_list})
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Outside the order-submit flow a row tap does nothing; addresses are edited through the
        // row icon in manage mode instead.
        if (Where.equals("OrderSubmit")) {
            OrderSubmitActivity.typeString = "true";
            SharedPreferences mySharedPreferences = getSharedPreferences("test",
                    Activity.MODE_PRIVATE);
            // Positions from this pull-to-refresh list are taken as one past the data index, so
            // tapping the first address (position 1) reads list.get(0).
            position -= 1;
            // 实例化SharedPreferences.Editor对象（第二步）
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            // 用putString的方法保存数据
            editor.putString("name", list.get(position).get("name"));
            // The row key 'mobile' is stored as 'phone' and 'a_id' as 'address_id'; readers of the
            // 'test' preferences must use these stored names.
            editor.putString("phone", list.get(position).get("mobile"));
            editor.putString("address", list.get(position).get("address"));
            editor.putString("address_id", list.get(position).get("a_id"));
            // 提交当前数据
            editor.commit();
            Intent intent=getIntent();
            intent.putExtra("flag", true);
            // The result intent is this activity's own starting intent with 'flag' set to true,
            // returned with RESULT_OK just before closing.
            setResult(Activity.RESULT_OK,intent);
            finish();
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
        public View getView(final int position, View contentView, ViewGroup parent) {
            final Map<String, String> map = getItem(position);
            if (contentView == null) {
                contentView = LayoutInflater.from(RecieverAddressActivity.this).inflate(R.layout.item_reciever_address, null);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, contentView);
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            if (tv_title_type.equals("true")) {
                viewHolder.item_reciever_address_img.setVisibility(View.GONE);
            }
            viewHolder.item_reciever_address_name.setText(map.get("name"));
            viewHolder.item_reciever_address_phone.setText(map.get("mobile"));
            viewHolder.item_reciever_address_address.setText(map.get("address"));
            // In view mode, default rows (any 'default' value other than '0') show the label and
            // the view-mode icon, while other rows hide the label and make the icon INVISIBLE so
            // it keeps its space. In manage mode every row shows the edit icon and the label
            // follows the same 'default' test.
            if (tv_title_type.equals("true")) {
                if (map.get("default").equals("0")) {
                    viewHolder.item_reciever_address_moren.setVisibility(View.GONE);
                    viewHolder.item_reciever_address_img.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.item_reciever_address_moren.setVisibility(View.VISIBLE);
                    viewHolder.item_reciever_address_img.setVisibility(View.VISIBLE);
                    viewHolder.item_reciever_address_img.setImageResource(R.drawable.reciever_address_one_img2);
                }
            } else if (tv_title_type.equals("false")) {
                if (map.get("default").equals("0")) {
                    viewHolder.item_reciever_address_moren.setVisibility(View.GONE);
                } else {
                    viewHolder.item_reciever_address_moren.setVisibility(View.VISIBLE);
                }
                viewHolder.item_reciever_address_img.setVisibility(View.VISIBLE);
                viewHolder.item_reciever_address_img.setImageResource(R.drawable.order_submit_img4);
            }
            // A new listener is set on every bind because recycled rows change map; it checks the
            // mode at click time, so in view mode an icon tap does nothing and in manage mode it
            // opens EditAddressActivity with the row's a_id.
            viewHolder.item_reciever_address_img.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (tv_title_type.equals("false")) {
                        String address_id = map.get("a_id");
                        Bundle bundle = new Bundle();
                        bundle.putString("address_id", address_id);
                        startActivity(EditAddressActivity.class, bundle);
                    }

                }
            });
            return contentView;
        }

        /**
         * Shared holder field overwritten by each getView call; it only refers to the row being
         * bound in the current call.
         */
        private ViewHolder viewHolder;

        private class ViewHolder {
            @ViewInject(R.id.item_reciever_address_name)
            private TextView item_reciever_address_name;
            @ViewInject(R.id.item_reciever_address_phone)
            private TextView item_reciever_address_phone;
            @ViewInject(R.id.item_reciever_address_address)
            private TextView item_reciever_address_address;
            @ViewInject(R.id.item_reciever_address_moren)
            private TextView item_reciever_address_moren;
            @ViewInject(R.id.item_reciever_address_img)
            private ImageView item_reciever_address_img;
        }
    }
}
