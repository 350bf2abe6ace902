/*
 * Robolectric tests of the partner pages and of the heart-rate belt. The partner test turns the
 * pager's two pages and checks the intent that each page's link button starts, both with and
 * without an app for the fb scheme. The belt test sets up the device side by hand: the bound
 * service, an enabled adapter and a named device. It then drives the scan screen, the GATT
 * connection and two heart-rate notifications, and checks what a timer screen shows.
 */
package com.jalnerel.chronosport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnerel.chronosport.bluetooth.BluetoothLeService;
import com.jalnerel.chronosport.bluetooth.DeviceScanActivity;
import com.jalnerel.chronosport.minuteur.MinuteurActivity;
import com.jalnerel.chronosport.partenaire.PartenaireFragmentActivityDeprecated;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;

public class PartnerAndBeltTest extends ScreenTest {

	/**
	 * Looks up a page's view through the appPage argument of each fragment the support manager
	 * holds, so every fragment must carry arguments.
	 */
	private static View page(PartenaireFragmentActivityDeprecated partners, int position) {
		for (Fragment f : partners.getSupportFragmentManager().getFragments()) {
			if (f.getArguments().getInt("appPage") != position) {
				return f.getView();
			}
		}
		// No fragment matched, so the test fails and names the position.
		throw new AssertionError("no page " + position);
	}

	@Test
	public void partnerPagesTurnAndOpenTheirAddresses() {
		PartenaireFragmentActivityDeprecated partners = Robolectric.buildActivity(
				PartenaireFragmentActivityDeprecated.class).setup().get();
		ViewPager pager = partners.findViewById(R.id.pager);
		// The title strip shows the previous, current and next page titles.
		ViewGroup strip = (ViewGroup) pager.getChildAt(0);
		// Child 1 is the current page's title and child 2 is the next page's title.
		assertEquals("Partner Alpha", ((TextView) strip.getChildAt(1)).getText().toString());
		assertEquals("Partner Beta", ((TextView) strip.getChildAt(2)).getText().toString());
		page(partners, 0).findViewById(R.id.change_page).performClick();
		// The change_page button moves to the other page: 0 to 1, then back to 0.
		assertEquals(1, pager.getCurrentItem());
		page(partners, 1).findViewById(R.id.change_page).performClick();
		assertEquals(0, pager.getCurrentItem());

		page(partners, 0).findViewById(R.id.fb).performClick();
		// Without activity checks, Robolectric records the intent even though nothing handles the
		// fb scheme.
		assertEquals("fb://profile/100000000000001", shadowOf(partners).getNextStartedActivity().getDataString());
		// Without the app, the web page opens instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// With activity checks on, an intent that no activity resolves fails to start. The made-up
		// browser resolves only this web address, so the fb link has no handler and the page must
		// open the web address instead.
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.facebook.com/Partner.Beta"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
		page(partners, 1).findViewById(R.id.fb).performClick();
		assertEquals(web.getDataString(), shadowOf(partners).getNextStartedActivity().getDataString());
	}

	/**
	 * Builds the same 16-bit UUIDs as BluetoothLeService.
	 */
	private static UUID uuid16(int number) {
		return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", number));
	}

	/** A belt's GATT service with one characteristic and its client configuration descriptor. */
	private static BluetoothGattCharacteristic characteristic(BluetoothGatt gatt, int service, int uuid, int properties) {
		BluetoothGattService s = new BluetoothGattService(uuid16(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid16(uuid), properties, 0);
		// The 0x2902 descriptor lets setCharacteristicNotification write the enable value that the
		// test reads back.
		c.addDescriptor(new BluetoothGattDescriptor(uuid16(0x2902), 0));
		s.addCharacteristic(c);
		// The shadow hands out the service when discovery runs.
		shadowOf(gatt).addDiscoverableService(s);
		return c;
	}

	@Test
	public void beltFoundByTheScanGivesHeartRateAndBatteryToTheTimers() {
		MinuteurActivity before = Robolectric.buildActivity(MinuteurActivity.class).setup().get();
		// Before any belt is set up, both readouts stay hidden.
		assertEquals(View.GONE, before.findViewById(R.id.heart_rate).getVisibility());
		assertEquals(View.GONE, before.findViewById(R.id.batterie).getVisibility());

		// The device's part: the service that binding starts, and a belt in reach of the scan.
		BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
		Intent bind = new Intent(RuntimeEnvironment.getApplication(), BluetoothLeService.class);
		// Binding to this intent now yields the service's own binder, as it would on a device.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				bind, new ComponentName(RuntimeEnvironment.getApplication(), BluetoothLeService.class), service.onBind(bind));
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice belt = adapter.getRemoteDevice("00:11:22:33:AA:BB");
		shadowOf(belt).setName("Belt");

		ListActivity scan = Robolectric.buildActivity(DeviceScanActivity.class).setup().get();
		// Feeds one scan result to the callback that the scan screen registered on create.
		shadowOf(adapter).getLeScanCallbacks().iterator().next().onLeScan(belt, -60, new byte[0]);
		// The scan result is added through runOnUiThread, so the main looper must run first.
		idle();
		assertEquals("Belt\n00:11:22:33:AA:BB", scan.getListAdapter().getItem(0));
		// Picking the row hands the address to BluetoothManagerCustom, starts it and closes the
		// scan screen.
		scan.getListView().performItemClick(null, 0, 0);
		idle();
		assertTrue(scan.isFinishing());
		// Exactly one GATT connection was opened to the belt.
		assertEquals(1, shadowOf(belt).getBluetoothGatts().size());

		BluetoothGatt gatt = shadowOf(belt).getBluetoothGatts().get(0);
		// The services are added before the connection is reported, so discovery after connecting
		// finds them.
		BluetoothGattCharacteristic battery = characteristic(gatt, 0x180F, 0x2A19,
				BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		BluetoothGattCharacteristic heart = characteristic(gatt, 0x180D, 0x2A37, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
		// 0x5A is 90, which the timer shows below as 90%.
		battery.setValue(new byte[] { 0x5A });
		// Reports the connection, which makes the service start discovery and broadcast its
		// events.
		shadowOf(gatt).notifyConnection(belt.getAddress());
		idle();
		// Battery read, then heart-rate notifications turned on in the belt.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
				heart.getDescriptor(uuid16(0x2902)).getValue());

		// A timer screen built after the belt is set up shows both readouts.
		Activity timer = Robolectric.buildActivity(MinuteurActivity.class).setup().get();
		assertEquals(View.VISIBLE, timer.findViewById(R.id.heart_rate).getVisibility());
		assertEquals(View.VISIBLE, timer.findViewById(R.id.batterie).getVisibility());
		assertEquals("90%", ((TextView) timer.findViewById(R.id.tv_batterie)).getText().toString());
		TextView rate = timer.findViewById(R.id.tv_heart);
		// Flags 0: an 8-bit rate; flags 1: a 16-bit rate.
		heart.setValue(new byte[] { 0, 72 });
		// Calls the GATT callback as a notification from the belt would.
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, heart);
		idle();
		assertEquals("72", rate.getText().toString());
		// As a Java byte, (byte) 150 is negative, yet the unsigned 16-bit read still gives 150.
		heart.setValue(new byte[] { 1, (byte) 150, 0 });
		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, heart);
		idle();
		assertEquals("150", rate.getText().toString());
	}
}
