package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 替身：Minecraft 的玩家，记下并打印收到的消息
public class class_1657 extends class_1309 {
    public final List<String> messages = new CopyOnWriteArrayList<>();

    public class_1657(class_1937 world, double x) {
        super(world, x);
    }

    /**
     * Keeps every message for tests to read, with § codes stripped and overlay ones prefixed.
     */
    public void method_7353(class_2561 text, boolean overlay) {
        String message = (overlay ? "[快捷栏上方] " : "") + text.toString().replaceAll("§.", "");
        messages.add(message);
        System.out.println("[玩家收到] " + message);
    }
}
