/*
 * Draws a heads-up display over the game screen: an rpm gauge, a speedometer card with ice and
 * track-time rings, a rotating minimap and a race status box, each shown only when its config
 * switch is Yes. render is the per-frame entry point. It reads Common.CONFIG and Common.hudData,
 * smooths speed, drift and rpm into fields that persist between frames, clamps them, and then
 * hands off to the private draw methods or to the other gauge classes. Each element's position
 * comes from a config percentage of the screen area left after subtracting that element's size and
 * margins. All rotation and scaling goes through the shared pose stack inside push/pop pairs, and
 * sprite sheets are addressed as 256 pixels square.
 */
package mibetor.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.joml.Matrix3x2fStack;

public class HudRenderer {
    private static final Identifier WIDGETS = Identifier.fromNamespaceAndPath("wakespeed", "textures/boathud.png");
    private static final Identifier TIME_TEX = Identifier.fromNamespaceAndPath("wakespeed", "textures/boathud2.png");
    /**
     * Passed as both sheet dimensions in blit, so every UV given to that helper is read against a
     * 256x256 sheet.
     */
    private static final int TEX = 256;

    private final Minecraft client;
    /**
     * Smoothed values kept between frames; each render call moves them toward the latest hudData
     * values rather than replacing them.
     */
    private double displayedSpeed = 0;
    private double displayedDrift = 0;
    /**
     * Queried fresh on each call; render can call it up to three times in one frame.
     */
    private static boolean evSensor() {
        return EngineLink.readEvMode();
    }
    private float displayedRpm = 0.0f;
    /**
     * Written by render after smoothing and read at the start of the next render to pick scale, so
     * scale always lags one frame behind speed.
     */
    public static double publicSpeed = 0.0;
    /**
     * Recomputed on every enabled render call; renderMinimap uses its own local scale and never
     * reads this one.
     */
    public static float scale = 0.45F;

    /**
     * Each row is {x offset, y offset, texture U, texture V}. renderIce draws the first N rows as
     * 2x2 tiles, so row order is the order in which the ring fills.
     */
    private final int[][] ice_textures = {
            {15, 87, 120, 238}, {16, 88, 121, 239}, {17, 89, 122, 240}, {18, 90, 123, 241},
            {19, 91, 124, 242}, {20, 92, 125, 243}, {21, 93, 126, 244}, {22, 93, 127, 244}, {23, 94, 128, 245},
            {24, 95, 129, 246}, {25, 95, 130, 246}, {26, 96, 131, 247}, {27, 97, 132, 248}, {28, 97, 133, 248},
            {29, 98, 134, 249}, {30, 98, 135, 249}, {31, 99, 136, 250}, {32, 99, 137, 250}, {33, 99, 138, 250},
            {34, 100, 139, 251}, {35, 100, 140, 251}, {36, 101, 141, 252}, {37, 101, 142, 252}, {38, 101, 143, 252},
            {39, 101, 144, 252}, {40, 102, 145, 253}, {41, 102, 146, 253}, {42, 102, 147, 253}, {43, 102, 148, 253},
            {44, 102, 149, 253}, {45, 103, 150, 254}, {46, 103, 151, 254}, {47, 103, 152, 254}, {48, 103, 153, 254},
            {49, 103, 154, 254}, {50, 103, 155, 254}, {51, 103, 156, 254}, {52, 103, 157, 254}, {53, 103, 158, 254},
            {54, 103, 159, 254}, {55, 103, 160, 254}, {56, 103, 161, 254}, {57, 103, 162, 254}, {58, 102, 163, 253},
            {59, 102, 164, 253}, {60, 102, 165, 253}, {61, 102, 166, 253}, {62, 102, 167, 253}, {63, 101, 168, 252},
            {64, 101, 169, 252}, {65, 101, 170, 252}, {66, 101, 171, 252}, {67, 100, 172, 251}, {68, 100, 173, 251},
            {69, 99, 174, 250}, {70, 99, 175, 250}, {71, 99, 176, 250}, {72, 98, 177, 249}, {73, 98, 178, 249},
            {74, 97, 179, 248}, {75, 97, 180, 248}, {76, 96, 181, 247}, {77, 96, 182, 247}, {78, 95, 183, 246},
            {79, 94, 184, 245}, {80, 93, 185, 244}, {81, 93, 186, 244}, {82, 92, 187, 243}, {83, 92, 188, 243},
            {84, 91, 189, 242}, {85, 90, 190, 241}, {86, 89, 191, 240}, {87, 88, 192, 239}, {88, 87, 193, 238},
            {89, 86, 194, 237}, {90, 85, 195, 236}, {91, 84, 196, 235}, {92, 83, 197, 234}, {93, 82, 198, 233},
            {93, 81, 198, 232}, {94, 80, 199, 231}, {95, 79, 200, 230}, {95, 78, 200, 229}, {96, 77, 201, 228},
            {97, 76, 202, 227}, {97, 75, 202, 226}, {98, 74, 203, 225}, {98, 73, 203, 224}, {99, 72, 204, 223},
            {99, 71, 204, 222}, {99, 70, 204, 221}, {100, 69, 205, 220}, {100, 68, 205, 219}, {101, 67, 206, 218},
            {101, 66, 206, 217}, {101, 65, 206, 216}, {101, 64, 206, 215}, {102, 63, 207, 214}, {102, 62, 207, 213},
            {102, 61, 207, 212}, {102, 60, 207, 211}, {102, 59, 207, 210}, {103, 58, 208, 209}, {103, 57, 208, 208},
            {103, 56, 208, 207}, {103, 55, 208, 206}, {103, 54, 208, 205}, {103, 53, 208, 204},
            {103, 52, 208, 203}, {103, 51, 208, 202}, {103, 50, 208, 201}, {103, 49, 208, 200}, {103, 48, 208, 199},
            {103, 47, 208, 198}, {103, 46, 208, 197}, {102, 45, 207, 196}, {102, 44, 207, 195}, {102, 43, 207, 194},
            {102, 42, 207, 193}, {102, 41, 207, 192}, {101, 40, 206, 191}, {101, 39, 206, 190}, {101, 38, 206, 189},
    };

    /**
     * Same row layout as ice_textures, drawn from TIME_TEX. renderTrackTimes splits the rows among
     * the track times and shifts V down by 85 per time value, which picks a different band of the
     * sheet.
     */
    private final int[][] time_textures = {
            {11, 83, 11, 83}, {10, 82, 10, 82}, {10, 81, 10, 81}, {9, 80, 9, 80}, {8, 79, 8, 79}, {8, 78, 8, 78},
            {7, 77, 7, 77}, {6, 76, 6, 76}, {6, 75, 6, 75}, {5, 74, 5, 74}, {5, 73, 5, 73}, {4, 72, 4, 72},
            {4, 71, 4, 71}, {4, 70, 4, 70}, {3, 69, 3, 69}, {3, 68, 3, 68}, {2, 67, 2, 67}, {2, 66, 2, 66},
            {2, 65, 2, 65}, {2, 64, 2, 64}, {1, 63, 1, 63}, {1, 62, 1, 62}, {1, 61, 1, 61}, {1, 60, 1, 60},
            {1, 59, 1, 59}, {0, 58, 0, 58}, {0, 57, 0, 57}, {0, 56, 0, 56}, {0, 55, 0, 55}, {0, 54, 0, 54},
            {0, 53, 0, 53}, {0, 52, 0, 52}, {0, 51, 0, 51}, {0, 50, 0, 50}, {0, 49, 0, 49}, {0, 48, 0, 48},
            {0, 47, 0, 47}, {0, 46, 0, 46}, {1, 45, 1, 45}, {1, 44, 1, 44}, {1, 43, 1, 43}, {1, 42, 1, 42},
            {1, 41, 1, 41}, {2, 40, 2, 40}, {2, 39, 2, 39}, {2, 38, 2, 38}, {2, 37, 2, 37}, {3, 36, 3, 36},
            {3, 35, 3, 35}, {4, 34, 4, 34}, {4, 33, 4, 33}, {4, 32, 4, 32}, {5, 31, 5, 31}, {5, 30, 5, 30},
            {6, 29, 6, 29}, {6, 28, 6, 28}, {7, 27, 7, 27}, {8, 26, 8, 26}, {8, 25, 8, 25}, {9, 24, 9, 24},
            {9, 23, 9, 23}, {10, 22, 10, 22}, {10, 21, 10, 21}, {11, 20, 11, 20}, {12, 19, 12, 19}, {13, 18, 13, 18},
            {14, 17, 14, 17}, {15, 16, 15, 16}, {16, 15, 16, 15}, {17, 14, 17, 14}, {18, 13, 18, 13}, {19, 12, 19, 12},
            {20, 11, 20, 11}, {21, 10, 21, 10}, {22, 10, 22, 10}, {23, 9, 23, 9}, {24, 8, 24, 8}, {25, 8, 25, 8},
            {26, 7, 26, 7}, {27, 6, 27, 6}, {28, 6, 28, 6}, {29, 5, 29, 5}, {30, 5, 30, 5}, {31, 4, 31, 4},
            {32, 4, 32, 4}, {33, 4, 33, 4}, {34, 3, 34, 3}, {35, 3, 35, 3}, {36, 2, 36, 2}, {37, 2, 37, 2},
            {38, 2, 38, 2}, {39, 2, 39, 2}, {40, 1, 40, 1}, {41, 1, 41, 1}, {42, 1, 42, 1}, {43, 1, 43, 1},
            {44, 1, 44, 1}, {45, 0, 45, 0}, {46, 0, 46, 0}, {47, 0, 47, 0}, {48, 0, 48, 0}, {49, 0, 49, 0},
            {50, 0, 50, 0}, {51, 0, 51, 0}, {52, 0, 52, 0}, {53, 0, 53, 0}, {54, 0, 54, 0}, {55, 0, 55, 0},
            {56, 0, 56, 0}, {57, 0, 57, 0}, {58, 1, 58, 1}, {59, 1, 59, 1}, {60, 1, 60, 1}, {61, 1, 61, 1},
            {62, 1, 62, 1}, {63, 2, 63, 2}, {64, 2, 64, 2}, {65, 2, 65, 2}, {66, 2, 66, 2}, {67, 3, 67, 3},
            {68, 3, 68, 3}, {69, 4, 69, 4}, {70, 4, 70, 4}, {71, 4, 71, 4}, {72, 5, 72, 5}, {73, 5, 73, 5},
            {74, 6, 74, 6}, {75, 6, 75, 6}, {76, 7, 76, 7}, {77, 8, 77, 8}, {78, 8, 78, 8}, {79, 9, 79, 9},
            {80, 10, 80, 10}, {81, 10, 81, 10}, {82, 10, 82, 10}, {83, 11, 83, 11}, {84, 12, 84, 12}, {85, 13, 85, 13},
            {86, 14, 86, 14}, {87, 15, 87, 15}, {88, 16, 88, 16}, {89, 17, 89, 17}, {90, 18, 90, 18}, {91, 19, 91, 19},
            {92, 20, 92, 20}, {93, 21, 93, 21}, {93, 22, 93, 22}, {94, 23, 94, 23}, {94, 24, 94, 24}, {95, 25, 95, 25},
            {96, 26, 96, 26}, {96, 27, 96, 27}, {97, 28, 97, 28}, {97, 29, 97, 29}, {98, 30, 98, 30}, {98, 31, 98, 31},
            {99, 32, 99, 32}, {99, 33, 99, 33}, };

    /**
     * The client is used later for key state, the player position and the font.
     */
    public HudRenderer(Minecraft client) {
        this.client = client;
    }

    public void render(GuiGraphicsExtractor extractor, float partialTick) {
        // With no config, the mod switched off, or no HUD data yet, nothing is drawn and the
        // smoothed fields keep their old values.
        if (Common.CONFIG == null || Common.CONFIG.mod_enabled_2 != ConfigEnums.mod_enabled.Yes) return;
        if (Common.hudData == null) {
            return;
        }

        // With resizing on, the scale shrinks as speed rises: publicSpeed 20 gives 1 - 0.3 = 0.7,
        // and any speed above about 36.7 is held at the 0.45 floor.
        if (Common.CONFIG.resize_map_2 == ConfigEnums.resize_map.No) {
            scale = 0.45F;
        } else {
            scale = (float) Math.max(0.45F, 1.0f - 0.015f * publicSpeed);
        }

        final int screenWidth = extractor.guiWidth();
        final int screenHeight = extractor.guiHeight();

        // Moves the shown speed by the fraction partialTick toward the current value: shown 10,
        // target 20 and partialTick 0.5 give 15. The float casts drop double precision.
        displayedSpeed = Mth.lerp(partialTick, (float) displayedSpeed, (float) Common.hudData.speed);
        // Copied before the clamp below, so publicSpeed can briefly fall outside 0 to 80.
        publicSpeed = displayedSpeed;

        displayedDrift = Mth.lerp(partialTick, (float) displayedDrift, (float) Common.hudData.driftAngle);
        final float rpmMax = 8000.0f;
        // hudData.rpm is a 0 to 1 fraction scaled to the 8000 range, so 0.5 becomes 4000.
        float targetRpm = Common.hudData.rpm * rpmMax;
        // True only while the back key is down and the forward key is not.
        final boolean revKeyHeld = client.options.keyDown.isDown() && !client.options.keyUp.isDown();
        // The EV check or jitter Off selects the gentle sway branch, which comes first and so
        // overrides the limiter and reverse effects below.
        boolean smoothRpm = evSensor() || Common.CONFIG.rpm_jitter_2 == ConfigEnums.rpm_jitter.Off;
        // Branches are tried in order. The sway adds up to ±2. The limiter needs throttle and rpm
        // of at least 0.99 and holds the target between 7620 and 8000. The reverse case holds it
        // between 3620 and 4000. Idle at 0.16 or lower adds up to ±24.
        if (smoothRpm) {
            // EV or jitter disabled: only a slow, gentle sway.
            targetRpm += (float) (Math.sin(System.nanoTime() / 1_000_000_000.0 * 6.0) * 2.0);
        } else if (Common.hudData.throttle && Common.hudData.rpm >= 0.99f) {
            // hit limiter.
            targetRpm = rpmMax - (float) (Math.abs(Math.sin(System.nanoTime() / 1_000_000_000.0 * 23.0)) * 380.0);
        } else if (revKeyHeld && Common.hudData.rpm >= 0.47f) {
            // reverse key held at high rpm: bounce around half the range.
            targetRpm = (rpmMax * 0.5f) - (float) (Math.abs(Math.sin(System.nanoTime() / 1_000_000_000.0 * 21.0)) * 210.0);
        } else if (Common.hudData.rpm <= 0.16f) {
            // low rpm idle wobble so the needle does not sit still near zero.
            double t = System.nanoTime() / 1_000_000_000.0;
            targetRpm += (float) (Math.sin(t * 9.1) * 16.0 + Math.sin(t * 17.3) * 8.0);
        }
        // Fixed 55% step per frame that ignores partialTick: from 0 toward 8000 the needle shows
        // 4400 and then 6380.
        displayedRpm = Mth.lerp(0.55F, displayedRpm, targetRpm);

        // The clamps write back into the fields, so the next frame's lerp starts from a value
        // within 0 to 80 for speed and ±180 for drift.
        displayedSpeed = displayedSpeed > 80 ? 80 : displayedSpeed;
        displayedSpeed = displayedSpeed < 0 ? 0 : displayedSpeed;
        displayedDrift = displayedDrift > 180 ? 180 : displayedDrift;
        displayedDrift = displayedDrift < -180 ? -180 : displayedDrift;

        if (Common.CONFIG.render_drift_2 == ConfigEnums.render_drift.Yes) {
            // Gets only the extractor and client; the drift values smoothed above are not passed
            // in.
            DriftMeter.render(extractor, client);
        }

        if (Common.CONFIG.render_rpm_2 == ConfigEnums.render_rpm.Yes) {
            final int gaugeSize = 100;
            final int margin = 10;

            // Space left for the gauge's top-left corner. For a 480-wide screen this is 480 - 100
            // - 20 = 360, so rpm_x 50 puts the gauge at 180 + 10 = 190.
            final int availW = screenWidth - gaugeSize - margin * 2;
            final int availH = screenHeight - gaugeSize - margin * 2;

            int rpmX = (int) Math.round((Common.CONFIG.rpm_x / 100.0) * availW) + margin;
            int rpmY = (int) Math.round((Common.CONFIG.rpm_y / 100.0) * availH) + margin;
            Matrix3x2fStack matrices = extractor.pose();
            // The translate below stays inside this push/pop, so later elements are not shifted.
            matrices.pushMatrix();
            // Dial draws at the exact position, while Meter and the bar fall back to 6 pixels in.
            // Meter is given the raw rpm fraction and speed instead of the smoothed rpm. The final
            // flag passed to Dial and bar is true when the EV check is false.
            if (Common.CONFIG.rpm_style_2 == ConfigEnums.rpm_style.Dial) {
                matrices.translate(rpmX, rpmY);
                Tachometer.render(extractor, client, displayedRpm, Common.hudData.gear, Common.hudData.turbo, !evSensor());
            } else if (Common.CONFIG.rpm_style_2 == ConfigEnums.rpm_style.Meter) {
                matrices.translate(rpmX + 6, rpmY + 6);
                TachometerMeter.render(extractor, client, Common.hudData.rpm, Common.hudData.speed, Common.hudData.gear);
            } else {
                matrices.translate(rpmX + 6, rpmY + 6);
                TachometerBar.render(extractor, client, displayedRpm, Common.hudData.gear, Common.hudData.turbo, !evSensor());
            }
            matrices.popMatrix();
        }

        if (Common.CONFIG.render_speed_2 == ConfigEnums.render_speed.Yes) {
            // The speed card is placed inside a 13-pixel padding using its 99-pixel size on both
            // axes.
            final int gaugeSize = 99;
            final int mapblocksize = 99;
            final int padding = 13;

            final int availW = screenWidth - mapblocksize - (padding * 2);
            final int availH = screenHeight - gaugeSize - (padding * 2);

            int speedX = (int) Math.round((Common.CONFIG.speed_x / 100.0) * availW) + padding;
            int speedY = (int) Math.round((Common.CONFIG.speed_y / 100.0) * availH) + padding;
            renderSpeedometer(extractor, speedX, speedY);
        }

        if (Common.CONFIG.render_map_2 == ConfigEnums.render_map.Yes) {
            // Order per frame: set up once, rebuild when MapHelper reports it must, refresh the
            // visual, then draw.
            MapHelper.ensureInit(client);
            if (MapHelper.needsUpdate(client)) MapHelper.rebuild(client);
            MapHelper.updateVisual(client);
            final int mapBlockSize = 99;
            final int margin = 10;

            final int availW = screenWidth - mapBlockSize - margin * 2;
            final int availH = screenHeight - mapBlockSize - margin * 2;

            int x = (int) Math.round((Common.CONFIG.map_x / 100.0) * availW) + margin;
            int y = (int) Math.round((Common.CONFIG.map_y / 100.0) * availH) + margin;
            renderMinimap(extractor, x, y);
        }

        if (Common.CONFIG.render_race_status_2 == ConfigEnums.render_race_status.Yes) {
            final int box_width = 120;
            final int box_height = 31;
            final int margin = 10;

            final int availW = screenWidth - box_width - margin * 2;
            final int availH = screenHeight - box_height - margin * 2;

            int box_x = (int) Math.round((Common.CONFIG.status_x / 100.0) * availW) + margin;
            int box_y = (int) Math.round((Common.CONFIG.status_y / 100.0) * availH) + margin;

            // Packed as screen x, screen y, texture U, texture V, width and height, the order in
            // which renderRaceStatus unpacks it.
            final int[] box_render_data = {
                    box_x, box_y, 101, 198, box_width, box_height, // screen position, texture position, width, height
            };
            renderRaceStatus(extractor, box_render_data);
        }
    }

    /**
     * Draws a sub-rectangle of a 256x256 sheet at a screen position, at 1:1 size under the current
     * pose.
     */
    private void blit(GuiGraphicsExtractor extractor, Identifier identifier, int x, int y, int textureX, int textureY, int width, int height) {
        extractor.blit(RenderPipelines.GUI_TEXTURED, identifier, x, y, textureX, textureY, width, height, TEX, TEX);
    }

    /**
     * Layers from bottom to top: ice ring, track-time ring, card base at U 0, digits, drift
     * marker, needle, and the overlay at U 99 last so it covers them all.
     */
    private void renderSpeedometer(GuiGraphicsExtractor extractor, int x, int y) {
        final float speedDegreesMin = -111.25F;
        final float speedDegreesMax = 111.25F;
        final float driftDegreesMax = 51.25f;

        // Maps 0 to 80 onto -111.25 to 111.25 degrees at 2.78125 degrees per unit, so speed 40
        // points straight up at 0 degrees.
        double needleRot = speedDegreesMin + displayedSpeed * ((speedDegreesMax - speedDegreesMin) / 80);

        float needleRotRad = (float)Math.toRadians(needleRot);

        // Drift is scaled by 51.25/180 and its sign is flipped: drift -90 gives +25.625 degrees
        // and drift 90 gives -25.625.
        float driftRotRad = (float)Math.toRadians(Math.abs(displayedDrift) * (driftDegreesMax / 180)) * (displayedDrift < 0 ? 1 : -1);

        final int cardWidth = 99;
        final int cardHeight = 99;
        final int needleYOffset = 5;
        final int driftYOffset = 8;

        renderIce(extractor, displayedSpeed, x, y);
        renderTrackTimes(extractor, x, y);

        blit(extractor, WIDGETS, x, y, 0, 0, cardWidth, cardHeight);
        renderSpeedDigits(extractor, displayedSpeed, x, y);

        Matrix3x2fStack matrices = extractor.pose();

        // The card's centre (49.5, 49.5 from its corner) is the shared pivot for both the drift
        // marker and the needle.
        final double pivotX = x + (cardWidth / 2.0);
        final double pivotY = y + (cardHeight / 2.0);

        // Draw Drift Meter
        matrices.pushMatrix();
        // Translate, rotate, translate back turns the sprite about the pivot instead of about the
        // screen origin.
        matrices.translate((float) pivotX, (float) pivotY);
        matrices.rotate(driftRotRad);
        matrices.translate((float) -pivotX, (float) -pivotY);
        // The 4x7 marker sits about 1.5 pixels left of centre near the card bottom. Its V is 14
        // for drift below -3, 7 above 3, and 0 within ±3.
        blit(extractor, WIDGETS, (int)(pivotX - 1.5), y + cardHeight - driftYOffset,
                205, displayedDrift < -3f ? 14 : displayedDrift > 3f ? 7 : 0, 4, 7);
        matrices.popMatrix();

        // Draw Needle
        matrices.pushMatrix();
        matrices.translate((float) pivotX, (float) pivotY);
        matrices.rotate(needleRotRad);
        matrices.translate((float) -pivotX, (float) -pivotY);

        // Three needle sprites: below 39 uses U 220 V 50, from 39 to 41 uses U 221 V 0, and above
        // 41 uses U 221 V 100.
        int needleU = displayedSpeed < 39 ? 220 : 221;
        int needleV = displayedSpeed < 39 ? 50 : displayedSpeed > 41 ? 100 : 0;
        blit(extractor, WIDGETS, (int)(pivotX - 1.5), y + needleYOffset,
                needleU, needleV, 4, 50);
        matrices.popMatrix();

        blit(extractor, WIDGETS, x, y, 99, 0, cardWidth, cardHeight);
    }

    /**
     * Draws one tile per table row up to the speed-based count, starting from row 0.
     */
    private void renderIce(GuiGraphicsExtractor extractor, double speed, int x, int y) {
        final double iceMultiplier = 1.7857;
        // Speed 20 fills round(35.714) = 36 rows. Speed 0 fills none. The cap keeps high speeds
        // from indexing past the table.
        int filledIce = Math.min((int) Math.round(speed * iceMultiplier), ice_textures.length);

        final int iceSize = 2;
        final int iceXOffset = 3;
        final int iceYOffset = 3;

        for (int i = 0; i < filledIce; i++) {
            int iceTexX = ice_textures[i][0];
            int iceTexY = ice_textures[i][1];
            int iceX = ice_textures[i][2];
            int iceY = ice_textures[i][3];

            // The tile's screen spot is the card corner minus 3 on each axis, plus the row's
            // offset.
            blit(extractor, WIDGETS, x - iceXOffset + iceTexX, y - iceYOffset + iceTexY,
                    iceX, iceY, iceSize, iceSize);
        }
    }

    private void renderTrackTimes(GuiGraphicsExtractor extractor, int x, int y) {
        final int timeSize = 2;
        final int timeXOffset = 3;
        final int timeYOffset = 3;

        // Works on a copy, so the clear at the end leaves hudData's list untouched.
        List<Integer> track_times = new ArrayList<>(Common.hudData.track_times);
        // With no times, a single 101x85 placeholder is drawn and the method returns, so the
        // get(size - 1) below is never reached on an empty list.
        if (track_times.isEmpty()) { blit(extractor, WIDGETS, x - timeXOffset, y - timeYOffset, 105, 99, 101, 85); return; }
        int track_times_length = track_times.size();

        final int timeTexV = 85;

        // Rows are shared evenly, rounding down. With 100 rows and 3 times, each time gets 33 rows
        // and row 99 falls to the loop below. With more times than rows this is 0, and every row
        // takes the last time.
        int times_per_track = (int) Math.floor((double) time_textures.length / track_times_length);
        int time_renders_count = 0;
        int track_time = 0;
        for (int track_i = 0; track_i < track_times_length ; track_i++ ) {
            track_time = track_times.get(track_i);
            for (int time_index = 0; time_index < times_per_track; time_index++) {
                time_renders_count += 1;
                int time_index_varied;
                time_index_varied = track_i * times_per_track + time_index;
                // Times take consecutive row blocks in list order. The V shift is track_time times
                // 85, so a time of 2 reads 170 pixels lower.
                blit(extractor, TIME_TEX, x - timeXOffset + time_textures[time_index_varied][0], y - timeYOffset + time_textures[time_index_varied][1],
                        time_textures[time_index_varied][2], time_textures[time_index_varied][3] + (track_time * timeTexV), timeSize, timeSize);
            }
        }
        // remaining segments use the last track time
        for (int extra_time_index = time_renders_count; extra_time_index < time_textures.length; extra_time_index++) {
            // Leftover rows from the rounding take the last time in the list.
            track_time = track_times.get(track_times_length - 1);
            blit(extractor, TIME_TEX, x - timeXOffset + time_textures[extra_time_index][0], y - timeYOffset + time_textures[extra_time_index][1],
                    time_textures[extra_time_index][2], time_textures[extra_time_index][3] + (track_time * timeTexV), timeSize, timeSize);
        }
        // Clears only the local copy.
        track_times.clear();
    }

    private void renderMinimap(GuiGraphicsExtractor extractor, int x, int y) {
        // Nothing is drawn, not even the frame, until the map helper is ready and a player exists.
        if (!MapHelper.ready || client.player == null) return;

        final int minimapSize = 99;
        final int minimapXCenter = minimapSize / 2;
        final int minimapYCenter = minimapSize / 2;
        final int minimapTexScale = 240;
        // Fixed zoom for the map texture; it shadows the static scale field.
        final float scale = 0.4125F;

        final int frameWidth = minimapSize;
        final int frameHeight = minimapSize;
        final int arrowTexU = 200;
        final int arrowTexV = 0;
        final int arrowWidth = 5;
        final int arrowHeight = 6;
        final int arrowXOffset = 47;
        final int arrowYOffset = 47;

        final double pivotX = x + (minimapXCenter + 0.5);
        final double pivotY = y + (minimapYCenter + 0.5);
        final double playerWorldX = client.player.getX();
        final double playerWorldZ = client.player.getZ();
        // Because of the translate by (-dx, -dz) below, texture pixel (dx, dz) lands on the pivot.
        // The player's offset from the map origin block is therefore read in texture pixels, one
        // block per pixel before scaling.
        final double dx = playerWorldX - MapHelper.mapBlockPos.getX();
        final double dz = playerWorldZ - MapHelper.mapBlockPos.getZ();
        // Turns the map opposite to the player's yaw, offset by 180 degrees, so the heading stays
        // fixed on screen.
        final float rotRad = (float)Math.toRadians(-client.player.getYRot() + 180);

        Matrix3x2fStack matrices = extractor.pose();
        // frame
        blit(extractor, TIME_TEX, x, y, 101, 0, frameWidth, frameHeight);

        // matrices contains the rotated, zoomed in map
        matrices.pushMatrix();
        // Applied to points in reverse order: shift by -d, scale by 0.4125, rotate, then move to
        // the pivot.
        matrices.translate((float) pivotX, (float) pivotY);
        matrices.rotate(rotRad);
        matrices.scale(scale, scale);
        matrices.translate((float) -dx, (float) -dz);

        // draw the map texture at 0,0 in the transformed space.
        extractor.blit(RenderPipelines.GUI_TEXTURED, MapHelper.TEX_ID, 0, 0, 0f, 0f, minimapTexScale, minimapTexScale, minimapTexScale, minimapTexScale);

        matrices.popMatrix();
        // arrow.
        blit(extractor, TIME_TEX, x + arrowXOffset, y + arrowYOffset, arrowTexU, arrowTexV, arrowWidth, arrowHeight);
    }

    /**
     * Speed times 3.6, rounded: 20 shows 72. Digits are drawn from right to left, each 6 pixels
     * further left, using the sprite at V digit times 9. Speed is clamped to 0 or more before
     * this, so no minus sign is reached.
     */
    private void renderSpeedDigits(GuiGraphicsExtractor extractor, double speed, int x, int y) {
        final float kphMult = 3.6f;
        int cleanScore = (int) Math.round(speed * kphMult);
        String scoreStr = Integer.toString(cleanScore);

        final int digitWidth = 5;
        final int digitHeight = 9;
        final int digitXOffset = 53;
        final int digitYOffset = 65;

        for (int i = 0; i < scoreStr.length(); i++) {
            int digitIdx = scoreStr.charAt(scoreStr.length() - 1 - i) - '0';
            blit(extractor, WIDGETS, x + digitXOffset - 6 * i, y + digitYOffset,
                    210, digitIdx * 9, digitWidth, digitHeight);
        }
    }

    private void renderRaceStatus(GuiGraphicsExtractor extractor, int[] box_render_data_array) {
        int box_x = box_render_data_array[0];
        int box_y = box_render_data_array[1];
        int box_texture_x = box_render_data_array[2];
        int box_texture_y = box_render_data_array[3];
        int box_texture_width = box_render_data_array[4];
        int box_texture_height = box_render_data_array[5];

        blit(extractor, TIME_TEX, box_x, box_y, box_texture_x, box_texture_y, box_texture_width, box_texture_height);

        // Starts a new layer so the text below is drawn above the box texture.
        extractor.nextStratum();

        Matrix3x2fStack matrices = extractor.pose();
        matrices.pushMatrix();
        // Moves to a spot inside the box and doubles the size, so the text offsets below are in
        // half-pixels: -3 becomes 6 screen pixels.
        matrices.translate(box_x + 19.5f, box_y + 14.5f);
        matrices.scale(2f, 2f);
        // Center the position text roughly at 0,0
        String race_current_position = Common.hudData.race_current_position;
        // Missing or empty positions show "-".
        if (race_current_position == null || race_current_position.isEmpty()) race_current_position = "-";
        // Roughly centres the text: one character shifts by -3, two characters by -6, and any
        // other length falls back to -3.
        final int renderXOffset = race_current_position.length() == 1 ? -3 : race_current_position.length() == 2 ? -6 : -3;
        final int renderYOffset = -3;
        extractor.text(client.font, race_current_position, renderXOffset, renderYOffset, 0xFFBC9262, false);
        matrices.popMatrix();

        String race_current_pits;
        String race_current_laps;
        String race_current_pits_string;
        String race_current_laps_string;

        // Race mode shows pits and laps; otherwise the same two rows show the current and previous
        // lap times.
        if (Common.hudData.isRaceType) {
            race_current_pits = Common.hudData.race_current_pits;
            race_current_laps = Common.hudData.race_current_laps;

            race_current_pits_string = "PITS";
            race_current_laps_string = "LAPS";
        } else {
            race_current_pits = Common.hudData.time_current_lap;
            race_current_laps = Common.hudData.time_prev_lap;

            race_current_pits_string = "TIME";
            race_current_laps_string = "PREV";
        }
        // Only null is replaced here; an empty string is drawn as is.
        if (race_current_pits == null) race_current_pits = "-";
        if (race_current_laps == null) race_current_laps = "-";
        int race_info_x = box_x + 39;
        int race_info_y = box_y + 4;
        final int raceInfoYOffset = 16;
        extractor.text(client.font, race_current_pits_string, race_info_x, race_info_y, 0xFFBC9262, false);
        extractor.text(client.font, race_current_laps_string, race_info_x, race_info_y + raceInfoYOffset, 0xFFFFFFFF, false);
        // Right-aligns each value so its estimated width ends at box_x + 115.
        int race_current_pits_right_x = box_x + 115 - calcOffset(race_current_pits);
        int race_current_laps_right_x = box_x + 115 - calcOffset(race_current_laps);
        extractor.text(client.font, race_current_pits, race_current_pits_right_x, race_info_y, 0xFFBC9262, false);
        extractor.text(client.font, race_current_laps, race_current_laps_right_x, race_info_y + raceInfoYOffset, 0xFFFFFFFF, false);
    }

    /**
     * Estimates text width: 5 pixels per ordinary character, 1 per ',', '.' or ':', plus 1 pixel
     * between characters. "1:23.45" gives 5*5 + 2 + 6 = 33. An empty string gives -1.
     */
    private int calcOffset(String text) {
        final int letterWidth = 6;
        final int commaDotColonWidth = 1;
        final int textLength = text.length();
        int commaDotColonAmount = 0;
        for (Character character : text.toCharArray()) {
            if (character == ',' || character == '.' || character == ':') commaDotColonAmount += 1;
        }
        return ((textLength - commaDotColonAmount) * (letterWidth - 1)) + (commaDotColonAmount * commaDotColonWidth) + (textLength - 1);
    }
}
