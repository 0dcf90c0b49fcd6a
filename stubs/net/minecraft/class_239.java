package net.minecraft;

// 替身：Minecraft 的 HitResult
public abstract class class_239 {
}
