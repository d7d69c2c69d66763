// Tient lieu du GLFW de LWJGL : les touches vues par KeyboardHandler.
package org.lwjgl.glfw;

public final class GLFW {

    public static final int GLFW_RELEASE = 0;
    public static final int GLFW_PRESS = 1;
    public static final int GLFW_KEY_B = 66;
    public static final int GLFW_KEY_F3 = 292;
    public static final int[] KEYS = new int[349];

    private GLFW() {}
    public static int glfwGetKey(long window, int key) { return KEYS[key]; }
}
