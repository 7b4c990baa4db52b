package com.dalretor.roleplayersdice.mixin;

import com.dalretor.roleplayersdice.config.DiceConfig;
import com.dalretor.roleplayersdice.roll.RollDirector;

import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * require = 0 lets the game start even if openGameMenu is not found; dismissing by key then simply
 * stops working.
 */
@Mixin(class_310.class)
public class GameMenuMixin {

    // Cancelled before the menu exists, so nothing is opened when the key dismisses the die instead.
    @Inject(method = "openGameMenu", at = @At("HEAD"), cancellable = true, require = 0)
    private void roleplayersdice$dismissDie(boolean pauseOnly, CallbackInfo ci) {
        // With the option off, the key always opens the menu as usual.
        if (!DiceConfig.get().dismissOnEscape) {
            return;
        }
        class_310 client = (class_310) (Object) this;
        if (client.field_1755 != null) {
            // The key was aimed at a screen, not at the result on screen behind it.
            return;
        }
        // The menu is cancelled only when a die was actually dismissed; with nothing on screen the
        // key opens the menu.
        if (RollDirector.dismiss()) {
            ci.cancel();
        }
    }
}
