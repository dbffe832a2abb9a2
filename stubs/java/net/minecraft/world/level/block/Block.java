// Stand-in for Minecraft's Block (the host game is not served): a name, whether it is a solid
// cube, and the friction a boat slides with on it.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final String name;
    private final boolean solid;
    private final float friction;
    private final BlockState state = new BlockState(this);

    public Block(String name, boolean solid, float friction) {
        this.name = name;
        this.solid = solid;
        this.friction = friction;
    }

    public boolean isSolid() { return solid; }

    public float getFriction() { return friction; }

    public BlockState defaultBlockState() { return state; }

    @Override
    public String toString() { return name; }
}
