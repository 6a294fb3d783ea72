// Stand-in for edu.cmu.pocketsphinx.Assets (CMU PocketSphinx Android, not served here), with the minified member name the app uses.
package edu.cmu.pocketsphinx;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Copies the model files listed in the app's assets (sync/assets.lst) to a directory on storage. */
public class Assets {
    private static final String SYNC_DIR = "sync";
    private final AssetManager assets;
    private final File externalDir;

    public Assets(Context context, String externalDir) {
        this.assets = context.getAssets();
        this.externalDir = new File(externalDir);
    }

    /** syncAssets(): copies every listed asset (none when there is no list) and returns the directory. */
    public File f() throws IOException {
        if (!externalDir.isDirectory() && !externalDir.mkdirs()) {
            throw new IOException("Cannot create " + externalDir);
        }
        for (String name : list()) {
            File target = new File(externalDir, name);
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            try (InputStream in = assets.open(SYNC_DIR + "/" + name); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return externalDir;
    }

    private List<String> list() throws IOException {
        List<String> names = new ArrayList<>();
        InputStream in;
        try {
            in = assets.open(SYNC_DIR + "/assets.lst");
        } catch (FileNotFoundException e) {
            return names;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                if (!line.trim().isEmpty()) {
                    names.add(line.trim());
                }
            }
        }
        return names;
    }
}
