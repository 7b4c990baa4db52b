package com.dalretor.roleplayersdice.mixin;

import com.dalretor.roleplayersdice.roll.RollDirector;

import net.minecraft.class_310;
import net.minecraft.class_312;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_312.class)
public class MouseMixin {

    /**
     * require = 0: if the hook is not found, clicks reach the game and the dice never take them.
     */
    @Inject(method = "onMouseButton(JIII)V", at = @At("HEAD"), cancellable = true, require = 0)
    private void roleplayersdice$throwDie(long window, int button, int action, int mods, CallbackInfo ci) {
        // Only the left button can throw or hold the die; every other button goes straight
        // through.
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return;
        }

        class_310 client = class_310.method_1551();
        // The window is checked first so the mouse notice below counts only input from the game's
        // own window.
        if (client.method_22683() == null || window != client.method_22683().method_4490()) {
            // Another window signalling, not the game.
            return;
        }

        // Noted even while a screen is open; only presses and releases on the world reach the dice below.
        RollDirector.noticeMouse();

        // With a screen open the click belongs to that screen, so it never presses or releases the
        // die.
        if (client.field_1755 != null) {
            return;
        }

        // A release is always passed to the director, even with nothing on screen, so a hold that
        // began earlier can end.
        if (action == GLFW.GLFW_RELEASE) {
            RollDirector.pointer(false);
        } else if (action == GLFW.GLFW_PRESS && RollDirector.isShowing()) {
            // A press the dice take is not passed on to the game.
            if (RollDirector.pointer(true)) {
                // A press is swallowed only when the dice claim it, so ordinary attacks and uses
                // go on when they do not.
                ci.cancel();
            }
        }
    }
}
