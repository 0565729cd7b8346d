/*
 * Tests how coroutine contexts combine and how failures are reported. Named elements pair a key
 * with a name, and names folds a context into its names in fold order, so one string shows both
 * which elements are present and their order. The tests check get, minusKey and plus on single
 * elements and combined contexts, polymorphic keys and the empty context. They also check how
 * handleCoroutineException routes a failure to an ExceptionHandler or to the thread's
 * uncaught-exception handler, along with safeToString and addSuppressedException.
 */
package coroutines.context;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import app.util.AppUtils;

import coroutines.handler.ExceptionHandler;
import coroutines.internal.BaseContinuation;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CoroutineContextTest {
    /**
     * Each anonymous subclass is a separate object, so the three keys differ by identity even
     * though all are typed for Named.
     */
    static final CoroutineContext.Key<Named> A = new CoroutineContext.Key<Named>() {
    };
    static final CoroutineContext.Key<Named> B = new CoroutineContext.Key<Named>() {
    };
    static final CoroutineContext.Key<Named> C = new CoroutineContext.Key<Named>() {
    };

    static class Named extends AbstractCoroutineContextElement {
        final String name;

        Named(CoroutineContext.Key<?> key, String name) {
            super(key);
            this.name = name;
        }
    }

    static String names(CoroutineContext context) {
        // Folding starts from "" and appends each name; the cast means only contexts made of Named
        // elements can be passed here.
        return context.fold("", (text, element) -> text + ((Named) element).name);
    }

    @Test
    public void oneElement() {
        Named a = new Named(A, "a");
        // A single element is its own context: it finds itself by its own key, and removing its
        // key leaves the empty singleton.
        assertSame(a, a.get(A));
        assertNull(a.get(B));
        assertSame(EmptyCoroutineContext.instance, a.minusKey(A));
        assertSame(a, a.minusKey(B));
        assertEquals("a", names(a));
        assertSame(a, a.plus(EmptyCoroutineContext.instance));
        Named a2 = new Named(A, "a2");
        // Adding an element with the same key replaces the old one, so the result is the new
        // element itself.
        assertSame(a2, a.plus(a2));
    }

    @Test
    public void combinedContexts() {
        Named a = new Named(A, "a");
        Named b = new Named(B, "b");
        Named c = new Named(C, "c");
        CoroutineContext ab = a.plus(b);
        assertSame(a, ab.get(A));
        assertSame(b, ab.get(B));
        assertNull(ab.get(C));
        assertEquals("ab", names(ab));
        // Removing one of two keys returns the remaining element itself, not a wrapper, and
        // removing an absent key returns the same context object.
        assertSame(b, ab.minusKey(A));
        assertSame(a, ab.minusKey(B));
        assertSame(ab, ab.minusKey(C));

        CoroutineContext abc = a.plus(b.plus(c));
        assertEquals("abc", names(abc));
        assertEquals("ac", names(abc.minusKey(B)));
        assertEquals("bc", names(abc.minusKey(A)));
        // When abc is added to an element keyed A, the right-hand a replaces "old", and fold order
        // stays a, b, c.
        assertEquals("abc", names(new Named(A, "old").plus(abc)));
    }

    @Test
    public void keysAndTheEmptyContext() {
        // topKey follows the chain of wrapped keys down to the base key, so both level1 and level2
        // report A. tryCast uses only the key's own function, so level2 returns null even for an
        // element of the right type.
        AbstractCoroutineContextKey<Named, Named> level1 = new AbstractCoroutineContextKey<Named, Named>(A,
                element -> element instanceof Named ? (Named) element : null) {
        };
        AbstractCoroutineContextKey<Named, Named> level2 = new AbstractCoroutineContextKey<Named, Named>(level1, element -> null) {
        };
        assertSame(A, level1.topKey);
        assertSame(A, level2.topKey);
        Named a = new Named(A, "a");
        assertSame(a, level1.tryCast(a));
        assertNull(level2.tryCast(a));

        // Folding the empty context returns the initial value without calling the operation.
        assertEquals("x", EmptyCoroutineContext.instance.fold("x", (text, element) -> text + "!"));
        assertNull(EmptyCoroutineContext.instance.get(A));
        assertSame(EmptyCoroutineContext.instance, EmptyCoroutineContext.instance.minusKey(A));
    }

    /**
     * Records each exception it is given, then throws the preset failure if there is one, so tests
     * can make the handler itself fail. It registers under ExceptionHandler.Key.key so a context
     * lookup finds it.
     */
    static class Handler extends AbstractCoroutineContextElement implements ExceptionHandler {
        final List<Throwable> handled = new ArrayList<>();
        final RuntimeException failure;

        Handler(RuntimeException failure) {
            super(ExceptionHandler.Key.key);
            this.failure = failure;
        }

        @Override
        public void handleException(CoroutineContext context, Throwable exception) {
            handled.add(exception);
            if (failure != null) {
                throw failure;
            }
        }
    }

    /** What handleCoroutineException hands to the thread's uncaught-exception handler. */
    static List<Throwable> reported(CoroutineContext context, Throwable exception) {
        List<Throwable> reported = new ArrayList<>();
        Thread thread = Thread.currentThread();
        // Installs a collecting uncaught-exception handler and restores the previous one in
        // finally, even if the call throws. The list is read right after the call returns, so this
        // relies on delivery on the calling thread.
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        thread.setUncaughtExceptionHandler((t, e) -> reported.add(e));
        try {
            AppUtils.handleCoroutineException(context, exception);
        } finally {
            thread.setUncaughtExceptionHandler(previous);
        }
        return reported;
    }

    @Test
    public void coroutineFailures() {
        IllegalStateException failure = new IllegalStateException("boom");
        Handler handler = new Handler(null);
        // With a handler in the context, the handler gets the exception and nothing reaches the
        // thread; without one, the thread's handler receives it.
        assertEquals(List.of(), reported(new Named(A, "a").plus(handler), failure));
        assertEquals(List.of(failure), handler.handled);
        assertEquals(List.of(failure), reported(new Named(A, "a"), failure));

        RuntimeException handlerFailure = new RuntimeException("handler");
        // A handler that throws a different exception causes a new throwable to be reported, whose
        // cause is the handler's failure and whose suppressed list holds the original. A handler
        // that rethrows the same exception leads to just that exception being reported.
        Throwable wrapped = reported(new Handler(handlerFailure), failure).get(0);
        assertSame(handlerFailure, wrapped.getCause());
        assertArrayEquals(new Throwable[]{failure}, wrapped.getSuppressed());
        assertEquals(List.of(failure), reported(new Handler(failure), failure));
    }

    @Test
    public void continuationsAndSuppression() {
        // A BaseContinuation's own toString is used as is. Other continuations get "@" and the
        // identity hex appended, and if toString throws, the class name takes its place.
        assertEquals("base", AppUtils.safeToString(new BaseContinuation<Object>() {
            @Override
            public String toString() {
                return "base";
            }
        }));
        Continuation<Object> plain = new Continuation<Object>() {
            @Override
            public String toString() {
                return "plain";
            }
        };
        assertEquals("plain@" + AppUtils.identityHexString(plain), AppUtils.safeToString(plain));
        Continuation<Object> broken = new Continuation<Object>() {
            @Override
            public String toString() {
                throw new IllegalStateException();
            }
        };
        assertEquals(broken.getClass().getName() + "@" + AppUtils.identityHexString(broken), AppUtils.safeToString(broken));

        Exception first = new Exception("first");
        Exception second = new Exception("second");
        AppUtils.addSuppressedException(first, second);
        // Adding an exception to itself is skipped, where Throwable.addSuppressed would throw, so
        // only second is recorded.
        AppUtils.addSuppressedException(first, first);
        assertArrayEquals(new Throwable[]{second}, first.getSuppressed());
    }
}
