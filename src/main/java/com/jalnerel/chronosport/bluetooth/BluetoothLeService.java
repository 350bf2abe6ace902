/*
 * Keeps one GATT connection to a Bluetooth LE device and reports everything it learns as
 * broadcasts whose action names start with PREFIX. A client binds, gets the instance through
 * LocalBinder, calls initialize, then calls connect with an address. The callback then broadcasts
 * the connection, the service discovery, and each value that is read or notified. Reads,
 * notification changes, getBattery and getHeart all use mBluetoothGatt, so they need connect
 * first, and the two getters also need services already discovered.
 */
package com.jalnerel.chronosport.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * Bound service holding the GATT link to the heart-rate belt. Every event and every value read or
 * notified is broadcast for BluetoothManagerCustom.
 */
public class BluetoothLeService extends Service {

	/**
	 * Receivers must build the same action and extra names from this prefix.
	 */
	private static final String PREFIX = "com.example.bluetooth.le.";
	private static final UUID BATTERY_SERVICE = uuid16(0x180F);
	private static final UUID BATTERY_LEVEL = uuid16(0x2A19);
	private static final UUID HEART_RATE_SERVICE = uuid16(0x180D);
	private static final UUID HEART_RATE_MEASUREMENT = uuid16(0x2A37);
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = uuid16(0x2902);

	private final IBinder mBinder = new LocalBinder();
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;

	public class LocalBinder extends Binder {
		BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	/** Bluetooth SIG base UUID with a 16-bit assigned number. */
	private static UUID uuid16(int number) {
		// For 0x180D the string is 0000180d-0000-1000-8000-00805f9b34fb; UUID equality compares
		// the parsed value, so the lowercase hex makes no difference.
		return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", number));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public void initialize() {
		// Must run before connect, which uses this adapter.
		mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
	}

	/** Opens GATT to the device at this address; the result comes through the broadcasts. */
	public void connect(String address) {
		mBluetoothGatt = mBluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, mGattCallback);
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendBroadcast(new Intent(PREFIX + "ACTION_GATT_CONNECTED"));
				// Discovery starts only once connected; its result arrives in
				// onServicesDiscovered.
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendBroadcast(new Intent(PREFIX + "ACTION_GATT_DISCONNECTED"));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				sendBroadcast(new Intent(PREFIX + "ACTION_GATT_SERVICES_DISCOVERED"));
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				broadcastData(characteristic);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastData(characteristic);
		}
	};

	/**
	 * A heart-rate measurement is sent as decimal text, 8 or 16 bits after the flags byte as its bit
	 * 0 says; any other value as the hex text of its bytes.
	 */
	private void broadcastData(BluetoothGattCharacteristic characteristic) {
		Intent intent;
		String data;
		if (HEART_RATE_MEASUREMENT.equals(characteristic.getUuid())) {
			int flags = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
			int format = (flags & 0x01) != 0 ? BluetoothGattCharacteristic.FORMAT_UINT16
					: BluetoothGattCharacteristic.FORMAT_UINT8;
			intent = new Intent(PREFIX + "ACTION_DATA_AVAILABLE_HEART");
			// Flags 0 with bytes {0, 72} give "72"; flags 1 with {1, 150, 0} read 150 as an
			// unsigned little-endian 16-bit value.
			data = String.valueOf(characteristic.getIntValue(format, 1));
		} else {
			intent = new Intent(PREFIX + "ACTION_DATA_AVAILABLE_BATTERIE");
			StringBuilder hex = new StringBuilder();
			for (byte b : characteristic.getValue()) {
				// Each byte becomes two uppercase hex digits and a space, with negative bytes
				// shown unsigned: {0x5A} gives "5A ".
				hex.append(String.format("%02X ", b));
			}
			data = hex.toString();
		}
		// Both kinds of value go under the same extra key, so receivers tell them apart by the
		// action.
		intent.putExtra(PREFIX + "EXTRA_DATA", data);
		sendBroadcast(intent);
	}

	public void readCharacteristic(BluetoothGattCharacteristic characteristic) {
		mBluetoothGatt.readCharacteristic(characteristic);
	}

	/** Turns notifications on or off, locally and in the client configuration descriptor. */
	public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
		// The local call only routes the device's notifications to the callback; writing the
		// descriptor is what asks the device to send them.
		mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
		BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
		// Without that descriptor, only the local setting changes.
		if (descriptor != null) {
			descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
					: BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
			mBluetoothGatt.writeDescriptor(descriptor);
		}
	}

	public BluetoothGattCharacteristic getBattery() {
		// Needs discovered services that include the battery service, since getService gives null
		// otherwise.
		return mBluetoothGatt.getService(BATTERY_SERVICE).getCharacteristic(BATTERY_LEVEL);
	}

	public BluetoothGattCharacteristic getHeart() {
		// Same precondition, for the heart-rate service.
		return mBluetoothGatt.getService(HEART_RATE_SERVICE).getCharacteristic(HEART_RATE_MEASUREMENT);
	}
}
