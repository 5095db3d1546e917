package com.garrivel.ffmpeg4java.linux;

import java.lang.foreign.Arena;
import java.lang.foreign.FunctionDescriptor;
import java.lang.foreign.Linker;
import java.lang.foreign.MemorySegment;
import java.lang.invoke.MethodHandle;

public
class avfilter_execute_func {

avfilter_execute_func() {
    // Should not be called directly
}

/**
 * Order must match apply and invoke.
 */
private static final FunctionDescriptor $DESC = FunctionDescriptor.of(
        Libffmpeg.C_INT,
        Libffmpeg.C_POINTER,
        Libffmpeg.C_POINTER,
        Libffmpeg.C_POINTER,
        Libffmpeg.C_POINTER,
        Libffmpeg.C_INT
);

/**
 * The function descriptor of this function pointer type.
 */
public static FunctionDescriptor descriptor() {
    return $DESC;
}

private static final MethodHandle UP$MH = Libffmpeg.upcallHandle(
        avfilter_execute_func.Function.class,
        "apply",
        $DESC
);

/**
 * Allocates a new upcall stub, whose implementation is defined by {@code fi}.
 * The lifetime of the returned segment is managed by {@code arena}
 */
public static MemorySegment allocate(
        avfilter_execute_func.Function fi, Arena arena) {
    // bindTo fixes fi as the receiver of apply; the stub stays callable only until arena closes.
    return Linker.nativeLinker().upcallStub(UP$MH.bindTo(fi), $DESC, arena);
}

/**
 * No target address is bound, so each call passes the function pointer as the first argument,
 * ahead of the descriptor's five.
 */
private static final MethodHandle DOWN$MH = Linker.nativeLinker().downcallHandle($DESC);

/**
 * Invoke the function pointer {@code funcPtr}, with given parameters.
 */
public static int invoke(MemorySegment funcPtr, MemorySegment ctx, MemorySegment func, MemorySegment arg, MemorySegment ret, int nb_jobs) {
    try {
        // invokeExact needs the exact static types, hence the (int) cast and MemorySegment
        // arguments; a mismatch throws at runtime.
        return (int) DOWN$MH.invokeExact( funcPtr, ctx, func, arg, ret, nb_jobs);

    } catch (Throwable ex$) {
        throw new AssertionError("should not reach here", ex$);
    }
}

/**
 * The {@code avfilter_execute_func} upcall function object.
 */
public interface Function {

    /**
     * A function with the same shape as {@code avfilter_execute_func}.
     * Used to implement upcalls.
     */
    int apply(MemorySegment ctx, MemorySegment func, MemorySegment arg, MemorySegment ret, int nb_jobs);

}
}
