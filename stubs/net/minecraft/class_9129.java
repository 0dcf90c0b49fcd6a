package net.minecraft;

import java.nio.ByteBuffer;

// 替身：Minecraft 的 RegistryByteBuf，载荷写进、读出的真实字节
public class class_9129 {
    /**
     * Fixed at 64 KiB, unlike Minecraft's growing Netty buffer; writing past it throws
     * BufferOverflowException.
     */
    public final ByteBuffer bytes = ByteBuffer.allocate(1 << 16);
}
