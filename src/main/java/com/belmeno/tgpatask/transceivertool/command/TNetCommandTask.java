package com.belmeno.tgpatask.transceivertool.command;

import com.belmeno.tgpatask.transceivertool.util.LogUtil;

import java.util.Map;

/**
 * A command task: created with its name, id, type, data and scene, it checks its parameters,
 * executes, and reports its status, error code and result.
 */
public abstract class TNetCommandTask {
    public String tag = getClass().getSimpleName();
    public String taskScene;
    public String name;
    public long taskID;
    public String type;
    public Map<String, String> result;
    public Map<String, String> data;
    public int errorCode;
    public int status;

    public abstract boolean checkParamValid();

    public abstract void executeTask();

    public void reportResult() {
        LogUtil.i(tag, String.format("report task[%s][%d] scene=%s status=%d errorCode=%d result=%s",
                name, taskID, taskScene, status, errorCode, result));
    }
}
