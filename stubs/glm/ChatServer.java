package glm;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 替身：智谱 GLM 的 chat-completions 接口，在本机回环地址上按玩家的话作答
public class ChatServer {
    public static final AtomicInteger REQUESTS = new AtomicInteger();

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // Counts every request and answers attack when the player's quoted words contain 攻击, 咬 or
        // 杀, else an echo; no API key or other request field is checked.
        server.createContext("/api/paas/v4/chat/completions", exchange -> {
            REQUESTS.incrementAndGet();
            Matcher words = Pattern.compile("玩家对你说：'(.*?)'。").matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String said = words.find() ? words.group(1) : "";
            String content = Pattern.compile("攻击|咬|杀").matcher(said).find() ? "{'action':'attack'}"
                    : "{'action':'chat','reply':'汪！你说的「" + said + "」我听懂啦！'}";
            byte[] reply = ("{\"choices\":[{\"index\":0,\"message\":{\"role\":\"assistant\",\"content\":\"" + content + "\"}}]}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/paas/v4/chat/completions";
    }
}
