/*
 * Shows one room's stored BLE devices in a two-column grid, followed by an add entry, and reacts
 * to EventBus events about them. Picking the add entry, or toggling a device's light or fan, sets
 * isScanOrSendData and enters one chain: checkPermission, then startScanWithRequestPermission,
 * then requestLocationPermission, which ends in startLeScan or sendData. A scan decodes each scan
 * record and stores a newly found device for the room, while devices already stored are only
 * listed in the waiting dialog. A send turns the chosen command into a service UUID and advertises
 * it repeatedly for about four seconds through PreHandler.
 */
package com.selvotia.yuexianglite.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.polidea.rxandroidble2.RxBleClient;
import com.polidea.rxandroidble2.exceptions.BleScanException;
import com.polidea.rxandroidble2.scan.ScanFilter;
import com.polidea.rxandroidble2.scan.ScanResult;
import com.polidea.rxandroidble2.scan.ScanSettings;
import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.activity.ControlActivity;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.activity.YubaActivity;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.BleDeviceSwitch;
import com.selvotia.yuexianglite.bean.ButtonBean;
import com.selvotia.yuexianglite.bean.DeviceData;
import com.selvotia.yuexianglite.bean.FanBean;
import com.selvotia.yuexianglite.bean.OperationBean;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.enumc.EDType;
import com.selvotia.yuexianglite.enumc.EOnly;
import com.selvotia.yuexianglite.event.ShowBottomBar;
import com.selvotia.yuexianglite.event.StopAdv;
import com.selvotia.yuexianglite.event.SwitchDevice;
import com.selvotia.yuexianglite.itemBinder.DeviceItemProvider;
import com.selvotia.yuexianglite.model.DataUtil;
import com.selvotia.yuexianglite.model.GridLayoutManagers;
import com.selvotia.yuexianglite.permissionLibrary.PermissionsManager;
import com.selvotia.yuexianglite.utils.BleDBUtils;
import com.selvotia.yuexianglite.utils.BleUtil.LocationPermission;
import com.selvotia.yuexianglite.utils.BleUtil.ScanExceptionHandler;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.SystemUtil;
import com.selvotia.yuexianglite.utils.ToastUtil;
import com.selvotia.yuexianglite.utils.TypeUtils;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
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

public class FragmentRxDevice extends Fragment {
    private String TAG = "FragmentDevice";
    Unbinder unbinder;
    @BindView(R.id.bt_scan)
    AppCompatTextView btScan;
    @BindView(R.id.rv_device)
    RecyclerView recyclerView;


    private MultiTypeAdapter adapter;
    private Items items;
    private TipViewHolder mTipViewHolder;
    private View mTipView;
    private PopupWindow mAddGroupPopupWindow;
    /**
     * Extra list entry whose tids equal EOnly.isAdd's type; reloadSQLiteData and show_dialog
     * always append it last, and onEvent(BleDevice) turns an event for it into a scan instead of
     * opening a control screen.
     */
    private BleDevice addDevice = new BleDevice(EOnly.isAdd.getType());


    /**
     * Room devices paired with light and fan states that live only in memory, with addDevice as
     * the last element; setData copies it into items, so its positions match the adapter positions
     * used by onEvent(SwitchDevice).
     */
    private List<BleDeviceSwitch> bleDevices = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;

    private BluetoothLeAdvertiser advertiser;
    private AdvertiseData advertiseData;

    private Handler mHandler;
    private static final int START_SEND = 5;
    /**
     * Which control a SwitchDevice event toggled: 0 is the light, 2 uses the All_open and
     * All_Close buttons, and any other value uses the fan codes; sendData branches on it.
     */
    private int clickButton;
    @BindView(R.id.s_v)
    Switch aSwitch;
    private BluetoothManager bluetoothManager;
    private Bundle mBundle;
    private Room room;
    @BindView(R.id.ll_bottom)
    PercentLinearLayout llBottom;
    @BindView(R.id.baseLine)
    View baseLine;
    /**
     * 定位权限请求码
     */
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS = 1002;
    /*开启定位*/
    private static final int GPS_REQUEST_CODE = 200;
    /*开启蓝牙*/
    private static final int REQUEST_BLUETOOTH_CODE = 1001;

    private RxBleClient rxBleClient;
    private Disposable scanDisposable;
    private BleDevice selBleDevice = null;
    /**
     * addScanResult accepts a decrypted reply only when its byte 4 equals one of these two values.
     */
    private final byte RESULT_CMD = (byte) 0x82;
    private final byte RESULT_CMD1 = (byte) 0xBC;
    private int scanTimes = 0;

    private ProgressDialog waitingDialog;
    private String device_ids = "";
    private String device_tids = "";
    /**
     * Set before each checkPermission call: true makes the permission chain end in startLeScan,
     * false in sendData.
     */
    private boolean isScanOrSendData = true;
    private DeviceData deviceData;
    private int progressTemperature = 0;
    private int progressBarBrightness = 1;
    /**
     * Sequence value given to DataUtil.operateData on each send; it wraps from 255 back to 0, so
     * it stays in 0..255.
     */
    private int sendCount = 0;
    private boolean isOpen = false;
    private boolean isFanOpen = false;
    /**
     * Time the current advertising burst began; PreHandler schedules another start only while less
     * than 4000 ms have passed since then.
     */
    private long currentStartTime = 0;
    /**
     * Lines naming already-stored devices seen in the current scan, shown in the waiting dialog;
     * showWaitingDialog clears it and isAddedTips keeps duplicates out.
     */
    private List<String> scanStringList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //创建handler
        mHandler = new PreHandler(getActivity());
        rxBleClient = YxApp.getRxBleClient(Objects.requireNonNull(getActivity()));
        mBundle = getArguments();
        // The room argument is required: reloadSQLiteData, saveData and every event handler
        // compare against its roomTagCreateTime, and a missing argument bundle throws here.
        room = (Room) Objects.requireNonNull(mBundle).getSerializable("room");
        // Fills bleDevices before any view exists; onCreateView then shows it through setData.
        reloadSQLiteData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmetn_device, null);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so events reach this fragment only
        // while its view exists.
        EventBus.getDefault().register(this);
        // initDeleteDialogViews uses the bound aSwitch, so it must follow ButterKnife.bind, and
        // registerRecycleView must run before setData, which needs items and adapter.
        initDeleteDialogViews();
        registerRecycleView();//初始化recycleView
        setData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the room's stored devices on every resume while keeping the in-memory switch
        // states, then redraws the grid.
        reloadSQLiteData();
        setData();
    }

    private void reloadSQLiteData() {
        List<BleDeviceSwitch> list = new ArrayList<>();
        // Selects this room's rows whose isDelete matches 0.
        List<BleDevice> bleDeviceList = LitePal
                .where("isDelete like ? and roomTagCreateTime like ?", "0", room.getRoomTagCreateTime())
                .order("roomTagCreateTime desc")
                .find(BleDevice.class);
        for (int i = 0; i < bleDeviceList.size(); i++) {
            BleDevice bleDevice = bleDeviceList.get(i);
            boolean isOn = false;
            boolean isFan = false;
            // Carries over the light and fan state from the old entry with the same device_ids;
            // with no match a device starts off, and if several match the last one wins.
            for (int j = 0; j < bleDevices.size(); j++) {
                BleDeviceSwitch bleDeviceSwitch = bleDevices.get(j);
                if (bleDevice.getDevice_ids().equals(bleDeviceSwitch.getBleDevice().getDevice_ids())) {
                    isOn = bleDeviceSwitch.isOn();
                    isFan = bleDeviceSwitch.isFanOn();
                }
            }
            BleDeviceSwitch deviceSwitch = new BleDeviceSwitch(bleDevice, isOn, isFan);
            list.add(deviceSwitch);
        }
        // The old list is cleared only after the new one is built, because the loop above reads
        // the old states from it.
        bleDevices.clear();
        bleDevices.addAll(list);
        // Tagging the add entry with this room lets it pass the room check in onEvent(BleDevice).
        addDevice.setRoomTagCreateTime(room.getRoomTagCreateTime());
        bleDevices.add(new BleDeviceSwitch(addDevice, false, false));
    }

    private void setData() {
        // Needs items and adapter from registerRecycleView; the whole grid is redrawn from
        // bleDevices.
        items.clear();
        items.addAll(bleDevices);
        adapter.notifyDataSetChanged();
    }

    private void registerRecycleView() {
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        GridLayoutManagers gridLayoutManagers = new GridLayoutManagers(getActivity(), 2);
        recyclerView.setLayoutManager(gridLayoutManagers);
        // Only BleDeviceSwitch is registered, which covers both the stored devices and the add
        // entry.
        adapter.register(BleDeviceSwitch.class, new DeviceItemProvider());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Events for devices of another room, or with no tids or room tag, are ignored; the add entry
     * starts the permission chain toward a scan, and any other device opens its control screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleDevice device) {
        selBleDevice = device;
        if (selBleDevice.getDevice_tids() == null) {
            return;
        }

        if (selBleDevice.getRoomTagCreateTime() == null) {
            return;
        }

        if (!selBleDevice.getRoomTagCreateTime().equals(room.getRoomTagCreateTime())) {
            return;
        }

        if (selBleDevice.getDevice_tids().equals(EOnly.isAdd.getType())) {
            isScanOrSendData = true;
            checkPermission();
        } else {
            Intent intent = new Intent(getActivity(), ControlActivity.class);
            // Devices whose tids equal the YUBA type open YubaActivity; every other type opens
            // ControlActivity, with the device passed as the Device extra.
            if (selBleDevice.getDevice_tids().equals(EDType.YUBA_TYPE.getType())) {
                intent = new Intent(getActivity(), YubaActivity.class);
            }
            intent.putExtra("Device", selBleDevice);
            startActivity(intent);
        }

    }

    /**
     * Toggles the light or fan of the device at the event's position; the new state is stored and
     * shown before any command is sent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SwitchDevice device) {
        selBleDevice = device.getBleDevice().getBleDevice();
        if (!selBleDevice.getRoomTagCreateTime().equals(room.getRoomTagCreateTime())) {
            return;
        }
        int position = device.getPosition();
        BleDeviceSwitch deviceSwitch = device.getBleDevice();
        // addScanResult builds device_ids as four dash-separated numbers, so ids[3] is the value
        // taken from byte 7 of the device's reply.
        String[] ids = deviceSwitch.getBleDevice().getDevice_ids().split("-");
        deviceData = new DeviceData().getDeviceData(getActivity(), deviceSwitch.getBleDevice().getDevice_tids(), ids[3]);
        // With no DeviceData for this type the toggle is dropped before any state changes.
        if (deviceData == null) {
            ToastUtil.show(getActivity(), SystemUtil.isZhRCN ? "无效设备" : "invalid");
            return;
        }
        clickButton = device.getClickButton();
        // The new state is the inverse of the shown one: a light shown as off gives isOpen true,
        // which makes sendData pick the on code.
        if (clickButton == 0) {
            isOpen = !device.getBleDevice().isOn();
            deviceSwitch.setOn(isOpen);
        } else {
            isFanOpen = !device.getBleDevice().isFanOn();
            deviceSwitch.setFanOn(isFanOpen);
        }
        // The list and its row are updated right away, so the shown state changes even if
        // permissions or Bluetooth later stop the send.
        bleDevices.set(position, deviceSwitch);
        adapter.notifyItemChanged(position);
        // False routes the permission chain to sendData instead of a scan.
        isScanOrSendData = false;
        checkPermission();
    }

    /**
     * Chooses a mode-brightness-temperature code for the toggled control, then starts an
     * advertising burst with it and records the operation.
     */
    private void sendData() {
        // Holds the off code at index 0 and the on code at index 1, each a dash-separated triple.
        String[] stringArray = deviceData.getSwitchLightCode();
        if (clickButton == 0) {
            if (isOpen) {
                stringArray = stringArray[1].split("-");
            } else {
                stringArray = stringArray[0].split("-");
            }
        } else if (clickButton == 2) {
            // Buttons are matched by comparing their label with the localized string resources, so
            // labels and strings must agree.
            ButtonBean[] btBeans = deviceData.getBtBeans();
            if (isFanOpen) {
                for (ButtonBean bean : btBeans) {
                    if (bean.getName().equals(getString(R.string.All_open))) {
                        stringArray = bean.getCmdCode().split("-");
                        break;
                    }
                }
            } else {
                for (ButtonBean bean : btBeans) {
                    if (bean.getName().equals(getString(R.string.All_Close))) {
                        stringArray = bean.getCmdCode().split("-");
                        break;
                    }
                }
            }
        } else {
            ButtonBean[] fanBtBeans = deviceData.getFanBtBeans();
            FanBean[] fanBeans = deviceData.getFanBeans();

            // An Off_fan match ends the loop at once, while an all_off match is kept but the loop
            // goes on, so a later Off_fan button replaces it.
            if (!isFanOpen) {
                for (ButtonBean bean : fanBtBeans) {
                    String name = bean.getName();
                    if (name.equals(getString(R.string.Off_fan))) {
                        stringArray = bean.getCmdCode().split("-");
                        break;
                    } else if (name.equals(getString(R.string.all_off))) {
                        stringArray = bean.getCmdCode().split("-");
                    }
                }
            } else {
                // Turning the fan on uses the first fan preset's code.
                stringArray = fanBeans[0].getCmdCode().split("-");
            }
        }

        // The chosen code needs at least three parts, and parseInt below throws on any part that
        // is not a number.
        String mode = stringArray[0];
        String brightness = stringArray[1];
        String temperature = stringArray[2];
        String cmdCode = stringArray[0] + "-" + stringArray[1] + "-" + stringArray[2];
        String deviceTids = selBleDevice.getDevice_tids();
        String deviceIds = selBleDevice.getDevice_ids();
        LogPrint.e("cmdCode:" + cmdCode);

        // Temperature is inverted before sending: a code value of 30 gives progressTemperature 70.
        progressTemperature = 100 - Integer.parseInt(temperature);
        progressBarBrightness = Integer.parseInt(brightness);
        // The previous burst is stopped before the new data is built.
        stopAdvertising();
        String deviceBytesString = DataUtil.operateData(selBleDevice, Integer.parseInt(mode),
                progressBarBrightness, progressTemperature, sendCount);
        // The current value is used before the increment, so the first send uses 0 and the send
        // after 255 uses 0 again.
        sendCount++;
        if (sendCount > 255) {
            sendCount = 0;
        }
        // The payload travels as a 128-bit service UUID, so operateData must return text in UUID
        // form or UUID.fromString throws.
        ParcelUuid parcels = new ParcelUuid(UUID.fromString(deviceBytesString));
        advertiseData = new AdvertiseData.Builder().addServiceUuid(parcels).build();
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) Objects.requireNonNull(getActivity()).getSystemService(Context.BLUETOOTH_SERVICE);
        }
        // The adapter and advertiser are fetched again because stopAdvertising has just set
        // advertiser to null.
        bluetoothAdapter = bluetoothManager.getAdapter();
        advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        currentStartTime = System.currentTimeMillis();
        // The first advertisement starts 10 ms later on the handler, and PreHandler repeats it
        // from there.
        mHandler.sendEmptyMessageDelayed(START_SEND, 10);
        // Each send is appended to YxApp.operationBeans with its command, the device's tids and
        // ids, and the time.
        collectOperation(new OperationBean(cmdCode, deviceTids, deviceIds, System.currentTimeMillis()));

    }

    private void collectOperation(OperationBean operationBean) {
        YxApp.operationBeans.add(operationBean);
    }

    /**
     * Stops through the shared MainActivity.advertiseCallback, the same callback PreHandler starts
     * advertising with.
     */
    private void stopAdvertising() {
        if (advertiser != null) {
            advertiser.stopAdvertising(MainActivity.advertiseCallback);
            // Queued START_SEND messages stay in the handler; while this is null they throw inside
            // PreHandler's try block and schedule nothing more, which ends the burst.
            advertiser = null;
        }
    }

    /**
     * The new device is tagged with this room before BleDevice.saveData stores it with the scanned
     * ids and type.
     */
    private void saveData(String deviceIds, String deviceType) {
        BleDevice mBleDevice = new BleDevice();
        mBleDevice.setRoomTagCreateTime(room.getRoomTagCreateTime());
        mBleDevice.saveData(deviceIds, deviceType, mBleDevice);
    }


    /**
     * Without Consts.isReCode the scan starts at once; with it the tip popup asks first, and only
     * its sure button scans while the other button just closes it.
     */
    private void startLeScan() {
        if (!Consts.isReCode) {
            openScan();
        } else {
            mTipViewHolder.tvTipTitle.setText(R.string.tips);
            mTipViewHolder.tvTipContent.setText(R.string.SelectAddMode);
            mTipViewHolder.tvTipCancel.setText(R.string.add_device_title);
            mTipViewHolder.tvTipSure.setText(R.string.scan);
            mTipViewHolder.tvTipContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
            // The listeners are reassigned on every call, so earlier ones are replaced rather than
            // added to.
            mTipViewHolder.tvTipCancel.setOnClickListener(v -> mAddGroupPopupWindow.dismiss());
            mTipViewHolder.tvTipSure.setOnClickListener(v -> {
                mAddGroupPopupWindow.dismiss();
                openScan();
            });
            showSelectWindow();
        }
    }

    /**
     * When RxBleClient reports the scan permission as granted, the scan is subscribed first and
     * then the waiting dialog opens; otherwise a location permission request is made through
     * LocationPermission.
     */
    private void openScan() {
        if (rxBleClient.isScanRuntimePermissionGranted()) {
            scanBleDevices();
            showWaitingDialog();
        } else {
            LocationPermission.requestLocationPermission(getActivity(), rxBleClient);
        }
    }

    private void stopLeScan() {
        // Disposing runs the doFinally action, which nulls scanDisposable, so isScanning turns
        // false afterwards.
        if (isScanning()) {
            scanDisposable.dispose();
        }
    }


    private void showWaitingDialog() {
        // Starts each scan with an empty list of known-device lines.
        scanStringList.clear();
        waitingDialog = new ProgressDialog(getContext());
        waitingDialog.setMessage(Objects.requireNonNull(getContext()).getString(R.string.scanning));
        waitingDialog.setIndeterminate(true);
        waitingDialog.setCancelable(false);
        // Because the dialog is not cancelable, this button is the only way to stop a scan from the
        // dialog.
        waitingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(R.string.cancel), (dialog, which) -> {
            stopLeScan();
            closeWaitingDialog();
        });
        waitingDialog.show();
    }

    private void closeWaitingDialog() {
        // Does nothing when no dialog was created or it is already hidden, so onPause and
        // onScanFailure can call it at any point.
        if (waitingDialog != null) {
            if (waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }

        }
    }

    /**
     * Shown after a new device was saved; it closes only through confirm, which rebuilds
     * bleDevices from the database the way reloadSQLiteData does, keeping states and re-appending
     * addDevice, then redraws the grid.
     */
    private void show_dialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
        dialog.setMessage(Objects.requireNonNull(getContext()).getString(R.string.success_add));
        dialog.setCancelable(false);
        dialog.setPositiveButton(getContext().getString(R.string.confirm),
                (dialogInterface, i) -> {
                    List<BleDeviceSwitch> list = new ArrayList<>();
                    List<BleDevice> bleDeviceList = LitePal
                            .where("isDelete like ? and roomTagCreateTime like ?", "0", room.getRoomTagCreateTime())
                            .order("roomTagCreateTime desc")
                            .find(BleDevice.class);
                    for (int j = 0; j < bleDeviceList.size(); j++) {
                        BleDevice bleDevice = bleDeviceList.get(j);
                        boolean isOn = false;
                        boolean isFan = false;
                        for (int a = 0; a < bleDevices.size(); a++) {
                            BleDeviceSwitch bleDeviceSwitch = bleDevices.get(a);
                            if (bleDevice.getDevice_ids().equals(bleDeviceSwitch.getBleDevice().getDevice_ids())) {
                                isOn = bleDeviceSwitch.isOn();
                                isFan = bleDeviceSwitch.isFanOn();
                            }
                        }
                        BleDeviceSwitch deviceSwitch = new BleDeviceSwitch(bleDevice, isOn, isFan);
                        list.add(deviceSwitch);
                    }
                    bleDevices.clear();
                    bleDevices.addAll(list);
                    bleDevices.add(new BleDeviceSwitch(addDevice, false, false));
                    items.clear();
                    setData();
                });
        dialog.show();
    }


    /**
     * Explains missing permissions; only the got button continues to
     * startScanWithRequestPermission, while close and cancel just dismiss and drop the pending
     * scan or send.
     */
    private void showPermissionDialog(String title, String content) {
        View view = getLayoutInflater().inflate(R.layout.dialog_permission_tips, null);
        ImageView iv_close_input = view.findViewById(R.id.iv_close_input);
        TextView tv_tipTitle = view.findViewById(R.id.tv_tipTitle);
        TextView tv_text = view.findViewById(R.id.tv_text);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_got = view.findViewById(R.id.tv_got);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        AlertDialog dialog = builder.show();
        iv_close_input.setOnClickListener(v -> dialog.dismiss());
        tv_tipTitle.setText(title);
        tv_text.setText(content);
        tv_got.setOnClickListener(v -> {
            dialog.dismiss();
            startScanWithRequestPermission();
        });
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
    }

    /**
     * On Android 12 and above the Bluetooth scan, connect and advertise permissions are checked,
     * below that the legacy Bluetooth and location ones; if any is missing the explanation dialog
     * comes first, otherwise the chain goes on at once.
     */
    private void checkPermission() {
        String[] strs;
        String[] oldStrs = new String[]{
                Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            strs = new String[]{
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_ADVERTISE};
        } else {
            strs = oldStrs;
        }
        if (!PermissionsManager.getInstance().hasAllPermissions(getActivity(), strs)) {
            //需要显示
            showPermissionDialog(
                    getString(R.string.permissionTips),
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                            getString(R.string.needPermission12) : getString(R.string.needPermission)
            );
        } else {
            startScanWithRequestPermission();
        }
    }

    /**
     * Stops with a toast when the device has no Bluetooth adapter; if Bluetooth is off it asks the
     * system to enable it and resumes in onActivityResult, and if that request cannot be launched
     * it goes straight to the permission request.
     */
    private void startScanWithRequestPermission() {
        if (bluetoothManager == null) {
            bluetoothManager = (BluetoothManager) Objects.requireNonNull(getActivity()).getSystemService(Context.BLUETOOTH_SERVICE);
        }
        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            ToastUtil.show(getActivity(), getString(R.string.unable_bluetooth));
            return;
        }
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            try {
                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_BLUETOOTH_CODE);
            } catch (Exception e) {
                requestLocationPermission();
            }
        } else {
            requestLocationPermission();
        }
    }


    /**
     * Requests the same permission sets that checkPermission tests, then checks Bluetooth again
     * and runs startLeScan or sendData according to isScanOrSendData, resetting scanTimes before a
     * scan.
     */
    private void requestLocationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            LogPrint.e("请求蓝牙位置权限 android V>=12");
            PermissionX.init(this)
                    .permissions(
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT,
                            Manifest.permission.BLUETOOTH_ADVERTISE
                    )
                    .onExplainRequestReason((ExplainScope scope, List<String> deniedList, boolean allGranted) -> {
                                ToastUtil.show(getActivity(), getString(R.string.permissionTips));
                                SystemUtil.OpenAppSetting(Objects.requireNonNull(getActivity()));
                            }
                    )
                    .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                        ToastUtil.show(getActivity(), getString(R.string.hanld_open));
                        SystemUtil.OpenAppSetting(Objects.requireNonNull(getActivity()));
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    // If Bluetooth is still off, only a toast is shown and the
                                    // chain ends here.
                                    if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                        ToastUtil.show(getActivity(), getString(R.string.ble_check_tips));
                                        return;
                                    } else {
                                        if (isScanOrSendData) {
                                            scanTimes = 0;
                                            startLeScan();   //搜索设备
                                        } else {
                                            sendData();
                                        }
                                    }
                                } else {
                                    // On refusal the toast lists the denied permission names.
                                    ToastUtil.show(getActivity(), getString(R.string.refuse) + deniedList);
                                }
                            }
                    );
        } else {
            LogPrint.e("请求蓝牙位置权限 android V<12");
            PermissionX.init(this)
                    .permissions(
                            Manifest.permission.BLUETOOTH,
                            Manifest.permission.BLUETOOTH_ADMIN,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    .onExplainRequestReason((ExplainScope scope, List<String> deniedList, boolean allGranted) -> {
                                ToastUtil.show(getActivity(), getString(R.string.permissionTips));
                                SystemUtil.OpenAppSetting(Objects.requireNonNull(getActivity()));
                            }
                    )
                    .onForwardToSettings((ForwardScope scope, List<String> deniedList) -> {
                        ToastUtil.show(getActivity(), getString(R.string.hanld_open));
                        SystemUtil.OpenAppSetting(Objects.requireNonNull(getActivity()));
                    })
                    .request((allGranted, grantedList, deniedList) -> {
                                if (allGranted) {
                                    // Below Android 12 the chain also needs location turned on;
                                    // without it the user is pointed to the location settings and
                                    // the chain stops.
                                    if (isOpenGps()) {
                                        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                                            ToastUtil.show(getActivity(), getString(R.string.ble_check_tips));
                                            return;
                                        } else {
                                            if (isScanOrSendData) {
                                                scanTimes = 0;
                                                startLeScan();//搜索设备
                                            } else {
                                                sendData();
                                            }
                                        }
                                    } else {
                                        LogPrint.e("需要一些权限");
                                        showDialogOpenGps();
                                    }
                                } else {
                                    ToastUtil.show(getActivity(), getString(R.string.refuse) + deniedList);
                                }
                            }
                    );
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Bluetooth-enable result resumes the pending scan or send, through the
        // permission and location checks. When the user cancels, nothing further happens.
        if (requestCode == REQUEST_BLUETOOTH_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                //蓝牙打开了
                requestLocationPermission();
            }
        }
    }


    /**
     * Location counts as on when either the GPS or the network provider is enabled.
     */
    private boolean isOpenGps() {
        LocationManager locationManager = (LocationManager) Objects.requireNonNull(getActivity()).getSystemService(Context.LOCATION_SERVICE);
        boolean isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        LogPrint.e("》》》》》》》》》》》》》》》》》》》》》》》》》》》检测GPS是否开启：" + isOpen);
        return isOpen;
    }

    private void showDialogOpenGps() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setMessage(Objects.requireNonNull(getActivity()).getString(R.string.open_gps));
        // Confirm opens the system location settings; cancel does nothing.
        dialog.setPositiveButton(getActivity().getString(R.string.confirm),
                (dialogInterface, i) -> startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), GPS_REQUEST_CODE));
        dialog.setNegativeButton(Objects.requireNonNull(getContext()).getString(R.string.cancel),
                (dialogInterface, i) -> {
                });
        dialog.show();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Undoes what onCreateView and sendData set up; with advertiser null, the pending
        // PreHandler repeats end.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
        stopAdvertising();
    }

    /**
     * A StopAdv event ends the current advertising burst the same way.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopAdv adv) {
        LogPrint.e("停止发送");
        stopAdvertising();
    }

    /**
     * Shows the tip popup full-screen; focusable lets the back key dismiss it, while a touch
     * outside does not.
     */
    private void showSelectWindow() {
        mAddGroupPopupWindow = new PopupWindow(mTipView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置popupWindow焦点(如果不设置，则popupWindow弹出后无法响应返回键，focusable默认为false)
        mAddGroupPopupWindow.setFocusable(true);
        //点击popupWindow外屏幕其它地方时popupWindow不消失
        mAddGroupPopupWindow.setOutsideTouchable(false);
        //设置popupWindow消失的监听
        mAddGroupPopupWindow.setOnDismissListener(this::setData);

        // 如果isShowing is true, 则说明已经在显示, prevent re-show.
        if (mAddGroupPopupWindow.isShowing()) {
            mAddGroupPopupWindow.dismiss();
        } else {
            // A PopupWindow built on this call is not yet showing, so this branch is the one
            // taken, centring the popup over the list.
            int[] location = new int[2];
            recyclerView.getLocationOnScreen(location);
            mAddGroupPopupWindow.showAtLocation(recyclerView, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * Inflates the tip popup once per view and binds its holder, so startLeScan can fill in its
     * texts later; it also sets the switch's starting style.
     */
    private void initDeleteDialogViews() {
        mTipView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popoupwindow_tips, null);
        mTipViewHolder = new TipViewHolder(mTipView);
        aSwitch.setChecked(false);
        aSwitch.setSwitchTextAppearance(getActivity(), R.style.s_false);
        // Checking the switch only swaps its text style between s_true and s_false.
        aSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                aSwitch.setSwitchTextAppearance(getActivity(), R.style.s_true);
            } else {
                aSwitch.setSwitchTextAppearance(getActivity(), R.style.s_false);
            }
        });

    }

    /**
     * Holds the tip popup's views, filled by FragmentRxDevice$TipViewHolder_ViewBinding when
     * ButterKnife.bind runs in the constructor.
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

    /**
     * 以弱引用持有Activity的Handler，4秒内循环发送广播
     */
    private class PreHandler extends Handler {
        WeakReference<Activity> weakReference;

        PreHandler(Activity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Messages are acted on only while the activity captured at creation is not finishing.
            if (weakReference != null && !weakReference.get().isFinishing()) {
                // 处理执行相关业务
                if (msg.what == START_SEND) {
                    // Any exception, such as from a null advertiser, is swallowed and no next
                    // message is scheduled, so the burst stops.
                    try {
                        // Re-advertises the same data every 100 ms until 4000 ms after
                        // currentStartTime: starting 10 ms after sendData, that gives about forty
                        // more starts.
                        advertiser.startAdvertising(MainActivity.ADV_SETTINGS, advertiseData, MainActivity.advertiseCallback);
                        if (System.currentTimeMillis() - currentStartTime < 4000) {
                            mHandler.sendEmptyMessageDelayed(START_SEND, 100);
                        }
                    } catch (Exception ignored) {

                    }
                }
            }
        }
    }


    /**
     * Scans in low-latency mode with an empty filter, so every advertising device is reported,
     * each match on the main thread to addScanResult; errors go to onScanFailure, and doFinally
     * clears scanDisposable however the scan ends.
     */
    private void scanBleDevices() {
        scanDisposable = rxBleClient.scanBleDevices(
                new ScanSettings.Builder()
                        .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                        .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                        .build(),
                new ScanFilter.Builder()
                        .build())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::dispose)
                .subscribe(this::addScanResult, this::onScanFailure);
    }


    /**
     * 暂停
     */
    @Override
    public void onPause() {
        super.onPause();
        // Any running scan is stopped and its dialog closed whenever the fragment pauses.
        stopLeScan();
        closeWaitingDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShowBottomBar bottomBar) {
    }


    /**
     * Decodes one scan record: a valid device reply either registers a new device for this room
     * and ends the scan, or, for a device already stored, adds a line to the waiting dialog.
     */
    void addScanResult(ScanResult result) {
        // The whole raw scan record becomes a hex string with two characters per byte.
        String resultString = TypeUtils.bytesToHex(result.getScanRecord().getBytes());
        LogPrint.e("scanResult:" + resultString);
        // At least 34 hex characters, that is 17 record bytes, are needed for the slice below.
        if (!resultString.isEmpty() && resultString.length() >= 34) {
            // Hex characters 10 to 33 are record bytes 5 to 16, twelve bytes in all.
            String pdu_data_string = resultString.substring(10, 34);
            byte[] pdu_data_array = new byte[pdu_data_string.length() / 2];
            int n = 0;
            // Turns each pair of hex characters back into one byte; the 24 characters fill all
            // twelve slots.
            for (int j = 0; j < pdu_data_string.length() - 1; j += 2) {
                pdu_data_array[n] = (byte) (Integer.parseInt(pdu_data_string.substring(j, j + 2), 16) & 0xFF);
                n++;
            }
            LogPrint.e("pdu_data_array:" + TypeUtils.bytesToHex(pdu_data_array));
            // The slice is decrypted and must pass checkData before any of its bytes is read.
            byte[] dataArr = TypeUtils.decrypt(pdu_data_array);
            LogPrint.e("dataArr:" + TypeUtils.bytesToHex(dataArr));
            if (TypeUtils.checkData(dataArr)) {
                if ((dataArr[4] == RESULT_CMD) || (dataArr[4] == RESULT_CMD1)) {
                    // Joins bytes 1, 2, 3 and 7 as unsigned decimals: bytes 12, 34, 56 and 7 give
                    // 12-34-56-7.
                    device_ids = (dataArr[1] & 0xFF) + "-" + (dataArr[2] & 0xFF) + "-" + (dataArr[3] & 0xFF) + "-" + (dataArr[7] & 0xFF);
                    // Starting from a string makes + join the three unsigned decimals of bytes 5,
                    // 8 and 9 rather than add them: 1, 0 and 2 give 102, not 3.
                    device_tids = "" + (dataArr[5] & 0xFF) + (dataArr[8] & 0xFF) + (dataArr[9] & 0xFF);
                    // Only a device not yet stored for this room is saved, after which the scan is
                    // stopped and the success dialog replaces the waiting one.
                    if (!BleDBUtils.is_exists(room, device_ids, device_tids)) {
                        saveData(device_ids, device_tids);
                        device_ids = "";
                        device_tids = "";
                        scanTimes++;
                        stopLeScan();
                        closeWaitingDialog();
                        show_dialog();
                    } else {
                        // For a known device a toast names it in the current language, and its
                        // line is added once to the waiting dialog's message.
                        BleDevice mBleDevice = BleDBUtils.getExists(room, device_ids, device_tids);
                        String name = SystemUtil.isZhRCN ? mBleDevice.getDevice_name() : mBleDevice.getDevice_en_description();
                        LayoutInflater layoutInflater = Objects.requireNonNull(getActivity()).getLayoutInflater();
                        String tipString = room.getRoomName() + " " + getString(R.string.existing) + name + " " + mBleDevice.getDevice_ids();
                        ToastUtil.showView(tipString, layoutInflater, baseLine);

                        tipString = tipString + "\n";
                        if (!isAddedTips(tipString)) {
                            scanStringList.add(tipString);
                        }

                        // The dialog message is rebuilt each time from the scanning text plus
                        // every collected line.
                        StringBuilder tipStrings = new StringBuilder(getString(R.string.scanning) + "\n");
                        for (int i = 0; i < scanStringList.size(); i++) {
                            tipStrings.append(scanStringList.get(i));
                        }
                        if (waitingDialog != null) {
                            if (waitingDialog.isShowing()) {
                                waitingDialog.setMessage(tipStrings.toString());
                            }
                        }

                    }
                }

            }

        }
    }

    /**
     * Linear equality search over scanStringList.
     */
    private boolean isAddedTips(String tips) {
        boolean isExist = false;
        for (int i = 0; i < scanStringList.size(); i++) {
            if (tips.equals(scanStringList.get(i))) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    private boolean isScanning() {
        // A scan counts as running while a disposable is held; dispose() clears it when the scan
        // ends for any reason.
        return scanDisposable != null;
    }

    /**
     * The scan has ended, so its waiting dialog closes. Only BleScanException is reported to the
     * user, and other errors are dropped.
     */
    private void onScanFailure(Throwable throwable) {
        closeWaitingDialog();
        if (throwable instanceof BleScanException)
            ScanExceptionHandler.handleException(getActivity(), (BleScanException) throwable);
    }

    /**
     * Runs from doFinally, so completion, an error and disposal all leave isScanning false.
     */
    private void dispose() {
        scanDisposable = null;
    }


}
