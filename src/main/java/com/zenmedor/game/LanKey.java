package com.zenmedor.game;

import java.util.HashMap;
import java.util.Map;

/**
 * Texts of the exit dialog: Chinese for a "zh" device, English for any other language.
 */
public class LanKey {
    private static final LanKey instance = new LanKey();
    private final Map<String, String> texts = new HashMap<>();

    public static LanKey getInstance() {
        return instance;
    }

    /**
     * Any value other than exactly "zh", null included, gets English. Each call overwrites all
     * four keys.
     */
    public void chooseLanguage(String language) {
        boolean zh = "zh".equals(language);
        texts.put("title", zh ? "退出游戏" : "Exit game");
        texts.put("message", zh ? "确定要退出游戏吗？" : "Do you want to leave the game?");
        texts.put("OK", zh ? "确定" : "OK");
        texts.put("Cancel", zh ? "取消" : "Cancel");
    }

    /**
     * Returns null before chooseLanguage has run, and for a key other than the four set there.
     */
    public String localeLan(String key) {
        return texts.get(key);
    }
}
