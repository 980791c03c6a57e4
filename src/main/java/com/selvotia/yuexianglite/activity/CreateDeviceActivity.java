/*
 * Lets the user pick a device type to add to the room passed in the intent, then saves the chosen
 * device and closes. onCreate binds the views, registers on EventBus and runs initViews,
 * getDeviceTypes and initRecyclerView in that order; getDeviceTypes must fill deviceList before
 * initRecyclerView copies it into the adapter items. getDeviceTypes builds one unsaved BleDevice
 * per EDType value, plus an extra entry for two types, all sharing one random id that no
 * non-deleted device in the room already uses. When a DeviceType event arrives on the main thread,
 * onEvent marks the matching entry, saves that device with LitePal, posts it on EventBus and
 * finishes.
 */
package com.selvotia.yuexianglite.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.DeviceType;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.enumc.EDType;
import com.selvotia.yuexianglite.itemBinder.DeviceTypeItemProvider;
import com.selvotia.yuexianglite.model.GridLayoutManagers;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.ManageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePal;

public class CreateDeviceActivity extends Activity {
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.tv_title)
    AppCompatTextView tvTitle;
    @BindView(R.id.rv_device)
    RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private Items items;

    /**
     * Unsaved candidate entries, one or two per EDType; items holds the same DeviceType objects,
     * so setChecked on either is seen by both.
     */
    private List<DeviceType> deviceList = new ArrayList<>();
    private DeviceType checkedDeviceType = null;
    private Room room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_device);
        ButterKnife.bind(this);
        //注册事件
        EventBus.getDefault().register(this);
        //设置全屏且状态栏颜色透明
        DisplayUtils.setStatusBarFullTranslucent(CreateDeviceActivity.this);
        //状态栏颜色设置
        DisplayUtils.setStatusBarColor(CreateDeviceActivity.this, R.color.teal_700);
        //设置竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //全局管理activity
        ManageUtil.addActivity(this);
        initViews();
        getDeviceTypes();
        initRecyclerView();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops EventBus from delivering further DeviceType
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void getDeviceTypes() {
        // The "room" extra must be present, because its tag creation time is read right away for
        // the query and for every entry.
        room=(Room)getIntent().getSerializableExtra("room");
        String deviceId;
        // The "like" patterns contain no wildcards, so this finds devices whose isDelete is "0"
        // and whose roomTagCreateTime equals this room's.
        List<BleDevice> roomDevices = LitePal.where("isDelete like ? and roomTagCreateTime like ?",
                "0", room.getRoomTagCreateTime()).find(BleDevice.class);
        // One id is shared by all candidates built in this pass; they differ by tid, which is why
        // onEvent matches on both ids and tids.
        deviceId=createId(roomDevices);
        // Each EDType value adds one entry at the bottom of the loop; for the two multi-lamp types
        // the extra entry is added first, so it comes before the main entry in the list.
        for (int i = 0; i < EDType.values().length; i++) {
            BleDevice bleDevice=new BleDevice();
            bleDevice.setRoomTagCreateTime(room.getRoomTagCreateTime());
            LogPrint.e("deviceId:"+deviceId);
            String tid = EDType.values()[i].getType();
            bleDevice.setDevice_description(deviceId);
            bleDevice.setDevice_ids(deviceId);
            bleDevice.setDevice_tids(tid);
            if(tid.equals(EDType.CWL_TYPE_128.getType())){
                bleDevice.setDevice_name("双色灯");
                bleDevice.setDevice_en_description("Dimmable Lamp");
            }else if(tid.equals(EDType.CWSL_TYPE_128.getType())){
                bleDevice.setDevice_name("双色灯\n带辅光");
                bleDevice.setDevice_en_description("Dimmable Lamp\nAuxiliary");
            }else if(tid.equals(EDType.CWL_TYPE_135.getType())){
                bleDevice.setDevice_name("双色灯\n最亮");
                bleDevice.setDevice_en_description("Dimmable Lamp\nBrightest");
            }else if(tid.equals(EDType.FL_TYPE.getType())){
                bleDevice.setDevice_name("变频风扇灯A");
                bleDevice.setDevice_en_description("VVVF Fan Lamp A");
            }else if(tid.equals(EDType.FL_TYPE1.getType())){
                bleDevice.setDevice_name("变频风扇灯B");
                bleDevice.setDevice_en_description("VVVF Fan Lamp B");
            }else if(tid.equals(EDType.FLBP_TYPE.getType())){
                bleDevice.setDevice_name("AC普通风扇灯");
                bleDevice.setDevice_en_description("AC Fan Lamp");
            }else if(tid.equals(EDType.WSD_TYPE12.getType())){
                bleDevice.setDevice_name("卧室风扇灯\n12键");
                bleDevice.setDevice_en_description("Bedroom Fan Lamp\n12 Button");
            }else if(tid.equals(EDType.WSD_TYPE13.getType())){
                bleDevice.setDevice_name("卧室风扇灯\n13键");
                bleDevice.setDevice_en_description("Bedroom Fan Lamp\n13 Button");
            }else if(tid.equals(EDType.LED_TYPE.getType())){
                bleDevice.setDevice_name("遥控开关\n1灯");
                bleDevice.setDevice_en_description("Remote Switch\n1 Lamp");
                // deviceId always has four dash-separated parts from createId(), so s[3] exists. For
                // example, "12-200-7-0" becomes "12-200-7-1" here and "12-200-7-2" for the second
                // entry.
                String[] s=deviceId.split("-");
                s[3]="1";
                String id=s[0]+"-"+s[1]+"-"+s[2]+"-"+s[3];
                bleDevice.setDevice_ids(id);
                bleDevice.setDevice_description(id);
                BleDevice bleDevice1=new BleDevice();
                bleDevice1.setRoomTagCreateTime(room.getRoomTagCreateTime());
                // s[3] is overwritten only after id was built, so the first entry keeps its "-1"
                // suffix while the second gets "-2".
                s[3]="2";
                String id1=s[0]+"-"+s[1]+"-"+s[2]+"-"+s[3];
                bleDevice1.setDevice_description(id1);
                bleDevice1.setDevice_ids(id1);
                bleDevice1.setIsCreate(1);
                bleDevice1.setDevice_tids(tid);
                bleDevice1.setDevice_name("遥控开关\n2灯");
                bleDevice1.setDevice_en_description("Remote Switch\n2 Lamp");
                DeviceType deviceType=new DeviceType(bleDevice1);
                deviceType.setChecked(false);
                deviceList.add(deviceType);
            }else if(tid.equals(EDType.TM_TYPE.getType())){
                bleDevice.setDevice_name("天猫开关");
                bleDevice.setDevice_en_description("Tmall Switch");
            }else if(tid.equals(EDType.QY_TYPE.getType())){
                bleDevice.setDevice_name("AC调光风扇灯");
                bleDevice.setDevice_en_description("AC Dimmed Fan Lamp");
            }else if(tid.equals(EDType.PT_LIGHT_TYPE.getType())){
                bleDevice.setDevice_name("灯开关");
                bleDevice.setDevice_en_description("Lamp Switch");
            }else if(tid.equals(EDType.LED_GROUP45_TYPE.getType())){
                bleDevice.setDevice_name("遥控开关\n5灯");
                bleDevice.setDevice_en_description("Remote Switch\n5 Lamp");
                // Setting part four to "0" keeps the id equal to deviceId; for "12-200-7-0" this
                // entry stays "12-200-7-0" and the 4-lamp entry below becomes "12-200-7-4".
                String[] s=deviceId.split("-");
                s[3]="0";
                String id=s[0]+"-"+s[1]+"-"+s[2]+"-"+s[3];
                bleDevice.setDevice_ids(id);
                bleDevice.setDevice_description(id);
                BleDevice bleDevice1=new BleDevice();
                bleDevice1.setRoomTagCreateTime(room.getRoomTagCreateTime());
                s[3]="4";
                String id1=s[0]+"-"+s[1]+"-"+s[2]+"-"+s[3];
                bleDevice1.setDevice_description(id1);
                bleDevice1.setDevice_ids(id1);
                bleDevice1.setDevice_tids(tid);
                bleDevice1.setIsCreate(1);
                bleDevice1.setDevice_name("遥控开关\n4灯");
                bleDevice1.setDevice_en_description("Remote Switch\n4 Lamp");
                DeviceType deviceType=new DeviceType(bleDevice1);
                deviceType.setChecked(false);
                deviceList.add(deviceType);
            }
            // Every main entry is flagged with isCreate 1 here; the extra entries set the same
            // flag inside their own branch.
            bleDevice.setIsCreate(1);
            DeviceType deviceType=new DeviceType(bleDevice);
            deviceType.setChecked(false);
            deviceList.add(deviceType);
        }
    }

    // Random id "x-y-z-0", regenerated while it collides with an existing device id
    private String createId(List<BleDevice> existingDevices) {
        // Each of the three parts is drawn from 0 to 255; the fourth part is always "0".
        Random random = new Random();
        int part1 = random.nextInt(256);
        int part2 = random.nextInt(256);
        int part3 = random.nextInt(256);
        String devid = part1 + "-" + part2 + "-" + part3 + "-"+"0";
        // On a match the recursive call draws a fresh id and scans the whole list again, so the
        // returned id has passed a full scan with no match.
        for (int i = 0; i < existingDevices.size(); i++) {
            if(devid.equals(existingDevices.get(i).getDevice_ids())){
                devid=createId(existingDevices);
                break;
            }
        }
        return devid;
    }

    private void initRecyclerView() {
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // Candidates are laid out in a two-column grid.
        GridLayoutManagers gridLayoutManagers = new GridLayoutManagers(this, 2);
        recyclerView.setLayoutManager(gridLayoutManagers);
        // DeviceType must be registered with the adapter before items of that class are bound, so
        // this runs before setAdapter.
        adapter.register(DeviceType.class, new DeviceTypeItemProvider());
        items.addAll(deviceList);
        recyclerView.setAdapter(adapter);
    }

    private void initViews() {
        // The left title view acts as the back button and closes the screen without saving
        // anything.
        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CreateDeviceActivity.this.finish();
            }
        });
    }

    /**
     * Runs on the main thread because it changes adapter data and finishes the activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceType deviceType) {
        checkedDeviceType = deviceType;
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceType type = deviceList.get(i);
            type.setChecked(false);
            // Both ids and tids are compared, because every candidate shares the same id; for
            // example the 5-lamp entry and the dimmable lamp entries can both have "12-200-7-0"
            // and differ only by tid.
            if (checkedDeviceType.getDevice().getDevice_ids().equals(type.getDevice().getDevice_ids())
            &&checkedDeviceType.getDevice().getDevice_tids().equals(type.getDevice().getDevice_tids())) {
                type.setChecked(true);
                // This stores back the same object already at index i; the checked state is
                // already set on it.
                deviceList.set(i, type);
            }
        }
        // Items is rebuilt from deviceList so the grid redraws with exactly one entry checked
        // before the screen closes.
        items.clear();
        items.addAll(deviceList);
        adapter.notifyDataSetChanged();
        // The device saved is the one carried by the event, not the list entry, although the two
        // match on ids and tids.
        BleDevice bleDevice=checkedDeviceType.getDevice();
        // Line breaks used for the two-line grid labels become spaces before saving, so "双色灯\n带辅光"
        // is stored as "双色灯 带辅光".
        bleDevice.setDevice_name(bleDevice.getDevice_name().replace("\n"," "));
        bleDevice.setDevice_en_description(bleDevice.getDevice_en_description().replace("\n"," "));
        bleDevice.save();
        // The saved BleDevice is posted to other subscribers; this activity only subscribes to
        // DeviceType, so it does not receive it.
        EventBus.getDefault().post(bleDevice);
        finish();
    }
}
