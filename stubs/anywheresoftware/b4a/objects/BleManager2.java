// Stand-in for the B4A BLE library's BleManager2: written from its callers in this project, on top
// of Android's BluetoothLeScanner and BluetoothGatt. One manager scans and holds at most one
// connection; every event is raised on the main thread with the manager as Sender.
package anywheresoftware.b4a.objects;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.ParcelUuid;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

public class BleManager2 {
    public static final int STATE_POWERED_OFF = BluetoothAdapter.STATE_OFF;
    public static final int STATE_POWERED_ON = BluetoothAdapter.STATE_ON;
    public static final int STATE_UNSUPPORTED = -1;
    /** Client characteristic configuration descriptor: turns notifications on at the peer. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BA ba;
    private String eventName;
    private BluetoothAdapter adapter;
    private ScanCallback scanCallback;
    private BroadcastReceiver stateReceiver;
    private volatile BluetoothGatt gatt;
    /** GATT allows one operation in flight: writes wait here for the previous one's callback. */
    private final ArrayDeque<Runnable> ops = new ArrayDeque<Runnable>();
    private boolean busy;

    /** Reports the adapter state now (posted) and on every change. */
    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        adapter = BluetoothAdapter.getDefaultAdapter();
        boolean le = BA.applicationContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (adapter == null || !le) {
            raise("_statechanged", STATE_UNSUPPORTED);
            return;
        }
        raise("_statechanged", adapter.isEnabled() ? STATE_POWERED_ON : STATE_POWERED_OFF);
        BA.applicationContext.registerReceiver(stateReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                int s = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (s == BluetoothAdapter.STATE_ON || s == BluetoothAdapter.STATE_OFF)
                    raise("_statechanged", s == BluetoothAdapter.STATE_ON ? STATE_POWERED_ON : STATE_POWERED_OFF);
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    private void raise(String event, Object... params) {
        ba.raiseEventFromUI(this, eventName + event, params);
    }

    /**
     * Scans for devices that offer one of the services (all devices when the list is not
     * initialized); each result raises <event>_devicefound(name, mac, advertising, rssi), where
     * advertising maps each AD type of the advertisement to its bytes.
     */
    public void Scan2(List serviceUuids, final boolean allowDuplicates) {
        stopScanning();
        java.util.List<ScanFilter> filters = null;
        if (serviceUuids != null && serviceUuids.IsInitialized() && serviceUuids.getSize() > 0) {
            filters = new ArrayList<ScanFilter>();
            for (int i = 0; i < serviceUuids.getSize(); i++)
                filters.add(new ScanFilter.Builder()
                        .setServiceUuid(ParcelUuid.fromString(String.valueOf(serviceUuids.Get(i)))).build());
        }
        final HashSet<String> seen = new HashSet<String>();
        scanCallback = new ScanCallback() {
            public void onScanResult(int callbackType, ScanResult r) {
                String mac = r.getDevice().getAddress();
                if (!seen.add(mac) && !allowDuplicates)
                    return;
                Map adv = new Map();
                adv.Initialize();
                byte[] b = r.getScanRecord() == null ? null : r.getScanRecord().getBytes();
                for (int i = 0; b != null && i + 1 < b.length && b[i] != 0; i += 1 + (b[i] & 0xff)) {
                    int end = Math.min(b.length, i + 1 + (b[i] & 0xff));
                    adv.Put(b[i + 1] & 0xff, java.util.Arrays.copyOfRange(b, i + 2, end));
                }
                String name = r.getDevice().getName();
                raise("_devicefound", name == null ? "" : name, mac, adv, (double) r.getRssi());
            }
        };
        adapter.getBluetoothLeScanner().startScan(filters,
                new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build(), scanCallback);
    }

    /** Ends the scan and the adapter state reports of a manager that is no longer used. */
    public void StopScan() {
        stopScanning();
        // Besides stopping the scan, this stub also unregisters the adapter state receiver, so
        // later Bluetooth on/off changes no longer raise _statechanged; the library's StopScan
        // only stops the scan.
        if (stateReceiver != null)
            BA.applicationContext.unregisterReceiver(stateReceiver);
        stateReceiver = null;
    }

    private void stopScanning() {
        BluetoothLeScanner s = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanCallback != null && s != null)
            s.stopScan(scanCallback);
        scanCallback = null;
    }

    /**
     * Connects and discovers the services: <event>_connected(List of service UUIDs), or
     * <event>_disconnected when the link fails or ends.
     */
    public void Connect2(String mac, boolean autoConnect) {
        Disconnect();
        if (gatt != null)
            gatt.close();
        BluetoothDevice d = adapter.getRemoteDevice(mac);
        gatt = d.connectGatt(BA.applicationContext, autoConnect, new BluetoothGattCallback() {
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (g != gatt)
                    return;
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    g.close();
                    gatt = null;
                    raise("_disconnected");
                }
            }

            public void onServicesDiscovered(BluetoothGatt g, int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    g.disconnect();
                    return;
                }
                List services = new List();
                services.Initialize();
                for (BluetoothGattService s : g.getServices())
                    services.Add(s.getUuid().toString());
                raise("_connected", services);
            }

            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
                Map data = new Map();
                data.Initialize();
                data.Put(ch.getUuid().toString(), value);
                raise("_dataavailable", ch.getService().getUuid().toString(), data);
            }

            @SuppressWarnings("deprecation")
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
                onCharacteristicChanged(g, ch, ch.getValue());
            }

            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                next();
            }

            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor desc, int status) {
                next();
            }
        }, BluetoothDevice.TRANSPORT_LE);
    }

    private BluetoothGattCharacteristic characteristic(String service, String characteristic) {
        BluetoothGattService s = gatt == null ? null : gatt.getService(UUID.fromString(service));
        BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
        if (c == null)
            throw new RuntimeException("Characteristic not found: " + service + " / " + characteristic);
        return c;
    }

    /** Turns notifications of the characteristic on or off, here and at the peer. */
    @SuppressWarnings("deprecation")
    public void SetNotify(String service, String characteristic, boolean notify) {
        final BluetoothGattCharacteristic c = characteristic(service, characteristic);
        if (!gatt.setCharacteristicNotification(c, notify))
            throw new RuntimeException("Notifications refused: " + characteristic);
        final BluetoothGattDescriptor d = c.getDescriptor(CCCD);
        if (d == null)
            return;
        final byte[] v = notify ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
        enqueue(new Runnable() {
            public void run() {
                boolean ok;
                if (Build.VERSION.SDK_INT >= 33)
                    ok = gatt.writeDescriptor(d, v) == BluetoothGatt.GATT_SUCCESS;
                else
                    ok = d.setValue(v) && gatt.writeDescriptor(d);
                if (!ok)
                    next();
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void WriteData(String service, String characteristic, byte[] data) {
        final BluetoothGattCharacteristic c = characteristic(service, characteristic);
        final byte[] v = data.clone();
        final int type = (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        enqueue(new Runnable() {
            public void run() {
                boolean ok;
                if (Build.VERSION.SDK_INT >= 33)
                    ok = gatt != null && gatt.writeCharacteristic(c, v, type) == BluetoothGatt.GATT_SUCCESS;
                else {
                    c.setWriteType(type);
                    ok = gatt != null && c.setValue(v) && gatt.writeCharacteristic(c);
                }
                if (!ok)
                    next();
            }
        });
    }

    private synchronized void enqueue(Runnable op) {
        ops.add(op);
        if (!busy)
            next();
    }

    /** Starts the next queued GATT operation; called when the one in flight has ended. */
    private synchronized void next() {
        Runnable op = ops.poll();
        busy = op != null;
        if (op != null)
            op.run();
    }

    public void Disconnect() {
        synchronized (this) {
            ops.clear();
            busy = false;
        }
        if (gatt != null)
            gatt.disconnect();
    }
}
