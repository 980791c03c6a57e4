/*
 * Shows the Bluetooth light devices saved for one room as a two-column grid, and carries out the
 * two actions that the grid posts through EventBus: adding a device by BLE scan, and switching a
 * light by BLE advertising. onCreate reads the Room from the arguments and loads that room's rows
 * from LitePal into bleDevices, with the add tile last; setData copies that list into the
 * adapter's items. A tap on the add tile, or a switch event, sets isScanOrSendData and calls
 * requestPermission. That method checks the adapter, Bluetooth state, runtime permissions and GPS
 * in that order, then either scans or sends. Each scan result is decoded and checksummed, and an
 * unknown device is saved to the database.
 */
package com.selvotia.yuexianglite.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.permissionx.guolindev.PermissionX;
import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.activity.ControlActivity;
import com.selvotia.yuexianglite.activity.CreateDeviceActivity;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.BleDeviceSwitch;
import com.selvotia.yuexianglite.bean.DeviceData;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.enumc.EOnly;
import com.selvotia.yuexianglite.event.ShowBottomBar;
import com.selvotia.yuexianglite.event.SwitchDevice;
import com.selvotia.yuexianglite.itemBinder.DeviceItemProvider;
import com.selvotia.yuexianglite.model.DataUtil;
import com.selvotia.yuexianglite.model.GridLayoutManagers;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.SystemUtil;
import com.selvotia.yuexianglite.utils.ToastUtil;
import com.selvotia.yuexianglite.utils.TypeUtils;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class FragmentDevice extends Fragment {

    /**
     * Timeout in milliseconds given to AdvertiseSettings.setTimeout, so each switch command is
     * broadcast for at most 4 seconds.
     */
    private static final int mTime = 4000;   //广播时长
    private String TAG = "FragmentDevice";

    @BindView(R.id.rv_device)
    RecyclerView recyclerView;
    @BindView(R.id.bt_scan)
    AppCompatTextView btScan;
    @BindView(R.id.ll_bottom)
    PercentLinearLayout llBottom;
    @BindView(R.id.s_v)
    Switch aSwitch;

    /**
     * Placeholder tile whose tids equal EOnly.isAdd's type. onEvent(BleDevice) uses that match to
     * start the scan flow instead of opening ControlActivity. Each reload puts it at the end of
     * bleDevices.
     */
    private BleDevice addDevice = new BleDevice(EOnly.isAdd.getType());
    /**
     * Grid model: one BleDeviceSwitch per saved device of this room, plus the add tile last.
     * setData copies it into items in order, so indexes here match adapter positions.
     */
    private List<BleDeviceSwitch> bleDevices = new ArrayList<>();
    /**
     * Device from the latest tap or switch event. sendData builds its command from it, so it must
     * be set before requestPermission can reach sendData.
     */
    private BleDevice selBleDevice = null;

    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothLeScanner scanner;

    private final static int REQUEST_BLUETOOTH_CODE = 1001;
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS = 1002;
    private static final int GPS_REQUEST_CODE = 200;
    /**
     * A decoded scan packet is turned into a device record only when byte 4 equals one of these
     * two values; other packets are ignored.
     */
    private final byte RESULT_CMD = (byte) 0x82;
    private final byte RESULT_CMD1 = (byte) 0xbc;

    private int scanTimes = 0;
    private ProgressDialog waitingDialog;
    private String device_ids = "";
    private String device_tids = "";
    /**
     * Decides what the permission callback runs once everything is granted: true starts a scan,
     * false sends the switch command. Each event handler sets it just before calling
     * requestPermission.
     */
    private boolean isScanOrSendData = true;  //true:scan     false:send data

    /**
     * Replaced by the lookup in onEvent(SwitchDevice); sendData reads its switch codes.
     */
    private DeviceData deviceData = new DeviceData();
    private Room room;
    private int progressTemperature = 0;
    private int progressBarBrightness = 1;
    private Bundle mBundle;
    private BluetoothLeAdvertiser advertiser;
    /**
     * Rolling counter passed to DataUtil.operateData with each command, kept within 0..255.
     */
    private int sendCount = 0;
    /**
     * Target on/off state of the latest switch event; sendData uses it to choose which switch code
     * to send.
     */
    private boolean isOpen = false;

    private Items items;
    private MultiTypeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold a Serializable Room under "room". Without it, room is null and
        // the database query in reloadSQLiteData throws.
        mBundle = getArguments();
        room = (Room) mBundle.getSerializable("room");
        reloadSQLiteData();
    }

    /*从数据库重新加载本房间的设备，保留已有的开关状态*/
    private void reloadSQLiteData() {
        // Builds a fresh list first, so the old flags in bleDevices can still be read while it is
        // filled.
        List<BleDeviceSwitch> bleDeviceSwitches = new ArrayList<>();
        // Matches rows that are not marked deleted and belong to this room, using LIKE on both
        // values.
        List<BleDevice> bleDeviceList = LitePal.where("isDelete like ? and roomTagCreateTime like ?", "0", room.getRoomTagCreateTime())
                .order("roomTagCreateTime desc")
                .find(BleDevice.class);
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice bleDevice = bleDeviceList.get(i);
            boolean isOn = false;
            // Copies the on/off flag from the current entry with the same device_ids; if several
            // match, the last one wins, and a row not shown before starts off. Example: bleDevices
            // has "1-2-3-4" on and the query returns "1-2-3-4" and "5-6-7-8", so the new list is
            // on, off, then the add tile.
            for (int j = 0; j < bleDevices.size(); j++) {
                BleDeviceSwitch bleDeviceSwitch = bleDevices.get(j);
                if (bleDevice.getDevice_ids().equals(bleDeviceSwitch.getBleDevice().getDevice_ids())) {
                    isOn = bleDeviceSwitch.isOn();
                }
            }
            bleDeviceSwitches.add(new BleDeviceSwitch(bleDevice, isOn));
        }
        // Refills the same list object in place instead of replacing it.
        bleDevices.clear();
        bleDevices.addAll(bleDeviceSwitches);
        // Stamps the add tile with this room's time, so the room check in onEvent(BleDevice) lets
        // its taps through.
        addDevice.setRoomTagCreateTime(room.getRoomTagCreateTime());
        bleDevices.add(new BleDeviceSwitch(addDevice, false));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters. bind must fill recyclerView and aSwitch before initDeleteDialogViews and
        // registerRecycleView use them, and registerRecycleView must create items and adapter
        // before setData.
        View view = inflater.inflate(R.layout.fragmetn_device, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events are handled only while the
        // view exists.
        EventBus.getDefault().register(this);
        initDeleteDialogViews();
        registerRecycleView();
        setData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads rows that may have been added while another screen was open, such as
        // CreateDeviceActivity, while keeping the current on/off flags.
        reloadSQLiteData();
        setData();
    }

    private void setData() {
        // Needs items and adapter from registerRecycleView; it redraws the whole grid.
        items.clear();
        items.addAll(bleDevices);
        adapter.notifyDataSetChanged();
    }

    private void registerRecycleView() {
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // Two columns per row.
        GridLayoutManagers gridLayoutManager = new GridLayoutManagers(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.register(BleDeviceSwitch.class, new DeviceItemProvider());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        stopAdvertising(); //停止广播
        // scanner stays null until a scan has started, so stopLeScan runs only if a scanner was
        // obtained.
        if (scanner != null) {
            stopLeScan(); //停止扫描
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowBottomBar showBottomBar) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleDevice bleDevice) {
        // selBleDevice is replaced before the room check, so an event for another room still
        // overwrites it. The check then makes this instance ignore devices whose roomTagCreateTime
        // differs from its room's.
        selBleDevice = bleDevice;
        if (!selBleDevice.getRoomTagCreateTime().equals(room.getRoomTagCreateTime())) {
            return;  //只处理本房间的设备
        }
        // Only the add tile carries the isAdd tids, so this branch is the add flow and every other
        // tile opens its control screen.
        if (bleDevice.getDevice_tids().equals(EOnly.isAdd.getType())) {
            /*扫描添加设备流程*/
            isScanOrSendData = true;
            requestPermission();
        } else {
            /*点击进入控制设备界面*/
            Intent intent = new Intent(getActivity(), ControlActivity.class);
            intent.putExtra("Device", bleDevice);
            startActivity(intent);
        }
    }

    //切换控制灯
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchDevice switchDevice) {
        selBleDevice = switchDevice.getBleDevice().getBleDevice();
        if (!selBleDevice.getRoomTagCreateTime().equals(room.getRoomTagCreateTime())) {
            return;  //只处理本房间的设备
        }
        int position = switchDevice.getPosition();
        // Inverts the tile's current flag, stores the entry at the event's position and redraws
        // it. This happens before any Bluetooth check, so the tile changes even if no command is
        // sent later.
        isOpen = !switchDevice.getBleDevice().isOn();
        BleDeviceSwitch bleDeviceSwitch = switchDevice.getBleDevice();
        bleDeviceSwitch.setOn(isOpen);
        bleDevices.set(position, bleDeviceSwitch);
        adapter.notifyItemChanged(position);
        // device_ids has the dash form built in the scan callback, so ids[3] is the decimal of
        // packet byte 7. Example: "12-34-56-78" gives "78".
        String[] ids = bleDeviceSwitch.getBleDevice().getDevice_ids().split("-");
        deviceData = deviceData.getDeviceData(getActivity(), bleDeviceSwitch.getBleDevice().getDevice_tids(), ids[3]);
        // A null result means the type and id pair is unknown; the user sees a toast and nothing
        // is sent.
        if (deviceData == null) {
            ToastUtil.show(getActivity(), SystemUtil.isZhRCN ? "无效设备" : "invalid");
            return;
        }
        // Switches to send mode, so the permission callback calls sendData instead of scanning.
        isScanOrSendData = false;
        requestPermission();
    }

    /*开始发送指令 协议在com.selvotia.yuexianglite.model.DataUtil*/
    private void sendData() {
        // Index 0 holds the off code and index 1 the on code. Each is a dash-separated triple of
        // mode, luminance and a third value.
        String[] switchLightCode = deviceData.getSwitchLightCode();
        String[] valueString;
        if (isOpen) {
            valueString = switchLightCode[1].split("-");
        } else {
            valueString = switchLightCode[0].split("-");
        }
        String runningModel = valueString[0];
        String luminance = valueString[1];
        // The third field is inverted. Example: "1-80-30" gives mode 1, brightness 80 and
        // temperature 100 - 30 = 70.
        progressTemperature = 100 - Integer.parseInt(valueString[2]);
        progressBarBrightness = Integer.parseInt(luminance);
        // Ends any earlier broadcast first, because the same callback object is reused, and
        // Android rejects a start with a callback that is still advertising.
        stopAdvertising(); //停止广播
        // The result is used as a service UUID below, so it must be a string that UUID.fromString
        // accepts, or that call throws.
        String hex_data = DataUtil.operateData(selBleDevice, Integer.parseInt(runningModel),
                progressBarBrightness, progressTemperature, sendCount);
        // Counter advances once per command; after 255 it returns to 0.
        sendCount++;
        if (sendCount > 255) {
            sendCount = 0;  //防止越界
        }

        /*初始化一个广播*/
        AdvertiseSettings advertiseSettings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                .setTimeout(mTime)
                .setConnectable(true).build();

        /*设置广播UUID*/
        AdvertiseData advertiseData = new AdvertiseData.Builder()
                .addServiceUuid(new ParcelUuid(UUID.fromString(hex_data)))
                .build();

        /*获取广播器 开始广播*/
        BluetoothManager bluetoothManager = (BluetoothManager) Objects.requireNonNull(getActivity()).getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            // getBluetoothLeAdvertiser can return null, for example when Bluetooth is off. The
            // resulting exception, like any other from startAdvertising, is caught below and shown
            // as a toast.
            advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            try {
                // The command travels only as the service UUID of this advertisement. advertiser
                // is kept so that stopAdvertising can end it early.
                advertiser.startAdvertising(advertiseSettings, advertiseData, MainActivity.advertiseCallback);
            } catch (Exception e) {
                ToastUtil.show(getActivity(), getString(R.string.ble_check_tips));
            }
        }
    }

    private void stopAdvertising() {
        if (advertiser != null) {
            // Clearing the field makes a second call do nothing.
            advertiser.stopAdvertising(MainActivity.advertiseCallback);
            advertiser = null;
        }
    }

    /**
     * Views of the popup tip layout, reused by the add-mode popup in startLeScan. Binding through
     * the generated class requires every id below to exist in the layout.
     */
    static class TipViewHolder {
        @BindView(R.id.tv_tipTitle)
        TextView tvTipTitle;
        @BindView(R.id.tv_tip_content)
        TextView tvTipContent;
        @BindView(R.id.tv_tip_cancel)
        TextView tvTipCancel;
        @BindView(R.id.tv_tip_sure)
        TextView tvTipSure;
        @BindView(R.id.login_root_layout)
        PercentRelativeLayout loginRootLayout;

        TipViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void saveData(String deviceIds, String deviceTids) {
        BleDevice bleDevice = new BleDevice();
        // The new row gets this room's time before BleDevice.saveData receives it with the scanned
        // ids.
        bleDevice.setRoomTagCreateTime(room.getRoomTagCreateTime());
        bleDevice.saveData(deviceIds, deviceTids, bleDevice);
    }

    private boolean is_exists(String deviceIds, String deviceTids) {
        // Values built by the scan callback contain only digits and dashes, so LIKE acts as an
        // equality test here.
        List<BleDevice> bleDeviceList = LitePal.where("isDelete like ? and device_ids like ? and device_tids like ? and roomTagCreateTime like ?",
                "0", deviceIds, deviceTids, room.getRoomTagCreateTime())
                .find(BleDevice.class);
        return bleDeviceList.size() > 0;
    }

    private BleDevice getExists(String deviceIds, String deviceTids) {
        List<BleDevice> bleDeviceList = LitePal.where("isDelete like ? and device_ids like ? and device_tids like ? and roomTagCreateTime like ?",
                "0", deviceIds, deviceTids, room.getRoomTagCreateTime())
                .find(BleDevice.class);
        // get(0) throws on an empty result; it is only called after is_exists returned true for
        // the same values.
        return bleDeviceList.get(0);
    }

    //校验前11字节的异或值 是否等于最后Check_data减0xa5
    private boolean checkData(byte[] data) {
        // The subtraction runs in int and is cast back, so it wraps. Example: data[11] = 0x10
        // gives 16 - 165 = -149, stored as byte 0x6b.
        byte resultCheckData = (byte) (data[11] - 0xa5);
        LogPrint.e("resultCheckData:" + resultCheckData);
        // Folds bytes 0 to 10 together with XOR, so the array needs at least 12 bytes.
        byte resultTXchecksum = data[0];

        for (int i = 1; i < 11; i++) {
            resultTXchecksum ^= data[i];
        }
        LogPrint.e("resultTXchecksum:" + resultTXchecksum);

        return resultTXchecksum == resultCheckData;
    }

    /*定义scanCallback，在 onScanResult 中分段解析广播数据
     * 新设备保存到本地数据库
     */
    private final ScanCallback scanCallback = new ScanCallback() {
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            String scanResult = TypeUtils.bytesToHex(result.getScanRecord().getBytes());
            LogPrint.e("scanResult:" + scanResult);
            if (!scanResult.isEmpty()) {
                // 34 hex characters means the raw scan record has at least 17 bytes.
                if (scanResult.length() >= 34) {
                    // Characters 10 to 33 are raw bytes 5 to 16, which makes 12 bytes of packet
                    // data.
                    String pduDataString = scanResult.substring(10, 34);
                    byte[] pdu_data_array = new byte[pduDataString.length() / 2];
                    // Turns each pair of hex digits into one byte. Example: "FF" parses to 255 and
                    // is stored as -1.
                    for (int i = 0, j = 0; i < pduDataString.length() - 1; i += 2, j++) {
                        String hext = pduDataString.substring(i, i + 2);
                        int trans = Integer.parseInt(hext, 16);
                        pdu_data_array[j] = (byte) (trans & 0xFF);
                    }
                    LogPrint.e("pdu_data_array:" + TypeUtils.bytesToHex(pdu_data_array));
                    /*解包*/
                    byte[] dataArr = decrypt(pdu_data_array);
                    LogPrint.e("dataArr:" + TypeUtils.bytesToHex(dataArr));
                    if (checkData(dataArr)) {   /*校验通过*/
                        if (dataArr[4] == RESULT_CMD || dataArr[4] == RESULT_CMD1) {
                            // The id is unsigned decimal of bytes 1, 2, 3 and 7 joined by dashes.
                            // Example: 12, 34, 56, 78 gives "12-34-56-78".
                            device_ids = (dataArr[1] & 0xFF) + "-" + (dataArr[2] & 0xFF) + "-" + (dataArr[3] & 0xFF) + "-" + (dataArr[7] & 0xFF);
                            // The tids join bytes 5, 8 and 9 as decimals with no separator.
                            // Example: 1, 2, 30 gives "1230".
                            device_tids = "" + (dataArr[5] & 0xFF) + (dataArr[8] & 0xFF) + (dataArr[9] & 0xFF);
                            // The first unknown device ends the scan. It is saved, the scan and
                            // waiting dialog are closed, and the success dialog is shown.
                            if (!is_exists(device_ids, device_tids)) {
                                saveData(device_ids, device_tids);
                                device_tids = "";
                                device_ids = "";
                                scanTimes++;
                                stopLeScan();  //停止扫描
                                closeWaitingDialog(); //取消dialog
                                show_dialog();
                            } else {
                                /*本地已存在，扫描到之后的流程*/
                                BleDevice existingDevice = getExists(device_ids, device_tids);
                                // A device already saved in this room only produces a toast with
                                // its name, and the scan keeps running.
                                String deviceName = SystemUtil.isZhRCN ? existingDevice.getDevice_name() : existingDevice.getDevice_en_description();
                                ToastUtil.show(getActivity(),
                                        room.getRoomName() + " " + getString(R.string.existing) + deviceName + " " + existingDevice.getDevice_ids());
                            }
                        }
                    }
                }
            }
        }

        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    // 4.解包
    private byte[] decrypt(byte[] src) {
        // The last byte is the key and stays unchanged, as does byte 0.
        byte key = src[11];
        int n = 13;
        src[1] ^= key;
        // Bytes 1 to 10 get an offset added that runs from 14 up to 23, then are XORed with the
        // key; byte 1 was also XORed once before the loop. Example: key 0x05, byte 2 = 0x10 gives
        // 0x10 + 15 = 0x1F, then 0x1F ^ 0x05 = 0x1A.
        for (int i = 1; i < 11; i++) {
            src[i] += n + 1;
            n++;
            src[i] ^= key;
        }
        return src;
    }

    /*开始扫描*/
    private void startLeScan() {
        // If isReCode is off, the scan starts at once. Otherwise a popup lets the user choose
        // manual creation or a scan.
        if (!Consts.isReCode) {
            // bluetoothAdapter was set by requestPermission, which runs before every call to this
            // method.
            scanner = bluetoothAdapter.getBluetoothLeScanner();
            scanner.startScan(scanCallback);
            showWaitingDialog();
        } else {
            mTipViewHolder.tvTipTitle.setText(R.string.tips);
            mTipViewHolder.tvTipContent.setText(R.string.SelectAddMode);
            mTipViewHolder.tvTipCancel.setText(R.string.add_device_title);
            mTipViewHolder.tvTipSure.setText(R.string.scan);
            mTipViewHolder.tvTipContent.setGravity(Gravity.CENTER);
            mTipViewHolder.tvTipCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing the popup also refreshes the grid, through the dismiss listener
                    // set in showSelectWindow.
                    mAddGroupPopupWindow.dismiss();
                    Intent intent = new Intent(getActivity(), CreateDeviceActivity.class);
                    intent.putExtra("room", room);
                    startActivity(intent);
                }
            });
            mTipViewHolder.tvTipSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAddGroupPopupWindow.dismiss();
                    scanner = bluetoothAdapter.getBluetoothLeScanner();
                    scanner.startScan(scanCallback);
                    showWaitingDialog();
                }
            });
            showSelectWindow();
        }
    }

    /*停止扫描*/
    private void stopLeScan() {
        // scanner must already be set. The cancel button and the scan callback can only act after
        // startScan has been called.
        scanner.stopScan(scanCallback);
    }

    /*在扫描过程中弹出progress框，并设置cancel的回调停止扫描*/
    private void showWaitingDialog() {
        LogPrint.e("showWaitingDialog");
        // A new dialog is made each time; closeWaitingDialog dismisses the newest one.
        waitingDialog = new ProgressDialog(getContext());
        waitingDialog.setMessage(Objects.requireNonNull(getContext()).getString(R.string.scanning));
        waitingDialog.setIndeterminate(true);
        // Back and outside taps are blocked, so the scan ends only through this cancel button, a
        // newly found device, or the view being destroyed.
        waitingDialog.setCancelable(false);
        waitingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), (dialog, which) -> {
            closeWaitingDialog();
            stopLeScan();
        });
        waitingDialog.show();
    }

    /*关闭progress框*/
    private void closeWaitingDialog() {
        waitingDialog.dismiss();
    }

    /*弹出提示框*/
    private void show_dialog() {
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(getContext());
        alBuilder.setMessage(Objects.requireNonNull(getContext()).getString(R.string.success_add));
        alBuilder.setCancelable(false);
        // Repeats the reload and merge from reloadSQLiteData inline, then redraws the grid so the
        // new device appears.
        alBuilder.setPositiveButton(getContext().getString(R.string.confirm), (dialog, which) -> {
            List<BleDeviceSwitch> bleDeviceSwitches = new ArrayList<>();
            List<BleDevice> bleDeviceList = LitePal.where("isDelete like ? and roomTagCreateTime like ?",
                    "0", room.getRoomTagCreateTime())
                    .order("roomTagCreateTime desc")
                    .find(BleDevice.class);
            for (int i = 0; i < bleDeviceList.size(); i++) {
                BleDevice bleDevice = bleDeviceList.get(i);
                boolean isOn = false;
                for (int j = 0; j < bleDevices.size(); j++) {
                    BleDeviceSwitch bleDeviceSwitch = bleDevices.get(j);
                    if (bleDevice.getDevice_ids().equals(bleDeviceSwitch.getBleDevice().getDevice_ids())) {
                        isOn = bleDeviceSwitch.isOn();
                    }
                }
                bleDeviceSwitches.add(new BleDeviceSwitch(bleDevice, isOn));
            }
            bleDevices.clear();
            bleDevices.addAll(bleDeviceSwitches);
            bleDevices.add(new BleDeviceSwitch(addDevice, false));
            items.clear();
            setData();
        });
        alBuilder.show();
    }

    private void requestPermission() {
        // Fetches the adapter on every call and keeps it for startLeScan.
        bluetoothManager = (BluetoothManager) Objects.requireNonNull(getActivity()).getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means the device has no Bluetooth support, and the flow stops.
        if (bluetoothAdapter == null) {
            ToastUtil.show(getActivity(), getString(R.string.unable_bluetooth));
            return;
        }
        //如果非空，获取是否打开蓝牙
        if (!bluetoothAdapter.isEnabled()) {
            //打开蓝牙
            Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The flow continues in onActivityResult only if the user enables Bluetooth; if the
            // user declines, nothing further happens.
            startActivityForResult(enableIntent, REQUEST_BLUETOOTH_CODE);
            return;
        }
        requestLocationPermission();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the Bluetooth request is handled here. Coming back from the GPS settings screen
            // does not restart the flow.
            case REQUEST_BLUETOOTH_CODE:
                //蓝牙
                if (resultCode == Activity.RESULT_OK) {
                    // The permission and GPS checks come first, then the scan or the send.
                    requestLocationPermission();
                }
                break;
        }
    }

    private boolean isOpenGps() {
        LocationManager locationManager = (LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so a device with network location only counts as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private void showDialogOpenGps() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(Objects.requireNonNull(getContext()).getString(R.string.open_gps));
        builder.setPositiveButton(getContext().getString(R.string.confirm), (dialog, which) -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE));
        // Cancel does nothing, which ends the flow until the next tap.
        builder.setNegativeButton(Objects.requireNonNull(getContext()).getString(R.string.cancel), (dialog, which) -> {
        });
        builder.show();
    }

    private void requestLocationPermission() {
        // All four permissions are requested together, and allGranted is true only if every one of
        // them is granted.
        PermissionX.init(this)
                .permissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .onExplainRequestReason((scope, deniedList, beforeRequest) ->
                        scope.showRequestReasonDialog(deniedList, getString(R.string.permisionTips), getString(R.string.igot)))
                .onForwardToSettings((scope, deniedList) ->
                        scope.showForwardToSettingsDialog(deniedList, getString(R.string.hanld_open), getString(R.string.igot)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        if (isOpenGps()) {
                            // scanTimes is reset for each new scan.
                            if (isScanOrSendData) {
                                /*开始扫描设备*/
                                scanTimes = 0;
                                startLeScan();
                            } else {
                                /*切换是否开灯*/
                                sendData();
                            }
                        } else {
                            showDialogOpenGps();
                        }
                    } else {
                        // The denied list is added to the message through its toString.
                        ToastUtil.show(getActivity(), getString(R.string.refuse) + deniedList);
                    }
                });
    }

    /**
     * Inflated once in initDeleteDialogViews and reused by every popup.
     */
    private View mTipView;
    private TipViewHolder mTipViewHolder;
    private PopupWindow mAddGroupPopupWindow;
    Unbinder unbinder;

    private void showSelectWindow() {
        // Full-screen popup. It is focusable and not touchable outside, so input goes to its two
        // buttons.
        mAddGroupPopupWindow = new PopupWindow(mTipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //让整个屏幕都得到焦点
        mAddGroupPopupWindow.setFocusable(true);
        mAddGroupPopupWindow.setOutsideTouchable(false);
        //窗口消失的监听
        mAddGroupPopupWindow.setOnDismissListener(() -> setData());
        // On dismiss, the grid is redrawn from bleDevices.
        if (mAddGroupPopupWindow.isShowing()) {
            //如果窗口存在，点击就是让窗口消失
            mAddGroupPopupWindow.dismiss();

        } else {
            int[] windowPos = new int[2];
            recyclerView.getLocationOnScreen(windowPos);
            mAddGroupPopupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        }
    }

    private void initDeleteDialogViews() {
        mTipView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popoupwindow_tips, null);
        mTipViewHolder = new TipViewHolder(mTipView);
        // The switch only changes its text style to match its state; it starts no device action.
        aSwitch.setChecked(false);
        aSwitch.setSwitchTextAppearance(getActivity(), R.style.s_false);
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                aSwitch.setSwitchTextAppearance(getActivity(), R.style.s_true);
            } else {
                aSwitch.setSwitchTextAppearance(getActivity(), R.style.s_false);
            }
        });
    }
}
