/*
 * Runs the shop's home screen. When initialized it sends four requests: home modules, the
 * transfer-goods module, list adverts and the unread-message count. onComplete routes each reply
 * by a substring of its URL into a list field and then binds that list's adapter. Each adapter
 * reads its outer list field on every call, so replacing the field and calling setAdapter again is
 * what makes new data appear. Goods-cell taps record the goods id before opening the detail
 * screen, while the search box, more links and list adverts open GoodsListActivity with
 * GoodsList_type set to search, searched or moreSpace.
 */
package com.example.sellshoes.homepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;
import cn.zero.android.common.util.ListUtils;
import cn.zero.android.common.util.ToastUtils;
import cn.zero.android.common.view.banner.BannerAdapter;
import cn.zero.android.common.view.banner.SliderBanner;
import cn.zero.android.common.view.linearlistview.LinearListView;

import com.example.sellshoes.R;
import com.example.sellshoes.config.Config;
import com.example.sellshoes.goodsinfor.GoodsInformationActivity;
import com.example.sellshoes.http.Index;
import com.example.sellshoes.http.News;
import com.example.sellshoes.screen.ScreenActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.tianxund.widget.ListViewForScrollView;
import com.tianxund.widget.MyGridView;
import com.toocms.frame.config.Settings;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.ui.BaseFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFgt extends BaseFragment {
    @ViewInject(R.id.bbanner)
    private SliderBanner bbanner;
    @ViewInject(R.id.home_fgt_gridview)
    private MyGridView home_fgt_gridview;
    @ViewInject(R.id.home_fgt_gridview2)
    private MyGridView home_fgt_gridview2;
    @ViewInject(R.id.home_fgt_gridview3)
    private MyGridView home_fgt_gridview3;
    @ViewInject(R.id.home_page_listview)
    private ListViewForScrollView home_page_listview;
    @ViewInject(R.id.home_page_tv_name)
    private TextView home_page_tv_name;
    @ViewInject(R.id.home_page_tv_name2)
    private TextView home_page_tv_name2;
    @ViewInject(R.id.home_page_tv_name3)
    private TextView home_page_tv_name3;
    @ViewInject(R.id.home_page_tv_name4)
    private TextView home_page_tv_name4;
    @ViewInject(R.id.homepage_linearlv)
    private LinearListView homepage_linearlv;
    @ViewInject(R.id.home_page_search)
    private EditText home_page_search;
    @ViewInject(R.id.home_page_news)
    private ImageView home_page_news;
    /**
     * The five adapters are created once in initialized. onComplete hands each one to its view
     * again whenever the matching list field is replaced.
     */
    private MygridviewAdapter2 mygridviewAdapter2;
    private Index index;
    private News news;
    private ImageLoader imageLoader;
    private MylistviewAdapter mylistviewAdapter;
    private MygridviewAdapter mygridviewAdapter;
    private MygridviewAdapter3 mygridviewAdapter3;
    private MyLinearAdapter myLinearAdapter;
    /**
     * Shared layout params for each hot-goods cell: a quarter of the screen wide with wrapped
     * height, e.g. 270 px on a 1080 px display, so four cells fill one screen width. They are
     * built in onActivityCreated and applied by MyLinearAdapter.getView.
     */
    LinearLayout.LayoutParams paramses;
    /**
     * Banner adverts from the Index/index reply; entry i supplies the ad_pic loaded into albums at
     * index i.
     */
    private List<Map<String, String>> list_advert;
    /**
     * List adverts from the space reply; a tapped row's id becomes space_id.
     */
    private List<Map<String, String>> listview_list;
    private List<Map<String, String>> gridview_list;
    private List<Map<String, String>> gridview_list2;
    private List<Map<String, String>> gridview_list3;
    /**
     * Hot-selling goods parsed from third_goods and shown in the horizontal LinearListView.
     */
    private List<Map<String, String>> linearlist;
    /**
     * Public static, so it outlives this fragment. It starts as the string "false", and each goods
     * tap in both module grids or the hot list overwrites it with that goods_id.
     */
    public static String goodsinfor_id = "false";
    /**
     * One ImageView per banner advert, built when Index/index arrives; its size sets both the
     * banner's page count and its dot count.
     */
    private List<ImageView> albums;
    private MyBanner myBanner;
    /**
     * Working reference to the application's user-info map. Goods taps fetch it again, add
     * goods_ised and store it back.
     */
    private Map<String, String> user_map;
    /**
     * User id read from the stored user info under "id" and sent with the newsCount request.
     */
    private String m_id;

    /**
     * These ids stay null until the matching reply arrives; a more link tapped before that passes
     * null as module_id.
     */
    private String first_module_id; // 首页模块一 第一个模块
    private String second_module_id; // 首页模块一 第二个模块
    private String third_module_id; // 首页热销商品模块
    private String four_module_id; // 调货商品模块
    private String tiaohuo_module_id;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The banner is full width and half as tall, a 2:1 frame: on a 1080 px wide display it is
        // 1080 x 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(Settings.displayWidth, Settings.displayWidth / 2);
        bbanner.setLayoutParams(params);

        paramses = new LinearLayout.LayoutParams(Settings.displayWidth / 4,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        /**热销商品的跳转页面监听*/
        homepage_linearlv.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView parent, View view, int position, long id) {
                // Fetch the shared user-info map, add the tapped goods id under goods_ised, store
                // it back, then set goodsinfor_id. The first and second grid handlers repeat these
                // steps for their own lists.
                user_map = application.getUserInfo();
                user_map.put("goods_ised", linearlist.get(position).get("goods_id")); // 添加商品Id
                application.setUserInfo(user_map);
                goodsinfor_id = linearlist.get(position).get("goods_id");

                Bundle bundle = new Bundle();
                bundle.putString("goods_id", linearlist.get(position).get("goods_id"));

                startActivity(GoodsInformationActivity.class, bundle);
            }
        });

        /**请输入想要搜索的货源名称*/
        home_page_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                                                       @Override
                                                       public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                                           // Only the keyboard's search action is handled.
                                                           // Returning true consumes it; any other action
                                                           // returns false and keeps its default handling.
                                                           if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                                                               ((InputMethodManager) home_page_search.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                                                                       .hideSoftInputFromWindow(getActivity().getCurrentFocus()
                                                                                      .getWindowToken(),
                                                                               InputMethodManager.HIDE_NOT_ALWAYS);
                                                               // Empty text shows a toast and stays on this page.
                                                               // The text is not trimmed, so a query of only spaces
                                                               // is still sent on.
                                                               if (home_page_search.getText().toString().equals("")) {
                                                                   ToastUtils.show(getActivity(), "您还未填写要搜索的商品名称");
                                                               } else {
                                                                   // --------------跳转到搜索的页面-----------
                                                                   Bundle bundle = new Bundle();
                                                                   // GoodsList_type "search" together with goods_name
                                                                   // carries the typed text to the list screen.
                                                                   bundle.putString("GoodsList_type", "search");
                                                                   bundle.putString("goods_name", home_page_search.getText().toString());
                                                                   startActivity(GoodsListActivity.class,
                                                                           bundle);
                                                               }
                                                               return true;
                                                           }
                                                           return false;
                                                       }
                                                   }
        );
    }

    //首页的布局资源文件
    @Override
    protected int getLayoutResId() {
        return R.layout.fgt_home_page;
    }

    @Override
    protected void initialized() {
        // Four requests are sent with this fragment as receiver; onComplete tells their replies
        // apart by URL substring. The lists and adapters below are created in this same call.
        index = new Index();
        index.index(this);

        index.apply(this);

        index.space(this);    //首页广告列表的调用


        // Empty lists make each adapter report zero items until a reply replaces its list.
        list_advert = new ArrayList<Map<String, String>>();
        imageLoader = new ImageLoader(getActivity());
        listview_list = new ArrayList<Map<String, String>>();
        gridview_list = new ArrayList<Map<String, String>>();
        gridview_list2 = new ArrayList<Map<String, String>>();
        gridview_list3 = new ArrayList<Map<String, String>>();
        linearlist = new ArrayList<Map<String, String>>();

        albums = new ArrayList<ImageView>();
        myBanner = new MyBanner();
        news = new News();

        mylistviewAdapter = new MylistviewAdapter();
        mygridviewAdapter = new MygridviewAdapter();
        mygridviewAdapter2 = new MygridviewAdapter2();
        mygridviewAdapter3 = new MygridviewAdapter3();
        myLinearAdapter = new MyLinearAdapter();

        user_map = new HashMap<String, String>();

        // The newsCount reply decides which message icon home_page_news shows.
        m_id = application.getUserInfo().get("id");
        news.newsCount(m_id, this);
    }

    @Override
    protected void requestData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the page comes to the front, Config.delete() runs and these public static
        // fields of ScreenActivity and GoodsListActivity go back to the string "false", the value
        // goodsinfor_id starts with. Values set on those screens earlier therefore do not carry
        // over.
        Config.delete();
        ScreenActivity.allclassify = "false";
        ScreenActivity.allclassify_two = "false";
        GoodsListActivity.chun_id = "false";
        GoodsListActivity.xia_id = "false";
        GoodsListActivity.qiu_id = "false";
        GoodsListActivity.dong_id = "false";
        GoodsListActivity.screen_id = "false";
        GoodsListActivity.screen = "false";
    }

    @Override
    public void onComplete(String requestUrl, String jsonStr) {
        super.onComplete(requestUrl, jsonStr);

        /**首页整体数据*/
        if (requestUrl.contains("Index/index")) {
            // The reply wraps its payload in a data field that is itself JSON, so it is parsed a
            // second time into the map the modules are read from.
            Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(jsonStr);
            map1 = JSONUtils.parseKeyAndValueToMap(map1.get("data"));
            /**轮播图*/
            list_advert = JSONUtils.parseKeyAndValueToMapList(map1.get("advert"));
            // One FIT_XY ImageView per advert is appended to albums. MyBanner pulls them by index,
            // and the dot count comes from albums' size: three adverts give three pages and three
            // dots.
            for (int i = 0; i < list_advert.size(); i++) {
                ImageView imageView = new ImageView(this.getActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                albums.add(imageView);
            }
            bbanner.setAdapter(myBanner);
            bbanner.setDotNum(ListUtils.getSize(albums));
            bbanner.beginPlay();


            /**首页模块一 第一个模块*/
            home_page_tv_name.setText(map1.get("first_module"));
            first_module_id = map1.get("first_module_id");
            gridview_list = JSONUtils.parseKeyAndValueToMapList(map1.get("first_goods"));
            home_fgt_gridview.setAdapter(mygridviewAdapter);

            /**首页模块一 第二个模块*/
            home_page_tv_name2.setText(map1.get("second_module"));
            second_module_id = map1.get("second_module_id");
            gridview_list2 = JSONUtils.parseKeyAndValueToMapList(map1.get("second_goods"));
            System.out.println("---------===首页=======" + gridview_list2);
            home_fgt_gridview2.setAdapter(mygridviewAdapter2);


            /**首页热销商品*/
            home_page_tv_name4.setText(map1.get("third_module"));
            third_module_id = map1.get("third_module_id");
            linearlist = JSONUtils.parseKeyAndValueToMapList(map1.get("third_goods"));
            homepage_linearlv.setAdapter(myLinearAdapter);
        }

        /**调货商品模块*/
        if (requestUrl.contains("apply")) {
            Map<String, String> map2 = JSONUtils.parseKeyAndValueToMap(jsonStr);
            map2 = JSONUtils.parseKeyAndValueToMap(map2.get("data"));
            // The apply reply carries its goods under four_goods but its title and id under
            // first_module and first_module_id. That id becomes four_module_id for the transfer
            // more link.
            gridview_list3 = JSONUtils.parseKeyAndValueToMapList(map2.get("four_goods"));
            home_page_tv_name3.setText(map2.get("first_module"));
            four_module_id = map2.get("first_module_id");
            home_fgt_gridview3.setAdapter(mygridviewAdapter3);
        }

        /**列表广告*/
        if (requestUrl.contains("space")) {
            Map<String, String> map3 = JSONUtils.parseKeyAndValueToMap(jsonStr);
            // Here data is the advert array itself, parsed straight into rows with no second map
            // level.
            listview_list = JSONUtils.parseKeyAndValueToMapList(map3.get("data"));
            home_page_listview.setAdapter(mylistviewAdapter);
        }

        /**有无消息显示图片*/
        if (requestUrl.contains("newsCount")) {
            Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
            // Only a success flag changes the icon. data holds the count as a string: "3" picks
            // home_page_ima1111 and "0" picks homepage_img3.
            if (map.get("flag").equals("success")) {
                String data = map.get("data");
                int datas = Integer.valueOf(data);
                if (datas > 0) {
                    home_page_news.setImageResource(R.drawable.home_page_ima1111);
                } else {
                    home_page_news.setImageResource(R.drawable.homepage_img3);
                }
            }

        }
    }

    @Override
    @OnClick({R.id.home_page_news, R.id.homepage_tv_more, R.id.homepage_tv_more2, R.id.homepage_tv_more3, R.id.homepage_tv_more4, R.id.home_page_imgback})
    public void onClick(View v) {
        super.onClick(v);
        // Each more link opens a list for its module id with its own order value: sales for hot
        // goods, ctime for the first module, an empty string for the second, good_id for transfer
        // goods.
        switch (v.getId()) {
            /**热销商品更多 */
            case R.id.homepage_tv_more3:
                Bundle bundle = new Bundle();
                bundle.putString("module_id", third_module_id);
                bundle.putString("order", "sales");
               bundle.putString("GoodsList_type", "searched");
                startActivity(GoodsListActivity.class, bundle);
                break;

            /**首页消息图标*/
            case R.id.home_page_news:
                startActivity(MessageActivity.class, null);
                break;

            /**第一个模块更多 （相互关联）*/
            case R.id.homepage_tv_more:
                Bundle bundle1 = new Bundle();
                bundle1.putString("module_id", first_module_id);
                bundle1.putString("order", "ctime");
                bundle1.putString("GoodsList_type", "searched");
                startActivity(GoodsListActivity.class, bundle1);

                break;

            /**第二个模块更多 （相互关联）*/
            case R.id.homepage_tv_more2:
                Bundle bundle2 = new Bundle();
                bundle2.putString("module_id", second_module_id);
                bundle2.putString("order", "");
                bundle2.putString("GoodsList_type", "searched");
                startActivity(GoodsListActivity.class, bundle2);

                break;

            /**调货商品更多 （相互关联）*/
            case R.id.homepage_tv_more4:
                // Transfer goods open AllocatingActivity, and this bundle carries no
                // GoodsList_type.
                Bundle bundle3 = new Bundle();
                bundle3.putString("module_id", four_module_id);
                bundle3.putString("order", "good_id");
                startActivity(AllocatingActivity.class, bundle3);

                break;

            //返回按键
            case R.id.home_page_imgback:
                //发送消息到主界面
                Intent it=new Intent("com.liu.stock.ui");
                it.putExtra("index", "shouye");
                getActivity().sendBroadcast(it);
                System.out.println("--------首页点击啊-------");
                break;
            default:
                break;
        }
    }

    /**
     * 列表广告点击列表化更多
     */
    @Override
    @OnItemClick(R.id.home_page_listview)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // The row position indexes listview_list directly; the row's id goes out as space_id with
        // GoodsList_type moreSpace.
        String space_id = listview_list.get(position).get("id");

        Bundle bundle = new Bundle();
        bundle.putString("space_id", space_id);
        bundle.putString("GoodsList_type", "moreSpace");
        startActivity(GoodsListActivity.class, bundle);
    }

    /**
     * 第一个模块商品goodsID
     */
    @OnItemClick(R.id.home_fgt_gridview)
    public void onItemClick4(AdapterView<?> parent, View view, int position, long id) {
        // Calls the base onItemClick first, then records the goods id in user info and
        // goodsinfor_id, the same way the hot-goods listener does.
        super.onItemClick(parent, view, position, id);
        user_map = application.getUserInfo();
        user_map.put("goods_ised", gridview_list.get(position).get("goods_id")); // 添加商品Id
        application.setUserInfo(user_map);
        goodsinfor_id = gridview_list.get(position).get("goods_id");
        Bundle bundle = new Bundle();
        bundle.putString("goods_id", gridview_list.get(position).get("goods_id"));
        startActivity(GoodsInformationActivity.class, bundle);
    }

    /**
     * 现货供应
     */
    @OnItemClick(R.id.home_fgt_gridview2)
    public void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
        // Same steps as onItemClick4, reading the second grid's list.
        super.onItemClick(parent, view, position, id);
        user_map = application.getUserInfo();
        user_map.put("goods_ised", gridview_list2.get(position).get("goods_id")); // 添加商品Id
        application.setUserInfo(user_map);
        goodsinfor_id = gridview_list2.get(position).get("goods_id");


        Bundle bundle = new Bundle();
        bundle.putString("goods_id", gridview_list2.get(position).get("goods_id"));
        System.out.println("-----首页现货供应ID----" + gridview_list2.get(position).get("goods_id"));
        startActivity(GoodsInformationActivity.class, bundle);
    }

    /**
     * 调货apply_id
     */
    @OnItemClick(R.id.home_fgt_gridview3)
    public void onItemClick3(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Transfer cells are keyed by apply_id, passed on under the key good_id to
        // GoodsMessageActivity. The user info and goodsinfor_id are left as they are.
        String good_id = gridview_list3.get(position).get("apply_id");
        Bundle bundle = new Bundle();
        bundle.putString("good_id", good_id);
        startActivity(GoodsMessageActivity.class, bundle);
    }

	/*
	 * 首页模块一 第一个模块
	 */

    private class MygridviewAdapter extends BaseAdapter {

        /**
         * Scratch holder shared by getView calls. It is reassigned on every call from the new or
         * recycled view's tag, so no row relies on its earlier value.
         */
        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            // Reads the outer field on each call, so a list replaced in onComplete is seen once
            // the adapter is set again.
            return gridview_list.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return gridview_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> map = getItem(position);
            // A null convertView is inflated and its injected holder stored as its tag. A recycled
            // view reuses that tag, so view lookups happen once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_homepage_gridview1, null);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            imageLoader.disPlay(viewHolder.homepage_gridview1_img, map.get("goods_img"));
            viewHolder.homepage_gridview1_tv_name.setText(map.get("img_title"));
            // The price gets a ¥ prefix, e.g. price 199 shows as ¥199.
            viewHolder.homepage_gridview1_tv.setText("￥" + map.get("price"));
            return convertView;
        }

        /**
         * Filled by ViewUtils.inject from the inflated item layout, matching each field by its
         * resource id.
         */
        private class ViewHolder {
            @ViewInject(R.id.homepage_gridview1_img)
            private ImageView homepage_gridview1_img;
            @ViewInject(R.id.homepage_gridview1_tv_name)
            private TextView homepage_gridview1_tv_name;

            @ViewInject(R.id.homepage_gridview1_tv)
            private TextView homepage_gridview1_tv;
        }
    }

	/*
	 * 首页模块一 第二个模块
	 */

    private class MygridviewAdapter2 extends BaseAdapter {

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return gridview_list2.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return gridview_list2.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> map = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_homepage_gridview2, null);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The image is forced square at a third of the screen width on every bind, e.g. 360 x
            // 360 px on a 1080 px display.
            LinearLayout.LayoutParams homepage_gridview2_img_paramss = new LinearLayout.LayoutParams(Settings.displayWidth / 3, Settings.displayWidth / 3);
            viewHolder.homepage_gridview2_img.setLayoutParams(homepage_gridview2_img_paramss);

            imageLoader.disPlay(viewHolder.homepage_gridview2_img, map.get("goods_img"));
            viewHolder.homepage_gridview2_tv_name.setText(map.get("img_title"));
            // The price is followed by the wholesale-price suffix, e.g. 80 shows as 80元批发价.
            viewHolder.homepage_gridview2_tv_price.setText(map.get("price") + "元批发价");
            return convertView;
        }

        private class ViewHolder {
            @ViewInject(R.id.homepage_gridview2_img)
            private ImageView homepage_gridview2_img;
            @ViewInject(R.id.homepage_gridview2_tv_name)
            private TextView homepage_gridview2_tv_name;

            @ViewInject(R.id.homepage_gridview2_tv_price)
            private TextView homepage_gridview2_tv_price;
        }
    }

	/*
	 * 调货商品模块
	 */

    private class MygridviewAdapter3 extends BaseAdapter {

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return gridview_list3.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return gridview_list3.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Map<String, String> map = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_homepage_gridview3, null);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Square image at a quarter of the screen width, e.g. 270 x 270 px at 1080 px. The
            // price shown comes from apply_price rather than price.
            LinearLayout.LayoutParams homepage_gridview3_img_paramss = new LinearLayout.LayoutParams(Settings.displayWidth / 4, Settings.displayWidth / 4);
            viewHolder.homepage_gridview3_img.setLayoutParams(homepage_gridview3_img_paramss);
            imageLoader.disPlay(viewHolder.homepage_gridview3_img, map.get("goods_img"));
            viewHolder.homepage_gridview3_tv_name.setText(map.get("img_title"));
            viewHolder.homepage_gridview3_tv_price.setText("￥" + map.get("apply_price"));
            return convertView;
        }

        private class ViewHolder {
            @ViewInject(R.id.homepage_gridview3_img)
            private ImageView homepage_gridview3_img;
            @ViewInject(R.id.homepage_gridview3_tv_name)
            private TextView homepage_gridview3_tv_name;

            @ViewInject(R.id.homepage_gridview3_tv_price)
            private TextView homepage_gridview3_tv_price;
        }
    }

    /*
     * 首页热销商品
     */

    private class MyLinearAdapter extends BaseAdapter {

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return linearlist.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return linearlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            /*
             * 加载数据源、生成每一行、显示每一行
             */
            Map<String, String> map = getItem(position);
            if (convertView == null) {
                // Passing parent with attachToRoot false lets the item root keep the layout
                // attributes from its XML without adding it to parent here.
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_homepage_linearlv, parent, false);
                viewHolder = new ViewHolder();
                ViewUtils.inject(viewHolder, convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Every cell's relayout gets the shared quarter-width params, so cell width does not
            // depend on its text or image.
            viewHolder.homepage_linearlv_relayout.setLayoutParams(paramses);

             // Only the last cell hides its divider; with five goods only position 4 does. The
             // else branch restores visibility because a reused view may already have it hidden.
             if (position==linearlist.size()-1){
                 viewHolder.homepage_linearlv_divider.setVisibility(View.GONE);
             }
             else {
                 viewHolder.homepage_linearlv_divider.setVisibility(View.VISIBLE);
             }

            imageLoader.disPlay(viewHolder.homepage_linearlv_img, map.get("goods_img"));
            viewHolder.homepage_linearlv_tv_name.setText(map.get("img_title"));
            viewHolder.homepage_linearlv_tv_price.setText("￥" + map.get("price"));

            return convertView;
        }

        private class ViewHolder {
            @ViewInject(R.id.homepage_linearlv_layout)
            private LinearLayout homepage_linearlv_layout;
            @ViewInject(R.id.homepage_linearlv_img)
            private ImageView homepage_linearlv_img;
            @ViewInject(R.id.homepage_linearlv_relayout)
            private RelativeLayout homepage_linearlv_relayout;
            @ViewInject(R.id.homepage_linearlv_tv_name)
            private TextView homepage_linearlv_tv_name;

            @ViewInject(R.id.homepage_linearlv_tv_price)
            private TextView homepage_linearlv_tv_price;
            @ViewInject(R.id.homepage_linearlv_divider)
            private View homepage_linearlv_divider;
        }

    }

    /**
     * 顶部轮播图的适配器
     */

    private class MyBanner extends BannerAdapter {

        @Override
        public View getView(LayoutInflater inflater, int position) {
            // Returns the prebuilt view at this index and loads ad_pic into it on each call.
            // albums and list_advert share indices because one view was added per advert.
            ImageView view = albums.get(position);
            imageLoader.disPlay(view, list_advert.get(position).get("ad_pic"));
            return view;
        }

        @Override
        public int getCount() {
            // The page count follows albums rather than list_advert.
            return ListUtils.getSize(albums);
        }
    }

    /**
     * 列表广告的适配器
     */

    private class MylistviewAdapter extends BaseAdapter {

        private ViewHolder viewHolder;

        @Override
        public int getCount() {
            return listview_list.size();
        }

        @Override
        public Map<String, String> getItem(int position) {
            return listview_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Map<String, String> map = getItem(position);
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_homepage_listview, null);

                viewHolder = new ViewHolder();

                ViewUtils.inject(viewHolder, convertView);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Each advert image spans the full width at half that height, e.g. 1080 x 540 px, the
            // same 2:1 frame as the banner. Its URL comes from img_url.
            LinearLayout.LayoutParams paramss = new LinearLayout.LayoutParams(Settings.displayWidth, Settings.displayWidth / 2);
            viewHolder.item_homepage_listview_img.setLayoutParams(paramss);
            imageLoader.disPlay(viewHolder.item_homepage_listview_img, map.get("img_url"));
            return convertView;
        }

        private class ViewHolder {
            @ViewInject(R.id.item_homepage_listview_img)
            private ImageView item_homepage_listview_img;

        }
    }
}
