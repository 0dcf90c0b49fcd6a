/*
 * Boots the mod once through Main beside the local chat server, then plays it by text lines as a
 * player would and checks what reaches the player, which entity the wolf targets and how many
 * requests the chat server counted. All tests share Main's static world, player and wolf, so each
 * relies on reset() to restore the API URL, the key file, an empty crosshair and an empty message
 * list, and several call reset() again between phases.
 */
package com.valmedex.aipet;

import static net.minecraft.client.main.Main.*;
import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import glm.ChatServer;
import java.nio.file.Files;
import java.nio.file.Path;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.main.Main;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// 像替身游戏那样加载模组，从客户端输入走到服务端和 AI 服务替身
class AIPetTest {
    /**
     * Relative, so it resolves against the working directory; missingKeyFileGetsPlaceholder
     * expects this same file to come back holding a placeholder.
     */
    static final Path KEY = Path.of("config/ai-pet-key.txt");
    static HttpServer ai;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 lets the system choose a free port; ChatServer.url reads the bound one back.
        ai = ChatServer.start(0);
        // Runs the mod's entrypoints only once, so the listeners and key bindings it registers
        // stay in place for every test.
        Main.start();
    }

    // 等过 2 秒冷却，接上 AI 服务，放好 key，看向空处
    @BeforeEach
    void reset() throws Exception {
        // The extra 100 ms keeps a test from starting just inside the cooldown left by the
        // previous one.
        Thread.sleep(2100);
        // Set again each time because serviceErrorsAreToldToThePlayer and the quoted-reply phase
        // point the property elsewhere.
        System.setProperty("ai-pet.api-url", ChatServer.url(ai));
        Files.createDirectories(KEY.getParent());
        Files.writeString(KEY, "test-key");
        // Any messages this tick adds are dropped by the clear that follows.
        input("look");
        PLAYER.messages.clear();
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 s in all, for a message containing text, then
     * asserts with text as the failure message.
     */
    static void await(String text) throws InterruptedException {
        for (int i = 0; i < 100 && PLAYER.messages.stream().noneMatch(m -> m.contains(text)); i++) {
            Thread.sleep(100);
        }
        assertTrue(PLAYER.messages.stream().anyMatch(m -> m.contains(text)), text);
    }

    @Test
    void chatGoesToTheDogNotPublicChat() throws Exception {
        // false means a chat listener kept the line out of public chat.
        assertFalse(chat("@狗 今天天气真好"));
        await("你对狗说: 今天天气真好");
        await("[快捷栏上方] 狗狗正在思考中...");
        await("[狗]: 汪！你说的「今天天气真好」");
    }

    @Test
    void attackSetsTheWolfOnWhatThePlayerLooksAt() throws Exception {
        // Entity 1 is the wolf itself (Main creates player 0, wolf 1, zombie 2), so there is no
        // enemy to bite.
        input("look 1");
        input("@狗 咬它");
        await("没看到敌人在哪呀？");
        assertNull(WOLF.target);
        // Waits out the cooldown before the next request.
        reset();
        // 双引号的回答，到时服务端正忙
        ai.createContext("/quoted", exchange -> {
            exchange.sendResponseHeaders(200, 0);
            // Unlike the default route, this content is JSON with double quotes; length 0 sends
            // the body chunked.
            exchange.getResponseBody().write("{\"content\":\"{\\\"action\\\":\\\"attack\\\"}\"}".getBytes());
            exchange.close();
        });
        System.setProperty("ai-pet.api-url", "http://127.0.0.1:" + ai.getAddress().getPort() + "/quoted");
        // MinecraftServer.execute synchronizes on this same object, so no task handed to it can
        // run until the block ends; the null check after 1 s shows the target is not set outside
        // that lock.
        synchronized (ClientPlayNetworking.server) {
            // Id 2 is the zombie; the payload goes straight to the receiver, past the client's
            // look and chat handling.
            ClientPlayNetworking.send(new PetNetwork.PetChatPayload(2, "咬它"));
            Thread.sleep(1000);
            assertNull(WOLF.target);
        }
        await("汪汪！收到，咬死它！");
        assertSame(ZOMBIE, WOLF.target);
        reset();
        // This time the crosshair is on the zombie and the request takes the normal chat path.
        input("look 2");
        input("@狗 咬它");
        await("汪汪！收到，咬死它！");
        assertSame(ZOMBIE, WOLF.target);
    }

    @Test
    void petKeyGreetsTheWolf() throws Exception {
        input("look 1");
        // Presses every binding whose code is 'K', then runs the tick in which the mod can see it.
        input("press K");
        await("选中了狗！ID:1");
        await("[狗]: 汪！你说的「你好！」");
    }

    @Test
    void missingKeyFileGetsPlaceholder() throws Exception {
        Files.delete(KEY);
        // Counter snapshot; equality at the end proves no request went out without a key.
        int asked = ChatServer.REQUESTS.get();
        input("@狗 你好");
        await("请先去 config/ai-pet-key.txt 填入你的 AI Key！");
        assertEquals("YOUR_API_KEY_HERE", Files.readString(KEY));
        assertEquals(asked, ChatServer.REQUESTS.get());
    }

    @Test
    void clientChatRules() throws Exception {
        assertTrue(chat("大家好"));
        assertFalse(chat("狗子 你好"));
        // Sent right after the previous line, so 别按那么快 is expected, and a reply quoting 你好 must
        // still arrive.
        assertFalse(chat("@狗 你好"));
        await("别按那么快");
        await("[狗]: 汪！你说的「你好」");
    }

    @Test
    void serverRules() throws Exception {
        int asked = ChatServer.REQUESTS.get();
        input("look 1");
        input("press K");
        // A second press right away must not reach the chat server: the count checked below rises
        // by exactly one.
        input("press K");
        await("[狗]: ");
        assertEquals(asked + 1, ChatServer.REQUESTS.get());
        reset();
        // At x 20 the wolf is 20 blocks from the player at x 0; the count staying at asked + 1
        // shows no request is made then.
        WOLF.x = 20;
        input("@狗 你好");
        Thread.sleep(500);
        // Put back at Main's x 3 before asserting, so a failure here cannot leave the shared wolf
        // far away for later tests.
        WOLF.x = 3;
        assertEquals(asked + 1, ChatServer.REQUESTS.get());
    }

    @Test
    void serviceErrorsAreToldToThePlayer() throws Exception {
        // No context is mapped at /none, so the HttpServer answers 404.
        System.setProperty("ai-pet.api-url", "http://127.0.0.1:" + ai.getAddress().getPort() + "/none");
        input("@狗 你好");
        await("接口返回异常");
        reset();
        // Port 1 on loopback normally has no listener, so the connection is refused.
        System.setProperty("ai-pet.api-url", "http://127.0.0.1:1/");
        input("@狗 你好");
        await("网络异常");
    }
}
