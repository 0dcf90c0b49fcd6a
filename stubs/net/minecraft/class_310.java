package net.minecraft;

// 替身：Minecraft 的 MinecraftClient
public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public class_1657 field_1724;
    public class_239 field_1765;

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
