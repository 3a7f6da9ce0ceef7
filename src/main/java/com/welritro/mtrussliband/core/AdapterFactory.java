/*
 * Builds a CustomAdapterImpl from a short name through reflection: the static create passes the
 * work to one shared factory instance. That instance loads the class whose name is the adapters
 * package plus "Adapter" plus the short name, and calls its constructor that takes an MTrussSDK.
 */
package com.welritro.mtrussliband.core;

import com.welritro.mtrussliband.core.adapters.CustomAdapterImpl;

import java.lang.reflect.Constructor;

public class AdapterFactory {
    private static AdapterFactory instance = new AdapterFactory();

    public static CustomAdapterImpl create(String classShortName, MTrussSDK sdk) {
        return instance.instantiate(classShortName, sdk);
    }

    @SuppressWarnings({"unchecked"})
    protected CustomAdapterImpl instantiate(String classShortName, MTrussSDK sdk) {
        Class classType;
        Constructor constructor;
        CustomAdapterImpl adapterImpl = null;

        try {
            classType = Class.forName("com.welritro.mtrussliband.core.adapters.Adapter" + classShortName).asSubclass(CustomAdapterImpl.class);
            constructor = classType.getDeclaredConstructor(MTrussSDK.class);
            constructor.setAccessible(true);
            adapterImpl = (CustomAdapterImpl) constructor.newInstance(sdk);
        } catch (Exception e) {
            // ignore
        }
        // Stays null if the class is missing, is not a CustomAdapterImpl, lacks that constructor,
        // or its constructor throws, because every exception above is caught and ignored.
        return adapterImpl;
    }
}
