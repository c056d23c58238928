/*
 * Starts the server main class in a child JVM that uses this JVM's java binary and classpath, with
 * stderr merged into stdout. A daemon thread appends every output line to a shared list and wakes
 * any waiter. Tests type commands with send, block in await until a line matches, and end with
 * stop to get the exit code. close kills the process regardless, so try-with-resources cleans up
 * after a failed assertion.
 */
package com.briveza.isekaiapi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The start command as a person runs it: the stand-in server in its own JVM, typed at through its console. */
public final class ConsoleSession implements AutoCloseable {

    private final Process process;
    private final Writer input;
    private final List<String> lines = new ArrayList<>();

    public ConsoleSession(Path world, String... extraArgs) throws IOException {
        List<String> command = new ArrayList<>(List.of(
                Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "net.minecraft.server.Main", "--world", world.toString()));
        command.addAll(List.of(extraArgs));
        // Merging stderr into stdout lets await see error output too, and leaves only one stream
        // to drain.
        process = new ProcessBuilder(command).redirectErrorStream(true).start();
        input = new java.io.OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8);
        // Reading on a separate thread keeps the pipe drained so the child does not block on a
        // full buffer. Each line is added under the list's lock and wakes the threads waiting in
        // await.
        Thread reader = new Thread(() -> {
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                for (String line; (line = out.readLine()) != null; ) {
                    synchronized (lines) {
                        lines.add(line);
                        lines.notifyAll();
                    }
                }
            } catch (IOException ignored) {
                // the process ended
            }
        });
        // A daemon thread cannot keep the test JVM alive after the test ends.
        reader.setDaemon(true);
        reader.start();
    }

    /** Copies a datapack folder into {@code <world>/datapacks/<its name>}. */
    public static void copyDatapack(Path pack, Path world) throws IOException {
        // Files.walk yields a folder before its contents, so directories exist before files are
        // copied into them. An existing target file makes Files.copy throw, since no replace
        // option is given.
        Path target = world.resolve("datapacks").resolve(pack.getFileName().toString());
        try (java.util.stream.Stream<Path> files = java.nio.file.Files.walk(pack)) {
            for (Path file : files.toList()) {
                // The relative path goes through toString so that it resolves on the target's file
                // system.
                Path copy = target.resolve(pack.relativize(file).toString());
                if (java.nio.file.Files.isDirectory(file)) java.nio.file.Files.createDirectories(copy);
                else java.nio.file.Files.copy(file, copy);
            }
        }
    }

    /** Types a console line. */
    public ConsoleSession send(String line) throws IOException {
        // The flush is needed, or the line could stay in the writer's buffer and never reach the
        // server.
        input.write(line + "\n");
        input.flush();
        return this;
    }

    /** Waits until a line of output contains {@code text}, and returns it. */
    public String await(String text) throws InterruptedException {
        // The deadline is 60 seconds from the call.
        long end = System.currentTimeMillis() + 60_000;
        synchronized (lines) {
            // seen starts at 0 on every call, so lines printed before the call still count.
            // Awaiting Done twice returns the same line.
            int seen = 0;
            while (System.currentTimeMillis() < end) {
                for (; seen < lines.size(); seen++) {
                    if (lines.get(seen).contains(text)) return lines.get(seen);
                }
                // wait releases the lock so the reader can add lines. The 500 ms cap makes the
                // loop recheck the deadline even when no output arrives.
                lines.wait(500);
            }
        }
        throw new AssertionError("no output line contains '" + text + "'; output:\n" + output());
    }

    public String output() {
        synchronized (lines) {
            return String.join("\n", lines);
        }
    }

    /** Types {@code stop} and returns the exit code. */
    public int stop() throws IOException, InterruptedException {
        send("stop");
        // Waits up to 60 seconds. A server that has not exited by then fails the test, with its
        // output in the message.
        if (!process.waitFor(60, TimeUnit.SECONDS)) throw new AssertionError("the server did not stop:\n" + output());
        return process.exitValue();
    }

    @Override
    public void close() {
        // Kills the process even after a clean stop, when it has already exited. This is what ends
        // a server that a failed test left running.
        process.destroyForcibly();
    }
}
