/*
 * Drives the three-level area picker from two callers: the add-address screen and the account
 * screen's shop area. Provinces lead to cities and cities to districts. A city with no districts
 * ends the pick at the second level and closes both picker screens. The picker writes the chosen
 * ids into static fields on MineAccountActivity, so forgetHandOvers clears them after each test.
 */
package com.example.sellshoes.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.example.sellshoes.R;
import com.example.sellshoes.mine.MineAccountActivity;
import com.example.sellshoes.mine.MineSteps;

import org.junit.After;
import org.junit.Test;

/** The three-level area picker: Hainan's cities other than Haikou have no districts; the shop-area caller. */
public class AreaPickerTest extends MineSteps {

	/** The picker hands the area over in static fields; a new test is a new start of the app. */
	@After
	public void forgetHandOvers() {
		// The chained assignment sets all three ids to "", so the shop-area test only sees ids
		// from its own pick.
		MineAccountActivity.province_id = MineAccountActivity.city_id = MineAccountActivity.area_id = "";
	}

	@Test
	public void hainanCitiesOtherThanHaikouEndThePickerWithoutADistrict() {
		login();
		AddNewAddressActivity add = launch(AddNewAddressActivity.class, null);
		click(add, R.id.add_new_address_edit_address);
		LocationAddressActivity provinces = next(add, LocationAddressActivity.class);
		// The picker's title depends on its caller: 收货地址 from the add-address screen, 店铺地区 from
		// the account screen.
		assertEquals("收货地址", text(provinces, R.id.location_address_tv));
		ListView lv = provinces.findViewById(R.id.location_address_list);
		// Provinces load asynchronously; the list has no adapter until they arrive.
		waitFor(() -> lv.getAdapter() != null);
		lv.performItemClick(null, 3, 3); // 海南
		LocationAddressTwoActivity cities = next(provinces, LocationAddressTwoActivity.class);
		assertEquals("海南", text(cities, R.id.location_address_two_name));
		ListView cv = cities.findViewById(R.id.location_address_two_list);
		// Hainan has exactly two cities in the data, and position 1 is the one without districts.
		waitFor(() -> cv.getAdapter() != null && cv.getAdapter().getCount() == 2);
		cv.performItemClick(null, 1, 1); // 三亚
		// Choosing a city with no districts starts no district screen and finishes both picker
		// screens together, returning straight to the caller.
		assertNull(shadowOf(cities).getNextStartedActivity());
		assertTrue(cities.isFinishing() && provinces.isFinishing());
		back(add);
		// With no district, the field shows only two parts.
		assertEquals("海南  三亚", text(add, R.id.add_new_address_edit_address));
		type(add, R.id.add_new_address_edit_name, "李华");
		type(add, R.id.add_new_address_edit_phone, "13900000002");
		type(add, R.id.add_new_address_edit_address2, "解放路1号");
		click(add, R.id.add_new_address_login_bt);
		waitFor(add::isFinishing);
		assertEquals("添加成功", toast());

		AddNewAddressActivity again = launch(AddNewAddressActivity.class, null);
		click(again, R.id.add_new_address_edit_address);
		// Haikou does have districts, so the same province still walks all three levels.
		pickArea(again, "海南", "海口", "美兰区");
		assertEquals("海南  海口  美兰区", text(again, R.id.add_new_address_edit_address));
	}

	@Test
	public void shopAreaIsPickedForMyAccount() {
		login();
		MineAccountActivity account = launch(MineAccountActivity.class, null);
		click(account, R.id.mine_account5);
		Activity provinces = next(account, LocationAddressActivity.class);
		assertEquals("店铺地区", text(provinces, R.id.location_address_tv));
		// The first picker is opened only to check its title and is closed at once; the second
		// click runs a full pick.
		provinces.finish();
		click(account, R.id.mine_account5);
		pickArea(account, "广东", "广州", "天河区");
		// The ids chosen for province, city and district end up in MineAccountActivity's static
		// fields, alongside the names shown on screen.
		assertEquals("3", MineAccountActivity.province_id);
		assertEquals("301", MineAccountActivity.city_id);
		assertEquals("30101", MineAccountActivity.area_id);
		assertEquals("广东  广州  天河区", text(account, R.id.mine_account_address));
	}
}
