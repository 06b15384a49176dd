package com.prisario.music.model.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.DatabaseManager;

/**
 * The sound effects on the player's audio session: equalizer bands (with a preamp offset), bass
 * boost, virtualizer and reverb. Every choice is saved in {@link #settings} and applied again on
 * the player's current session (see {@link #attach}).
 */
public final class EqualizerManager {
    private static final int DEFAULT_MAX_LEVEL = 1500;
    private static EqualizerManager instance;
    public final Settings settings;
    /**
     * No real session equals this value, so the first attach always binds, even to session 0.
     */
    private int sessionId = Integer.MIN_VALUE;
    private Equalizer equalizer;
    private BassBoost bassBoost;
    private Virtualizer virtualizer;
    private PresetReverb reverb;
    /**
     * Band count and level limit used while no equalizer could be made.
     */
    private int bands = 5;
    /**
     * In millibels, 1500 = 15 dB.
     */
    private int maxLevel = DEFAULT_MAX_LEVEL;
    private EqualizerPreset currentPreset;

    private EqualizerManager(Context context) {
        settings = new Settings(context.getSharedPreferences("equalizer", Context.MODE_PRIVATE));
        attach(playerSession());
    }

    public static synchronized EqualizerManager getInstance() {
        if (instance == null) instance = new EqualizerManager(MyApplication.instance);
        return instance;
    }

    private static int playerSession() {
        try {
            return MyApplication.instance.getPlayer().getAudioSessionId();
        } catch (RuntimeException e) {
            // Session 0 while the player cannot be reached.
            return 0;
        }
    }

    /** Binds the effects to an audio session (the player calls it when it opens a new session) and applies the settings. */
    public synchronized void attach(int audioSessionId) {
        // A failed equalizer on the same session is tried again rather than skipped.
        if (audioSessionId == sessionId && equalizer != null) return;
        // The old effects are freed before the new ones are made on the new session.
        release();
        sessionId = audioSessionId;
        try {
            equalizer = new Equalizer(0, audioSessionId);
            bands = equalizer.getNumberOfBands();
            short[] range = equalizer.getBandLevelRange();
            // The last good limit is kept unless the device reports a positive maximum.
            if (range != null && range.length == 2 && range[1] > 0) maxLevel = range[1];
        } catch (RuntimeException e) {
            equalizer = null;
        }
        try {
            bassBoost = new BassBoost(0, audioSessionId);
        } catch (RuntimeException e) {
            bassBoost = null;
        }
        try {
            virtualizer = new Virtualizer(0, audioSessionId);
        } catch (RuntimeException e) {
            virtualizer = null;
        }
        try {
            reverb = new PresetReverb(0, audioSessionId);
        } catch (RuntimeException e) {
            reverb = null;
        }
        // The saved choices are pushed onto the new effects, ending with the on/off state.
        applyAll();
    }

    private void release() {
        if (equalizer != null) equalizer.release();
        if (bassBoost != null) bassBoost.release();
        if (virtualizer != null) virtualizer.release();
        if (reverb != null) reverb.release();
        equalizer = null;
        bassBoost = null;
        virtualizer = null;
        reverb = null;
    }

    /** Rebinds if the player has a new session since the last call. */
    private void follow() {
        int session = playerSession();
        if (session != sessionId) attach(session);
    }

    /** False when the device gives no equalizer (or another app holds it). */
    public boolean isAvailable() {
        // May rebind to a new player session as a side effect.
        follow();
        return equalizer != null;
    }

    public int getNumberOfBands() {
        return bands;
    }

    /** Highest band level in millibels; the lowest is its negative. */
    public int getMaxBandLevel() {
        return maxLevel;
    }

    /** Centre frequency of a band in Hz (0 when unknown). */
    public int getCenterFreq(int band) {
        try {
            // The device reports milliHertz; e.g. 60000 becomes 60 Hz.
            return equalizer == null ? 0 : equalizer.getCenterFreq((short) band) / 1000;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public int getBandLevel(int band) {
        // The stored level, without the preamp offset.
        return getCurrentPreset().levels[band];
    }

    /** Changes one band; the levels then belong to no saved preset (name null). */
    public void setBandLevel(int band, int level) {
        EqualizerPreset preset = getCurrentPreset();
        // Copied so the preset object other code holds keeps its levels.
        int[] levels = preset.levels.clone();
        // Kept within ±maxLevel; e.g. 2000 with a limit of 1500 gives 1500.
        levels[band] = Math.max(-maxLevel, Math.min(maxLevel, level));
        // Id 0 and name null mark levels that no saved preset has.
        setCurrent(new EqualizerPreset(0, null, levels));
    }

    /** Preamp 0..1 (0.5 = none): shifts every band by up to half the band range. */
    public void setPreamp(double preamp) {
        settings.prefs.edit().putFloat("preamp", (float) preamp).apply();
        applyBands();
    }

    /** Bass boost 0..1. */
    public void setBassLevel(double level) {
        settings.prefs.edit().putFloat("bass", (float) level).apply();
        applyEffects();
    }

    public float getBassLevel() {
        return settings.prefs.getFloat("bass", 0f);
    }

    /** Virtualizer 0..1. */
    public void setVirtualizerLevel(double level) {
        settings.prefs.edit().putFloat("virtualizer", (float) level).apply();
        applyEffects();
    }

    public float getVirtualizerLevel() {
        return settings.prefs.getFloat("virtualizer", 0f);
    }

    /** Reverb: an index of R.array.reverb_names, the same as the PresetReverb presets (0 none). */
    public void setReverbIndex(int index) {
        settings.prefs.edit().putInt("reverb", index).apply();
        applyEffects();
    }

    /** Switches the effects on or off; {@code save} keeps the choice for the next start. */
    public void setEnabled(boolean enabled, boolean save) {
        if (save) settings.prefs.edit().putBoolean("enabled", enabled).apply();
        // Rebinds first so the switch reaches the player's current session.
        follow();
        setEnabled(enabled);
    }

    private void setEnabled(boolean enabled) {
        try {
            if (equalizer != null) equalizer.setEnabled(enabled);
            if (bassBoost != null) bassBoost.setEnabled(enabled);
            if (virtualizer != null) virtualizer.setEnabled(enabled);
            // Reverb only plays with effects on and a reverb other than 0 chosen.
            if (reverb != null) reverb.setEnabled(enabled && settings.getReverbIndex() > 0);
        } catch (RuntimeException ignored) {
        }
    }

    /** The current levels with the preset they came from (id 0 and name null once changed by hand). */
    public synchronized EqualizerPreset getCurrentPreset() {
        if (currentPreset == null) {
            int[] levels = DatabaseManager.parse(settings.prefs.getString("levels", null));
            // Saved levels are used only when their count matches this device's bands; otherwise
            // the first built-in preset.
            if (levels.length == bands) {
                currentPreset = new EqualizerPreset(settings.prefs.getLong("preset_id", 0), settings.prefs.getString("preset_name", null), levels);
            } else {
                currentPreset = DatabaseManager.getInstance().getBuiltInPresets(bands).get(0);
            }
        }
        return currentPreset;
    }

    /** Makes a preset's levels the current ones. */
    public void selectPreset(EqualizerPreset preset) {
        setCurrent(new EqualizerPreset(preset.id, preset.name, preset.levels.clone()));
    }

    private void setCurrent(EqualizerPreset preset) {
        currentPreset = preset;
        // Saved before applying, so the choice survives a failed equalizer.
        settings.prefs.edit().putLong("preset_id", preset.id).putString("preset_name", preset.name)
                .putString("levels", DatabaseManager.join(preset.levels)).apply();
        applyBands();
    }

    /** Saves a user preset as a new one and makes it current. */
    public void addPreset(EqualizerPreset preset) {
        DatabaseManager.getInstance().addPreset(preset);
        selectPreset(preset);
    }

    /** Stores a changed (e.g. renamed) user preset; the current preset follows when it is the same one. */
    public static void savePreset(EqualizerPreset preset) {
        DatabaseManager.getInstance().updatePreset(preset);
        EqualizerManager manager = getInstance();
        // The current levels follow a renamed preset only when the ids match.
        if (preset.id == manager.getCurrentPreset().id) manager.selectPreset(preset);
    }

    /** Deletes a user preset; when it was the current one, the first built-in preset becomes current. */
    public void deletePreset(EqualizerPreset preset) {
        // The current preset changes only when the delete succeeded.
        if (DatabaseManager.getInstance().deletePreset(preset) && preset.id == getCurrentPreset().id) {
            selectPreset(DatabaseManager.getInstance().getBuiltInPresets(bands).get(0));
        }
    }

    /** Back to the first built-in preset, no preamp, bass, virtualizer or reverb. */
    public void reset() {
        settings.prefs.edit().putFloat("preamp", 0.5f).putFloat("bass", 0f).putFloat("virtualizer", 0f).putInt("reverb", 0).apply();
        selectPreset(DatabaseManager.getInstance().getBuiltInPresets(bands).get(0));
        applyEffects();
    }

    private void applyAll() {
        applyBands();
        applyEffects();
        // Switched on last, when levels and strengths are already set.
        setEnabled(settings.isEnabled());
    }

    private void applyBands() {
        if (equalizer == null) return;
        // Preamp 0.75 with a limit of 1500 adds 375 mB to every band; 0 takes 750 off.
        int preamp = Math.round((settings.prefs.getFloat("preamp", 0.5f) - 0.5f) * maxLevel);
        int[] levels = getCurrentPreset().levels;
        try {
            // Bounded by both counts in case the levels and the device bands differ.
            for (int band = 0; band < bands && band < levels.length; band++) {
                // The offset band is clamped; e.g. 1400 + 375 gives 1500.
                equalizer.setBandLevel((short) band, (short) Math.max(-maxLevel, Math.min(maxLevel, levels[band] + preamp)));
            }
        } catch (RuntimeException ignored) {
        }
    }

    private void applyEffects() {
        try {
            // Strength 0..1000; bass 0.5 gives 500.
            if (bassBoost != null && bassBoost.getStrengthSupported()) bassBoost.setStrength((short) (getBassLevel() * 1000));
        } catch (RuntimeException ignored) {
        }
        try {
            if (virtualizer != null && virtualizer.getStrengthSupported()) virtualizer.setStrength((short) (getVirtualizerLevel() * 1000));
        } catch (RuntimeException ignored) {
        }
        try {
            if (reverb != null) {
                reverb.setPreset((short) settings.getReverbIndex());
                reverb.setEnabled(settings.isEnabled() && settings.getReverbIndex() > 0);
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** The saved switches of the effects. */
    public static final class Settings {
        final SharedPreferences prefs;

        Settings(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        public boolean isEnabled() {
            return prefs.getBoolean("enabled", false);
        }

        public int getReverbIndex() {
            return prefs.getInt("reverb", 0);
        }
    }
}
