/*
 * Builds a Pair from any two values, nulls included, as a two-argument function object.
 */
package app.pairs

import kotlin.jvm.internal.Lambda

object PairFactory: Lambda<Pair<Any?, Any?>>(2), Function2<Any?, Any?, Pair<Any?, Any?>> {
    override operator fun invoke(p1: Any?, p2: Any?): Pair<Any?, Any?> {
        return p1 to p2
    }
}
