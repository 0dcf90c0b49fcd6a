package net.fabricmc.api;

// 替身：Fabric Loader 的 EnvType
public enum EnvType {
    CLIENT, SERVER
}
