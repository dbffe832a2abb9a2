/*
 * Builds a cloth-config screen that edits the boat engine and sound settings, the HUD settings and
 * the camera settings in one place. Each widget starts from the field's current value and holds
 * its own pending edit. On save, cloth-config hands each edit to that entry's save consumer, which
 * writes it into the shared config object. Only after that does the saving runnable persist the
 * HUD and engine configs. The camera entries persist their own config inside their consumers.
 */
package mibetor.hud;

import jaltatia.config.JaltaTiaConfig;

import java.util.function.Consumer;
import java.util.function.IntConsumer;

import mibetor.boathud.BoatEngineConfig;
import mibetor.boathud.GearKeys;

import me.shedaniel.autoconfig.AutoConfig;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Builds the in-game settings screen with cloth-config. Two categories:
 * (1) Sound — drive mode, gearbox, input, volumes, pitch and brake strength;
 * (2) HUD — camera, gauge style, ice, jitter, show/hide toggles and positions.
 *
 * Every widget reads/writes the config instances directly; the saving runnable
 * stores both BoatHudConfig (HUD) and BoatEngineConfig (sound and driving).
 */
public final class SettingsScreen {

    /**
     * Not meant to be instantiated; everything goes through the static create method.
     */
    private SettingsScreen() {}

    /**
     * Returns a new screen on every call, and closing it goes back to parent. Widget values are
     * read when create runs, so the screen only sees outside edits made before it was built.
     */
    public static Screen create(Screen parent) {
        // The save lambdas below capture this reference and the ecfg reference, so edits land in
        // whichever instances were current when the screen was built.
        BoatHudConfig cfg = Common.CONFIG;
        // Two different Common classes are in play. This one is fully qualified because the
        // unqualified name above resolves to mibetor.hud.Common.
        BoatEngineConfig ecfg = mibetor.boathud.Common.cfg();
        // The saving runnable runs after the entries' save consumers, so the config fields already
        // hold the new values when the holders write them out.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(Component.literal("BoatHUD 设置（Settings）"))
                .setSavingRunnable(() -> {
                    // AutoConfig must already have a holder registered for each of these classes,
                    // or getConfigHolder fails when saving.
                    AutoConfig.getConfigHolder(BoatHudConfig.class).save();
                    AutoConfig.getConfigHolder(BoatEngineConfig.class).save();
                });
        // One entry builder serves every entry in both categories, and entries appear in the order
        // they are added.
        ConfigEntryBuilder eb = builder.entryBuilder();

        // ===================================================================
        // Sound
        // ===================================================================
        ConfigCategory sound = builder.getOrCreateCategory(Component.literal("一、音效（Sound）"));

        // EV mode swaps the combustion engine sound for an electric motor.
        sound.addEntry(eb.startBooleanToggle(Component.literal("电车模式（EV mode）- 引擎声换成电机声"), ecfg.ev_mode)
                .setDefaultValue(false)
                .setSaveConsumer(v -> ecfg.ev_mode = v)
                .build());
        // Description entries are read-only text with no save consumer. They sit right after the
        // widget they explain, so moving a widget means moving its text too.
        sound.addEntry(eb.startTextDescription(Component.literal(
                "开：电机高频哲叫，无涡轮/泄压阀/离合/挂挡\n" +
                "关：燃油引擎 + 涡轮 + 泄压阀 + 离合 + 挂挡")).build());
        // Gearbox mode, default Auto.
        sound.addEntry(eb.startEnumSelector(Component.literal("挡位模式（Gearbox）"),
                        ConfigEnums.gearbox.class, ecfg.gearbox_2)
                .setDefaultValue(ConfigEnums.gearbox.Auto)
                .setSaveConsumer(v -> ecfg.gearbox_2 = v)
                .build());
        // Both gearbox modes are explained here; the key names shown are fixed text and do not
        // follow rebinding, unlike the live key line further down.
        sound.addEntry(eb.startTextDescription(Component.literal(
                "自动档：按速度自动升降挡，S 刹车，停住后继续按 S 倒车\n" +
                "手动档：X 升档 / Z 降档 / C 离合，档序 R-N-1-2-3-4-5-6\n" +
                "手动档 S 只刹车，挂 R 后按 W 倒车；松油门有发动机制动")).build());
        // The default is Rally, unlike the gearbox and input selectors, whose defaults are Auto
        // and Vanilla.
        sound.addEntry(eb.startEnumSelector(Component.literal("驾驶风格（Driving mode）"),
                        ConfigEnums.driving_mode.class, ecfg.driving_mode_2)
                .setDefaultValue(ConfigEnums.driving_mode.Rally)
                .setSaveConsumer(v -> ecfg.driving_mode_2 = v)
                .build());
        // This text covers both driving styles and has to be kept in step with the enum constants.
        sound.addEntry(eb.startTextDescription(Component.literal(
                "拉力：松油门涡轮保持 70%，排气爆鸣，无泄压阀\n" +
                "民用：松油门涡轮泄压，有泄压阀嗤声")).build());
        // Unlike its neighbours, this selector has no description entry.
        sound.addEntry(eb.startEnumSelector(Component.literal("驾驶输入（Drive input）"),
                        ConfigEnums.drive_input.class, ecfg.drive_input_2)
                .setDefaultValue(ConfigEnums.drive_input.Vanilla)
                .setSaveConsumer(v -> ecfg.drive_input_2 = v)
                .build());
        // Although it sits in the Sound category, this is a physics option stored in the engine
        // config, so it is written by the second save call.
        sound.addEntry(eb.startBooleanToggle(Component.literal("陆地视作蓝冰（Land as blue ice）"), ecfg.land_as_ice)
                .setDefaultValue(false)
                .setSaveConsumer(v -> ecfg.land_as_ice = v)
                .build());
        // This describes only the enabled state of the land-as-ice toggle.
        sound.addEntry(eb.startTextDescription(Component.literal(
                "开：所有固体方块的摩擦被抵消，船会一直滑（水面按原版）")).build());

        // Shows the current gear key bindings and where to change them.
        sound.addEntry(eb.startTextDescription(Component.literal(
                "当前键位：" + GearKeys.SHIFT_UP.getTranslatedKeyMessage().getString()
                + " 升档 / " + GearKeys.SHIFT_DOWN.getTranslatedKeyMessage().getString()
                + " 降档 / " + GearKeys.CLUTCH.getTranslatedKeyMessage().getString() + " 离合\n"
                + "修改键位：F9 菜单 → 按键设置")).build());

        // Volume sliders run from 0 to 200 percent with a default of 100. For example, dragging
        // the engine slider to 150 and saving sets ecfg.volume_engine to 150.
        sound.addEntry(intSlider(eb, "引擎 / 电机（Engine / Motor %）", ecfg.volume_engine, 0, 200, v -> ecfg.volume_engine = v, 100));
        sound.addEntry(intSlider(eb, "涡轮（Turbo %）", ecfg.volume_turbo, 0, 200, v -> ecfg.volume_turbo = v, 100));
        sound.addEntry(intSlider(eb, "泄压阀（Blow-off %）", ecfg.volume_blowoff, 0, 200, v -> ecfg.volume_blowoff = v, 100));
        sound.addEntry(intSlider(eb, "离合（Clutch %）", ecfg.volume_clutch, 0, 200, v -> ecfg.volume_clutch = v, 100));
        sound.addEntry(intSlider(eb, "挂挡（Gear shift %）", ecfg.volume_gear, 0, 200, v -> ecfg.volume_gear = v, 100));
        sound.addEntry(intSlider(eb, "漂移胎叫（Drift %）", ecfg.volume_drift, 0, 200, v -> ecfg.volume_drift = v, 100));
        // Pitch has a narrower range than the volumes, 50 to 150, but the same default of 100.
        sound.addEntry(intSlider(eb, "引擎 / 电机音高（Pitch %）", ecfg.pitch_engine, 50, 150, v -> ecfg.pitch_engine = v, 100));
        // Brake strength: 50 = vanilla, 100 = default, 150 = strongest.
        sound.addEntry(intSlider(eb, "刹车力度（Brake：50 = 原版 / 100 = 默认 / 150 = 最强）",
                ecfg.brake_strength, 50, 150, v -> ecfg.brake_strength = v, 100));
        // This is the only engine toggle here whose default is true.
        sound.addEntry(eb.startBooleanToggle(Component.literal("屏蔽原版划水声（Mute vanilla boat sounds）"),
                        ecfg.mute_vanilla_boat)
                .setDefaultValue(true)
                .setSaveConsumer(v -> ecfg.mute_vanilla_boat = v)
                .build());

        // ===================================================================
        // HUD
        // ===================================================================
        ConfigCategory hud = builder.getOrCreateCategory(Component.literal("二、界面（HUD）"));

        // JaltaTiaConfig is not in the saving runnable, so each JaltaTia entry saves its own config
        // right in its save consumer.
        hud.addEntry(eb.startBooleanToggle(Component.literal("赛车视角（Racing camera）"), JaltaTiaConfig.getConfig().boatMode)
                .setDefaultValue(true)
                .setSaveConsumer(v -> { JaltaTiaConfig.getConfig().boatMode = v; JaltaTiaConfig.getConfig().save(); })
                .build());
        // Describes both states of the racing camera toggle.
        hud.addEntry(eb.startTextDescription(Component.literal(
                "开启：镜头跟随船头方向，高速过弯更稳（JaltaTia）\n" +
                "关闭：恢复原版镜头行为")).build());
        // Smoothness runs from 1 to 100 with a default of 50. As with the camera toggle, the
        // consumer saves the camera config itself, so saving the screen with both entries present
        // writes that file twice.
        hud.addEntry(eb.startIntSlider(Component.literal("镜头平滑度（Camera smoothness）"), JaltaTiaConfig.getConfig().smoothness, 1, 100)
                .setDefaultValue(50)
                .setSaveConsumer(v -> { JaltaTiaConfig.getConfig().smoothness = v; JaltaTiaConfig.getConfig().save(); })
                .build());

        // HUD enum fields are stored in cfg and persisted by the first call in the saving
        // runnable.
        hud.addEntry(eb.startEnumSelector(Component.literal("转速表样式（RPM gauge style）"),
                        ConfigEnums.rpm_style.class, cfg.rpm_style_2)
                .setDefaultValue(ConfigEnums.rpm_style.Bar)
                .setSaveConsumer(v -> cfg.rpm_style_2 = v).build());

        // Defaults to Auto, as does the jitter selector below.
        hud.addEntry(eb.startEnumSelector(Component.literal("冰面混凝土（Ice as concrete）"),
                        ConfigEnums.ice_concrete.class, cfg.ice_concrete_2)
                .setDefaultValue(ConfigEnums.ice_concrete.Auto)
                .setSaveConsumer(v -> cfg.ice_concrete_2 = v).build());

        // Like the other selectors above, this one is built inline rather than through enumEntry,
        // with the same result.
        hud.addEntry(eb.startEnumSelector(Component.literal("转速抖动（RPM jitter）"),
                        ConfigEnums.rpm_jitter.class, cfg.rpm_jitter_2)
                .setDefaultValue(ConfigEnums.rpm_jitter.Auto)
                .setSaveConsumer(v -> cfg.rpm_jitter_2 = v).build());

        // Show/hide toggles, stored as Yes/No enums.
        hud.addEntry(enumEntry(eb, "显示转速表（Show RPM gauge）", ConfigEnums.render_rpm.class,
                cfg.render_rpm_2, v -> cfg.render_rpm_2 = v, ConfigEnums.render_rpm.Yes));
        // Every show/hide entry defaults to Yes, so resetting to defaults shows each HUD element.
        hud.addEntry(enumEntry(eb, "显示速度表（Show speedometer）", ConfigEnums.render_speed.class,
                cfg.render_speed_2, v -> cfg.render_speed_2 = v, ConfigEnums.render_speed.Yes));
        // Same pattern, writing to cfg.render_map_2.
        hud.addEntry(enumEntry(eb, "显示小地图（Show minimap）", ConfigEnums.render_map.class,
                cfg.render_map_2, v -> cfg.render_map_2 = v, ConfigEnums.render_map.Yes));
        // Same pattern, writing to cfg.render_race_status_2.
        hud.addEntry(enumEntry(eb, "显示比赛状态（Show race status）", ConfigEnums.render_race_status.class,
                cfg.render_race_status_2, v -> cfg.render_race_status_2 = v, ConfigEnums.render_race_status.Yes));
        // Same pattern, writing to cfg.render_drift_2.
        hud.addEntry(enumEntry(eb, "显示漂移计时（Show drift meter）", ConfigEnums.render_drift.class,
                cfg.render_drift_2, v -> cfg.render_drift_2 = v, ConfigEnums.render_drift.Yes));

        // Positions are percentages from 0 to 100 on each axis. The defaults put each element at a
        // different corner of that range: RPM at 0,0, speedometer at 100,100, minimap at 0,100 and
        // race status at 100,0.
        hud.addEntry(intSlider(eb, "转速表 X（RPM gauge X %）", cfg.rpm_x, 0, 100, v -> cfg.rpm_x = v, 0));
        hud.addEntry(intSlider(eb, "转速表 Y（RPM gauge Y %）", cfg.rpm_y, 0, 100, v -> cfg.rpm_y = v, 0));
        hud.addEntry(intSlider(eb, "速度表 X（Speedometer X %）", cfg.speed_x, 0, 100, v -> cfg.speed_x = v, 100));
        hud.addEntry(intSlider(eb, "速度表 Y（Speedometer Y %）", cfg.speed_y, 0, 100, v -> cfg.speed_y = v, 100));
        hud.addEntry(intSlider(eb, "小地图 X（Minimap X %）", cfg.map_x, 0, 100, v -> cfg.map_x = v, 0));
        hud.addEntry(intSlider(eb, "小地图 Y（Minimap Y %）", cfg.map_y, 0, 100, v -> cfg.map_y = v, 100));
        hud.addEntry(intSlider(eb, "比赛状态 X（Race status X %）", cfg.status_x, 0, 100, v -> cfg.status_x = v, 100));
        hud.addEntry(intSlider(eb, "比赛状态 Y（Race status Y %）", cfg.status_y, 0, 100, v -> cfg.status_y = v, 0));
        // Map depth is a block count, not a percentage; it runs from 1 to 32 and defaults to 10.
        hud.addEntry(intSlider(eb, "小地图深度（Minimap depth ±blocks）", cfg.map_depth, 1, 32, v -> cfg.map_depth = v, 10));

        // Building here turns the two categories and their entries into the screen that
        // cloth-config shows.
        return builder.build();
    }

    /**
     * Wraps the builder's slider setup so the many percent sliders fit on one line each. The
     * slider keeps value within min and max.
     */
    private static AbstractConfigListEntry<?> intSlider(ConfigEntryBuilder eb,
                                                        String label, int value, int min, int max,
                                                        IntConsumer save, int def) {
        // save::accept adapts the IntConsumer to the builder's boxed consumer, unboxing each saved
        // Integer before it reaches the field setter.
        return eb.startIntSlider(Component.literal(label), value, min, max)
                .setDefaultValue(def)
                .setSaveConsumer(save::accept)
                .build();
    }

    /** Enum selector entry with a default value and a save consumer. */
    private static <T extends Enum<?>> AbstractConfigListEntry<?> enumEntry(ConfigEntryBuilder eb,
                                                                           String label, Class<T> clazz,
                                                                           T value,
                                                                           Consumer<T> save, T def) {
        // Because the value, the class, the default and the consumer all share T, an entry cannot
        // mix constants from two different enums.
        return eb.startEnumSelector(Component.literal(label), clazz, value)
                .setDefaultValue(def)
                .setSaveConsumer(save)
                .build();
    }
}
