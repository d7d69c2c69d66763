/*
 * Stops the F3+B hitbox toggle in KeyboardHandler while HitboxClientState.blocking() is true. It
 * hooks both the raw key press and the debug-key handler, and each hook calls onBlockedToggle
 * before suppressing the vanilla behaviour.
 */
package dev.dramenex.hitboxguard.mixin;

import dev.dramenex.hitboxguard.HitboxClientState;

import net.minecraft.client.KeyboardHandler;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(KeyboardHandler.class)
public abstract class HitboxDebugKeyMixin {

    // Swallows the F3+B hitbox toggle while hitbox display is blocked.
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void hitboxguard$blockKeyPress(long window, int key, int scanCode, int action, int modifiers, CallbackInfo info) {
        if (key == GLFW.GLFW_KEY_B && action == GLFW.GLFW_PRESS) {
            // keyPress reports only B, so F3 is read straight from GLFW for this window; without
            // F3 held, B passes through untouched.
            if (GLFW.glfwGetKey(window, GLFW.GLFW_KEY_F3) != GLFW.GLFW_PRESS) {
                return;
            }
            if (HitboxClientState.blocking()) {
                HitboxClientState.onBlockedToggle();
                // Cancelling at HEAD returns from keyPress before any of its own handling runs.
                info.cancel();
            }
        }
    }

    // Reports the B debug key as handled without toggling hitboxes.
    @Inject(method = "handleDebugKeys", at = @At("HEAD"), cancellable = true)
    private void hitboxguard$blockDebugKey(int key, CallbackInfoReturnable<Boolean> info) {
        if (key == GLFW.GLFW_KEY_B && HitboxClientState.blocking()) {
            HitboxClientState.onBlockedToggle();
            // Setting a return value cancels at HEAD, so the rest of handleDebugKeys is skipped.
            info.setReturnValue(true);
        }
    }
}
