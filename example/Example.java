/*
 * Wraps a Java lambda as a native function pointer and calls it through that pointer with a null
 * context, function and argument, a three-int buffer and 3 jobs. The lambda stores each job's
 * square, so the program prints returned 3 and [0, 1, 4].
 */
import static java.lang.foreign.ValueLayout.JAVA_INT;

import com.garrivel.ffmpeg4java.linux.avfilter_execute_func;
import java.lang.foreign.Arena;
import java.lang.foreign.MemorySegment;
import java.util.Arrays;

// Does what FFmpeg would: runs nb_jobs jobs through an execute callback made in Java.
public class Example {
    public static void main(String[] args) {
        try (Arena arena = Arena.ofConfined()) {
            MemorySegment execute = avfilter_execute_func.allocate((ctx, func, arg, ret, nb_jobs) -> {
                for (int job = 0; job < nb_jobs; job++) {
                    // Pointer arguments arrive as zero-length segments, so ret is widened to
                    // nb_jobs ints before anything is written into it.
                    ret.reinterpret(4L * nb_jobs).setAtIndex(JAVA_INT, job, job * job);
                }
                return nb_jobs;
            }, arena);
            MemorySegment ret = arena.allocate(JAVA_INT, 3);
            MemorySegment n = MemorySegment.NULL;
            int r = avfilter_execute_func.invoke(execute, n, n, n, ret, 3);
            System.out.println("returned " + r + ", ret " + Arrays.toString(ret.toArray(JAVA_INT)));
        }
    }
}
