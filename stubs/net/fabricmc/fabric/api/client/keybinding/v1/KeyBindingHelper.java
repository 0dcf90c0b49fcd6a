package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.class_304;

// 替身：Fabric API 的 KeyBindingHelper
public class KeyBindingHelper {
    public static final List<class_304> BINDINGS = new CopyOnWriteArrayList<>();

    public static class_304 registerKeyBinding(class_304 binding) {
        BINDINGS.add(binding);
        return binding;
    }
}
