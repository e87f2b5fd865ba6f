/*
 * Tests the IMSDK multidex loader under Robolectric. The first test checks three things: the test
 * application is an IMSDKMultiDexApplication, its start logged an IOException result under the
 * IMSDK tag, and installing secondary.dex returns false. The second test compiles a one-class Java
 * source with the system compiler and packs the class into a jar. It then checks that
 * MultiDex.installSecondaryDexes makes the application's class loader able to load that class.
 */
package com.tencent.imsdk.android.multidex.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tencent.imsdk.android.multidex.imsdk.util.MultiDex;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IMSDKMultiDexTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void appStartWithoutSecondaryDexReportsTheErrorAndStarts() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof IMSDKMultiDexApplication);
        assertTrue(ShadowLog.getLogsForTag("IMSDK").stream().anyMatch(
                l -> l.msg.contains("result : catch IOException")));
        // Install returns false here rather than throwing.
        assertFalse(IMSDKMultiDex.install(app, "secondary.dex"));
    }

    @Test
    public void installedJarMakesItsClassLoadable() throws Exception {
        File src = folder.newFile("Secondary.java");
        Files.write(src.toPath(), "package extra; public class Secondary {}".getBytes());
        File classes = folder.newFolder("classes");
        // getSystemJavaCompiler needs a JDK and gives null on a plain JRE; null streams mean the
        // standard ones, and an exit status of 0 means the compile succeeded.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-d", classes.getPath(), src.getPath()));
        File jar = folder.newFile("secondary.jar");
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
            // The entry path must follow the package, or the loader cannot find extra.Secondary in
            // the jar.
            out.putNextEntry(new ZipEntry("extra/Secondary.class"));
            out.write(Files.readAllBytes(new File(classes, "extra/Secondary.class").toPath()));
        }
        ClassLoader loader = RuntimeEnvironment.getApplication().getClassLoader();

        // Called with a fresh temporary folder and the jar as the only file.
        MultiDex.installSecondaryDexes(loader, folder.newFolder("opt"), Collections.singletonList(jar));

        // extra.Secondary exists only in the temporary jar, so loading it proves the jar was added
        // to the application's loader.
        assertEquals("extra.Secondary", loader.loadClass("extra.Secondary").getName());
    }
}
