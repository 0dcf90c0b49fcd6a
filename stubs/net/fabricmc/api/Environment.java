package net.fabricmc.api;

// 替身：Fabric Loader 的 @Environment
public @interface Environment {
    EnvType value();
}
