package net.fabricmc.fabric.api.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 替身：Fabric API 的 Event，宿主依次调用注册的监听器
public class Event<T> {
    /**
     * A public list with no invoker(), unlike Fabric's Event; the host walks the listeners itself.
     */
    public final List<T> listeners = new CopyOnWriteArrayList<>();

    public void register(T listener) {
        listeners.add(listener);
    }
}
