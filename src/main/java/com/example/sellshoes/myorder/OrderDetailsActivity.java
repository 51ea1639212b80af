/*
 * Shows the details of one order. The screen reads the order's identifiers, total and status from
 * the launching intent. It then requests the order through detailOrder.detailPay and fills the
 * header fields and an expandable list from the reply in onComplete. Each reply row becomes a
 * group (goods title and image), and its colour/size entries become children kept in the children
 * map under the keys "list0", "list1" and so on, which the inner adapter reads back by group
 * position. The intent status decides what the action button does and which after-sale buttons
 * each child row shows, and the cancel, confirm and after-sale replies come back through the same
 * onComplete, which shows the server message and closes the screen.
 */
package com.example.sellshoes.myorder;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ToastUtils;

import com.example.sellshoes.PostPublicationActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.Tools.Toouitls;
import com.example.sellshoes.bank.CheckstandActivity;
import com.example.sellshoes.cart.GroupInfo;
import com.example.sellshoes.cart.ProductInfo;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.http.detailOrder;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tianxund.widget.ExpandableListViewForScrollView;
import com.toocms.frame.image.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailsActivity extends BaseAty {
    @ViewInject(R.id.order_details_tv_type)
    public TextView order_details_tv_type;
    @ViewInject(R.id.order_details_img_type)
    public ImageView order_details_img_type;
    @ViewInject(R.id.order_details_img_right)
    public ImageView order_details_img_right;
    @ViewInject(R.id.order_details_tv_phone)
    public TextView order_details_tv_phone;
    @ViewInject(R.id.order_details_tv_address)
    public TextView order_details_tv_address;
    @ViewInject(R.id.order_details_edit)
    public TextView order_details_edit;
    @ViewInject(R.id.order_details_tv_allprice)
    public TextView order_details_tv_allprice;
    @ViewInject(R.id.order_details_relay_no)
    public TextView order_details_relay_no;
    @ViewInject(R.id.order_details_relay_ok)
    public TextView order_details_relay_ok;
    @ViewInject(R.id.order_details_tv_bianhao)
    public TextView order_details_tv_bianhao;
    @ViewInject(R.id.order_details_tv_name)
    public TextView order_details_tv_name;
    /**
     * Request helper; each call passes this activity, so the reply comes back to onComplete.
     */
    private detailOrder detailOrder;
    private Myadapter myadapter;
    /**
     * Group rows in display order; their ids are the keys of children, so the two collections must
     * be rebuilt together.
     */
    private List<GroupInfo> groups = new ArrayList<GroupInfo>();
    /**
     * Child lists keyed by group id ("list" + row index); the adapter assumes every group id has
     * an entry here.
     */
    private Map<String, List<ProductInfo>> children = new HashMap<String, List<ProductInfo>>();
    @ViewInject(R.id.order_details_list_one)
    private ExpandableListViewForScrollView order_details_list_one;
    private String name_id;
    /**
     * Order-level values from the launching intent; arrjson1 and order_sn are sent with every
     * request this screen makes.
     */
    private String arrjson1,allprice, order_sn;
    /**
     * Rows parsed from the detail reply's data array; row 0 supplies the order-level header
     * fields.
     */
    private ArrayList<Map<String, String>> list;
    private ImageLoader imageLoader;
    /**
     * Status taken from the intent; it, not the server reply, picks the action button's behaviour,
     * the header image and the after-sale buttons shown per row.
     */
    private String order_statuses;//商品状况
    /**
     * Status read from row 0 of the detail reply; it is only used to build the header status text.
     */
    private String order_status;//支付按钮
    private String img_up_type = "false";
    /**
     * The goods_id of row 0, sent when the action button opens PostPublicationActivity; it stays
     * null until the detail reply has arrived.
     */
    private String goods_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        order_details_img_right.setVisibility(View.INVISIBLE);
        // Uses allprice and order_sn, so these fields must already be filled from the intent when
        // these lines run.
        order_details_tv_allprice.setText("￥" + allprice);
        order_details_tv_bianhao.setText(order_sn);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_details;
    }

    @Override
    protected void initialized() {
        detailOrder = new detailOrder();
        // The logged-in user's id goes with every request.
        name_id = application.getUserInfo().get("id");
        arrjson1 = this.getIntent().getExtras().getString("arrjson1");
        order_sn = this.getIntent().getExtras().getString("order_sn");
        allprice=this.getIntent().getExtras().getString("allprice");
        order_statuses=this.getIntent().getExtras().getString("order_status");
        System.out.println("--111--"+arrjson1);
        System.out.println("--111order_statuses--"+order_statuses);
        imageLoader = new ImageLoader(this);
        // The adapter is created once here but attached only after the first detail reply, when
        // groups and children hold data.
        myadapter = new Myadapter();
    }

    @Override
    protected void requestData() {
        // Shows the progress view while detailPay runs; its reply is delivered to onComplete.
        showProgressContent();
        detailOrder.detailPay(name_id, arrjson1, order_sn,this);
        System.out.println("------------arrjson1-----------------"+arrjson1);
    }

    @Override
    @OnClick({R.id.order_details_imgback, R.id.order_details_relay_ok, R.id.order_details_relay_no})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_details_imgback:
                finish();
                break;
            case R.id.order_details_relay_ok:
                VisibieTv();
                break;
            case R.id.order_details_relay_no:
                // Cancelling asks for confirmation first; only the positive button sends offPay,
                // and its reply makes onComplete show the message and finish the screen.
                showDialog("", "确定取消订单", "确定", "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        OrderDetailsActivity.this.showProgressDialog();
                        detailOrder.offPay(arrjson1,name_id, order_sn, OrderDetailsActivity.this);
                    }
                }, null);
                break;

            default:
                break;
        }

    }

    /**
     * Maps groups and children onto the expandable list; positions index groups, and each group's
     * id looks up its child list.
     */
    private class Myadapter extends BaseExpandableListAdapter {
        private ParentViewHolder parentViewHolder;
        private ChildViewHolder childViewHolder;

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Relies on every group id having an entry in children; onComplete puts an empty list
            // for groups without goods_attr, so this lookup is not null.
            List<ProductInfo> childs = children.get(groups.get(groupPosition).getId());

            System.out.println("子类长度----" + childs.size());
            return childs.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ProductInfo productInfo = children.get(groups.get(groupPosition).getId()).get(childPosition);
            // View holder reuse: the row layout is inflated and injected once, then the holder is
            // kept in the view's tag and fetched back on later binds.
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.item_order_submit, null);
                childViewHolder = new ChildViewHolder();
                ViewUtils.inject(childViewHolder, convertView);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (ChildViewHolder) convertView.getTag();
            }
            childViewHolder.item_order_submit_tv_name.setText("颜色分类：" + productInfo.getSelectColor() + "尺码：" + productInfo.getDesc());
            childViewHolder.item_order_submit_tv_num.setText("x" + productInfo.getCount());
            // Entries with a count of at least 5 show 80% of the unit price, cut rather than
            // rounded to at most two decimals by splitting the string at the last dot. Example:
            // price "12.99" gives 10.392, string "10.392", whole part "10", fraction ".392" longer
            // than 3 characters, so ".39" and "￥10.39". Price "35" gives "28.0", and its fraction
            // ".0" is kept, so the text is "￥28.0".
            if (productInfo.getCount() >= 5) {
                Double aa = Double.parseDouble(productInfo.getPrice());
                double ss = aa * 0.8;
                // Rounded to six decimals first, so binary noise such as 0.27999… is not cut to 0.27.
                String price = Math.round(ss * 1000000) / 1000000.0 + "";
                String price1 = price.substring(0, price.lastIndexOf("."));
                String price2 = price.substring(price.lastIndexOf("."));
                String setScalees;
                if (price2.length() > 3) {
                    String price3 = price2.substring(0, 3);
                    setScalees = price1 + price3;
                } else {
                    setScalees = price;
                }
                childViewHolder.item_order_submit_tv_price.setText("￥" + setScalees);
            } else {
                childViewHolder.item_order_submit_tv_price.setText("￥" + productInfo.getPrice());
            }
            // This is the entry's apply_status, stored through setOrder_status; after_status is
            // the entry's own after-sale state.
            final String order_statused = productInfo.getOrder_status();
            final String after_status = productInfo.getAfter_status();

                    // Every branch sets both buttons' visibility, so a recycled row never keeps
                    // the previous row's buttons. With intent status "3", apply_status "1" or "2"
                    // shows only the shouhou button, after_status 4, 10, 5 or 11 shows only
                    // shenqing, and anything else shows both. Status "7" works the same way with
                    // the shorter lists apply "1" and after "4" or "10". Any other status hides
                    // both buttons.
                    if(order_statuses.equals("3")){
                        if(order_statused.equals("1")||order_statused.equals("2")){
                            childViewHolder.item_order_submit_tv_shouhou.setVisibility(View.VISIBLE);
                            childViewHolder.item_order_submit_tv_shenqing.setVisibility(View.GONE);
                        }else if(after_status.equals("4")||after_status.equals("10")||after_status.equals("5")||after_status.equals("11")){
                            childViewHolder.item_order_submit_tv_shenqing.setVisibility(View.VISIBLE);
                            childViewHolder.item_order_submit_tv_shouhou.setVisibility(View.GONE);
                        }else{
                            childViewHolder.item_order_submit_tv_shenqing.setVisibility(View.VISIBLE);
                            childViewHolder.item_order_submit_tv_shouhou.setVisibility(View.VISIBLE);
                        }
                    }else if(order_statuses.equals("7")){
                        if(order_statused.equals("1")){
                            childViewHolder.item_order_submit_tv_shouhou.setVisibility(View.VISIBLE);
                            childViewHolder.item_order_submit_tv_shenqing.setVisibility(View.GONE);
                        }else if(after_status.equals("4")||after_status.equals("10")){
                            childViewHolder.item_order_submit_tv_shenqing.setVisibility(View.VISIBLE);
                            childViewHolder.item_order_submit_tv_shouhou.setVisibility(View.GONE);
                        }else{
                            childViewHolder.item_order_submit_tv_shenqing.setVisibility(View.VISIBLE);
                            childViewHolder.item_order_submit_tv_shouhou.setVisibility(View.VISIBLE);
                        }

                    }else {
                        childViewHolder.item_order_submit_tv_shenqing.setVisibility(View.GONE);
                        childViewHolder.item_order_submit_tv_shouhou.setVisibility(View.GONE);
                    }

            // Copies this row's values into finals captured by the listeners below. The listeners
            // are replaced on each bind, so a recycled view always acts for the row it currently
            // shows. This order_sn is the row's own value and shadows the field.
            final String goods_id = productInfo.getGoods_id();
            final String order_sn = productInfo.getOrder_sn();
            final String num=productInfo.getCount()+"";
            final String goods_color=productInfo.getSelectColor();
            final String goods_size=productInfo.getDesc();
            final String ImageUrl=productInfo.getImageUrl();
            final String price=productInfo.getPrice()+"";
            final String title=productInfo.getName();
            final String order_id=productInfo.getOrder_id();
            childViewHolder.item_order_submit_tv_shenqing.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // An after_status of 4, 10, 5 or 11 only shows a toast; any other value opens
                    // ApplyForAllocatingActivity with colour, size, goods id, count and order ids.
                    if(after_status.equals("4")){
                        ToastUtils.show(OrderDetailsActivity.this,"申请退货中");
                    }else if(after_status.equals("10")){
                        ToastUtils.show(OrderDetailsActivity.this,"申请换货中");
                    }else if(after_status.equals("5")){
                        ToastUtils.show(OrderDetailsActivity.this,"已退货成功不可再申请调货");
                    }else if(after_status.equals("11")){
                        ToastUtils.show(OrderDetailsActivity.this,"已换货成功不可再申请调货");
                    }else{
                        Bundle bundle=new Bundle();
                        bundle.putString("goods_color", goods_color);
                        bundle.putString("goods_size",goods_size);
                        bundle.putString("goods_id",goods_id);
                        bundle.putString("num",num);
                        bundle.putString("order_sn",order_sn);
                        bundle.putString("order_id", order_id);
                        startActivity(ApplyForAllocatingActivity.class,bundle);
                        Config.addActivity(OrderDetailsActivity.this);
                    }
                }
            });

            childViewHolder.item_order_submit_tv_shouhou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // An apply_status of "1" or "2" only shows a toast; otherwise
                    // AfterMarketActivity opens with the row's details plus image URL, title and
                    // price. That price is the stored unit price, not the discounted text shown in
                    // the row.
                    if(order_statused.equals("1")){
                        ToastUtils.show(OrderDetailsActivity.this,"申请调货中");
                    }else if(order_statused.equals("2")){
                        ToastUtils.show(OrderDetailsActivity.this,"已成功调货，不可再进行换货");
                    }else {
                        Bundle bundle=new Bundle();
                        bundle.putString("goods_color", goods_color);
                        bundle.putString("goods_size",goods_size);
                        bundle.putString("goods_id",goods_id);
                        bundle.putString("num",num);
                        bundle.putString("order_sn",order_sn);
                        bundle.putString("ImageUrl",ImageUrl);
                        bundle.putString("price",price);
                        bundle.putString("title",title);
                        bundle.putString("order_id",order_id);
                        startActivity(AfterMarketActivity.class,bundle);
                        Config.addActivity(OrderDetailsActivity.this);
                    }
                }
            });


            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            String groupId = groups.get(groupPosition).getId();
            // Same group-id lookup as getChild; a group missing from children would throw a
            // NullPointerException here.
            return children.get(groupId).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupInfo groupInfo = groups.get(groupPosition);
            if (convertView == null) {
                convertView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.item_order_details, null);
                parentViewHolder = new ParentViewHolder();
                ViewUtils.inject(parentViewHolder, convertView);
                convertView.setTag(parentViewHolder);
            } else {
                parentViewHolder = (ParentViewHolder) convertView.getTag();
            }
            imageLoader.disPlay(parentViewHolder.order_details_img, groupInfo.getImgUrl());
            parentViewHolder.order_details_name.setText(groupInfo.getName());
            // The arrow reflects the expanded state read from the list view at bind time;
            // onComplete expands every group once after attaching the adapter.
            Boolean typeBoolean=order_details_list_one.isGroupExpanded(groupPosition);
            if(typeBoolean==true){
                parentViewHolder.order_details_img_up.setImageResource(R.drawable.up);
            }else{
                parentViewHolder.order_details_img_up.setImageResource(R.drawable.down);
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Fields are filled by ViewUtils.inject from the inflated group layout, matched through
         * the annotations.
         */
        private class ParentViewHolder {
            @ViewInject(R.id.order_details_relayout)
            private RelativeLayout order_details_relayout;
            @ViewInject(R.id.order_details_img)
            private ImageView order_details_img;
            @ViewInject(R.id.order_details_name)
            private TextView order_details_name;
            @ViewInject(R.id.order_details_img_up)
            private ImageView order_details_img_up;
        }

        /**
         * Filled the same way from the child row layout; it is fetched back from the view tag on
         * reuse.
         */
        private class ChildViewHolder {
            @ViewInject(R.id.item_order_submit_tv_name)
            private TextView item_order_submit_tv_name;
            @ViewInject(R.id.item_order_submit_tv_num)
            private TextView item_order_submit_tv_num;
            @ViewInject(R.id.item_order_submit_tv_price)
            private TextView item_order_submit_tv_price;
            @ViewInject(R.id.item_order_submit_tv_shouhou)
            private TextView item_order_submit_tv_shouhou;
            @ViewInject(R.id.item_order_submit_tv_shenqing)
            private TextView item_order_submit_tv_shenqing;
        }
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);
        // Every reply, whatever the request, is parsed into a top-level map first. The two checks
        // below both run on it and are not exclusive.
        Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
        // The detail reply fills the screen only when its data field holds a list, as checked by
        // Toouitls.IsList.
        if (requestUrl.contains("detailPay") && Toouitls.IsList(map, "data")) {
            list = JSONUtils.parseKeyAndValueToMapList(map.get("data"));
            order_status=list.get(0).get("order_status");
            // Judgetype receives the status and both action buttons; its return value becomes the
            // header status text.
            order_details_tv_type.setText(Toouitls.Judgetype(order_status,order_details_relay_no,order_details_relay_ok));
            // The header image uses the intent status, not the order_status just read from the
            // reply.
            if(order_statuses.equals("2")){
                order_details_img_type.setImageResource(R.drawable.order_details_img4);
            }else{
                order_details_img_type.setImageResource(R.drawable.order_details_img1);
            }
            order_details_edit.setText(list.get(0).get("order_content"));
            order_details_tv_name.setText(list.get(0).get("a_name"));
            order_details_tv_phone.setText(list.get(0).get("mobile"));
            order_details_tv_address.setText(list.get(0).get("address"));
            goods_id=list.get(0).get("goods_id");
            // Old groups and children are cleared before rebuilding, so a repeated reply replaces
            // the rows instead of appending to them.
            if (!groups.isEmpty()) {
                groups.clear();
            }
            if (!children.isEmpty()) {
                children.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                GroupInfo groupInfo = new GroupInfo();
                groupInfo.setChoosed(false);
                // The id "list" + i is also the key of this group's child list; for three rows the
                // keys are "list0", "list1" and "list2".
                groupInfo.setId("list" + i);
                groupInfo.setName(list.get(i).get("img_title"));
                groupInfo.setImgUrl(list.get(i).get("goods_img"));
                groups.add(groupInfo);
                System.out.println(groups.toString());
                if (Toouitls.IsList(list.get(i), "goods_attr")) {
                    ArrayList<Map<String, String>> goods_attr = JSONUtils.parseKeyAndValueToMapList(list.get(i).get("goods_attr"));
                    System.out.println("---------goods_attr------------"+goods_attr);
                    List<ProductInfo> products = new ArrayList<>();
                    for (int j = 0; j < goods_attr.size(); j++) {
                        ProductInfo product = new ProductInfo();
                        product.setChoosed(false);
                        product.setPrice(goods_attr.get(j).get("price"));
                        // Title, image and order_sn come from the parent row; price, size, colour,
                        // count and ids come from the goods_attr entry.
                        product.setName(list.get(i).get("img_title"));
                        product.setImageUrl(list.get(i).get("goods_img"));
                        product.setOrder_sn(list.get(i).get("order_sn"));

                        product.setDesc(goods_attr.get(j).get("size"));
                        product.setSelectColor(goods_attr.get(j).get("color"));
                        // The num value must parse as an int, because Integer.parseInt throws
                        // NumberFormatException otherwise.
                        product.setCount(Integer.parseInt(goods_attr.get(j).get("num")));
                        product.setGoodattr_id(goods_attr.get(j).get("goodattr_id"));
                        product.setGoods_id(goods_attr.get(j).get("goods_id"));
                        product.setOrder_id(goods_attr.get(j).get("order_id"));
                        product.setOrder_status(goods_attr.get(j).get("apply_status"));
                        product.setAfter_status(goods_attr.get(j).get("after_status"));
                        products.add(product);
                    }
                    System.out.println("---------products-------"+products);
                    children.put("list" + i, products);
                } else {
                    // A group without a goods_attr list still needs its (empty) children entry.
                    children.put("list" + i, new ArrayList<ProductInfo>());
                }
            }
            // The adapter is attached only now, after both collections are complete; every group
            // is then expanded so all entries show at once.
            order_details_list_one.setAdapter(myadapter);
            System.out.println("-------------适配器-------");
            for (int i = 0; i < myadapter.getGroupCount(); i++) {
                order_details_list_one.expandGroup(i);
            }
        }
        // Replies to cancel, exchange, return and confirm requests show the server's message and
        // close the screen; this class itself sends the offPay and qrProduct requests.
        if (requestUrl.contains("offPay") || requestUrl.contains("exchangeGoods")|| requestUrl.contains("returnPro")|| requestUrl.contains("qrProduct")) {
            showToast(map.get("message"));
            finish();
        }
    }

    public void shuaxin() {
    }

    /**
     * The action button's behaviour depends on the intent status. "0" and "1" open
     * CheckstandActivity with the total and order number, and "2" sends qrProduct, whose reply
     * closes the screen through onComplete. "3" opens PostPublicationActivity with row 0's
     * goods_id and finish_type "true", and any other value does nothing.
     */
    public void VisibieTv() {
        if (order_statuses.equals("1")) {
            Bundle bundle = new Bundle();
            bundle.putString("price", allprice);
            bundle.putString("order_sn", order_sn);
            startActivity(CheckstandActivity.class, bundle);
        }else if(order_statuses.equals("2")){
            OrderDetailsActivity.this.showProgressDialog();
            detailOrder.qrProduct(arrjson1,order_sn,name_id,OrderDetailsActivity.this);
        }else if(order_statuses.equals("3")){
            Bundle bundle=new Bundle();
            bundle.putString("goods_id", goods_id);
            bundle.putString("order_sn",order_sn);
            bundle.putString("finish_type","true");
            startActivity(PostPublicationActivity.class, bundle);
            Config.addPostPublication(this);
        }else if (order_statuses.equals("0")) {
            Bundle bundle = new Bundle();
            bundle.putString("price", allprice);
            bundle.putString("order_sn", order_sn);
            startActivity(CheckstandActivity.class, bundle);
        }
    }
}
