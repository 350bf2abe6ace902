package com.jalnerel.chronosport.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.TextView;

/**
 * Process-wide single instance that binds BluetoothLeService, turns its GATT broadcasts into reads
 * and notifications, and keeps the last battery level received.
 */
public class BluetoothManagerCustom {
	private BluetoothLeService mBluetoothLeService;

	private static BluetoothManagerCustom INSTANCE = null;

	public String mDeviceAdress;
	private Context mContext;
	private int batterie_lvl;

	private BluetoothGattCharacteristic mNotifyCharacteristic;

	/**
	 * Initialise le contexte et l'adresse du module Bluetooth
	 * 
	 * @param ctx
	 * @param deviceAdress
	 *            adresse MAC du module Bluetooth
	 */
	public void setBluetoothManagerCustom(Context ctx, String deviceAdress) {
		// Must be called before startBLE: startBLE needs mContext, and the service connection
		// connects to mDeviceAdress.
		mDeviceAdress = deviceAdress;
		mContext = ctx;
	}

	/**
	 * Retourne une instance unique de la classe
	 * 
	 * @return instance unique de BluetoothManagerCustom
	 * */
	public static BluetoothManagerCustom getInstance() {
		if (INSTANCE == null) {
			INSTANCE = new BluetoothManagerCustom();
		}
		return INSTANCE;
	}

	/*
	 * Gère la connexion au service Bluetooth
	 */
	private final ServiceConnection mServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName componentName,
				IBinder service) {
			// Binding completes asynchronously, so mBluetoothLeService stays null until this
			// callback runs.
			mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
			mBluetoothLeService.initialize();
			// This connect covers the first bind; the connect in startBLE only runs when the
			// service is already bound.
			mBluetoothLeService.connect(mDeviceAdress);
		}

		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			mBluetoothLeService = null;
		}
	};

	/**
	 * Lie le service BluetoothLe et enregistre le récepteur des données
	 * reçues
	 */
	public void startBLE() {
		Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
		mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		mContext.registerReceiver(mGattUpdateReceiver,
				makeGattUpdateIntentFilter());
		// On a first call the bind has not completed yet, so this is skipped and
		// onServiceConnected connects instead.
		if (mBluetoothLeService != null) {
			mBluetoothLeService.connect(mDeviceAdress);
		}
	}

	/**
	 * When this characteristic can be read, turns off notification on the previously tracked one
	 * and requests a read. When it notifies, tracks it and enables its notifications.
	 */
	@SuppressLint("NewApi") public void display(BluetoothGattCharacteristic characteristic) {
		final int charaProp = characteristic.getProperties();
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
			if (mNotifyCharacteristic != null) {
				mBluetoothLeService.setCharacteristicNotification(
						mNotifyCharacteristic, false);
				mNotifyCharacteristic = null;
			}
			mBluetoothLeService.readCharacteristic(characteristic);
		}
		if ((charaProp & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
			mNotifyCharacteristic = characteristic;
			mBluetoothLeService.setCharacteristicNotification(characteristic,
					true);
		}
	}

	/**
	 * Gère l'écoute du broadcast
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
				//Do nothing
			} else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
					.equals(action)) {
				//Do nothing
			} else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
					.equals(action)) {
				// The battery characteristic is handled first; heart-rate setup is chained after
				// the battery reply below.
				display(mBluetoothLeService.getBattery());
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
				//Do nothing
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_HEART"
					.equals(action)) {
				// Heart readings are dropped until setTVHeartRate has supplied a view.
				if(heart != null){
					heart.setText(intent
							.getStringExtra("com.example.bluetooth.le.EXTRA_DATA"));
				}
			} else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_BATTERIE"
					.equals(action)) {
				// EXTRA_DATA is hex text: whitespace is removed, then it is parsed in base 16,
				// e.g. "5 A" becomes "5A", which is 90. A missing extra or non-hex text throws
				// here.
				batterie_lvl = Integer.parseInt(intent
						.getStringExtra("com.example.bluetooth.le.EXTRA_DATA")
						.replaceAll("\\s", ""), 16);
				// Heart-rate notifications are enabled only after the battery value has arrived.
				display(mBluetoothLeService.getHeart());
			}
		}

	};

	/**
	 * Gère les différentes actions de l'intent
	 */
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_HEART");
		intentFilter
				.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE_BATTERIE");
		return intentFilter;
	}

	public void onDestroy() {
			// Requires an earlier startBLE; unregistering a receiver that was never registered
			// throws IllegalArgumentException.
			mContext.unregisterReceiver(mGattUpdateReceiver);
			mContext.unbindService(mServiceConnection);
			mBluetoothLeService = null;
	}

	public TextView heart = null;
	public TextView batterie = null;
	
	/**
	 * Envoi le TextView pour le rythme cardiaque
	 * Appeler pour manipuler le TV
	 * 
	 * @param tv_heart
	 *            "heart rate"
	 */
	public void setTVHeartRate(TextView tv_heart) {
		heart = tv_heart;
	}
	
	/**
	 * Envoi le TextView pour le niveau de la batterie
	 * Appeler pour rafraichir le TV
	 * 
	 * @param tv_batterie
	 *            "batterie"
	 */
	public void setTVBatterieLevel(TextView tv_batterie) {
		batterie = tv_batterie;
		// Writes the stored level, e.g. 90 becomes "90%". It stays 0 until a battery reply
		// arrives, and later replies do not update this view.
		batterie.setText(batterie_lvl + "%"); 
	}

	/**
	 * Indique si l'instance unique du Manager a été créée
	 * 
	 * @return true si l'instance existe
	 */
	public static boolean isBLEActive() {
		// True as soon as getInstance has run, whether or not startBLE was called.
		if (INSTANCE != null) {
			return true;
		} else {
			return false;
		}
	}
}
