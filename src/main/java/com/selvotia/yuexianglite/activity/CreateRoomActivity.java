/*
 * Lets the user pick a room type from a three-column grid of chips or type a name, then saves it
 * as a new Room. Chip taps come back through EventBus as RoomType events, which is why the
 * activity registers in onCreate and unregisters in onDestroy. The chip list is built once for the
 * device's language and shared by reference with the adapter's items, so checking a chip in
 * roomTypes shows after notifyDataSetChanged. Saving needs a non-blank name and falls back to the
 * type "Custom" when no chip was tapped.
 */
package com.selvotia.yuexianglite.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.bean.RoomType;
import com.selvotia.yuexianglite.enumc.ERType;
import com.selvotia.yuexianglite.enumc.ERType_en;
import com.selvotia.yuexianglite.event.ReloadSQLite;
import com.selvotia.yuexianglite.itemBinder.RoomItemProvider;
import com.selvotia.yuexianglite.utils.DisplayUtils;
import com.selvotia.yuexianglite.utils.ManageUtil;
import com.selvotia.yuexianglite.utils.SystemUtil;
import com.selvotia.yuexianglite.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Creates a room: a name and a room type chosen from a grid of chips. Saving stores the Room and
 * posts ReloadSQLite(false), so FragmentHome opens the new room as its last tab.
 */
public class CreateRoomActivity extends AppCompatActivity {

    private LinearLayout llBg;
    private ImageView ivLeft;
    private AppCompatTextView tvTitle;
    private EditText etRoomName;
    private RecyclerView recyclerView;
    private TextView tvSave;

    private MultiTypeAdapter adapter;
    private Items items;
    /**
     * The same RoomType instances are put into items, so setChecked on these entries changes what
     * the adapter draws.
     */
    private List<RoomType> roomTypes = new ArrayList<>();
    /**
     * Stays null until a chip is tapped; saveRoom then stores "Custom" as the type. Editing the
     * name after tapping a chip keeps that chip's type.
     */
    private RoomType checkedRoomType = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_room);
        // Registered before the grid is filled, so no chip event can be posted while this activity
        // is not yet listening.
        EventBus.getDefault().register(this);
        DisplayUtils.setStatusBarColor(this, R.color.MainBarColor);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ManageUtil.addActivity(this);
        initViews();
        initRoomTypes();
        registerRecycleView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        llBg = findViewById(R.id.ll_create_room);
        ivLeft = findViewById(R.id.iv_left);
        tvTitle = findViewById(R.id.tv_title);
        etRoomName = findViewById(R.id.et_room_name);
        recyclerView = findViewById(R.id.rv_room);
        tvSave = findViewById(R.id.tv_save);

        llBg.setBackground(YxApp.homeGradient);
        ivLeft.setImageResource(R.mipmap.back_icon);
        tvTitle.setText(getString(R.string.create_room_title));
        ivLeft.setOnClickListener(v -> finish());
        tvSave.setOnClickListener(v -> saveRoom());
    }

    // Chips with the Chinese names in zh-CN, the English ones elsewhere.
    private void initRoomTypes() {
        if (SystemUtil.isZhRCN) {
            for (ERType type : ERType.values()) {
                roomTypes.add(new RoomType(type.getType()));
            }
        } else {
            for (ERType_en type : ERType_en.values()) {
                roomTypes.add(new RoomType(type.getType()));
            }
        }
    }

    private void registerRecycleView() {
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        // Three chips per row; for example seven types fill three rows, the last holding one chip.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter.register(RoomType.class, new RoomItemProvider());
        // Copies the references, not the objects, which is what lets onEvent change the checked
        // state seen by the adapter.
        items.addAll(roomTypes);
        recyclerView.setAdapter(adapter);
    }

    /**
     * RoomItemProvider posts an unchecked chip when it is tapped: it becomes the only checked one
     * and its text fills the name field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomType roomType) {
        checkedRoomType = roomType;
        for (RoomType type : roomTypes) {
            // Compares by identity, so only the instance that was posted becomes checked, even if
            // another chip carries the same text.
            type.setChecked(type == roomType);
        }
        etRoomName.setText(roomType.getRoomType());
        // Puts the caret after the inserted text so that typing continues the name.
        etRoomName.setSelection(etRoomName.getText().length());
        adapter.notifyDataSetChanged();
    }

    private void saveRoom() {
        // Trimmed first, so a name of only spaces counts as empty and shows the input tip instead
        // of saving.
        String name = etRoomName.getText().toString().trim();
        if (name.isEmpty()) {
            ToastUtil.show(this, getString(R.string.input_tips));
            return;
        }
        // One timestamp is used for both the creation key and the modify time, so the two start
        // out equal.
        String now = String.valueOf(System.currentTimeMillis());
        Room room = new Room();
        room.setRoomName(name);
        room.setRoomType(checkedRoomType != null ? checkedRoomType.getRoomType() : "Custom");
        room.setRoomTagCreateTime(now);
        room.setRoomModifyTime(now);
        room.setIsDelete(0);
        room.save();
        // Posted after save so that any listener reloading from the database already finds the new
        // row.
        EventBus.getDefault().post(new ReloadSQLite(false));
        finish();
    }
}
