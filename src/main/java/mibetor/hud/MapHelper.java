/*
 * Draws a minimap texture showing ice around the player. rebuild samples a square of 15 by 15
 * chunks centred on the player's chunk, one pixel per block, into image. Walkable ice at the
 * player's level is near-opaque white, and ice found below and then above fades with distance.
 * updateVisual copies image into rounded, keeps only a disc centred on the player, and uploads the
 * texture. needsUpdate tells the caller when the chunk or Y changed. ensureInit must run first,
 * because the other methods return early until ready is set.
 */
package mibetor.hud;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class MapHelper {

    public static final Identifier TEX_ID =
            Identifier.fromNamespaceAndPath("wakespeed", "textures/minimap");

    public static final int CHUNK_RADIUS = 7;
    /**
     * (7*2+1)*16 = 240 pixels per side.
     */
    public static final int SIZE = (CHUNK_RADIUS * 2 + 1) * 16;

    public static NativeImage image;
    /**
     * rounded is the image given to the registered texture. image keeps the unmasked map between
     * rebuilds.
     */
    public static NativeImage rounded;
    public static DynamicTexture texture;
    public static boolean ready = false;

    /**
     * World position of pixel (0,0), with the player's Y at rebuild time. updateVisual subtracts
     * it to turn the player's position into pixel coordinates.
     */
    public static BlockPos mapBlockPos = BlockPos.ZERO;

    private static ChunkPos lastChunk = null;
    private static int lastY = Integer.MIN_VALUE;

    private MapHelper() {}

    public static void ensureInit(Minecraft mc) {
        if (ready) return;
        image = new NativeImage(SIZE, SIZE, false);
        rounded = new NativeImage(SIZE, SIZE, false);
        texture = new DynamicTexture(() -> "boathud-hud-minimap", rounded);
        mc.getTextureManager().register(TEX_ID, texture);
        ready = true;
    }

    public static boolean needsUpdate(Minecraft mc) {
        if (mc.player == null || mc.level == null) return false;
        ChunkPos cur = mc.player.chunkPosition();
        int y = mc.player.getBlockY();
        // lastChunk starts as null, so this is true until the first rebuild.
        return !cur.equals(lastChunk) || y != lastY;
    }

    private static boolean isIce(Block block) {
        return block == Blocks.ICE
                || block == Blocks.PACKED_ICE
                || block == Blocks.BLUE_ICE
                || block == Blocks.FROSTED_ICE;
    }

    public static void rebuild(Minecraft mc) {
        if (!ready || mc.player == null || mc.level == null) return;
        Level level = mc.level;
        ChunkPos cp = mc.player.chunkPosition();
        int y = mc.player.getBlockY();
        lastChunk = cp;
        lastY = y;

        // Example: if the player's chunk starts at X 160, minX is 160-112=48, and pixel px shows
        // block X 48+px.
        int minX = cp.getMinBlockX() - CHUNK_RADIUS * 16;
        int minZ = cp.getMinBlockZ() - CHUNK_RADIUS * 16;
        mapBlockPos = new BlockPos(minX, y, minZ);

        // Depth falls back to 10 when there is no config and is at least 1. Example: depth 10
        // gives alphaStep ceil(25.5)=26, so ice 3 blocks away has alpha 255-78=177.
        int depth = Common.CONFIG == null ? 10 : Math.max(1, Common.CONFIG.map_depth);
        int alphaStep = (int) Math.ceil(255.0 / depth);
        for (int px = 0; px < SIZE; px++) {
            int bx = minX + px;
            for (int pz = 0; pz < SIZE; pz++) {
                int bz = minZ + pz;
                int c = 0;

                BlockPos surfPos = new BlockPos(bx, y, bz);
                BlockState surf = level.getBlockState(surfPos);
                // Ice counts only when the block above it does not occlude, so covered ice is not
                // drawn.
                boolean standingOnIce = isIce(surf.getBlock())
                        && !level.getBlockState(new BlockPos(bx, y + 1, bz)).canOcclude();

                if (standingOnIce) {
                    c = 0xFFF0F0F0;
                } else {
                    // Look below first, then above; farther ice fades out.
                    for (int dy = 1; dy <= depth; dy++) {
                        BlockPos p = new BlockPos(bx, y - dy, bz);
                        if (isIce(level.getBlockState(p).getBlock())
                                && !level.getBlockState(p.above()).canOcclude()) {
                            int a = Math.max(0, Math.min(255, 255 - dy * alphaStep));
                            // Alpha goes in the top byte over white. Even alpha 0 leaves c
                            // nonzero, which still stops the upward search.
                            c = (a << 24) | 0x00FFFFFF;
                            break;
                        }
                    }

                    // Searching above happens only when nothing was found below, so ice below wins
                    // when both exist. A c of 0 stays fully transparent.
                    if (c == 0) {
                        for (int dy = 1; dy <= depth; dy++) {
                            BlockPos p = new BlockPos(bx, y + dy, bz);
                            if (isIce(level.getBlockState(p).getBlock())
                                    && !level.getBlockState(p.above()).canOcclude()) {
                                int a = Math.max(0, Math.min(255, 255 - dy * alphaStep));
                                c = (a << 24) | 0x00FFFFFF;
                                break;
                            }
                        }
                    }
                }
                image.setPixel(px, pz, c);
            }
        }
        roundAndUpload(mc);
    }

    /**
     * Sentinel far from any real offset, so the first movement check always passes.
     */
    private static double lastPx = 1e9, lastPz = 1e9;
    private static boolean dirty = true;

    public static void markDirty() { dirty = true; }

    public static void updateVisual(Minecraft mc) {
        if (!ready || mc.player == null) return;

        double px = mc.player.getX() - mapBlockPos.getX();
        double pz = mc.player.getZ() - mapBlockPos.getZ();

        // Re-masks only when marked dirty or when the player moved at least 0.2 block on either
        // axis.
        if (!dirty && Math.abs(px - lastPx) < 0.2 && Math.abs(pz - lastPz) < 0.2) return;
        lastPx = px; lastPz = pz; dirty = false;

        // Radius of 112.8 pixels around the player's position. Pixels whose centre (x+0.5) lies
        // farther away become transparent, so the disc follows the player rather than the image
        // centre.
        final float r = CHUNK_RADIUS * 16 + 0.8f;
        final float cx = (float) px;
        final float cz = (float) pz;
        final float r2 = r * r;
        for (int y = 0; y < SIZE; y++) {
            float dy = (y + 0.5f) - cz;
            for (int x = 0; x < SIZE; x++) {
                float dx = (x + 0.5f) - cx;
                rounded.setPixel(x, y, dx * dx + dy * dy <= r2 ? image.getPixel(x, y) : 0x00000000);
            }
        }
        texture.upload();
    }

    public static void roundAndUpload(Minecraft mc) {
        // Forces a re-mask even if the player has not moved, which is needed after rebuild changed
        // image.
        markDirty();
        updateVisual(mc);
    }
}
