/*
 * Runs /lottery start through a refusal, the countdown, a one-bettor draw, a cancel with no bets
 * and an offline winner. Draws run on the scheduler's thread, so the tests wait with await or
 * sleep before asserting.
 */
package org.velnera.lotteryjackpot.threads;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.earth2me.essentials.api.Economy;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.velnera.lotteryjackpot.ServerTest;

class JPStartTest extends ServerTest {

  @Test
  void startDrawsTheOnlyBettor() throws Exception {
    // A zero start time makes the draw come soon; without this file, the jar's default gives the 5
    // Minutes broadcast seen below.
    write("config.yml", "lottery-start: 0\n");
    start(true, "join alice 100", "op alice", "alice /lottery buy 30", "alice /lottery start");
    // alice pays 30 of her 100 and, as the only bettor, wins it back, so 100 again means the draw
    // is done.
    await(() -> Economy.getMoney("alice") == 100);
    assertEquals(1, count("[broadcast] Congrats to alice For Winning $30.0 From The Lottery!"));
    assertEquals(100, Economy.getMoney("alice"));
    assertTrue(read("data.dat").isBlank());
  }

  @Test
  void startAnnouncesTheConfiguredMinutesToOpsOnly() throws Exception {
    start(true, "join alice 100", "join bob 100", "op bob", "alice /lottery start", "bob /lottery start");
    assertEquals(1, count("[alice] You do not have permission to use this command!"));
    assertEquals(1, count("[broadcast] -=LotteryJackpot=- 5 Minutes!"));
  }

  @Test
  void startCancelsOrDrawsOnceAndRecordsAnOfflineWinner() throws Exception {
    write("config.yml", "lottery-start: 0\n");
    start(true, "join alice 100", "join bob 100", "op bob", "bob /lottery start");
    Thread.sleep(1500);
    assertEquals(1, count("[bob] CANCELED - No One Bought Tickets!"));
    run("alice /lottery buy 30", "quit alice", "bob /lottery start");
    await(() -> read("winners.dat").contains("alice"));
    run("bob /lottery buy 10");
    Thread.sleep(1500);
    // bob's later bet is never drawn: one start draws once and its task is cancelled, leaving the
    // task map empty.
    assertEquals(1, count("Congrats"));
    assertEquals(List.of("alice:30.0"), read("winners.dat").lines().toList());
    assertEquals(List.of("bob:10.0"), read("data.dat").lines().toList());
    assertTrue(server.scheduler.tasks.isEmpty());
  }
}
