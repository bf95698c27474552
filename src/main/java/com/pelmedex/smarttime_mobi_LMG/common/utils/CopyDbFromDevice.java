/*
 * Copies the app's SmartTime_mobi database file into a Backup_smarttime_mobi folder inside the
 * app's private files directory, and does nothing when the database does not exist.
 */
package com.pelmedex.smarttime_mobi_LMG.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyDbFromDevice {

    public void copyDbToSdcard(Context context){

        // The same name as Constants.DBDtls.DATABASE_NAME, written here as a literal.
        String dbPath = context.getDatabasePath("SmartTime_mobi").getPath();
        File data = new File( dbPath);
        if (data.exists()){
            OutputStream dst = null;
            InputStream src = null;
            try {
                File sd = new File(context.getFilesDir(), "Backup_smarttime_mobi");
                // mkdir creates only this one folder; its parent is the files directory returned
                // by getFilesDir.
                if (!sd.exists()) {
                    sd.mkdir();
                }
                String backupDBPath = "SmartTime_mobi";
                // FileOutputStream truncates an existing file, so each run overwrites the previous
                // backup.
                dst = new FileOutputStream(sd.getAbsolutePath() + "/" + backupDBPath);
                src = new FileInputStream(dbPath);
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, which ends the loop, and each pass copies at
                // most 1024 bytes.
                while ((length = src.read(buffer)) > 0) {
                    dst.write(buffer, 0, length);
                }
                dst.flush();
            } catch (Exception e) {
                // backup is best effort; failures are ignored
            } finally {
                // Both streams are closed whether or not the copy failed. Any exception during
                // copying is swallowed, so the caller cannot tell whether the backup worked.
                try {
                    if (dst != null) {
                        dst.close();
                    }
                    if (src != null) {
                        src.close();
                    }
                } catch (Exception e) {
                    // ignore close failures
                }
            }
        }

    }
}
