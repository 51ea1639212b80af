// Stand-in for the toocms frame image picker: instead of the device gallery or camera it writes a small solid-colour
// PNG owned by the app and returns it as the Serializable extra "file" (RESULT_OK); "取消" returns RESULT_CANCELED.
package com.toocms.frame.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

public class PopupSelectImage extends Activity {
    private static final AtomicInteger COUNTER = new AtomicInteger();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.BOTTOM);
        root.addView(button("相册", Color.rgb(66, 133, 244)));
        root.addView(button("拍照", Color.rgb(52, 168, 83)));
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        root.addView(cancel);
        setContentView(root);
    }

    private Button button(String text, final int colour) {
        Button b = new Button(this);
        b.setText(text);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pick(colour);
            }
        });
        return b;
    }

    private void pick(int colour) {
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getFilesDir();
        File file = new File(dir, "picked_" + System.currentTimeMillis() + "_" + COUNTER.incrementAndGet() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            Log.w("PopupSelectImage", "cannot write " + file, e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("file", file);
        setResult(RESULT_OK, data);
        finish();
    }
}
