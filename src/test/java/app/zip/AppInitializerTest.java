/*
 * Runs under Robolectric and covers three areas: VM version parsing alongside App startup,
 * extraction caching keyed on ZipCrc and file time, and the byte range ZipCrc covers. writeZip
 * builds each zip in memory, so the expected central-directory CRC is computed independently of
 * ZipCrc.
 */
package app.zip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;

import cn.torvovio.application.clockwallpaper.App;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Writes a zip of the named entries, each holding its own name, and returns the central directory's CRC. */
    private long writeZip(File file, String comment, String... names) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String name : names) {
            zip.putNextEntry(new ZipEntry(name));
            // Appending the comment makes entry data differ between zips built with different
            // comments. That changes the per-entry CRCs stored in the central directory.
            zip.write((name + comment).getBytes("UTF-8"));
            zip.closeEntry();
        }
        // Every entry is written before setComment and close, so the buffer size at this point is
        // where the central directory starts.
        int directoryStart = bytes.size();
        zip.setComment(comment);
        zip.close();
        Files.write(file.toPath(), bytes.toByteArray());
        CRC32 crc = new CRC32();
        // The end record is 22 bytes plus the comment, so subtracting both leaves only the central
        // directory. This holds for ASCII comments, whose length equals their byte count.
        crc.update(bytes.toByteArray(), directoryStart, bytes.size() - 22 - comment.length() - directoryStart);
        return crc.getValue();
    }

    @Test
    public void appStartsOnAVmThatLoadsEveryDex() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertTrue(App.getScreenShortSide() > 0);
        assertTrue(App.getScreenShortSide() <= App.getScreenLongSide());
        assertTrue(AppInitializer.isVmMultidexCapable("2.1.0"));
        // The host JVM's own version string, such as one starting "17.0", must parse as capable.
        assertTrue(AppInitializer.isVmMultidexCapable(System.getProperty("java.vm.version")));
        assertFalse(AppInitializer.isVmMultidexCapable("1.6.0"));
        assertFalse(AppInitializer.isVmMultidexCapable(null));
    }

    @Test
    public void extractsSecondaryDexesOnlyWhenTheApkChanges() throws Exception {
        File apk = folder.newFile("app.apk");
        File dexDir = new File(folder.getRoot(), "dex");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("test", Context.MODE_PRIVATE);
        writeZip(apk, "", "classes.dex", "classes2.dex", "classes3.dex");
        List<File> files = AppInitializer.extract(apk, dexDir, prefs);
        assertEquals(Arrays.asList(new File(dexDir, "classes2.dex"), new File(dexDir, "classes3.dex")), files);
        assertEquals("classes3.dex", new String(Files.readAllBytes(files.get(1).toPath()), "UTF-8"));

        // Overwriting an extracted file proves that the unchanged-apk path returns names without
        // copying again.
        Files.write(files.get(0).toPath(), "kept".getBytes("UTF-8"));
        assertEquals(files, AppInitializer.extract(apk, dexDir, prefs));
        assertEquals("kept", new String(Files.readAllBytes(files.get(0).toPath()), "UTF-8"));

        // The "v2" comment changes the entry data and so the central-directory CRC. Re-extraction
        // is therefore triggered even if the modification time has not changed.
        writeZip(apk, "v2", "classes.dex", "classes2.dex", "classes3.dex");
        assertEquals(files, AppInitializer.extract(apk, dexDir, prefs));
        // The fresh copy replaces "kept" with the entry's new data.
        assertEquals("classes2.dexv2", new String(Files.readAllBytes(files.get(0).toPath()), "UTF-8"));
    }

    @Test
    public void zipCrcCoversTheCentralDirectoryOnly() throws Exception {
        File zip = folder.newFile("a.zip");
        assertEquals(writeZip(zip, "", "a", "b"), ZipCrc.computeFileCrc(zip));
        // Both sides exclude the trailing comment, so adding one must not change what ZipCrc
        // covers.
        assertEquals(writeZip(zip, "a trailing comment", "a", "b"), ZipCrc.computeFileCrc(zip));

        // 21 bytes is one short of the 22-byte end record, so no record can be found and a
        // ZipException is expected.
        Files.write(zip.toPath(), new byte[21]);
        try {
            ZipCrc.computeFileCrc(zip);
            fail();
        } catch (ZipException expected) {
        }
    }
}
