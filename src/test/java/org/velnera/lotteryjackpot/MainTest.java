/*
 * Checks start-up both ways. With Essentials, the plug-in writes config.yml, data.dat and
 * winners.dat and reports a $0.0 jackpot. Without it, config.yml is still saved but no data file
 * follows.
 */
package org.velnera.lotteryjackpot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.junit.jupiter.api.Test;

class MainTest extends ServerTest {

  @Test
  void enablesWithEssentials() throws Exception {
    start(true, "join alice 100", "alice /lottery info");
    assertTrue(new File(FOLDER, "config.yml").exists());
    assertTrue(new File(FOLDER, "data.dat").exists());
    assertTrue(new File(FOLDER, "winners.dat").exists());
    assertTrue(output().contains("There Is a Total of $0.0 In The Jackpot!"));
  }

  @Test
  void disablesItselfWithoutEssentialsAfterSavingConfig() throws Exception {
    start(false, "join alice 100", "alice /lottery info");
    assertTrue(output().contains("You need Essentials to run this plugin!"));
    assertTrue(new File(FOLDER, "config.yml").exists());
    assertFalse(new File(FOLDER, "data.dat").exists());
    // ConsoleServer hands commands only to enabled plug-ins, so the disabled one answers nothing.
    assertFalse(output().contains("In The Jackpot!"));
  }
}
