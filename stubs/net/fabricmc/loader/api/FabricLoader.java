package net.fabricmc.loader.api;

import java.nio.file.Path;

// 替身：Fabric Loader，游戏目录就是工作目录
public class FabricLoader {
    /**
     * A new loader each call, not Fabric's single shared instance.
     */
    public static FabricLoader getInstance() {
        return new FabricLoader();
    }

    public Path getConfigDir() {
        Path.of("config").toFile().mkdirs();
        return Path.of("config");
    }
}
