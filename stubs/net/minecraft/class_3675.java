package net.minecraft;

// 替身：Minecraft 的 InputUtil
public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
