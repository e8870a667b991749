package com.arcsoft.closeli.dhlive.ptzTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One thread for the PTZ commands, so they reach the camera in the order they were made. */
public class PtzSetPositionThreadManager {
    private static final PtzSetPositionThreadManager instance = new PtzSetPositionThreadManager();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static PtzSetPositionThreadManager getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
