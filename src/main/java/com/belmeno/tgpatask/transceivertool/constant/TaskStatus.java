package com.belmeno.tgpatask.transceivertool.constant;

/**
 * Status of a command task; 0 until it is set.
 */
public enum TaskStatus {
    DONE(1),
    FAILED(2);

    private final int key;

    TaskStatus(int key) {
        this.key = key;
    }

    public int getKey() {
        return key;
    }
}
