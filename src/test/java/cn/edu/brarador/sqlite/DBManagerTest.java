package cn.edu.brarador.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.edu.brarador.bean.AddressData;
import cn.edu.brarador.util.CopyAssetsIntoStorage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class DBManagerTest {

	@Test
	public void shippedDatabaseAnswersTheAddressQueries() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The singleton outlives the application of an earlier test in this JVM.
		ReflectionHelpers.setStaticField(DBManager.class, "mInstance", null);
		// As in MyApplication: the database is opened (and made empty) before the copy.
		DBManager db = DBManager.getInstance(app);
		new CopyAssetsIntoStorage(app, app.getDatabasePath("xw.db").getParent()).copy();

		List<AddressData> provinces = db.queryProvince();
		assertEquals(5, provinces.size());
		assertEquals("广东省", provinces.get(2).getName());
		List<AddressData> cities = db.queryCityOfProvince(provinces.get(2).getId());
		assertEquals(3, cities.size());
		List<AddressData> areas = db.queryAreaOfCity(cities.get(1).getId());
		assertEquals("深圳市", cities.get(1).getName());
		assertEquals("南山区", areas.get(2).getName());
		assertTrue(db.queryAreaOfCity(cities.get(2).getId()).isEmpty());

		// Areas fetched for that city are stored under it with their own ids.
		db.insertAre(cities.get(2).getId(), new ArrayList<AddressData>(Arrays.asList(
				new AddressData("441900003", "莞城街道"), new AddressData("441900004", "南城街道"))));
		areas = db.queryAreaOfCity(cities.get(2).getId());
		assertEquals(2, areas.size());
		assertEquals("441900004", areas.get(1).getId());
		assertEquals("南城街道", areas.get(1).getName());
	}
}
