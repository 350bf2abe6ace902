package com.jalnerel.chronosport.bluetooth;

import android.app.ListActivity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the Bluetooth LE devices found by a scan. Picking one makes it the heart-rate belt of
 * BluetoothManagerCustom and goes back.
 */
public class DeviceScanActivity extends ListActivity implements BluetoothAdapter.LeScanCallback {

	private BluetoothAdapter mBluetoothAdapter;
	private ArrayAdapter<String> mDevices;
	private List<String> mAddresses = new ArrayList<String>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDevices = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		setListAdapter(mDevices);
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		mBluetoothAdapter.startLeScan(this);
	}

	@Override
	public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
		// Scan results come on a Binder thread; the list is changed on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				if (!mAddresses.contains(device.getAddress())) {
					mAddresses.add(device.getAddress());
					mDevices.add(device.getName() + "\n" + device.getAddress());
				}
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		BluetoothManagerCustom.getInstance().setBluetoothManagerCustom(getApplicationContext(),
				mAddresses.get(position));
		BluetoothManagerCustom.getInstance().startBLE();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mBluetoothAdapter.stopLeScan(this);
	}
}
