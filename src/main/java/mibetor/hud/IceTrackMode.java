/*
 * Once per client tick, decides whether a built-in resource pack whose id contains "ice_concrete"
 * should be active, and adds it to or removes it from the pack repository. The config mode decides
 * this: Yes forces it on, Off forces it off, and any other mode follows whether the player rides a
 * boat. Enabling waits for a settle delay, but disabling happens at once. After a real change it
 * reloads resource packs and then releases held keys. All state lives in static fields shared
 * between ticks.
 */
package mibetor.hud;

import java.util.Collection;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.entity.vehicle.boat.AbstractBoat;

public final class IceTrackMode {

    public static final Identifier PACK_ID =
            Identifier.fromNamespaceAndPath("wakespeed", "ice_concrete");

    private static final int SETTLE_TICKS = 12;

    /**
     * Three states: null means nothing has been decided since the player appeared, and each
     * player-less tick resets it to null unless the pack is applied, so it can still be disabled.
     */
    private static Boolean applied = null;
    /**
     * Counts consecutive ticks that wanted the pack while it was not applied; enabling happens
     * when this reaches SETTLE_TICKS.
     */
    private static int settleTimer = 0;
    private static boolean warned = false;

    private IceTrackMode() {}

    public static void tick(Minecraft mc) {
        if (mc.player == null) {
            // A TRUE state survives a player-less tick, so the next tick with a player can still
            // compare against it and remove the pack. Any other state goes back to undecided. The
            // settle count is cleared so a partly counted delay does not carry over.
            if (!isApplied()) applied = null;
            settleTimer = 0;
            return;
        }

        ConfigEnums.ice_concrete mode;
        try {
            mode = Common.CONFIG.ice_concrete_2;
        } catch (Throwable t) {
            return;
        }
        if (mode == null) return;

        boolean onBoat = mc.player.getVehicle() instanceof AbstractBoat;
        boolean want;
        if (mode == ConfigEnums.ice_concrete.Yes) want = true;
        else if (mode == ConfigEnums.ice_concrete.Off) want = false;
        else want = onBoat;

        if (applied == null) {
            // On the first decision, an unwanted pack is only recorded as FALSE without touching
            // the repository. A wanted pack falls through to the settle delay.
            if (!want) {
                applied = Boolean.FALSE;
                return;
            }
        } else if (applied == want) {
            settleTimer = 0;
            return;
        }

        // Example: mode follows the boat and the player boards. Ticks 1 to 11 return early, and on
        // the 12th tick settleTimer reaches 12 and the pack is enabled.
        if (want) {
            settleTimer++;
            if (settleTimer < SETTLE_TICKS) return;
        }
        settleTimer = 0;

        // The state is recorded before the repository work, so a missing pack or a thrown error
        // does not cause a retry every tick.
        applied = want;
        try {
            PackRepository repo = mc.getResourcePackRepository();

            String id = null;
            Collection<String> avail = repo.getAvailableIds();
            for (String s : avail) {
                if (s != null && s.contains("ice_concrete")) { id = s; break; }
            }
            if (id == null) {
                if (!warned) {
                    warned = true;
                    System.out.println("[wakespeed] 找不到内建冰面包，可用 id: " + avail);
                }
                return;
            }

            // The repository call reports whether its selection actually changed. Only then is a
            // costly reload started.
            boolean changed = want ? repo.addPack(id) : repo.removePack(id);
            System.out.println("[wakespeed] ice pack " + (want ? "enable" : "disable")
                    + " id=" + id + " changed=" + changed);
            if (changed) {
                // Once the reload future completes, key clearing is queued back onto the client
                // thread through execute.
                mc.reloadResourcePacks().thenRun(() -> mc.execute(IceTrackMode::clearStuckInput));
            }
        } catch (Throwable t) {
            System.out.println("[wakespeed] ice pack toggle failed: " + t);
        }
    }

    private static void clearStuckInput() {
        try {
            Minecraft mc = Minecraft.getInstance();
            if (mc.options == null) return;
            mc.options.keyUse.setDown(false);
            mc.options.keyAttack.setDown(false);
            mc.options.keyUp.setDown(false);
            mc.options.keyDown.setDown(false);
            mc.options.keyLeft.setDown(false);
            mc.options.keyRight.setDown(false);
            mc.options.keyJump.setDown(false);
            System.out.println("[wakespeed] input state cleared after reload");
        } catch (Throwable ignored) {}
    }

    /**
     * Both null and FALSE count as not applied.
     */
    public static boolean isApplied() { return Boolean.TRUE.equals(applied); }
}
