/*
 * Checks the avfilter_execute_func binding three ways: its descriptor returns an int and takes
 * four pointers then an int; a Java callback allocated as a native pointer runs back through
 * invoke; and invoking the null pointer is expected to raise AssertionError.
 */
package com.garrivel.ffmpeg4java.linux;

import static java.lang.foreign.ValueLayout.ADDRESS;
import static java.lang.foreign.ValueLayout.JAVA_INT;
import static org.junit.Assert.*;

import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;
import java.util.List;
import org.junit.Test;

public class avfilter_execute_funcTest {

    @Test
    public void descriptorIsIntOfFourPointersAndInt() {
        assertEquals(JAVA_INT, avfilter_execute_func.descriptor().returnLayout().get());
        assertEquals(List.of(ADDRESS, ADDRESS, ADDRESS, ADDRESS, JAVA_INT),
                avfilter_execute_func.descriptor().argumentLayouts());
    }

    @Test
    public void allocatedFunctionRunsThroughInvoke() {
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment fp = avfilter_execute_func.allocate((ctx, func, arg, ret, nb_jobs) -> {
                for (int i = 0; i < nb_jobs; i++) {
                    // These addresses are plain numbers that are never dereferenced. With arg at
                    // 10, the three slots get 0, 10 and 20, and 12 bytes covers all three.
                    ret.reinterpret(12).setAtIndex(JAVA_INT, i, (int) arg.address() * i);
                }
                // ctx at 100 plus nb_jobs of 3 gives the expected 103.
                return nb_jobs + (int) ctx.address();
            }, arena);
            MemorySegment ret = arena.allocate(JAVA_INT, 3);
            int r = avfilter_execute_func.invoke(fp, MemorySegment.ofAddress(100),
                    MemorySegment.NULL, MemorySegment.ofAddress(10), ret, 3);
            assertEquals(103, r);
            assertArrayEquals(new int[] {0, 10, 20}, ret.toArray(JAVA_INT));
        }
    }

    @Test(expected = AssertionError.class)
    public void invokeOfNullPointerThrows() {
        MemorySegment n = MemorySegment.NULL;
        avfilter_execute_func.invoke(n, n, n, n, n, 1);
    }
}
