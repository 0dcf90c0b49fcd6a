/*
 * Runs client and server in one process over a world on a line, with player 0 at x 0, wolf 1 at x
 * 3 and zombie 2 at x 5, loading the mod's entrypoints from fabric.mod.json and firing one client
 * tick per input line instead of Minecraft's steady tick loop.
 */
package net.minecraft.client.main;

import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import glm.ChatServer;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientSendMessageEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

// 替身：Minecraft 游戏本体：一个世界，客户端和服务端同在本进程，从标准输入读玩家的操作
public class Main {
    public static final class_1937 WORLD = new class_1937();
    public static final class_1657 PLAYER = new class_1657(WORLD, 0);
    public static final class_1493 WOLF = new class_1493(WORLD, 3);
    public static final class_1309 ZOMBIE = new class_1309(WORLD, 5);

    public static void main(String[] args) throws Exception {
        HttpServer ai = null;
        if (System.getProperty("ai-pet.api-url") == null) {
            ai = ChatServer.start(0);
            System.setProperty("ai-pet.api-url", ChatServer.url(ai));
        }
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            input(line);
        }
        // 输入结束：等模组开的线程都结束
        for (boolean waited = true; waited; ) {
            waited = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(thread) && !thread.isDaemon()) {
                    thread.join();
                    waited = true;
                }
            }
        }
        if (ai != null) {
            ai.stop(0);
        }
    }

    // 像 Fabric 一样读 fabric.mod.json，先调 main 入口，再调 client 入口
    public static void start() throws Exception {
        class_310.method_1551().field_1724 = PLAYER;
        ClientPlayNetworking.server = new MinecraftServer();
        ClientPlayNetworking.server.method_3760().players.add(PLAYER);
        var entrypoints = JsonParser.parseReader(new InputStreamReader(
                Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
        for (var name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name.getAsString())).onInitialize();
        }
        for (var name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        }
    }

    private static Object create(String name) throws Exception {
        return Class.forName(name).getDeclaredConstructor().newInstance();
    }

    // 一行玩家操作（见 README），之后跑一个客户端 tick
    public static void input(String line) {
        class_310 client = class_310.method_1551();
        // look N puts entity N under the crosshair, and plain look or an unknown id clears it;
        // press X presses bindings whose code is X upper-cased.
        if (line.matches("look( \\d+)?")) {
            class_1297 entity = line.length() > 4 ? WORLD.method_8469(Integer.parseInt(line.substring(5))) : null;
            client.field_1765 = entity == null ? null : new class_3966(entity);
        } else if (line.matches("press .")) {
            for (class_304 key : KeyBindingHelper.BINDINGS) {
                if (key.code == Character.toUpperCase(line.charAt(6))) {
                    key.press();
                }
            }
        } else if (chat(line)) {
            System.out.println("<Player> " + line);
        }
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners) {
            listener.onEndTick(client);
        }
    }

    // 每个 ALLOW_CHAT 监听器都放行，消息才进公屏
    public static boolean chat(String message) {
        return ClientSendMessageEvents.ALLOW_CHAT.listeners.stream().allMatch(listener -> listener.allowSendChatMessage(message));
    }
}
