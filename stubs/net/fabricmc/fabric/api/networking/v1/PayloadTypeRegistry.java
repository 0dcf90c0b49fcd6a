package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

// 替身：Fabric API 的 PayloadTypeRegistry，按载荷 id 记下编解码器
public class PayloadTypeRegistry {
    public static final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> CODECS = new ConcurrentHashMap<>();

    public static PayloadTypeRegistry playC2S() {
        return new PayloadTypeRegistry();
    }

    /**
     * put silently replaces an earlier codec for the same id, where Fabric throws on a duplicate.
     */
    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
        CODECS.put(id, codec);
    }
}
