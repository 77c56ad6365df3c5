/*
 * Builds a small zip holding a file, a directory entry and a nested file, unpacks it with
 * SYSARO.unCompressZip, and checks the progress values and the extracted contents. Progress values
 * and errors go into one list, so any error also breaks the equality check.
 */
package com.sysaro.msdk;

import static org.junit.Assert.assertEquals;

import com.sysaro.msdk.thirdSdk.unzip.IProgress;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** SYSARO.unCompressZip: a zip unpacked into a folder, progress reported per entry. */
@RunWith(RobolectricTestRunner.class)
public class UnCompressZipTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void unZipExtractsEveryEntryAndReportsProgress() throws Exception {
        File zip = tmp.newFile("res.zip");
        // Closing the stream writes the zip's central directory before the unpacking starts.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("a.txt"));
            out.write("alpha".getBytes(StandardCharsets.UTF_8));
            // The directory entry counts too: three entries give integer percents 33, 66 and 100
            // for 1/3, 2/3 and 3/3.
            out.putNextEntry(new ZipEntry("dir/"));
            out.putNextEntry(new ZipEntry("dir/b.txt"));
            out.write("beta".getBytes(StandardCharsets.UTF_8));
        }
        // "out" is not created beforehand, so the extraction has to create it along with dir/.
        File target = new File(tmp.getRoot(), "out");
        List<Object> reports = new ArrayList<>();
        SYSARO.unCompressZip(zip.getPath(), target.getPath(), new IProgress() {
            @Override
            public void onProgress(int percent) {
                reports.add(percent);
            }

            @Override
            public void onError(Exception e) {
                reports.add(e);
            }
        });
        assertEquals(List.of(33, 66, 100), reports);
        assertEquals("alpha", Files.readString(new File(target, "a.txt").toPath()));
        assertEquals("beta", Files.readString(new File(target, "dir/b.txt").toPath()));
    }
}
