/*
 * Defines the single client-to-server message, a record of an entity id and a line of text that is
 * named ai-pet:pet_chat and encoded by CODEC.
 */
package com.valmedex.aipet;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public class PetNetwork {
    // 我们给这条隐形传输管道起个名字
    public static final class_2960 PET_CHAT_ID = AIPet.id("pet_chat");

    // 规定好这条管道里只能传两个东西：你要说的话(String)，和你要指挥谁(int)
    public record PetChatPayload(int entityId, String message) implements class_8710 {
        /**
         * The same ID is registered in AIPet, keys its receiver and is returned by method_56479,
         * so sender and handler share one channel.
         */
        public static final class_8710.class_9154<PetChatPayload> ID = new class_8710.class_9154<>(PET_CHAT_ID);
        // 这两个字段的编解码器
        public static final class_9139<class_9129, PetChatPayload> CODEC = class_9139.method_56435(
                class_9135.field_48550, PetChatPayload::entityId,
                class_9135.field_48554, PetChatPayload::message,
                PetChatPayload::new
        );

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }
}
