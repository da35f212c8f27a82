package app.tasks;

import java.util.concurrent.Executor;

/**
 * Executor that limits nested task execution to a maximum depth.
 *
 * <p>Prevents stack overflow by delegating to Task.executor when depth exceeds 15.
 */
final class BoundedDepthExecutor implements Executor {

    private static final int MAX_DEPTH = 15;

    private ThreadLocal<Integer> depth = new ThreadLocal<>();

    private BoundedDepthExecutor() {}

    BoundedDepthExecutor(byte unused) {
        this();
    }

    private int incrementDepth() {
        Integer v = depth.get();
        if (v == null) {
            v = 0;
        }

        v++;
        depth.set(v);

        return v;
    }

    private int decrementDepth() {
        Integer v = depth.get();
        if (v == null) {
            v = 0;
        }

        v--;
        if (v == 0) {
            depth.remove();
        } else {
            depth.set(v);
        }
        return v;
    }

    @Override
    public void execute(Runnable command) {
        int depth = incrementDepth();
        try {
            if (depth <= MAX_DEPTH) {
                command.run();
            } else {
                Task.executor.execute(command);
            }
        } finally {
            decrementDepth();
        }
    }
}
