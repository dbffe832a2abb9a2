// Stand-in for Minecraft's boat (the host game is not served): a plain vanilla-like boat. Its
// speed is multiplied each tick by the friction under it, the rider's keys push and turn it, it
// moves by its speed, and while paddling it plays the paddle sound every 20 ticks.
package net.minecraft.world.entity.vehicle.boat;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

public class AbstractBoat extends Entity {
    private final Level level;
    private int paddleTicks = 0;

    public AbstractBoat(Level level) { this.level = level; }

    private Block under() {
        return level.getBlockState(new BlockPos(Mth.floor(pos.x), Mth.floor(pos.y) - 1, Mth.floor(pos.z))).getBlock();
    }

    public boolean isInWater() { return under() == Blocks.WATER; }

    @Override
    public float getBbWidth() { return 1.375f; }

    public void tick() {
        // Land friction here is that of the single block below the centre, unlike Minecraft's
        // boat, which averages the friction of blocks under its footprint.
        double friction = isInWater() ? 0.9 : under().getFriction();
        deltaMovement = new Vec3(deltaMovement.x * friction, deltaMovement.y, deltaMovement.z * friction);
        LocalPlayer rider = Minecraft.getInstance().player;
        if (rider != null && rider.getVehicle() == this) {
            Input in = rider.input.keyPresses;
            if (in.left()) yRot -= 1f;
            if (in.right()) yRot += 1f;
            double push = (in.forward() ? 0.04 : 0) - (in.backward() ? 0.005 : 0);
            double rad = Math.toRadians(yRot);
            deltaMovement = deltaMovement.add(-Math.sin(rad) * push, 0, Math.cos(rad) * push);
            boolean paddling = in.forward() || in.backward() || in.left() || in.right();
            if (paddling && paddleTicks++ % 20 == 0) {
                String path = isInWater() ? "entity.boat.paddle_water" : "entity.boat.paddle_land";
                Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(
                        SoundEvent.createVariableRangeEvent(Identifier.fromNamespaceAndPath("minecraft", path)), 1f, 1f, this));
            }
            if (!paddling) paddleTicks = 0;
        }
        // Moves with no collision check, unlike Minecraft's boat, whose move blocks it at solid
        // blocks.
        pos = pos.add(deltaMovement.x, deltaMovement.y, deltaMovement.z);
        if (rider != null && rider.getVehicle() == this) rider.setPos(pos.x, pos.y, pos.z);
    }
}
