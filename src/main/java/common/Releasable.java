/*
 * A Closeable whose close declares no checked exception, so callers of close need no catch block.
 */
package common;

import java.io.Closeable;

/** A resource whose release cannot fail. */
public interface Releasable extends Closeable {
    @Override
    void close();
}
