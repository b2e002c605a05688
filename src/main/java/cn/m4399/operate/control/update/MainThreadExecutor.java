package cn.m4399.operate.control.update;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Automatically run on the main thread.
 */
class MainThreadExecutor implements Executor {
    private final Handler handler;
    private final UpdateChecker updateChecker;

    /**
     * Create a new main thread executor.
     *
     * @param handler Can't be null.
     */
    MainThreadExecutor(UpdateChecker updateChecker, Handler handler) {
        this.updateChecker = updateChecker;
        this.handler = handler;
    }

    @Override
    public void execute(Runnable command) {
        handler.post(command);
    }
}
