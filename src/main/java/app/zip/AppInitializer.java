/*
 * Skips all work on a VM whose version is 2.1 or higher. On an older VM it copies each
 * classesN.dex entry out of the apk into a secondary-dexes folder under the app's data directory,
 * then splices them into the app class loader by reflection. The copy is skipped when the apk's
 * ZipCrc value and modification time match those saved in the "app.zip" preferences at the last
 * copy. In that case the file list is rebuilt from the saved dex count instead. A static flag
 * stops repeat work after success, while a failure is only logged, so a later install call tries
 * again.
 */
package app.zip;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Installs the apk's secondary dex files (classes2.dex, classes3.dex, ...) on Dalvik, which loads
 * only classes.dex; ART loads them all itself.
 */
public final class AppInitializer {
    private static final String TAG = "AppInitializer";
    /**
     * Set only on a capable VM or after the dexes are in the loader, so any exception leaves it
     * false and the next call retries.
     */
    private static boolean installed;

    public static void install(Context context) {
        if (installed) {
            return;
        }
        if (isVmMultidexCapable(System.getProperty("java.vm.version"))) {
            installed = true;
            return;
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            File dexDir = new File(info.dataDir, "secondary-dexes");
            // Extraction must finish before installDexes, which only receives the resulting file
            // list.
            List<File> files = extract(new File(info.sourceDir), dexDir,
                    context.getSharedPreferences("app.zip", Context.MODE_PRIVATE));
            installDexes(context.getClassLoader(), files, new File(dexDir, "opt"));
            installed = true;
        } catch (Exception e) {
            Log.e(TAG, "Secondary dex install failed", e);
        }
    }

    /**
     * VM version 2.1 and above (ART) loads every classesN.dex of the apk.
     */
    static boolean isVmMultidexCapable(String vmVersion) {
        if (vmVersion != null) {
            // lookingAt anchors at the start but not the end, so "2.1.0" matches as "2.1". A
            // string that does not begin with digits, a dot and digits returns false.
            Matcher matcher = Pattern.compile("(\\d+)\\.(\\d+)").matcher(vmVersion);
            if (matcher.lookingAt()) {
                int major = Integer.parseInt(matcher.group(1));
                int minor = Integer.parseInt(matcher.group(2));
                // For example, "1.6.0" gives 1 and returns false, "2.0.0" returns false, and
                // "10.0" gives major 10 and returns true.
                return major > 2 || (major == 2 && minor >= 1);
            }
        }
        return false;
    }

    /**
     * Extracts the secondary dex files into dexDir, unless the apk's central directory CRC and
     * time equal those stored at the last extraction; returns the files either way.
     */
    static List<File> extract(File apk, File dexDir, SharedPreferences prefs) throws IOException {
        long crc = ZipCrc.computeFileCrc(apk);
        long time = apk.lastModified();
        List<File> files = new ArrayList<File>();
        // Both values must match. A change in either one forces a full re-extraction.
        if (prefs.getLong("crc", -1) == crc && prefs.getLong("time", -1) == time) {
            // The stored count includes classes.dex, so the loop starts at 2. A stored 3 yields
            // classes2.dex and classes3.dex, and the default 1 yields an empty list. The files are
            // not checked for existence here.
            int count = prefs.getInt("dex.number", 1);
            for (int i = 2; i <= count; i++) {
                files.add(new File(dexDir, "classes" + i + ".dex"));
            }
            return files;
        }

        dexDir.mkdirs();
        ZipFile zip = new ZipFile(apk);
        try {
            // Stops at the first missing index, so an apk with classes2 and classes4 but no
            // classes3 yields only classes2.
            for (int i = 2; ; i++) {
                ZipEntry entry = zip.getEntry("classes" + i + ".dex");
                if (entry == null) {
                    break;
                }
                // The entry name is "classesN.dex", the same name the cached branch rebuilds, so
                // both branches return equal files.
                File file = new File(dexDir, entry.getName());
                InputStream in = zip.getInputStream(entry);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[16384];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                out.close();
                in.close();
                files.add(file);
            }
        } finally {
            zip.close();
        }
        // Written only after every entry is copied, so an exception during copying leaves the old
        // values. Adding 1 counts classes.dex, so two copied files store 3.
        prefs.edit().putLong("crc", crc).putLong("time", time)
                .putInt("dex.number", files.size() + 1).commit();
        return files;
    }

    /**
     * Appends the files to the dexElements of the loader's pathList, as API 19 and 20 have them.
     */
    private static void installDexes(ClassLoader loader, List<File> files, File optimizedDir)
            throws Exception {
        // A single-dex apk returns here without touching the loader.
        if (files.isEmpty()) {
            return;
        }
        optimizedDir.mkdirs();
        Object pathList = findField(loader.getClass(), "pathList").get(loader);
        // getDeclaredMethod searches only pathList's own class. Another signature throws
        // NoSuchMethodException, which install catches and logs.
        Method makeDexElements = pathList.getClass().getDeclaredMethod("makeDexElements",
                ArrayList.class, File.class, ArrayList.class);
        makeDexElements.setAccessible(true);
        Object[] extra = (Object[]) makeDexElements.invoke(pathList, new ArrayList<File>(files),
                optimizedDir, new ArrayList<IOException>());
        Field dexElements = findField(pathList.getClass(), "dexElements");
        Object[] original = (Object[]) dexElements.get(pathList);
        // The array is created with the original component type so that Field.set accepts it; a
        // plain Object[] would not fit the field.
        Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(),
                original.length + extra.length);
        System.arraycopy(original, 0, combined, 0, original.length);
        // The new elements go after the originals, so classes already reachable keep being found
        // first.
        System.arraycopy(extra, 0, combined, original.length, extra.length);
        dexElements.set(pathList, combined);
    }

    private static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees one class only, so the loop climbs superclasses until it reaches
        // null.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // Declared further up, in BaseDexClassLoader.
            }
        }
        throw new NoSuchFieldException(name);
    }
}
