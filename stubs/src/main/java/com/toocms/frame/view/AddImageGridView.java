// Stand-in for the toocms frame image-picking grid: shows picked image files as thumbnails plus an "add" cell that
// opens PopupSelectImage for request code 2083 from the host Activity.
package com.toocms.frame.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.toocms.frame.ui.PopupSelectImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AddImageGridView extends GridView {
    public static final int REQUEST_CODE = 2083;
    /** The add cell is shown while fewer images than this are displayed. */
    public static final int MAX_IMAGES = 3;

    private final ImageAdapter imageAdapter = new ImageAdapter();

    public AddImageGridView(Context context) {
        this(context, null);
    }

    public AddImageGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "numColumns") == null) {
            setNumColumns(4);
        }
        super.setAdapter(imageAdapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (imageAdapter.isAddCell(position)) {
                    openPicker();
                }
            }
        });
    }

    @Override
    public ImageAdapter getAdapter() {
        return imageAdapter;
    }

    /** Starts the picker from the host Activity; its result comes back to that Activity as request 2083. */
    public void openPicker() {
        Context c = getContext();
        while (c instanceof ContextWrapper && !(c instanceof Activity)) {
            c = ((ContextWrapper) c).getBaseContext();
        }
        if (c instanceof Activity) {
            Activity host = (Activity) c;
            host.startActivityForResult(new Intent(host, PopupSelectImage.class), REQUEST_CODE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    public class ImageAdapter extends BaseAdapter {
        private final List<File> files = new ArrayList<File>();

        /** Shows these files (a copy of the list is kept). */
        public void display(List<File> newFiles) {
            files.clear();
            if (newFiles != null) {
                files.addAll(newFiles);
            }
            notifyDataSetChanged();
        }

        public boolean isAddCell(int position) {
            return position == files.size() && files.size() < MAX_IMAGES;
        }

        @Override
        public int getCount() {
            return files.size() < MAX_IMAGES ? files.size() + 1 : files.size();
        }

        @Override
        public Object getItem(int position) {
            return position < files.size() ? files.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isAddCell(position) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int side = (int) (72 * getResources().getDisplayMetrics().density);
            if (isAddCell(position)) {
                TextView add = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                add.setText("+");
                add.setTextSize(32);
                add.setGravity(Gravity.CENTER);
                add.setBackgroundColor(Color.LTGRAY);
                add.setLayoutParams(new AbsListView.LayoutParams(side, side));
                return add;
            }
            ImageView iv = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iv.setLayoutParams(new AbsListView.LayoutParams(side, side));
            File file = files.get(position);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = 1;
            while (opts.outWidth / (opts.inSampleSize * 2) >= side || opts.outHeight / (opts.inSampleSize * 2) >= side) {
                opts.inSampleSize *= 2;
            }
            iv.setImageBitmap(file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath(), opts) : null);
            return iv;
        }
    }
}
