/*
 * Account screen for the logged-in user: it reads the first stored UserData row, shows its id, and
 * offers five actions. Sync fetches the server's list of saved backups; the user can delete
 * entries or mark one, and Save uploads the edited list and replaces the local Room and BleDevice
 * tables with the marked entry. Upload fetches the same list, rejects a duplicate name, appends a
 * snapshot of the local tables and uploads the whole list. Clear and log out share one popup whose
 * confirm listener is replaced on each opening. userId and token come from initData; selectedIndex
 * and backupDevices are shared by the list dialog, the adapter and the upload callback.
 */
package com.selvotia.yuexianglite.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvotia.yuexianglite.Consts;
import com.selvotia.yuexianglite.R;
import com.selvotia.yuexianglite.activity.MainActivity;
import com.selvotia.yuexianglite.activity.PswActivity;
import com.selvotia.yuexianglite.bean.BackupDevices;
import com.selvotia.yuexianglite.bean.BleDevice;
import com.selvotia.yuexianglite.bean.DataHeader;
import com.selvotia.yuexianglite.bean.Room;
import com.selvotia.yuexianglite.bean.UserData;
import com.selvotia.yuexianglite.event.ClickBar;
import com.selvotia.yuexianglite.event.ReloadSQLite;
import com.selvotia.yuexianglite.utils.LoadingView;
import com.selvotia.yuexianglite.utils.LogPrint;
import com.selvotia.yuexianglite.utils.OkHttpUtil;
import com.selvotia.yuexianglite.utils.PreferenceUtils;
import com.selvotia.yuexianglite.utils.ToastUtil;
import com.zhy.android.percent.support.PercentRelativeLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

/**
 * The five action text views all route their clicks to onClick below. Dialog, popup and list-row
 * buttons use their own anonymous listeners instead.
 */
public class FragmentMine extends Fragment implements View.OnClickListener {

    private Unbinder unbinder;
    @BindView(R.id.iv_head)
    ImageView ivHead;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_account)
    TextView tvAccount;
    @BindView(R.id.tv_synchronization)
    TextView tvSynchronization;
    @BindView(R.id.tv_uploadDevice)
    TextView tvUploadDevice;
    @BindView(R.id.tv_clearDevice)
    TextView tvClearDevice;
    @BindView(R.id.tv_modifyPsw)
    TextView tvModifyPsw;
    @BindView(R.id.tv_login_out)
    TextView tvLoginOut;
    private PopupWindow mPopupWindow;
    private View mTipView;
    private TipViewHolder mTipViewHolder;
    private String userId;
    private String token;
    private UserData userData;
    /**
     * -1 means no backup is marked for restore; otherwise it is an index into backupDevices set by
     * a row's download icon. It returns to -1 when the list opens, when a row is deleted and after
     * a restore.
     */
    private int selectedIndex = -1;
    private MyAdapter baseAdapter;
    /**
     * The list shown by the list dialog and edited in place by deleteDevice. The Save button
     * serializes this whole list back to the server.
     */
    private List<BackupDevices> backupDevices;
    /**
     * The name dialog from showInputDialog. The new-backup upload passes no dialog of its own, so
     * its success path closes this one.
     */
    private AlertDialog lastAlertDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //获得资源对象
        View view = inflater.inflate(R.layout.fragment_mine, null);
        //获得子控件的对象
        unbinder = ButterKnife.bind(this, view);
        // initData runs after binding because it writes tvAccount. The tip popup view is inflated
        // once here and reused by both confirmation prompts.
        initData();
        initViews();
        initDeleteDialogViews();
        setListener();
        return view;

    }

    private void setListener() {
        tvSynchronization.setOnClickListener(this);
        tvUploadDevice.setOnClickListener(this);
        tvClearDevice.setOnClickListener(this);
        tvModifyPsw.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
    }

    private void initData() {
        // With no stored user, userId, token and userData stay null and the account label keeps
        // its layout text.
        if (LitePal.findAll(UserData.class) == null || LitePal.findAll(UserData.class).size() == 0)
            return;
        // Only the first stored UserData row is used.
        userData = LitePal.findAll(UserData.class).get(0);
        userId = userData.getUserId();
        token = userData.getToken();
        tvAccount.setText(getString(R.string.userId) + ":" + userId);
    }

    private void initViews() {
        // Both images are cropped to circles. requireNonNull throws if the fragment has no
        // activity.
        Glide.with(Objects.requireNonNull(getActivity())).load(R.mipmap.icon).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivHead);
        Glide.with(Objects.requireNonNull(getActivity())).load(R.drawable.shape_corner1).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivBg);
    }

    private void initDeleteDialogViews() {
        mTipView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popoupwindow_tips, null);
        mTipViewHolder = new TipViewHolder(mTipView);
        // Cancel only closes the popup. mPopupWindow is created by showPopupWindow, which runs
        // before this button can be shown.
        mTipViewHolder.tvTipCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });

    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
        // Sets the fade animations for the activity's next transition.
        Objects.requireNonNull(getActivity()).overridePendingTransition(R.anim.fading_in, R.anim.fading_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_synchronization://同步网络数据
                // null selects browsing the backup list rather than adding a named backup.
                getAllBackupDevice(null);
                break;
            case R.id.tv_uploadDevice://上传设备
                showInputDialog();
                break;
            case R.id.tv_clearDevice://清空设备
                showClearDeviceTips();
                break;
            case R.id.tv_modifyPsw://修改密码
                Intent intent = new Intent(getActivity(), PswActivity.class);
                // userId is passed as the phone extra.
                intent.putExtra("phone", userId);
                intent.putExtra("isModify", true);
                intent.putExtra("isComeFromLogin", false);
                startActivity(intent);
                break;
            case R.id.tv_login_out://退出登录
                showLogOutTips();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts ClickBar with 1 to EventBus each time the fragment resumes.
        ClickBar clickBar = new ClickBar(1);
        EventBus.getDefault().post(clickBar);
    }

    /**
     * Uploads the full JSON list of backups for userId. The alertDialog argument tells the two
     * callers apart. The list dialog passes itself: the list may have been edited, and a marked
     * entry is restored locally on success. updateDevice passes null: a new backup was appended,
     * and the name dialog is closed on success.
     */
    private void uploadDeviceData(final String jsonData, final AlertDialog alertDialog) {

        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("devices", jsonData);
        LoadingView.startAnim(getActivity());
        OkHttpUtil.postDataAsync("http://server.example:9090/saveDevices", new OkHttpUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LoadingView.stopAnim();
                LogPrint.e("request:" + request.toString());
                LogPrint.e("Exception:" + e.toString());
                // On network failure only the spinner stops and a failure toast shows. No dialog
                // closes and selectedIndex is kept, so Save can be pressed again.
                ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), ivHead);
            }

            @Override
            public void onResponse(Object response) {
                LoadingView.stopAnim();
                try {
                    LogPrint.e("response:" + response.toString());
                    // A response that fails to parse lands in the catch below and is only printed;
                    // the spinner has already stopped.
                    DataHeader reObj = new Gson().fromJson(response.toString(),
                            DataHeader.class);
                    if (reObj.getCode() == Consts.SUCCESS) {
                        if (alertDialog != null) {/*从网络获取数据 或者 删除某个保存的设备*/
                            alertDialog.dismiss();
                            Type type = new TypeToken<List<BackupDevices>>() {
                            }.getType();
                            // The restore reads the JSON that was just sent, not the response, so
                            // indexes match the list the user saw. Example: the server has [A, B,
                            // C], A is deleted, then C is marked: selectedIndex is 1 in [B, C],
                            // and jsonData is [B, C], so C is restored.
                            List<BackupDevices> backupDevices = new Gson().fromJson(jsonData, type);
                            // With no entry marked (selectedIndex -1), saving only updates the
                            // server list and leaves the local tables untouched.
                            if (backupDevices != null && !backupDevices.isEmpty() && selectedIndex != -1) {
                                // Local rooms and devices are wiped before the chosen backup's
                                // rows are inserted, so the result replaces the local data rather
                                // than merging with it.
                                LitePal.deleteAll(Room.class);
                                LitePal.deleteAll(BleDevice.class);
                                List<Room> rooms = backupDevices.get(selectedIndex).getRooms();
                                List<BleDevice> bleDevices = backupDevices.get(selectedIndex).getBleDevices();
                                LogPrint.e("长度：" + (rooms != null ? rooms.size() : "没有！"));
                                if (rooms != null && !rooms.isEmpty()) {
                                    for (int i = 0; i < rooms.size(); i++) {
                                        Room room = rooms.get(i);
                                        // Resets the LitePal id to 0 so that save() treats the
                                        // object as unsaved and inserts a new row.
                                        room.assignBaseObjId(0);
                                        room.save();
                                        LogPrint.e(room.getRoomName());
                                    }
                                }
                                if (bleDevices != null && !bleDevices.isEmpty()) {
                                    for (int i = 0; i < bleDevices.size(); i++) {
                                        BleDevice bleDevice = bleDevices.get(i);
                                        bleDevice.assignBaseObjId(0);
                                        bleDevice.save();
                                        LogPrint.e(bleDevice.getDevice_name());
                                    }
                                }
                                // Clears the mark so that a later Save of the list does not
                                // restore again.
                                selectedIndex = -1;
                                // Subscribers are told to reload the local data 1000 ms later.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        EventBus.getDefault().post(new ReloadSQLite(false));
                                    }
                                }, 1000);
                            }
                        } else {
                            // New-backup path: closes the name dialog if it is still open.
                            if (lastAlertDialog != null && lastAlertDialog.isShowing())
                                lastAlertDialog.dismiss();
                        }
                        // The success toast shows for both paths.
                        ToastUtil.showView(getString(R.string.Operation_succeeded), getLayoutInflater(), ivHead);
                    } else {
                        ToastUtil.showView(reObj.getMsg(), getLayoutInflater(), ivHead);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, map);
    }

    /**
     * Points the shared tip popup's confirm button at a clear-devices request, replacing whatever
     * the previous prompt set. Whichever prompt opened last decides what confirm does.
     */
    private void showClearDeviceTips() {

        mTipViewHolder.tvTipContent.setText(getString(R.string.click_confirm_clear_devices));
        mTipViewHolder.tvTipSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm asks the server to clear this user's saved devices. On success the local
                // Room and BleDevice tables are emptied too, and a reload is posted at once.
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                LoadingView.startAnim(getActivity());
                OkHttpUtil.postDataAsync("http://server.example:9090/clearDevice", new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingView.stopAnim();
                        LogPrint.e("request:" + request.toString());
                        LogPrint.e("Exception:" + e.toString());
                        ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), ivHead);
                    }

                    @Override
                    public void onResponse(Object response) {
                        LoadingView.stopAnim();
                        try {
                            // The popup closes on any server response, success or not, but stays
                            // open after a network error.
                            mPopupWindow.dismiss();
                            LogPrint.e("response:" + response.toString());
                            DataHeader reObj = new Gson().fromJson(response.toString(),
                                    DataHeader.class);
                            if (reObj.getCode() == Consts.SUCCESS) {
                                LitePal.deleteAll(Room.class);
                                LitePal.deleteAll(BleDevice.class);
                                EventBus.getDefault().post(new ReloadSQLite(false));
                                ToastUtil.showView(getString(R.string.Operation_succeeded), getLayoutInflater(), ivHead);
                            } else {
                                ToastUtil.showView(reObj.getMsg(), getLayoutInflater(), ivHead);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, map);
            }
        });
        showPopupWindow();
    }

    /**
     * Same shared popup as showClearDeviceTips, with the confirm button pointed at a logout
     * request.
     */
    private void showLogOutTips() {

        mTipViewHolder.tvTipContent.setText(getString(R.string.click_confirm_log_out));
        mTipViewHolder.tvTipSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request sends both userId and token.
                Map<String, String> map = new HashMap<>();
                map.put("userId", userId);
                map.put("token", token);
                LoadingView.startAnim(getActivity());
                OkHttpUtil.postDataAsync("http://server.example:9090/loginOut", new OkHttpUtil.ResultCallback() {
                    @Override
                    public void onError(Request request, Exception e) {
                        LoadingView.stopAnim();
                        LogPrint.e("request:" + request.toString());
                        LogPrint.e("Exception:" + e.toString());
                        ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), ivHead);
                    }

                    @Override
                    public void onResponse(Object response) {
                        LoadingView.stopAnim();
                        mPopupWindow.dismiss();
                        try {
                            LogPrint.e("response:" + response.toString());
                            DataHeader reObj = new Gson().fromJson(response.toString(),
                                    DataHeader.class);
                            if (reObj.getCode() == Consts.SUCCESS) {
                                // On success the stored user row and the saved token preference
                                // are cleared, MainActivity is started and the current activity
                                // finishes.
                                LitePal.deleteAll(UserData.class);
                                PreferenceUtils.setPrefString(getActivity(),Consts.tokenKey,"");
                                Intent intent = new Intent(getActivity(), MainActivity.class);
                                startActivity(intent);
                                Objects.requireNonNull(getActivity()).finish();

                            } else {
                                // On a server refusal the popup is already closed and the user
                                // stays logged in.
                                ToastUtil.showView(reObj.getMsg(), getLayoutInflater(), ivHead);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, map);
            }
        });
        showPopupWindow();
    }

    /**
     * Builds a new full-screen PopupWindow around the shared mTipView on each call and shows it
     * centered in the window that holds ivHead.
     */
    private void showPopupWindow() {
        mPopupWindow = new PopupWindow(mTipView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //设置PopupWindow是否能响应外部点击事件
        mPopupWindow.setFocusable(true);
        // The popup is focusable so it receives key events, and touches outside it do not close
        // it.
        mPopupWindow.setOutsideTouchable(false);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }
        int[] location = new int[2];
        ivHead.getLocationOnScreen(location);
        mPopupWindow.showAtLocation(ivHead, Gravity.CENTER, 0, 0);
    }

    /**
     * Shows the name dialog for a new backup and keeps it in lastAlertDialog so the upload
     * callback can close it.
     */
    private void showInputDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_input_name, null);
        final ImageView ivClose = dialogView.findViewById(R.id.iv_close_input);
        final EditText editText = dialogView.findViewById(R.id.edit_backup_name);
        final TextView tvSure = dialogView.findViewById(R.id.tv_upload);

        builder.setView(dialogView);
        lastAlertDialog=builder.show();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lastAlertDialog.dismiss();
            }
        });

        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogPrint.e("点击上传");
                // A name needs at least two characters. Spaces are stripped as the user types, so
                // "a b" becomes "ab" and passes.
                if (editText.getText().toString().isEmpty() || editText.length() < 2) {
                    ToastUtil.showView(getString(R.string.input_name_tips), getLayoutInflater(), ivHead);
                } else {
                    // Fetches the current server list first so that the name can be checked for
                    // duplicates and the new entry appended.
                    getAllBackupDevice(editText.getText().toString());
                }

            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A space is removed and the text reset, which fires this callback again with the
                // cleaned text; that second pass sets the background. The cursor moves to the end.
                String content = editText.getText().toString();
                if (content.contains(" ")) {
                    content = content.replace(" ", "");
                    editText.setText(content);
                    editText.setSelection(content.length());
                } else if (!content.isEmpty() && content.length() >= 2) {
                    // shape_corner_0 marks a name of two or more characters and shape_corner_3 a
                    // shorter one. The button stays clickable either way, and the length is
                    // checked again on click.
                    tvSure.setBackgroundResource(R.drawable.shape_corner_0);
                } else {
                    tvSure.setBackgroundResource(R.drawable.shape_corner_3);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fetches the user's saved backups; the first data entry's userDevice string holds a JSON
     * array of BackupDevices. A null backup_name opens the list dialog. Otherwise a new backup is
     * added under that name, unless a backup with that name already exists.
     */
    private void getAllBackupDevice(String backup_name) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("token", token);
        LoadingView.startAnim(getActivity());
        OkHttpUtil.postDataAsync("http://server.example:9090/getUserData", new OkHttpUtil.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                LoadingView.stopAnim();
                LogPrint.e("request:" + request.toString());
                LogPrint.e("Exception:" + e.toString());
                ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), ivHead);
            }

            @Override
            public void onResponse(Object response) {
                LoadingView.stopAnim();
                try {
                    LogPrint.e("response:" + response.toString());
                    DataHeader reObj = new Gson().fromJson(response.toString(),
                            DataHeader.class);
                    if (reObj.getCode() == Consts.SUCCESS) {
                        // Only the first data element is read. An empty or absent data list ends
                        // in the catch below with a failure toast.
                        String userDevice = reObj.getData().get(0).getUserDevice();
                        Type type = new TypeToken<List<BackupDevices>>() {
                        }.getType();
                        // Gson returns null for a null or empty string, and both branches below
                        // handle a null list.
                        List<BackupDevices> backupDevices = new Gson().fromJson(userDevice, type);
                        if (backup_name == null)
                            showListDialog(backupDevices);
                        else {
                            /*保存的名字不能重复*/
                            boolean same = false;
                            if (backupDevices != null && backupDevices.size() > 0) {
                                for (int i = 0; i < backupDevices.size(); i++) {
                                    // The comparison is exact and case-sensitive. On a match
                                    // nothing is uploaded and the name dialog stays open.
                                    if (backup_name.equals(backupDevices.get(i).getSaveName())) {
                                        same = true;
                                        break;
                                    }
                                }
                            }
                            if (same) {
                                ToastUtil.showView(getString(R.string.isSameName), getLayoutInflater(), ivHead);
                                return;
                            }
                            /*添加新数据*/
                            updateDevice(backup_name, backupDevices);

                        }
                    } else {
                        ToastUtil.showView(reObj.getMsg(), getLayoutInflater(), ivHead);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showView(getString(R.string.Operation_Fail), getLayoutInflater(), ivHead);
                }

            }
        }, map);
    }

    /**
     * Snapshots all local rooms and BLE devices into one BackupDevices named backup_name, appends
     * it to the server list and uploads the whole list. Example: the server has [home] and the
     * user enters "office", so [home, office] is sent.
     */
    private void updateDevice(String backup_name, List<BackupDevices> backupDevices) {

        List<Room> rooms = LitePal.findAll(Room.class);
        List<BleDevice> bleDevices = LitePal.findAll(BleDevice.class);
        if (backupDevices == null) {
            // A user with no backups yet starts from an empty list.
            backupDevices = new ArrayList<>();
        }
        BackupDevices backupDevice = new BackupDevices(rooms, bleDevices);
        backupDevice.setSaveName(backup_name);
        backupDevices.add(backupDevice);
        Gson gson = new Gson();
        String jsonData = gson.toJson(backupDevices);
        uploadDeviceData(jsonData, null);

    }

    private void showListDialog(List<BackupDevices> backupDevices) {

        // Any mark from an earlier opening is cleared, since indexes refer to the newly fetched
        // list.
        selectedIndex = -1;
        this.backupDevices = backupDevices;
        // A null or empty list shows only a no-data toast, with no dialog.
        if (backupDevices == null || backupDevices.size() == 0) {
            ToastUtil.showView(getString(R.string.noData), getLayoutInflater(), ivHead);
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_list_devices, null);
        final ImageView ivClose = dialogView.findViewById(R.id.iv_close_input);
        final ListView listView = dialogView.findViewById(R.id.lv_device);
        final TextView tvSave = dialogView.findViewById(R.id.tv_save);
        builder.setView(dialogView);

        final AlertDialog alertDialog = builder.show();
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Gson gson = new Gson();
                // Deletions made in the dialog reach the server only through this upload. A marked
                // entry is restored locally once the upload succeeds.
                String jsonData = gson.toJson(FragmentMine.this.backupDevices);
                uploadDeviceData(jsonData, alertDialog);
            }
        });

        // A new adapter is made for each dialog. It reads backupDevices and selectedIndex from the
        // fragment each time it draws a row.
        baseAdapter = new MyAdapter(getActivity());
        listView.setAdapter(baseAdapter);
    }

    /**
     * Rows come straight from the fragment's backupDevices field, and each row's position doubles
     * as its item id.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater = null;

        private MyAdapter(Context context) {
            //根据context上下文加载布局
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {

            return backupDevices.size();
        }

        public Object getItem(int position) {


            return backupDevices.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled through the ViewHolder stored in the tag. Listeners are set again on
         * every call so they capture the current position.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_list_devices, null);
                holder.ivDownload = convertView.findViewById(R.id.iv_download);
                holder.tvName = convertView.findViewById(R.id.tv_name);
                holder.ivDelete = convertView.findViewById(R.id.iv_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tvName.setText(backupDevices.get(position).getSaveName());

            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDevice(position);
                }
            });

            holder.ivDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    downloadDevice(position);
                }
            });

            // Only the marked row shows the download icon; all the others show un_download.
            if (selectedIndex != -1 && selectedIndex == position) {
                holder.ivDownload.setImageResource(R.mipmap.download);
            } else {
                holder.ivDownload.setImageResource(R.mipmap.un_download);
            }

            return convertView;
        }
    }

    /**
     * Removes the entry from the in-memory list only; the server sees the change when Save is
     * pressed. The mark is cleared because the positions after the removed row shift down by one.
     */
    private void deleteDevice(int position) {
        selectedIndex=-1;
        backupDevices.remove(position);
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Marks one row for restore. Marking another row replaces it, since only one index is kept.
     */
    private void downloadDevice(int position) {
        selectedIndex = position;
        baseAdapter.notifyDataSetChanged();
    }

    /**
     * Holds one list row's views and is stored as that row's tag.
     */
    static class ViewHolder {
        public TextView tvName;
        public ImageView ivDownload;
        public ImageView ivDelete;
    }

    /**
     * Views of the shared tip popup; the constructor's bind call fills the annotated fields from
     * the given view.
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

}
