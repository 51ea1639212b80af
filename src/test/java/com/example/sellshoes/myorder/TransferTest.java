/*
 * Transfer tests start from order 20240302100003 (brown, size 40, six pairs) in the to-review tab.
 * transferForm opens the form from that order's details and keeps main and details in fields for
 * later checks. fill types every field with only the count varying, then submits. applied submits
 * a count of 4 and waits for the form to close. Together they cover validation, the transfer list
 * and paging, a pending application's details, editing and cancelling, and the two success pages.
 */
package com.example.sellshoes.myorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.example.sellshoes.R;
import com.example.sellshoes.ui.MainActivity;

import cn.zero.android.common.view.pulltorefresh.PullToRefreshListView;

import org.junit.Test;

import java.util.Arrays;

/** Transfer (调货) applications: applying from the order details, the list with paging, details, edit, cancel. */
public class TransferTest extends OrderScreens {
	/**
	 * Both fields are set by transferForm and are null until it has run.
	 */
	private MainActivity main;
	private OrderDetailsActivity details;

	/** Opens the transfer form for the to-review order's line (goods 2, brown, 40, six pairs). */
	private ApplyForAllocatingActivity transferForm() {
		main = login();
		click(main, R.id.main_tab_mine);
		click(main, R.id.mine_order_four);
		MyOrderActivity orders = next(main, MyOrderActivity.class);
		tap(row(tab(orders, 3), "20240302100003"), R.id.my_order_fgt_layout);
		details = next(orders, OrderDetailsActivity.class);
		waitFor(() -> details.findViewById(R.id.item_order_submit_tv_shenqing) != null);
		click(details, R.id.item_order_submit_tv_shenqing);
		return next(details, ApplyForAllocatingActivity.class);
	}

	/**
	 * fill leaves the result to the caller, which checks the toast or waits for the form to
	 * finish.
	 */
	private ApplyForAllocatingActivity fill(ApplyForAllocatingActivity form, String num) {
		type(form, R.id.applyfor_allocating_et_name, "张明");
		type(form, R.id.applyfor_allocating_et_phone, "13800000001");
		type(form, R.id.applyfor_allocating_et_price, "120");
		type(form, R.id.applyfor_allocating_et_num, num);
		type(form, R.id.applyfor_allocating_et_why, "颜色不好卖");
		click(form, R.id.applyfor_allocating_apply);
		return form;
	}

	private ApplyForAllocatingActivity applied() {
		// A count of 4 is below the six pairs ordered, so the submission succeeds.
		ApplyForAllocatingActivity form = fill(transferForm(), "4");
		waitFor(() -> form.isFinishing());
		return form;
	}

	@Test
	public void transferIsAppliedAndListedAndAPullPastTheLastPageKeepsTheRows() {
		ApplyForAllocatingActivity form = transferForm();
		// Submitting with nothing typed must be refused before any count check.
		click(form, R.id.applyfor_allocating_apply);
		assertEquals("有未填项", toast());
		// 7 exceeds the six ordered pairs.
		fill(form, "7");
		assertEquals("数量必须低于订单货品的数量", toast());
		fill(form, "4");
		waitFor(() -> form.isFinishing());
		assertEquals("提交申请成功", toast());
		// A successful application closes the order details as well.
		assertTrue(details.isFinishing());

		click(main, R.id.mine_order_five);
		MyOrderFgt_Five five = next(main, MyOrderFgt_Five.class);
		PullToRefreshListView list = five.findViewById(R.id.my_order_fgt_five_list);
		// The new application shows as pending, with its count, price, order number and a cancel
		// button.
		assertTrue(texts(row(list, "调货中...")).containsAll(Arrays.asList("取消调货", "x4", "￥120", "20240302100003")));
		assertTrue(texts(row(list, "调货成功")).contains("20240301100002"));
		// After a pull past the last page, the list stays visible and still holds the same two
		// records; count - 1 leaves out the adapter's leading item.
		pull(list, true);
		assertEquals(View.VISIBLE, list.getVisibility());
		assertEquals(2, list.getRefreshableView().getAdapter().getCount() - 1);
	}

	@Test
	public void pendingTransferIsEditedThenCancelled() {
		applied();
		MyOrderFgt_Five five = launch(MyOrderFgt_Five.class, null);
		// The row's relayout opens the application's details.
		tap(row((PullToRefreshListView) five.findViewById(R.id.my_order_fgt_five_list), "调货中..."), R.id.my_order_fgt_relayout);
		TiaoHuoDetailsActivity apply = next(five, TiaoHuoDetailsActivity.class);
		waitFor(() -> "x4".equals(text(apply, R.id.tiao_huo_details_tv_num)));
		assertTrue(texts(apply.getWindow().getDecorView()).containsAll(Arrays.asList("调货中...", "男士系带英伦皮鞋",
				"颜色分类:棕色;尺码:40", "￥120", "张明", "13800000001", "颜色不好卖", "20240302100003", "撤销申请")));

		// tiao_huo_details_tv_dimiss opens the edit form for the application.
		click(apply, R.id.tiao_huo_details_tv_dimiss);
		ApplyForAllocatingTwoActivity edit = next(apply, ApplyForAllocatingTwoActivity.class);
		type(edit, R.id.apply_for_allocating_two_et_name, "张明");
		type(edit, R.id.apply_for_allocating_two_et_phone, "13800000001");
		type(edit, R.id.apply_for_allocating_two_et_price, "110");
		type(edit, R.id.apply_for_allocating_two_et_num, "3");
		type(edit, R.id.apply_for_allocating_two_et_why, "换季清仓");
		click(edit, R.id.apply_for_allocating_two_apply);
		waitFor(() -> edit.isFinishing());
		assertEquals("编辑成功", toast());
		// The details are relaunched with the same intent so that they reload the edited count and
		// reason.
		TiaoHuoDetailsActivity again = launch(TiaoHuoDetailsActivity.class, apply.getIntent());
		waitFor(() -> "x3".equals(text(again, R.id.tiao_huo_details_tv_num)));
		assertEquals("换季清仓", text(again, R.id.tiao_huo_details_why));

		// tiao_huo_details_tv_dimisses withdraws the application, after which the details close.
		click(again, R.id.tiao_huo_details_tv_dimisses);
		waitFor(() -> again.isFinishing());
		assertEquals("已取消", toast());
		MyOrderFgt_Five after = launch(MyOrderFgt_Five.class, null);
		PullToRefreshListView list = after.findViewById(R.id.my_order_fgt_five_list);
		waitFor(() -> list.getRefreshableView().getAdapter() != null);
		// Only the earlier successful transfer remains, and its row offers no cancel.
		assertEquals(1, list.getRefreshableView().getAdapter().getCount() - 1);
		assertFalse(texts(row(list, "20240301100002")).contains("取消调货"));
	}

	@Test
	public void successPagesOpenAndGoBack() {
		// Both success pages are launched directly with no intent; their back buttons must finish
		// them.
		AllocatSuccessActivity allocated = launch(AllocatSuccessActivity.class, null);
		assertTrue(texts(allocated.getWindow().getDecorView()).contains("调货申请已提交"));
		click(allocated, R.id.allocat_success_imgback);
		assertTrue(allocated.isFinishing());
		TuiHuanSuccessActivity returned = launch(TuiHuanSuccessActivity.class, null);
		assertTrue(texts(returned.getWindow().getDecorView()).contains("申请已提交"));
		click(returned, R.id.tui_huan_success_imgback);
		assertTrue(returned.isFinishing());
	}

}
