package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Stand-in for Minecraft's Mouse: the cursor, in scaled coordinates. A button goes to the screen
 * at the cursor when there is one; without, the left button presses or releases the attack key.
 * Motion without a screen turns the player.
 */
public class class_312 {
    private final class_310 client;
    private double x;
    private double y;

    /** The cursor starts in the middle of the window. */
    public class_312(class_310 client) {
        this.client = client;
        moveTo(client.method_22683().method_4486() / 2.0, client.method_22683().method_4502() / 2.0);
    }

    public void onMouseButton(long window, int button, int action, int mods) {
        if (window != client.method_22683().method_4490()) {
            return;
        }
        class_437 screen = client.field_1755;
        if (screen != null) {
            if (action == GLFW.GLFW_PRESS) {
                screen.method_25402(x, y, button);
            } else {
                screen.method_25406(x, y, button);
            }
        } else if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            client.field_1690.field_1886.setPressed(action == GLFW.GLFW_PRESS);
        }
    }

    /** Mouse motion: moves the cursor over a screen, otherwise turns the player. */
    public void onCursorMove(double dx, double dy) {
        if (client.field_1755 == null) {
            if (client.field_1724 != null) {
                client.field_1724.changeLookDirection(dx, dy);
            }
            return;
        }
        moveTo(x + dx, y + dy);
    }

    public void moveTo(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public double x() {
        return x;
    }

    public double y() {
        return y;
    }
}
