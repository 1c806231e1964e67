/*
 * Shows the frame list and turns a tap into two steps. First the tapped position is stored in the
 * process-wide Session, then the system content picker is opened for any image type. When the pick
 * returns OK, the chosen image is decoded into the static thumbnail field and ImageActivity is
 * started. A cancelled pick, a missing result Intent or a failed read starts nothing, and the wall
 * stays on screen.
 */
package com.zennenor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennenor.adapter.MyAdapter;
import com.zennenor.constants.AppConstants;
import com.zennenor.session.Session;

import java.io.InputStream;

/**
 * The wall of frames. A tap keeps the frame's index in Session and asks for a photo, which goes
 * to thumbnail before ImageActivity opens.
 */
public class DemoWallActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this activity instance. A successful pick replaces it, and a
     * cancelled or failed pick leaves it as it was. BitmapFactory.decodeStream returns null for
     * data it cannot decode, and the editor is still started in that case.
     */
    public static Bitmap thumbnail;
    /**
     * onActivityResult matches this request code, so only this pick's result is handled.
     */
    private static final int PICK_IMAGE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame-selection layout serves as this activity's whole content and supplies
        // listViewFrames.
        setContentView(R.layout.dialog_frame_selection);

        ListView frameList = findViewById(R.id.listViewFrames);
        // The rows are the drawables of AppConstants.Frame in order, so a list position equals the
        // index into that array.
        frameList.setAdapter(new MyAdapter(this, AppConstants.Frame));
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position itself is stored, and it is saved before the picker opens.
                Session.getInstance().setImageResId(position);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, PICK_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED or a null data Intent fails this check, so nothing is started.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            // try-with-resources closes the stream even when decoding throws. An unreadable URI
            // makes openInputStream throw, and the catch below handles it.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                thumbnail = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.d("Error", "photo not read: " + e.getMessage());
                // Returning here skips startActivity, so a failed read leaves the user on the
                // wall.
                return;
            }
            // No extras: ImageActivity then takes its frames, effects and fonts from AppConstants.
            startActivity(new Intent(this, ImageActivity.class));
        }
    }
}
