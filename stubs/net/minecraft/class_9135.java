package net.minecraft;

import java.nio.charset.StandardCharsets;

// 替身：Minecraft 的 PacketCodecs
public class class_9135 {
    public static final class_9139<class_9129, Integer> field_48550 = new class_9139<>((buf, value) -> buf.bytes.putInt(value), buf -> buf.bytes.getInt());
    /**
     * A 4-byte int length and no length cap, where Minecraft writes a VarInt length and rejects
     * strings over 32767 characters.
     */
    public static final class_9139<class_9129, String> field_48554 = new class_9139<>((buf, value) -> {
        byte[] text = value.getBytes(StandardCharsets.UTF_8);
        buf.bytes.putInt(text.length).put(text);
    }, buf -> {
        byte[] text = new byte[buf.bytes.getInt()];
        buf.bytes.get(text);
        return new String(text, StandardCharsets.UTF_8);
    });
}
