/*
 * Captures Android logcat output for one or more log buffers in parallel, zips the captured files
 * and uploads the archive through ReportBase.upload2Cos, filling the result map for reportResult.
 * checkParamValid runs first: it requires authCode, url and destName, and fills in or clamps
 * method, type_filter, duration and max_size. executeTask creates a per-task log directory and a
 * shared zip directory, builds one LogcatThread per distinct type in type_filter, and starts a
 * background thread that runs the capture, then the upload, then the report. Each LogcatThread
 * writes its buffer to its own file until it reaches max_size megabytes or is interrupted. The
 * threads share resultBuffer, which gathers per-type outcomes, and two latches: one counted at
 * each thread's start, one at its end.
 */
package com.belmeno.tgpatask.transceivertool.command.syslog;

import com.belmeno.tgpatask.TransceiverManager;
import com.belmeno.tgpatask.transceivertool.command.TNetCommandTask;
import com.belmeno.tgpatask.transceivertool.constant.ErrorCode;
import com.belmeno.tgpatask.transceivertool.constant.TaskStatus;
import com.belmeno.tgpatask.transceivertool.report.ReportBase;
import com.belmeno.tgpatask.transceivertool.util.CosSigUtil;
import com.belmeno.tgpatask.transceivertool.util.DateUtil;
import com.belmeno.tgpatask.transceivertool.util.FileUtil;
import com.belmeno.tgpatask.transceivertool.util.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SysLogTask extends TNetCommandTask {

    //收集设备日志, 数据结构描述如下
    private enum LogCatType {
        /**
         * The base constant adds no -b option, so logcat reads its default buffers; the other
         * values are passed after -b and also name the output file, the thread and the threadMap
         * key.
         */
        base("base"),
        radio("radio"),
        system("system"),
        events("events"),
        main("main"),;
        String value;

        LogCatType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * Runs one logcat child process and copies its lines into logcatPath; reads the enclosing
     * task's data, resultBuffer, tag and both latches.
     */
    private class LogcatThread extends Thread {
        List<String> logCmdList;
        List<String> logClearCmdList;

        private LogCatType type;
        private String filter;

        String logcatPath; //收集日志后的文件路径

        private final Object lockObject = new Object();

        /**
         * Builds both command lines up front, for example radio with filter RIL gives
         * "/system/bin/logcat -b radio -s RIL", and base with an empty filter gives just
         * "/system/bin/logcat". The path is taken from logCatDirPath, so the thread must be built
         * after executeTask has set it; with directory ".../logcat/42" and type radio it becomes
         * ".../logcat/42/logcat_radio.log".
         */
        LogcatThread(String filter, LogCatType type) {
            logCmdList = new ArrayList<>();
            logClearCmdList = new ArrayList<>();
            logcatPath = "";

            this.type = type;
            this.filter = filter;

            logCmdList.add("/system/bin/logcat");
            if (type != LogCatType.base) {
                logCmdList.add("-b");
                logCmdList.add(type.getValue());
            }
            // With -s logcat silences everything by default and prints only entries matching the
            // given filter spec.
            if (filter != null && !filter.isEmpty()) {
                logCmdList.add("-s");
                logCmdList.add(filter);
            }

            // The clear command never carries the -b option, whatever this thread's type is.
            logClearCmdList.add("/system/bin/logcat");
            logClearCmdList.add("-c");

            if (logCatDirPath.length() > 0) {
                logcatPath = String.format("%s/logcat_%s.log", logCatDirPath, type.getValue());
            }
        }

        @Override
        public void run() {
            super.run();
            // Counting down first lets executeTask's five-second wait learn that this thread
            // actually began running, whatever happens to the capture afterwards.
            if (countDownLatchAfterCreateThread != null) {
                countDownLatchAfterCreateThread.countDown();
            }
            LogUtil.i(tag, String.format("日志线程[%s]开始执行[type=%s][filter=%s]", this.getName(), this.type.getValue(), this.filter));
            if (!FileUtil.deleteFile(logcatPath)) {
                LogUtil.e(tag, String.format("删除文件[%s]失败", logcatPath));
            }
            File logfile = new File(logcatPath);
            if (logfile.exists()) {
                if (!logfile.delete()) {
                    LogUtil.e(tag, String.format("删除文件[%s]失败", logcatPath));
                }
            }
            ProcessBuilder process = new ProcessBuilder();
            Process p_clear = null;
            Process p = null;
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            boolean readLoop = false;
            try {
                // createNewFile returns false if the file still exists, so a failed delete above
                // ends this type as failed rather than appending to old output.
                boolean createRet = logfile.createNewFile();
                if (!createRet) {
                    LogUtil.e(tag, String.format("创建文件[%s]失败", logcatPath));
                    resultBuffer.append(String.format("%s:failed;", this.type.getValue()));
                } else {
                    LogUtil.i(tag, String.format("创建文件[%s]成功", logcatPath));
                    readLoop = true;
                    LogUtil.i(tag, String.format("开始采集[%s]日志", type.getValue()));

                    // Append mode is harmless here because the file was just created empty.
                    fileOutputStream = new FileOutputStream(logfile, true);

                    // The buffers are cleared and the clear process awaited before the capture
                    // starts, so the file holds entries logged from this point on instead of the
                    // whole backlog.
                    p_clear = process.command(logClearCmdList).start();
                    p_clear.waitFor();
                    p_clear.destroy();

                    p = process.command(logCmdList).start();
                    inputStream = p.getInputStream();
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    long byteCount = 0;
                    // max_size is in megabytes; the default 1024 gives 1024 * 1024 * 1024 =
                    // 1073741824 bytes. A non-numeric value throws NumberFormatException, caught
                    // below, and the type is reported as failed.
                    long maxByteSize = Long.parseLong(data.get("max_size")) * 1024 * 1024;
                    while (true) {
                        // ready() is checked before reading so that a quiet log does not hold the
                        // thread in a read where the interrupt check is not reached.
                        if (!isInterrupted() && bufferedReader.ready()) {
                            String str = bufferedReader.readLine();
                            if (str != null) {
                                // The newline that readLine stripped is restored, and the counter
                                // adds the encoded byte length, so "abc" counts 4 bytes.
                                byte[] strBytes = String.format("%s\n", str).getBytes();
                                fileOutputStream.write(strBytes);
                                byteCount += strBytes.length;
                                // The limit is checked after writing, so the file can exceed max
                                // size by at most one line before the loop ends.
                                if (byteCount >= maxByteSize) {
                                    readLoop = false;
                                }
                            }
                        }
                        if (readLoop && !bufferedReader.ready()) {
                            synchronized (lockObject) {
                                // With no data pending the thread waits up to 300 ms instead of
                                // spinning; an interrupt from stop() during this wait ends the
                                // capture like the check below, so that type is reported as done.
                                try {
                                    lockObject.wait(300);
                                } catch (InterruptedException e) {
                                    break;
                                }
                            }
                        }
                        // Ending because of the limit or an interrupt both reach the done entry
                        // below; only setup failures report failed.
                        if (isInterrupted() || !readLoop) {
                            break;
                        }
                    }
                    LogUtil.i(tag, String.format("停止采集[%s]日志", type.getValue()));
                    resultBuffer.append(String.format("%s:done;", this.type.getValue()));
                }
            } catch (IOException ee) {
                LogUtil.e(tag, String.format("创建文件[%s]失败", logcatPath));
                resultBuffer.append(String.format("%s:failed;", this.type.getValue()));
            } catch (InterruptedException e) {
                LogUtil.e(tag, String.format("线程[%s]被中断", this.getName()));
                resultBuffer.append(String.format("%s:failed;", this.type.getValue()));
            } catch (NumberFormatException e) {
                LogUtil.e(tag, String.format("线程[%s]获取最大值失败", this.getName()));
                resultBuffer.append(String.format("%s:failed;", this.type.getValue()));
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // Destroying the logcat child is required, since logcat keeps streaming and never
                // exits on its own.
                if (p != null) {
                    p.destroy();
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            LogUtil.i(tag, String.format("日志线程[%s]结束执行[type=%s][filter=%s]", this.getName(), this.type.getValue(), this.filter));
            // Counted down on every path through the try, so startLogCatThread can stop waiting
            // early once all threads have finished.
            if (countDownLatch != null) {
                countDownLatch.countDown();
            }
        }
    }

    /**
     * Upper bound and default for max_size, in megabytes.
     */
    private static final long maxFileSize = 1024;//最大文件大小, 单位Mb
    /**
     * Appended to the app's external files directory; the per-task folder and the zipFiles folder
     * both live under it.
     */
    private static final String logCatDir = "/ENQSDK/logcat/";
    /**
     * Created in startLogCatThread with one count per thread, before any thread is started.
     */
    private CountDownLatch countDownLatch = null;

    /**
     * Sized to the thread count in executeTask and counted down at the start of each
     * LogcatThread.run.
     */
    private CountDownLatch countDownLatchAfterCreateThread = null;

    private String logCatDirPath = "";//日志输出文件夹
    private String logCatZipPath = "";//日志压缩包输出文件夹

    /**
     * Keyed by the type's value, which is how duplicate types in type_filter are dropped.
     */
    private Map<String, LogcatThread> threadMap; //线程任务组

    /**
     * Only created when null, so a repeated executeTask call starts no second runner.
     */
    private Thread executeThread = null;

    /**
     * A StringBuffer because several LogcatThreads append concurrently; it ends up like
     * "base:done;radio:failed;".
     */
    private StringBuffer resultBuffer = new StringBuffer();

    //上传时为压缩包，存储压缩包路径
    private String zipFilePath = "";

    /**
     * Copies taskdata into a new map and pre-fills every result key with an empty string, so the
     * report carries the full key set even when a step never fills a field.
     */
    public SysLogTask(String taskname, long taskid, String tasktype, Map<String, String> taskdata, String scene) {
        taskScene = scene;
        name = taskname;
        taskID = taskid;
        type = tasktype;
        result = new HashMap<>();
        data = new HashMap<>();
        data.putAll(taskdata);
        threadMap = new HashMap<>();

        result.put("taskid", String.valueOf(taskID));
        result.put("event_id", CosSigUtil.getUUID());
        result.put("event_type", taskname);
        result.put("network_type", ""); //网络类型
        result.put("client_addr", ""); //本机地址
        result.put("type_filter", ""); //日志筛选方式

        result.put("duration", ""); //采集时间, 单位s
        result.put("threads_result", ""); //线程采集结果
        result.put("threads_status", ""); //线程创建结果
        result.put("exec_time", ""); //采集时间
        result.put("filename", ""); //采集的文件名称

        result.put("filesize", ""); //采集的文件大小，单位字节
        result.put("client_path", ""); //采集的文件在手机上存放的路径
        result.put("server_path", ""); //采集的文件上传到cos的路径
        result.put("upload_time", ""); //采集的文件上传cos的时间

        result.put("event_code", "");
        result.put("event_total_time", "");
    }

    /**
     * Parses type_filter as entries split by ";", each "type" or "type:filter". For example
     * "radio:RIL;main;bogus:x;radio:y" yields a radio thread filtered by RIL and an unfiltered
     * main thread; bogus is logged and skipped because valueOf throws, and the second radio is
     * ignored as a duplicate. Type names must match the enum constants exactly, and only the text
     * after the first colon up to the next one is kept as the filter. Returns
     * ERROR_PARAM_REQ_INVALID when no valid type remains.
     */
    private int initLogCatThread() {
        String typeFilter = data.get("type_filter");
        String[] types = typeFilter.split(";");
        for (String type : types) {
            String[] info = type.split(":");
            String key = info[0].trim();
            String value = "";
            if (info.length > 1) {
                value = info[1].trim();
            }
            //检测是否合法
            try {
                LogCatType configType = LogCatType.valueOf(key);
                if (threadMap.containsKey(configType.getValue())) {
                    LogUtil.i(tag, String.format("type[%s]已存在", configType.getValue()));
                } else {
                    LogcatThread logcatThread = new LogcatThread(value, configType);
                    // Daemon threads do not keep the process alive on their own.
                    logcatThread.setDaemon(true);
                    logcatThread.setName(String.format("enq_log_%s_thread", configType.getValue()));
                    threadMap.put(configType.getValue(), logcatThread);
                }
            } catch (Exception ee) {
                LogUtil.e(tag, String.format("日志类型[%s]不存在", type));
            }
        }
        if (threadMap.size() < 1) {
            return ErrorCode.ERROR_PARAM_REQ_INVALID.getKey();
        }
        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * Starts every LogcatThread and blocks the background runner until they finish or duration
     * seconds pass; exec_time records the elapsed milliseconds. Returns SUCCESS on every path that
     * reaches the end, whatever the per-type outcomes in resultBuffer.
     */
    private int startLogCatThread() {
        if (countDownLatch != null) {
            countDownLatch = null;
        }
        countDownLatch = new CountDownLatch(threadMap.size());

        long beginTimeV = System.currentTimeMillis();
        try {
            for (LogcatThread thread : threadMap.values()) {
                LogUtil.i(tag, String.format("线程[%s]启动", thread.getName()));
                thread.start();
            }
            long duaTime = Integer.parseInt(data.get("duration"));
            // Returns true early once every LogcatThread has counted down; otherwise, after
            // duration seconds, stop() interrupts them and their end is awaited, so the files
            // collected so far are complete before they are zipped.
            boolean waitRet = countDownLatch.await(duaTime, TimeUnit.SECONDS);
            if (waitRet) {
                LogUtil.w(tag, "所有子线程已停止");
            } else {
                LogUtil.i(tag, "达到执行超时时间，主动停止子线程");
                this.stop();
                countDownLatch.await();
            }
        } catch (InterruptedException e) {
            // On interrupt the threads are only signalled, not awaited, so zipping may start while
            // files are still being written.
            LogUtil.i(tag, "收到中断信号");
            this.stop();
        }
        long endTimeV = System.currentTimeMillis();
        result.put("exec_time", String.valueOf(endTimeV - beginTimeV));

        return ErrorCode.SUCCESS.getKey();
    }

    /**
     * Archives the per-task log directory into the separate zip directory, so the archive never
     * lands among the files it compresses. destName is appended to logCatZipPath, which ends with
     * a slash.
     */
    private boolean zipFiles() {
        File fileDir = new File(logCatDirPath);
        File fileDirZip = new File(logCatZipPath);
        if (!fileDir.exists() || !fileDirZip.exists()) {
            return false;
        }
        //生成压缩包
        String zipFileName = data.get("destName");

        File zipFile = new File(logCatZipPath + zipFileName);
        try {
            // Comparing canonical paths rejects a destName such as "../x.zip" that resolves
            // outside the zip directory; the trailing separator also rejects a sibling directory
            // whose name merely starts with the same text.
            String zipDirCanonical = fileDirZip.getCanonicalPath() + File.separator;
            if (!zipFile.getCanonicalPath().startsWith(zipDirCanonical)) {
                LogUtil.e(tag, "压缩包路径无效: " + zipFileName);
                return false;
            }
        } catch (IOException e) {
            LogUtil.e(tag, "压缩包路径无效: " + zipFileName);
            return false;
        }

        this.zipFilePath = logCatZipPath + zipFileName;

        return FileUtil.compress(logCatDirPath, zipFilePath);
    }

    /**
     * Must run before executeTask, since the later steps read type_filter, duration, max_size and
     * method without defaults of their own. Missing or empty authCode, url or destName makes the
     * task invalid; the other keys get defaults.
     */
    @Override
    public boolean checkParamValid() {
        if (data == null) {
            return false;
        } else {
            if (!data.containsKey("authCode") || data.get("authCode") == null || data.get("authCode").length() < 1) {
                return false;
            }
            if (!data.containsKey("url") || data.get("url") == null || data.get("url").length() < 1) {
                return false;
            }
            if (!data.containsKey("destName") || data.get("destName") == null || data.get("destName").length() < 1) {
                return false;
            }
            if (!data.containsKey("method") || data.get("method") == null || data.get("method").length() < 1) {
                data.put("method", "tdm-binary");
            }
            if (!data.containsKey("type_filter") || data.get("type_filter") == null || data.get("type_filter").length() < 1) {
                data.put("type_filter", "base:");
            }
            if (!data.containsKey("duration") || data.get("duration") == null || data.get("duration").length() < 1) {
                data.put("duration", "3600");
            }
            if (!data.containsKey("max_size") || data.get("max_size") == null || data.get("max_size").length() < 1) {
                data.put("max_size", String.valueOf(maxFileSize));
            }
            //进行最大值的检测
            long maxSize = Long.parseLong(data.get("max_size"));
            // Out-of-range sizes fall back to the cap rather than failing: 0 or 2048 both become
            // 1024.
            if (maxSize < 1 || maxSize > maxFileSize) {
                maxSize = maxFileSize;
                data.put("max_size", String.valueOf(maxSize));
            }
            // A non-numeric duration or max_size makes the parse throw NumberFormatException out
            // of this method; an out-of-range duration such as 0 or 7200 becomes 3600.
            int duration = Integer.parseInt(data.get("duration"));
            if (duration > 3600 || duration < 1) {
                duration = 3600;
                data.put("duration", String.valueOf(duration));
            }
            if (!data.containsKey("sensitiveInfo") || data.get("sensitiveInfo") == null) {
                data.put("sensitiveInfo", "");
            }
        }
        return true;
    }

    /**
     * Runs the synchronous part: records settings and network info, checks the task type against
     * the released function list, creates both directories and builds the threads, each failure
     * setting FAILED with its own code and returning. The capture and upload then continue on
     * executeThread, and this method returns after at most five seconds of waiting for the threads
     * to start.
     */
    @Override
    public void executeTask() {
        long execBeginTimeStamp = System.currentTimeMillis();
        LogUtil.i(tag, String.format(Locale.ENGLISH, "TaskId=%d Begin: msg=%s,startTimeStamp=%d", taskID, data.toString(), execBeginTimeStamp));
        try {
            //1.收集logcat开关,初始化默认值
            result.put("duration", data.get("duration"));//采集时间长度
            result.put("type_filter", data.get("type_filter"));

            //2.设置网络类型
            result.put("network_type", TransceiverManager.getInstance().netaccesstype); //网络类型
            result.put("client_addr", TransceiverManager.getInstance().localIp4); //本机地址

            //0.检查是否在允许的type范围内
            if (!TransceiverManager.getInstance().getControlConfig().getReleaseTaskFuncList().contains(type)) {
                LogUtil.e(tag, String.format("forbidden task type %s", this.name));
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_CONFIG_FUNC_CLOSE.getKey();
                return;
            }

            String storageDir = FileUtil.getExFileDir(TransceiverManager.getInstance().getAppContext());
            //2.创建对应的日志文件存放目录和压缩包存放目录
            logCatDirPath = storageDir + logCatDir + taskID;
            if (!FileUtil.createDirs(logCatDirPath)) {
                LogUtil.e(tag, "创建任务日志文件夹失败: " + logCatDirPath);
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                return;
            }

            logCatZipPath = storageDir + logCatDir + "zipFiles/";
            if (!FileUtil.createDirs(logCatZipPath)) {
                LogUtil.e(tag, "创建任务日志压缩包文件夹失败: " + logCatZipPath);
                status = TaskStatus.FAILED.getKey();
                errorCode = ErrorCode.ERROR_SYSTEM_IO.getKey();
                return;
            }

            //3.根据type_filter生成对应的LogcatThread
            errorCode = initLogCatThread();
            if (errorCode == ErrorCode.SUCCESS.getKey()) {

                if (this.countDownLatchAfterCreateThread == null) {
                    this.countDownLatchAfterCreateThread = new CountDownLatch(this.threadMap.size());
                }

                if (this.executeThread == null) {
                    this.executeThread = new Thread() {
                        @Override
                        public void run() {
                            // status and errorCode from the capture step are overwritten by the
                            // upload step, so the final report reflects the upload outcome.
                            super.run();
                            errorCode = startLogCatThread();
                            if (errorCode == ErrorCode.SUCCESS.getKey()) {
                                status = TaskStatus.DONE.getKey();
                                LogUtil.i(tag, "logcat线程执行完成");
                            } else {
                                status = TaskStatus.FAILED.getKey();
                                LogUtil.i(tag, "logcat线程执行失败");
                            }
                            errorCode = uploadFiles();
                            if (errorCode == ErrorCode.SUCCESS.getKey()) {
                                status = TaskStatus.DONE.getKey();
                                LogUtil.i(tag, "logcat上传日志完成");
                                // filename copies the logPath entry, which checkParamValid does
                                // not default.
                                result.put("filename", data.get("logPath"));
                                result.put("filesize", String.valueOf(FileUtil.getFileSize(zipFilePath)));
                                result.put("client_path", zipFilePath);
                                result.put("server_path", data.get("destName"));
                                result.put("upload_time", DateUtil.getCurrentTime(DateUtil.DatePattern.PATTERN2.getFormat()));
                            } else {
                                status = TaskStatus.FAILED.getKey();
                                LogUtil.i(tag, "logcat上传日志失败");
                            }
                            result.put("threads_status", "done");
                            result.put("threads_result", resultBuffer.toString());

                            // Reports only after threads_status and threads_result are written.
                            reportResult();
                        }
                    };
                    this.executeThread.start();
                }
            } else {
                status = TaskStatus.FAILED.getKey();
                LogUtil.i(tag, "执行失败");
            }
        } catch (Exception ee) {
            status = TaskStatus.FAILED.getKey();
            errorCode = ErrorCode.ERROR_TASK_FAIL_UNKNOWN.getKey();
            LogUtil.i(tag, String.format(Locale.ENGLISH, "TaskId=%d Fail:%s", taskID, ee.toString()));
        } finally {
            // When the capture starts, this sets DONE, SUCCESS and threads_status "created" to
            // describe thread start-up only; the background runner later overwrites all three. On
            // an early return the latch is still null and the wait is skipped.
            try {
                if (this.countDownLatchAfterCreateThread != null) {
                    boolean waitRet = this.countDownLatchAfterCreateThread.await(5, TimeUnit.SECONDS);
                    if (waitRet) {
                        LogUtil.i(tag, "所有子线程已创建");
                        status = TaskStatus.DONE.getKey();
                        errorCode = ErrorCode.SUCCESS.getKey();
                        result.put("threads_status", "created");
                    } else {
                        LogUtil.w(tag, "达到等待超时时间，可能创建子线程失败");
                        status = TaskStatus.FAILED.getKey();
                        errorCode = ErrorCode.ERROR_PROCESS_EXECUTE_TIMEOUT.getKey();
                        result.put("threads_status", "failed");
                    }
                }
            } catch (InterruptedException e) {
                LogUtil.i(tag, "收到中断信号");
                this.stop();
            }
            LogUtil.i(tag, String.format(Locale.ENGLISH, "TaskId=%d End ", taskID));
            // event_code and event_total_time are written here, so they cover only this
            // synchronous part, not the capture or the upload.
            result.put("event_code", String.valueOf(errorCode));
            long execEndTimeStamp = System.currentTimeMillis();
            result.put("event_total_time", String.valueOf(execEndTimeStamp - execBeginTimeStamp));
        }
    }

    /**
     * Interrupts each thread without waiting for it, then clears the map, so a second call returns
     * at once.
     */
    public void stop() {
        //停止所有线程执行
        if (threadMap.size() < 1) {
            return;
        }
        for (LogcatThread thread : threadMap.values()) {
            if (thread != null) {
                thread.interrupt();
            }
        }
        threadMap.clear();
    }

    /**
     * Zips the log directory, then uploads the archive with destName as the server path; returns
     * ERROR_SYSTEM_IO if zipping fails, otherwise the code from upload2Cos.
     */
    public int uploadFiles() {
        if (!this.zipFiles()) {
            LogUtil.e(tag, "生成压缩文件失败");
            return ErrorCode.ERROR_SYSTEM_IO.getKey();
        }

        String serverPath = data.get("destName");
        String appid = data.get("authCode");
        String method = data.get("method");
        String url = data.get("url");

        return ReportBase.getInstance().upload2Cos(zipFilePath, serverPath, url, appid, method);
    }
}
