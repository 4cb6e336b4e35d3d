/*
 * Base of every plug-in test: clean empties the plug-in folder before each test, start builds a
 * ConsoleServer that prints into an in-memory buffer and runs console lines, and stop shuts the
 * scheduler down afterwards. Tests inspect the printed text through output or count and the
 * plug-in's files through read, and they seed files with write before calling start.
 */
package org.velnera.lotteryjackpot;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import server.ConsoleServer;

/**
 * Runs the plug-in on the stand-in server, from an empty plugins/LotteryJackpot/, and keeps what
 * the server prints, without colour codes.
 */
public abstract class ServerTest {

  protected static final File FOLDER = new File("plugins/LotteryJackpot");
  private final ByteArrayOutputStream output = new ByteArrayOutputStream();
  protected ConsoleServer server;

  @BeforeEach
  void clean() {
    // listFiles gives null while the folder does not exist yet; only the files go, and the folder
    // itself is kept.
    File[] files = FOLDER.listFiles();
    for (int i = 0; files != null && i < files.length; i++) {
      files[i].delete();
    }
  }

  @AfterEach
  void stop() {
    server.stop();
  }

  protected void start(boolean essentials, String... lines) throws Exception {
    server = new ConsoleServer(new PrintStream(output, true, StandardCharsets.UTF_8), essentials);
    run(lines);
  }

  protected void run(String... lines) {
    for (String line : lines) {
      server.line(line);
    }
  }

  protected String output() {
    // A § and the character after it form one colour code, so "§cNo" reads "No".
    return output.toString(StandardCharsets.UTF_8).replaceAll("\u00a7.", "");
  }

  protected long count(String text) {
    return output().lines().filter(line -> line.contains(text)).count();
  }

  /**
   * Waits up to five seconds for a draw on the scheduler's thread to be done.
   */
  protected static void await(Callable<Boolean> done) throws Exception {
    // On timeout it returns quietly, leaving the assertions after it to fail.
    for (int i = 0; i < 100 && !done.call(); i++) {
      Thread.sleep(50);
    }
  }

  protected static String read(String name) throws IOException {
    return Files.readString(new File(FOLDER, name).toPath());
  }

  protected static void write(String name, String text) throws IOException {
    FOLDER.mkdirs();
    Files.writeString(new File(FOLDER, name).toPath(), text);
  }
}
