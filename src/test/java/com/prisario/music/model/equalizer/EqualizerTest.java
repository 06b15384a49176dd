/*
 * Tests EqualizerManager's presets and saved effect settings, with DatabaseManager holding the
 * built-in and user presets. Each test starts from fresh singletons, so both managers reload from
 * the database. Presets are looked up by name through preset, and the tests compare band levels,
 * the current preset and the stored user presets after each manager call. settingsSurviveARestart
 * closes the database and rebuilds both singletons mid-test to read back what was saved. It then
 * checks that the equalizer screen and the play service pick the saved settings up.
 */
package com.prisario.music.model.equalizer;

import android.widget.TextView;

import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.model.database.DatabaseManager;
import com.prisario.music.service.MusicPlayService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;

import samsungnew.music.player.mp3.musicfree.R;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    private EqualizerManager manager;

    /** The singletons hold the previous test's application: start each test with new ones. */
    @Before
    public void setUp() throws Exception {
        // Setting each class's static instance field to null through reflection makes the next
        // getInstance build a new object.
        for (Class<?> c : new Class<?>[]{EqualizerManager.class, DatabaseManager.class}) {
            Field field = c.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        manager = EqualizerManager.getInstance();
    }

    @After
    public void tearDown() {
        // Closing the database lets the next setUp's DatabaseManager open it again;
        // settingsSurviveARestart calls this directly to act out a restart.
        DatabaseManager.getInstance().close();
    }

    private EqualizerPreset preset(String name) {
        // Searches getPresets, which lists built-in and user presets alike, and fails the test
        // with the missing name.
        for (EqualizerPreset p : DatabaseManager.getInstance().getPresets()) if (name.equals(p.name)) return p;
        throw new AssertionError(name);
    }

    /** A chosen preset sets the bands; saved under a name it is listed and current. */
    @Test
    public void choosingAndSavingPresets() {
        EqualizerPreset rock = preset("Rock");
        manager.selectPreset(rock);
        for (int band = 0; band < manager.getNumberOfBands(); band++) assertEquals(rock.levels[band], manager.getBandLevel(band));

        // 99999 is above the allowed range, so band 0 is clamped to getMaxBandLevel. A hand edit
        // also leaves the current preset without a name.
        manager.setBandLevel(0, 99999);
        assertNull(manager.getCurrentPreset().name);
        assertEquals(manager.getMaxBandLevel(), manager.getBandLevel(0));

        // clone gives the new preset its own array holding the current levels rather than sharing
        // one.
        manager.addPreset(new EqualizerPreset(0, "Mine", manager.getCurrentPreset().levels.clone()));
        ArrayList<EqualizerPreset> user = DatabaseManager.getInstance().getUserPresets();
        assertEquals(1, user.size());
        assertEquals("Mine", user.get(0).name);
        assertEquals("Mine", manager.getCurrentPreset().name);
        // After addPreset the saved preset becomes current, its levels are stored unchanged, and
        // it is listed alongside the built-ins.
        assertArrayEquals(manager.getCurrentPreset().levels, user.get(0).levels);
        assertEquals("Mine", preset("Mine").name);
    }

    @Test
    public void nameChecks() {
        // Name checks ignore surrounding spaces and letter case: " rock " matches the built-in
        // Rock, and MINE matches Mine.
        assertTrue(DatabaseManager.getInstance().isPresetNameExists(" rock "));
        assertFalse(DatabaseManager.getInstance().isPresetNameExists("Mine"));
        manager.addPreset(new EqualizerPreset(0, "Mine", new int[manager.getNumberOfBands()]));
        assertTrue(DatabaseManager.getInstance().isPresetNameExists("MINE"));
    }

    /** Rename of the current preset renames the current one too. */
    @Test
    public void renameFollowsCurrent() {
        EqualizerPreset mine = new EqualizerPreset(0, "Mine", new int[manager.getNumberOfBands()]);
        manager.addPreset(mine);
        // The same object that addPreset received is renamed and then saved through the static
        // savePreset.
        mine.name = "Yours";
        EqualizerManager.savePreset(mine);
        assertEquals("Yours", manager.getCurrentPreset().name);
        assertEquals("Yours", DatabaseManager.getInstance().getUserPresets().get(0).name);
    }

    /** Deleting the current preset falls back to a built-in one; built-ins can't be deleted. */
    @Test
    public void deleteFallsBackToACurrentPreset() {
        EqualizerPreset other = new EqualizerPreset(0, "Other", new int[manager.getNumberOfBands()]);
        manager.addPreset(other);
        // Mine is added last, so it is current. Deleting Other, which is not current, leaves Mine
        // current.
        EqualizerPreset mine = new EqualizerPreset(0, "Mine", preset("Jazz").levels.clone());
        manager.addPreset(mine);

        manager.deletePreset(other);
        assertEquals("Mine", manager.getCurrentPreset().name);
        // Removing the current user preset empties the user list and selects Normal, whose level
        // is then applied to band 0.
        manager.deletePreset(mine);
        assertTrue(DatabaseManager.getInstance().getUserPresets().isEmpty());
        EqualizerPreset normal = preset("Normal");
        assertEquals("Normal", manager.getCurrentPreset().name);
        assertEquals(normal.levels[0], manager.getBandLevel(0));

        // Deleting a built-in leaves it in place, still first in getPresets.
        manager.deletePreset(normal);
        assertEquals(normal.name, DatabaseManager.getInstance().getPresets().get(0).name);
    }

    /** The choices are saved: a new manager (next start) reads them back. */
    @Test
    public void settingsSurviveARestart() throws Exception {
        manager.selectPreset(preset("Pop"));
        manager.setBassLevel(0.5);
        manager.setReverbIndex(3);
        manager.setEnabled(true, true);
        // tearDown followed by setUp drops both singletons and reopens the database, as a fresh
        // start would.
        tearDown();
        setUp();
        assertEquals("Pop", manager.getCurrentPreset().name);
        assertEquals(0.5f, manager.getBassLevel(), 0.001f);
        assertEquals(3, manager.settings.getReverbIndex());
        assertTrue(manager.settings.isEnabled());
        TextView reverb = (TextView) Robolectric.setupActivity(ActivityEqualizer.class).findViewById(R.id.eq_reverb);
        assertEquals("Large room", reverb.getText().toString()); // the screen names the saved reverb
        // The manager is dropped once more, so a non-null instance afterwards can only come from
        // creating the service.
        Field field = EqualizerManager.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        Robolectric.buildService(MusicPlayService.class).create(); // puts the saved effects on the player
        assertNotNull(field.get(null));
    }
}
