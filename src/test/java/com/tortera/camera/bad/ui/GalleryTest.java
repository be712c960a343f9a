/*
 * Robolectric tests for the gallery and the single-photo screen it opens. Each test starts from an
 * emptied photo folder and writes small red JPEGs with chosen modification times, then drives
 * GridActivity and PhotoActivity through their lifecycles. Taps go through the grid's own adapter
 * and click listener, and the intent they start is fed into a new PhotoActivity, so the hand-over
 * between the two screens is the one the app uses. Image loads finish asynchronously, so checks on
 * the shown image poll the main looper.
 */
package com.tortera.camera.bad.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.animation.AlphaAnimation;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tortera.camera.bad.R;
import com.tortera.camera.bad.ui.view.AlphaImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.PhotoPaths;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    private final File dir = new File(PhotoPaths.dir);

    /**
     * Runs before each test so file counts and order depend only on what that test writes; mkdirs
     * comes first so listFiles does not return null here.
     */
    @Before
    public void emptyThePhotoFolder() {
        dir.mkdirs();
        for (File file : dir.listFiles()) {
            file.delete();
        }
    }

    private File writePhoto(String name, long lastModified) throws Exception {
        File file = new File(dir, name);
        // An all-red 40 by 30 bitmap, so later checks can tell a loaded photo from the placeholder
        // by its red channel.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Set after writing, because the write itself updates the time; GridActivity sorts on this
        // value.
        file.setLastModified(lastModified);
        return file;
    }

    private static GridView grid(GridActivity activity) {
        return (GridView) activity.findViewById(R.id.grid_view);
    }

    /** Taps a cell of the gallery and returns the intent it starts. */
    private static Intent tap(GridActivity gallery, int position) {
        GridView grid = grid(gallery);
        // Builds a fresh cell for the view argument; performItemClick still reaches
        // GridActivity.onItemClick with this position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // Robolectric records started activities instead of launching them, so the intent can be
        // inspected or passed on.
        return shadowOf(gallery).getNextStartedActivity();
    }

    private static PhotoActivity open(GridActivity gallery, int position) {
        // setup runs the whole create, start, resume and visible sequence.
        return Robolectric.buildActivity(PhotoActivity.class, tap(gallery, position)).setup().get();
    }

    @Test
    public void galleryListsPhotosNewestFirstAndOpensTheTappedOne() throws Exception {
        File older = writePhoto("IMG_1.jpg", 1_600_000_000_000L);
        File newer = writePhoto("IMG_2.jpg", 1_700_000_000_000L);
        GridActivity gallery = Robolectric.buildActivity(GridActivity.class).setup().get();
        GridView grid = grid(gallery);
        assertEquals(2, grid.getCount());
        // The larger timestamp comes first, which proves the sort is descending.
        assertEquals(newer, grid.getItemAtPosition(0));
        assertEquals(older, grid.getItemAtPosition(1));

        // Position 1 holds the older file, so its path and time must be the ones in the extras.
        Intent intent = tap(gallery, 1);
        assertEquals(PhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(older.getAbsolutePath(), intent.getStringExtra("Camera_PATH"));
        assertEquals(older.lastModified(), intent.getLongExtra("Camera_Date", 0));
    }

    @Test
    public void galleryOfAnEmptyFolderIsEmpty() {
        // Removes the emptied folder so that listFiles returns null, the case GridActivity guards
        // against.
        dir.delete();
        GridActivity gallery = Robolectric.buildActivity(GridActivity.class).setup().get();
        assertEquals(0, grid(gallery).getCount());
    }

    /** Checks that the view shows the launcher icon first, then returns the bitmap that Glide loads. */
    private static Bitmap shownBitmap(ActivityController<PhotoActivity> photo) throws InterruptedException {
        // The caller has only created the activity so far, so this is what the view shows before
        // start.
        AlphaImageView view = (AlphaImageView) photo.get().findViewById(2131165359);
        Drawable placeholder = view.getDrawable();
        assertEquals(Color.rgb(0, 150, 136), ((BitmapDrawable) placeholder).getBitmap().getPixel(24, 24));
        // Finishes the lifecycle so the image load can run and deliver.
        photo.start().postCreate(null).resume().visible();
        // Polls at most 200 times with 10 ms sleeps, about two seconds, draining the main looper
        // each round until the drawable is no longer the placeholder.
        for (int i = 0; i < 200 && view.getDrawable() == placeholder; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Drawable shown = view.getDrawable();
        // When the image arrives as a TransitionDrawable, layer 1 is the newly loaded one.
        if (shown instanceof TransitionDrawable) {
            shown = ((TransitionDrawable) shown).getDrawable(1);
        }
        return ((BitmapDrawable) shown).getBitmap();
    }

    @Test
    public void photoShowsThePlaceholderThenFadesInTheFile() throws Exception {
        writePhoto("IMG_1.jpg", 1_700_000_000_000L);
        Intent intent = tap(Robolectric.buildActivity(GridActivity.class).setup().get(), 0);
        ActivityController<PhotoActivity> photo = Robolectric.buildActivity(PhotoActivity.class, intent).create();
        // Right after create the view already carries an AlphaAnimation, since the intent from the
        // grid includes Camera_Date.
        assertTrue(photo.get().findViewById(2131165359).getAnimation() instanceof AlphaAnimation);
        // Red above 200 shows the red file reached the view, not the placeholder; JPEG compression
        // can shift exact channel values.
        assertTrue(Color.red(shownBitmap(photo).getPixel(0, 0)) > 200);
    }

    @Test
    public void photoWithoutADateLoadsWithoutFading() throws Exception {
        File file = writePhoto("IMG_1.jpg", 1_700_000_000_000L);
        // Only the path extra and no Camera_Date, which the test expects to skip the fade.
        Intent intent = new Intent().putExtra("Camera_PATH", file.getAbsolutePath());
        ActivityController<PhotoActivity> photo = Robolectric.buildActivity(PhotoActivity.class, intent).create();
        assertNull(photo.get().findViewById(2131165359).getAnimation());
        assertTrue(Color.red(shownBitmap(photo).getPixel(0, 0)) > 200);
    }

    private static AlertDialog askToDelete(PhotoActivity photo) {
        // Clicking this view is expected to open a confirm dialog; the next lines check its title
        // and message strings.
        photo.findViewById(2131165360).performClick();
        // ShadowDialog keeps track of the most recently shown dialog.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(photo.getString(2131558503), ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        assertEquals(photo.getString(2131558504), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    @Test
    public void deleteAsksFirstAndOnlyThePositiveButtonDeletes() throws Exception {
        File kept = writePhoto("IMG_1.jpg", 1_600_000_000_000L);
        File deleted = writePhoto("IMG_2.jpg", 1_700_000_000_000L);
        ActivityController<GridActivity> gallery = Robolectric.buildActivity(GridActivity.class).setup();

        // Position 0 is the newer file, the one this test expects to be deleted.
        PhotoActivity photo = open(gallery.get(), 0);
        AlertDialog dialog = askToDelete(photo);
        assertEquals(photo.getString(2131558428), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        // Negative button first: the file must survive and the screen must stay open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Click handlers may post work, so the looper is drained before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(deleted.exists());
        assertFalse(photo.isFinishing());

        // A fresh dialog is opened for the second choice.
        dialog = askToDelete(photo);
        assertEquals(photo.getString(2131558455), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(deleted.exists());
        assertTrue(photo.isFinishing());

        // Pausing and resuming reruns onResume, which rereads the folder, so only the kept file
        // remains.
        gallery.pause().resume();
        assertEquals(1, grid(gallery.get()).getCount());
        assertEquals(kept, grid(gallery.get()).getItemAtPosition(0));
    }

    @Test
    public void backIconAndBackKeyLeaveThePhoto() throws Exception {
        writePhoto("IMG_1.jpg", 1_700_000_000_000L);
        GridActivity gallery = Robolectric.buildActivity(GridActivity.class).setup().get();

        PhotoActivity photo = open(gallery, 0);
        // Clicking this view is expected to finish the photo screen, just as the back key does
        // below.
        photo.findViewById(2131165341).performClick();
        assertTrue(photo.isFinishing());

        // A new PhotoActivity is built, since the first one is already finishing.
        photo = open(gallery, 0);
        photo.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(photo.isFinishing());
    }
}
