/*
 * A JUnit rule wrapped around each test. before takes an exclusive OS file lock in the temp
 * directory and only then starts the stub server on its default port. after stops the server and
 * then releases the lock. Tests reach the running server's store through server(), and idleUntil
 * pumps the Robolectric main looper until the app state they wait for appears.
 */
package co.valmera.app;

import android.os.Looper;

import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts stubs/server on the app's loopback setting for one test, with a fresh seeded store. The ports are
 * fixed settings, so builds running side by side on one machine take turns through a file lock.
 */
public class StubServerRule extends ExternalResource {
    /**
     * These are the access tokens of the stub store's student and tutor accounts. A test writes
     * one into the app's preferences as PREF_KEY_ACCESS_TOKEN to act as that role.
     */
    public static final String STUDENT_TOKEN = "ad9cb3ba7dfa5b1414acaf73dc94f1f1";
    public static final String TUTOR_TOKEN = "7bc4c091097e33cfc37dfb20a58dfa40";

    private StubServer server;
    private FileChannel lockFile;
    private FileLock lock;

    @Override
    protected void before() throws IOException {
        lockFile = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "valmera-stub-server.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE);
        // lock() blocks with no timeout until no other process holds the file, and it comes before
        // the server start so that only one process owns the port at a time.
        lock = lockFile.lock();
        // If start throws, server stays null, which after checks before calling stop.
        server = StubServer.start(StubServer.DEFAULT_PORT);
    }

    @Override
    protected void after() {
        try {
            if (server != null) {
                server.stop();
            }
            // The lock is released only after the server has stopped, so the next waiting build
            // finds the port free.
            lock.release();
            lockFile.close();
        } catch (IOException e) {
            // Any I/O failure during teardown surfaces as an unchecked exception, because after
            // cannot declare checked ones.
            throw new UncheckedIOException(e);
        }
    }

    public StubServer server() {
        return server;
    }

    /** Runs the main looper until the condition holds (the app's Rx calls land there), for at most 30 s (a loaded machine is slow). */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        // The condition is tested before each idle, so when it is already true the loop is skipped
        // and only the final idle runs.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 30 s");
            }
            // idle runs every task that is due now on the paused main looper without advancing the
            // clock. yield gives background Rx threads a chance to produce the answers they will
            // post.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // A last idle runs the tasks queued together with the change that made the condition true,
        // before the caller inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
