/*
 * A single user operation on a device: a command code, the device type and id, and a long time
 * value. saveOperation appends a batch of these to the JSON list kept in UserData.userBehavior, so
 * the history builds up across calls in the first UserData row.
 */
package com.selvotia.yuexianglite.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.utils.LogPrint;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class OperationBean {
    private String cmdCode;
    private String deviceTids;
    private String deviceId;
    private long time;

    public OperationBean() {
    }

    public OperationBean(String cmdCode, String deviceTids, String deviceId, long time) {
        this.cmdCode = cmdCode;
        this.deviceTids = deviceTids;
        this.deviceId = deviceId;
        this.time = time;
    }

    public String getCmdCode() {
        return cmdCode;
    }

    public void setCmdCode(String cmdCode) {
        this.cmdCode = cmdCode;
    }

    public String getDeviceTids() {
        return deviceTids;
    }

    public void setDeviceTids(String deviceTids) {
        this.deviceTids = deviceTids;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * operationBeans must be non-null, since its size is logged first. The method does nothing if
     * no UserData row exists or if the batch is empty.
     */
    public static void saveOperation(List<OperationBean> operationBeans) {
        LogPrint.e("operationBeans:" + operationBeans.size());
        if (LitePal.findAll(UserData.class) != null && LitePal.findAll(UserData.class).size() != 0) {
            if (operationBeans.size() > 0) {
                LogPrint.e("开始执行存储");
                // Only the first UserData row is read and rewritten; any other rows are deleted by
                // the deleteAll below.
                UserData userData = LitePal.findAll(UserData.class).get(0);
                String sBehavior = userData.getUserBehavior();
                List<OperationBean> beans = new ArrayList<>();
                // A null or empty userBehavior starts a new list. Otherwise the stored JSON is
                // parsed back into OperationBean objects, and the new batch is appended after
                // them.
                if (sBehavior != null && !sBehavior.isEmpty()) {
                    beans = new Gson().fromJson(sBehavior, new TypeToken<List<OperationBean>>() {
                    }.getType());
                }
                beans.addAll(operationBeans);
                userData.setUserBehavior(new Gson().toJson(beans));
                // Every UserData row is removed, and assignBaseObjId(0) makes LitePal treat the
                // object as unsaved. The following save() then inserts it as a new single row
                // rather than updating the row just deleted.
                LitePal.deleteAll(UserData.class);
                userData.assignBaseObjId(0);
                userData.save();
                // Runs after the batch has been copied into beans and serialized, so passing
                // YxApp.operationBeans itself as the argument is fine. That shared list is emptied
                // whichever list was passed in.
                YxApp.operationBeans.clear();
                LogPrint.e("执行完毕");
            }
        }
    }
}
