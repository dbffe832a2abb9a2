// Stand-in for Minecraft's Entity (the host game is not served): position, yaw, motion and the
// vehicle it rides.
package net.minecraft.world.entity;

import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.phys.Vec3;

public class Entity {
    protected Vec3 pos = Vec3.ZERO;
    protected Vec3 deltaMovement = Vec3.ZERO;
    protected float yRot;
    protected Entity vehicle;
    protected boolean removed;

    public Vec3 position() { return pos; }

    public void setPos(double x, double y, double z) { pos = new Vec3(x, y, z); }

    public double getX() { return pos.x; }

    public double getY() { return pos.y; }

    public double getZ() { return pos.z; }

    public int getBlockY() { return Mth.floor(pos.y); }

    public ChunkPos chunkPosition() { return new ChunkPos(Mth.floor(pos.x) >> 4, Mth.floor(pos.z) >> 4); }

    public float getYRot() { return yRot; }

    public void setYRot(float yRot) { this.yRot = yRot; }

    public Vec3 getDeltaMovement() { return deltaMovement; }

    public void setDeltaMovement(Vec3 v) { deltaMovement = v; }

    public void setDeltaMovement(double x, double y, double z) { deltaMovement = new Vec3(x, y, z); }

    public Entity getVehicle() { return vehicle; }

    public void startRiding(Entity vehicle) { this.vehicle = vehicle; }

    public void stopRiding() { vehicle = null; }

    public boolean isRemoved() { return removed; }

    /**
     * Every entity has a fixed width of 0.6 in this stub, unlike Minecraft, where width comes from
     * the entity type's dimensions.
     */
    public float getBbWidth() { return 0.6f; }
}
