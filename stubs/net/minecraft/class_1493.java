package net.minecraft;

// 替身：Minecraft 的 WolfEntity，目标变了就打印出来
public class class_1493 extends class_1309 {
    public volatile class_1309 target;

    public class_1493(class_1937 world, double x) {
        super(world, x);
    }

    /**
     * Also prints each change, which Minecraft's setTarget does not.
     */
    public void method_5980(class_1309 target) {
        this.target = target;
        System.out.println("[狼 " + method_5628() + "] 目标: " + (target == null ? "无" : "实体 " + target.method_5628()));
    }
}
