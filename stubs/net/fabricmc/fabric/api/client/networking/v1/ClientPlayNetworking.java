package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_310;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

// 替身：Fabric API 的 ClientPlayNetworking
public class ClientPlayNetworking {
    public static MinecraftServer server;

    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void send(class_8710 payload) {
        class_9139 codec = PayloadTypeRegistry.CODECS.get(payload.method_56479());
        ServerPlayNetworking.PlayPayloadHandler handler = ServerPlayNetworking.RECEIVERS.get(payload.method_56479());
        class_9129 buf = new class_9129();
        codec.encode(buf, payload);
        buf.bytes.flip();
        // Calls the server receiver directly on this thread; no packet is sent.
        handler.receive((class_8710) codec.decode(buf), new ServerPlayNetworking.Context(server, class_310.method_1551().field_1724));
    }
}
