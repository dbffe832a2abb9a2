// Stand-in for Minecraft's BlockState (the host game is not served).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    public boolean canOcclude() { return block.isSolid(); }
}
