package com.dalretor.roleplayersdice.mixin;

import com.dalretor.roleplayersdice.roll.PendingCommands;

import net.minecraft.class_634;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Notices every command the player sends.
 *
 * <p>Nothing is cancelled and nothing is re-sent: the command goes out exactly as typed.
 */
@Mixin(class_634.class)
public class ChatCommandMixin {

    /**
     * Runs at HEAD so the command is noted before it is sent, and it is never cancelled, so
     * sending goes on unchanged.
     */
    @Inject(method = "sendChatCommand", at = @At("HEAD"))
    private void roleplayersdice$noteCommand(String command, CallbackInfo ci) {
        // The string arrives exactly as the player typed it, with no leading slash added here.
        PendingCommands.note(command);
    }
}
