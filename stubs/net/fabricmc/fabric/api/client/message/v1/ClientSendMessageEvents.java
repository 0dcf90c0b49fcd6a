package net.fabricmc.fabric.api.client.message.v1;

import net.fabricmc.fabric.api.event.Event;

// 替身：Fabric API 的客户端发消息事件
public class ClientSendMessageEvents {
    public static final Event<AllowChat> ALLOW_CHAT = new Event<>();

    public interface AllowChat {
        boolean allowSendChatMessage(String message);
    }
}
