// Stand-in for Minecraft's Camera (the game is not rebuilt here).
package net.minecraft.client;

import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

/** Yaw 0 looks toward +z and yaw 90 toward -x; pitch 90 looks straight down. */
public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    private float yaw;
    private float pitch;

    public Vec3 position() {
        return position;
    }

    /** Perspective times the view rotation, without the camera's translation. */
    public Matrix4f getViewRotationProjectionMatrix(Matrix4f dest) {
        double yawRad = Math.toRadians(yaw);
        double pitchRad = Math.toRadians(pitch);
        float forwardX = (float) (-Math.sin(yawRad) * Math.cos(pitchRad));
        float forwardY = (float) -Math.sin(pitchRad);
        float forwardZ = (float) (Math.cos(yawRad) * Math.cos(pitchRad));
        return dest.setPerspective((float) Math.toRadians(70), (float) Minecraft.GUI_WIDTH / Minecraft.GUI_HEIGHT, 0.05f, 1000f)
                .lookAt(0, 0, 0, forwardX, forwardY, forwardZ, 0, 1, 0);
    }

    /** Host control: where the camera is and where it looks. */
    public void set(Vec3 position, float yaw, float pitch) {
        this.position = position;
        this.yaw = yaw;
        this.pitch = pitch;
    }
}
