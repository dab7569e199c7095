package com.lansalin.solartester;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import anywheresoftware.b4a.BA;

/** Plays the module that drives bluecom over BLE: these static subs are its callback. */
@RunWith(RobolectricTestRunner.class)
public class BluecomBleTest {
    static final String A = "AA:BB:CC:00:00:01", A2 = "AA:BB:CC:00:00:02", PHONE = "AA:BB:CC:00:00:09";
    static final UUID SERV = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    static final UUID CHAR = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static BA processBA;
    static final java.util.List<String> calls = new ArrayList<>();
    static final java.util.List<String> status = new ArrayList<>();
    static final java.util.List<String> frames = new ArrayList<>();

    public static String _ext_readstring(int key) { return key == 1 ? "SS02" : "3000"; }
    public static void _ble_statechanged(int state) { calls.add("state " + state); }
    public static void _ble_callbackinfo(int st, boolean fin) { status.add(st + (fin ? "!" : "")); }
    public static void _ble_adddevice(int i) { calls.add("add " + i); }
    public static void _ble_connchanged(int i) { calls.add("conn " + i); }
    public static void _ble_rssi(int i, double rssi) { calls.add("rssi " + i + " " + rssi); }
    public static void _bluerx_completed(byte[] frame) { frames.add(new String(frame, US_ASCII)); }

    Application app;
    BluetoothAdapter adapter;
    BluetoothLeScanner scanner;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        calls.clear();
        status.clear();
        frames.clear();
        processBA = new BA(app, null, null, "com.lansalin.solartester", "caller");
        processBA.loadHtSubs(BluecomBleTest.class);
        processBA.setActivityPaused(false);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        scanner = adapter.getBluetoothLeScanner();
        bluecom.processBA = null; // each test is a new process
        bluecom._process_globals();
        Robolectric.buildService(bluecom.class, new Intent(app, bluecom.class)).create().startCommand(0, 1);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** An advertisement whose complete local name (AD type 9) is name. */
    ScanResult adv(String mac, String name, int rssi) {
        byte[] n = name.getBytes(US_ASCII);
        byte[] rec = new byte[5 + n.length];
        rec[0] = 2; rec[1] = 1; rec[2] = 6; // flags
        rec[3] = (byte) (n.length + 1); rec[4] = 9;
        System.arraycopy(n, 0, rec, 5, n.length);
        return new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(rec), rssi, 0);
    }

    /** The device's GATT server answers with the ffe0/ffe1 service, and the link comes up. */
    BluetoothGattCharacteristic connect(String mac, int gattIndex) {
        BluetoothDevice d = adapter.getRemoteDevice(mac);
        BluetoothGatt gatt = shadowOf(d).getBluetoothGatts().get(gattIndex);
        BluetoothGattService svc = new BluetoothGattService(SERV, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(CHAR,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        svc.addCharacteristic(ch);
        shadowOf(gatt).addDiscoverableService(svc);
        shadowOf(gatt).allowCharacteristicNotification(ch);
        shadowOf(d).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle(0);
        return ch;
    }

    void linkLost(String mac) {
        shadowOf(adapter.getRemoteDevice(mac)).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS,
                BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
    }

    static byte[] written(String mac, int gattIndex) {
        BluetoothDevice d = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        return shadowOf(shadowOf(d).getBluetoothGatts().get(gattIndex)).getLatestWrittenBytes();
    }

    @Test
    public void bleLinkJob() throws Exception {
        shadowOf(scanner).addScanResult(adv(A, "SS02B-7", -60));
        shadowOf(scanner).addScanResult(adv(PHONE, "Phone", -50));
        bluecom._initialize(BluecomBleTest.class, 2); // BLE, one automatic connection
        idle(0);
        assertEquals(Arrays.asList("state 12", "add 0"), calls); // the phone is not listed
        assertEquals(Arrays.asList("4", "5"), status);
        assertEquals(2, bluecom._managerlist.getSize()); // one spare

        BluetoothGattCharacteristic ch = connect(A, 0);
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, written(A, 0));
        assertEquals(Arrays.asList("state 12", "add 0", "conn 0"), calls);
        assertEquals(Arrays.asList("4", "5", "0!"), status);
        assertEquals(1, bluecom._getndevconn());
        idle(5000); // Timer2 is off
        assertEquals(3, status.size());

        shadowOf(scanner).getActiveScans().get(1).scanCallback().onScanResult(1, adv(A, "SS02B-7", -40));
        shadowOf(scanner).getActiveScans().get(0).scanCallback().onScanResult(1, adv(A, "SS02B-7", -42));
        idle(0);
        assertEquals("rssi 0 -42.0", calls.get(3)); // only through the device's own manager
        assertEquals(4, calls.size());

        bluecom._send("M?".getBytes(US_ASCII), 10);
        assertEquals("M?", new String(written(A, 0), US_ASCII));
        BluetoothGatt gatt = shadowOf(adapter.getRemoteDevice(A)).getBluetoothGatts().get(0);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch, "12.".getBytes(US_ASCII));
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, ch, "5\n".getBytes(US_ASCII));
        idle(0);
        assertEquals(Arrays.asList("12.5"), frames);

        bluecom._disconnectble(0);
        linkLost(A);
        assertEquals("conn 0", calls.get(4));
        assertEquals(0, bluecom._getndevconn());
        assertEquals(1, bluecom._ble_status);
        bluecom._connectble(0);
        connect(A, 1);
        assertEquals("conn 0", calls.get(5));
        assertEquals(Arrays.asList("4", "5", "0!", "5", "0!"), status);

        bluecom._shutdown();
        assertNull(shadowOf(app).getNextStoppedService()); // waits for the disconnection
        linkLost(A);
        assertEquals(bluecom.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void statusAndTimeoutRules() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        bluecom._initialize(BluecomBleTest.class, 2);
        assertEquals(0, status.size()); // status 1 is pending
        idle(5000);
        assertEquals(Arrays.asList("2!"), status); // unsupported; Timer2 stopped

        status.clear();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(adapter).setEnabled(false);
        bluecom._initialize(BluecomBleTest.class, 2);
        idle(5000);
        assertEquals(Arrays.asList("3!"), status); // powered off

        status.clear();
        shadowOf(adapter).setEnabled(true);
        bluecom._initialize(BluecomBleTest.class, 2);
        idle(2900);
        assertEquals(Arrays.asList("4"), status); // scanning, nothing listed yet
        idle(200); // Ext_ReadString(2) = 3000 ms
        assertEquals(Arrays.asList("4", "4!"), status);
        assertEquals(Arrays.asList("state -1", "state 10", "state 12"), calls);

        calls.clear();
        shadowOf(scanner).addScanResult(adv(A, "SS02B-7", -60));
        bluecom._initialize(BluecomBleTest.class, 1); // no automatic connection
        idle(0);
        assertEquals(Arrays.asList("state 12", "add 0"), calls);
        assertEquals(0, shadowOf(adapter.getRemoteDevice(A)).getBluetoothGatts().size());
        bluecom._initialize(BluecomBleTest.class, 1); // resets the lists
        assertEquals(0, bluecom._bleidlist.getSize());
        assertEquals(1, bluecom._managerlist.getSize());
        processBA.setActivityPaused(true); // new devices wait in the queue
        idle(0);
        assertEquals(Arrays.asList("state 12", "add 0"), calls);
        assertEquals(Arrays.asList(0), bluecom._blequeuelist.getObject());
        assertEquals(0, bluecom._getndevconn());
        bluecom._shutdown(); // none connected: stops at once
        assertEquals(bluecom.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void twoDevicesSendAndShutdown() throws Exception {
        bluecom._initialize(BluecomBleTest.class, 3); // up to two automatic connections
        idle(0);
        shadowOf(scanner).getActiveScans().get(0).scanCallback().onScanResult(1, adv(A, "SS02B-7", -60));
        shadowOf(scanner).getActiveScans().get(0).scanCallback().onScanResult(1, adv(A2, "SS02C-8", -70));
        idle(0);
        connect(A, 0);
        connect(A2, 0);
        assertEquals(Arrays.asList("state 12", "add 0", "add 1", "conn 0", "conn 1"), calls);
        assertEquals(Arrays.asList("SS02B-7", "SS02C-8"), bluecom._blenamelist.getObject());
        assertEquals(2, bluecom._getndevconn());

        bluecom._send2("B".getBytes(US_ASCII), 1);
        bluecom._send("A".getBytes(US_ASCII), 10);
        assertEquals("A", new String(written(A, 0), US_ASCII));
        assertEquals("B", new String(written(A2, 0), US_ASCII));

        bluecom._shutdown();
        linkLost(A2);
        assertNull(shadowOf(app).getNextStoppedService()); // one is still connected
        linkLost(A);
        assertEquals(0, bluecom._getndevconn());
        assertEquals(bluecom.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
