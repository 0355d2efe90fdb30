package com.pelsatec.stub.arouter;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Stand-in for the host's part in ARouter's route discovery: on a device ARouter lists the route
 * classes from the APK's dex files, which the JVM host has none of. This shadow lists the classes
 * of the package from every entry of the class path (folders and jars) instead.
 */
@Implements(ClassUtils.class)
public class ShadowClassUtils {

    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName) {
        Set<String> names = new HashSet<>();
        String prefix = packageName.replace('.', '/') + "/";
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                File[] classes = new File(file, prefix).listFiles();
                if (classes == null) continue;
                for (File c : classes) {
                    if (c.getName().endsWith(".class")) names.add(packageName + "." + c.getName().replace(".class", ""));
                }
            } else if (file.getName().endsWith(".jar")) {
                try (JarFile jar = new JarFile(file)) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(prefix) && name.endsWith(".class") && name.indexOf('/', prefix.length()) < 0) {
                            names.add(name.replace('/', '.').replace(".class", ""));
                        }
                    }
                } catch (IOException ignored) {
                    // not a readable jar: nothing of the package in it
                }
            }
        }
        return names;
    }
}
