/*
 * Client half of the pet chat, which feeds PetChatPayload to the server by two routes. At each
 * tick end, every K press made while the crosshair is on a class_1493 shows that entity's id and
 * sends a fixed greeting with it. Chat that begins with "@狗 " or "狗子 " never reaches public chat.
 * After a 2-second client window it is echoed locally and sent with the crosshair entity's id, or
 * -1.
 */
package com.valmedex.aipet.client;

import com.valmedex.aipet.PetNetwork;

import java.util.concurrent.CompletableFuture;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_1493;
import net.minecraft.class_239;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_3966;

@Environment(EnvType.CLIENT)
public class AIPetClient implements ClientModInitializer {

    // 与宠物互动的按键绑定
    public static class_304 PET_KEY;

    // 客户端冷却：2000 毫秒内的重复发送直接拦下
    private static long lastClientChatTime = 0;

    @Override
    public void onInitializeClient() {
        // 注册 K 键（键码 75）
        PET_KEY = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.ai-pet.pet", class_3675.class_307.field_1668, 75, "category.ai-pet"));

        // 每个客户端 tick 检测这个按键
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            while (PET_KEY.method_1436()) {
                if (client.field_1724 == null) return;

                // 看准你眼睛盯着的实体
                class_239 hit = client.field_1765;
                if (hit instanceof class_3966 entityHit) {
                    class_1297 entity = entityHit.method_17782();
                    // 如果指着的是一条狗！
                    if (entity instanceof class_1493 wolf) {
                        // This route skips lastClientChatTime, so only the server's 2-second
                        // window limits repeated presses, and the greeting takes the same server
                        // path as typed commands.
                        client.field_1724.method_7353(class_2561.method_43470("§a[AI宠物] 选中了狗！ID:" + wolf.method_5628()), false);
                        // 向服务端发一句问候
                        ClientPlayNetworking.send(new PetNetwork.PetChatPayload(wolf.method_5628(), "你好！"));
                    }
                }
            }
        });

        // 监听玩家发送的聊天消息
        ClientSendMessageEvents.ALLOW_CHAT.register(message -> {
// 不是以 "@狗 " 或 "狗子 " 开头的消息照常放行
            if (!message.startsWith("@狗 ") && !message.startsWith("狗子 ")) {
                // The prefix needs its trailing space: "狗子 咬它" becomes the command 咬它, while
                // "狗子咬它" goes to chat unchanged.
                return true;
            }

// 捕捉到指令，拦截这条消息，不会发送到公屏上
            String command = message.replaceFirst("^(@狗|狗子) ", "").trim();
            class_310 client = class_310.method_1551();

            // When field_1724 is null, nothing is sent, yet the message is still swallowed by the
            // return false below.
            if (client.field_1724 != null) {
                long now = System.currentTimeMillis();
        // lastClientChatTime moves only on an accepted message, so retries inside the window don't
        // extend it: after an accept at 5000 ms, a message at 6999 is blocked and one at 7000
        // passes.
        if (now - lastClientChatTime < 2000) {
            // 冷却时间内的重复发送直接拦下
            client.field_1724.method_7353(class_2561.method_43470("§c[AI宠物] 狗狗还在思考，别按那么快！"), false);
            return false;
        }
        lastClientChatTime = now;

                // 回显玩家对狗说的话
                client.field_1724.method_7353(class_2561.method_43470("§a[AI宠物] 你对狗说: " + command), false);

                // -1 marks that no entity is under the crosshair. Unlike the key route, any
                // entity's id is sent, and the server checks whether it is a class_1309.
                int targetId = -1;
                class_239 hit = client.field_1765;
                if (hit instanceof class_3966 entityHit) {
                    targetId = entityHit.method_17782().method_5628();
                }

// 在异步线程里发送数据包
                int finalTargetId = targetId;
                CompletableFuture.runAsync(() -> {
                    try {
                        Thread.sleep(1);
                        ClientPlayNetworking.send(new PetNetwork.PetChatPayload(finalTargetId, command));
                    } catch (Exception e) {
                        // A failed send is only printed, and the chat line was already
                        // intercepted, so the command is lost.
                        System.out.println("发包异常: " + e.getMessage());
                    }
                });
            }
// 返回 false 表示拦下这条消息，不发到公屏
            return false;
        });
    }
}
