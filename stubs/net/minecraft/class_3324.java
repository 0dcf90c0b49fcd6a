package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

// 替身：Minecraft 的 PlayerManager
public class class_3324 {
    public final List<class_1657> players = new CopyOnWriteArrayList<>();

    public void method_43514(class_2561 text, boolean overlay) {
        for (class_1657 player : players) {
            player.method_7353(text, overlay);
        }
    }
}
