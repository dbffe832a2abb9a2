// Stand-in for Minecraft's Level (the host game is not served): blocks by position (the floor
// block at y 0, air elsewhere, unless set), a tick counter, the boat in it, and the particles
// spawned, kept so they can be counted.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Level {
    public final Map<BlockPos, Block> blocks = new HashMap<>();
    public final List<ParticleOptions> particles = new ArrayList<>();
    public final AbstractBoat boat = new AbstractBoat(this);
    public Block floor = Blocks.BLUE_ICE;
    private long gameTime = 0;

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, pos.getY() == 0 ? floor : Blocks.AIR).defaultBlockState();
    }

    public void setBlock(BlockPos pos, Block block) { blocks.put(pos, block); }

    public long getGameTime() { return gameTime; }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        particles.add(particle);
    }

    public void tick() {
        gameTime++;
        boat.tick();
    }
}
