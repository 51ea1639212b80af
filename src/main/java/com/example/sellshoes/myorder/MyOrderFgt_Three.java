/*
 * Shows the current user's orders with status "2" in a pull-to-refresh list, and lets the user
 * open an order's details or send a qrProduct request for it. Each resume and each pull sends
 * order.orderStatus("2", ...), and the framework delivers the reply to onComplete or onError,
 * which switch between the list and the empty-state layout. The adapter reads the shared list of
 * order maps and writes one price per row into price_list, which the click handlers read back
 * later. A qrProduct reply makes onComplete request the list again, so the rows reload after each
 * confirm action.
 */
package com.example.sellshoes.myorder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshBase;
import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import com.example.sellshoes.R;
import com.example.sellshoes.Tools.AllPrice;
import com.example.sellshoes.Tools.Toouitls;
import com.example.sellshoes.http.Order;
import com.example.sellshoes.http.detailOrder;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.ui.BaseFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Map;

/**
 * Describe : 状态为 2 的订单
 */
public class MyOrderFgt_Three extends BaseFragment {
    /**
     * List of orders; its refresh listener is set in onActivityCreated, and onRefreshComplete is
     * called after every reply so the pull indicator stops.
     */
    @ViewInject(R.id.my_order_fgt_list)
    private PullToRefreshListView my_order_fgt_list;
    /**
     * Empty-state layout, shown in place of the list whenever onError runs.
     */
    @ViewInject(R.id.my_order_fgt_linear)
    private RelativeLayout my_order_fgt_linear;

    private Order order;
    /**
     * The field has the same name as its type, so inside this class "detailOrder" means this
     * instance; it sends the qrProduct request.
     */
    private detailOrder detailOrder;
    /**
     * User id read from the application's user info in initialized; it goes with every request
     * this fragment sends.
     */
    private String name_id;
    /**
     * Order rows parsed from the "data" array of the last orderStatus reply; null until the first
     * reply with a data list, and read by the adapter both when drawing and when a row is clicked.
     */
    private ArrayList<Map<String, String>> list;
    /**
     * One price string per row, indexed by list position; onComplete adds a "0" entry per row so
     * getView can overwrite its slot, and the detail click passes the slot on as "allprice".
     */
    private ArrayList<AllPrice> price_list;
    private MyAdapter myAdapter;
    private ImageLoader imageLoader;


    @Override
    protected int getLayoutResId() {
        // MyOrderFgt_Two uses the same layout, so both find their list and empty view by the same
        // ids.
        return R.layout.activity_my_order_fgt__one;
    }

    @Override
    protected void initialized() {
        order = new Order();
        detailOrder = new detailOrder();
        myAdapter = new MyAdapter();
        // Requires the user info to be loaded before this fragment is initialized, since its "id"
        // is read here once.
        name_id= application.getUserInfo().get("id");
        imageLoader=new ImageLoader(getActivity());
        price_list = new ArrayList<AllPrice>();
    }

    @Override
    protected void requestData() {


    }

    @Override
    public void onResume() {
        super.onResume();

        // Loading starts on each resume, so coming back from the details screen or any other
        // activity reloads the list.
        showProgressDialog();
        order.orderStatus("2",name_id,this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // A pull sends the same request without a progress dialog; its reply goes through
        // onComplete or onError like the one sent on resume.
        my_order_fgt_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {

                order.orderStatus("2",name_id,MyOrderFgt_Three.this);

            }
        });
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // Every reply is first parsed into a flat key/value map; nested arrays such as "data" stay
        // as JSON text for a second parse.
        Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(jsonStr);
        if (requestUrl.contains("orderStatus")) {

            // Only a reply whose "data" is a list replaces the rows; otherwise the list and its
            // visibility stay as they were.
            if (Toouitls.IsList(map1, "data")) {

                list = JSONUtils.parseKeyAndValueToMapList(map1.get("data"));

                // Each row needs a slot in price_list before getView runs, because getView uses
                // set(position, ...), which throws IndexOutOfBoundsException for an index that is
                // not below the size. Example: three orders add three "0" entries.
                for (int i=0;i<list.size();i++){
                    price_list.add(new AllPrice("0"));
                }

                my_order_fgt_list.setVisibility(View.VISIBLE);
                my_order_fgt_linear.setVisibility(View.GONE);
                // Setting the adapter again makes the list redraw from the newly assigned rows.
                my_order_fgt_list.setAdapter(myAdapter);
            }
        }
        // Reply to the confirm action from a row: its message is shown as a toast and the status-2
        // list is requested again.
        if (requestUrl.contains("qrProduct")) {
            showToast(map1.get("message"));
            showProgressDialog();
            order.orderStatus("2",name_id,this);

        }

        // Runs for every reply URL, so a pending pull gesture is ended even when neither branch
        // matched.
        my_order_fgt_list.onRefreshComplete();
    }

    @Override
    public void onError(Map<String, String> errorMap) {
        removeProgressDialog();
        removeProgressContent();
        // A reply whose message is exactly "数据为空！" counts as an empty list: no error tip, only the
        // empty-state layout.
        if (!errorMap.get("message").equals("数据为空！")) {
            showTips(R.drawable.error, errorMap.get("message"));
        }
        my_order_fgt_linear.setVisibility(View.VISIBLE);
        my_order_fgt_list.setVisibility(View.GONE);

        my_order_fgt_list.onRefreshComplete();
    }

    /**
     * Adapter over the shared list; getCount reads list directly, and onComplete assigns list
     * before calling setAdapter so it is non-null here.
     */
    private class MyAdapter   extends BaseAdapter {



        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position,  View convertView, ViewGroup parent) {
            Map<String,String> item_map=list.get(position);
            // Standard recycling: a new row is inflated and its injected holder kept as the tag,
            // while a recycled row reuses its holder.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_my_order_fgt, null);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The divider above a row is hidden only for the first row.
            if (position==0){
                viewHolder.my_order_fgt_divider.setVisibility(View.GONE);
            }else{

                viewHolder.my_order_fgt_divider.setVisibility(View.VISIBLE);
            }

            // Totals start fresh on each call because the row may be recycled from another
            // position.
            int num=0;
            String status_str = null;
            BigDecimal price=new BigDecimal(0);
            String order_sn = null;


            // Goods sub-rows are added below, so children left from the previous use of a recycled
            // row must be removed first.
            viewHolder.my_order_fgt_layout.removeAllViews();

            if (Toouitls.IsList(item_map, "order")) {

                ArrayList<Map<String, String>> list_order = JSONUtils.parseKeyAndValueToMapList(item_map.get("order"));



                // The status label comes from the first goods entry; Toouitls.Judgetype also
                // receives the row's two buttons.
                status_str= Toouitls.Judgetype(list_order.get(0).get("status"),viewHolder.my_order_fgt_gm,viewHolder.my_order_fgt_tv_ok);
                viewHolder.my_order_fgt_tv_type.setText(status_str);

                for (int i=0;i<list_order.size();i++) {

                    Map<String,String> order_Map=list_order.get(i);

                    // num sums goods_num over all entries, e.g. entries with 2 and 3 show "共5件商品";
                    // a non-numeric goods_num throws NumberFormatException.
                    num +=Integer.parseInt(order_Map.get("goods_num"));
                    // price is replaced on each pass, so the row shows the order_price of the last
                    // entry; e.g. "99.00" then "120.00" shows "￥120.00".
                    price=new BigDecimal(order_Map.get("order_price"));


                    // Each goods entry gets its own inflated sub-row with image, title and
                    // "x"+count; the holder's sub-row fields serve only as temporaries while it is
                    // filled.
                    LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_myorder_relayout, parent, false);
                    viewHolder.myorder_relayout_img = (ImageView) linearLayout.findViewById(R.id.myorder_relayout_img);
                    imageLoader.disPlay(viewHolder.myorder_relayout_img,order_Map.get("goods_img"));

                    viewHolder.myorder_relayout_tv_name = (TextView) linearLayout.findViewById(R.id.myorder_relayout_tv_name);
                    viewHolder.myorder_relayout_tv_name.setText(order_Map.get("img_title"));

                    viewHolder.myorder_relayout_tv_num = (TextView) linearLayout.findViewById(R.id.myorder_relayout_tv_num);
                    viewHolder.myorder_relayout_tv_num.setText("x"+order_Map.get("goods_num"));

                    viewHolder.my_order_fgt_layout.addView(linearLayout);

                }
                // The order number comes from the first entry; if "order" is not a list it stays
                // null and the number text is set to null.
                order_sn=list_order.get(0).get("order_sn");
            }


            // Stores the shown price for this position so the click handlers pass the same value;
            // "" + price gives BigDecimal's toString, e.g. "120.00".
            price_list.set(position,new AllPrice(""+price));


            viewHolder.my_order_fgt_tv_num.setText("共" + num + "件商品");
            viewHolder.my_order_fgt_tv_price.setText("￥" + price);
            viewHolder.my_order_fgt_tv_number.setText(order_sn);

            // Handlers capture position and re-read list at click time, so after a reload they act
            // on whatever order now sits at that index.
            viewHolder.my_order_fgt_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goods ids are joined with commas, e.g. ids 12 and 15 give "12,15".
                    String good_id="";
                    if (Toouitls.IsList(list.get(position), "order")) {
                        ArrayList<Map<String, String>> list_order = JSONUtils.parseKeyAndValueToMapList(list.get(position).get("order"));

                        for (int i=0;i<list_order.size();i++){


                            if(good_id.equals("")){
                                good_id=list_order.get(i).get("goods_id");
                            }else {
                                good_id=good_id+","+list_order.get(i).get("goods_id");
                            }
                        }


                        // The split accepts ASCII or full-width commas; Gson then turns
                        // ["12","15"] into the JSON text passed as "arrjson1".
                        String[] arr= good_id.split(",|，");


                        Bundle bundle=new Bundle();
                        bundle.putString("order_sn", list_order.get(0).get("order_sn"));
                        Gson gson=new Gson();
                        String json1=gson.toJson(arr);
                        bundle.putString("arrjson1",json1);
                        // The status passed on is this tab's fixed "2", not read from the order.
                        bundle.putString("order_status","2");
                        bundle.putString("allprice",price_list.get(position).getPrice());
                        startActivity(OrderDetailsActivity.class, bundle);
                    }
                }
            });

            viewHolder.my_order_fgt_tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Toouitls.IsList(list.get(position), "order")) {
                        ArrayList<Map<String, String>> list_order = JSONUtils.parseKeyAndValueToMapList(list.get(position).get("order"));


                        String status = list_order.get(0).get("status");

                        String order_sn=list_order.get(0).get("order_sn");


                        String good_id="";

                        // The confirm request is sent only when the first entry's status is "2";
                        // for any other status the click does nothing.
                        if(status.equals("2")){

                            for (int i=0;i<list_order.size();i++){


                                if(good_id.equals("")){
                                    good_id=list_order.get(i).get("goods_id");
                                }else {
                                    good_id=good_id+","+list_order.get(i).get("goods_id");
                                }
                            }

                            String[] arr= good_id.split(",|，");

                            Gson gson=new Gson();
                            String json=gson.toJson(arr);
                            showProgressDialog();

                            // The reply returns to onComplete's qrProduct branch, which shows the
                            // message and reloads the list.
                            detailOrder.qrProduct(json,order_sn,name_id,MyOrderFgt_Three.this);

                        }
                    }
                }
            });

            return convertView;
        }
        /**
         * One holder reference shared by all rows; getView reassigns it at the start of each call,
         * so it is valid only during that call.
         */
        private ViewHolder viewHolder;
        private class ViewHolder{
            /**
             * Filled by ViewUtils.inject from the ids in the row layout.
             */
            @ViewInject(R.id.my_order_fgt_divider)
            private View my_order_fgt_divider;

            @ViewInject(R.id.my_order_fgt_tv_type)
            private TextView my_order_fgt_tv_type;
            @ViewInject(R.id.my_order_fgt_tv_number)
            private TextView my_order_fgt_tv_number;
            @ViewInject(R.id.my_order_fgt_layout)
            private LinearLayout my_order_fgt_layout;
            @ViewInject(R.id.my_order_fgt_tv_price)
            private TextView my_order_fgt_tv_price;
            @ViewInject(R.id.my_order_fgt_tv_num)
            private TextView my_order_fgt_tv_num;
            @ViewInject(R.id.my_order_fgt_tv_ok)
            private TextView my_order_fgt_tv_ok;
            @ViewInject(R.id.my_order_fgt_gm)
            private TextView my_order_fgt_gm;


            /**
             * Not injected: set anew for each goods sub-row inside getView.
             */
            private ImageView myorder_relayout_img;
            private TextView myorder_relayout_tv_name;
            private TextView myorder_relayout_tv_num;
        }
    }
}
