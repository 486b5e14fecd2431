/*
 * Robolectric tests drive SQAdEventManager against a local GameServer reached through the
 * http.proxy properties, and check it only through log lines: sendLog output under GDTEventManager
 * for requests and responses, and GDTAction output for reported actions. Each test starts from a
 * fresh singleton, a server keyed "k3y" and ZensaTixGdt keys to match, so requests pass the
 * server's signature check unless a test changes the key.
 */
package com.zensatix.msdk.api.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.zensatix.msdk.api.MultiSDKUtils;
import com.zensatix.server.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SQAdEventManagerTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private GameServer server;
    private SQAdEventManager manager;

    @Before
    public void setUp() throws Exception {
        // Clearing the private static sInstance by reflection makes getInstance build a new
        // manager, so no state carries over from an earlier test.
        Field instance = SQAdEventManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = SQAdEventManager.getInstance(context);
        server = new GameServer("k3y");
        // HttpURLConnection sends plain-HTTP requests for any host to this proxy, so the SDK's
        // fixed URLs reach the local server, whose handler reads only the path and query.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        MultiSDKUtils.setGID(context, "1001");
        MultiSDKUtils.setPID(context, "1");
        MultiSDKUtils.setRefer(context, "sy_0001_4321_1");
        MultiSDKUtils.setUserid(context, "u1");
        // This is the same key the server holds, so the Md5 signatures it recomputes match the
        // ones sent.
        ZensaTixGdt.init(context, "set1", "k3y");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> logs(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                .filter(msg -> msg.contains(text)).collect(Collectors.toList());
    }

    /** Idles the main looper until count sendLog lines hold text, at most 10 s. */
    private static void await(String text, int count) throws InterruptedException {
        // FinalHttp posts its callbacks to the main looper, which Robolectric runs only when
        // idled, so each pass idles it; 200 passes of 50 ms bound the wait at 10 s, and the final
        // assert also fails if more than count lines match.
        for (int i = 0; i < 200 && logs("GDTEventManager", text).size() < count; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(text, count, logs("GDTEventManager", text).size());
    }

    @Test
    public void activationSendsSignedRequestWithImeiAndChannelId() throws Exception {
        // With the permission and IMEI in place, DevFileCache reads and stores the IMEI, so it
        // shows up as both imei and dev.
        shadowOf(context).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(context.getSystemService(TelephonyManager.class)).setImei("860000000000001");
        manager.uploadActiveLog();
        // This refer has three parts instead of four; the test expects cid=0 here, against
        // cid=4321 for "sy_0001_4321_1".
        MultiSDKUtils.setRefer(context, "sy_0001_4321");
        manager.uploadActiveLog();
        // The wait is for two activation responses of {"state":1}, which the server sends only
        // when a request's sign matches.
        await("激活响应: > http://atj-api.gamesdk.example/gdt/activeCallback\n   {\"state\":1}", 2);
        List<String> requests = logs("GDTEventManager", "激活请求");
        assertTrue(requests.get(0), requests.get(0).matches(".*imei=860000000000001.*cid=4321.*dev=860000000000001.*"));
        assertTrue(requests.get(1), requests.get(1).contains("cid=0"));
    }

    @Test
    public void registrationLogsRegisterForNewUserOnly() throws Exception {
        // The server answers is_callback 1 the first time it sees a gid and uid pair and 0 after
        // that, so the first call logs 新用户 (new user), the second 老用户 (old user), and only one
        // REGISTER reaches GDTAction.
        manager.checkUploadRegisterToGdt();
        await("新用户", 1);
        manager.checkUploadRegisterToGdt();
        await("老用户", 1);
        assertEquals(List.of("REGISTER"), logs("GDTAction", "REGISTER"));
    }

    @Test
    public void purchaseLogsValueOncePerOrder() throws Exception {
        // is_callback is 1 only for the first request with a given moid, so repeating order-1 gets
        // a response but no second PURCHASE; the expected value 600 for amount 6 is the amount
        // times 100.
        manager.uploadPayDataToGdt(6, "order-1");
        await("控制支付响应", 1);
        manager.uploadPayDataToGdt(6, "order-1");
        await("控制支付响应", 2);
        assertEquals(List.of("PURCHASE {\"value\":600}"), logs("GDTAction", "PURCHASE"));
    }

    @Test
    public void errorPathsLogAndTakeNoAction() throws Exception {
        // With a null key canLog fails, so both calls log 不上报 (not reported) and send nothing; the
        // asserts run without await, so this logging must happen synchronously.
        ZensaTixGdt.mSecretKey = null;
        manager.checkUploadRegisterToGdt();
        manager.uploadPayDataToGdt(6, "order-2");
        assertEquals(2, logs("GDTEventManager", "不上报").size());
        assertTrue(logs("GDTEventManager", "请求:").isEmpty());

        // The server doesn't know this key, so signatures fail, it replies state 0 and both calls
        // log state != 1; GDTAction sees only the two init calls.
        ZensaTixGdt.init(context, "set1", "another-key");
        manager.checkUploadRegisterToGdt();
        manager.uploadPayDataToGdt(6, "order-2");
        await("state != 1", 2);
        assertEquals(List.of("init set1", "init set1"), logs("GDTAction", ""));

        // With the server stopped the proxy connection is refused, FinalHttp's catch reports
        // errorNo 0, and the manager logs the failed request.
        server.stop();
        manager.uploadActiveLog();
        await("请求失败！ errorNo = 0", 1);
    }
}
