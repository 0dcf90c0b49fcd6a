package net.minecraft;

// 替身：Minecraft 的 Entity，站在世界里一条直线上的 x 处
public class class_1297 {
    private final class_1937 world;
    private final int id;
    public double x;

    public class_1297(class_1937 world, double x) {
        this.world = world;
        this.x = x;
        id = world.add(this);
    }

    public int method_5628() {
        return id;
    }

    public class_1937 method_37908() {
        return world;
    }

    /**
     * A fixed 0.6 by 1.8 box at y 0, z 0, unlike Minecraft, which follows each entity's size and
     * position.
     */
    public class_238 method_5829() {
        return new class_238(x - 0.3, 0, -0.3, x + 0.3, 1.8, 0.3);
    }
}
