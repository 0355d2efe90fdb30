package com.pelsatec.stub.ble;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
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
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.function.Supplier;

/**
 * Stand-in for a Bluetooth LE device (a "device peer"), played on Robolectric's Bluetooth shadows
 * (ShadowBluetoothAdapter, ShadowBluetoothLeScanner, ShadowBluetoothDevice, ShadowBluetoothGatt).
 * It advertises under a name, accepts the GATT connection, offers its services, answers reads and
 * writes and sends notifications with the bytes a test gives it. GATT callbacks reach the app
 * asynchronously on the main looper, as from the Bluetooth stack, so Nordic's BleManager and plain
 * BluetoothGatt code both run their own way; tests idle the main looper. The app may reach the
 * peer through the scan result's device or BluetoothAdapter.getRemoteDevice(address) (the shadow
 * adapter hands out one device per address). Device-specific peers: ScalePeers, StrapPeers.
 *
 * <pre>
 * BlePeer cuff = new BlePeer("Yuwell BP-YE680A", "C0:00:00:00:00:01")
 *         .service(BP_SERVICE)
 *         .notifying(BP_MEASUREMENT)                          // indications/notifications, CCCD added
 *         .readable(FEATURE, () -&gt; new byte[]{0x01, 0x00})   // answered on each read
 *         .writable(CONTROL, (peer, bytes) -&gt; peer.send(BP_MEASUREMENT, reply(bytes)))
 *         .service(BlePeer.BATTERY_SERVICE).readable(BlePeer.BATTERY_LEVEL, () -&gt; new byte[]{15})
 *         .onSubscribe(BP_MEASUREMENT, peer -&gt; peer.send(BP_MEASUREMENT, bytes))
 *         .advertise();        // Bluetooth on; seen by running and later LE scans
 * ... the screen scans, connects, subscribes ...
 * cuff.send(BP_MEASUREMENT, bytes);   // a notification to every subscribed central
 * cuff.written(CONTROL);              // what the app wrote
 * </pre>
 */
public class BlePeer {
    public static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    public static final UUID BATTERY_SERVICE = uuid16(0x180F);
    public static final UUID BATTERY_LEVEL = uuid16(0x2A19);

    /** What the peer does with bytes the app wrote. */
    public interface Answer {
        void written(BlePeer peer, byte[] value);
    }

    private final String name;
    private final BluetoothDevice device;
    private final List<BluetoothGattService> services = new ArrayList<>();
    private final Map<UUID, Answer> writeAnswers = new LinkedHashMap<>();
    private final Map<UUID, Supplier<byte[]>> readAnswers = new LinkedHashMap<>();
    private final Map<UUID, Consumer<BlePeer>> subscribeHooks = new LinkedHashMap<>();
    private final Map<UUID, List<byte[]>> written = new LinkedHashMap<>();
    private final List<Link> links = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGattService current;
    private int refusals;
    private int connections;
    private int rssi = -50;

    public BlePeer(String name, String address) {
        this.name = name;
        this.device = adapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    public static UUID uuid16(int shortUuid) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", shortUuid));
    }

    public static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /** Bluetooth LE present and on, with the radio permissions a central needs. */
    public static void bluetoothOn() {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(adapter()).setEnabled(true);
        shadowOf(adapter()).setState(BluetoothAdapter.STATE_ON);
    }

    // ---- the GATT table ----

    /** Starts a primary service; the characteristics declared next belong to it. */
    public BlePeer service(UUID uuid) {
        current = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        services.add(current);
        return this;
    }

    /** A characteristic with the given BluetoothGattCharacteristic.PROPERTY_* bits (CCCD added for notify/indicate). */
    public BlePeer characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        if ((properties & (BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE)) != 0) {
            ch.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        }
        ch.setValue(new byte[0]);
        current.addCharacteristic(ch);
        return this;
    }

    public BlePeer notifying(UUID uuid) {
        return characteristic(uuid, BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE);
    }

    public BlePeer readable(UUID uuid, Supplier<byte[]> answer) {
        characteristic(uuid, BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        readAnswers.put(uuid, answer);
        return this;
    }

    public BlePeer writable(UUID uuid, Answer answer) {
        characteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        writeAnswers.put(uuid, answer);
        return this;
    }

    /** Runs when a central enables notifications or indications of the characteristic. */
    public BlePeer onSubscribe(UUID uuid, Consumer<BlePeer> hook) {
        subscribeHooks.put(uuid, hook);
        return this;
    }

    /** The next n connection attempts fail (status 133), as a device out of reach. */
    public BlePeer refuse(int n) {
        refusals = n;
        return this;
    }

    // ---- advertising ----

    /** Turns Bluetooth on and advertises: running LE scans see it now, later scans when they start. */
    public BlePeer advertise() {
        bluetoothOn();
        ScanResult result = scanResult();
        BluetoothLeScanner scanner = adapter().getBluetoothLeScanner();
        ShadowBluetoothLeScanner shadow = Shadow.extract(scanner);
        synchronized (shadow) {
            shadow.addScanResult(result);
        }
        for (ShadowBluetoothLeScanner.ScanParams scan : new ArrayList<>(shadow.getActiveScans())) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null && matches(scan.scanFilters(), result)) {
                callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
            }
        }
        return this;
    }

    private static boolean matches(List<ScanFilter> filters, ScanResult result) {
        if (filters == null || filters.isEmpty()) {
            return true;
        }
        for (ScanFilter filter : filters) {
            if (filter.matches(result)) {
                return true;
            }
        }
        return false;
    }

    /** The advertisement: flags, complete local name, the service UUIDs offered. */
    public ScanResult scanResult() {
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(2);
        adv.write(0x01);
        adv.write(0x06);
        byte[] nameBytes = name.getBytes(StandardCharsets.UTF_8);
        adv.write(nameBytes.length + 1);
        adv.write(0x09);
        adv.write(nameBytes, 0, nameBytes.length);
        for (BluetoothGattService service : services) {
            byte[] le = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN)
                    .putLong(service.getUuid().getLeastSignificantBits())
                    .putLong(service.getUuid().getMostSignificantBits()).array();
            adv.write(17);
            adv.write(0x07);
            adv.write(le, 0, 16);
        }
        ScanRecord record = ScanRecord.parseFromBytes(adv.toByteArray());
        return new ScanResult(device, record, rssi, SystemClock.elapsedRealtimeNanos());
    }

    // ---- while connected ----

    /** Sends a notification with the bytes to every central that subscribed; returns how many got it. */
    public int send(UUID characteristic, byte[] value) {
        int sent = 0;
        for (Link link : links) {
            if (link.connected && link.subscribed.contains(characteristic)) {
                BluetoothGattCharacteristic ch = find(characteristic);
                byte[] copy = value.clone();
                main.post(() -> {
                    ch.setValue(copy);
                    link.app.onCharacteristicChanged(link.gatt, ch, copy);
                });
                sent++;
            }
        }
        return sent;
    }

    /** The peer drops the link (out of range, switched off). */
    public void dropLink() {
        for (Link link : links) {
            if (link.connected) {
                link.connected = false;
                main.post(() -> {
                    ((ShadowBluetoothGatt) Shadow.extract(link.gatt)).notifyDisconnection(device.getAddress());
                    link.app.onConnectionStateChange(link.gatt, 8, BluetoothProfile.STATE_DISCONNECTED);
                });
            }
        }
    }

    public boolean isConnected() {
        for (Link link : links) {
            if (link.connected) {
                return true;
            }
        }
        return false;
    }

    /** How many connections were accepted. */
    public int connections() {
        return connections;
    }

    /** Everything the app wrote to the characteristic, in order. */
    public List<byte[]> written(UUID characteristic) {
        List<byte[]> list = written.get(characteristic);
        return list == null ? new ArrayList<>() : list;
    }

    public BluetoothDevice device() {
        return device;
    }

    public String name() {
        return name;
    }

    public BluetoothGattCharacteristic find(UUID characteristic) {
        for (BluetoothGattService service : services) {
            BluetoothGattCharacteristic ch = service.getCharacteristic(characteristic);
            if (ch != null) {
                return ch;
            }
        }
        throw new IllegalArgumentException("peer " + name + " has no characteristic " + characteristic);
    }

    // ---- the connection ----

    private void accept(BluetoothGatt gatt) {
        ShadowBluetoothGatt shadow = Shadow.extract(gatt);
        Link link = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(link);
        for (BluetoothGattService service : services) {
            shadow.addDiscoverableService(service);
            for (BluetoothGattCharacteristic ch : service.getCharacteristics()) {
                shadow.allowCharacteristicNotification(ch);
            }
        }
        links.add(link);
        if (refusals > 0) {
            refusals--;
            main.post(() -> link.app.onConnectionStateChange(gatt, 133, BluetoothProfile.STATE_DISCONNECTED));
            return;
        }
        main.post(() -> {
            connections++;
            link.connected = true;
            shadow.notifyConnection(device.getAddress());
        });
    }

    /** One GATT client connection: stands between the shadow and the app's callback. */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final Set<UUID> subscribed = new HashSet<>();
        volatile boolean connected;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                subscribed.clear();
            }
            main.post(() -> app.onConnectionStateChange(g, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            main.post(() -> app.onServicesDiscovered(g, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            onCharacteristicRead(g, ch, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            Supplier<byte[]> answer = readAnswers.get(ch.getUuid());
            byte[] value = answer != null ? answer.get() : ch.getValue();
            byte[] sent = value == null ? new byte[0] : value.clone();
            main.post(() -> {
                ch.setValue(sent);
                app.onCharacteristicRead(g, ch, sent, status);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            byte[] value = ch.getValue() == null ? new byte[0] : ch.getValue().clone();
            written.computeIfAbsent(ch.getUuid(), k -> new CopyOnWriteArrayList<>()).add(value);
            main.post(() -> app.onCharacteristicWrite(g, ch, status));
            Answer answer = writeAnswers.get(ch.getUuid());
            if (answer != null) {
                main.post(() -> answer.written(BlePeer.this, value));
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            UUID ch = descriptor.getCharacteristic().getUuid();
            byte[] value = descriptor.getValue();
            boolean on = CCCD.equals(descriptor.getUuid()) && value != null && value.length > 0 && value[0] != 0;
            if (on) {
                subscribed.add(ch);
            } else if (CCCD.equals(descriptor.getUuid())) {
                subscribed.remove(ch);
            }
            main.post(() -> app.onDescriptorWrite(g, descriptor, status));
            Consumer<BlePeer> hook = subscribeHooks.get(ch);
            if (on && hook != null) {
                main.post(() -> hook.accept(BlePeer.this));
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status, byte[] value) {
            onDescriptorRead(g, descriptor, status);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            byte[] value = descriptor.getValue() == null ? new byte[0] : descriptor.getValue().clone();
            main.post(() -> {
                descriptor.setValue(value);
                app.onDescriptorRead(g, descriptor, status, value);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            main.post(() -> app.onMtuChanged(g, mtu, status));
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int value, int status) {
            main.post(() -> app.onReadRemoteRssi(g, value, status));
        }

        @Override
        public void onPhyUpdate(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            main.post(() -> app.onPhyUpdate(g, txPhy, rxPhy, status));
        }

        @Override
        public void onPhyRead(BluetoothGatt g, int txPhy, int rxPhy, int status) {
            main.post(() -> app.onPhyRead(g, txPhy, rxPhy, status));
        }

        @Override
        public void onReliableWriteCompleted(BluetoothGatt g, int status) {
            main.post(() -> app.onReliableWriteCompleted(g, status));
        }
    }
}
