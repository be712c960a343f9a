/*
 * Shows the JPEG files of the photo folder in a grid and opens the tapped one in PhotoActivity.
 * onResume rebuilds the shared photos list from disk, sorts it and notifies the adapter. The
 * adapter's getCount, getItem and getView all read that same list, and so does a tap, so a cell
 * position and a list index always match.
 */
package com.tortera.camera.bad.ui;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tortera.camera.bad.R;
import com.tortera.camera.bad.ui.base.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import unnamed.PhotoPaths;

/**
 * Gallery of the saved photos, newest first. The list is read again on each resume, so a photo
 * deleted in PhotoActivity is gone on return.
 */
public class GridActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Backing list for both the adapter and the click handler; only onResume refills it, replacing
     * all of its content.
     */
    private final List<File> photos = new ArrayList<>();
    private GridView gridView;

    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return photos.size();
        }

        @Override
        public File getItem(int position) {
            return photos.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, so they change whenever the list is refilled or re-sorted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is either null on first use or one of the ImageViews built below, so the
            // cast holds.
            ImageView cell = (ImageView) convertView;
            if (cell == null) {
                cell = new ImageView(GridActivity.this);
                cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Row height is screen width over the column count, e.g. 1080 px over 3 columns
                // gives 360 px rows; gridView is set in initViews, which runs in onCreate before
                // any cell is drawn.
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        parent.getResources().getDisplayMetrics().widthPixels / gridView.getNumColumns()));
            }
            // The launcher icon shows until Glide has decoded the file into the cell.
            Glide.with(GridActivity.this).load(getItem(position)).placeholder(R.mipmap.ic_launcher).into(cell);
            return cell;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_grid;
    }

    @Override
    public void initViews() {
        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        photos.clear();
        // listFiles returns null when the folder is missing or unreadable, hence the check below;
        // the name test is case-insensitive, so .JPG files count too.
        File[] files = new File(PhotoPaths.dir).listFiles((dir, name) -> name.toLowerCase().endsWith(".jpg"));
        if (files != null) {
            photos.addAll(Arrays.asList(files));
            // Sorted by lastModified descending: of two files, the one with the larger timestamp
            // lands at position 0.
            Collections.sort(photos, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        }
        // Runs even when files is null, so a removed folder empties the grid instead of leaving
        // stale cells.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        File photo = photos.get(position);
        Intent intent = new Intent(this, PhotoActivity.class);
        // The path names the file to show, and the date is the file's modification time in
        // milliseconds.
        intent.putExtra("Camera_PATH", photo.getAbsolutePath());
        intent.putExtra("Camera_Date", photo.lastModified());
        startActivity(intent);
    }
}
