/*
 * Supplies the C int and pointer layouts used in descriptors, and a helper that finds the Java
 * method an upcall will target.
 */
package com.garrivel.ffmpeg4java.linux;

import java.lang.foreign.FunctionDescriptor;
import java.lang.foreign.ValueLayout;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;

public
class Libffmpeg {

Libffmpeg() {
    // Should not be called directly
}

public static final ValueLayout.OfInt C_INT = ValueLayout.JAVA_INT;
public static final ValueLayout C_POINTER = ValueLayout.ADDRESS;

static MethodHandle upcallHandle(Class<?> fi, String name, FunctionDescriptor fdesc) {
    try {
        // The descriptor's layouts become the method type, so ADDRESS maps to MemorySegment and
        // JAVA_INT maps to int.
        return MethodHandles.lookup().findVirtual(fi, name, fdesc.toMethodType());
    } catch (ReflectiveOperationException ex) {
        throw new AssertionError(ex);
    }
}
}
