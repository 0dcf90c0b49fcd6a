package net.fabricmc.api;

// 替身：Fabric Loader 的 main 入口
public interface ModInitializer {
    void onInitialize();
}
