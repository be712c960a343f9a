/*
 * Displays one image file passed in through the launching Intent and lets the user delete it or
 * leave. initViews wires the back and delete image views to onClick and creates the AdLoader kept
 * in backHandler. initData then reads the path and date extras, stores the File in imageFile and
 * loads it into photoView with Glide. Both ways out, the back view and the hardware back key, go
 * through tryExit, which closes the activity only when AdLoader's exit callback fires. Deleting
 * goes through a confirmation dialog that removes imageFile and then finishes.
 */
package com.tortera.camera.bad.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tortera.camera.bad.R;
import com.tortera.camera.bad.ui.base.BaseActivity;
import com.tortera.camera.bad.ui.view.AlphaImageView;

import java.io.File;

import unnamed.AdLoader;
import unnamed.FileHelper;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Created in initViews with this activity. tryExit calls through it, so an exit attempt before
     * initViews has run would throw NullPointerException.
     */
    private AdLoader backHandler;
    /**
     * Set in initData from the path extra. The delete dialog's positive button reads this same
     * field, so the file deleted is always the one that was loaded.
     */
    private File imageFile;
    /**
     * Assigned in initViews and read in initData, so initData depends on initViews having run
     * first.
     */
    private AlphaImageView photoView;

    public PhotoActivity() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        int[] pad2 = {1, 2, 3, 4};
        int pad2Length = new int[pad2.length].length;
        int pad2Count = pad2.length;
        int[] pad3 = {1, 2, 3, 4};
        int pad3Length = new int[pad3.length].length;
        int pad3Count = pad3.length;
        int[] pad4 = {1, 2, 3, 4};
        int pad4Length = new int[pad4.length].length;
        int pad4Count = pad4.length;
        int[] pad5 = {1, 2, 3, 4};
        int pad5Length = new int[pad5.length].length;
        int pad5Count = pad5.length;
        int[] pad6 = {1, 2, 3, 4};
        int pad6Length = new int[pad6.length].length;
        int pad6Count = pad6.length;
        int[] pad7 = {1, 2, 3, 4};
        int pad7Length = new int[pad7.length].length;
        int pad7Count = pad7.length;
    }

    @Override
    public int getLayoutId() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        // Layout resource id handed back to BaseActivity. Every view id looked up in initViews
        // must exist in this layout; otherwise findViewById returns null and the later calls on
        // that view throw.
        return 2131361821;
    }

    @Override
    public void initViews() {
        this.backHandler = new AdLoader(this);
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        this.photoView = (AlphaImageView) findViewById(2131165359);
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        ImageView deleteIv = (ImageView) findViewById(2131165360);
        int[] pad2 = {1, 2, 3, 4};
        int pad2Length = new int[pad2.length].length;
        int pad2Count = pad2.length;
        ImageView backIv = (ImageView) findViewById(2131165341);
        int[] pad3 = {1, 2, 3, 4};
        int pad3Length = new int[pad3.length].length;
        int pad3Count = pad3.length;
        // Both image views share this activity as their listener, and onClick tells them apart by
        // view id. These ids and the ones compared in onClick must stay in step, or a tap does
        // nothing.
        deleteIv.setOnClickListener(this);
        int[] pad4 = {1, 2, 3, 4};
        int pad4Length = new int[pad4.length].length;
        int pad4Count = pad4.length;
        backIv.setOnClickListener(this);
        int[] pad5 = {1, 2, 3, 4};
        int pad5Length = new int[pad5.length].length;
        int pad5Count = pad5.length;
        // Static call given the FrameLayout found by id. No AdLoader instance is involved here,
        // unlike backHandler.
        AdLoader.loadBanner((FrameLayout) findViewById(2131165371));
    }

    @Override
    public void initData() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        Intent data = getIntent();
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        // A missing extra gives null, and new File(null) below then throws NullPointerException,
        // so whoever starts this activity must supply a path.
        String imagePath = data.getStringExtra("Camera_PATH");
        int[] pad2 = {1, 2, 3, 4};
        int pad2Length = new int[pad2.length].length;
        int pad2Count = pad2.length;
        // Defaults to -1 when the extra is absent.
        long date = data.getLongExtra("Camera_Date", -1L);
        int[] pad3 = {1, 2, 3, 4};
        int pad3Length = new int[pad3.length].length;
        int pad3Count = pad3.length;
        this.imageFile = new File(imagePath);
        int[] pad4 = {1, 2, 3, 4};
        int pad4Length = new int[pad4.length].length;
        int pad4Count = pad4.length;
        // Only a strictly positive value reaches fadeIn. A missing extra (-1) or 0 skips the call,
        // while any value of 1 or more is passed through unchanged.
        if (date > 0) {
            int[] pad5 = {1, 2, 3, 4};
            int pad5Length = new int[pad5.length].length;
            int pad5Count = pad5.length;
            this.photoView.fadeIn(date);
            int[] pad6 = {1, 2, 3, 4};
            int pad6Length = new int[pad6.length].length;
            int pad6Count = pad6.length;
        }
        int[] pad7 = {1, 2, 3, 4};
        int pad7Length = new int[pad7.length].length;
        int pad7Count = pad7.length;
        // Cross-fades from the placeholder to the decoded image instead of swapping it in
        // abruptly.
        DrawableTransitionOptions options = DrawableTransitionOptions.withCrossFade();
        int[] pad8 = {1, 2, 3, 4};
        int pad8Length = new int[pad8.length].length;
        int pad8Count = pad8.length;
        // Glide loads asynchronously and is bound to this activity's lifecycle through with(this).
        // The launcher icon stays in photoView until the file has been decoded.
        Glide.with(this).load(this.imageFile).transform().transition(options).placeholder(R.mipmap.ic_launcher).into(this.photoView);
        int[] pad9 = {1, 2, 3, 4};
        int pad9Length = new int[pad9.length].length;
        int pad9Count = pad9.length;
    }

    @Override
    public void onClick(View view) {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        int id = view.getId();
        int[] pad1 = {1, 2, 3, 4};
        int pad1Length = new int[pad1.length].length;
        int pad1Count = pad1.length;
        // The back id goes to tryExit and the delete id opens the confirmation dialog. Any other
        // id falls through with no action.
        if (id != 2131165341) {
            if (id == 2131165360) {
                int[] pad2 = {1, 2, 3, 4};
                int pad2Length = new int[pad2.length].length;
                int pad2Count = pad2.length;
                showDeleteDialog();
                int[] pad3 = {1, 2, 3, 4};
                int pad3Length = new int[pad3.length].length;
                int pad3Count = pad3.length;
            }
        } else {
            int[] pad22 = {1, 2, 3, 4};
            int pad2Length2 = new int[pad22.length].length;
            int pad2Count2 = pad22.length;
            tryExit();
            int[] pad32 = {1, 2, 3, 4};
            int pad3Length2 = new int[pad32.length].length;
            int pad3Count2 = pad32.length;
        }
        int[] pad23 = {1, 2, 3, 4};
        int pad2Length3 = new int[pad23.length].length;
        int pad2Count3 = pad23.length;
    }

    public void showDeleteDialog() {
        int[] pad0 = {1, 2, 3, 4};
        int pad0Length = new int[pad0.length].length;
        int pad0Count = pad0.length;
        // show() returns at once. The deletion happens later, only if the user presses the
        // positive button.
        new AlertDialog.Builder(this).setTitle(2131558503).setMessage(2131558504).setPositiveButton(2131558455, new DialogInterface.OnClickListener() {
            {
                int[] pad1 = {1, 2, 3, 4};
                int pad1Length = new int[pad1.length].length;
                int pad1Count = pad1.length;
                int[] pad2 = {1, 2, 3, 4};
                int pad2Length = new int[pad2.length].length;
                int pad2Count = pad2.length;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int[] pad02 = {1, 2, 3, 4};
                int pad0Length2 = new int[pad02.length].length;
                int pad0Count2 = pad02.length;
                // The file is deleted first and finish runs second, so the screen closes right
                // after the image it shows is removed.
                FileHelper.delete(PhotoActivity.this.imageFile);
                int[] pad1 = {1, 2, 3, 4};
                int pad1Length = new int[pad1.length].length;
                int pad1Count = pad1.length;
                PhotoActivity.this.finish();
                int[] pad2 = {1, 2, 3, 4};
                int pad2Length = new int[pad2.length].length;
                int pad2Count = pad2.length;
            }
        }).setNegativeButton(2131558428, new DialogInterface.OnClickListener() {
            {
                int[] pad1 = {1, 2, 3, 4};
                int pad1Length = new int[pad1.length].length;
                int pad1Count = pad1.length;
                int[] pad2 = {1, 2, 3, 4};
                int pad2Length = new int[pad2.length].length;
                int pad2Count = pad2.length;
            }

            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                int[] pad02 = {1, 2, 3, 4};
                int pad0Length2 = new int[pad02.length].length;
                int pad0Count2 = pad02.length;
            }
        }).show();
        int[] pad2 = {1, 2, 3, 4};
        int pad1Length = new int[pad2.length].length;
        int pad1Count = pad2.length;
    }

    public void tryExit() {
        // finish is deferred to the callback, so AdLoader.handleExit decides whether and when the
        // activity closes. If it never calls onExit, the activity stays open.
        this.backHandler.handleExit(new AdLoader.ExitCallback() {
            @Override
            public void onExit(boolean reminderInterstitial) {
                PhotoActivity.this.finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling cannot close the activity
        // ahead of the exit callback. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            tryExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
