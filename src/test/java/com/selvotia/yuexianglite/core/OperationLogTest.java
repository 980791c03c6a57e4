/*
 * Checks OperationBean.saveOperation, which moves the shared YxApp.operationBeans queue into the
 * userBehavior JSON of the stored UserData. When a user row exists, the queued operations are
 * appended to any earlier JSON array and the queue is emptied. When two user rows exist, only the
 * first remains afterwards. When there is none, the queue is left as it is and no row is created.
 */
package com.selvotia.yuexianglite.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selvotia.yuexianglite.YxApp;
import com.selvotia.yuexianglite.bean.OperationBean;
import com.selvotia.yuexianglite.bean.UserData;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;

/** Queued operations go to the logged-in user's record. */
@RunWith(RobolectricTestRunner.class)
public class OperationLogTest {

    /**
     * operationBeans is static and outlives each test, so it is emptied first so that one test's
     * operations do not leak into the next.
     */
    @Before
    public void emptyQueue() {
        YxApp.operationBeans.clear();
    }

    private static UserData user(String id, String behavior) {
        UserData u = new UserData();
        u.setUserId(id);
        u.setUserBehavior(behavior);
        u.save();
        return u;
    }

    @Test
    public void queuedOperationsAreAppendedToTheUser() {
        user("13800000000", null);
        // The time is a millisecond count held as a long, and it appears unquoted in the JSON.
        YxApp.operationBeans.add(new OperationBean("136-0-0", "10025", "10-20-30-40", 1700000000000L));
        OperationBean.saveOperation(YxApp.operationBeans);
        assertTrue(YxApp.operationBeans.isEmpty());
        // The fields are stored in the order cmdCode, deviceTids, deviceId, time.
        assertEquals("[{\"cmdCode\":\"136-0-0\",\"deviceTids\":\"10025\",\"deviceId\":\"10-20-30-40\","
                + "\"time\":1700000000000}]", LitePal.findAll(UserData.class).get(0).getUserBehavior());
    }

    @Test
    public void historyGrowsAndOnlyTheFirstUserIsKept() {
        // The first user already holds one entry with time 1; the new entries with times 2 and 3
        // must follow it in queue order.
        user("13800000000", "[{\"cmdCode\":\"5-0-0\",\"deviceTids\":\"10010\",\"deviceId\":\"5-6-7-8\",\"time\":1}]");
        user("13900000000", null);
        YxApp.operationBeans.add(new OperationBean("8-0-0", "10010", "5-6-7-8", 2));
        YxApp.operationBeans.add(new OperationBean("143-0-0", "13307", "1-2-3-0", 3));
        OperationBean.saveOperation(YxApp.operationBeans);

        List<UserData> users = LitePal.findAll(UserData.class);
        assertEquals(1, users.size());
        assertEquals("13800000000", users.get(0).getUserId());
        // The regex allows any text between cmdCode and time but fixes the order of the three
        // entries; the message argument prints the stored JSON if the match fails.
        assertTrue(users.get(0).getUserBehavior(), users.get(0).getUserBehavior().matches(
                "\\[\\{\"cmdCode\":\"5-0-0\".*\"time\":1},\\{\"cmdCode\":\"8-0-0\".*\"time\":2},"
                        + "\\{\"cmdCode\":\"143-0-0\".*\"time\":3}]"));

    }

    @Test
    public void withNobodyLoggedInTheQueueIsKept() {
        YxApp.operationBeans.add(new OperationBean("136-0-0", "10025", "10-20-30-40", 1));
        OperationBean.saveOperation(YxApp.operationBeans);
        // The queued operation stays in the queue for a later save.
        assertEquals(1, YxApp.operationBeans.size());
        assertTrue(LitePal.findAll(UserData.class).isEmpty());
    }
}
