// Stand-in for the game's InputConstants (the host game is not served): key state from the window,
// and GLFW key names.
package com.mojang.blaze3d.platform;

import java.util.Map;

public final class InputConstants {
    private InputConstants() {}

    public enum Type { KEYSYM }

    private static final Map<String, Integer> NAMED = Map.of("SPACE", 32, "ESC", 256);

    public static boolean isKeyDown(Window window, int key) {
        return window.keysDown.contains(key);
    }

    /** GLFW code for a key name: a letter, F1..F25, SPACE or ESC. */
    public static int keyCode(String name) {
        if (NAMED.containsKey(name)) return NAMED.get(name);
        if (name.length() == 1 && Character.isUpperCase(name.charAt(0))) return name.charAt(0);
        if (name.matches("F([1-9]|1[0-9]|2[0-5])")) return 289 + Integer.parseInt(name.substring(1));
        throw new IllegalArgumentException("unknown key " + name);
    }

    public static String keyName(int code) {
        for (Map.Entry<String, Integer> e : NAMED.entrySet()) if (e.getValue() == code) return e.getKey();
        if (code >= 'A' && code <= 'Z') return String.valueOf((char) code);
        if (code >= 290 && code <= 314) return "F" + (code - 289);
        return "key " + code;
    }
}
