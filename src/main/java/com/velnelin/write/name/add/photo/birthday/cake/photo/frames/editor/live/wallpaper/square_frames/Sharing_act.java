/*
 * Shows the picture whose path is stored in the default shared preferences under "saved_image" and
 * offers to share it. onCreate resolves that path once into savedFile. savedFile stays null when
 * the key is missing, the path is not a regular file or the file does not decode. onClick builds a
 * content URI from savedFile for a share chooser, or closes the screen.
 */
package com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.square_frames;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnelin.write.name.add.photo.birthday.cake.photo.frames.editor.live.wallpaper.R;

import java.io.File;

/**
 * Opened by both editors after saving. Shows the image whose path the editor stored under
 * "saved_image" in the default preferences, and shares it through the FileProvider.
 */
public class Sharing_act extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set only when the file exists and decodes; null otherwise, and sharing is then disabled.
     */
    private File savedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editors_sharing);

        ImageView imageView = (ImageView) findViewById(R.id.sharing_image);
        Button shareButton = (Button) findViewById(R.id.sharing_share);
        findViewById(R.id.sharing_back).setOnClickListener(this);
        shareButton.setOnClickListener(this);

        String path = PreferenceManager.getDefaultSharedPreferences(this).getString("saved_image", null);
        Bitmap bitmap = null;
        // Both a missing key and a path that is not a regular file fall through to the not-found
        // branch.
        if (path != null && new File(path).isFile()) {
            savedFile = new File(path);
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            // A file that exists but fails to decode is treated as missing too.
            savedFile = null;
            shareButton.setEnabled(false);
            Toast.makeText(this, "The saved image could not be found", Toast.LENGTH_LONG).show();
        } else {
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sharing_share:
                if (savedFile != null) {
                    // getUriForFile needs a FileProvider declared under this authority, the
                    // package name plus ".fileprovider", with paths that cover the file.
                    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", savedFile);
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/*");
                    share.putExtra(Intent.EXTRA_STREAM, uri);
                    // Lets the app picked in the chooser read the content URI it receives.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(share, "Share Image"));
                }
                break;
            case R.id.sharing_back:
                finish();
                break;
        }
    }
}
