/*
 * Holds stateless static helpers that forward to JDK calls: reading a Supplier or ClassValue,
 * creating an empty CompletableFuture, testing int and long predicates, and streaming an array's
 * elements. They need no call order.
 */
package kotlin.streams.jdk8

import java.util.concurrent.CompletableFuture
import java.util.function.IntPredicate
import java.util.function.LongPredicate
import java.util.function.Supplier
import java.util.stream.Stream

object ExternalSyntheticApiModelOutline0 {
    @JvmStatic
    public fun getFrom(supplier: Supplier<*>): Any? {
        return supplier.get()
    }

    @JvmStatic
    public fun lookup(
        runtimeClassValue: ClassValue<*>,
        type: Class<*>
    ): Any? {
        return runtimeClassValue.get(type)
    }

    @JvmStatic
    public fun newFuture(): CompletableFuture<*> {
        // The future starts incomplete, and nothing here completes it.
        return CompletableFuture<Any?>()
    }

    @JvmStatic
    public fun noop() {
    }

    @JvmStatic
    public fun testInt(predicate: IntPredicate, int: Int): Boolean {
        return predicate.test(int)
    }

    @JvmStatic
    public fun testLong(predicate: LongPredicate, long: Long): Boolean {
        return predicate.test(long)
    }

    @JvmStatic
    public fun streamOf(streamOf: Array<Any?>): Stream<Any?> {
        // The spread operator makes each array element one stream element.
        return Stream.of(*streamOf)
    }
}
