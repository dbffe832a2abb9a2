/*
 * Enum types for the choice entries in the config. The Yes/No enums keep their constant names as
 * text, while the labelled enums override toString to return a fixed display label. Saved configs
 * store the constant name rather than toString. Labels can therefore change freely, but renaming a
 * constant leaves an existing saved value unmatched.
 */
package mibetor.hud;

public class ConfigEnums {
    public enum mod_enabled { Yes, No }
    public enum render_speed { Yes, No }
    public enum render_drift { Yes, No }
    public enum rpm_style {
        Bar("\u6761\u72b6\u8868\uff08Bar\uff09"), Dial("\u5706\u8868\uff08Dial\uff09"), Meter("\u7535\u8868\uff08E-Meter\uff09");
        private final String label; rpm_style(String l) { label = l; }
        public String toString() { return label; }
    }
    public enum rpm_jitter {
        Auto("\u81ea\u52a8\uff08Auto\uff09"), Off("\u5173\u95ed\u6296\u52a8\uff08Off\uff09");
        private final String label; rpm_jitter(String l) { label = l; }
        public String toString() { return label; }
    }
    /**
     * Has three states, unlike the two-valued enums; BoatHudConfig defaults to Auto.
     */
    public enum ice_concrete {
        Yes("\u542f\u7528\uff08Yes\uff09"), Off("\u5173\u95ed\uff08Off\uff09"), Auto("\u81ea\u52a8\uff08Auto\uff09");
        private final String label; ice_concrete(String l) { label = l; }
        public String toString() { return label; }
    }
    public enum render_rpm { Yes, No }
    public enum render_map { Yes, No }
    public enum render_race_status { Yes, No }
    public enum resize_map { Yes, No }
    public enum move_hp_lower { Yes, No }
    public enum render_hp { Yes, No }
    public enum render_hotbar { Yes, No }

    public enum gearbox {
        Auto("\u81ea\u52a8\u6863\uff08Auto\uff09"), Manual("\u624b\u52a8\u6863\uff08Manual\uff09");
        private final String label;
        gearbox(String l) { label = l; }
        @Override public String toString() { return label; }
    }
    public enum driving_mode {
        Rally("\u62c9\u529b\uff08Rally\uff09"), Civilian("\u6c11\u7528\uff08Civilian\uff09");
        private final String label;
        driving_mode(String l) { label = l; }
        @Override public String toString() { return label; }
    }
    /**
     * Read by KeyboardInputMixin: Custom takes throttle, brake and steering from GearKeys instead
     * of the vanilla movement keys.
     */
    public enum drive_input {
        Vanilla("\u539f\u7248WASD\uff08Vanilla\uff09"),
        Custom("\u81ea\u5b9a\u4e49\u6309\u952e\uff08Custom\uff09");
        private final String label;
        drive_input(String l) { label = l; }
        @Override public String toString() { return label; }
    }
}
