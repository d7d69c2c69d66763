// Tient lieu du KeyboardHandler de Minecraft.
package net.minecraft.client;

import org.lwjgl.glfw.GLFW;

public class KeyboardHandler {

    private final Minecraft minecraft;

    public KeyboardHandler(Minecraft minecraft) { this.minecraft = minecraft; }

    public void keyPress(long window, int key, int scanCode, int action, int modifiers) {
        // This stub records the key state itself, where real GLFW tracks it.
        GLFW.KEYS[key] = action;
        if (action == GLFW.GLFW_PRESS && key != GLFW.GLFW_KEY_F3 && GLFW.glfwGetKey(window, GLFW.GLFW_KEY_F3) == GLFW.GLFW_PRESS) {
            handleDebugKeys(key);
        }
    }

    private boolean handleDebugKeys(int key) {
        if (key != GLFW.GLFW_KEY_B) {
            return false;
        }
        minecraft.getEntityRenderDispatcher().setRenderHitBoxes(!minecraft.getEntityRenderDispatcher().shouldRenderHitBoxes());
        return true;
    }
}
