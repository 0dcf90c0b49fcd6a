package net.minecraft.server;

import net.minecraft.class_3324;

// 替身：Minecraft 的服务端，任务当场依次执行
public class MinecraftServer {
    private final class_3324 playerManager = new class_3324();

    /**
     * Runs the task at once on the caller's thread, holding this object's lock, where Minecraft
     * queues it for the server thread.
     */
    public synchronized void execute(Runnable task) {
        task.run();
    }

    public class_3324 method_3760() {
        return playerManager;
    }
}
