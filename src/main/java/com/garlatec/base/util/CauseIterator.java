/*
 * Iterates the cause chain of a throwable, starting after the root.
 */
package com.garlatec.base.util;

import java.util.Iterator;

class CauseIterator implements Iterator<Throwable> {

    final Throwable root;
    private Throwable current;

    CauseIterator(Throwable root) {
        this.root = root;
        current = root;
    }

    @Override
    public final boolean hasNext() {
        // Looks one step ahead: true while the current throwable still has a cause.
        return current.getCause() != null;
    }

    @Override
    public final Throwable next() {
        // Advances before returning, so the root itself is never yielded.
        current = current.getCause();
        return current;
    }
}
