package net.fabricmc.api;

// 替身：Fabric Loader 的 client 入口
public interface ClientModInitializer {
    void onInitializeClient();
}
