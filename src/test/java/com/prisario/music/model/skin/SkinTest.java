/*
 * Robolectric tests of the skin settings: picking a colour on the theme screen, switching to a
 * picture skin and back, and the rules for listing, adding and deleting skin items. Each test goes
 * through the static SkinManager calls on the shared application object. It then builds or
 * refreshes the Skin from what was stored and checks both the stored values and the backgrounds
 * the views end up with. Each call reads what the calls before it in the same test stored, so the
 * order of the calls within a test matters.
 */
package com.prisario.music.model.skin;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prisario.music.activity.ActivityTheme;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import samsungnew.music.player.mp3.musicfree.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinTest {
    /**
     * Every test works on this application-wide object, so a selection or type stored through it
     * is what later Skin objects and refreshSkin read.
     */
    private final MyApplication app = MyApplication.instance;

    /** Picking a colour on the theme screen colours the title bars. */
    @Test
    public void choosingAColourColoursTheTitleBars() {
        ActivityTheme activity = Robolectric.setupActivity(ActivityTheme.class);
        activity.findViewById(R.id.theme_tab_color).performClick();
        // Runs the work the tab click posted to the main looper, so the colour list is in place
        // before it is looked up.
        ShadowLooper.idleMainLooper();
        RecyclerView colors = (RecyclerView) activity.findViewById(R.id.recyler_view);
        // The RecyclerView creates its item views only while being measured and laid out; without
        // these two calls getChildAt(1) would have no child to click.
        colors.measure(0, 0);
        colors.layout(0, 0, 2000, 200);
        colors.getChildAt(1).performClick();
        // Picking a swatch must switch the stored skin type to 0, the colour skin, as well as
        // setting the colour.
        assertEquals(0, SkinManager.getSkinType(app));
        assertEquals(-13010, app.skin.getTitleBarColor());
        View title = activity.findViewById(R.id.main_title_layout);
        // The same value must reach the title bar view's ColorDrawable, so the pick has to be
        // pushed to the views already on screen and not only stored.
        assertEquals(-13010, ((ColorDrawable) title.getBackground()).getColor());
    }

    @Test
    public void imageSkinIsDarkWithItsPicture() {
        // Stores the second listed item (an asset picture) as the selection and type 1 as the skin
        // kind before the Skin below is built, because the constructor reads these settings.
        SkinManager.selectSkinItem(app, SkinManager.getSkinItems(app).get(1));
        SkinManager.setSkinType(app, 1);
        Skin skin = new Skin();
        assertFalse(skin.isLightTheme());
        assertFalse(skin.isColorSkin());
        assertNotNull(skin.background);
        // Reading the selection back must give an item equal to the one stored.
        assertEquals(SkinManager.getSkinItems(app).get(1), SkinManager.getSkinItem(app));
        View drawer = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.main_drawer);
        app.refreshSkin();
        // The drawer must hold the very Drawable the skin holds, not a copy, once refreshSkin has
        // pushed the picture skin to the open activity.
        assertSame(app.skin.background, drawer.getBackground()); // the picture lies behind the main screen
        SkinManager.setColor(app, -13010); // as the hue bars do: back to the colour skin
        app.refreshSkin();
        // After the switch to a colour, the refresh takes the picture off the drawer, leaving no
        // background at all.
        assertNull(drawer.getBackground());
    }

    /** The app's own skins can't be deleted. */
    @Test
    public void assetsSkinsCannotBeDeleted() {
        List<SkinItem> items = SkinManager.getSkinItems(app);
        // Needs at least two items, because imageSkinIsDarkWithItsPicture selects index 1.
        assertTrue(items.size() >= 2);
        SkinItem asset = items.get(0);
        // The first item is of type 0, the kind shipped with the app, as opposed to type 1 for a
        // user's file.
        assertEquals(0, asset.type);
        // Deleting such an item must be refused with false and must leave the list element for
        // element as it was.
        assertFalse(SkinManager.deleteSkin(app, asset));
        assertEquals(items, SkinManager.getSkinItems(app));
    }

    /** A picture the user added is listed, selected, and can be deleted (selection falls back). */
    @Test
    public void addedFileSkinCanBeDeleted() throws Exception {
        // Only the file's existence matters here: it is what the item points to and what must
        // still be on disk after the item is deleted.
        File file = new File(app.getFilesDir(), "mine.png");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{1, 2, 3});
        out.close();
        SkinItem item = new SkinItem();
        item.type = 1;
        item.path = file.getPath();
        SkinManager.addSkinItem(app, item);
        // Added a second time on purpose, to check that a duplicate is not listed twice.
        SkinManager.addSkinItem(app, item);
        List<SkinItem> items = SkinManager.getSkinItems(app);
        // New items go to the end of the list.
        assertEquals(item, items.get(items.size() - 1));
        // indexOf minus lastIndexOf plus 1 is 1 only when the first and last positions are the
        // same; had the second add gone in, say at 5 and 6, it would be 5 - 6 + 1 = 0.
        assertEquals(1, items.indexOf(item) - items.lastIndexOf(item) + 1);
        // Adding an item also makes it the selected skin.
        assertEquals(item, SkinManager.getSkinItem(app));

        // Deleting the selected user item must succeed, drop it from the list, move the selection
        // to the default item and leave the picture file itself in place.
        assertTrue(SkinManager.deleteSkin(app, item));
        assertFalse(SkinManager.getSkinItems(app).contains(item));
        assertEquals(SkinManager.getDefaultSkinItem(app), SkinManager.getSkinItem(app));
        assertTrue(file.exists());
    }
}
