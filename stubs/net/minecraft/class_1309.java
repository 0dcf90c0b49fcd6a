package net.minecraft;

// 替身：Minecraft 的 LivingEntity
public class class_1309 extends class_1297 {
    public class_1309(class_1937 world, double x) {
        super(world, x);
    }
}
