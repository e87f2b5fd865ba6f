/*
 * Tests SysLogTask end to end against a local HTTP server. Before each test, a server starts on a
 * loopback port whose /upload handler records the query string and body, then answers with the
 * status held in answer. TransceiverManager is then initialised with a list holding only syslog.
 * The run helper validates the parameters, executes the task and waits for its report unless the
 * task has already failed, so the assertions read the final status, error code and result. The
 * cases are a zipped upload that succeeds, a refused upload, a type not in that list, an invalid
 * filter and a missing url.
 */
package com.belmeno.tgpatask.transceivertool.command.syslog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmeno.tgpatask.TransceiverManager;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SysLogTaskTest {
    private HttpServer server;
    /**
     * Status code the handler answers with. It is volatile because the handler runs on the
     * server's thread, and refusedUploadFails sets it to 403 before the upload.
     */
    private volatile int answer = 200;
    /**
     * Filled by the handler with the body and URI query of the last upload, so the test thread can
     * read them after the report.
     */
    private volatile byte[] uploaded;
    private volatile String query;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which data() reads back through getAddress, so
        // no fixed port can clash.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", exchange -> {
            query = exchange.getRequestURI().getQuery();
            uploaded = exchange.getRequestBody().readAllBytes();
            // A length of -1 sends the status with no response body.
            exchange.sendResponseHeaders(answer, -1);
            exchange.close();
        });
        server.start();
        TransceiverManager.getInstance().init(RuntimeEnvironment.getApplication(),
                Collections.singletonList("syslog"));
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Builds the task parameters: url points at this test's server, and only type_filter varies
     * between tests.
     */
    private Map<String, String> data(String typeFilter) {
        Map<String, String> data = new HashMap<>();
        data.put("authCode", "app1");
        data.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        data.put("destName", "logs.zip");
        data.put("duration", "1");
        data.put("type_filter", typeFilter);
        return data;
    }

    /** Runs the task the way its caller does and waits for its report. */
    private static SysLogTask run(String type, Map<String, String> data) throws Exception {
        CountDownLatch reported = new CountDownLatch(1);
        // An anonymous subclass keeps the normal reportResult work and also releases the latch the
        // caller waits on.
        SysLogTask task = new SysLogTask("syslog", 42, type, data, "test") {
            @Override
            public void reportResult() {
                super.reportResult();
                reported.countDown();
            }
        };
        assertTrue(task.checkParamValid());
        task.executeTask();
        // The wait is skipped when executeTask has already left the task FAILED, as the
        // forbidden-type and bad-filter cases expect; otherwise the report must arrive within 20
        // seconds.
        if (task.status != TaskStatus.FAILED.getKey()) {
            assertTrue(reported.await(20, TimeUnit.SECONDS));
        }
        return task;
    }

    @Test
    public void logsAreZippedUploadedAndReported() throws Exception {
        // The task still reaches DONE with an empty bogus: entry in the filter, while bogus:x is
        // rejected in the failure test; the first zip entry is the main log.
        SysLogTask task = run("syslog", data("main:ActivityManager;bogus:"));
        assertEquals(TaskStatus.DONE.getKey(), task.status);
        assertEquals(ErrorCode.SUCCESS.getKey(), task.errorCode);
        assertEquals("logs.zip", task.result.get("server_path"));
        // The upload query carries authCode as appid and destName as path.
        assertTrue(query.contains("appid=app1") && query.contains("path=logs.zip"));
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(uploaded))) {
            assertEquals("logcat_main.log", zip.getNextEntry().getName());
        }
    }

    @Test
    public void refusedUploadFails() throws Exception {
        // A 403 from the server must end as an I/O error code, not as a parameter error.
        answer = 403;
        SysLogTask task = run("syslog", data("base:"));
        assertEquals(TaskStatus.FAILED.getKey(), task.status);
        assertEquals(ErrorCode.ERROR_SYSTEM_IO.getKey(), task.errorCode);
    }

    @Test
    public void forbiddenTypeAndInvalidParamsFail() throws Exception {
        // screenshot is not in the list given to init, so the task fails with the function-closed
        // code.
        SysLogTask forbidden = run("screenshot", data("base:"));
        assertEquals(TaskStatus.FAILED.getKey(), forbidden.status);
        assertEquals(ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey(), forbidden.errorCode);

        SysLogTask badFilter = run("syslog", data("bogus:x"));
        assertEquals(TaskStatus.FAILED.getKey(), badFilter.status);
        assertEquals(ErrorCode.ERROR_PARAM_REQ_INVALID.getKey(), badFilter.errorCode);

        Map<String, String> noUrl = data("base:");
        noUrl.remove("url");
        // Without url, the parameter check alone returns false and the task is never run.
        assertFalse(new SysLogTask("syslog", 43, "syslog", noUrl, "test").checkParamValid());
    }
}
