package net.minecraft;

// 替身：Minecraft 的 KeyBinding，记着还没取走的按键次数
public class class_304 {
    public final int code;
    private int presses;

    /**
     * Ignores the translation key, key type and category, which Minecraft's KeyBinding keeps.
     */
    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.code = code;
    }

    public void press() {
        presses++;
    }

    public boolean method_1436() {
        if (presses == 0) {
            return false;
        }
        presses--;
        return true;
    }
}
