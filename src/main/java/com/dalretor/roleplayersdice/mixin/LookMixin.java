/*
 * Sends the client player's mouse look movement to DiceGrab.steer first, and cancels the camera
 * turn whenever steer reports that it took the movement; other entities turn as usual.
 */
package com.dalretor.roleplayersdice.mixin;

import com.dalretor.roleplayersdice.roll.DiceGrab;

import net.minecraft.class_1297;
import net.minecraft.class_310;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_1297.class)
public class LookMixin {

    /**
     * With require = 0, the game still loads without this hook if the target method is not found.
     */
    @Inject(method = "changeLookDirection(DD)V", at = @At("HEAD"), cancellable = true, require = 0)
    private void roleplayersdice$dragInstead(double dx, double dy, CallbackInfo ci) {
        if ((Object) this != class_310.method_1551().field_1724) {
            return;
        }
        // When DiceGrab takes the mouse movement for the die, the camera does not turn.
        if (DiceGrab.steer(dx, dy)) {
            ci.cancel();
        }
    }
}
