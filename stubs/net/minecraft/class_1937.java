package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

// 替身：Minecraft 的 World，记着其中的实体
public class class_1937 {
    private final List<class_1297> entities = new ArrayList<>();

    /**
     * Ids are list positions from 0, not Minecraft's global entity counter.
     */
    int add(class_1297 entity) {
        entities.add(entity);
        return entities.size() - 1;
    }

    public <T extends class_1297> List<T> method_8390(Class<T> type, class_238 box, Predicate<? super T> predicate) {
        return entities.stream().filter(type::isInstance).map(type::cast).filter(e -> e.method_5829().intersects(box) && predicate.test(e)).toList();
    }

    public class_1297 method_8469(int id) {
        return id >= 0 && id < entities.size() ? entities.get(id) : null;
    }
}
