/*
 * Server half of the pet chat: it registers PetChatPayload for client-to-server play and handles
 * each payload on the server thread. A handler must pass a 2-second window shared by every sender,
 * find a class_1493 near the sender, and read the key from ai-pet-key.txt in the config directory
 * before a chat-completion JSON body is built. The HTTP call and reply parsing run on a new
 * thread. An attack verdict is queued back to the server thread, and chat text goes out through
 * method_43514.
 */
package com.valmedex.aipet;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1493;
import net.minecraft.class_2561;
import net.minecraft.class_2960;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// 标准的模组主类，准备加载流程
public class AIPet implements ModInitializer {
    public static final String MOD_ID = "ai-pet";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    // 全局请求冷却：两次请求之间至少间隔 2000 毫秒
    private static long lastRequestTime = 0;

    @Override
    public void onInitialize() {
        LOGGER.info("AI Pet 服务端正在初始化...");

        // 注册网络专用传输管道
        PayloadTypeRegistry.playC2S().register(PetNetwork.PetChatPayload.ID, PetNetwork.PetChatPayload.CODEC);

        // 开始监听玩家在客户端发送回来的指令
        ServerPlayNetworking.registerGlobalReceiver(PetNetwork.PetChatPayload.ID, (payload, context) -> {
            // 强制把下面的逻辑交给游戏主线程执行
            context.server().execute(() -> {
                // The window check runs before the class_1493 search and the key read, so a
                // request that then fails for lack of either still starts a new window. Example:
                // accepted at 10000 ms, a payload at 11500 gives 1500 < 2000 and is dropped, and
                // one at 12000 gives 2000 and is accepted.
                long currentTime = System.currentTimeMillis();
                if (currentTime - lastRequestTime < 2000) {
                    // 冷却时间内收到的请求直接丢弃
                    return;
                }
                lastRequestTime = currentTime;

                String command = payload.message();
                int targetId = payload.entityId();


                // 在玩家周围 10 格内找一只狼
                class_1493 nearbyDog = null;
                // Only the first class_1493 from method_8390 over method_5829().method_1014(10.0)
                // is kept, since the predicate accepts all. It is chosen without regard to
                // payload.entityId, which serves only as the attack target.
                for (class_1493 dog : context.player().method_37908().method_8390(class_1493.class, context.player().method_5829().method_1014(10.0D), dog -> true)) {
                    nearbyDog = dog;
                    break;
                }

                if (nearbyDog == null) {
                    return; // 附近没有狗，直接返回
                }
                final class_1493 finalDog = nearbyDog;

                // 读取存放 API Key 的文件
                String apiKey = "YOUR_API_KEY_HERE";
                try {
                    Path keyPath = FabricLoader.getInstance().getConfigDir().resolve("ai-pet-key.txt");
                    // With no key file, the first request writes a placeholder file, so the check
                    // below stops that request with the setup message.
                    if (Files.exists(keyPath)) {
                        apiKey = Files.readString(keyPath).trim();
                    } else {
                        // 文件不存在时生成一个占位配置文件
                        Files.writeString(keyPath, "YOUR_API_KEY_HERE");
                    }
                } catch (Exception e) {
                    LOGGER.error("读取 API Key 失败", e);
                }

                // Catches three cases: the placeholder file, a file that is empty or only
                // whitespace (trimmed to empty), and a read failure that left apiKey at its
                // placeholder default.
                if (apiKey.equals("YOUR_API_KEY_HERE") || apiKey.isEmpty()) {
                    context.player().method_7353(class_2561.method_43470("§c[狗]: 请先去 config/ai-pet-key.txt 填入你的 AI Key！"), false);
                    return;
                }

                // 在服务端的新线程里发送请求
                String prompt = "你是一只聪明的Minecraft宠物狗。玩家对你说：'" + command + "'。绝对不要写代码或长篇大论！如果玩家让你攻击/咬/杀，只输出：{'action':'attack'}。如果玩家和你闲聊，请结合玩家的话进行简短、可爱、拟人化的回复，只输出：{'action':'chat','reply':'你的真实回复'}。";
                // 清洗提示词，使其能安全放进 JSON 字符串
                String safePrompt = prompt
                        .replace("\\", "\\\\")   // 反斜杠先转义
                        .replace("\n", " ")      // 把换行变成空格
                        .replace("\r", " ")
                        .replace("\"", "'");     // 双引号换成单引号

                // The player's text reaches this body only through safePrompt, where backslashes
                // are doubled and double quotes become single quotes so nothing ends the content
                // string early; e.g. say "hi" becomes say 'hi'.
                String jsonBody = "{\"model\":\"glm-4-flash\",\"messages\":[{\"role\":\"user\",\"content\":\"" + safePrompt + "\"}]}";
                String finalApiKey = apiKey;

                new Thread(() -> {
                    context.player().method_7353(class_2561.method_43470("§7狗狗正在思考中..."), true);
                    try {
                        HttpClient client = HttpClient.newBuilder()
                                .connectTimeout(Duration.ofSeconds(5))
                                .build();

                        HttpRequest request = HttpRequest.newBuilder()
                                .uri(URI.create(System.getProperty("ai-pet.api-url", "https://open.bigmodel.cn/api/paas/v4/chat/completions")))
                                .header("Content-Type", "application/json")
                                .header("Authorization", "Bearer " + finalApiKey)
                                .POST(HttpRequest.BodyPublishers.ofString(jsonBody))
                                .timeout(Duration.ofSeconds(10))
                                .build();

                        HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
                        String body = response.body();

                        // Captures the first "content":"..." string in the raw body and lets
                        // escaped characters pass, so group 1 is still JSON-escaped:
                        // "content":"{\"action\":\"attack\"}" yields {\"action\":\"attack\"}.
                        Matcher m = Pattern.compile("\"content\":\"((?:\\\\.|[^\"\\\\])*)\"").matcher(body);

                        if (m.find()) {
                            // Literal \n pairs are removed before bare backslashes, because in the
                            // other order \n would leave a stray n; {\"action\":\"attack\"} ends
                            // up as {"action":"attack"}.
                            String aiReply = m.group(1); // aiReply 拿到的是 JSON 字符串，例如 {"action":"attack"} 或者一长串文本

                            // 去掉 AI 可能套上的 Markdown 代码块标记和转义符
                            String cleanJson = aiReply
                                    .replace("```json", "")
                                    .replace("```python", "")
                                    .replace("```", "")
                                    .replace("\\n", "")
                                    .replace("\\", "")
                                    .trim();

                            // 只要文本里带 attack 字样就进攻
                            if (cleanJson.contains("attack")) {
                                // Entity lookup and targeting are queued back onto the server
                                // thread, as the outer handler is, because this code runs on the
                                // worker thread.
                                context.server().execute(() -> {
                                    class_1297 target = context.player().method_37908().method_8469(targetId);
                                    // Only a class_1309 other than the chosen class_1493 itself is
                                    // passed to method_5980; any other method_8469 result for
                                    // targetId gets the no-enemy message.
                                    if (target instanceof class_1309 living && target != finalDog) {
                                        finalDog.method_5980(living);
                                        context.player().method_7353(class_2561.method_43470("§e[狗]: 汪汪！收到，咬死它！"), false);
                                    } else {
                                        context.player().method_7353(class_2561.method_43470("§e[狗]: 没看到敌人在哪呀？"), false);
                                    }
                                });
                            } else {
                                // 用正则截取 reply 字段的文本
                                Matcher chatMatcher = Pattern.compile("(?:'|\")reply(?:'|\")\\s*:\\s*(?:'|\")(.*?)(?:'|\")").matcher(cleanJson);
                                // Either quote style is accepted around the key and the value, and
                                // the capture stops at the first quote of either kind, so
                                // {'action':'chat','reply':'汪汪'} yields 汪汪.
                                if (chatMatcher.find()) {
                                    String dogReply = chatMatcher.group(1);
                                    context.server().method_3760().method_43514(class_2561.method_43470("§e[狗]: " + dogReply), false);
                                } else {
                                    // 找不到 reply 时，把 AI 原话整段广播出去
                                    context.server().method_3760().method_43514(class_2561.method_43470("§c[狗]: 解析失败，AI原话: " + cleanJson), false);
                                }
                            }
                        } else {
                            // 响应里没有 content 字段
                            context.player().method_7353(class_2561.method_43470("§c[狗]: 接口返回异常: " + body), false);
                        }
                    } catch (Exception e) {
                        // 请求过程中出错
                        context.player().method_7353(class_2561.method_43470("§c[狗]: 网络异常: " + e.getMessage()), false);
                    }
                }).start();
            });
        });
    }

    // 生成本模组命名空间下的 Identifier
    public static class_2960 id(String path) {
        return class_2960.method_60655(MOD_ID, path);
    }
}
