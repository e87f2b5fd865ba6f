/*
 * Numeric codes a command task reports: 0 for success and 1001 to 1005 for failures; getKey gives
 * the int stored in a task's errorCode.
 */
package com.belmeno.tgpatask.transceivertool.constant;

/**
 * Error codes of the command tasks.
 */
public enum ErrorCode {
    SUCCESS(0),
    ERROR_PARAM_REQ_INVALID(1001),
    ERROR_CONFIG_FUNC_CLOSE(1002),
    ERROR_SYSTEM_IO(1003),
    ERROR_PROCESS_EXECUTE_TIMEOUT(1004),
    ERROR_TASK_FAIL_UNKNOWN(1005);

    private final int key;

    ErrorCode(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
