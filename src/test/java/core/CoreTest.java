/*
 * Plain JUnit tests, with no Android runtime, for the core package's Lazy, Pair, Result and
 * addSuppressed helpers. Each test pins down edge cases: a failing initializer, null members, a
 * failure wrapper, and a throwable suppressing itself.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CoreTest {

  @Test
  public void lazyComputesOnceKeepsTheValueAndRetriesAfterAFailure() {
    AtomicInteger calls = new AtomicInteger();
    // The initializer throws on its first call and returns null after that, which shows that a
    // failure caches nothing and that null is a valid cached value.
    Lazy lazy = LazyKt.lazy(() -> {
      if (calls.incrementAndGet() == 1) {
        throw new IllegalStateException("first");
      }
      return null;
    });
    assertFalse(lazy.isInitialized());
    assertEquals("Lazy value not initialized yet.", lazy.toString());
    try {
      lazy.getValue();
      fail();
    } catch (IllegalStateException expected) {
      assertFalse(lazy.isInitialized());
    }
    assertNull(lazy.getValue());
    assertNull(lazy.getValue());
    // Three getValue calls give two initializer calls: the failed one and the first success. The
    // cached null is never recomputed.
    assertEquals(2, calls.get());
    assertTrue(lazy.isInitialized());
    assertEquals("null", lazy.toString());
  }

  @Test
  public void pairEqualityHashAndText() {
    assertEquals(new Pair(1, "a"), new Pair(1, "a"));
    assertNotEquals(new Pair(1, "a"), new Pair(1, "b"));
    assertNotEquals(new Pair(1, "a"), new Pair(2, "a"));
    assertEquals(new Pair(null, null), new Pair(null, null));
    // The hash is 31 times the first member's hash plus the second's: (1, 2) gives 31 * 1 + 2 =
    // 33, and a null member counts as 0, so (null, 2) gives 2.
    assertEquals(33, new Pair(1, 2).hashCode());
    assertEquals(2, new Pair(null, 2).hashCode());
    // Members print in parentheses separated by a comma, with null written as "null".
    assertEquals("(1, null)", new Pair(1, null).toString());
  }

  @Test
  public void resultWrapsFailuresAndThrowOnFailureRethrowsThemUnchanged() {
    IOException cause = new IOException("disk");
    Object failure = ResultKt.failure(cause);
    assertTrue(Result.isFailure(failure));
    assertSame(cause, Result.exceptionOrNull(failure));
    // Two failures made from the same cause compare equal.
    assertEquals(failure, ResultKt.failure(cause));
    // Boxing null makes a success that carries no exception.
    Object success = Result.box(null);
    assertTrue(Result.isSuccess(success));
    assertNull(Result.exceptionOrNull(success));

    ResultKt.throwOnFailure(success);
    try {
      // throwOnFailure rethrows the wrapped cause itself, not a new wrapper.
      ResultKt.throwOnFailure(failure);
      fail();
    } catch (Throwable thrown) {
      assertSame(cause, thrown);
    }
  }

  @Test
  public void addSuppressedSkipsTheThrowableItself() {
    Exception main = new Exception("main");
    Exception other = new Exception("other");
    ThrowablesKt.addSuppressed(main, other);
    // Throwable.addSuppressed throws IllegalArgumentException when given itself; this helper skips
    // that case, so only "other" is recorded.
    ThrowablesKt.addSuppressed(main, main);
    assertEquals(1, main.getSuppressed().length);
    assertSame(other, main.getSuppressed()[0]);
    try {
      // A null exception is rejected with a NullPointerException whose message mentions
      // "exception".
      ThrowablesKt.addSuppressed(main, null);
      fail();
    } catch (NullPointerException expected) {
      assertTrue(expected.getMessage().contains("exception"));
    }
  }
}
