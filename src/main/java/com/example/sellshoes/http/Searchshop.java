/*
 * Builds query-string GET requests to the shop search API. Each method fills a fresh
 * RequestParams, hands it to a new ApiTool, and lets the caller's ApiListener receive the reply,
 * so calls share no request state. The endpoint path is the API base, then the class's simple name
 * held in mode, then the method name, for example Searchshop/filterShop.
 */
package com.example.sellshoes.http;

import com.lidroid.xutils.http.RequestParams;
import com.toocms.frame.web.ApiListener;
import com.toocms.frame.web.ApiTool;

/**
 *商品筛选
 *
 */
public class Searchshop {
	
	/**
	 * Used as the endpoint path segment, so renaming the class changes every URL this class calls.
	 */
	private String mode=Searchshop.class.getSimpleName();

	/**
	 *搜索商品列表
	 */
	public void searchShop(String goods_name, int currentPage,String order,
			ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("goods_name", goods_name);
		// The page number is sent as text, so currentPage 2 goes out as p=2; filterShop uses the
		// same p key.
		params.addQueryStringParameter("p",String.valueOf(currentPage));
		params.addQueryStringParameter("order", order);
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/searchShop", params, apiListener);
	}
	/**
	 * 展示筛选条件：
	 *
	 */
	public void showFiilter(ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		// No parameters are added, but the empty RequestParams is still passed so the call has the
		// same shape as the others.
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/showFiilter", params, apiListener);
	}
	/**
	 * 获取二级分类id为（品牌、颜色....）的值
	 *
	 */
	public void bigClass(String fication_id,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		params.addQueryStringParameter("fication_id",fication_id);
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/bigClass", params, apiListener);
	}
	/**
	 * 商品筛选
	 *
	 */
	public void filterShop(String start_price,String end_price,String heelclass_id,String sub_id,
			String brand_id,String color_id,String size_id,String materials_id,String lining_material_id,
			String sole_material_id,String topstyle_id,int currentPage,String module_id,String goods_name,
			String space_id,String x_sub_id,String season_id,String order,ApiListener apiListener) {
		RequestParams params = new RequestParams();
		ApiTool apiTool = new ApiTool();
		// All eighteen keys are added on every call whatever their values, so a caller that wants
		// only a price range still supplies every other argument. goods_name, p and order use the
		// same keys as in searchShop.
		params.addQueryStringParameter("start_price",start_price);
		params.addQueryStringParameter("end_price",end_price);
		params.addQueryStringParameter("heelclass_id",heelclass_id);
		params.addQueryStringParameter("sub_id",sub_id);
		params.addQueryStringParameter("brand_id",brand_id);
		params.addQueryStringParameter("color_id",color_id);
		params.addQueryStringParameter("size_id",size_id);
		params.addQueryStringParameter("materials_id",materials_id);
		params.addQueryStringParameter("lining_material_id",lining_material_id);
		params.addQueryStringParameter("sole_material_id",sole_material_id);
		params.addQueryStringParameter("topstyle_id",topstyle_id);
		params.addQueryStringParameter("p",String.valueOf(currentPage));
		params.addQueryStringParameter("module_id",module_id);
		params.addQueryStringParameter("goods_name",goods_name);
		params.addQueryStringParameter("space_id",space_id);
		params.addQueryStringParameter("x_sub_id",x_sub_id);
		params.addQueryStringParameter("season_id",season_id);
		params.addQueryStringParameter("order", order);
	
		apiTool.getApi("http://www.shop-api.example/index.php/Api/" + mode + "/filterShop", params, apiListener);
	}
}
