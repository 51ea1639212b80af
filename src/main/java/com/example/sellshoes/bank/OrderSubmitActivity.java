/*
 * Shows an order-confirmation screen. The goods passed in the launching intent become the groups
 * of an expandable list, a delivery address is loaded and chosen, and the order is submitted.
 * initialized() parses the intent extras and asks for the member's addresses. The adapter fetches
 * each group's specs lazily the first time its children are counted, and onComplete files each
 * reply under the key "list" plus the group position. Every network reply arrives in onComplete
 * and is routed by its request URL. A submitted order opens CheckstandActivity, and an address
 * picked on RecieverAddressActivity comes back through onActivityResult to replace the shown one.
 */
package com.example.sellshoes.bank;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zero.android.common.util.JSONUtils;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.example.sellshoes.R;
import com.example.sellshoes.Tools.Toouitls;
import com.example.sellshoes.address.RecieverAddressActivity;
import com.example.sellshoes.cart.GroupInfo;
import com.example.sellshoes.http.Member;
import com.example.sellshoes.http.News;
import com.example.sellshoes.http.Order;
import com.example.sellshoes.ui.BaseAty;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tianxund.widget.ExpandableListViewForScrollView;
import com.toocms.frame.image.ImageLoader;
import com.toocms.frame.tool.Toolkit;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 
 * @ClassName: OrderSubmitActivity 
 * @Description: 确认订单页面
 *
 */
public class OrderSubmitActivity extends BaseAty
{
	@ViewInject(R.id.order_submit_list)
	private ExpandableListViewForScrollView order_submit_list;// 订单商品列表
	@ViewInject(R.id.order_submit_relay_have)
	private RelativeLayout order_submit_relay_have;// 有地址

	@ViewInject(R.id.order_submit_tv_name)
	private TextView order_submit_tv_name;// 用户姓名
	@ViewInject(R.id.order_submit_tv_phone)
	private TextView order_submit_tv_phone;// 用户电话
	@ViewInject(R.id.order_submit_tv_address)
	private TextView order_submit_tv_address;// 用户地址
	@ViewInject(R.id.order_submit_relay_no)
	private RelativeLayout order_submit_relay_no;// 无地址

	@ViewInject(R.id.order_submit_tv_allprice)
	public TextView order_submit_tv_allprice;// 总价
	@ViewInject(R.id.order_submit_relay_fukuan)
	public TextView order_submit_relay_fukuan;// 应付款

	@ViewInject(R.id.order_submit_edit)
	public EditText order_submit_edit;// 用户留言

	@ViewInject(R.id.order_submit_divider)
	private View order_submit_divider;

	private String arrjson;// 创建订单需要的信息
	private String jsonStr;// 上个页面传入的数据
	private String name_id;// 用户id
	private String submint;// 用户留言

	private News news;
	private Order order;
	private Member member;

	private List<GroupInfo> parent;
	/**
	 * Keys are "list" plus the group position, the same ids given to GroupInfo in initialized(); a
	 * missing key means that group's specs have not arrived yet.
	 */
	private Map<String, List<Map<String, String>>> map;// 将第一级的数据放到map中去
	private ArrayList<Map<String, String>> list;// 第一级的数据

	private ArrayList<Map<String, String>> childle;

	private String img_up_type = "false";// 默认分组收起，true是展开，false是收起

	private Myadapter myAdapter;
	private ImageLoader imageLoader;// 图片的加载器

	/**
	 * Set by getChildrenCount just before each standardList request and read in onComplete to
	 * choose the key the reply is stored under, which is why only one such request may be in
	 * flight.
	 */
	private int index = 0;// 记录其请求的第几类数据
	private boolean standard_loading = false;// 有规格请求尚未返回

	/**
	 * Static, so it outlives this screen; the myAddress branch of onComplete resets it for every
	 * address list it receives.
	 */
	public static String typeString = "false";// 用来记录是否有默认地址

	public static String name;
	public static String phone;

	public static String address;
	/**
	 * Sent as the order's address. It is set from the address list or from the picked address, and
	 * it is null when the member has no addresses.
	 */
	public static String address_id;

	private ArrayList<Map<String, String>> list_address;

	/**
	 * Request code for the address picker, matched again in onActivityResult.
	 */
	private final int REQUSE_ADDRESS = 564;

	private boolean type_address = false;// 有无地址

	/**
	 * Total price string from the intent; it is shown, sent with the order and passed to the
	 * checkout screen unchanged.
	 */
	private String totprice;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		order_submit_tv_allprice.setText(totprice + ""); // 总价
		order_submit_relay_fukuan.setText("实付款：" + totprice);

	}

	@Override
	protected int getLayoutResId()
	{
		return R.layout.activity_order_submit;
	}

	@Override
	protected void initialized()
	{
		// "str" holds the goods JSON used for the groups, and "arrjson" holds the cart lines read
		// at submit time.
		jsonStr = getIntent().getExtras().getString("str");
		totprice = getIntent().getExtras().getString("totprice");
		arrjson = getIntent().getExtras().getString("arrjson");

		order = new Order();
		member = new Member();
		name_id = application.getUserInfo().get("id");
		imageLoader = new ImageLoader(this);

		Map<String, String> json = JSONUtils.parseKeyAndValueToMap(jsonStr);

		map = new HashMap<>();

		// Without a "data" list no groups and no adapter are made, so the list stays empty.
		if (Toouitls.IsList(json, "data"))
		{
			list = JSONUtils.parseKeyAndValueToMapList(json.get("data"));

			parent = new ArrayList<>();

			for (int i = 0; i < list.size(); i++)
			{
				GroupInfo groupInfo = new GroupInfo();

				// This id matches the key getChildrenCount looks up in map for the same position.
				groupInfo.setId("list" + i);
				groupInfo.setImgUrl(list.get(i).get("goods_img"));
				groupInfo.setName(list.get(i).get("img_title"));
				parent.add(groupInfo);
			}
			myAdapter = new Myadapter();
			order_submit_list.setAdapter(myAdapter);
		}
		// The reply is handled in the myAddress branch of onComplete, which fills the address
		// panel.
		member.myAddress(name_id, 1, OrderSubmitActivity.this);

		news = new News();
	}

	@Override
	protected void requestData()
	{
	}

	/**
	 * xUtils binds clicks on these five views to this method.
	 */
	@OnClick({R.id.order_submit_imgback, R.id.order_submit_relay_tijiao, R.id.order_submit_relay_have, R.id.order_submit_relay_no,R.id.order_submit_img_tell})
	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
		case R.id.order_submit_imgback:// 返回

			finish();

			break;
		// Both address panels open the same picker, and its result returns under REQUSE_ADDRESS.
		case R.id.order_submit_relay_have:// 添加地址、

			Bundle bundle1 = new Bundle();
			bundle1.putString("Where", "OrderSubmit");
			startActivityForResult(RecieverAddressActivity.class, bundle1, REQUSE_ADDRESS);

			break;
		case R.id.order_submit_relay_no:

			Bundle bundleno = new Bundle();
			bundleno.putString("Where", "OrderSubmit");
			startActivityForResult(RecieverAddressActivity.class, bundleno, REQUSE_ADDRESS);

			break;
		case R.id.order_submit_img_tell://环信聊天
			String m_id = application.getUserInfo().get("id");
			// The reply to this request opens the chat screen from onComplete.
			news.gainHead(m_id, OrderSubmitActivity.this); //获取头像信息
			
			break;
		case R.id.order_submit_relay_tijiao:// 提交订单

			submint = order_submit_edit.getText().toString();

			// Each cart line from arrjson is copied into a new map that holds only the four fields
			// the order needs, with "num" renamed "x_num". For example, {goods_id:7, num:2,
			// cart_id:3, goodattr_id:9} becomes {goods_id:7, x_num:2, cart_id:3, goodattr_id:9}.
			ArrayList<Map<String, String>> arrayList = JSONUtils.parseKeyAndValueToMapList(arrjson);

			ArrayList<Map<String, String>> list2 = new ArrayList<>();

			for (int i = 0; i < arrayList.size(); i++)
			{
				HashMap<String, String> hashMap = new HashMap<>();
				hashMap.put("goods_id", arrayList.get(i).get("goods_id"));
				hashMap.put("x_num", arrayList.get(i).get("num"));
				hashMap.put("cart_id", arrayList.get(i).get("cart_id"));
				hashMap.put("goodattr_id", arrayList.get(i).get("goodattr_id"));

				list2.add(hashMap);
			}

			// address_id is whatever the address flow last stored. The order number in the reply
			// opens the checkout screen from onComplete.
			showProgressDialog();
			order.submitOrder(Toolkit.getJson(list2), name_id, totprice, address_id, submint, OrderSubmitActivity.this);

			break;

		default:
			break;
		}
	}

	/**
	 * 
	 * <p>
	 * 标题: Myadapter
	 * </p>
	 * <p>
	 * 功能描述:可展示列表的适配器
	 * </p>
	 */
	private class Myadapter extends BaseExpandableListAdapter
	{
		/**
		 * Each holder field is shared by all rows and reassigned on every getGroupView or
		 * getChildView call.
		 */
		private ParentViewHolder parentViewHolder;
		private ChildViewHolder childViewHolder;

		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			GroupInfo groupInfo = parent.get(groupPosition);
			// Only valid once map holds this group's key, which a non-zero getChildrenCount
			// implies.
			return map.get("list" + groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
		{

			// The same precondition applies here: the list view asks for child rows only after
			// getChildrenCount reported them, so the key is present.
			Map<String, String> map1 = map.get("list" + groupPosition).get(childPosition);

			if (convertView == null)
			{
				// New rows get a holder injected once and stored as the view's tag; recycled rows
				// take it back from the tag.
				convertView = LayoutInflater.from(OrderSubmitActivity.this).inflate(R.layout.item_order_submit, null);
				childViewHolder = new ChildViewHolder();
				ViewUtils.inject(childViewHolder, convertView);
				convertView.setTag(childViewHolder);

			} else
			{
				childViewHolder = (ChildViewHolder) convertView.getTag();
			}

			// The return and after-sale labels are hidden on this screen.
			childViewHolder.item_order_submit_tv_shenqing.setVisibility(View.GONE); // 申请退货丶退款。、
			childViewHolder.item_order_submit_tv_shouhou.setVisibility(View.GONE);

			childViewHolder.item_order_submit_tv_name.setText("颜色分类：" + map1.get("color") + ";尺寸:" + map1.get("size"));

			childViewHolder.item_order_submit_tv_num.setText("x" + map1.get("num"));

			// Five or more of one spec are shown at 80% of the unit price. For example, price
			// "100" with num "5" gives 80.0, which is rounded to 80.000000 and cut to 80.00, shown
			// as ￥80.00. A price of "12.99" gives 10.392, shown as ￥10.39.
			if (Integer.valueOf(map1.get("num")) >= 5)
			{
				double multiply = Double.valueOf(map1.get("price")) * 0.8;

				// Rounded to six decimals first, so a product that lands just below a whole cent in
				// binary (e.g. 0.35 × 0.8 = 0.27999…) is not cut a cent short.
				setScale = new BigDecimal(multiply).setScale(6, BigDecimal.ROUND_HALF_UP).setScale(2, BigDecimal.ROUND_DOWN);

				childViewHolder.item_order_submit_tv_price.setText("￥" + setScale);
			} else
			{
				// Below five, the server's price string is shown as given.
				childViewHolder.item_order_submit_tv_price.setText("￥" + map1.get("price"));
			}

			return convertView;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			GroupInfo groupInfo = parent.get(groupPosition);

			// One standardList request at a time, so its reply is filed under the group that asked;
			// a group asking meanwhile shows 0 and asks again when that reply refreshes the list.
			if (standard_loading && map.get("list" + groupPosition) == null)
			{
				return 0;
			}

			// Both branches below start the same request when the group's key is missing. Each
			// records the position in index, raises standard_loading, shows the progress dialog
			// and reports 0 until onComplete stores the list and refreshes. For example, expanding
			// group 2 with no "list2" sends standardList with list.get(2)'s cart_id and goods_id;
			// the reply is stored as "list2", and the next count returns its size.
			if (!map.isEmpty())
			{
				if (map.get("list" + groupPosition) == null)
				{

					showProgressDialog();
					index = groupPosition;
					standard_loading = true;

					order.standardList(name_id, list.get(groupPosition).get("cart_id"), list.get(groupPosition).get("goods_id"), OrderSubmitActivity.this);
					return 0;
				} else
				{
					return map.get("list" + groupPosition).size();
				}
			} else
			{
				showProgressDialog();
				index = groupPosition;
				standard_loading = true;

				order.standardList(name_id, list.get(groupPosition).get("cart_id"), list.get(groupPosition).get("goods_id"), OrderSubmitActivity.this);
				return 0;
			}
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return parent.get(groupPosition);
		}

		@Override
		public int getGroupCount()
		{
			return parent.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{

			GroupInfo groupInfo = OrderSubmitActivity.this.parent.get(groupPosition);
			if (convertView == null)
			{
				convertView = LayoutInflater.from(OrderSubmitActivity.this).inflate(R.layout.item_order_details, null);

				parentViewHolder = new ParentViewHolder();
				ViewUtils.inject(parentViewHolder, convertView);
				convertView.setTag(parentViewHolder);
			} else
			{
				parentViewHolder = (ParentViewHolder) convertView.getTag();
			}

			// The arrow follows the list's own expanded state; img_up_type is not consulted.
			Boolean typeBoolean = order_submit_list.isGroupExpanded(groupPosition);
			if (typeBoolean)
			{
				parentViewHolder.order_details_img_up.setImageResource(R.drawable.up);
			} else
			{
				parentViewHolder.order_details_img_up.setImageResource(R.drawable.down);
			}

			// The image is read from the raw group row, which is the same goods_img value
			// GroupInfo was given.
			imageLoader.disPlay(parentViewHolder.order_details_img, list.get(groupPosition).get("goods_img"));

			parentViewHolder.order_details_name.setText(groupInfo.getName());

			return convertView;
		}

		@Override
		public boolean hasStableIds()
		{
			// Ids are plain positions, so they are reported as not stable.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return false;
		}

		/**
		 * Holds the discounted price of the child row drawn last; it is shared across rows.
		 */
		private BigDecimal setScale;

		/**
		 * 
		 * @Description: 子项的布局管理器
		 */
		private class ChildViewHolder
		{

			@ViewInject(R.id.item_order_submit_tv_name)
			private TextView item_order_submit_tv_name;

			@ViewInject(R.id.item_order_submit_tv_price)
			private TextView item_order_submit_tv_price;

			@ViewInject(R.id.item_order_submit_tv_num)
			private TextView item_order_submit_tv_num;

			@ViewInject(R.id.item_order_submit_tv_shouhou)
			private TextView item_order_submit_tv_shouhou;

			@ViewInject(R.id.item_order_submit_tv_shenqing)
			private TextView item_order_submit_tv_shenqing;
		}

		/**
		 * 
		 * @Description: 父项的布局管理器
		 */

		private class ParentViewHolder
		{
			@ViewInject(R.id.order_details_relayout)
			private RelativeLayout order_details_relayout;
			@ViewInject(R.id.order_details_name)
			private TextView order_details_name;

			@ViewInject(R.id.order_details_img)
			private ImageView order_details_img;

			@ViewInject(R.id.order_details_img_up)
			private ImageView order_details_img_up;
		}
	}

	@Override
	public void onComplete(String requestUrl, String jsonStr)
	{
		super.onComplete(requestUrl, jsonStr);

		// Each reply is routed by a substring of its URL, and the branches are independent ifs.
		if (requestUrl.contains("standardList"))
		{
			// Cleared before parsing, so even a reply with no data list lets the groups ask again.
			standard_loading = false;
			Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(jsonStr);
			if (Toouitls.IsList(map1, "data"))
			{
				childle = JSONUtils.parseKeyAndValueToMapList(map1.get("data"));

				System.out.println("----indexindex---------------" + index);

				// Filed under the group recorded in index when the request was sent;
				// notifyDataSetChanged then recounts the children so that group shows them.
				map.put("list" + index, childle);

				myAdapter.notifyDataSetChanged();
			}
		}

		if (requestUrl.contains("submitOrder"))
		{
			// The reply's data is the order number, passed with the total to the checkout screen.
			String str = JSONUtils.parseKeyAndValueToMap(jsonStr).get("data");

			Bundle bundle = new Bundle();

			bundle.putString("price", totprice);
			bundle.putString("order_sn", str);

			startActivity(CheckstandActivity.class, bundle);
		}

		if (requestUrl.contains("gainHead"))
		{
			Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
			String flag = map.get("flag");
			if (flag.equals("success")){
				Map<String, String> map1 = JSONUtils.parseKeyAndValueToMap(map.get("data"));
				System.out.println("-----map1-----"+map1);
		
				// The chat partner id is this fixed string, and head_pic_url and my_head_url both
				// take the member's m_head_pic.
				String userId = "00000000000";
				String head_pic_url = map1.get("m_head_pic");
				String m_nickname = map1.get("name");
				String my_head_url =  map1.get("m_head_pic");
				
				//进入环信界面传递的数据
				Bundle bundle = new Bundle();
				bundle.putString("userId",userId);
				bundle.putString("head_pic_url",head_pic_url);
				bundle.putString("m_nickname",m_nickname);
				bundle.putString("my_head_url",my_head_url);
				
				startActivity(ChatActivity.class, bundle);
			}
		}

		if (requestUrl.contains("myAddress"))
		{
			Map<String, String> map = JSONUtils.parseKeyAndValueToMap(jsonStr);
			// The static flag and id start over for each list, so an earlier screen's address is
			// neither kept nor sent.
			typeString = "false";
			address_id = null;

			// An empty JSON array counts as having no addresses.
			if (Toouitls.IsList(map, "data") && !map.get("data").equals("[]"))
			{

				list_address = JSONUtils.parseKeyAndValueToMapList(map.get("data"));

				// Every entry marked default "1" is shown in turn, so when several are marked the
				// last one wins and address_id follows it.
				for (int i = 0; i < list_address.size(); i++)
				{
					if (list_address.get(i).get("default").equals("1"))
					{
						typeString = "true";

						order_submit_relay_have.setVisibility(View.VISIBLE);// 有地址
						System.out.println("-----------1--------------");

						order_submit_relay_no.setVisibility(View.GONE);// 无地址

						order_submit_tv_name.setText(list_address.get(i).get("name"));

						order_submit_tv_phone.setText(list_address.get(i).get("mobile"));

						order_submit_tv_address.setText(list_address.get(i).get("address"));

						address_id = list_address.get(i).get("a_id");
					}

				}

				// With no default address, the first one is shown.
				if (typeString.equals("false"))
				{
					order_submit_relay_have.setVisibility(View.VISIBLE);// 有地址
					System.out.println("-----------2--------------");
					order_submit_relay_no.setVisibility(View.GONE);// 无地址

					order_submit_tv_name.setText(list_address.get(0).get("name"));

					order_submit_tv_phone.setText(list_address.get(0).get("mobile"));

					order_submit_tv_address.setText(list_address.get(0).get("address"));

					address_id = list_address.get(0).get("a_id");

				}

			} else
			{
				// With no addresses, only the add-address panel is shown and address_id stays
				// null.
				order_submit_relay_no.setVisibility(View.VISIBLE);
				order_submit_relay_have.setVisibility(View.GONE);
			}

		}

	}

	@Override
	public void onError(Map<String, String> errorMap)
	{
		super.onError(errorMap);
		// A failed standardList lets the groups ask again.
		standard_loading = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a false flag leaves the shown address and address_id as they were.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case REQUSE_ADDRESS:
				// 刷新地址
				if (data != null)
				{
					boolean flag = data.getBooleanExtra("flag", false);
					if (flag)
					{
						// 有地址
						order_submit_relay_have.setVisibility(View.VISIBLE);
						System.out.println("-----------3--------------");
						order_submit_relay_no.setVisibility(View.GONE);
						// The picked address is read from the "test" preferences, not from the
						// intent. Missing keys give empty strings, and that includes address_id.
						SharedPreferences preferences = getSharedPreferences("test", MODE_PRIVATE);

						name = preferences.getString("name", "");
						phone = preferences.getString("phone", "");
						address = preferences.getString("address", "");
						address_id = preferences.getString("address_id", "");

						order_submit_tv_name.setText(name);

						order_submit_tv_phone.setText(phone);

						order_submit_tv_address.setText(address);
					}
				}

				break;

			default:
				break;
			}
		}

	}
}
